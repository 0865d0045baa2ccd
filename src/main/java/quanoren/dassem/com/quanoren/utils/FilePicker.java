/*
 * Runs a file-chooser activity on the nononsenseapps file picker library, supplying a
 * FilteredFilePickerFragment. getFragment creates that fragment and keeps it in a field for
 * onBackPressed. Back then moves up one directory until the fragment reports it is at its top
 * level, and only then closes the activity as usual.
 */
package quanoren.dassem.com.quanoren.utils;

import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;

public class FilePicker extends AbstractFilePickerActivity<File> {

    private FilteredFilePickerFragment filteredFilePickerFragment;

    @Override
    protected AbstractFilePickerFragment<File> getFragment(
            final String startPath, final int mode, final boolean allowMultiple,
            final boolean allowCreateDir, final boolean allowExistingFile, final boolean singleClick) {
        filteredFilePickerFragment = new FilteredFilePickerFragment();
        // Start at external storage when no start path is given
        filteredFilePickerFragment.setArgs(
                startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath(),
                mode, allowMultiple, allowCreateDir, allowExistingFile, singleClick);
        return filteredFilePickerFragment;
    }

    @Override
    public void onBackPressed() {
        // Before getFragment has run there is no fragment, so back falls through to the default
        // behaviour.
        if (filteredFilePickerFragment != null) {
            if (filteredFilePickerFragment.isBackTop()) {
                super.onBackPressed();
            } else {
                filteredFilePickerFragment.goUp();
            }
        } else {
            super.onBackPressed();
        }
    }
}
