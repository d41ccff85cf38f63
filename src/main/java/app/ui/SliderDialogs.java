/*
 * Builds and shows the players dialog. One SliderSelection, seeded from the stored players count,
 * is shared by refresh, which fills the list from it, and by the listener on the players bar,
 * which also receives the label, the CPU bar, the adapter and the list. Only the OK button writes
 * the players count and the CPU level back to preferences; Cancel leaves both unchanged.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltevo.recomp.R;
import com.teltevo.recomp.SettingsActivity;

import f.AlertBuilder;

import java.util.ArrayList;

/**
 * The players dialog: a slider picks one to four players, listed below it, and the CPU opponent's
 * level, which only a single player faces. OK stores both.
 */
public final class SliderDialogs {
    private SliderDialogs() {
    }

    public static void show(SettingsActivity activity) {
        SharedPreferences preferences = activity.prefs.sharedPreferences;
        // A missing key means one player.
        SliderSelection selection = new SliderSelection(preferences.getInt("players", 1));
        TextView label = new TextView(activity);
        label.setText(activity.getString(R.string.players_value, selection.value));
        SeekBar players = new SeekBar(activity);
        // Progress 0..3 stands for 1..4 players, hence the minus one below: a stored 3 shows as
        // progress 2.
        players.setMax(3);
        players.setProgress(selection.value - 1);
        TextView cpuLabel = new TextView(activity);
        cpuLabel.setText(R.string.cpu_level);
        SeekBar cpuLevel = new SeekBar(activity);
        cpuLevel.setMax(4);
        // The CPU level runs from 0 to 4 and reads 2 when it was never stored.
        cpuLevel.setProgress(preferences.getInt("cpuLevel", 2));
        // The CPU bar starts enabled only when a single player is selected.
        cpuLevel.setEnabled(selection.value == 1);
        ArrayList<String> items = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        // Filled once before the list is attached, so the dialog opens with one row per selected
        // player.
        refresh(adapter, selection, items);
        players.setOnSeekBarChangeListener(new SliderChangeListener(selection, label, activity, cpuLevel, adapter, items));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(label);
        layout.addView(players);
        layout.addView(cpuLabel);
        layout.addView(cpuLevel);
        layout.addView(list);
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setView(layout);
        builder.setNegativeButton(R.string.cancel, null);
        // The selection and the CPU bar are read when OK is clicked, so moves made while the
        // dialog is open are what gets stored; apply writes in the background.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> preferences.edit()
                .putInt("players", selection.value).putInt("cpuLevel", cpuLevel.getProgress()).apply());
        builder.show();
    }

    /** Lists one row per selected player. */
    public static void refresh(ArrayAdapter adapter, SliderSelection selection, ArrayList items) {
        items.clear();
        // A value of 3 gives rows for players 1, 2 and 3; a value below 1 leaves the list empty.
        for (int player = 1; player <= selection.value; player++) {
            items.add(adapter.getContext().getString(R.string.player_item, player));
        }
        // The adapter shows the same list that was just rebuilt, so it has to be told to redraw.
        adapter.notifyDataSetChanged();
    }
}
