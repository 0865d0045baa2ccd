/*
 * Fills the database with known foods and checks the numbers that three drawer pages derive from
 * them. These are the nutrition page's daily totals and goals, the progress chart's bars, goal
 * line and daily average, and the weight chart. Foods are logged through a load_meal local
 * broadcast. The looper is drained after each step so that receivers and views are up to date
 * before the asserts.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.openDrawerItem;
import static quanoren.dassem.com.quanoren.TestSupport.page;
import static quanoren.dassem.com.quanoren.TestSupport.pick;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;
import static quanoren.dassem.com.quanoren.TestSupport.text;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;

/**
 * The nutrition, progress and weight pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Logs a food in the diary's shown day.
     */
    private static void logFood(MainActivity activity, String calories, String fat, String carbs, String protein) {
        // Fiber, sugar, saturated fat and sodium are fixed per food, so two foods on one day give
        // 300 + 300 = 600 mg sodium.
        ConsumedFood food = new ConsumedFood("Food", "1 serving", "1");
        food.setMealType("Lunch");
        food.setCalories(calories);
        food.setFat(fat);
        food.setCarbs(carbs);
        food.setProtein(protein);
        food.setFiber("4.5");
        food.setSugar("10");
        food.setSatFat("2");
        food.setSodium("300");
        // The food travels as the consumed extra of a load_meal local broadcast. idle runs the
        // receiver before returning, so the next call sees the entry.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_meal").putExtra("consumed", food));
        idle();
    }

    /**
     * Logs foods today and two days ago, and sets the recommended values.
     */
    private static MainActivity appWithTwoDays() {
        MainActivity activity = startApp();
        logFood(activity, "500", "20", "60.5", "30");
        logFood(activity, "300", "10", "40", "20");
        // Two steps back put the third food on the day two days before today.
        activity.previousDay();
        idle();
        activity.previousDay();
        idle();
        logFood(activity, "1000", "50", "100", "45.9");
        // The 44 and the 2300 in this call come back as the fat goal and the sodium goal that the
        // nutrition page shows.
        new RealmUserOperations(Realm.getDefaultInstance()).saveRecommendedValues(125, 275, 44, 15, 2300, 30, 90);
        return activity;
    }

    private static DataSet<?> dataSet(CombinedChart chart, boolean bars) {
        CombinedData data = chart.getData();
        // Index 0 of the bar data holds the daily values, and index 0 of the line data holds the
        // goal line.
        return bars ? data.getBarData().getDataSetByIndex(0) : data.getLineData().getDataSetByIndex(0);
    }

    @Test
    public void nutritionShowsEachDaysTotalsAndGoals() {
        MainActivity activity = appWithTwoDays();
        openDrawerItem(activity, R.id.nutritional_breakdown);
        // the day pages belong to the drawer page, so none of the diary's stays behind
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        View today = page(activity);
        assertEquals(CalendarUtils.getDate(0), text(today, R.id.date));
        // Today's totals are fat 20 + 10 = 30, protein 30 + 20 = 50 and sodium 600. Fractions are
        // dropped: carbs of 60.5 + 40 show as 100, and fiber of 4.5 twice shows as 8, so each
        // food's value loses its fraction before summing.
        assertEquals("30", text(today, R.id.fat));
        assertEquals("100", text(today, R.id.carbs));
        assertEquals("50", text(today, R.id.protein));
        assertEquals("8", text(today, R.id.fiber));
        assertEquals("600", text(today, R.id.sodium));
        assertEquals("44", text(today, R.id.fatGoal));
        assertEquals("2300", text(today, R.id.sodiumGoal));
        PieChart pie = (PieChart) today.findViewById(R.id.pieChart);
        assertEquals(100f, pie.getData().getDataSet().getEntryForIndex(1).getValue(), 0f);

        // The previous button moves the pager, so the shown page is looked up again after each
        // tap.
        today.findViewById(R.id.previous).performClick();
        idle();
        page(activity).findViewById(R.id.previous).performClick();
        idle();
        assertEquals(CalendarUtils.getDate(-2), text(page(activity), R.id.date));
        // Two days back, 45.9 g of protein shows as 45.
        assertEquals("45", text(page(activity), R.id.protein));
    }

    @Test
    public void progressShowsOneNutrientPerDayAgainstItsGoal() {
        MainActivity activity = appWithTwoDays();
        openDrawerItem(activity, R.id.progress);
        CombinedChart chart = (CombinedChart) activity.findViewById(R.id.chart);
        View root = activity.findViewById(R.id.content_main);
        DataSet<?> bars = dataSet(chart, true);
        // The week range gives 7 bars, oldest first. Index 6 is today at 500 + 300 = 800 kcal, and
        // index 4 is two days ago at 1000.
        assertEquals(7, bars.getEntryCount());
        assertEquals(800f, bars.getEntryForIndex(6).getY(), 0f);
        assertEquals(1000f, bars.getEntryForIndex(4).getY(), 0f);
        assertEquals(2350f, dataSet(chart, false).getEntryForIndex(0).getY(), 0f);
        // The average only counts days with food: (800 + 1000) / 2 = 900, not 1800 / 7.
        assertEquals("900", text(root, R.id.daily_avg));
        assertEquals("2350", text(root, R.id.goal));

        pick((AutoCompleteTextView) activity.findViewById(R.id.nutrient), "Fat");
        assertEquals("g", text(root, R.id.measurement_goal));
        // Fat uses the saved goal of 44 g. Today's bar shows 30, and the average is (30 + 50) / 2
        // = 40.
        assertEquals("44", text(root, R.id.goal));
        assertEquals(30f, dataSet(chart, true).getEntryForIndex(6).getY(), 0f);
        assertEquals("40", text(root, R.id.daily_avg));

        pick((AutoCompleteTextView) activity.findViewById(R.id.nutrient), "Sodium");
        assertEquals("mg", text(root, R.id.daily_avg_measurement));
        pick((AutoCompleteTextView) activity.findViewById(R.id.chart_data_range), "Month");
        // Month gives 30 entries ending with today's 600 mg of sodium.
        assertEquals(30, dataSet(chart, true).getEntryCount());
        assertEquals(600f, dataSet(chart, true).getEntryForIndex(29).getY(), 0f);
        pick((AutoCompleteTextView) activity.findViewById(R.id.chart_data_range), "Year");
        assertEquals(365, dataSet(chart, false).getEntryCount());
        // Year gives 365 entries. The sodium average is (600 + 300) / 2 = 450, again counting
        // logged days only.
        assertEquals("450", text(root, R.id.daily_avg));
    }

    @Test
    public void progressAverageIsZeroWithNothingLogged() {
        MainActivity activity = startApp();
        openDrawerItem(activity, R.id.progress);
        // With no day logged, the average shows 0 rather than failing on an empty count.
        assertEquals("0", text(activity.findViewById(R.id.content_main), R.id.daily_avg));
    }

    @Test
    public void weightIsEnteredForTodayAndCharted() {
        MainActivity activity = startApp();
        // The second argument, 80, is the profile weight the page shows before any weight entry.
        new RealmUserOperations(Realm.getDefaultInstance()).saveUserData(2350, "80", "30", "Man", "75", "Active", "Maintain current weight");
        logFood(activity, "500", "20", "60", "30");
        openDrawerItem(activity, R.id.weight);
        View root = activity.findViewById(R.id.content_main);
        CombinedChart chart = (CombinedChart) activity.findViewById(R.id.lineChart);
        assertEquals("80", text(root, R.id.current_weight));
        // The weight chart starts on a 7-day range.
        assertEquals(7, dataSet(chart, false).getEntryCount());

        activity.findViewById(R.id.fab).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog with an empty field is rejected with a toast.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fab).performClick();
        idle();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("78");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // A valid entry is stored on today's Day and updates both the label and the chart's last
        // point.
        assertEquals(78, activity.getDayByDate(CalendarUtils.getDate(0)).getWeight());
        assertEquals("78", text(root, R.id.current_weight));
        assertEquals(78f, dataSet(chart, false).getEntryForIndex(6).getY(), 0f);
        // days without a record fall back to the profile's weight
        assertEquals(80f, dataSet(chart, false).getEntryForIndex(5).getY(), 0f);

        pick((AutoCompleteTextView) activity.findViewById(R.id.time_frame), "Month");
        // Month widens the chart to 30 points, the last still today's 78.
        assertEquals(30, dataSet(chart, false).getEntryCount());
        assertEquals(78f, dataSet(chart, false).getEntryForIndex(29).getY(), 0f);
    }
}
