/*
 * Runs the Launch test through JUnitCore as a plain program, prints each failure's trace and exits
 * with 0 on success, 1 otherwise. Launch starts a fresh server and launches StartActivity with a
 * launcher intent. It follows every screen the app moves on to until no new one comes. It then
 * prints that last screen's class and text and draws its view tree to a 480×800 PNG.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see the README): Robolectric is the host. It starts the school server stand-in,
 * starts StartActivity as the launcher would, lets the launch path run, prints what the screen it
 * lands on shows and writes a screenshot of it to target/start-screen.png.
 */
public class StartCommand {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode lets drawing onto a Canvas produce real pixels for the screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            AppHost.freshServer();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
            Activity screen = AppHost.start(launcher);
            // Each round lets 2000 ms of app time pass, then waits up to 3000 ms for a started
            // activity; a null ends the walk on the current screen.
            while (true) {
                AppHost.advance(2000);
                Activity next = AppHost.followNext(3000);
                if (next == null) {
                    break;
                }
                screen = next;
            }
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            String text = AppHost.screenText(screen);
            System.out.print(text.isEmpty() ? "(no text on this screen)\n" : text);
            View root = screen.getWindow().getDecorView();
            // The decor view is measured and laid out at exactly 480×800 before drawing, so the
            // views have sizes to draw into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so the file lands under target in the working directory.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }
}
