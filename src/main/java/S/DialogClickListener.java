/*
 * Set on a dialog button, it runs the given action when that button is pressed.
 */
package S;

import android.content.DialogInterface;

import com.teltevo.recomp.SettingsActivity;

import d0.Action;

/** Runs the confirmed action. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final Action action;
    public final int kind;

    public DialogClickListener(SettingsActivity settingsActivity, Action action, int i) {
        this.activity = settingsActivity;
        this.action = action;
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button this listener is set on runs the same
        // action.
        this.action.invoke();
    }
}
