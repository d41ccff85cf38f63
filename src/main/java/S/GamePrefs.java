/*
 * Typed getters and setters over one private preferences file, game_prefs, with the defaults the
 * game gets while a key is unset. Other classes edit sharedPreferences directly with the same key
 * strings, so renaming a key here means changing it there too.
 */
package S;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored settings that the settings screen shows and the game reads. */
public final class GamePrefs {
    public final SharedPreferences sharedPreferences;

    public GamePrefs(Context context) {
        // Every instance opens the same file by name, so all GamePrefs objects see the same
        // values.
        this.sharedPreferences = context.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    /** "CUSTOM" or the name of a QualityLevel. */
    public final String getPreset() {
        return sharedPreferences.getString("preset", "CUSTOM");
    }

    public final void setPreset(String preset) {
        sharedPreferences.edit().putString("preset", preset).apply();
    }

    public final float getResolutionScale() {
        return sharedPreferences.getFloat("resolutionScale", 1.0f);
    }

    /**
     * Reads lookRealism, the key that setPercentValue writes and that applyPreset fills with 50,
     * 75 or 100.
     */
    public final int getLookRealism() {
        return sharedPreferences.getInt("lookRealism", 75);
    }

    public final void setPercentValue(int value) {
        sharedPreferences.edit().putInt("lookRealism", value).apply();
    }

    /**
     * Reads fsrSharpness, the key written by kind 26 of SettingsCallbacks.
     */
    public final float getRtLodScale() {
        return sharedPreferences.getFloat("fsrSharpness", 1.0f);
    }

    public final int getHighLod() {
        return sharedPreferences.getInt("highLod", 60);
    }

    /**
     * Writes highLod, which getHighLod reads; that getter's default of 60 equals the value the
     * HIGH preset stores.
     */
    public final void setLimitValue(int value) {
        sharedPreferences.edit().putInt("highLod", value).apply();
    }

    public final int getBackendIndex() {
        return sharedPreferences.getInt("backend", 0);
    }

    public final boolean isLowPower() {
        return sharedPreferences.getBoolean("heatScale", false);
    }

    public final boolean isScreenAssetsEnabled() {
        return sharedPreferences.getBoolean("touchControls", true);
    }

    public final boolean isCutscenesEnabled() {
        return sharedPreferences.getBoolean("gamepad", true);
    }

    public final boolean isHudMinimal() {
        return sharedPreferences.getBoolean("hudMinimal", false);
    }

    /**
     * Reads renderScale, which kind 8 of SettingsCallbacks stores as slider position plus one.
     */
    public final int getAudioQuality() {
        return sharedPreferences.getInt("renderScale", 2);
    }

    /**
     * Reads textureBudgetMB, whose default 0 matches slider position 0 of kind 13.
     */
    public final int getPreloadShare() {
        return sharedPreferences.getInt("textureBudgetMB", 0);
    }

    public final boolean isGameButtonsEnabled() {
        return sharedPreferences.getBoolean("gameButtons", true);
    }

    /** The chosen saves folder, or "" for the default. */
    public final String getSaveLocation() {
        return sharedPreferences.getString("saveLocation", "");
    }

    /** The game's files, set by the launcher; "" while unset. */
    public final String gamePath() {
        return sharedPreferences.getString("gamePath", "");
    }
}
