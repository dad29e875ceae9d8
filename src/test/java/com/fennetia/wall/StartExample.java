/*
 * Runs the app's start under Robolectric. The intent that the launcher starts becomes the menu
 * activity's intent. The test then calls the renderer callbacks itself in GL order: surface
 * created, surface changed to the menu view's size, then one frame. Last, it prints the menu's
 * state.
 */
package com.fennetia.wall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: the launcher, then the menu it opens, with the GL thread's part done
 * here. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        StartLoaderActivity loader = Robolectric.buildActivity(StartLoaderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // This is null if the launcher has started nothing within the 500 ms just idled, and then
        // the print below throws.
        Intent intent = shadowOf(loader).getNextStartedActivity();
        System.out.println("Launcher opened " + intent.getComponent().getShortClassName());

        SprayPainterMenu menu = Robolectric.buildActivity(SprayPainterMenu.class, intent).setup().get();
        menu.onSurfaceCreated(null, null);
        menu.onSurfaceChanged(null, menu.menuView.getWidth(), menu.menuView.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(20);
        menu.onDrawFrame(null);

        System.out.println("Menu shown: " + menu.menuActive);
        for (int i = 0; i < menu.items.size(); i++) {
            System.out.println("  " + menu.labels.get(i) + " at y=" + menu.items.get(i).getY());
        }
    }
}
