/*
 * Holds one logged food entry in two forms: a Realm row keyed by a random uniqueID, and a
 * Parcelable that can travel between activities in an Intent. Every constructor assigns a fresh
 * key except the Parcel constructor. That one restores the key written by writeToParcel, so a copy
 * sent to another screen still carries the same primary key value. All nutrient values, the amount
 * and the serving size are kept as strings. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel is read back strictly in the order it was
 * written.
 */
package quanoren.dassem.com.quanoren.Model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Random;

public class ConsumedFood extends RealmObject implements Parcelable {
    @PrimaryKey
    private int uniqueID;
    /**
     * Kept separate from uniqueID. Constructors that do not take an id leave it null, including
     * the Quick Add one.
     */
    private String id;
    private String name;
    private String servingSize;
    private String amount;
    private String calories;
    private String fat;
    private String protein;
    private String satFat;
    private String sugar;
    private String fiber;
    private String sodium;
    private String carbs;
    private String mealType;

    public int getUniqueID()
    {
        return this.uniqueID;
    }

    @SuppressWarnings("unused")
    public ConsumedFood() {
        super();
        this.uniqueID = generateUID();
    }

    public ConsumedFood(String name, String servingSize, String amount, String id) {
        super();
        this.name = name;
        this.servingSize = servingSize;
        this.amount = amount;
        this.id = id;
        this.uniqueID = generateUID();
    }

    public ConsumedFood(String name, String servingSize, String amount) {
        super();
        this.name = name;
        this.servingSize = servingSize;
        this.amount = amount;
        this.uniqueID = generateUID();
    }

    /**
     * Builds a Quick Add entry where only calories is known. The name is fixed, and the nutrient
     * and meal type fields stay null until their setters are called.
     */
    public ConsumedFood(String calories) {
        super();
        this.name = "Quick Add";
        this.calories = calories;
        this.uniqueID = generateUID();
    }

    @SuppressWarnings("WeakerAccess") // Used by the deserialisation
    protected ConsumedFood(Parcel in) {
        super();
        this.name = in.readString();
        this.servingSize = in.readString();
        this.amount = in.readString();
        this.calories = in.readString();
        this.fat = in.readString();
        this.protein = in.readString();
        this.satFat = in.readString();
        this.sugar = in.readString();
        this.fiber = in.readString();
        this.sodium = in.readString();
        this.carbs = in.readString();
        this.mealType = in.readString();
        this.id = in.readString();
        this.uniqueID = in.readInt();
    }

    /**
     * Any positive int, so two entries share a key only by a rare chance.
     */
    private int generateUID()
    {
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, and adding 1 gives 1 to 2147483647.
        // The key is therefore never zero or negative, and the sum cannot overflow. A new Random
        // is created on each call.
        return new Random().nextInt(Integer.MAX_VALUE) + 1;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServingSize() {
        return this.servingSize;
    }

    public void setServingSize(String servingSize) {
        this.servingSize = servingSize;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getSatFat() {
        return satFat;
    }

    public void setSatFat(String satFat) {
        this.satFat = satFat;
    }

    public String getSugar() {
        return sugar;
    }

    public void setSugar(String sugar) {
        this.sugar = sugar;
    }

    public String getFiber() {
        return fiber;
    }

    public void setFiber(String fiber) {
        this.fiber = fiber;
    }

    public String getSodium() {
        return sodium;
    }

    public void setSodium(String sodium) {
        this.sodium = sodium;
    }

    public String getCarbs() {
        return carbs;
    }

    public void setCarbs(String carbs) {
        this.carbs = carbs;
    }

    public String getMealType() {
        return mealType;
    }


    public void setMealType(String mealType) {
        this.mealType = mealType;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.servingSize);
        dest.writeString(this.amount);
        dest.writeString(this.calories);
        dest.writeString(this.fat);
        dest.writeString(this.protein);
        dest.writeString(this.satFat);
        dest.writeString(this.sugar);
        dest.writeString(this.fiber);
        dest.writeString(this.sodium);
        dest.writeString(this.carbs);
        dest.writeString(this.mealType);
        dest.writeString(this.id);
        dest.writeInt(this.uniqueID);
    }

    /**
     * Android uses this to rebuild entries from a Parcel, for example in getParcelableExtra in
     * QuickAddActivity. It delegates to the Parcel constructor.
     */
    public static final Creator<ConsumedFood> CREATOR = new Creator<ConsumedFood>() {
        @Override
        public ConsumedFood createFromParcel(Parcel in) {
            return new ConsumedFood(in);
        }

        @Override
        public ConsumedFood[] newArray(int size) {
            return new ConsumedFood[size];
        }
    };
}
