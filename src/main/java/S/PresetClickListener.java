package S;

import android.view.View;

import com.teltevo.recomp.SettingsActivity;

/** Applies a quality preset and redraws the screen with its values. */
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
        this.activity.recreate();
    }
}
