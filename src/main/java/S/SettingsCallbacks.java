/*
 * One ValueFunction type backs every switch, slider label and slider store of the settings screen,
 * with the kind picking the branch. The argument type depends on the kind. Switches pass a
 * Boolean, sliders an Integer position, and kind 25 a Pair of name and byte count. Any other type
 * fails with ClassCastException. Stores governed by a preset write directly and then call
 * markPresetCustom; the other switches write through PrefsWriter and leave the preset alone.
 */
package S;

import android.text.format.Formatter;
import android.util.Pair;

import c.MathUtils;

import com.teltevo.recomp.SettingsActivity;

import d0.ValueFunction;

import support.PrefsWriter;

/**
 * Each kind handles one setting. Boolean kinds store a preference and return null. Integer
 * kinds either build a label or store the value derived from the slider position. Label and store
 * pairs must use the same mapping: 7/8, 11/16, 12/13, 19/20, 21/22, 24/26 and 27/28.
 */
public final class SettingsCallbacks implements ValueFunction {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsCallbacks(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // heatScale is the key isLowPower reads, and only the LOW preset sets it true.
                gamePrefs.sharedPreferences.edit().putBoolean("heatScale", enabled).apply();
                // Only heatScale, loadScale, lowMemory, fsr, multisampling, the percent value and
                // the limit value also call markPresetCustom.
                settingsActivity.markPresetCustom();
                return null;
            }
            case 1: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // Switches outside the preset go through PrefsWriter and do not mark the preset
                // custom.
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "perfHint", enabled);
                return null;
            }
            case 2: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "crowd", enabled);
                return null;
            }
            case 3: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // touchControls is the key isScreenAssetsEnabled reads.
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "touchControls", enabled);
                return null;
            }
            case 4: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // gamepad is the key isCutscenesEnabled reads.
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "gamepad", enabled);
                return null;
            }
            case 5: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "vibration", enabled);
                return null;
            }
            case 6: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "audio", enabled);
                return null;
            }
            case 7: {
                int value = (Integer) obj;
                // Position 0 shows as 1, matching the value stored by kind 8.
                String string = settingsActivity.getString(2131558642, Integer.valueOf(value + 1));
                return string;
            }
            case 8: {
                int value = (Integer) obj;
                // renderScale is read by getAudioQuality, whose default of 2 corresponds to
                // position 1.
                GamePrefs gamePrefs = settingsActivity.prefs;
                // The stored value is position plus one, with bounds 1 and 3 passed alongside it.
                gamePrefs.sharedPreferences.edit().putInt("renderScale", MathUtils.coerceIn(value + 1, 1, 3)).apply();
                return null;
            }
            case 9: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // loadScale is set true by the LOW and MEDIUM presets.
                gamePrefs.sharedPreferences.edit().putBoolean("loadScale", enabled).apply();
                settingsActivity.markPresetCustom();
                return null;
            }
            case 10: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // lowMemory is set true only by the LOW preset.
                gamePrefs.sharedPreferences.edit().putBoolean("lowMemory", enabled).apply();
                settingsActivity.markPresetCustom();
                return null;
            }
            case 11: {
                int value = (Integer) obj;
                // Shows position + 35, which kind 16 stores divided by 100: position 30 shows 65
                // and stores 0.65.
                String string = settingsActivity.getString(2131558648, Integer.valueOf(value + 35));
                return string;
            }
            case 12: {
                int value = (Integer) obj;
                // Position 0 gets its own string. Other positions show 128 MB steps, so position 3
                // shows 384.
                String string = value == 0 ? settingsActivity.getString(2131558714) : settingsActivity.getString(2131558713, Integer.valueOf(value * 128));
                return string;
            }
            case 13: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // Position 0 stores 0, matching the separate label from kind 12.
                int budget = value == 0 ? 0 : value * 128;
                // textureBudgetMB is read by getPreloadShare; position 4 stores 512.
                gamePrefs.sharedPreferences.edit().putInt("textureBudgetMB", budget).apply();
                return null;
            }
            case 14: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "prewarmAllShaders", enabled);
                return null;
            }
            case 15: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "padAsPlayer2", enabled);
                return null;
            }
            case 16: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // Float division gives (position + 35) / 100, with 0.35 and 1.0 passed as bounds.
                // Position 0 stores 0.35 and position 65 stores 1.0, the default of
                // getResolutionScale.
                gamePrefs.sharedPreferences.edit().putFloat("resolutionScale", MathUtils.coerceIn((value + 35) / 100.0f, 0.35f, 1.0f)).apply();
                return null;
            }
            case 17: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "widescreen", enabled);
                return null;
            }
            case 18: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // fsr is set true by the LOW and MEDIUM presets.
                gamePrefs.sharedPreferences.edit().putBoolean("fsr", enabled).apply();
                settingsActivity.markPresetCustom();
                return null;
            }
            case 19: {
                int value = (Integer) obj;
                // Position 5 shows 150, the same value kind 20 stores.
                String string = settingsActivity.getString(2131558441, Integer.valueOf((value * 10) + 100));
                return string;
            }
            case 20: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // ballScale runs from 100 at position 0 to 300 at position 20, the same numbers
                // passed as bounds.
                gamePrefs.sharedPreferences.edit().putInt("ballScale", MathUtils.coerceIn((value * 10) + 100, 100, 300)).apply();
                return null;
            }
            case 21: {
                int value = (Integer) obj;
                // Position 4 shows 70, the same value kind 22 stores.
                String string = settingsActivity.getString(2131558666, Integer.valueOf((value * 5) + 50));
                return string;
            }
            case 22: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // Writes lookRealism through setPercentValue. Position 0 gives 50, position 5
                // gives 75 and position 10 gives 100, the LOW, MEDIUM and HIGH preset values.
                gamePrefs.setPercentValue((value * 5) + 50);
                settingsActivity.markPresetCustom();
                return null;
            }
            case 23: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // multisampling is set true by the MEDIUM and HIGH presets.
                gamePrefs.sharedPreferences.edit().putBoolean("multisampling", enabled).apply();
                settingsActivity.markPresetCustom();
                return null;
            }
            case 24: {
                int value = (Integer) obj;
                // Position 15 shows 1.5, which kind 26 stores with bounds 0 and 2.
                String string = settingsActivity.getString(2131558546, Float.valueOf(value / 10.0f));
                return string;
            }
            case 25: {
                Pair pair = (Pair) obj;
                // Kind 25 alone takes a Pair, name first and size second, as CacheSizeTask builds
                // it.
                String name = (String) pair.first;
                // The size is read through Number, so it works whether directorySize boxed it as a
                // Long or an Integer.
                long bytes = ((Number) pair.second).longValue();
                String fileSize = Formatter.formatFileSize(settingsActivity, bytes);
                // The byte count is shown in human-readable units, for example "1.2 MB", next to
                // the name.
                String string = settingsActivity.getString(2131558706, name, fileSize);
                return string;
            }
            case 26: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // fsrSharpness is read by getRtLodScale, whose default of 1.0 corresponds to
                // position 10.
                gamePrefs.sharedPreferences.edit().putFloat("fsrSharpness", MathUtils.coerceIn(value / 10.0f, 0.0f, 2.0f)).apply();
                return null;
            }
            case 27: {
                int value = (Integer) obj;
                // Position 6 gets its own string. Other positions show position * 5 + 30, so
                // position 2 shows 40. Kind 28 stores 60 for position 6.
                String string = value == 6 ? settingsActivity.getString(2131558543) : settingsActivity.getString(2131558541, Integer.valueOf((value * 5) + 30));
                return string;
            }
            case 28: {
                int value = (Integer) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // Position 0 stores 30, the LOW value, and position 6 stores 60, the HIGH value,
                // which kind 27 labels with its own string.
                gamePrefs.setLimitValue((value * 5) + 30);
                settingsActivity.markPresetCustom();
                return null;
            }
            // Covers every kind above 28.
            default: {
                boolean enabled = (Boolean) obj;
                GamePrefs gamePrefs = settingsActivity.prefs;
                // prefer60Hz is not governed by a preset, so the preset name stays as it is.
                PrefsWriter.putBoolean(gamePrefs.sharedPreferences, "prefer60Hz", enabled);
                return null;
            }
        }
    }
}
