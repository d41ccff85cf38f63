/*
 * One click listener type serves the screen's plain buttons, and the kind given at construction
 * picks the action. Most actions hand off to launchers or methods of SettingsActivity, whose
 * results arrive elsewhere.
 */
package S;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.ui.SliderDialogs;

import com.teltevo.recomp.SettingsActivity;

/**
 * By kind: 0 opens the players dialog, 1 closes the screen, 2 asks for storage access, 3 redraws
 * the saves summary, 4 backs the saves up, 5 restores them, 6 resets all settings.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public ButtonClickListener(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        // Any kind outside 0 to 5 falls to default, so kind 6 and every larger kind reset all
        // settings.
        switch (this.kind) {
            case 0:
                SliderDialogs.show(settingsActivity);
                break;
            case 1:
                settingsActivity.finish();
                break;
            case 2:
                // API 30 and up grants all-files access on a settings screen; older versions ask
                // for the read permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    settingsActivity.manageStorageLauncher.launch(new Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + settingsActivity.getPackageName())));
                } else {
                    settingsActivity.storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case 3:
                settingsActivity.updateSavesSummary();
                break;
            case 4:
                // The launcher gets saves.zip as its input.
                settingsActivity.backupLauncher.launch("saves.zip");
                break;
            case 5:
                // The restore launcher is given the single MIME type application/zip, in line with
                // the zip name that kind 4 uses.
                settingsActivity.restoreLauncher.launch(new String[]{"application/zip"});
                break;
            default:
                // The reset waits for confirmIfGameStopped to call back. Clearing also removes the
                // preset key, so the next GameConfig.initialize applies the detected preset again.
                // Restarting from the screen's own intent makes every control read the defaults.
                settingsActivity.confirmIfGameStopped(() -> {
                    settingsActivity.prefs.sharedPreferences.edit().clear().apply();
                    settingsActivity.startActivity(settingsActivity.getIntent());
                    settingsActivity.finish();
                });
                break;
        }
    }
}
