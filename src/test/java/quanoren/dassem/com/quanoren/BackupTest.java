/*
 * Drives BackupAndRestoreFragment through MainActivity without showing a real picker. Each button
 * click is checked to start FilePicker in the right mode, and the test answers it with a content
 * URI for a file of its own. The tests check that restoring rolls the diary back to the backup,
 * and that a second backup on the same day leaves the first file untouched. They also check that
 * the picker hides everything but folders and backup files, and that it only closes on Back from
 * the top folder.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanoren.dassem.com.quanoren.TestSupport.idle;
import static quanoren.dassem.com.quanoren.TestSupport.openDrawerItem;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.util.SortedList;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.FilePicker;
import quanoren.dassem.com.quanoren.utils.FilteredFilePickerFragment;

import java.io.File;
import java.nio.file.Files;

/**
 * Backing the diary up into a chosen folder and restoring it from a chosen backup file.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Taps a button of the page and answers the file picker it opens with the given file.
     */
    private static void pickWith(MainActivity activity, int button, int mode, File picked) {
        activity.findViewById(button).performClick();
        // The fragment starts the picker for a result, so the request is taken from the shadow's
        // started-for-result list and answered with receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), request.getComponent().getClassName());
        assertEquals(mode, request.getIntExtra(AbstractFilePickerActivity.EXTRA_MODE, -1));
        // The picked file is wrapped in a FileProvider URI under the package's .provider
        // authority, which the fragment turns back into a File.
        Intent result = new Intent().setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", picked));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        // idle lets the result handling and any toast finish before the caller asserts.
        idle();
    }

    private static void backUp(MainActivity activity, File folder) {
        // The backup buttons live on the drawer's backup page, so that page is opened before each
        // click.
        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.backup_button, AbstractFilePickerActivity.MODE_DIR, folder);
    }

    private static void logInDiary(MainActivity activity, String mealType, String calories) {
        openDrawerItem(activity, R.id.diary);
        DiaryTest.logFood(activity, mealType, calories);
    }

    private static Day today(MainActivity activity) {
        // Offset 0 gives today's date, which is the key the diary's days are looked up by.
        return activity.getDayByDate(CalendarUtils.getDate(0));
    }

    @Test
    public void restoredBackupReplacesLaterEntries() throws Exception {
        MainActivity activity = startApp();
        // The first food is logged straight on the diary page that startApp opens.
        DiaryTest.logFood(activity, "Breakfast", "300");
        File folder = new File(activity.getCacheDir(), "backups");
        assertTrue(folder.mkdirs());
        backUp(activity, folder);
        File[] backups = folder.listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().endsWith(".realm"));

        logInDiary(activity, "Dinner", "700");
        // Dinner is logged after the backup, so the backup holds only the 300 kcal breakfast.
        assertEquals(1, today(activity).getDinner().size());

        // a backup file that is gone leaves the diary as it was
        openDrawerItem(activity, R.id.backup);
        pickWith(activity, R.id.restore_button, AbstractFilePickerActivity.MODE_FILE, new File(folder, "gone.realm"));
        assertEquals(1, today(activity).getDinner().size());

        pickWith(activity, R.id.restore_button, AbstractFilePickerActivity.MODE_FILE, backups[0]);
        openDrawerItem(activity, R.id.diary);
        // After the restore the breakfast is back and the dinner is gone. The 2050 kcal left is
        // 300 under the 2350 goal that ChartsTest reads from a fresh app.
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
        backUp(activity, folder);
        File backup = folder.listFiles()[0];
        // Kept to prove that the refused second backup did not overwrite the file.
        byte[] first = Files.readAllBytes(backup.toPath());

        logInDiary(activity, "Dinner", "700");
        // The same day gives the same file name, so this backup is refused.
        backUp(activity, folder);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        assertArrayEquals(first, Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void pickerListsFoldersAndBackupsOnly() throws Exception {
        MainActivity activity = startApp();
        // the user allows the picker's storage permission
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(activity.getCacheDir(), "picker");
        assertTrue(new File(folder, "old").mkdirs());
        // Of these three entries, only the folder and the backup file should be listed, since
        // notes.txt lacks the backup extension.
        assertTrue(new File(folder, "diary_backup_2026-12-01.realm").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());
        Intent intent = new Intent(activity, FilePicker.class)
                .putExtra(AbstractFilePickerActivity.EXTRA_START_PATH, folder.getPath())
                .putExtra(AbstractFilePickerActivity.EXTRA_MODE, AbstractFilePickerActivity.MODE_FILE);
        FilePicker picker = Robolectric.buildActivity(FilePicker.class, intent).setup().get();
        final FilteredFilePickerFragment fragment = (FilteredFilePickerFragment)
                picker.getSupportFragmentManager().getFragments().get(0);
        // The picker loads its list in the background, so the test waits on the private mFiles and
        // isLoading fields, read by reflection.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(fragment, "mFiles") != null
                && !(Boolean) ReflectionHelpers.getField(fragment, "isLoading"));
        SortedList<File> files = ReflectionHelpers.getField(fragment, "mFiles");
        assertEquals(2, files.size());
        // The folder comes first and the backup file second.
        assertEquals("diary_backup_2026-12-01.realm", files.get(1).getName());

        goTo(fragment, new File(folder, "old"));
        // Back from a subfolder returns to its parent without closing the picker, while Back at
        // the file system root finishes the activity.
        picker.onBackPressed();
        TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(fragment, "isLoading"));
        assertEquals(folder, ReflectionHelpers.getField(fragment, "mCurrentPath"));
        assertTrue(!picker.isFinishing());
        goTo(fragment, new File("/"));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    private static void goTo(final FilteredFilePickerFragment fragment, File folder) {
        // goToDir starts an asynchronous load, so without this wait a caller would read the list
        // before it changes.
        fragment.goToDir(folder);
        TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(fragment, "isLoading"));
    }
}
