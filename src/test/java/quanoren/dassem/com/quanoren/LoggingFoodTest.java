/*
 * Drives the food logging screens under Robolectric, starting from the diary's per-meal add
 * buttons. CreateNewFoodActivity checks a new food, saves it to the custom foods GsonUtils reads
 * and logs it. AddFoodActivity and QuickAddActivity log, edit and delete entries, and the diary's
 * Day and calorie totals are checked after each step. A logged row opens the same screen in edit
 * mode, keyed by the entry's unique id.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static quanoren.dassem.com.quanoren.TestSupport.clickItem;
import static quanoren.dassem.com.quanoren.TestSupport.clickMenu;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.next;
import static quanoren.dassem.com.quanoren.TestSupport.page;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;
import static quanoren.dassem.com.quanoren.TestSupport.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.GsonUtils;

import java.util.List;

/**
 * Creating a food, logging it again from My Foods, quick add, and editing or deleting
 * logged foods from the diary.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingFoodTest {

    /**
     * The add button chosen decides the meal: add_lunch entries land in lunch and add_dinner
     * entries in dinner.
     */
    private static AddToMealActivity openMeal(MainActivity activity, int addButton) {
        page(activity).findViewById(addButton).performClick();
        return next(AddToMealActivity.class);
    }

    /**
     * setText runs the field's text watchers, which is how the screens here recompute their totals
     * as values are typed.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null until something is logged on today's date.
     */
    private static Day today(MainActivity activity) {
        return activity.getDayByDate(CalendarUtils.getDate(0));
    }

    /**
     * Taps a logged food's row in the diary.
     */
    private static void tapLogged(MainActivity activity, ConsumedFood food) {
        // Diary rows use the entry's unique id as their view id, so the row is found directly.
        page(activity).findViewById(food.getUniqueID()).performClick();
        idle();
    }

    /**
     * Delete asks for confirmation in a MaterialDialog; the first idle lets the dialog appear
     * before its positive button is pressed.
     */
    private static void confirmDelete(android.app.Activity activity) {
        activity.findViewById(R.id.delete).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static CreateNewFoodActivity createFood(MainActivity activity) {
        // Goes through lunch's add screen, so the created food is logged to lunch.
        openMeal(activity, R.id.add_lunch).findViewById(R.id.create_food).performClick();
        return next(CreateNewFoodActivity.class);
    }

    /**
     * Porridge is 1 bowl, 250 kcal and 40.5 g carbs, passed through the whole create flow.
     */
    private static void createPorridge(MainActivity activity) {
        CreateNewFoodActivity create = createFood(activity);
        type(create, R.id.food_name, "Porridge");
        type(create, R.id.serving, "1 bowl");
        type(create, R.id.calories, "250");
        type(create, R.id.carbs, "40.5");
        clickMenu(create, R.id.done);
    }

    @Test
    public void createdFoodIsSavedToMyFoodsAndLogged() {
        MainActivity activity = startApp();
        CreateNewFoodActivity create = createFood(activity);
        type(create, R.id.food_name, "Porridge");
        type(create, R.id.calories, "250");
        clickMenu(create, R.id.done);
        // A missing serving stops the save: the field shows the error, no custom food list exists
        // yet (null, not empty) and no Day is made.
        assertEquals("The value should not be empty", ((EditText) create.findViewById(R.id.serving)).getError());
        assertNull(GsonUtils.initializeCustomFoods(create));
        assertNull(today(activity));

        type(create, R.id.serving, "1 bowl");
        type(create, R.id.protein, "9.5");
        clickMenu(create, R.id.done);
        // Once the form is valid, the screen closes, the food is first in My Foods, and the lunch
        // entry stores the unset fat as "0".
        assertTrue(create.isFinishing());
        List<ConsumedFood> custom = GsonUtils.initializeCustomFoods(create);
        assertEquals("Porridge", custom.get(0).getName());
        ConsumedFood logged = today(activity).getLunch().get(0);
        assertEquals("Porridge", logged.getName());
        assertEquals("0", logged.getFat());
        assertEquals("250", text(page(activity), R.id.lunch_calorie_count));
    }

    @Test
    public void createFormRefusesEachEmptyRequiredField() {
        MainActivity activity = startApp();
        CreateNewFoodActivity create = createFood(activity);
        clickMenu(create, R.id.done);
        // The first empty required field is flagged: the name first, then calories once name and
        // serving are filled.
        assertNotNull(((EditText) create.findViewById(R.id.food_name)).getError());
        type(create, R.id.food_name, "Porridge");
        type(create, R.id.serving, "1 bowl");
        clickMenu(create, R.id.done);
        assertNotNull(((EditText) create.findViewById(R.id.calories)).getError());
        assertNull(today(activity));
    }

    @Test
    public void myFoodIsLoggedAgainWithScaledAmount() {
        MainActivity activity = startApp();
        createPorridge(activity);

        AddToMealActivity meal = openMeal(activity, R.id.add_dinner);
        ListView myFoods = (ListView) meal.findViewById(R.id.my_foods);
        assertEquals("Porridge", ((TextView) myFoods.getAdapter().getView(0, null, myFoods).findViewById(R.id.name)).getText().toString());
        // Clicking the My Foods row opens AddFoodActivity with the food's stored values for one
        // serving.
        clickItem(myFoods, 0);
        AddFoodActivity add = next(AddFoodActivity.class);
        assertEquals("250", ((TextView) add.findViewById(R.id.calorieNumber)).getText().toString());
        type(add, R.id.serving_amount, "2");
        // An amount of 2 scales every value: 250 x 2 = 500 kcal, and 40.5 x 2 = 81 g carbs shown
        // with two decimals.
        assertEquals("500", ((TextView) add.findViewById(R.id.calorieNumber)).getText().toString());
        assertEquals("81.00", ((TextView) add.findViewById(R.id.totalCarbs)).getText().toString());
        clickMenu(add, R.id.done);

        ConsumedFood again = today(activity).getDinner().get(0);
        assertEquals("500", again.getCalories());
        assertEquals("2", again.getAmount());
        // Logging the same food again makes a new entry with its own unique id.
        assertTrue(again.getUniqueID() != today(activity).getLunch().get(0).getUniqueID());
        // A goal of 2350 less 250 for lunch and 500 for dinner leaves 1600.
        assertEquals("1600", text(page(activity), R.id.calories_left_number));
    }

    @Test
    public void quickAddIsValidatedLoggedEditedAndDeleted() {
        MainActivity activity = startApp();
        openMeal(activity, R.id.add_snack).findViewById(R.id.add_calories).performClick();
        QuickAddActivity quickAdd = next(QuickAddActivity.class);
        clickMenu(quickAdd, R.id.done);
        assertNotNull(((EditText) quickAdd.findViewById(R.id.calories)).getError());
        type(quickAdd, R.id.fat, "1000");
        // Fat 1000 and calories 9500 are each reset to "0" as they are typed, so the form then
        // fails on zero calories.
        assertEquals("0", ((EditText) quickAdd.findViewById(R.id.fat)).getText().toString());
        type(quickAdd, R.id.calories, "9500");
        assertEquals("0", ((EditText) quickAdd.findViewById(R.id.calories)).getText().toString());
        clickMenu(quickAdd, R.id.done);
        assertEquals("Number of calories must be bigger than 0", ((EditText) quickAdd.findViewById(R.id.calories)).getError());
        assertNull(today(activity));

        type(quickAdd, R.id.calories, "350");
        // A valid quick add logs to snack under the name "Quick Add".
        clickMenu(quickAdd, R.id.done);
        ConsumedFood logged = today(activity).getSnack().get(0);
        assertEquals("Quick Add", logged.getName());
        assertEquals("350", logged.getCalories());
        assertEquals("350", text(page(activity), R.id.snack_calorie_count));

        tapLogged(activity, logged);
        // The same screen opens in edit mode, with calories filled in and delete shown. Saving 420
        // replaces the entry, so snack stays at one item.
        QuickAddActivity edit = next(QuickAddActivity.class);
        assertEquals("350", ((EditText) edit.findViewById(R.id.calories)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delete).getVisibility());
        type(edit, R.id.calories, "420");
        clickMenu(edit, R.id.done);
        assertEquals(1, today(activity).getSnack().size());
        assertEquals("420", today(activity).getSnack().get(0).getCalories());

        tapLogged(activity, today(activity).getSnack().get(0));
        confirmDelete(next(QuickAddActivity.class));
        // With the snack gone, the day is back to the full 2350 left.
        assertEquals(0, today(activity).getSnack().size());
        assertEquals("2350", text(page(activity), R.id.calories_left_number));
    }

    @Test
    public void loggedFoodIsEditedInPlaceOrDeleted() {
        MainActivity activity = startApp();
        createPorridge(activity);
        ConsumedFood logged = today(activity).getLunch().get(0);

        tapLogged(activity, logged);
        AddFoodActivity edit = next(AddFoodActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delete).getVisibility());
        // An amount of 3 gives 250 x 3 = 750, saved over the same entry: same unique id, still one
        // lunch item.
        type(edit, R.id.serving_amount, "3");
        clickMenu(edit, R.id.done);
        assertEquals(1, today(activity).getLunch().size());
        ConsumedFood edited = today(activity).getLunch().get(0);
        assertEquals(logged.getUniqueID(), edited.getUniqueID());
        assertEquals("750", edited.getCalories());
        assertEquals("750", text(page(activity), R.id.lunch_calorie_count));

        tapLogged(activity, edited);
        confirmDelete(next(AddFoodActivity.class));
        // Deleting through the same screen empties lunch.
        assertEquals(0, today(activity).getLunch().size());
    }
}
