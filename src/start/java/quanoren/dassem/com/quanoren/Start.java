/*
 * Runs the whole app once under Robolectric against a FatSecretServer on the local machine and
 * prints what the opening diary page shows. It points FatSecretGet at that server through the
 * system properties FatSecretGet reads. It then launches whatever activity the manifest marks as
 * launcher and reads the toolbar, today's diary page and the drawer's goal. The server is stopped
 * in a finally block even when a lookup fails.
 */
package quanoren.dassem.com.quanoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanoren.dassem.com.quanoren.utils.CustomStatePagerAdapter;
import standin.fatsecret.FatSecretServer;

/**
 * Starts the app in its host here, Robolectric: the FatSecret stand-in on 127.0.0.1, then the
 * manifest's launcher screen with the manifest's application, and prints what the diary shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FatSecretServer server = new FatSecretServer("local-key", "local-secret");
        // start returns the server's URL. The key and secret set next are the same pair the server
        // was built with, so the requests FatSecretGet signs with them match.
        System.setProperty("fatsecret.url", server.start());
        System.setProperty("fatsecret.key", "local-key");
        System.setProperty("fatsecret.secret", "local-secret");
        try {
            Application application = RuntimeEnvironment.getApplication();
            // The launcher is looked up rather than named, so the run follows whatever the
            // manifest declares.
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Draining the main looper runs the work posted during setup, so the pager and diary
            // texts are filled before they are read.
            shadowOf(Looper.getMainLooper()).idle();

            ViewPager pager = (ViewPager) activity.findViewById(R.id.date_view_pager);
            View diary = ((CustomStatePagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
            System.out.println("Started " + launcher.getSimpleName() + " in " + application.getClass().getSimpleName()
                    + ", FatSecret stand-in at " + System.getProperty("fatsecret.url"));
            System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            System.out.println(text(diary, R.id.date));
            System.out.println("Calories left: " + text(diary, R.id.calories_left_number)
                    + " (goal " + text(activity.findViewById(R.id.nav_view), R.id.calories_left) + ")");
            System.out.println("Breakfast: " + text(diary, R.id.breakfast_calorie_count) + " kcal");
            System.out.println("Lunch: " + text(diary, R.id.lunch_calorie_count) + " kcal");
            System.out.println("Dinner: " + text(diary, R.id.dinner_calorie_count) + " kcal");
            System.out.println("Snack: " + text(diary, R.id.snack_calorie_count) + " kcal");
        } finally {
            server.stop();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
