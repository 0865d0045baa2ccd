package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.openDrawerItem;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.FilePicker;

import java.io.File;
import java.nio.file.Files;

/**
 * J14: backing the diary up into a chosen folder and restoring it from a chosen backup file.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Taps a button of the page and answers the file picker it opens with the given file.
     */
    private static void pickWith(MainActivity activity, int button, int mode, File picked) {
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), request.getComponent().getClassName());
        assertEquals(mode, request.getIntExtra(AbstractFilePickerActivity.EXTRA_MODE, -1));
        Intent result = new Intent().setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", picked));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    private static Day today(MainActivity activity) {
        return activity.getDayByDate(CalendarUtils.getDate(0));
    }

    @Test
    public void restoredBackupReplacesLaterEntries() throws Exception {
        MainActivity activity = startApp();
        DiaryTest.logFood(activity, "Breakfast", "300");
        File folder = new File(activity.getCacheDir(), "backups");
        assertTrue(folder.mkdirs());
        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.backup_button, AbstractFilePickerActivity.MODE_DIR, folder);
        File[] backups = folder.listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().endsWith(".realm"));

        openDrawerItem(activity, R.id.diary);
        DiaryTest.logFood(activity, "Dinner", "700");
        assertEquals(1, today(activity).getDinner().size());

        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.restore_button, AbstractFilePickerActivity.MODE_FILE, backups[0]);
        openDrawerItem(activity, R.id.diary);
        assertEquals(1, today(activity).getBreakfast().size());
        assertEquals(0, today(activity).getDinner().size());
        assertEquals("2050", TestSupport.text(TestSupport.page(activity), R.id.calories_left_number));
    }

    @Test
    public void backupOverAnExistingFileIsRefused() throws Exception {
        MainActivity activity = startApp();
        DiaryTest.logFood(activity, "Breakfast", "300");
        File folder = new File(activity.getCacheDir(), "backups");
        assertTrue(folder.mkdirs());
        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.backup_button, AbstractFilePickerActivity.MODE_DIR, folder);
        File backup = folder.listFiles()[0];
        byte[] first = Files.readAllBytes(backup.toPath());

        openDrawerItem(activity, R.id.diary);
        DiaryTest.logFood(activity, "Dinner", "700");
        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.backup_button, AbstractFilePickerActivity.MODE_DIR, folder);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        assertArrayEquals(first, Files.readAllBytes(backup.toPath()));
    }
}
