package com.sysatec.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatec.wallpaper.activity.SplashscreenActivity;
import com.sysatec.wallpaper.util.Constants;

import datahost.DataHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric: serves the sample data from stubs/ on loopback, runs
 * the launcher, SplashscreenActivity, goes on into the MainActivity it opens, prints the texts on
 * the screen and saves a picture of it as target/screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Starts the data stand-in and points the app at it.
     */
    public static DataHost startDataHost() throws IOException {
        DataHost host = new DataHost(new File("stubs/data"));
        Constants.BASE_URL_DB = host.url();
        return host;
    }

    /**
     * Runs the main looper, its clock with the real one, until the condition holds; fails after
     * ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the launcher until it starts another activity, and returns that intent.
     */
    public static Intent runSplash() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, runSplash()).setup().get();
    }

    @Test
    public void start() throws IOException {
        DataHost host = startDataHost();
        try {
            MainActivity main = launch();
            ViewGroup grid = main.findViewById(R.id.recyclerView);
            waitFor(() -> imagesLoaded(grid));
            View screen = main.getWindow().getDecorView();
            printTexts(screen);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw starts the images' cross-fade; the second shows them faded in.
            screen.draw(new Canvas(picture));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + main.getClass().getSimpleName() + " saved as target/screen.png");
        } finally {
            host.stop();
        }
    }

    /**
     * Whether the grid has items and Glide has set each item's image.
     */
    public static boolean imagesLoaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.iv_gambar)).getDrawable() instanceof TransitionDrawable)) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
