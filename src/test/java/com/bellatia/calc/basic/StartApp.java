/*
 * Boots MainActivity with native graphics and lets start-up work run for about three simulated
 * seconds. It then prints every non-empty text in the shown view tree and saves a PNG of the same
 * settled decor view, so the printout and the image match one screen.
 */
package com.bellatia.calc.basic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.calc.basic.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: `mvn -q test -Dtest=StartApp -Dvariant=NAME` runs the app as com.bellatia.calc.NAME, prints the texts
 * of the visible screen and writes target/StartApp.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the delayed start-up work (the paid-user check, the currency download) run and report.
        for (int i = 0; i < 30; i++) {
            // Each pass moves the main looper's clock 100 ms, so 30 passes run 3 s of delayed
            // messages; the real 20 ms sleep gives work on other threads time to post its results
            // back.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getPackageName() + " ==");
        print(root);
        // setup() has already measured and laid out the decor view, so its width and height give
        // the whole window for the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/StartApp.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any parent is not visible, so a hidden layout drops
        // its whole subtree from the printout.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
