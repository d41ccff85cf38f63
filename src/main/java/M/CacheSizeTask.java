/*
 * Builds the text listing of the shader cache. Each file from getShaderCacheFiles is paired with
 * its directorySize and formatted into one line by kind 25 of SettingsCallbacks. The lines are
 * joined with newlines, and the result is posted to the view. An empty file list gives an empty
 * text.
 */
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
        SettingsCallbacks lineFormat = new SettingsCallbacks(this.activity, 25);
        List<String> lines = new ArrayList<>();
        for (Object entry : this.activity.getShaderCacheFiles()) {
            File file = (File) entry;
            lines.add((String) lineFormat.invoke(new Pair(file.getName(), SettingsActivity.directorySize(file))));
        }
        String text = String.join("\n", lines);
        // setText goes through runOnUiThread because run may execute off the UI thread; text is
        // final, so the posted lambda sees the finished string.
        this.activity.runOnUiThread(() -> this.view.setText(text));
    }
}
