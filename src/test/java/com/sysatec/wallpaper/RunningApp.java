package com.sysatec.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import datahost.DataHost;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test with the data stand-in up and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    protected DataHost host;

    @Before
    public void startHost() throws IOException {
        host = AppStart.startDataHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * Waits for the activity to start another one, and returns that intent.
     */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * A finger moved across the view from fromX to toX, in a tenth of a second.
     */
    static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
