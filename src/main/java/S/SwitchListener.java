/*
 * Forwards each new checked state, boxed as a Boolean, to its ValueFunction, such as a switch kind
 * of SettingsCallbacks or VisibilityCallback. The function's result is dropped.
 */
package S;

import android.widget.CompoundButton;

import d0.ValueFunction;

/** Hands each change of a switch to its handler. */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ValueFunction onChange;

    public SwitchListener(int i, ValueFunction onChange) {
        this.kind = i;
        this.onChange = onChange;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.onChange.invoke(checked);
    }
}
