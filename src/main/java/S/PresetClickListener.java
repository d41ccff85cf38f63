/*
 * On a preset button click, GameConfig.applyPreset writes the level's values and name, then the
 * screen restarts from its own intent.
 */
package S;

import android.view.View;

import com.teltevo.recomp.SettingsActivity;

/**
 * Applies a quality preset and opens the screen afresh with its values; a recreated screen would
 * restore the controls' old states over them.
 */
public final class PresetClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final QualityLevel level;
    public final int kind;

    public PresetClickListener(SettingsActivity settingsActivity, QualityLevel level, int i) {
        this.activity = settingsActivity;
        this.level = level;
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        GameConfig.applyPreset(this.activity.prefs, this.level);
        this.activity.startActivity(this.activity.getIntent());
        // finish after startActivity drops this instance, so only the new screen remains, reading
        // the freshly stored values.
        this.activity.finish();
    }
}
