package quanoren.dassem.com.quanoren.utils;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

/**
 * File picker that lists folders and backup files only.
 */
public class FilteredFilePickerFragment extends FilePickerFragment {

    /**
     * Ending of the backup files that BackupAndRestoreFragment writes.
     */
    public static final String BACKUP_EXTENSION = ".realm";

    @Override
    protected boolean isItemVisible(File file) {
        // The parent's rules apply first. Of what they allow, only folders and names ending in
        // ".realm" stay, so notes.txt is hidden.
        return super.isItemVisible(file) && (file.isDirectory() || file.getName().endsWith(BACKUP_EXTENSION));
    }

    /**
     * True when the picker shows the top folder, where Back leaves the picker.
     */
    public boolean isBackTop() {
        // Compared with equals, so an equal path counts even if it is a different object.
        return getRoot().equals(mCurrentPath);
    }
}
