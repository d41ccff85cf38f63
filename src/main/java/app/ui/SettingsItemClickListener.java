/*
 * Click handler bound to one tab position, which it passes to SettingsActivity.selectTab when the
 * view is clicked, so each tab view needs its own instance.
 */
package app.ui;

import android.view.View;

import com.teltevo.recomp.SettingsActivity;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int position;

    public SettingsItemClickListener(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.selectTab(this.position);
    }
}
