/*
 * Reacts to slider moves made by the user: it stores a one-based value in the shared
 * SliderSelection, updates a formatted label, sets the bar's enabled state and asks SliderDialogs
 * to refresh the adapter's items.
 */
package app.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final SliderSelection state;
    public final TextView label;
    public final Activity activity;
    public final SeekBar seekBar;
    public final ArrayAdapter helper;
    public final ArrayList items;

    public SliderChangeListener(SliderSelection selection, TextView textView, Activity activity, SeekBar seekBar, ArrayAdapter helper, ArrayList arrayList) {
        this.state = selection;
        this.label = textView;
        this.activity = activity;
        this.seekBar = seekBar;
        this.helper = helper;
        this.items = arrayList;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Programmatic setProgress calls pass false here and are ignored, so they don't rewrite
        // the selection.
        if (z) {
            // Progress starts at 0 while the stored value starts at 1, so progress 3 stores 4.
            int value = i + 1;
            SliderSelection selection = this.state;
            selection.value = value;
            this.label.setText(this.activity.getString(2131558636, Integer.valueOf(value)));
            this.seekBar.setEnabled(selection.value == 1);
            // This runs after the value is written, so the refresh sees the new selection.
            SliderDialogs.refresh(this.helper, selection, this.items);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
