/*
 * Launches whatever activity the package's launch intent names, lets the main looper run three
 * simulated seconds, and expects that first screen to be finishing with MainActivity next. The
 * visible texts of MainActivity's window are gathered depth-first into one string. That string is
 * printed and searched for the three menu labels. The whole window is then drawn into an ARGB
 * bitmap and saved as a PNG.
 */
package com.fenrolia.fantasy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher does: the manifest's launcher activity, run until the main menu
 * shows; prints the texts on screen and writes the screenshot target/start.png.
 */
public class StartTest extends AppTest {

    @Test
    public void startShowsTheMainMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component, so the test starts the activity
        // the manifest marks as launcher; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // idleFor moves the paused main looper's clock ahead three seconds and runs what was
        // posted in that time; the splash must call finish within that span for the next assertion
        // to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        View root = next(splash, MainActivity.class).getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("On screen:" + texts);
        // The match relies on collectTexts' order and format: each text is appended as " [text]",
        // so the three labels must be consecutive shown TextViews in tree order.
        assertTrue(texts.toString().contains("[Single Frame] [Dual Frame] [My Creations]"));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Pre-order walk, children in index order; isShown is false when the view or any ancestor is
     * not visible, so hidden labels are skipped.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
