/*
 * Static helpers that pick and apply quality settings and locate saves. initialize applies a
 * preset only when none is stored, taking the tier from detectProfile. detectProfile sizes the
 * device by total memory and reads the GPU name once through a throwaway EGL context, then caches
 * it. applyPreset writes the preset-governed keys and records the preset name last. getSaveDir and
 * listSaves give the saves folder and its sorted file names.
 */
package S;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Device detection, quality presets and the saves folder. */
public final class GameConfig {
    private GameConfig() {
    }

    /** On first start, with no preset stored, applies the preset of the detected tier. */
    public static void initialize(Context context, GamePrefs prefs) {
        // contains is used rather than getPreset, because getPreset returns CUSTOM both for a
        // missing key and for a custom choice. A user whose preset is custom keeps their values.
        if (!prefs.sharedPreferences.contains("preset")) {
            applyPreset(prefs, detectProfile(context, prefs).tier);
        }
    }

    /** Sets the settings that a preset governs, the ones whose change marks the preset custom. */
    public static void applyPreset(GamePrefs prefs, QualityLevel level) {
        // Values follow the ordinal (LOW 0, MEDIUM 1, HIGH 2), so reordering QualityLevel changes
        // every preset.
        int rank = level.ordinal();
        prefs.sharedPreferences.edit()
                .putBoolean("heatScale", rank == 0)
                .putBoolean("loadScale", rank < 2)
                .putBoolean("lowMemory", rank == 0)
                .putBoolean("fsr", rank < 2)
                .putBoolean("multisampling", rank > 0)
                .apply();
        // The percent value is 50, 75 or 100 and the limit 30, 45 or 60 for LOW, MEDIUM and HIGH.
        // For MEDIUM, 50 + 1 * 25 = 75 and 30 + 1 * 15 = 45.
        prefs.setPercentValue(50 + rank * 25);
        prefs.setLimitValue(30 + rank * 15);
        prefs.setPreset(level.name());
    }

    /** The tier follows the device's memory: under 3 GB LOW, under 6 GB MEDIUM, else HIGH. */
    public static DeviceProfile detectProfile(Context context, GamePrefs prefs) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Integer division gives whole megabytes. For example, 4,000,000,000 bytes becomes 3814
        // MB, which is under 6144 and so MEDIUM.
        long memoryMb = memoryInfo.totalMem / (1024 * 1024);
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower,
        // so 0x30002 gives 3 and 2.
        int glEsVersion = manager.getDeviceConfigurationInfo().reqGlEsVersion;
        // The GPU name needs a GL context, so it is looked up once and kept.
        String gpuName = prefs.sharedPreferences.getString("gpuName", null);
        if (gpuName == null) {
            gpuName = readGpuName();
            // An empty name is stored too, since it is not null, so a device without a GPU is not
            // probed again.
            prefs.sharedPreferences.edit().putString("gpuName", gpuName).apply();
        }
        QualityLevel tier = memoryMb < 3072 ? QualityLevel.LOW
                : memoryMb < 6144 ? QualityLevel.MEDIUM : QualityLevel.HIGH;
        // The profile's memory is the heap class from getMemoryClass, while GpuInfo carries total
        // device memory.
        return new DeviceProfile(tier, manager.getMemoryClass(),
                new GpuInfo(gpuName, glEsVersion >> 16, glEsVersion & 0xffff, memoryMb));
    }

    /** The GLES renderer name from a throwaway context, or "" where there is no GPU. */
    private static String readGpuName() {
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] values = new int[2];
            if (!EGL14.eglInitialize(display, values, 0, values, 1)) {
                return "";
            }
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_NONE}, 0, configs, 0, 1, values, 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // A 1x1 pbuffer exists only so the context can be made current, which glGetString
            // needs.
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            String name = GLES20.glGetString(GLES20.GL_RENDERER);
            // The context is released and everything is torn down before returning, so nothing
            // stays current on this thread.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            return name == null ? "" : name;
        } catch (Throwable noGpu) {
            return "";
        }
    }

    /** The chosen saves folder; else "saves" beside the game path; else in the app's files. */
    public static File getSaveDir(Context context, GamePrefs prefs) {
        if (prefs.getSaveLocation().length() > 0) {
            return new File(prefs.getSaveLocation());
        }
        // getExternalFilesDir can return null when shared storage is unavailable, so internal
        // files are the fallback.
        File baseDir = context.getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        File parent = new File(prefs.gamePath()).getParentFile();
        // The game path's folder replaces the app folder only when a path is set. A game path of
        // /x/game/data.pak gives /x/game/saves.
        if (prefs.gamePath().length() > 0 && parent != null) {
            baseDir = parent;
        }
        return new File(baseDir, "saves");
    }

    /** The names of the files in the folder, sorted; empty when there are none. */
    public static List<String> listSaves(File dir) {
        List<String> names = new ArrayList<>();
        // listFiles returns null for a missing folder or a non-folder, which yields an empty list;
        // subfolders are skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        // Plain String order is case-sensitive, so B.sav sorts before a.sav.
        Collections.sort(names);
        return names;
    }
}
