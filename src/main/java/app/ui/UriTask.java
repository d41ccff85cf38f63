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
        String message;
        File saveDir = GameConfig.getSaveDir(settingsActivity, settingsActivity.prefs);
        try (OutputStream out = settingsActivity.getContentResolver().openOutputStream(this.uri);
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : GameConfig.listSaves(saveDir)) {
                zip.putNextEntry(new ZipEntry(name));
                Files.copy(new File(saveDir, name).toPath(), zip);
                zip.closeEntry();
            }
            message = settingsActivity.getString(R.string.saves_copied);
        } catch (Exception e) {
            message = settingsActivity.getString(R.string.saves_copy_failed, e.getMessage());
        }
        String result = message;
        settingsActivity.runOnUiThread(() -> {
            Toast.makeText(settingsActivity, result, Toast.LENGTH_LONG).show();
            settingsActivity.updateSavesSummary();
        });
    }
}
