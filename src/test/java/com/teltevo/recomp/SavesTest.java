/*
 * Robolectric tests for the storage, saves and cache parts of the settings screen. A document
 * request is answered by taking the intent the activity started for a result and returning a file
 * URI. Backup, restore and cache sizing finish on other threads, so the tests wait for them with
 * waitFor, which drains the main looper so UI-thread posts land. The confirmation dialogs are
 * clicked directly and the looper is idled after each click.
 */
package com.teltevo.recomp;

import static com.teltevo.recomp.SettingsActivityTest.open;
import static com.teltevo.recomp.SettingsActivityTest.text;
import static com.teltevo.recomp.SettingsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import S.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavesTest {

    static File saveDir(SettingsActivity activity) {
        // Resolves the folder the current preferences point to and creates it, so tests can write
        // into it.
        File dir = GameConfig.getSaveDir(activity, activity.prefs);
        dir.mkdirs();
        return dir;
    }

    static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        // Zero-filled content; only the size matters, as in the backup test, where entry sizes
        // tell the saves apart.
        Files.write(file.toPath(), new byte[bytes]);
    }

    /** Answers the document request that the activity started with the file. */
    static void answer(SettingsActivity activity, String action, File file) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Fails if the pending request isn't the expected kind of document request.
        assertEquals(action, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void storageAccessIsAskedThroughTheLaunchers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // MODE_ERRORED makes all-files access read as not granted for this app's uid.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<SettingsActivity> controller = SettingsActivityTest.build(null);
        SettingsActivity activity = controller.get();
        assertEquals("Storage access: not granted", text(activity, R.id.storage_access_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grant_storage_button).getVisibility());
        // The grant button launches the all-files access settings page for a result.
        activity.findViewById(R.id.grant_storage_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.getAction());
        // Written before the result arrives, so the summary redraw that the result triggers counts
        // this save.
        write(new File(saveDir(activity), "a.sav"), 1);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(text(activity, R.id.saves_summary).startsWith("1 saves in "));
        // Storage access is read again on resume: the label turns to granted and the button hides.
        controller.pause().resume();
        assertEquals("Storage access: granted", text(activity, R.id.storage_access_text));
        assertEquals(View.GONE, activity.findViewById(R.id.grant_storage_button).getVisibility());
        // At SDK 29 the same button is expected to request the runtime read permission;
        // performClick runs the listener even though the button is hidden.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            activity.findViewById(R.id.grant_storage_button).performClick();
            assertEquals("android.permission.READ_EXTERNAL_STORAGE",
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            // Set back in finally, so a failed assertion doesn't leave the lowered level in place.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void saveLocationSwitchesAndTheSummaryFollows() throws Exception {
        SettingsActivity activity = open();
        assertEquals("Saves folder: default", text(activity, R.id.save_location_text));
        // The shared folder sits under external storage at Recomp/saves; one save placed there
        // shows that the summary follows the switch.
        File shared = new File(Environment.getExternalStorageDirectory(), "Recomp/saves");
        write(new File(shared, "slot1.sav"), 1);
        // Each click switches between the default and shared folders and redraws both the location
        // label and the summary.
        activity.findViewById(R.id.save_location_button).performClick();
        assertEquals("Saves folder: " + shared.getAbsolutePath(), text(activity, R.id.save_location_text));
        assertEquals("1 saves in " + shared.getAbsolutePath() + ": slot1.sav", text(activity, R.id.saves_summary));
        activity.findViewById(R.id.save_location_button).performClick();
        assertEquals("Saves folder: default", text(activity, R.id.save_location_text));
        assertEquals("No saves in " + saveDir(activity).getAbsolutePath(), text(activity, R.id.saves_summary));
    }

    @Test
    public void summaryListsTheSavesOnRefresh() throws Exception {
        SettingsActivity activity = open();
        File dir = saveDir(activity);
        assertEquals("No saves in " + dir.getAbsolutePath(), text(activity, R.id.saves_summary));
        write(new File(dir, "b.sav"), 1);
        // Written in reverse order; the summary is expected to list the names in name order.
        write(new File(dir, "a.sav"), 1);
        activity.findViewById(R.id.refresh_saves_button).performClick();
        // The summary gives the count, the folder and the names joined by a comma and a space.
        assertEquals("2 saves in " + dir.getAbsolutePath() + ": a.sav, b.sav", text(activity, R.id.saves_summary));
    }

    @Test
    public void backupWritesTheSavesAsZip() throws Exception {
        SettingsActivity activity = open();
        // The sizes 3 and 5 tell the two entries apart inside the zip.
        write(new File(saveDir(activity), "a.sav"), 3);
        write(new File(saveDir(activity), "b.sav"), 5);
        File backup = new File(activity.getCacheDir(), "backup.zip");
        activity.findViewById(R.id.backup_button).performClick();
        answer(activity, Intent.ACTION_CREATE_DOCUMENT, backup);
        // Backup finishes on another thread, so the test waits for its toast.
        waitFor(() -> "Saves copied".equals(ShadowToast.getTextOfLatestToast()));
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(backup))) {
            // Entries are expected in name order, each holding that save's bytes.
            assertEquals("a.sav", zip.getNextEntry().getName());
            assertEquals(3, zip.readAllBytes().length);
            assertEquals("b.sav", zip.getNextEntry().getName());
            assertEquals(5, zip.readAllBytes().length);
        }
    }

    @Test
    public void restoreUnpacksTheZipIntoTheSavesFolder() throws Exception {
        SettingsActivity activity = open();
        File backup = new File(activity.getCacheDir(), "backup.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup))) {
            zip.putNextEntry(new ZipEntry("a.sav"));
            // Two entries with no data; putNextEntry closes the previous entry, so both restore as
            // empty files.
            zip.putNextEntry(new ZipEntry("b.sav"));
        }
        activity.findViewById(R.id.restore_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled picker must not start a restore; the second request below is the one
        // answered.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.restore_button).performClick();
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, backup);
        // The restore finishes on another thread; the wait checks the summary redraw that report
        // performs.
        waitFor(() -> text(activity, R.id.saves_summary).startsWith("2 saves in "));
        assertEquals("Saves copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheSizesAreShownPerFile() throws Exception {
        SettingsActivity activity = open();
        // Puts 2000 bytes in external files and 3000 bytes inside a pipeline.cache folder in
        // internal files.
        write(new File(activity.getExternalFilesDir(null), "shader_cache.bin"), 2000);
        write(new File(activity.getFilesDir(), "pipeline.cache/part"), 3000);
        activity.findViewById(R.id.cache_refresh_button).performClick();
        // The placeholder text shows at once, before the sizes are measured in the background.
        assertEquals("Calculating cache size…", text(activity, R.id.cache_summary));
        waitFor(() -> text(activity, R.id.cache_summary).endsWith("pipeline.cache: 3.00 kB"));
        // Sizes use 1000-byte kilobytes with two decimals, so 2000 bytes read 2.00 kB. A folder
        // shows the total of its contents, and a second shader_cache.bin entry with nothing behind
        // it reads 0 B.
        assertEquals("shader_cache.bin: 2.00 kB\nshader_cache.bin: 0 B\npipeline.cache: 3.00 kB",
                text(activity, R.id.cache_summary));
    }

    @Test
    public void clearAndResetAskFirstAndWaitForTheGame() throws Exception {
        SettingsActivity activity = open();
        File cache = new File(activity.getFilesDir(), "pipeline.cache");
        write(cache, 10);
        // A running process named after the package with :game makes the screen treat the game as
        // open.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = activity.getPackageName() + ":game";
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(game));
        for (int button : new int[]{R.id.cache_clear_button, R.id.reset_button}) {
            activity.findViewById(button).performClick();
            // While the game is open, both the clear and the reset buttons only show a dialog
            // asking to close it.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Close the game"));
        }
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        activity.findViewById(R.id.cache_clear_button).performClick();
        // Clear asks for confirmation first, so nothing is deleted before OK.
        assertTrue(cache.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cache.exists());
        // After deleting, the cache sizes are measured again and show 0 B.
        waitFor(() -> text(activity, R.id.cache_summary).endsWith("pipeline.cache: 0 B"));
        // A non-default backend shows that reset restores defaults; the index reads 0 on the
        // activity that was started in place of this one.
        activity.prefs.sharedPreferences.edit().putInt("backend", 3).commit();
        activity.findViewById(R.id.reset_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SettingsActivityTest.reopened(activity).prefs.getBackendIndex());
    }
}
