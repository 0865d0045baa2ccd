/*
 * Launches MainActivity under Robolectric and checks the first screen. Both calorie fields show
 * 2350, the date field matches CalendarUtils.getDate(0), and the toolbar reads Calorie Diary.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanoren.dassem.com.quanoren.utils.CalendarUtils;

/**
 * The app starts on today's diary with the default goal in the drawer header.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTodaysDiaryWithDefaultGoal() {
        // Robolectric creates the application class named in the manifest, so this fails first if
        // some other application class is set up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // startApp clears the shared LocalBroadcastManager and idles the main looper, so the texts
        // read below already include the posts queued at start.
        MainActivity activity = TestSupport.startApp();

        assertEquals("2350", ((TextView) activity.findViewById(R.id.calories_left)).getText().toString());
        assertEquals(CalendarUtils.getDate(0), ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals("2350", ((TextView) activity.findViewById(R.id.calories_left_number)).getText().toString());
        assertEquals("Calorie Diary", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
