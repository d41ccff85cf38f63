/*
 * Builds and runs the settings screen. onCreate wires four tab buttons to four panels and fills a
 * device-profile summary. It binds each switch, slider and radio group to a value read from
 * GamePrefs and hands changes to callback objects that carry this activity and an integer
 * selector. Slider positions are linear codes of stored values, and stored values are loaded
 * before listeners are attached. onResume refreshes the storage-access line each time the screen
 * comes back. Cache sizing and other tasks run on fresh threads, and actions passed to
 * confirmIfGameStopped are refused while the app's ":game" process is running.
 */
package com.teltevo.recomp;

import M.CacheSizeTask;

import S.BackendChangeListener;
import S.ButtonClickListener;
import S.DeviceProfile;
import S.DialogClickListener;
import S.GameConfig;
import S.GamePrefs;
import S.GpuInfo;
import S.ModeChangeListener;
import S.PresetClickListener;
import S.QualityLevel;
import S.ResultCallback;
import S.SeekBarListener;
import S.SettingsCallbacks;
import S.SwitchListener;
import S.TextButtonListener;
import S.VisibilityCallback;

import U.CollectionUtils;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.m_2;

import app.ui.SettingsItemClickListener;
import app.ui.UriResultCallback;

import b.ResultLauncher;

import c.MathUtils;

import d0.Action;
import d0.ValueFunction;

import f.AlertBuilder;
import f.BaseActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * The settings screen: a tab bar over the option panels, the detected device profile, the
 * quality presets and the individual switches and sliders backed by {@link GamePrefs}.
 */
