/*
 * Handles the Uri returned from a picker started by SettingsActivity, and does nothing with a null
 * Uri in either branch. Kind 0 works out a saves directory, then passes the Uri and that directory
 * to SavesTransferTask on a new thread. Any other kind hands the Uri to the activity's launchTask
 * as a UriTask.
 */
package app.ui;

import S.GamePrefs;

import android.net.Uri;

import com.teltevo.recomp.SettingsActivity;

import java.io.File;

public final class UriResultCallback implements b.ActivityResultCallback {
    public final int kind;
    public final SettingsActivity activity;

    public UriResultCallback(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        Uri uri = (Uri) obj;
        switch (this.kind) {
            case 0:
                if (uri != null) {
                    GamePrefs gamePrefs = settingsActivity.prefs;
                    String path = gamePrefs.gamePath();
                    // An empty game path is treated like no path, so the default base directory is
                    // used.
                    if (path.length() == 0) {
                        path = null;
                    }
                    File file;
                    if (path != null) {
                        file = new File(path);
                    } else {
                        file = null;
                    }
                    // External app storage is preferred; the internal files dir covers the case
                    // where getExternalFilesDir returns null.
                    File baseDir = settingsActivity.getExternalFilesDir(null);
                    if (baseDir == null) {
                        baseDir = settingsActivity.getFilesDir();
                    }
                    // Saves live next to the configured game path when one is set.
                    if (file != null) {
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            baseDir = parentFile;
                        }
                    }
                    // Example: game path /storage/games/data.bin gives /storage/games/saves; with
                    // no path it is saves under the app's files dir.
                    File savesDir = new File(baseDir, "saves");
                    new Thread(new SavesTransferTask(settingsActivity, uri, savesDir, 2)).start();
                }
                break;
            default: {
                if (uri != null) {
                    settingsActivity.launchTask(new UriTask(settingsActivity, uri, 2));
                }
                break;
            }
        }
    }
}
