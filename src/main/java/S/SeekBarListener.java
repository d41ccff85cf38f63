/*
 * Sends each slider position through two functions: label builds the shown text and onChange
 * stores the derived value.
 */
package S;

import android.widget.SeekBar;
import android.widget.TextView;

import d0.ValueFunction;

/** Redraws the slider's label and stores the value of each new position. */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView labelView;
    public final ValueFunction label;
    public final ValueFunction onChange;

    public SeekBarListener(TextView textView, ValueFunction label, ValueFunction onChange) {
        this.labelView = textView;
        this.label = label;
        this.onChange = onChange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for programmatic setProgress as well as for user drags, since fromUser is
        // ignored. Setting a slider's first position therefore stores its value again.
        this.labelView.setText((CharSequence) this.label.invoke(progress));
        this.onChange.invoke(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
