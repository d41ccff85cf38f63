/*
 * Restores saves from a zip document. It reads each entry through the content resolver on the
 * calling thread and writes every non-directory entry into savesDir under its bare file name,
 * replacing any file of that name. Any exception then goes to UriTask.report, which toasts the
 * outcome and redraws the saves summary on the UI thread.
 */
package app.ui;

import android.net.Uri;

import com.teltevo.recomp.SettingsActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the chosen zip into the saves folder, then reports and redraws the summary. */
public final class SavesTransferTask implements Runnable {
    public final SettingsActivity activity;
    public final Uri uri;
    public final File savesDir;
    public final int kind;

    public SavesTransferTask(SettingsActivity settingsActivity, Uri uri, File file, int i) {
        this.activity = settingsActivity;
        this.uri = uri;
        this.savesDir = file;
        this.kind = i;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        Exception error = null;
        try (ZipInputStream zip = new ZipInputStream(settingsActivity.getContentResolver().openInputStream(this.uri))) {
            // Created before the first entry is written; mkdirs returns false when the folder
            // already exists, and that result is ignored.
            this.savesDir.mkdirs();
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    // Only the file name is kept, so every save lands in the saves folder itself.
                    File target = new File(this.savesDir, new File(entry.getName()).getName());
                    // Files.copy reads the zip stream only to the end of the current entry, so the
                    // next getNextEntry moves on to the following entry; REPLACE_EXISTING
                    // overwrites an existing save instead of failing.
                    Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            // The first failure ends the loop, and saves already written before it stay in the
            // folder.
            error = e;
        }
        // Runs whether or not an error occurred, so the summary is redrawn even after a partial
        // restore.
        UriTask.report(settingsActivity, error);
    }
}
