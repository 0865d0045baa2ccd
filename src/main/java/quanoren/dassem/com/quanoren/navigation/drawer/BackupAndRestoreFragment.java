/*
 * Lets the user back up the diary into a folder or restore it from a file, with both chosen in the
 * FilePicker activity. A tap starts the picker for a result, using a request code that records
 * which action it was for. onActivityResult then turns the picked URI into a File and hands it to
 * GsonUtils. Restoring also makes the host MainActivity reload its data, so this fragment must sit
 * in a MainActivity. Failures reach the user only as a toast with the IOException's message.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.MainActivity;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.FilePicker;
import quanoren.dassem.com.quanoren.utils.FilteredFilePickerFragment;
import quanoren.dassem.com.quanoren.utils.GsonUtils;

import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Backs the diary data up into a folder chosen with the file picker, or restores it from a chosen
 * backup file.
 */
public class BackupAndRestoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell which button started the picker.
     */
    private static final int BACKUP = 1;
    private static final int RESTORE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.backup_restore_fragment, container, false);
        rootView.findViewById(R.id.backup_button).setOnClickListener(this);
        rootView.findViewById(R.id.restore_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), FilePicker.class);
        intent.putExtra(FilePicker.EXTRA_ALLOW_MULTIPLE, false);
        // Backup picks a folder, in which the user may create a new one. Any other clicked view
        // takes the restore branch and picks a single file.
        if (view.getId() == R.id.backup_button) {
            intent.putExtra(FilePicker.EXTRA_MODE, FilePicker.MODE_DIR);
            intent.putExtra(FilePicker.EXTRA_ALLOW_CREATE_DIR, true);
            startActivityForResult(intent, BACKUP);
        } else {
            intent.putExtra(FilePicker.EXTRA_MODE, FilePicker.MODE_FILE);
            startActivityForResult(intent, RESTORE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here without its data being read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File picked = Utils.getFileForUri(data.getData());
        try {
            if (requestCode == BACKUP) {
                // One backup a day: a second one on the same day is refused by backUpFoods.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // The name is the prefix, today's date as yyyy-MM-dd and the extension that the
                // picker filters on, so the restore picker lists this file again.
                File backup = new File(picked, "diary_backup_" + date + FilteredFilePickerFragment.BACKUP_EXTENSION);
                // The success toast needs backUpFoods to return true. An IOException skips it and
                // shows its own message instead.
                if (GsonUtils.backUpFoods(backup, getActivity())) {
                    Toast.makeText(getActivity(), "Backed up to " + backup.getPath(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == RESTORE) {
                // If restoreProgress throws, refreshRealm and the success toast are both skipped,
                // so the shown diary is not reloaded.
                GsonUtils.restoreProgress(picked, getActivity());
                ((MainActivity) getActivity()).refreshRealm();
                Toast.makeText(getActivity(), "Restored from " + picked.getName(), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
