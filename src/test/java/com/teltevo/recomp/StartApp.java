/*
 * Starts GameActivity when the system property screen is "game", otherwise SettingsActivity, under
 * Robolectric with native graphics. After the main looper settles, it prints the title, the text
 * of every shown TextView and the engine calls NativeBridge recorded. It then renders the decor
 * view into a PNG in target, named after the activity class.
 */
package com.teltevo.recomp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (see README): the settings screen, or the game
 * screen with -Dscreen=game. Prints the texts shown and writes target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Gives the app an external storage directory, so code that looks one up under Robolectric
        // finds it.
        ShadowEnvironment.addExternalDir("sdcard");
        Class<? extends Activity> screen = "game".equals(System.getProperty("screen"))
                ? GameActivity.class : SettingsActivity.class;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs queued main-thread work, pauses, then drains the looper again, so work posted back
        // from other threads during the pause also runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(root);
        System.out.println("engine calls: " + NativeBridge.INSTANCE.calls);
        // Takes the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first and prints only TextViews that are shown, meaning visible along
     * with all their ancestors; buttons print too, since they extend TextView.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
