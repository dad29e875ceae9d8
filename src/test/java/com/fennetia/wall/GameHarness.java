package com.fennetia.wall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game screen as the host would and does the GL thread's part: surface callbacks and
 * frames, with the clock advanced between them.
 */
class GameHarness {

    /**
     * The screen size the tests place touches against; it must match the display the activity lays
     * out on.
     */
    static final int WIDTH = 320;
    static final int HEIGHT = 470;

    ActivityController<SprayPainterActivity> controller;
    SprayPainterActivity game;

    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(context.getString(R.string.SHARED_PREFS_NAME), 0);
    }

    static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Saves the choice the menu would save, then opens the game and builds its room. */
    SprayPainterActivity start(int playMode, int level) {
        // Committed before the activity is built, so onCreate reads the mode and level.
        prefs().edit().putInt(key(R.string.PLAY_MODE_PREFS), playMode)
                .putInt(key(R.string.SELECTED_LEVEL_PREFS), level).commit();
        controller = Robolectric.buildActivity(SprayPainterActivity.class).setup();
        game = controller.get();
        // Nothing calls the renderer in a test, so the harness calls it with the view's size, then
        // runs what it posted to the UI.
        game.onSurfaceCreated(null, null);
        game.onSurfaceChanged(null, game.glView.getWidth(), game.glView.getHeight());
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock and draws one frame, as the GL thread would. */
    void frame(long millis) {
        // Under Robolectric this moves the shadow clock forward without a real wait, so animations
        // and held sticks see the time pass.
        SystemClock.sleep(millis);
        game.onDrawFrame(null);
    }

    /** Waits until everything queued on the game's GL thread so far has run, then runs the UI queue. */
    void waitGl() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Queued events run in order, so when this marker runs, everything queued before it has
        // run.
        game.glView.queueEvent(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Fails fast instead of hanging the build if the GL thread never gets there.
        if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
        idle();
    }

    boolean touch(int action, float x, float y) {
        // Both times come from the shadow clock, so the event matches the time frame() has
        // advanced to.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        boolean handled = game.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Taps a point: down then up. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The spray stick's centre (default side: bottom right). */
    static final int SPRAY_X = WIDTH - 10 - 80;
    static final int SPRAY_Y = HEIGHT - 10 - 80;
}
