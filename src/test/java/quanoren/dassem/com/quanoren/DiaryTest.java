/*
 * Drives the diary page of MainActivity under Robolectric. Foods sent by local broadcast show up
 * in the page's meal lists and calorie totals, and the next button and the pager move between
 * dates while each date keeps its own Day.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.page;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;
import static quanoren.dassem.com.quanoren.TestSupport.text;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;

/**
 * The diary shows a day's meals, totals and calories left, and moves one day at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Sends a "load_meal" local broadcast with an entry made from calories alone. idle() then runs
     * the main looper so the receiver and the page refresh finish before the caller asserts.
     */
    static void logFood(MainActivity activity, String mealType, String calories) {
        ConsumedFood food = new ConsumedFood(calories);
        food.setMealType(mealType);
        Intent intent = new Intent("load_meal");
        intent.putExtra("consumed", food);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        idle();
    }

    @Test
    public void showsEachDaysMealsAndMovesOneDay() throws Exception {
        MainActivity activity = startApp();
        // Done starts the diary again: the open one comes back, on the day it shows
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
        logFood(activity, "Breakfast", "300");
        // Meal type matches in any case, so both land in breakfast: two rows, with 300 + 1200
        // shown as "1,500".
        logFood(activity, "breakfast", "1200");
        logFood(activity, "Dinner", "500");

        LinearLayout breakfast = (LinearLayout) page(activity).findViewById(R.id.breakfast_foods);
        assertEquals(2, breakfast.getChildCount());
        // An entry built from calories alone is shown as "Quick Add".
        assertEquals("Quick Add", ((TextView) ((LinearLayout) breakfast.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("1,500", text(page(activity), R.id.breakfast_calorie_count));
        assertEquals("500", text(page(activity), R.id.dinner_calorie_count));
        assertEquals("0", text(page(activity), R.id.lunch_calorie_count));
        // 2000 kcal are logged today, so 350 left implies a goal of 2350, which the empty next day
        // shows in full.
        assertEquals("350", text(page(activity), R.id.calories_left_number));
        assertEquals(2000, ((ProgressBar) page(activity).findViewById(R.id.caloric_progress)).getProgress());

        page(activity).findViewById(R.id.next).performClick();
        idle();
        assertEquals(CalendarUtils.getDate(1), text(page(activity), R.id.date));
        assertEquals("2350", text(page(activity), R.id.calories_left_number));
        // A broadcast adds to the day on screen, which is tomorrow here.
        logFood(activity, "Lunch", "400");
        assertEquals(1, activity.getDayByDate(CalendarUtils.getDate(1)).getLunch().size());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.date_view_pager);
        // Going back two pages from tomorrow reaches yesterday, which has no Day because nothing
        // was logged there.
        pager.setCurrentItem(pager.getCurrentItem() - 2);
        idle();
        assertEquals(CalendarUtils.getDate(-1), text(page(activity), R.id.date));
        assertNull(activity.getDayByDate(CalendarUtils.getDate(-1)));

        page(activity).findViewById(R.id.next).performClick();
        idle();
        // Today's entries survive the paging back and forth.
        Day today = activity.getDayByDate(CalendarUtils.getDate(0));
        assertEquals(2, today.getBreakfast().size());
        assertEquals("1,500", text(page(activity), R.id.breakfast_calorie_count));
    }
}