public final class SettingsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Updated on each onResume with the storage-access state; the grant button below it is hidden
     * once access is granted.
     */
    public TextView storageAccessText;
    public Button grantStorageButton;
    /**
     * Rewritten by updateSavesSummary from the current save directory listing.
     */
    public TextView savesSummaryText;
    /**
     * Shows the current preset's label; markPresetCustom rewrites it with the same format string.
     */
    public TextView presetLabelView;
    /**
     * Created in onCreate, so it is null before that; GameConfig and the settings reads on this
     * screen all receive this instance.
     */
    public GamePrefs prefs;

    /** Tab bar buttons and the panels they switch between, in the same order. */
    public final ArrayList<Button> tabButtons = new ArrayList<>();
    /**
     * Both lists are filled once in onCreate with four entries each, and selectTab walks them by
     * position.
     */
    public final ArrayList<View> tabPanels = new ArrayList<>();

    /**
     * Final, so all four must be assigned in the constructor; each pairs a callback holding this
     * activity with its own contract instance.
     */
    public final ResultLauncher storagePermissionLauncher;
    public final ResultLauncher manageStorageLauncher;
    public final ResultLauncher backupLauncher;
    public final ResultLauncher restoreLauncher;

    /**
     * Registers the launchers while the activity is constructed, before onCreate runs; callbacks
     * of the same type are told apart by the integer selector 0 or 1.
     */
    public SettingsActivity() {
        m_2 permissionContract = new m_2(1);
        storagePermissionLauncher = registerForResult(new ResultCallback(this, 0), permissionContract);
        m_2 settingsContract = new m_2(2);
        manageStorageLauncher = registerForResult(new ResultCallback(this, 1), settingsContract);
        backupLauncher = registerForResult(new UriResultCallback(this, 1), new m_2(3));
        restoreLauncher = registerForResult(new UriResultCallback(this, 0), new m_2(4));
    }

    /** Size of a file, or the summed size of all files below a directory; 0 on any failure. */
    public static final long directorySize(File file) {
        // Stays 0 unless the whole computation succeeds: the directory total is assigned only
        // after the walk ends. An exception midway discards the partial sum, for example a missing
        // path, which isFile reports as false and Files.walk then rejects.
        long size = 0L;
        try {
            if (file.isFile()) {
                size = file.length();
            } else {
                // Files.walk yields the start directory and every nested entry, and the filter
                // keeps only regular files; a folder holding 10- and 20-byte files plus an empty
                // subfolder gives 30.
                Stream<Path> tree = Files.walk(file.toPath());
                Iterator<Path> iterator = tree.filter(Files::isRegularFile).iterator();
                long total = 0L;
                while (iterator.hasNext()) {
                    total += iterator.next().toFile().length();
                }
                tree.close();
                size = total;
            }
        } catch (Throwable ignored) {
        }
        return size;
    }

    /**
     * Any other name, CUSTOM included, falls to the default label; a null preset throws, because a
     * Java switch on a null String raises NullPointerException.
     */
    public final String getQualityLabel(String preset) {
        int resId;
        switch (preset) {
            case "LOW":
                resId = 2131558622;
                break;
            case "MEDIUM":
                resId = 2131558623;
                break;
            case "HIGH":
                resId = 2131558620;
                break;
            default:
                resId = 2131558617;
                break;
        }
        return getString(resId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427361);
        findViewById(2131230784).setOnClickListener(new ButtonClickListener(this, 1));
        prefs = new GamePrefs(this);
        setTitle(getString(2131558525));

        // ── tab bar ───────────────────────────────────────────────────────────────────────────
        for (Object id : CollectionUtils.asList(new Integer[]{
                2131230968, 2131230966, 2131230964, 2131230967})) {
            tabButtons.add((Button) findViewById(((Number) id).intValue()));
        }
        for (Object id : CollectionUtils.asList(new Integer[]{
                2131230898, 2131230896, 2131230895, 2131230897})) {
            tabPanels.add(findViewById(((Number) id).intValue()));
        }
        // Each tab button receives the position it was added at, 0 to 3, the index selectTab uses
        // for both lists; the requested tab is then kept within 0..3 by coerceIn, so an extra of 9
        // opens the last tab.
        int idx = 0;
        for (Object tabObject : tabButtons) {
            Button tabButton = (Button) tabObject;
            tabButton.setOnClickListener(new SettingsItemClickListener(this, idx++));
        }
        // The caller may ask for a specific tab to open first.
        selectTab(MathUtils.coerceIn(getIntent().getIntExtra("pes17.tab", 0),
                0, tabPanels.size() - 1));

        GameConfig.initialize(this, prefs);

        // ── detected device profile ───────────────────────────────────────────────────────────
        DeviceProfile profile = GameConfig.detectProfile(this, prefs);
        TextView profileView = (TextView) findViewById(2131230908);
        String tierLabel = getQualityLabel(profile.tier.name());
        GpuInfo gpu = profile.gpu;
        String gpuName = gpu.name;
        // An empty GPU name is replaced by a fallback string; gpu.memoryMb is divided by 1024.0
        // for the text, so 3072 is formatted as 3.0.
        if (gpuName.length() == 0) {
            gpuName = getString(2131558619);
        }
        profileView.setText(getString(2131558618, tierLabel, profile.memory, gpuName,
                gpu.versionMajor, gpu.versionMinor, gpu.memoryMb / 1024.0));

        // ── preset chips ──────────────────────────────────────────────────────────────────────
        presetLabelView = (TextView) findViewById(2131230910);
        // Shows the stored preset's label when the screen opens.
        presetLabelView.setText(getString(2131558621, getQualityLabel(prefs.getPreset())));
        List<Pair> levels = (List<Pair>) CollectionUtils.asList(new Pair[]{
                new Pair(2131230911, QualityLevel.LOW),
                new Pair(2131230912, QualityLevel.MEDIUM),
                new Pair(2131230909, QualityLevel.HIGH),
        });
        // Each chip id is paired with its level, and its listener receives the activity, that
        // level and selector 1.
        for (Pair levelButton : levels) {
            final int id = ((Number) levelButton.first).intValue();
            final QualityLevel level = (QualityLevel) levelButton.second;
            ((Button) findViewById(id)).setOnClickListener(new PresetClickListener(this, level, 1));
        }

        // ── graphics sliders ──────────────────────────────────────────────────────────────────
        // Resolution: the slider position is the scale in percent minus 35.
        setupSeekBar(2131230922, 2131230923, 65,
                MathUtils.roundToInt(prefs.getResolutionScale() * 100f - 35f),
                new SettingsCallbacks(this, 11),
                new SettingsCallbacks(this, 16));

        setupSwitch(2131231008, prefs.sharedPreferences.getBoolean("widescreen", true),
                new SettingsCallbacks(this, 17));

        // Ball scale 100..300 shown in steps of 10.
        setupSeekBar(2131230786, 2131230787, 20,
                (MathUtils.coerceIn(prefs.sharedPreferences.getInt("ballScale", 150), 100, 300) - 100) / 10,
                new SettingsCallbacks(this, 19),
                new SettingsCallbacks(this, 20));

        // Look realism uses position (value - 50) / 5 with max 10, so 50..100 maps to 0..10 and 75
        // sits at 5.
        setupSeekBar(2131230928, 2131230929, 10,
                (prefs.getLookRealism() - 50) / 5,
                new SettingsCallbacks(this, 21),
                new SettingsCallbacks(this, 22));

        setupSwitch(2131230885, prefs.sharedPreferences.getBoolean("multisampling", true),
                new SettingsCallbacks(this, 23));

        setupSwitch(2131230849, prefs.sharedPreferences.getBoolean("fsr", false),
                new SettingsCallbacks(this, 18));

        // Shown in tenths: a scale of 1.5 gives position 15, and the max of 20 stands for 2.0.
        setupSeekBar(2131230850, 2131230851, 20,
                MathUtils.roundToInt(prefs.getRtLodScale() * 10f),
                new SettingsCallbacks(this, 24),
                new SettingsCallbacks(this, 26));

        // (value - 30) / 5 with max 6 spans 30..60; 45 gives 3, and integer division drops the
        // remainder, so 47 also gives 3.
        setupSeekBar(2131230846, 2131230847, 6,
                (prefs.getHighLod() - 30) / 5,
                new SettingsCallbacks(this, 27),
                new SettingsCallbacks(this, 28));

        setupSwitch(2131230907, prefs.sharedPreferences.getBoolean("prefer60Hz", true),
                new SettingsCallbacks(this, 29));

        // Preferred graphics backend, indexed by the stored backend number.
        final int[] backendIds = new int[]{2131230866, 2131230864, 2131230865, 2131230862};
        // getBackendIndex must return 0..3, a valid position in backendIds; the change listener
        // receives the same array.
        RadioGroup backendGroup = (RadioGroup) findViewById(2131230863);
        backendGroup.check(backendIds[prefs.getBackendIndex()]);
        backendGroup.setOnCheckedChangeListener(new BackendChangeListener(this, backendIds));

        // ── battery / thermal ─────────────────────────────────────────────────────────────────
        setupSwitch(2131230857, prefs.isLowPower(), new SettingsCallbacks(this, 0));
        setupSwitch(2131230902, prefs.sharedPreferences.getBoolean("perfHint", true), new SettingsCallbacks(this, 1));

        // ── immersion / game behaviour ────────────────────────────────────────────────────────
        setupSwitch(2131230811, prefs.sharedPreferences.getBoolean("crowd", true), new SettingsCallbacks(this, 2));
        setupSwitch(2131230996, prefs.isScreenAssetsEnabled(), new SettingsCallbacks(this, 3));
        setupSwitch(2131230852, prefs.isCutscenesEnabled(), new SettingsCallbacks(this, 4));
        setupSwitch(2131231002, prefs.sharedPreferences.getBoolean("vibration", true), new SettingsCallbacks(this, 5));

        // The minimal flag picks one of two radio ids; the listener is attached after check, so
        // the initial selection never reaches ModeChangeListener.
        RadioGroup hudGroup = (RadioGroup) findViewById(2131230793);
        hudGroup.check(prefs.isHudMinimal() ? 2131230794 : 2131230795);
        hudGroup.setOnCheckedChangeListener(new ModeChangeListener(this));

        ((Button) findViewById(2131230781)).setOnClickListener(new ButtonClickListener(this, 0));

        // Audio.
        setupSwitch(2131230783, prefs.sharedPreferences.getBoolean("audio", true), new SettingsCallbacks(this, 6));
        // Audio quality 1..3 is shown as positions 0..2, so a stored 2 sits in the middle.
        setupSeekBar(2131230919, 2131230920, 2,
                prefs.getAudioQuality() - 1,
                new SettingsCallbacks(this, 7),
                new SettingsCallbacks(this, 8));

        // ── advanced / system ─────────────────────────────────────────────────────────────────
        // Falls back to the legacy "dynamicScale" key when "loadScale" was never written.
        SharedPreferences preferences = prefs.sharedPreferences;
        setupSwitch(2131230879, preferences.getBoolean("loadScale",
                preferences.getBoolean("dynamicScale", false)),
                new SettingsCallbacks(this, 9));
        setupSwitch(2131230881, prefs.sharedPreferences.getBoolean("lowMemory", false), new SettingsCallbacks(this, 10));

        // Preload share: 0 = off, otherwise the stored value in steps of 128.
        int preloadShare = prefs.getPreloadShare() <= 0 ? 0
                : MathUtils.coerceIn(prefs.getPreloadShare() / 128, 1, 15);
        // Preload share 512 gives 4. A stored 100 divides to 0 and is raised to 1, so any positive
        // value shows at least 1. A stored 2048 gives 16 and is held at 15.
        setupSeekBar(2131230988, 2131230989, 15, preloadShare,
                new SettingsCallbacks(this, 12),
                new SettingsCallbacks(this, 13));
        setupSwitch(2131230913, prefs.sharedPreferences.getBoolean("prewarmAllShaders", false),
                new SettingsCallbacks(this, 14));
        setupSwitch(2131230853, prefs.sharedPreferences.getBoolean("padAsPlayer2", false),
                new SettingsCallbacks(this, 15));

        // ── controls & in-game menu ───────────────────────────────────────────────────────────
        // These options are only shown while the game buttons switch is on.
        List<View> gameButtons = (List<View>) CollectionUtils.asList(
                new View[]{findViewById(2131230983), findViewById(2131230982)});
        // Visibility is set from the stored flag before the switch is wired, so both views match
        // it on entry; VisibilityCallback receives the same list.
        boolean gameButtonsOn = prefs.isGameButtonsEnabled();
        for (View view : gameButtons) view.setVisibility(gameButtonsOn ? View.VISIBLE : View.GONE);
        setupSwitch(2131230818, prefs.isGameButtonsEnabled(), new VisibilityCallback(this, 1, gameButtons));

        // ── saves ─────────────────────────────────────────────────────────────────────────────
        TextView storageStatus = (TextView) findViewById(2131230901);
        storageAccessText = (TextView) findViewById(2131230960);
        grantStorageButton = (Button) findViewById(2131230855);
        grantStorageButton.setOnClickListener(new ButtonClickListener(this, 2));
        ((Button) findViewById(2131230801)).setOnClickListener(new ButtonClickListener(this, 3));
        ((Button) findViewById(2131230845)).setOnClickListener(new TextButtonListener(this, storageStatus, 0));
        String saveLocationText;
        // An empty stored location selects the message without a path; otherwise the path is
        // formatted into the text.
        if (prefs.getSaveLocation().length() == 0) {
            saveLocationText = getString(2131558608);
        } else {
            saveLocationText = getString(2131558607, prefs.getSaveLocation());
        }
        storageStatus.setText(saveLocationText);
        savesSummaryText = (TextView) findViewById(2131230927);
        // Needs savesSummaryText, which is assigned on the line above.
        updateSavesSummary();
        ((Button) findViewById(2131230785)).setOnClickListener(new ButtonClickListener(this, 4));
        ((Button) findViewById(2131230924)).setOnClickListener(new ButtonClickListener(this, 5));

        // ── cache ─────────────────────────────────────────────────────────────────────────────
        TextView cacheSummary = (TextView) findViewById(2131230959);
        // Starts the size computation before the cache buttons are wired; the TextButtonListeners
        // below receive the same view.
        updateCacheSizeAsync(cacheSummary);
        ((Button) findViewById(2131230807)).setOnClickListener(new TextButtonListener(this, cacheSummary, 1));
        ((Button) findViewById(2131230882)).setOnClickListener(new ButtonClickListener(this, 6));
        ((Button) findViewById(2131230806)).setOnClickListener(new TextButtonListener(cacheSummary, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean granted;
        // API 30 and later check all-files access, and earlier versions check
        // READ_EXTERNAL_STORAGE, where 0 is PackageManager.PERMISSION_GRANTED. Running this in
        // onResume refreshes the line after the user returns from a permission prompt or a system
        // settings screen.
        if (Build.VERSION.SDK_INT >= 30) {
            granted = Environment.isExternalStorageManager();
        } else {
            granted = MathUtils.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        storageAccessText.setText(granted ? 2131558705 : 2131558707);
        grantStorageButton.setVisibility(granted ? View.GONE : View.VISIBLE);
    }

    /**
     * The stored value is set before the listener is attached, so loading it never calls onChange.
     * Positions are linear codes: a resolution scale of 1.0 gives 100 - 35 = 65, the max, and 0.35
     * gives 0; a ball scale of 150 gives (150 - 100) / 10 = 5 of 20.
     */
    public final void setupSeekBar(int seekBarId, int labelId, int max, int progress,
                                   ValueFunction label, ValueFunction onChange) {
        TextView labelView = (TextView) findViewById(labelId);
        SeekBar seekBar = (SeekBar) findViewById(seekBarId);
        seekBar.setMax(max);
        seekBar.setProgress(MathUtils.coerceIn(progress, 0, max));
        // The label is computed from getProgress after coerceIn, so it describes the position
        // actually shown.
        labelView.setText((CharSequence) label.invoke(Integer.valueOf(seekBar.getProgress())));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(labelView, label, onChange));
    }

    /**
     * Refuses with a notice while the game process is running; otherwise asks for confirmation
     * and runs the action on the positive button.
     */
    public final void confirmIfGameStopped(Action action) {
        // Without an ActivityManager the process check is skipped and the confirmation dialog is
        // shown directly.
        Object service = getSystemService("activity");
        ActivityManager manager;
        if (service instanceof ActivityManager) {
            manager = (ActivityManager) service;
        } else {
            manager = null;
        }
        if (manager != null) {
            // getRunningAppProcesses may return null, which is handled like an empty list: the
            // game counts as not running.
            String gameProcess = getPackageName() + ":game";
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (Objects.equals(info.processName, gameProcess)) {
                        // Notice with only an OK button; returning here means the action is not
                        // run.
                        AlertBuilder builder = new AlertBuilder(this);
                        builder.setMessage(2131558657);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                        return;
                    }
                }
            }
        }
        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(2131558653);
        builder.setMessage(2131558652);
        builder.setNegativeButton(2131558454, null);
        // Only the positive button carries the action; the negative button has no listener and
        // just closes the dialog.
        builder.setPositiveButton(2131558650, new DialogClickListener(this, action, 7));
        builder.show();
    }

    /** Switches the preset to CUSTOM once any individual setting is changed. */
    public final void markPresetCustom() {
        // The early return avoids rewriting the stored preset and the label when it is already
        // CUSTOM.
        if (prefs.getPreset().equals("CUSTOM")) {
            return;
        }
        prefs.setPreset("CUSTOM");
        presetLabelView.setText(getString(2131558621, getQualityLabel(prefs.getPreset())));
    }

    public final void updateSavesSummary() {
        // An empty list gives a message with the directory path. Otherwise the count, the path and
        // the entries joined by ", " are shown, so saves a and b give 2, the path and "a, b".
        File saveDir = GameConfig.getSaveDir(this, prefs);
        List saves = GameConfig.listSaves(saveDir);
        savesSummaryText.setText(saves.isEmpty()
                ? getString(2131558664, saveDir.getAbsolutePath())
                : getString(2131558665, Integer.valueOf(saves.size()), saveDir.getAbsolutePath(),
                        TextUtils.join(", ", saves)));
    }

    /** Shows a placeholder and computes the cache size on a background thread. */
    public final void updateCacheSizeAsync(TextView view) {
        view.setText(getString(2131558703));
        // A new thread per call; CacheSizeTask receives the activity, selector 6 and the view to
        // update.
        new Thread(new CacheSizeTask(this, 6, view)).start();
    }

    /** Runs a task off the UI thread. */
    public final void launchTask(Runnable task) {
        // Each call starts its own thread with no pool or queue, so several tasks can run at once.
        new Thread(task).start();
    }

    public final void selectTab(int index) {
        // Panel i is shown only when i equals index; an index outside 0..3 hides every panel and
        // highlights no button.
        int i = 0;
        for (View panel : tabPanels) {
            panel.setVisibility(i == index ? View.VISIBLE : View.GONE);
            i++;
        }
        // This extra view is visible only while the first tab is selected.
        findViewById(2131230899).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        int j = 0;
        for (Button button : tabButtons) {
            if (j == index) {
                // The selected button gets a background drawable and its own text color; the
                // others get background color 0, which is fully transparent.
                button.setBackgroundResource(2131165274);
                button.setTextColor(getColor(2131034182));
            } else {
                button.setBackgroundColor(0);
                button.setTextColor(getColor(2131034186));
            }
            j++;
        }
    }

    public final List getShaderCacheFiles() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the fallback to
        // getFilesDir then makes the first two entries the same file; none of the three is checked
        // for existence.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        return CollectionUtils.asList(new File[]{new File(dir, "shader_cache.bin"),
                new File(getFilesDir(), "shader_cache.bin"), new File(getFilesDir(), "pipeline.cache")});
    }

    public final void setupSwitch(int id, boolean checked, ValueFunction onChange) {
        SwitchCompat toggle = (SwitchCompat) findViewById(id);
        // The checked state is set before the listener is attached, so loading the stored value
        // never calls onChange.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new SwitchListener(1, onChange));
    }
}
