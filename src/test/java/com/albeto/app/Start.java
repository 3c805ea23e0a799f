/*
 * Runs the app from its launcher entry against the test backend and follows each screen it opens
 * until no new screen has started for five seconds. It then prints the last screen's class and its
 * visible texts, and draws that screen into a 1080 by 1920 PNG under target.
 */
package com.albeto.app;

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


import backend.Backend;

import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): with the backend stand-in running, launches the app as the launcher intent
 * does, lets the looper and the background tasks run, follows every screen the app opens until it settles,
 * then prints that screen's class and texts and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @ClassRule
    public static final Backend BACKEND = new Backend();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        // quiet counts the milliseconds since the last screen opened. Each pass adds 100 and each
        // new screen resets it to 0, so the loop ends only when no Intent is waiting and 50 passes
        // in a row have opened nothing.
        for (long quiet = 0; intent != null || quiet < 5000; quiet += 100) {
            if (intent != null) {
                // The class named by the Intent's component is built and taken through create,
                // start and resume by setup().
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                quiet = 0;
            }
            Thread.sleep(100);
            // Idling the main looper runs what background work has posted to it, which is where a
            // screen usually starts the next one.
            shadowOf(Looper.getMainLooper()).idle();
            // Returns and takes off the queue the next Intent this screen started, or null when it
            // has started none since the last check.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view has no size of its own in the test, so it is measured and laid out at
        // exactly 1080 by 1920 to match the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect. The target directory must
            // already exist, or the stream cannot be opened.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first and prints each shown, non-empty text view, buttons
     * included. A text view that is hidden or empty is skipped, because it is not a ViewGroup and
     * has no children to walk.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
