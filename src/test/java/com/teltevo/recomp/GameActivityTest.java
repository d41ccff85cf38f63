/*
 * Robolectric tests for the game screen. They read NativeBridge.INSTANCE.calls, a list to which
 * each engine call adds one text line, such as start followed by the game path. The helpers build
 * the activity and drain the main looper, because onResume and the dialogs post their work there;
 * answer fills in and clicks the latest text dialog.
 */
package com.teltevo.recomp;

import static com.teltevo.recomp.SettingsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import S.GamePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * One list is shared across tests, so it is emptied before each one.
     */
    private final List<String> calls = NativeBridge.INSTANCE.calls;

    @Before
    public void clearEngine() {
        calls.clear();
    }

    static ActivityController<GameActivity> start() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Runs the task that onResume posted, which is what starts the engine.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Types into the dialog that is open and answers it with the button. */
    static void answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        // Drains whatever the click posted before the caller checks calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeStartsTheEngineOnceUnlessZipped() {
        // commit writes synchronously, so the activity built next reads this path.
        new GamePrefs(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
                .putString("gamePath", "/games/pes").commit();
        ActivityController<GameActivity> controller = start();
        // A second onResume posts another task; the single start line shows the engine isn't
        // started again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start /games/pes"), calls);
        new GamePrefs(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
                .putString("gamePath", "/games/pes.zip").commit();
        // A new activity with the zip path shows the warning toast and adds no call.
        start();
        assertEquals(1, calls.size());
        assertEquals("The game is packed as zip: extract it before starting.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cpuIsSampledWhileTheScreenLives() throws Exception {
        ActivityController<GameActivity> controller = start();
        GameActivity activity = controller.get();
        // Waits for the monitor's first sample, then lets it run longer before checking the range.
        waitFor(() -> activity.lastCpuTotal > 0 || activity.lastSampleTime > 0);
        Thread.sleep(1500);
        assertTrue(activity.cpuUsage >= 0 && activity.cpuUsage <= 100);
        controller.pause().stop().destroy();
        // Snapshot taken after destroy; an equal value 1.5 s later shows the monitor has stopped
        // writing.
        long sampled = activity.lastCpuTotal + activity.lastSampleTime;
        Thread.sleep(1500);
        assertEquals(sampled, activity.lastCpuTotal + activity.lastSampleTime);
    }

    @Test
    public void keyboardRequestAnswersTheEngine() {
        GameActivity activity = start().get();
        activity.onKeyboardRequest();
        shadowOf(Looper.getMainLooper()).idle();
        // OK hands the typed text to the engine.
        answer("Messi", AlertDialog.BUTTON_POSITIVE);
        activity.onKeyboardRequest();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        input.setText("Xavi");
        // The done key on the keyboard acts like OK.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onKeyboardRequest();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel answers false with empty text, whatever was typed.
        answer("Pique", AlertDialog.BUTTON_NEGATIVE);
        // The first line is the start made by onResume, with an empty default game path.
        assertEquals(Arrays.asList("start ", "keyboard true Messi", "keyboard true Xavi", "keyboard false "), calls);
    }

    @Test
    public void graveKeyOpensTheConsole() {
        GameActivity activity = start().get();
        activity.onKeyDown(KeyEvent.KEYCODE_GRAVE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GRAVE));
        // Console input is trimmed, and a blank entry sends nothing.
        answer("  god mode  ", AlertDialog.BUTTON_POSITIVE);
        activity.onKeyDown(KeyEvent.KEYCODE_GRAVE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GRAVE));
        answer("   ", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("start ", "console god mode"), calls);
    }

    @Test
    public void framesAreSavedAndTheNewest180Kept() throws Exception {
        GameActivity activity = start().get();
        File dir = activity.frameCapture.dir;
        for (int i = 0; i < 185; i++) {
            File old = new File(dir, "old" + i + ".jpg");
            old.createNewFile();
            // Rising timestamps make old0 the oldest file and old184 the newest.
            old.setLastModified(1_000_000L + i * 1000L);
        }
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // While a save is marked as running, the frame is dropped and nothing is written.
        activity.frameCapture.saving = true;
        activity.onEngineFrame(frame);
        Thread.sleep(200);
        assertEquals(185, dir.list().length);
        activity.frameCapture.saving = false;
        activity.onEngineFrame(frame);
        waitFor(() -> !activity.frameCapture.saving);
        // The 185 old files plus the new frame make 186; pruning to 180 removes the six oldest,
        // old0 to old5.
        assertEquals(180, dir.list().length);
        // The first saved frame is numbered 0000 and named with its elapsed milliseconds.
        assertTrue(dir.list((d, name) -> name.matches("f0000_\\d+ms\\.jpg")).length == 1);
        assertTrue(new File(dir, "old184.jpg").exists() && !new File(dir, "old5.jpg").exists());
    }
}
