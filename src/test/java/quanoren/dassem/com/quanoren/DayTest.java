/*
 * Checks Day on its own, without Android: entries go to the meal list their meal type names, an
 * entry with a known unique id replaces or removes the stored one, and nutrient totals are summed
 * from the entries' string values.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Test;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;

/**
 * The day's meal lists and nutrient sums that the diary, nutrition and progress pages rest on.
 */
public class DayTest {

    /**
     * Each call makes a new entry with only meal type, calories and fat set, which is all Day
     * reads here.
     */
    private static ConsumedFood food(String mealType, String calories, String fat) {
        ConsumedFood food = new ConsumedFood("Food", "1 serving", "1");
        food.setMealType(mealType);
        food.setCalories(calories);
        food.setFat(fat);
        return food;
    }

    @Test
    public void foodsGoToTheirMealAndAreReplacedOrRemovedByUniqueId() {
        Day day = new Day("Saturday, Dec 12");
        ConsumedFood eggs = food("BREAKFAST", "150", "10");
        day.addConsumedFood(eggs);
        day.addConsumedFood(food("snack", "90", "1"));
        // "Brunch" names no meal, so it is not kept and all foods counts 2, not 3.
        day.addConsumedFood(food("Brunch", "500", "20"));
        assertEquals(1, day.getBreakfast().size());
        assertEquals(1, day.getSnack().size());
        assertEquals(2, day.getAllFoods().size());

        // a copy of the entry, as an edit screen gets it, with its unique id
        ConsumedFood edited = new Gson().fromJson(new Gson().toJson(eggs), ConsumedFood.class);
        edited.setCalories("300");
        // The copy shares the eggs' unique id, so adding it swaps the stored entry for the copy
        // instead of appending.
        day.addConsumedFood(edited);
        assertEquals(1, day.getBreakfast().size());
        assertSame(edited, day.getBreakfast().get(0));

        // Removal matches by unique id, not by meal or values, so a new Breakfast entry removes
        // nothing.
        day.removeConsumedFood(food("Breakfast", "0", "0"));
        assertEquals(1, day.getBreakfast().size());
        day.removeConsumedFood(edited);
        assertEquals(0, day.getBreakfast().size());

        // each new entry has its own unique id, so none replaces another
        for (int i = 0; i < 2000; i++) {
            day.addConsumedFood(food("Lunch", "10", "0"));
        }
        assertEquals(2000, day.getLunch().size());
    }

    @Test
    public void nutrientSumsSkipMissingValuesAndTruncateEachFood() {
        Day day = new Day("Saturday, Dec 12");
        day.addConsumedFood(food("Lunch", "400", "10.9"));
        day.addConsumedFood(food("Dinner", "250", "5.5"));
        day.addConsumedFood(food("Dinner", "not a number", null));
        // Calories are 400 + 250 = 650, and the unparsable entry adds nothing. Fat truncates each
        // food, 10.9 to 10 and 5.5 to 5, giving 15, and the null fat is skipped. Names match in
        // any case, and a nutrient no food sets or an unknown name gives 0.
        assertEquals(650, day.getNutrient("Calories"));
        assertEquals(15, day.getNutrient("fat"));
        assertEquals(0, day.getNutrient("saturated fat"));
        assertEquals(0, day.getNutrient("vitamins"));
    }
}
