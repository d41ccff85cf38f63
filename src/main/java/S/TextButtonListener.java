/*
 * Handles the screen's text buttons, each tied to a TextView that it rewrites. The saves-folder
 * toggle writes saveLocation, updates the view text and redraws the saves summary. The cache
 * actions rely on getShaderCacheFiles and on updateCacheSizeAsync, which refreshes the view with
 * the sizes.
 */
package S;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.teltevo.recomp.R;
import com.teltevo.recomp.SettingsActivity;

import java.io.File;

/**
 * Kind 0 switches the saves folder between one on shared storage and the default; kind 1 clears
 * the shader cache; kind 2 redraws the cache size.
 */
public final class TextButtonListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView view;
    public final int kind;

    public TextButtonListener(SettingsActivity settingsActivity, TextView textView, int i) {
        this.activity = settingsActivity;
        this.view = textView;
        this.kind = i;
    }

    /**
     * Shorthand for kind 2, the cache size refresh.
     */
    public TextButtonListener(TextView textView, SettingsActivity settingsActivity) {
        this(settingsActivity, textView, 2);
    }

    @Override
    public final void onClick(View button) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0: {
                GamePrefs gamePrefs = settingsActivity.prefs;
                // An empty saveLocation switches to Recomp/saves on external storage. A set value
                // switches back to empty, which getSaveDir treats as the default.
                String location = gamePrefs.getSaveLocation().length() == 0
                        ? new File(Environment.getExternalStorageDirectory(), "Recomp/saves").getAbsolutePath() : "";
                gamePrefs.sharedPreferences.edit().putString("saveLocation", location).apply();
                this.view.setText(location.length() == 0 ? settingsActivity.getString(R.string.save_location_default)
                        : settingsActivity.getString(R.string.save_location_custom, location));
                settingsActivity.updateSavesSummary();
                break;
            }
            case 1:
                // Deletion waits for confirmIfGameStopped to call back, and the sizes are redrawn
                // afterwards so the view shows the emptied cache.
                settingsActivity.confirmIfGameStopped(() -> {
                    for (Object file : settingsActivity.getShaderCacheFiles()) {
                        delete((File) file);
                    }
                    settingsActivity.updateCacheSizeAsync(this.view);
                });
                break;
            default:
                settingsActivity.updateCacheSizeAsync(this.view);
                break;
        }
    }

    /**
     * Deletes depth first, since File.delete cannot remove a non-empty folder. listFiles returns
     * null for a plain file, which ends the recursion, and delete results are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
