/*
 * Backs up the saves. On the calling thread it zips every file that GameConfig lists in the
 * current save folder into the document behind uri. report then toasts the outcome and redraws the
 * summary on the UI thread; SavesTransferTask uses report in the same way.
 */
package app.ui;

import S.GameConfig;

import android.net.Uri;
import android.widget.Toast;

import com.teltevo.recomp.R;
import com.teltevo.recomp.SettingsActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes the saves as a zip to the chosen document, then reports and redraws the summary. */
public final class UriTask implements Runnable {
    public final SettingsActivity activity;
    public final Uri uri;
    public final int kind;

    public UriTask(SettingsActivity settingsActivity, Uri uri, int i) {
        this.activity = settingsActivity;
        this.uri = uri;
        this.kind = i;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        Exception error = null;
        File saveDir = GameConfig.getSaveDir(settingsActivity, settingsActivity.prefs);
        // Try-with-resources closes resources in reverse order, so the zip is finished, with its
        // central directory written, before the document stream closes.
        try (OutputStream out = settingsActivity.getContentResolver().openOutputStream(this.uri);
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : GameConfig.listSaves(saveDir)) {
                // Each entry carries the save's plain name, which is the form a restore writes
                // back into the saves folder.
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(new File(saveDir, name).toPath(), zip);
                // Ends this entry's data before the next putNextEntry begins another.
                zip.closeEntry();
            }
        } catch (Exception e) {
            error = e;
        }
        report(settingsActivity, error);
    }

    /** Reports a copy of the saves, failed where error is set, and redraws the saves summary. */
    static void report(SettingsActivity activity, Exception error) {
        // The message is built on the calling thread; on failure, the exception's getMessage text
        // is placed into the failure string.
        String message = error == null ? activity.getString(R.string.saves_copied)
                : activity.getString(R.string.saves_copy_failed, error.getMessage());
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            activity.updateSavesSummary();
        });
    }
}
