/*
 * Turns a checked radio button into its index in ids and stores that index under backend, the key
 * getBackendIndex reads.
 */
package S;

import android.widget.RadioGroup;

import com.teltevo.recomp.SettingsActivity;

/** Stores the position of the checked button in the backend id array. */
public final class BackendChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int[] ids;

    public BackendChangeListener(SettingsActivity settingsActivity, int[] ids) {
        this.activity = settingsActivity;
        this.ids = ids;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The loop does not stop at a match, and an id missing from the array stores nothing, so
        // the old backend stays.
        for (int i = 0; i < this.ids.length; i++) {
            if (this.ids[i] == checkedId) {
                this.activity.prefs.sharedPreferences.edit().putInt("backend", i).apply();
            }
        }
    }
}
