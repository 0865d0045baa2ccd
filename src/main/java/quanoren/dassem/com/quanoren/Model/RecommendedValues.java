/*
 * Stores a set of integer nutrient targets as a Realm object keyed by an int id. The seven fields
 * use the same nutrient names that Day.getNutrient accepts, apart from calories. Apart from the id
 * constructor, every field is set through a plain getter and setter pair.
 */
package quanoren.dassem.com.quanoren.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecommendedValues extends RealmObject {

    /**
     * The id is the Realm primary key, so a second object saved with the same id refers to the
     * same record.
     */
    @PrimaryKey
    private int id;
    private int carbs;
    private int fat;
    private int fiber;
    private int protein;
    /**
     * The underscore name is carried into getSaturated_fat and setSaturated_fat.
     */
    private int saturated_fat;
    private int sodium;
    private int sugar;

    public RecommendedValues() {
    }

    /**
     * Only the id is set here, and every nutrient target starts at 0 until its setter is called.
     */
    public RecommendedValues(int id) {
        this.id = id;
    }

    public int getProtein() {
        return protein;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public int getCarbs() {
        return carbs;
    }

    public void setCarbs(int carbs) {
        this.carbs = carbs;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getSaturated_fat() {
        return saturated_fat;
    }

    public void setSaturated_fat(int saturated_fat) {
        this.saturated_fat = saturated_fat;
    }

    public int getSodium() {
        return sodium;
    }

    public void setSodium(int sodium) {
        this.sodium = sodium;
    }

    public int getFiber() {
        return fiber;
    }

    public void setFiber(int fiber) {
        this.fiber = fiber;
    }

    public int getSugar() {
        return sugar;
    }

    public void setSugar(int sugar) {
        this.sugar = sugar;
    }


}
