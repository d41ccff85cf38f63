/*
 * Serves the storage access launchers. The result itself is ignored, so the saves summary is
 * redrawn whether or not access was granted.
 */
package S;

import com.teltevo.recomp.SettingsActivity;

/** After the permission request or the all-files access screen, redraws the saves summary. */
public final class ResultCallback implements b.ActivityResultCallback {
    public final SettingsActivity activity;
    public final int kind;

    public ResultCallback(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.kind = i;
    }

    @Override
    public final void onActivityResult(Object result) {
        this.activity.updateSavesSummary();
    }
}
