/*
 * Drives the Goals screens under Robolectric and reads what they save through RealmUserOperations.
 * CaloricGoalActivity turns gender, age, activity and goal type into a daily calorie figure,
 * stores it with the profile and derives macro grams from it. A custom goal asks for the figure in
 * a dialog instead. MacroNutrientActivity splits the calories by seek-bar percentages and writes
 * grams only when they total 100, and the diary and drawer show the saved goal.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.next;
import static quanoren.dassem.com.quanoren.TestSupport.openDrawerItem;
import static quanoren.dassem.com.quanoren.TestSupport.page;
import static quanoren.dassem.com.quanoren.TestSupport.pick;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;
import static quanoren.dassem.com.quanoren.TestSupport.text;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.Model.RecommendedValues;
import quanoren.dassem.com.quanoren.Model.User;

/**
 * The caloric goal from the intake tables or a custom figure, and the macro goals.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    /**
     * Opens the screen the way a user does, from the drawer's Goals page; next() returns the
     * activity this click started.
     */
    private static CaloricGoalActivity openCaloricGoal(MainActivity activity) {
        openDrawerItem(activity, R.id.goals);
        activity.findViewById(R.id.caloric_goal_button).performClick();
        return next(CaloricGoalActivity.class);
    }

    /**
     * Weights are fixed at 80 and 75. The tests read the saved user right after these picks with
     * no save step, so the screen stores the profile and goal as the fields change.
     */
    private static void fillProfile(Activity screen, String gender, String age, String activity, String goal) {
        pick((AutoCompleteTextView) screen.findViewById(R.id.person_type), gender);
        ((EditText) screen.findViewById(R.id.age)).setText(age);
        ((EditText) screen.findViewById(R.id.current_weight)).setText("80");
        ((EditText) screen.findViewById(R.id.goal_weight)).setText("75");
        pick((AutoCompleteTextView) screen.findViewById(R.id.physical_activity), activity);
        pick((AutoCompleteTextView) screen.findViewById(R.id.goal_type_input), goal);
    }

    /**
     * Reads through the default Realm on each call, so every call sees what the screen last
     * stored.
     */
    private static User user() {
        return new RealmUserOperations(Realm.getDefaultInstance()).getUserData();
    }

    /**
     * Types into the newest MaterialDialog's input and presses its positive button, then idles so
     * the answer is applied.
     */
    private static void answerDialog(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void caloricGoalComesFromTheTablesAndIsShownInTheDrawerAndDiary() {
        MainActivity activity = startApp();
        CaloricGoalActivity goal = openCaloricGoal(activity);
        // 2100 is the table's maintain figure for this profile less 500, the same step the sweep
        // below shows for losing 0.5 kg a week.
        fillProfile(goal, "Man", "30", "Moderately active", "Lose 0.5 kg a week");

        assertEquals("Easy plan: 2100 kcal a day", text(goal.findViewById(R.id.plan), R.id.header));
        assertEquals("To lose 0.5 kg a week, eat 2100 kcal a day.", text(goal.findViewById(R.id.plan), R.id.bodyText));
        assertEquals(2100, user().getCalories());
        assertEquals("80", user().getWeight());
        RecommendedValues values = new RealmUserOperations(Realm.getDefaultInstance()).getRecommendedValues();
        // The default split is 25% protein, 55% carbs and 20% fat, with grams truncated: 2100 x
        // 0.25 / 4 = 131.25 gives 131, 2100 x 0.55 / 4 = 288.75 gives 288, and 2100 x 0.20 / 9 =
        // 46.67 gives 46.
        assertEquals(131, values.getProtein());
        assertEquals(288, values.getCarbs());
        assertEquals(46, values.getFat());
        assertEquals(16, values.getSaturated_fat());
        assertEquals(2300, values.getSodium());

        goal.finish();
        openDrawerItem(activity, R.id.diary);
        // Nothing is logged, so the drawer's calories-left text and the diary page both show the
        // whole goal.
        assertEquals("2100", ((TextView) activity.findViewById(R.id.calories_left)).getText().toString());
        assertEquals("2100", text(page(activity), R.id.calories_left_number));
    }

    @Test
    public void customGoalIsAskedForSavedAndShownAgain() {
        MainActivity activity = startApp();
        CaloricGoalActivity goal = openCaloricGoal(activity);
        fillProfile(goal, "Woman", "40", "Active", "Custom");
        // Empty input is refused with a toast, and picking Custom again opens a new dialog for the
        // second answer.
        answerDialog("");
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        pick((AutoCompleteTextView) goal.findViewById(R.id.goal_type_input), "Custom");
        answerDialog("1800");
        assertEquals(1800, user().getCalories());
        assertEquals("Custom", user().getGoal());

        // Opening the screen again restores the saved profile and the custom plan into its fields.
        CaloricGoalActivity again = openCaloricGoal(activity);
        assertEquals("Custom plan: 1800 kcal a day", text(again.findViewById(R.id.plan), R.id.header));
        assertEquals("40", ((EditText) again.findViewById(R.id.age)).getText().toString());
        assertEquals("Active", ((TextView) again.findViewById(R.id.physical_activity)).getText().toString());
    }

    @Test
    public void planFollowsAgeRowsActivityAndGoalType() {
        MainActivity activity = startApp();
        CaloricGoalActivity goal = openCaloricGoal(activity);
        // exact age row "8" for a woman, sedentary
        fillProfile(goal, "Woman", "8", "Sedentary", "Maintain current weight");
        assertEquals(1400, user().getCalories());
        assertEquals("To maintain your weight, eat 1400 kcal a day.", text(goal.findViewById(R.id.plan), R.id.bodyText));
        // range row "41-45", active
        ((EditText) goal.findViewById(R.id.age)).setText("45");
        pick((AutoCompleteTextView) goal.findViewById(R.id.physical_activity), "Active");
        // 45 is the last age of its row, so that row still applies.
        assertEquals(2200, user().getCalories());
        // first age of a range row, man, moderately active: 19-20 gives 2800
        pick((AutoCompleteTextView) goal.findViewById(R.id.person_type), "Man");
        ((EditText) goal.findViewById(R.id.age)).setText("19");
        pick((AutoCompleteTextView) goal.findViewById(R.id.physical_activity), "Moderately active");
        // Each 0.25 kg a week moves the figure by 250 kcal from the 2800 maintain value, down to
        // lose and up to gain.
        int[] expected = {2300, 2550, 2800, 3050, 3300};
        String[] goals = {"Lose 0.5 kg a week", "Lose 0.25 kg a week", "Maintain current weight",
                "Gain 0.25 kg a week", "Gain 0.5 kg a week"};
        for (int i = 0; i < goals.length; i++) {
            pick((AutoCompleteTextView) goal.findViewById(R.id.goal_type_input), goals[i]);
            // The goal name is the assertion message, so a failure says which goal type broke.
            assertEquals(goals[i], expected[i], user().getCalories());
        }
    }

    @Test
    public void macroGoalsAreSavedOnlyAtOneHundredPercent() {
        MainActivity activity = startApp();
        // Stores 2400 kcal directly, so the macro screen starts from a known figure.
        new RealmUserOperations(Realm.getDefaultInstance()).saveUserData(2400, "80", "30", "Man", "75", "Sedentary", "Maintain current weight");
        openDrawerItem(activity, R.id.goals);
        activity.findViewById(R.id.macro_goal_button).performClick();
        MacroNutrientActivity macros = next(MacroNutrientActivity.class);
        TextView total = (TextView) macros.findViewById(R.id.totalPercent);
        assertEquals("Total: 100%", total.getText().toString());
        // 20% of 2400 is 480 kcal, and 480 / 9 = 53.33 is shown as 53.
        assertEquals("53", text(macros.getWindow().getDecorView(), R.id.fatNumber));

        ((SeekBar) macros.findViewById(R.id.seekBarFat)).setProgress(30);
        // At 110% the total turns red and the fat grams on screen follow the bar (2400 x 0.30 / 9
        // = 80), but Realm keeps 53.
        assertEquals("Total: 110%", total.getText().toString());
        assertEquals(Color.RED, total.getCurrentTextColor());
        assertEquals("80", text(macros.getWindow().getDecorView(), R.id.fatNumber));
        RealmUserOperations operations = new RealmUserOperations(Realm.getDefaultInstance());
        assertEquals(53, operations.getRecommendedValues().getFat());

        ((SeekBar) macros.findViewById(R.id.seekBarCarbs)).setProgress(45);
        // Moving carbs from 55 to 45 brings the total back to 100, so grams are written: fat 80,
        // carbs 2400 x 0.45 / 4 = 270 and protein 2400 x 0.25 / 4 = 150. The percentages go to the
        // "user_info" preferences.
        assertEquals("Total: 100%", total.getText().toString());
        assertEquals(80, operations.getRecommendedValues().getFat());
        assertEquals(270, operations.getRecommendedValues().getCarbs());
        assertEquals(150, operations.getRecommendedValues().getProtein());
        SharedPreferences prefs = macros.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals(30, prefs.getInt("percent_fat", 0));
        assertEquals(45, prefs.getInt("percent_carbs", 0));
        // The chart holds one slice per macro.
        assertEquals(3, ((com.github.mikephil.charting.charts.PieChart) macros.findViewById(R.id.pieChart)).getData().getDataSet().getEntryCount());

        // only looking at the caloric goal keeps the saved split's grams
        macros.finish();
        openCaloricGoal(activity).finish();
        assertEquals(80, operations.getRecommendedValues().getFat());
        assertEquals(270, operations.getRecommendedValues().getCarbs());
        assertEquals(150, operations.getRecommendedValues().getProtein());
    }
}
