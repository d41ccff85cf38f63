/*
 * Robolectric tests for the settings screen, plus the helpers that the other test classes share.
 * build gives the environment an external storage folder and runs the activity through setup.
 * reopened builds the activity that the screen started to replace itself, as after a preset or a
 * reset. waitFor polls a condition while draining the main looper, and views walks a dialog's view
 * tree. The tests check that controls store their preference keys, show formatted labels and
 * restore after a fresh open.
 */
package com.teltevo.recomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import S.GameConfig;
import S.QualityLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Builds the screen, with the shared storage that a device has. */
    static ActivityController<SettingsActivity> build(Intent intent) {
        // Gives Environment an external storage folder, which the shared saves location uses.
        ShadowEnvironment.addExternalDir("sdcard");
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    static SettingsActivity open() {
        return build(null).get();
    }

    /** The screen that the activity started in its place. */
    static SettingsActivity reopened(SettingsActivity activity) {
        // A screen that restarts itself, as after applying a preset or a reset, is reached through
        // the intent it started.
        return build(shadowOf(activity).getNextStartedActivity()).get();
    }

    static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void seek(SettingsActivity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    static int progress(SettingsActivity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    static boolean checked(SettingsActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    static void toggle(SettingsActivity activity, int id) {
        ((CompoundButton) activity.findViewById(id)).toggle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; each round idles the main looper so
        // results posted to the UI thread are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never became true within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** The shown views of one type inside a dialog, in order. */
    static <T extends View> ArrayList<T> views(View root, Class<T> type, ArrayList<T> found) {
        // Hidden views are skipped, so indexes count only visible views, in depth-first layout
        // order.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static void setMemory(long megabytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The arithmetic is done in long: 2048 MB becomes 2147483648 bytes, which would overflow
        // an int.
        memory.totalMem = megabytes * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void opensWithEveryViewAndSwitchesTabs() throws Exception {
        SettingsActivity activity = open();
        // Every id declared in R.id must exist in the inflated screen, across all tabs.
        for (Field field : R.id.class.getFields()) {
            assertNotNull(field.getName(), activity.findViewById(field.getInt(null)));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_header).getVisibility());
        // Switching to the saves tab hides the video panel and its header.
        activity.findViewById(R.id.tab_saves).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_saves).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_header).getVisibility());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabExtraOpensThatTabClamped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // Tab index 2 opens the advanced panel.
        SettingsActivity activity = build(intent.putExtra("pes17.tab", 2)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_advanced).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_game).getVisibility());
        // An index past the last tab is clamped to the last tab, saves.
        activity = build(intent.putExtra("pes17.tab", 7)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_saves).getVisibility());
    }

    @Test
    public void profileFollowsDeviceMemory() {
        setMemory(2048);
        SettingsActivity activity = open();
        // 2048 MB falls in the Low tier; the other fields show what the test environment reports.
        assertEquals("Detected: Low · heap 16 MB · GPU unknown (GLES 0.0) · RAM 2.0 GB",
                text(activity, R.id.profile_text));
        setMemory(4096);
        // detectProfile reads the memory again, so no reopen is needed for the 4096 and 8192 MB
        // tiers.
        assertEquals(QualityLevel.MEDIUM, GameConfig.detectProfile(activity, activity.prefs).tier);
        setMemory(8192);
        assertEquals(QualityLevel.HIGH, GameConfig.detectProfile(activity, activity.prefs).tier);
    }

    @Test
    public void presetsApplyAndBoundChangesMarkCustom() {
        setMemory(8192);
        SettingsActivity activity = open();
        // With 8192 MB the screen starts with the High preset.
        assertEquals("Preset: High", text(activity, R.id.preset_label));
        activity.findViewById(R.id.preset_low).performClick();
        // Applying a preset restarts the screen, so its values are checked on the new activity.
        activity = reopened(activity);
        assertEquals("Preset: Low", text(activity, R.id.preset_label));
        assertEquals("Realism: 50%", text(activity, R.id.realism_label));
        assertEquals("High LOD distance: 30", text(activity, R.id.high_lod_label));
        // Values the Low preset is expected to set.
        assertTrue(checked(activity, R.id.heat_scale_switch) && checked(activity, R.id.low_memory_switch));
        assertFalse(checked(activity, R.id.multisampling_switch));
        // Changing a setting that the preset controls marks the preset Custom.
        toggle(activity, R.id.fsr_switch);
        assertEquals("Preset: Custom", text(activity, R.id.preset_label));
        assertEquals("CUSTOM", activity.prefs.getPreset());
        // Settings outside the preset leave it alone.
        activity.findViewById(R.id.preset_medium).performClick();
        activity = reopened(activity);
        toggle(activity, R.id.crowd_switch);
        seek(activity, R.id.resolution_seekbar, 10);
        assertEquals("MEDIUM", activity.prefs.getPreset());
    }

    @Test
    public void graphicsSlidersStoreShowAndRestore() {
        SettingsActivity activity = open();
        seek(activity, R.id.resolution_seekbar, 30);
        // Progress 30 shows as 65% and is stored as the fraction 0.65.
        assertEquals("Resolution: 65%", text(activity, R.id.resolution_label));
        assertEquals(0.65f, activity.prefs.getResolutionScale(), 0.001f);
        seek(activity, R.id.fsr_sharpness_seekbar, 15);
        // Progress 15 reads as 1.5, that is, tenths of the progress.
        assertEquals("LOD scale: 1.5", text(activity, R.id.fsr_sharpness_label));
        seek(activity, R.id.high_lod_seekbar, 6);
        // The top of the high LOD bar, 6, shows as max and stores 60.
        assertEquals("High LOD distance: max", text(activity, R.id.high_lod_label));
        assertEquals(60, activity.prefs.getHighLod());
        seek(activity, R.id.realism_seekbar, 4);
        // Realism progress 4 stores 70.
        assertEquals(70, activity.prefs.getLookRealism());
        toggle(activity, R.id.widescreen_switch);
        // An out-of-range stored value; after reopening it shows pinned to the top of the ball
        // scale bar, progress 20 and 300%.
        activity.prefs.sharedPreferences.edit().putInt("ballScale", 999).commit();
        // A fresh open must restore every slider and switch from preferences.
        activity = open();
        assertEquals(30, progress(activity, R.id.resolution_seekbar));
        assertEquals(15, progress(activity, R.id.fsr_sharpness_seekbar));
        assertEquals(4, progress(activity, R.id.realism_seekbar));
        // Widescreen starts on, so one toggle leaves it off.
        assertFalse(checked(activity, R.id.widescreen_switch));
        assertEquals(20, progress(activity, R.id.ball_scale_seekbar));
        assertEquals("Ball scale: 300%", text(activity, R.id.ball_scale_label));
    }

    @Test
    public void backendStoresIndexAndIsCheckedAgain() {
        SettingsActivity activity = open();
        // Auto is checked when no backend is stored.
        assertEquals(R.id.backend_auto, ((RadioGroup) activity.findViewById(R.id.backend_group)).getCheckedRadioButtonId());
        ((RadioGroup) activity.findViewById(R.id.backend_group)).check(R.id.backend_vulkan);
        // Vulkan stores index 2.
        assertEquals(2, activity.prefs.getBackendIndex());
        activity = open();
        assertEquals(R.id.backend_vulkan, ((RadioGroup) activity.findViewById(R.id.backend_group)).getCheckedRadioButtonId());
    }

    @Test
    public void switchesAndAdvancedSlidersStoreTheirKeys() {
        SettingsActivity activity = open();
        // With loadScale absent, the switch is expected to follow dynamicScale.
        activity.prefs.sharedPreferences.edit().remove("loadScale").putBoolean("dynamicScale", true).commit();
        activity = open();
        assertTrue(checked(activity, R.id.load_scale_switch));
        // The first start applied the LOW preset, which turns heatScale on.
        toggle(activity, R.id.heat_scale_switch);
        toggle(activity, R.id.touch_controls_switch);
        toggle(activity, R.id.gamepad_switch);
        toggle(activity, R.id.pad_as_player2_switch);
        // After these toggles, low power, screen assets and cutscenes are all expected to be off.
        assertFalse(activity.prefs.isLowPower() || activity.prefs.isScreenAssetsEnabled()
                || activity.prefs.isCutscenesEnabled());
        assertTrue(activity.prefs.sharedPreferences.getBoolean("padAsPlayer2", false));
        seek(activity, R.id.audio_quality_seekbar, 2);
        // Audio quality shows and stores the progress plus one.
        assertEquals("Audio quality: 3", text(activity, R.id.audio_quality_label));
        assertEquals(3, activity.prefs.getAudioQuality());
        seek(activity, R.id.preload_seekbar, 3);
        // Preload progress 3 shows and stores 384 MB; progress 0 shows off.
        assertEquals("Texture preload: 384 MB", text(activity, R.id.preload_label));
        assertEquals(384, activity.prefs.getPreloadShare());
        seek(activity, R.id.preload_seekbar, 0);
        assertEquals("Texture preload: off", text(activity, R.id.preload_label));
        activity = open();
        // The reopened screen keeps the toggled switches and the audio progress.
        assertFalse(checked(activity, R.id.heat_scale_switch) || checked(activity, R.id.gamepad_switch));
        assertTrue(checked(activity, R.id.pad_as_player2_switch));
        assertEquals(2, progress(activity, R.id.audio_quality_seekbar));
    }

    @Test
    public void hudModeIsStoredAndRestored() {
        SettingsActivity activity = open();
        // Full HUD is the default.
        assertEquals(R.id.hud_full, ((RadioGroup) activity.findViewById(R.id.hud_group)).getCheckedRadioButtonId());
        ((RadioGroup) activity.findViewById(R.id.hud_group)).check(R.id.hud_minimal);
        assertTrue(activity.prefs.isHudMinimal());
        activity = open();
        assertEquals(R.id.hud_minimal, ((RadioGroup) activity.findViewById(R.id.hud_group)).getCheckedRadioButtonId());
    }

    @Test
    public void gameButtonsSwitchHidesItsOptions() {
        SettingsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_button_menu).getVisibility());
        // Turning game buttons off stores false and hides the button options, which stay hidden
        // after reopening.
        toggle(activity, R.id.game_buttons_switch);
        assertFalse(activity.prefs.isGameButtonsEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.game_button_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.game_button_pause).getVisibility());
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.game_button_pause).getVisibility());
    }

    @Test
    public void playersDialogStoresItsSelection() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.players_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View root = dialog.getWindow().getDecorView();
        // bars[0] is the players bar and bars[1] the CPU level bar, in layout order.
        ArrayList<SeekBar> bars = views(root, SeekBar.class, new ArrayList<>());
        // The CPU bar is enabled for the default single player.
        assertTrue(bars.get(1).isEnabled());
        // Calls the listener directly as a user move to progress 2, three players; the bar's own
        // progress isn't changed by this.
        shadowOf(bars.get(0)).getOnSeekBarChangeListener().onProgressChanged(bars.get(0), 2, true);
        assertEquals("Players: 3", views(root, TextView.class, new ArrayList<>()).get(0).getText().toString());
        // The list now holds one row per player.
        assertEquals(3, views(root, ListView.class, new ArrayList<>()).get(0).getAdapter().getCount());
        // More than one player disables the CPU level.
        assertFalse(bars.get(1).isEnabled());
        // OK stores the selection; the reopened dialog shows three players as progress 2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.players_button).performClick();
        root = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("Players: 3", views(root, TextView.class, new ArrayList<>()).get(0).getText().toString());
        assertEquals(2, views(root, SeekBar.class, new ArrayList<>()).get(0).getProgress());
    }
}
