/*
 * Holds one date's food log as a Realm object keyed by its date string, with four meal lists, a
 * weight and a daily calorie goal. Foods are routed into a meal list by their meal type, where an
 * entry with the same unique ID is replaced rather than added twice. Reads either return one meal
 * list or merge all four, and getNutrient adds up one named nutrient over that merged list.
 */
package quanoren.dassem.com.quanoren.Model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class Day extends RealmObject {

    /**
     * Both getId and getDate return this key, and equals compares it.
     */
    @PrimaryKey
    private String date;
    /**
     * Neither constructor sets this, so it stays 0 until setWeight is called.
     */
    private int weight;
    private int calories;
    /**
     * The constructors start all four lists empty, so add, remove and getAllFoods never see a null
     * list.
     */
    private RealmList<ConsumedFood> breakfast;
    private RealmList<ConsumedFood> lunch;
    private RealmList<ConsumedFood> dinner;
    private RealmList<ConsumedFood> snack;

    //Constructor
    public Day(){
        //Default daily calorie goal
        this.calories = 2350;
        this.breakfast = new RealmList<>();
        this.lunch = new RealmList<>();
        this.dinner = new RealmList<>();
        this.snack = new RealmList<>();
    }

    /**
     * Starts with the same calorie goal and empty meals as the no-argument constructor.
     */
    public Day(String date) {
        this.calories = 2350;
        this.breakfast = new RealmList<>();
        this.lunch = new RealmList<>();
        this.dinner = new RealmList<>();
        this.snack = new RealmList<>();
        this.date = date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Meal type matching ignores case, so "Lunch" and "LUNCH" both reach the lunch list. A type
     * matching none of the four names leaves every list unchanged.
     */
    public void addConsumedFood(ConsumedFood consumedFood) {
        String type = consumedFood.getMealType();

        if(type.equalsIgnoreCase("breakfast")) {
            checkForExistingFood(breakfast, consumedFood);
        } else if(type.equalsIgnoreCase("lunch")) {
            checkForExistingFood(lunch, consumedFood);
        } else if(type.equalsIgnoreCase("dinner")) {
            checkForExistingFood(dinner, consumedFood);
        } else if(type.equalsIgnoreCase("snack")) {
            checkForExistingFood(snack, consumedFood);
        }
    }

    /**
     * Uses the same meal type routing as addConsumedFood, and an unknown type removes nothing.
     */
    public void removeConsumedFood(ConsumedFood consumedFood) {
        String type = consumedFood.getMealType();

        if(type.equalsIgnoreCase("breakfast")) {
            deleteIfExists(breakfast, consumedFood);
        } else if(type.equalsIgnoreCase("lunch")) {
            deleteIfExists(lunch, consumedFood);
        } else if(type.equalsIgnoreCase("dinner")) {
            deleteIfExists(dinner, consumedFood);
        } else if(type.equalsIgnoreCase("snack")) {
            deleteIfExists(snack, consumedFood);
        }
    }

    /**
     * Works as an insert-or-update. The loop has no break, so every entry whose ID matches is
     * overwritten with newFood. Only when nothing matched is the food appended to the end of the
     * list.
     */
    private void checkForExistingFood(RealmList<ConsumedFood> meal, ConsumedFood newFood) {
        boolean existing = false;

        for (int i = 0; i < meal.size(); i++) {
            ConsumedFood consumedFood = meal.get(i);
            if (consumedFood.getUniqueID() == newFood.getUniqueID()) {
                existing = true;
                meal.set(i, newFood);
            }
        }

        if(!existing) {
            meal.add(newFood);
        }
    }

    /**
     * Only the first entry with a matching ID is removed. The break also stops the loop right
     * after the removal, which shifts later entries down one index.
     */
    private void deleteIfExists(RealmList<ConsumedFood> meal, ConsumedFood foodToDelete) {
        for (int i = 0; i < meal.size(); i++) {
            ConsumedFood consumedFood = meal.get(i);
            if(consumedFood.getUniqueID() == foodToDelete.getUniqueID()) {
                meal.remove(i);
                break;
            }
        }
    }

    public String getId() {
        return date;
    }

    public RealmList<ConsumedFood> getBreakfast() {
        return breakfast;
    }

    public RealmList<ConsumedFood> getLunch() {
        return lunch;
    }

    public RealmList<ConsumedFood> getDinner() {
        return dinner;
    }

    public RealmList<ConsumedFood> getSnack() {
        return snack;
    }

    /**
     * The result is a new list in breakfast, lunch, dinner, snack order, so adding to or removing
     * from it does not change the meals.
     */
    public ArrayList<ConsumedFood> getAllFoods() {
        ArrayList<ConsumedFood> list = new ArrayList<>();

        list.addAll(breakfast);
        list.addAll(lunch);
        list.addAll(dinner);
        list.addAll(snack);

        return list;
    }

    /**
     * The nutrient name is matched ignoring case. A name outside the eight handled gives 0.
     * Non-calorie values are parsed as doubles and truncated one food at a time, so fat values
     * "2.7" and "3.6" add 2 + 3 = 5, not 6.
     */
    public int getNutrient(String nutrient) {
        int total = 0;
        ArrayList<ConsumedFood> foods = getAllFoods();

        for(ConsumedFood consumedFood : foods) {
            try {
                // Calories go through Integer.parseInt, so a value such as "12.5" throws and that
                // food adds nothing.
                if (nutrient.equalsIgnoreCase("calories"))
                    total += Integer.parseInt(getValue(consumedFood.getCalories()));
                else if (nutrient.equalsIgnoreCase("fat"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getFat()));
                else if (nutrient.equalsIgnoreCase("carbs"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getCarbs()));
                else if (nutrient.equalsIgnoreCase("protein"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getProtein()));
                else if (nutrient.equalsIgnoreCase("saturated fat"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getSatFat()));
                else if (nutrient.equalsIgnoreCase("fiber"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getFiber()));
                else if (nutrient.equalsIgnoreCase("sodium"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getSodium()));
                else if (nutrient.equalsIgnoreCase("sugar"))
                    total += (int) Double.parseDouble(getValue(consumedFood.getSugar()));
            } catch (NumberFormatException e) {
                // A value that cannot be parsed only skips that food, and the loop goes on with
                // the next one.
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * Turns null into an empty string, which makes the parse throw, so a missing value is skipped
     * by getNutrient's catch.
     */
    private String getValue(String value) {
        if (value == null)
            return "";
        else
            return value;
    }

    /**
     * This is the stored goal, not the amount eaten; getNutrient("calories") gives the eaten
     * total.
     */
    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getDate() {
        return date;
    }

    /**
     * Two days are equal when their date strings are equal, whatever their meals or weight.
     */
    @Override
    public boolean equals(Object o) {
        Day rhs = (Day) o;
        return rhs.getDate().equals(getDate());
    }
}
