/*
 * Takes a Boolean like the switch kinds of SettingsCallbacks and writes gameButtons, the key
 * isGameButtonsEnabled reads. Each listed view is then made VISIBLE or GONE; GONE means hidden
 * options take no layout space.
 */
package S;

import android.view.View;

import com.teltevo.recomp.SettingsActivity;

import d0.ValueFunction;

import java.util.List;

/** Stores the game buttons switch and shows or hides the options that depend on it. */
public final class VisibilityCallback implements ValueFunction {
    public final SettingsActivity activity;
    public final int kind;
    public final List<View> views;

    public VisibilityCallback(SettingsActivity settingsActivity, int i, List<View> views) {
        this.activity = settingsActivity;
        this.kind = i;
        this.views = views;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean enabled = (Boolean) obj;
        this.activity.prefs.sharedPreferences.edit().putBoolean("gameButtons", enabled).apply();
        for (View view : this.views) {
            view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        return null;
    }
}
