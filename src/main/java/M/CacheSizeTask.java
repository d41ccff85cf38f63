package M;

import S.SettingsCallbacks;

import android.util.Pair;
import android.widget.TextView;

import com.teltevo.recomp.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Off the UI thread: one line per shader cache file with its size, then shown in the view. */
public final class CacheSizeTask implements Runnable {
    public final SettingsActivity activity;
    public final int kind;
    public final TextView view;

    public CacheSizeTask(SettingsActivity settingsActivity, int i, TextView textView) {
        this.activity = settingsActivity;
        this.kind = i;
        this.view = textView;
    }

    @Override
    public final void run() {
        SettingsCallbacks line = new SettingsCallbacks(this.activity, 25);
        List<String> lines = new ArrayList<>();
        for (Object file : this.activity.getShaderCacheFiles()) {
            lines.add((String) line.invoke(new Pair(((File) file).getName(), SettingsActivity.directorySize((File) file))));
        }
        String text = String.join("\n", lines);
        this.activity.runOnUiThread(() -> this.view.setText(text));
    }
}
