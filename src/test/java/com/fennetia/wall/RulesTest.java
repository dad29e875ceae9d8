/*
 * Robolectric tests that check the game's rules on single objects, with no menu or activity
 * involved. The rules covered are WallConfig loading from level XMLs and from saved gallery
 * choices, keyframe tweens and KeyframeSet ordering, the Joystick's dead zone and travel,
 * WallPanel ray hits driven by CameraController, and TextCarousel group switching. Asset existence
 * is checked by opening each path through the application's AssetManager. In the carousel test the
 * tweens are advanced by hand through the tracks list the carousel shares with the test.
 */
package com.fennetia.wall;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.caption.Sprite;
import app.caption.TextCarousel;
import app.caption.anim.*;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/** The rules the game rests on: level files, saved rooms, tweens, sticks, ray hits, carousel. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The Robolectric application gives access to the app's assets and string resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void assertAsset(String path) {
        try {
            // Opening and closing is enough; any exception fails the test with the missing path.
            ctx.getAssets().open(path).close();
        } catch (Exception e) {
            fail("asset missing: " + path);
        }
    }

    private static ItemData[] walls(WallConfig c) {
        // The four walls in a fixed order; floor and ceiling are fetched separately.
        return new ItemData[] {c.getFrontWall(), c.getBackWall(), c.getLeftWall(), c.getRightWall()};
    }

    @Test
    public void levelNineReadsThresholdTargetsAndFolders() {
        WallConfig c = new WallConfig();
        // Index 8 is level nine, because levelXmls is zero-based.
        c.loadLayout(ctx, WallResources.levelXmls[8]);
        assertEquals(52, c.getSimilarity());
        assertTrue(c.getRightWall().hasTemplate);
        assertEquals("templates/bar_black.png", c.getRightWall().template);
        assertEquals("templates/square_blue.png", c.getFrontWall().template);
        assertFalse(c.getLeftWall().hasTemplate || c.getBackWall().hasTemplate);
        assertEquals("walls/wood1_bg.jpg", c.getRightWall().background);
        assertEquals("walls/wood1_bm.jpg", c.getRightWall().heightMap);
        assertTrue(c.getRightWall().hasHeightMap);
        assertEquals("floors/floor1_bg.jpg", c.getFloorWall().background);
        assertEquals("floors/floor1_bm.jpg", c.getFloorWall().heightMap);
        assertFalse(c.getFloorWall().hasTemplate || c.getCeilWall().hasTemplate);
        assertEquals("ceils/ceil4.jpg", c.getCeilWall().background);
        assertFalse("empty bmFile hides the ceiling map", c.getCeilWall().hasHeightMap);
    }

    @Test
    public void everyLevelLoadsWithTargetRisingThresholdAndExistingAssets() {
        // previous starts at 1, so level one needs a threshold of at least 1. Each later threshold
        // must be no lower than the one before it and at most 100.
        assertEquals(32, WallResources.levelXmls.length);
        int previous = 1;
        for (int n = 0; n < WallResources.levelXmls.length; n++) {
            WallConfig c = new WallConfig();
            c.loadLayout(ctx, WallResources.levelXmls[n]);
            String lvl = "level " + (n + 1);
            assertTrue(lvl + " threshold", c.getSimilarity() >= previous && c.getSimilarity() <= 100);
            previous = c.getSimilarity();
            boolean target = false;
            // At least one of the four walls must carry a template; floor and ceiling never do.
            for (ItemData w : walls(c)) target |= w.hasTemplate;
            assertTrue(lvl + " has no target", target);
            assertFalse(lvl, c.getFloorWall().hasTemplate || c.getCeilWall().hasTemplate);
            List<ItemData> all = new ArrayList<>(List.of(walls(c)));
            all.add(c.getFloorWall());
            all.add(c.getCeilWall());
            for (ItemData d : all) {
                assertAsset(d.background);
                // A background is always checked, but a height map or template only when its flag
                // is set.
                if (d.hasHeightMap) assertAsset(d.heightMap);
                if (d.hasTemplate) assertAsset(d.template);
            }
        }
    }

    @Test
    public void preferencesBuildTheSavedRoomAndADefaultOne() {
        // Mode 0 is MODE_PRIVATE; a separate file named rules_test keeps these values apart from
        // the menu tests.
        SharedPreferences p = ctx.getSharedPreferences("rules_test", 0);
        WallConfig def = new WallConfig();
        // def is loaded before anything is written, so it holds the defaults checked at the end.
        def.loadPreferences(p, ctx);
        // Values as the menu's galleries save them (folder + "/" + file).
        p.edit().putString(ctx.getString(R.string.SELECTED_WALL_PREFS), "walls/wood1_bg.jpg")
                .putString(ctx.getString(R.string.SELECTED_FLOOR_PREFS), "floors/floor2_bg.jpg")
                .putString(ctx.getString(R.string.SELECTED_CEIL_PREFS), "ceils/ceil1.jpg").commit();
        WallConfig c = new WallConfig();
        c.loadPreferences(p, ctx);
        for (ItemData w : walls(c)) {
            assertEquals("walls/wood1_bg.jpg", w.background);
            // The height map is derived by swapping _bg for _bm, for example walls/wood1_bg.jpg
            // gives walls/wood1_bm.jpg. The one saved wall is used for all four walls.
            assertEquals("walls/wood1_bm.jpg", w.heightMap);
            assertTrue(w.hasHeightMap);
            assertFalse(w.hasTemplate);
            assertAsset(w.background);
            assertAsset(w.heightMap);
        }
        assertEquals("floors/floor2_bg.jpg", c.getFloorWall().background);
        assertEquals("floors/floor2_bm.jpg", c.getFloorWall().heightMap);
        assertAsset(c.getFloorWall().heightMap);
        assertEquals("ceils/ceil1.jpg", c.getCeilWall().background);
        // A chosen ceiling still gets no height map and no template.
        assertFalse(c.getCeilWall().hasHeightMap || c.getCeilWall().hasTemplate);
        // Nothing saved: one wall pair shared by the four walls, a floor pair, a hidden ceiling.
        String bg = def.getFrontWall().background;
        assertTrue(bg, bg.endsWith("_bg.jpg"));
        for (ItemData w : walls(def)) {
            assertEquals(bg, w.background);
            assertEquals(bg.replace("_bg.jpg", "_bm.jpg"), w.heightMap);
            assertTrue(w.hasHeightMap && !w.hasTemplate);
        }
        assertTrue(def.getFloorWall().heightMap.endsWith("_bm.jpg"));
        assertFalse(def.getCeilWall().hasHeightMap);
    }

    // ---- Tween / KeyframeSet ----

    static class Rec implements AnimationTarget {
        /**
         * NaN until a translation arrives, so any check made before one is applied fails. Only the
         * x argument is recorded.
         */
        float x = Float.NaN;
        public void setScale(float x, float y, float z) {}
        public void setRotation(float a, float x, float y, float z) {}
        public void setTranslation(float x, float y, float z) { this.x = x; }
        public void setTint(float r, float g, float b, float a) {}
        public void setVisible(boolean s) {}
    }

    private static Keyframe key(int time, int mode, float v) {
        // Built with 3 values; only values[0] is set, which Rec reads back as x.
        Keyframe k = new Keyframe(3);
        k.time = time;
        k.interpolation = mode;
        k.values[0] = v;
        return k;
    }

    @Test
    public void tweenModesFinishOnceAndReset() {
        KeyframeSet set = new KeyframeSet();
        // A key's mode shapes the segment leading into it. Key 100 LINEAR runs 0 to 100, and key
        // 400 HOLD keeps 300 until time 400. Key 1400 OUT_AND_BACK goes to 500 at the midpoint 900
        // and returns to 400. The duration is 1400.
        set.addTranslation(key(0, Keyframe.HOLD, 0));
        set.addTranslation(key(100, Keyframe.LINEAR, 100));
        set.addTranslation(key(200, Keyframe.EASE_IN, 200));
        set.addTranslation(key(300, Keyframe.EASE_OUT, 300));
        set.addTranslation(key(400, Keyframe.HOLD, 400));
        set.addTranslation(key(1400, Keyframe.OUT_AND_BACK, 500));
        Tween t = new Tween();
        Rec r = new Rec();
        t.setKeyframes(set);
        t.setTarget(r);
        int[] fired = {0};
        // Counts finish callbacks.
        t.setListener(tw -> fired[0]++);
        t.setActive(true);
        // Time 50 in the LINEAR segment 0..100 from 0 to 100 gives 50.
        t.advance(50);
        assertEquals("LINEAR", 50f, r.x, 1e-3);
        t.advance(100); // midpoint of 100..200, eased in: a + (b-a)*t*t
        assertEquals("EASE_IN", 125f, r.x, 1e-3);
        t.advance(75); // a quarter into 200..300, eased out: a + (b-a)*t*(2-t)
        assertEquals("EASE_OUT", 243.75f, r.x, 1e-3);
        // Time 350 lies in 300..400, whose key is HOLD, so the value stays at 300.
        t.advance(125);
        assertEquals("HOLD keeps the previous value", 300f, r.x, 1e-3);
        t.advance(550); // OUT_AND_BACK midpoint: out at the target
        assertEquals("OUT_AND_BACK peak", 500f, r.x, 1e-3);
        t.advance(499); // 1 ms before its key: back at the start
        assertEquals("OUT_AND_BACK returns", 400f, r.x, 0.5);
        t.advance(1); // time == duration: not yet finished
        assertEquals(0, fired[0]);
        // Time 1401 passes the duration and fires the listener; the two further advances must not
        // fire it again.
        t.advance(1);
        t.advance(100);
        t.advance(100);
        assertEquals("finished exactly once", 1, fired[0]);
        r.x = -1;
        // x is set to -1 first so the assertion proves reset wrote the time-0 value.
        t.reset();
        assertEquals("reset applies the time-0 pose", 0f, r.x, 1e-6);
        t.advance(150);
        assertEquals("reset leaves it inactive", 0f, r.x, 1e-6);
        t.setActive(true);
        t.advance(50);
        assertEquals("restarts from 0", 50f, r.x, 1e-3);
    }

    @Test
    public void keyframeSetSortsStablyAndTracksDuration() {
        KeyframeSet set = new KeyframeSet();
        // a and b share time 100 and are added out of order. The expected list keeps a before b,
        // so equal times keep insertion order.
        Keyframe late = key(300, 1, 0), a = key(100, 1, 0), b = key(100, 1, 0), mid = key(200, 1, 0);
        set.addTranslation(late);
        set.addTranslation(a);
        set.addTranslation(mid);
        set.addTranslation(b);
        assertEquals(List.of(a, b, mid, late), set.getTranslations());
        // 300 is the largest translation time. The scale key at 500 raises the duration, and the
        // visibility key at 50 does not lower it.
        assertEquals(300, set.getDuration());
        set.addScale(key(500, 1, 0));
        set.addVisibility(key(50, 1, 0));
        assertEquals("largest time of any channel", 500, set.getDuration());
    }

    // ---- Joystick ----

    private static void touch(Joystick j, int action, int x, int y) {
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState); the event is recycled
        // once handled.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        j.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void joystickTakesInsideTouchesWithDeadZoneRangeAndReanchor() {
        // An 8x8 bitmap in a fresh World serves as the cursor sprite.
        Sprite cursor = Sprite.create(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "rules_cursor", new World());
        // radius 40, range 50 -> travel 50 - 40/2 = 30, centre (100, 100)
        Joystick j = new Joystick(cursor, 40, 50, 100, 100);
        // (150, 100) is 50 px from the centre, beyond the radius of 40, so the press is refused
        // and the pointer stays -1.
        touch(j, MotionEvent.ACTION_DOWN, 150, 100);
        assertEquals("outside the radius", -1, j.getPointerId());
        touch(j, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(0, j.getPointerId());
        // dx -21 and dy 21 give a distance of about 29.7 out of 30, a ratio of about 0.99, which
        // maps to (0.99 - 0.12) / 0.88 ≈ 0.988. Screen left yields a positive outX and screen down
        // a negative outY.
        touch(j, MotionEvent.ACTION_MOVE, 79, 121); // left and down, near the edge
        assertTrue(j.getOutX() > 0 && j.getOutY() < 0);
        assertEquals(1f, (float) Math.hypot(j.getOutX(), j.getOutY()), 0.05);
        // 3 px out of 30 gives a ratio of 0.1, inside the 0.12 dead zone, so both outputs are
        // exactly 0.
        touch(j, MotionEvent.ACTION_MOVE, 97, 100); // ratio 0.1 < 0.12
        assertEquals(0f, j.getOutX(), 0f);
        assertEquals(0f, j.getOutY(), 0f);
        touch(j, MotionEvent.ACTION_UP, 97, 100);
        assertEquals(-1, j.getPointerId());

        // The press point, 130, becomes the anchor, so moving to 100 covers the full 30 px of
        // travel.
        touch(j, MotionEvent.ACTION_DOWN, 130, 100);
        touch(j, MotionEvent.ACTION_MOVE, 100, 100); // full travel
        assertEquals(1f, j.getOutX(), 1e-4);
        // 40 px from anchor 130 exceeds the travel, so the anchor follows to 120 and the output is
        // held at 1.
        touch(j, MotionEvent.ACTION_MOVE, 90, 100); // beyond the travel: re-anchors
        assertEquals("never exceeds 1", 1f, j.getOutX(), 1e-4);
        touch(j, MotionEvent.ACTION_MOVE, 95, 100); // 5 px back from the new anchor
        // 95 is 25 px from anchor 120, which gives a ratio of 25/30 and an output of (0.833 -
        // 0.12) / 0.88 ≈ 0.811.
        assertEquals((25f / 30 - 0.12f) / 0.88f, j.getOutX(), 1e-3);
        touch(j, MotionEvent.ACTION_UP, 95, 100);
        assertEquals(-1, j.getPointerId());
    }

    // ---- Ray hit test on panel 0 ----

    private static WallPanel panelZero() {
        // A 254 by 254 square on z 0, split into two triangles and then moved to z 127.
        float[] pts = {-127, -127, 0, -127, 127, 0, 127, 127, 0, 127, -127, 0};
        Object3D o = new Object3D(pts, new float[] {0, 0, 0, 1, 1, 1, 1, 0}, new int[] {0, 1, 2, 0, 2, 3}, 0);
        o.translate(0, 0, 127);
        return new WallPanel(o, null, null, 256, 256, 1, 2, false);
    }

    private static VectorPair ray(SimpleVector from, SimpleVector dir) {
        VectorPair r = new VectorPair();
        r.origin = new SimpleVector(from);
        r.target = new SimpleVector(from);
        r.target.add(dir);
        return r;
    }

    @Test
    public void rayHitsPanelInsideOnlyAndFollowsTheCamera() {
        WallPanel p = panelZero();
        SimpleVector hit = new SimpleVector();
        // The expected hit has z 0 although the panel was moved to z 127.
        assertTrue(p.hitTest(ray(new SimpleVector(0, 40, 0), new SimpleVector(0, 0, 1)), hit));
        assertEquals(0f, hit.x, 1e-3);
        assertEquals(40f, hit.y, 1e-3);
        assertEquals(0f, hit.z, 1e-3);
        // x 200 lies beyond the panel's edge at 127, and a -z direction never reaches the plane.
        assertFalse("beside the panel", p.hitTest(ray(new SimpleVector(200, 40, 0), new SimpleVector(0, 0, 1)), hit));
        assertFalse("pointing away", p.hitTest(ray(new SimpleVector(0, 40, 0), new SimpleVector(0, 0, -1)), hit));

        CameraController cam = new CameraController();
        cam.setPosition(0, 0, 0);
        cam.setYaw(0f);
        // The yaw is applied through updateRotation before the direction is read. At yaw 0 the
        // camera looks along +z and hits x 0.
        cam.updateRotation(0);
        assertTrue(p.hitTest(ray(cam.getPosition(), cam.getDirection()), hit));
        assertEquals(0f, hit.x, 1e-3);
        cam.setYaw(0.3f); // a stick pushed left (outX > 0) raises the yaw
        cam.updateRotation(0);
        assertTrue(p.hitTest(ray(cam.getPosition(), cam.getDirection()), hit));
        // The panel is 127 away, so a yaw of 0.3 shifts the hit to -127 * tan(0.3) ≈ -39.2.
        assertEquals((float) (-127 * Math.tan(0.3)), hit.x, 0.05);
        assertEquals(0f, hit.y, 1e-3);
    }

    // ---- TextCarousel ----

    static class RecWorld extends World {
        /**
         * Records objects in the order they are added. assertShown reads them by index as A, B and
         * C, which relies on that order.
         */
        final List<Object3D> added = new ArrayList<>();
        @Override public void addObject(Object3D o) { added.add(o); super.addObject(o); }
    }

    /** Frames of 100 ms, each advancing every tween of the shared list. */
    private static void tick(List<Object> tracks, int millis) {
        // Whole 100 ms frames: 10200 gives 102 frames, and 150 would give 2. Iterating a copy
        // keeps the loop valid if an advance changes the shared list.
        for (int i = 0; i < millis; i += 100) {
            for (Object t : new ArrayList<>(tracks)) ((Tween) t).advance(100);
        }
    }

    private static void assertShown(RecWorld w, boolean a, boolean b, boolean c) {
        assertEquals(List.of(a, b, c), List.of(w.added.get(0).getVisibility(),
                w.added.get(1).getVisibility(), w.added.get(2).getVisibility()));
    }

    @Test
    public void carouselSwitchesGroupsWrapsAndStops() {
        DisplayMetrics m = new DisplayMetrics();
        m.widthPixels = 320;
        m.heightPixels = 470;
        RecWorld w = new RecWorld();
        ArrayList<Object> tracks = new ArrayList<>();
        // The tracks list is shared, so the test sees every tween the carousel registers or
        // removes.
        TextCarousel tc = new TextCarousel(m, new ReentrantLock(), tracks, Typeface.DEFAULT, w);
        tc.addGroup();
        tc.addGroup();
        // A and B go to group 0 and C to group 1.
        tc.addText("A", 0, 20);
        tc.addText("B", 0, 20);
        tc.addText("C", 1, 20);
        tc.buildAll();
        tc.start();
        // One tween per text is registered, and group 0 is shown first.
        assertEquals(3, tracks.size());
        assertShown(w, true, true, false);
        tick(tracks, 10200); // A's tween has ended (10001), B's, the last, runs to 10201
        assertShown(w, true, true, false);
        tick(tracks, 100);
        // At 10300 ms the carousel has switched to group 1 and only C is shown.
        assertShown(w, false, false, true);
        tick(tracks, 10000); // C's tween, started 100 ms in, passes 10001
        assertShown(w, true, true, false);
        // A second switch to C shows that the groups keep wrapping.
        tick(tracks, 10300);
        assertShown(w, false, false, true);
        tc.stop();
        // stop() empties the shared list, hides every text and leaves the carousel not running.
        assertTrue(tracks.isEmpty());
        assertShown(w, false, false, false);
        assertFalse(tc.isRunning());
    }
}
