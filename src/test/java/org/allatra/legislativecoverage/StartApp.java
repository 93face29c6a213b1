/*
 * Drives the app's first two screens under Robolectric and records what the second shows. The
 * splash is set up, then the main looper is advanced until the splash starts another activity, and
 * that intent is used to build MainActivity. After a fixed settling period, the decor view's
 * visible text is printed and the same view is drawn into a PNG. The real Thread.sleep calls give
 * threads outside the main looper wall-clock time to finish, since idling the looper only runs
 * tasks posted to it.
 */
package org.allatra.legislativecoverage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric standing in for the device: launches SplashActivity
 * inside KETApplication, follows it to MainActivity, then prints what the first screen shows and
 * saves it as target/screenshot.png. Not part of the test run: stubs/start.sh runs it against the
 * feed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // The loop stops as soon as an intent appears or after 300 rounds. Each round advances the
        // looper clock by 50 ms and sleeps 20 ms of real time, so the wait is bounded at about 15
        // s of looper time and 6 s of wall time.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash opened nothing: is the feed server up?");
        }
        // Passing the captured intent keeps whatever action and extras the splash put in it, so
        // MainActivity starts from the splash's choice.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // There is no exit condition here: 100 rounds of idling plus 20 ms sleeps, about 2 s of
        // real time, let work started by MainActivity post its results before the screen is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        print(root);
        // The NATIVE graphics mode on the class makes draw() render real pixels, so the PNG shows
        // the laid-out screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if no target directory exists under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    /**
     * Depth-first in child order. A view that is not shown, because it or an ancestor is hidden or
     * detached, is skipped together with its whole subtree. Buttons are TextViews, so their labels
     * print too.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
