/*
 * Plays levels and free spray through the game screen, using GameHarness for the start, touches
 * and frames. It checks the room that is built, the tutorials, colour and size choice, both
 * sticks, the sound setting, scoring, the result buttons' tween and the final carousel. Private
 * fields are reached by reflection through f, which searches the class and then its superclasses,
 * and similarity calls computeSimilarity directly. A perfect wall is painted by drawing a panel's
 * target onto its canvas, and screen points assume a 320 by 470 screen. Frames advance the clock
 * by fixed steps, so timed animations reach known states.
 */
package com.fennetia.wall;

import static com.fennetia.wall.GameHarness.key;
import static com.fennetia.wall.GameHarness.prefs;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_FREE_HAND_TUTORIAL;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_TUTORIAL_1;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_TUTORIAL_4;
import static com.fennetia.wall.SprayPainterActivity.FINAL_SCREEN;
import static com.fennetia.wall.SprayPainterActivity.PLAYING;
import static com.fennetia.wall.SprayPainterActivity.SHOW_RESULT;
import static com.fennetia.wall.SprayPainterActivity.START_PENDING;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import app.caption.TextureSprite;
import app.caption.anim.Keyframe;
import com.threed.jpct.SimpleVector;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Game start, painting, result and result buttons, played through the game screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {

    /**
     * Each test builds a new activity through h.start.
     */
    private final GameHarness h = new GameHarness();

    /**
     * For level index 31, panels 0 to 3 carry targets and 4 and 5 carry none, panel 2 shows the
     * wood wall, and similarity is 85. Until the first touch the camera keeps turning; after it,
     * five frames leave direction x unchanged.
     */
    @Test
    public void levelStartBuildsRoomFromXmlAndIdlesUntilFirstTouch() throws Exception {
        SprayPainterActivity g = h.start(0, 31);
        for (int i = 0; i < 6; i++) assertEquals("target on panel " + i, i < 4, g.wallPanels[i].getOverlayBitmap() != null);
        assertTrue(asset("walls/wood1_bg.jpg").sameAs(g.wallPanels[2].getBaseBitmap()));
        assertEquals(85, ((WallConfig) f(g, "wallConfig")).getSimilarity());
        assertEquals(START_PENDING, g.gameState);
        SimpleVector d0 = camera(g).getDirection();
        frames(5, 20);
        assertNotEquals(d0.x, camera(g).getDirection().x, 1e-4);
        begin();
        SimpleVector d1 = camera(g).getDirection();
        frames(5, 20);
        assertEquals(d1.x, camera(g).getDirection().x, 1e-6);
        assertEquals(PLAYING, g.gameState);
    }

    @Test
    public void firstLevelShowsTutorialDialogsInTurn() {
        SprayPainterActivity g = h.start(0, 0);
        // The loop covers every id below DIALOG_TUTORIAL_4, pressing Next on each, and Finish then
        // closes the last dialog.
        for (int id = DIALOG_TUTORIAL_1; id < DIALOG_TUTORIAL_4; id++) {
            assertTrue("dialog " + id, id(g, id).isShowing());
            id(g, id).findViewById(R.id.btnNext).performClick();
            assertFalse(id(g, id).isShowing());
        }
        assertTrue(id(g, DIALOG_TUTORIAL_4).isShowing());
        id(g, DIALOG_TUTORIAL_4).findViewById(R.id.btnFinish).performClick();
        assertFalse(id(g, DIALOG_TUTORIAL_4).isShowing());
    }

    /**
     * Free mode puts the saved wall on panels 0 to 3, the floor on 4 and the ceiling on 5, with no
     * targets, and shows its tutorial only while the shown flag in prefs is unset.
     */
    @Test
    public void freeSprayUsesSavedChoiceAndShowsItsTutorialOnce() throws Exception {
        prefs().edit().putString(key(R.string.SELECTED_WALL_PREFS), "walls/wood1_bg.jpg")
                .putString(key(R.string.SELECTED_FLOOR_PREFS), "floors/floor2_bg.jpg")
                .putString(key(R.string.SELECTED_CEIL_PREFS), "ceils/ceil1.jpg").commit();
        SprayPainterActivity g = h.start(1, 0);
        for (int i = 0; i < 4; i++) assertTrue(asset("walls/wood1_bg.jpg").sameAs(g.wallPanels[i].getBaseBitmap()));
        assertTrue(asset("floors/floor2_bg.jpg").sameAs(g.wallPanels[4].getBaseBitmap()));
        assertTrue(asset("ceils/ceil1.jpg").sameAs(g.wallPanels[5].getBaseBitmap()));
        for (WallPanel p : g.wallPanels) assertNull(p.getOverlayBitmap());
        assertTrue(id(g, DIALOG_FREE_HAND_TUTORIAL).isShowing());
        // The shown flag is already saved while the dialog is open, before it is closed.
        assertTrue(prefs().getBoolean(key(R.string.FREE_HAND_TUTORIAL_SHOWED_PREFS), false));
        id(g, DIALOG_FREE_HAND_TUTORIAL).findViewById(R.id.btnClose).performClick();
        // Started again with the flag set, the tutorial dialog is never created, so getDialogById
        // returns null.
        h.controller.pause().stop().destroy();
        SprayPainterActivity again = h.start(1, 0);
        assertEquals(START_PENDING, again.gameState);
        assertNull(shadowOf(again).getDialogById(DIALOG_FREE_HAND_TUTORIAL));
    }

    @Test
    public void colourBarAndSizeToggleChooseWhatTheSprayPaintsUnderTheSight() throws Exception {
        SprayPainterActivity g = h.start(0, 0);
        begin();
        for (int i = 0; i < 9; i++) {
            // x = 8 + 27·i + 13 gives 21, 48, … 237 for i = 0 to 8, all at y = 21, and each tap
            // sets colorIndex to i.
            h.tap(8 + 27 * i + 13, 21); // each button of the colour bar
            assertEquals(i, g.colorIndex);
        }
        // 75 is the i = 2 tap again; the colour bar leaves the game PLAYING and plays wood_sfx.
        h.tap(62 + 13, 21); // blue
        GameHarness.idle();
        assertEquals(PLAYING, g.gameState);
        assertTrue(sounds(g).wasResourcePlayed(R.raw.wood_sfx));
        // A pixel of the blue spray image is the colour that each sprayed pixel must move toward.
        int blue = BitmapFactory.decodeResource(g.getResources(), R.raw.spray_blue).getPixel(8, 8);
        Rect big = spray(g, blue);
        // One tap on sizeButtons gives sizeIndex 1 with spriteOffset 5, and a second tap returns
        // to 0 and 8.
        tapSprite(f(g, "sizeButtons"));
        assertEquals(1, g.sizeIndex);
        assertEquals(5, g.spriteOffset);
        Rect small = spray(g, blue);
        assertTrue(sounds(g).wasResourcePlayed(R.raw.spraycan_sfx));
        // The small spray's changed box is narrower than the big one's and under 10 pixels wide.
        assertTrue(big.width() > small.width() && small.width() < 10);
        tapSprite(f(g, "sizeButtons"));
        assertEquals(0, g.sizeIndex);
        assertEquals(8, g.spriteOffset);
    }

    /**
     * Holding the right stick 40 pixels up turns the view without moving it; after the mode
     * toggle, the same hold moves the camera in a fixed direction to more than 100 units from the
     * centre but never past 120 on x or z.
     */
    @Test
    public void rightStickTurnsThenMovesInsideTheRoomAfterModeToggle() throws Exception {
        SprayPainterActivity g = h.start(0, 0);
        begin();
        SimpleVector d = camera(g).getDirection();
        holdRightStick(20);
        assertNotEquals(d.x, camera(g).getDirection().x, 1e-3);
        assertEquals(0, camera(g).getPosition().z, 1e-6);
        // a released stick outputs nothing: a new touch swiped past its range at once turns nothing
        d = camera(g).getDirection();
        // The touch goes from y 380 to 200 in a single move, and the y direction must stay
        // unchanged after 20 frames.
        h.touch(MotionEvent.ACTION_DOWN, 90, 380);
        h.touch(MotionEvent.ACTION_MOVE, 90, 200);
        frames(20, 20);
        h.touch(MotionEvent.ACTION_UP, 90, 200);
        assertEquals(d.y, camera(g).getDirection().y, 1e-6);
        tapSprite(f(g, "modeButtons"));
        GameHarness.idle();
        assertEquals("the mode toggle pressed OK", PLAYING, g.gameState);
        d = camera(g).getDirection();
        holdRightStick(400);
        SimpleVector p = camera(g).getPosition();
        assertEquals(d.x, camera(g).getDirection().x, 1e-6);
        assertTrue(p.x * p.x + p.z * p.z > 100 * 100);
        assertTrue(Math.abs(p.x) <= 120 && Math.abs(p.z) <= 120);
    }

    /**
     * With ENABLE_SFX off, neither the colour tap nor the spray plays a sound, and colorIndex 2
     * shows that the tap at (75, 21) still took effect.
     */
    @Test
    public void soundsOffSilenceSprayAndClicks() throws Exception {
        prefs().edit().putBoolean(key(R.string.ENABLE_SFX_PREFS), false).commit();
        SprayPainterActivity g = h.start(0, 0);
        begin();
        h.tap(62 + 13, 8 + 13);
        // Colour 0 skips the toward-the-colour check in spray.
        spray(g, 0);
        assertEquals(2, g.colorIndex);
        assertFalse(sounds(g).wasResourcePlayed(R.raw.wood_sfx));
        assertFalse(sounds(g).wasResourcePlayed(R.raw.spraycan_sfx));
    }

    /**
     * A fully painted level index 0 scores 100, unlocks 1 level and adds the result sprites to
     * hudEffects. The buttons tween in from scale 5, and Next then loads level index 1 with
     * similarity 41.
     */
    @Test
    public void matchedWallPassesSavesUnlocksPopsInResultAndNextLoadsLevel2() throws Exception {
        SprayPainterActivity g = h.start(0, 0);
        begin();
        paint(g.wallPanels[0], 256);
        pressOk(g);
        assertEquals(SHOW_RESULT, g.gameState);
        assertEquals(100, prefs().getInt(key(R.string.LEVEL_SCORE) + "0", -1));
        assertEquals(1, prefs().getInt(key(R.string.UNLOCKED_LEVELS_PREFS), -1));
        List<?> effects = (List<?>) f(g, "hudEffects");
        for (String s : new String[] {"score1", "score2", "finalResult", "menuButton", "repeatButton", "nextButton"})
            assertTrue(s, effects.contains(f(g, s)));
        TextureSprite menu = (TextureSprite) f(g, "menuButton"), next = (TextureSprite) f(g, "nextButton");
        float[] home = home(menu);
        // Tapped at Next's home before the tween is over, the tap hits nothing, so the result
        // stays.
        tapCentre(next, home(next));
        assertEquals("hidden Next took a touch", SHOW_RESULT, g.gameState);
        // After 30 frames of 20 ms the menu button is still hidden, at scale 5 and left of its
        // home; 400 ms later it is visible and between scale 5 and 1; 2.5 s after that it is at
        // scale 1 at home.
        frames(20, 30);
        assertFalse((Boolean) f(menu, "visible"));
        assertEquals(5f, (Float) f(menu, "scaleX"), 0);
        assertTrue((Integer) f(menu, "x") < home[0]);
        frames(20, 20);
        assertTrue((Boolean) f(menu, "visible"));
        float midScale = (Float) f(menu, "scaleX");
        assertTrue(midScale < 5 && midScale > 1);
        frames(100, 25);
        assertEquals(1f, (Float) f(menu, "scaleX"), 0);
        assertEquals((int) home[0], (int) (Integer) f(menu, "x"));
        assertEquals((int) home[1], (int) (Integer) f(menu, "y"));
        assertEquals(1f, (Float) f(f(g, "finalResult"), "scaleX"), 0);
        tapCentre(next, home(next));
        h.waitGl();
        assertEquals(1, g.selectedLevel);
        assertEquals(1, prefs().getInt(key(R.string.SELECTED_LEVEL_PREFS), -1));
        assertEquals(41, ((WallConfig) f(g, "wallConfig")).getSimilarity());
        assertEquals(START_PENDING, g.gameState);
        // Next is dropped from hudEffects when the new level loads.
        assertFalse(effects.contains(next));
    }

    /**
     * Progress saved in advance (3 unlocked, score 70) survives a poor result. Next stays hidden,
     * Repeat reloads the same level with a clean canvas, and Menu starts SprayPainterMenu and
     * finishes.
     */
    @Test
    public void failureKeepsHigherProgressRepeatRestartsCleanAndMenuOpensMenu() throws Exception {
        prefs().edit().putInt(key(R.string.UNLOCKED_LEVELS_PREFS), 3).putInt(key(R.string.LEVEL_SCORE) + "0", 70).commit();
        SprayPainterActivity g = h.start(0, 0);
        begin();
        Bitmap fresh = g.wallPanels[0].getCanvasBitmap().copy(Bitmap.Config.ARGB_8888, false);
        spray(g, 0);
        pressOk(g);
        assertEquals(SHOW_RESULT, g.gameState);
        assertEquals(3, prefs().getInt(key(R.string.UNLOCKED_LEVELS_PREFS), -1));
        assertEquals(70, prefs().getInt(key(R.string.LEVEL_SCORE) + "0", -1));
        TextureSprite repeat = (TextureSprite) f(g, "repeatButton");
        frames(100, 30);
        assertFalse("Next shown after a failure", (Boolean) f(f(g, "nextButton"), "visible"));
        tapCentre(repeat, home(repeat));
        h.waitGl();
        assertEquals(START_PENDING, g.gameState);
        assertEquals(0, g.selectedLevel);
        begin();
        // The canvas after Repeat equals the copy taken before the spray.
        assertTrue(fresh.sameAs(g.wallPanels[0].getCanvasBitmap()));
        pressOk(g);
        TextureSprite menu = (TextureSprite) f(g, "menuButton");
        frames(100, 20);
        tapCentre(menu, home(menu));
        assertEquals(SprayPainterMenu.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    /**
     * Level index 31 with all four targets painted: Next goes to FINAL_SCREEN with selectedLevel
     * 0. The carousel shows group 0's text, switches to group 1 after 11 s (110 frames of 100 ms)
     * and back after 11 s more, and a touch then starts level index 0 with similarity 40.
     */
    @Test
    public void nextAfterLastLevelShowsCarouselAndTouchStartsOverAtLevel1() throws Exception {
        SprayPainterActivity g = h.start(0, 31);
        begin();
        for (int i = 0; i < 4; i++) paint(g.wallPanels[i], 256);
        pressOk(g);
        TextureSprite next = (TextureSprite) f(g, "nextButton");
        frames(100, 30);
        tapCentre(next, home(next));
        h.waitGl();
        assertEquals(FINAL_SCREEN, g.gameState);
        assertEquals(0, g.selectedLevel);
        // The carousel's index names the group whose first item's text is visible.
        Object carousel = g.finalScreen;
        assertEquals(0, f(carousel, "index"));
        assertTrue(textVisible(carousel, 0) && !textVisible(carousel, 1));
        frames(100, 110);
        assertEquals(1, f(carousel, "index"));
        assertTrue(textVisible(carousel, 1) && !textVisible(carousel, 0));
        frames(100, 110);
        assertEquals(0, f(carousel, "index"));
        h.tap(160, 235);
        h.waitGl();
        assertEquals(START_PENDING, g.gameState);
        assertEquals(0, g.selectedLevel);
        assertEquals("saved level starts over too", 0, GameHarness.prefs().getInt(GameHarness.key(R.string.SELECTED_LEVEL_PREFS), -1));
        assertEquals(40, ((WallConfig) f(g, "wallConfig")).getSimilarity());
        assertTrue(id(g, DIALOG_TUTORIAL_1).isShowing());
        // Once the level restarts, the carousel text is hidden.
        assertFalse(textVisible(carousel, 0));
    }

    /**
     * Level index 9 has two targets, and similarity is their average: 0 untouched, 50 with one
     * matched, between 55 and 95 with the other half painted, and 100 with both.
     */
    @Test
    public void similarityAveragesTargetWallsFromUntouchedZeroToMatchedHundred() throws Exception {
        SprayPainterActivity g = h.start(0, 9);
        begin();
        List<WallPanel> targets = new ArrayList<>();
        for (WallPanel p : g.wallPanels) if (p.getOverlayBitmap() != null) targets.add(p);
        assertEquals(2, targets.size());
        assertEquals(0f, similarity(g), 0.01f);
        paint(targets.get(0), 256);
        assertEquals(50f, similarity(g), 0.01f);
        paint(targets.get(1), 128);
        float part = similarity(g);
        assertTrue(part > 55 && part < 95);
        paint(targets.get(1), 256);
        assertEquals(100f, similarity(g), 0.01f);
        // a floor target is neither scored nor counted
        Field floor = WallPanel.class.getDeclaredField("overlayBitmap");
        floor.setAccessible(true);
        floor.set(g.wallPanels[4], targets.get(0).getOverlayBitmap());
        assertEquals(100f, similarity(g), 0.01f);
    }

    // ---- helpers ----

    private void begin() throws InterruptedException {
        // (160, 235) is the screen centre; the tap leaves START_PENDING, and waitGl lets the GL
        // thread's start work finish.
        h.tap(160, 235);
        h.waitGl();
    }

    private void pressOk(SprayPainterActivity g) throws Exception {
        // The OK sprite's current x, y and size place the tap.
        tapSprite(f(g, "okButton"));
        GameHarness.idle();
    }

    /** Taps the centre of a HUD sprite (a Sprite, as laid out now). */
    private void tapSprite(Object s) throws Exception {
        h.tap((Integer) f(s, "x") + (Integer) f(s, "width") / 2, (Integer) f(s, "y") + (Integer) f(s, "height") / 2);
    }

    private void frames(int millis, int count) {
        // Each frame advances the clock by millis first, so count frames span count × millis of
        // game time.
        for (int i = 0; i < count; i++) h.frame(millis);
    }

    /** Holds the spray stick for ten frames; returns the box of changed pixels, each nearer to colour. */
    private Rect spray(SprayPainterActivity g, int colour) {
        // An immutable copy of panel 0 taken before the spray, compared pixel by pixel with the
        // live bitmap afterwards.
        Bitmap before = g.wallPanels[0].getCanvasBitmap().copy(Bitmap.Config.ARGB_8888, false);
        h.touch(MotionEvent.ACTION_DOWN, GameHarness.SPRAY_X, GameHarness.SPRAY_Y);
        h.touch(MotionEvent.ACTION_MOVE, GameHarness.SPRAY_X, GameHarness.SPRAY_Y + 1);
        frames(20, 10);
        h.touch(MotionEvent.ACTION_UP, GameHarness.SPRAY_X, GameHarness.SPRAY_Y + 1);
        Bitmap after = g.wallPanels[0].getCanvasBitmap();
        // right starts at -1, so the nothing-sprayed check fails when no pixel of the 256 by 256
        // canvas changed.
        Rect box = new Rect(256, 256, -1, -1);
        for (int y = 0; y < 256; y++)
            for (int x = 0; x < 256; x++) {
                int a = before.getPixel(x, y), b = after.getPixel(x, y);
                if (a == b) continue;
                box.union(x, y);
                // When a colour is given, each changed pixel must end closer to it, by summed
                // channel difference, than it started.
                if (colour != 0) assertTrue(distance(b, colour) < distance(a, colour));
            }
        assertTrue("nothing sprayed", box.right >= 0);
        return box;
    }

    private static int distance(int a, int b) {
        // Sums the red, green and blue differences and ignores alpha; for example, pure red to
        // pure blue gives 255 + 0 + 255 = 510.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private void holdRightStick(int count) {
        // Touches down at (90, 380), then moves 40 pixels up and holds for count frames of 20 ms.
        h.touch(MotionEvent.ACTION_DOWN, 90, 380);
        h.touch(MotionEvent.ACTION_MOVE, 90, 340);
        frames(20, count);
        h.touch(MotionEvent.ACTION_UP, 90, 340);
    }

    /** Paints the target into the left columns of the panel's canvas, as a perfect player would. */
    private static void paint(WallPanel panel, int columns) {
        Canvas c = panel.getCanvas();
        c.save();
        // Only the columns from 0 up to columns−1 of the 256-wide canvas get the target, so 256
        // covers the panel and 128 covers half.
        c.clipRect(0, 0, columns, 256);
        c.drawBitmap(panel.getOverlayBitmap(), 0, 0, null);
        c.restore();
    }

    private static float similarity(SprayPainterActivity g) throws Exception {
        // computeSimilarity is private and is called directly, without pressing OK, so the score
        // can be read between paints.
        Method m = SprayPainterActivity.class.getDeclaredMethod("computeSimilarity");
        m.setAccessible(true);
        return (Float) m.invoke(g);
    }

    /** The place a result sprite's tween ends at. */
    private static float[] home(TextureSprite s) {
        // The values of the last translation keyframe are x then y, the place where the sprite
        // settles.
        ArrayList<?> keys = s.getTween().getKeyframes().getTranslations();
        return ((Keyframe) keys.get(keys.size() - 1)).values;
    }

    private void tapCentre(TextureSprite s, float[] home) throws Exception {
        // The tap is placed at the home point plus half the image size, so it lands inside the
        // sprite once it has arrived and on an empty place while it is still away.
        h.tap(home[0] + (Integer) f(s, "imageWidth") / 2, home[1] + (Integer) f(s, "imageHeight") / 2);
    }

    private static boolean textVisible(Object carousel, int group) throws Exception {
        // The text sprite of the first item in the chosen group is read as that group's
        // visibility.
        Object slot = ((List<?>) f(((List<?>) f(carousel, "groups")).get(group), "items")).get(0);
        return (Boolean) f(f(slot, "text"), "visible");
    }

    private static com.threed.jpct.Camera camera(SprayPainterActivity g) throws Exception {
        // cameraController is read as a jPCT Camera for its direction and position.
        return (com.threed.jpct.Camera) f(g, "cameraController");
    }

    private static ShadowSoundPool sounds(SprayPainterActivity g) throws Exception {
        // Robolectric's shadow of the sound player's SoundPool records which resources were
        // played.
        return shadowOf((SoundPool) f(f(g, "soundPlayer"), "soundPool"));
    }

    private static Bitmap asset(String name) throws Exception {
        // Decodes the asset the same way the panels' base bitmaps are compared, so sameAs checks
        // pixel equality.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    private static android.app.Dialog id(SprayPainterActivity g, int id) {
        return shadowOf(g).getDialogById(id);
    }

    private static Object f(Object o, String name) throws Exception {
        // Searches the class and then each superclass, so inherited private fields such as
        // Sprite's visible are found on TextureSprite objects.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
