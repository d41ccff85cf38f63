/*
 * Stores hudMinimal as true only when hud_minimal is the checked button; any other id, including
 * -1 after clearCheck, stores false.
 */
package S;

import android.widget.RadioGroup;

import com.teltevo.recomp.R;
import com.teltevo.recomp.SettingsActivity;

/** Stores whether the minimal HUD is checked. */
public final class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public ModeChangeListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.activity.prefs.sharedPreferences.edit().putBoolean("hudMinimal", checkedId == R.id.hud_minimal).apply();
    }
}
