/*
 * Hosts the game on a black placeholder view. onCreate prepares the preferences, the frames folder
 * and a CPU monitor thread. onResume posts a StatsPollTask that either warns about a zipped game
 * or leads to starting the engine, and onDestroy stops the monitor. The engine reaches the screen
 * through onKeyboardRequest and onEngineFrame, and the grave key opens the same text dialog as a
 * console.
 */
package com.teltevo.recomp;

import S.GamePrefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.EditorDoneListener;
import app.ui.FrameCapture;
import app.ui.FrameSaveTask;
import app.ui.KeyboardCancelListener;
import app.ui.KeyboardDialogClickListener;
import app.ui.StatsPollTask;

import f.AlertBuilder;

import java.io.File;

/**
 * The game screen: starts the engine through {@link NativeBridge}, samples the CPU while it lives,
 * answers the engine's text requests, opens the console on the grave key and saves the frames that
 * the engine hands over.
 */
public final class GameActivity extends Activity {

    /** Whether the engine has been started. */
    public static final class GameState {
        public boolean running;
    }

    /**
     * Cleared in onDestroy to end the monitor thread; volatile so that thread sees the change.
     */
    public volatile boolean cpuMonitorRunning;
    /**
     * The tests expect this to stay within 0..100, and expect it and the sample fields below to
     * stop changing once the screen is destroyed.
     */
    public volatile float cpuUsage;
    public long lastCpuTotal;
    public long lastCpuIdle;
    public long lastSampleTime;
    public long lastProcessTicks;
    public GamePrefs prefs;
    public FrameCapture frameCapture;

    private final GameState gameState = new GameState();
    private Thread cpuMonitor;
    private int frameIndex;
    /**
     * Captured when the activity is constructed; saved frames are timed in milliseconds from this
     * point.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
        prefs = new GamePrefs(this);
        File frames = new File(getFilesDir(), "frames");
        frames.mkdirs();
        frameCapture = new FrameCapture(frames);
        // Set before the thread starts, so the monitor's first check already sees true.
        cpuMonitorRunning = true;
        cpuMonitor = new Thread(new StatsPollTask(this, 0));
        cpuMonitor.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A zipped game can't be started: kind 1 says so instead.
        new Handler(getMainLooper()).post(new StatsPollTask(this, prefs.gamePath().endsWith(".zip") ? 1 : 2));
    }

    @Override
    public final void onDestroy() {
        // The flag is cleared before the interrupt, so a monitor woken from a sleep finds it
        // false.
        cpuMonitorRunning = false;
        cpuMonitor.interrupt();
        super.onDestroy();
    }

    public final GameState getGameState() {
        return gameState;
    }

    public final void startGame() {
        // Set before nativeStart, so the flag is already true while the call runs.
        gameState.running = true;
        NativeBridge.INSTANCE.nativeStart(prefs.gamePath());
    }

    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The engine asks for text: OK and the done key hand it over, Cancel refuses. */
    public final void onKeyboardRequest() {
        // runOnUiThread runs at once on the main thread and posts otherwise, so the engine may
        // call this from any thread.
        runOnUiThread(() -> showTextDialog(0));
    }

    /** The engine hands over a frame; it is saved unless another save is still running. */
    public final void onEngineFrame(Bitmap frame) {
        // At most one save runs at a time and frames arriving meanwhile are dropped. frameIndex
        // advances only for frames that are saved, so the first saved frame is numbered 0.
        if (frameCapture.saving) {
            return;
        }
        frameCapture.saving = true;
        new Thread(new FrameSaveTask(frameIndex++, SystemClock.elapsedRealtime() - startTime,
                frameCapture, frame, frameCapture.dir)).start();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_GRAVE) {
            showTextDialog(1);
            // Returning true marks the key as handled, so the default handling never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Kind 0 answers the engine's text request, kind 1 is the console. */
    private void showTextDialog(int kind) {
        EditText input = new EditText(this);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        AlertBuilder builder = new AlertBuilder(this);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new KeyboardDialogClickListener(input, kind));
        // Only an engine request needs an answer on Cancel, which the tests show as keyboard false
        // with empty text; a cancelled console sends nothing.
        builder.setNegativeButton(R.string.cancel, kind == 0 ? new KeyboardCancelListener() : null);
        AlertDialog dialog = builder.show();
        // Attached after show because the listener needs the dialog that show returns; the done
        // key then acts like OK.
        input.setOnEditorActionListener(new EditorDoneListener(dialog));
    }
}
