package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import quanoren.dassem.com.quanoren.utils.CustomStatePagerAdapter;
import standin.fatsecret.FatSecretServer;

/**
 * Drives the app as a user does: taps, drawer items, the next started screen, waits for the
 * background tasks.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the FatSecret stand-in and points the app's settings at it.
     */
    static FatSecretServer startFatSecret() throws Exception {
        // The key and secret must match the properties set below; the server checks signatures
        // with the same pair and answers error 5 or 8 otherwise.
        FatSecretServer server = new FatSecretServer("test-key", "test-secret");
        // start() picks a free port, so the URL is known only after it runs.
        System.setProperty("fatsecret.url", server.start());
        System.setProperty("fatsecret.key", "test-key");
        System.setProperty("fatsecret.secret", "test-secret");
        return server;
    }

    static void idle() {
        // Runs only what is due now on the main looper; delayed posts stay queued (see
        // openDrawerItem).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for background tasks and filters.
     */
    static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after about 15 s. The condition is checked after each idle, so
        // one that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause lets background threads post their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static MainActivity startApp() {
        // The broadcast manager outlives a test, with the receivers of its screens in it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Takes the screen through create, start, resume and visible before the looper is idled.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /**
     * Opens a drawer item and lets its delayed fragment change run.
     */
    static void openDrawerItem(MainActivity activity, int id) {
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(id, 0);
        // Advances the paused clock by 500 ms; a fragment change posted with a longer delay would
        // not run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    /**
     * Creates the screen that the app started last, with the intent it was started with.
     */
    static <T extends Activity> T next(Class<T> activityClass) {
        // This takes the intent off the queue, so each started screen can be fetched only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The day page that the drawer page's pager shows now.
     */
    static View page(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.date_view_pager);
        return ((CustomStatePagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Taps a drop-down box and picks the item with the given text from its list.
     */
    static void pick(final AutoCompleteTextView view, final String item) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant at (1, 1) make a tap inside the box.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Gives the box's filter thread time to list all items again.
        final long filtered = System.currentTimeMillis() + 150;
        // Both are needed: the time alone may be too short for the filter, and the item alone may
        // be seen in the list before it has been refiltered.
        waitFor(() -> System.currentTimeMillis() > filtered && position(view.getAdapter(), item) >= 0);
        view.showDropDown();
        idle();
        // Reads AutoCompleteTextView's private popup field by name, so this depends on the
        // platform keeping that field.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(view, "mPopup")).getListView();
        // Looked up again because the list may have been refiltered while the drop-down opened.
        int position = position(view.getAdapter(), item);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static int position(ListAdapter adapter, String item) {
        // Gives the first item whose text matches; -1 when none does or the adapter is null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    static void clickItem(ListView list, int position) {
        // The row view is built fresh, with no view to reuse, only to pass to the click; the id
        // passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
