/*
 * Robolectric tests that drive the spray painter's start screen, menu activity and policy page
 * through real touches, clicks and looper time, then check what was shown, saved or started.
 * open() builds the menu and calls the GL surface callbacks and one onDrawFrame by hand on the
 * test thread, so the item sprites exist before any touch. touch() aims at an item's sprite, and
 * dialog() waits out the 500 ms transition and returns the dialog it opened. Results are checked
 * three ways: on the shared preferences reached through GameHarness, on the next activity the
 * shadow reports as started, and on whether the menu is finishing.
 */
package com.fennetia.wall;

import static com.fennetia.wall.SprayPainterMenu.DIALOG_CEILINGS;
import static com.fennetia.wall.SprayPainterMenu.DIALOG_FLOORS;
import static com.fennetia.wall.SprayPainterMenu.DIALOG_LEVELS;
import static com.fennetia.wall.SprayPainterMenu.DIALOG_SETTINGS;
import static com.fennetia.wall.SprayPainterMenu.DIALOG_WALLS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.caption.Sprite;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Indices into menu.items, in the order the label list is asserted: Levels, Free spray,
     * Settings, Privacy policy, More apps, Exit.
     */
    static final int LEVELS = 0, FREE = 1, SETTINGS = 2, PRIVACY = 3, MORE = 4, EXIT = 5;
    /**
     * BOXES and BOX_KEYS are parallel: the checkbox at BOXES[i] is saved under the preference key
     * BOX_KEYS[i], and boxes() and saved() compare arrays by that shared index.
     */
    static final int[] BOXES = { R.id.chkSwapControllers, R.id.chkEnableSfx, R.id.chkScaleControllers, R.id.chkUseGL10 };
    static final int[] BOX_KEYS = { R.string.SPRAY_JOY_LEFT_PREFS, R.string.ENABLE_SFX_PREFS, R.string.SCALE_CONTROLLERS,
            R.string.ENABLE_GL10_PREFS };

    SprayPainterMenu menu;

    static SharedPreferences prefs() { return GameHarness.prefs(); }

    static String key(int id) { return GameHarness.key(id); }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due;
     * idle(0) runs only what is already due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Opens the menu and does the GL thread's part until the items are shown. */
    SprayPainterMenu open() {
        menu = Robolectric.buildActivity(SprayPainterMenu.class).setup().get();
        // The GL callbacks take null for the GL and config arguments, and the surface size is
        // taken from menuView's layout.
        menu.onSurfaceCreated(null, null);
        menu.onSurfaceChanged(null, menu.menuView.getWidth(), menu.menuView.getHeight());
        // Posted work runs first, then 20 ms pass before the single frame is drawn that lays the
        // item sprites out.
        idle(0);
        SystemClock.sleep(20);
        menu.onDrawFrame(null);
        return menu;
    }

    boolean touch(int i) {
        Sprite item = menu.items.get(i);
        // x is fixed at 160 and y is the sprite's vertical centre, for example getY() 200 with
        // height 40 gives 220. The return value is whether the menu took the touch.
        return menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, item.getY() + item.getHeight() / 2, 0));
    }

    /** Touches an item and lets its transition play; returns the dialog it opened. */
    Dialog dialog(int item, int id) {
        touch(item);
        // 500 ms is the delay after which menuShowsItems...() sees the dialog appear.
        idle(500);
        Dialog d = shadowOf(menu).getDialogById(id);
        assertTrue(d.isShowing());
        return d;
    }

    /** Whether every item is shown (true), every one hidden (false); mixed fails. */
    boolean itemsShown() throws Exception {
        // The private visible flag is read by reflection. The loop fails at once if any item
        // differs from the first one, so a mixed state never returns.
        java.lang.reflect.Field f = Sprite.class.getDeclaredField("visible");
        f.setAccessible(true);
        boolean first = f.getBoolean(menu.items.get(0));
        for (Sprite s : menu.items) assertEquals(first, f.getBoolean(s));
        return first;
    }

    void assertMenuBack() throws Exception {
        // Runs any posted restore before menuActive and visibility are checked.
        idle(0);
        assertTrue(menu.menuActive);
        assertTrue(itemsShown());
    }

    Intent next(android.app.Activity a) { return shadowOf(a).getNextStartedActivity(); }

    void assertStartsGame() {
        assertEquals(GameLoaderActivity.class.getName(), next(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    static View row(Dialog levels, int i) {
        GridView grid = levels.findViewById(R.id.gvLevels);
        // A null convertView makes the adapter build and bind a fresh row, so the result shows its
        // binding alone and not a laid-out child.
        return grid.getAdapter().getView(i, null, grid);
    }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    /** Picks entry 1 of the gallery; returns the asset path it offered. */
    static String pick(Dialog d) {
        Gallery g = d.findViewById(R.id.galAssets);
        assertTrue(g.getAdapter().getCount() > 1);
        ImageView item = (ImageView) g.getAdapter().getView(1, null, g);
        assertNotNull(item.getDrawable());
        // The gallery must be at least as wide as one item's layout width.
        assertTrue("one whole item shows", g.getWidth() >= item.getLayoutParams().width);
        String path = (String) g.getAdapter().getItem(1);
        // Clicks position 1 with id 1; the saving and the next dialog happen on the looper, hence
        // idle(0).
        g.performItemClick(null, 1, 1);
        idle(0);
        return path;
    }

    @Test
    public void launcherShowsLoadingThenOpensMenuAfterHalfASecond() {
        long start = SystemClock.uptimeMillis();
        StartLoaderActivity loader = Robolectric.buildActivity(StartLoaderActivity.class).setup().get();
        ImageView image = (ImageView) ((android.view.ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Idles up to exactly 499 ms after start. For example, if setup took 30 ms the call idles
        // 469.
        idle(start + 499 - SystemClock.uptimeMillis()); // setup itself lets some time pass
        assertNull(next(loader));
        idle(1);
        // Exactly 500 ms after start the menu has been started and the loader is finishing.
        assertEquals(SprayPainterMenu.class.getName(), next(loader).getComponent().getClassName());
        assertTrue(loader.isFinishing());
    }

    @Test
    public void menuShowsItemsAndATouchPlaysTheTransitionBeforeItsDialog() throws Exception {
        open();
        assertEquals(Arrays.asList("Levels", "Free spray", "Settings", "Privacy policy", "More apps", "Exit"), menu.labels);
        assertTrue(menu.menuActive);
        assertTrue(itemsShown());
        // The touch is consumed and starts the transition: the menu turns inactive and every item
        // hides at once.
        assertTrue(touch(LEVELS));
        assertFalse(menu.menuActive);
        assertFalse(itemsShown());
        assertFalse(touch(EXIT)); // hidden items ignore touches during the transition
        assertFalse(menu.isFinishing());
        // The dialog is absent at 499 ms and showing at 500 ms.
        idle(499);
        assertNull(shadowOf(menu).getDialogById(DIALOG_LEVELS));
        idle(1);
        assertTrue(shadowOf(menu).getDialogById(DIALOG_LEVELS).isShowing());
    }

    @Test
    public void levelGridWithoutProgressOpensOnlyLevelOne() throws Exception {
        open();
        Dialog d = dialog(LEVELS, DIALOG_LEVELS);
        // 32 rows, one per level file.
        assertEquals(32, ((GridView) d.findViewById(R.id.gvLevels)).getAdapter().getCount());
        // Only row 0 carries a click listener, so a click on row 1 leaves the dialog open and
        // starts nothing.
        assertTrue(row(d, 0).hasOnClickListeners());
        assertFalse(row(d, 1).hasOnClickListeners());
        row(d, 1).performClick();
        idle(0);
        assertTrue(d.isShowing());
        assertNull(next(menu));
        // Cancelling the dialog must bring the active menu and its shown items back.
        d.cancel();
        assertMenuBack();
    }

    @Test
    public void levelGridShowsSavedProgressAndStartsAnUnlockedLevel() {
        // An unlocked count of 3 makes rows 0 to 3 clickable and row 4 locked. Scores are stored
        // under the LEVEL_SCORE key with the row index appended, for example key + "31".
        SharedPreferences.Editor e = prefs().edit().putInt(key(R.string.UNLOCKED_LEVELS_PREFS), 3);
        e.putInt(key(R.string.LEVEL_SCORE) + "0", 81).putInt(key(R.string.LEVEL_SCORE) + "31", 64).commit();
        open();
        Dialog d = dialog(LEVELS, DIALOG_LEVELS);
        assertTrue(row(d, 3).hasOnClickListeners());
        assertFalse(row(d, 4).hasOnClickListeners());
        assertEquals("1", text(row(d, 0), R.id.edLevel));
        assertEquals("81%", text(row(d, 0), R.id.edScore));
        // Row 1 has no saved score and shows 0%.
        assertEquals("0%", text(row(d, 1), R.id.edScore));
        assertEquals("64%", text(row(d, 31), R.id.edScore));
        row(d, 2).performClick();
        idle(0);
        // Level play is saved as mode 0 (free spray saves 1) together with the row index that was
        // clicked.
        assertEquals(0, prefs().getInt(key(R.string.PLAY_MODE_PREFS), -1));
        assertEquals(2, prefs().getInt(key(R.string.SELECTED_LEVEL_PREFS), -1));
        assertFalse(d.isShowing());
        assertStartsGame();
    }

    @Test
    public void galleriesSaveWallFloorCeilingAndStartFreeSpray() throws Exception {
        open();
        // Picking a wall opens the floor gallery, and a floor opens the ceiling gallery. The menu
        // stays inactive and hidden between them.
        String wall = pick(dialog(FREE, DIALOG_WALLS));
        assertFalse(menu.menuActive);
        assertFalse(itemsShown());
        String floor = pick(shadowOf(menu).getDialogById(DIALOG_FLOORS));
        String ceil = pick(shadowOf(menu).getDialogById(DIALOG_CEILINGS));
        assertEquals(wall, prefs().getString(key(R.string.SELECTED_WALL_PREFS), null));
        assertEquals(floor, prefs().getString(key(R.string.SELECTED_FLOOR_PREFS), null));
        assertEquals(ceil, prefs().getString(key(R.string.SELECTED_CEIL_PREFS), null));
        assertTrue(wall.startsWith("walls/") && floor.startsWith("floors/") && ceil.startsWith("ceils/"));
        assertEquals(1, prefs().getInt(key(R.string.PLAY_MODE_PREFS), -1));
        assertStartsGame();
    }

    @Test
    public void cancelOnEachGalleryBringsTheMenuBack() throws Exception {
        open();
        // Each pass cancels at one gallery: walls, then floors, then ceilings. The inner loop
        // picks through the earlier ones using chosen + 1, which holds only while the three dialog
        // ids are consecutive and ascending.
        for (int id = DIALOG_WALLS; id <= DIALOG_CEILINGS; id++) {
            Dialog d = dialog(FREE, DIALOG_WALLS);
            for (int chosen = DIALOG_WALLS; chosen < id; chosen++) {
                pick(d);
                d = shadowOf(menu).getDialogById(chosen + 1);
            }
            assertFalse(menu.menuActive);
            d.findViewById(R.id.btnCancel).performClick();
            assertFalse(d.isShowing());
            assertMenuBack();
        }
        // After three cancels no game has started and the menu is still alive.
        assertNull(next(menu));
        assertFalse(menu.isFinishing());
    }

    static boolean[] boxes(Dialog d) {
        // 4 is the length of BOXES.
        boolean[] b = new boolean[4];
        for (int i = 0; i < 4; i++) b[i] = ((CheckBox) d.findViewById(BOXES[i])).isChecked();
        return b;
    }

    static boolean[] saved() {
        boolean[] b = new boolean[4];
        // A key that was never written reads as false.
        for (int i = 0; i < 4; i++) b[i] = prefs().getBoolean(key(BOX_KEYS[i]), false);
        return b;
    }

    @Test
    public void settingsShowDefaultsAndOkSavesThemKeepingTheMenu() throws Exception {
        open();
        Dialog d = dialog(SETTINGS, DIALOG_SETTINGS);
        // With no saved values only the SFX box is checked.
        assertArrayEquals(new boolean[] { false, true, false, false }, boxes(d));
        // Toggles the first three boxes and leaves GL10 alone, so OK must save { true, false,
        // true, false }.
        for (int i = 0; i < 3; i++) d.findViewById(BOXES[i]).performClick();
        d.findViewById(R.id.btnOk).performClick();
        assertArrayEquals(new boolean[] { true, false, true, false }, saved());
        assertFalse(d.isShowing());
        assertFalse(menu.isFinishing());
        assertMenuBack();
    }

    @Test
    public void settingsShowSavedValuesAndAGl10ChangeClosesTheMenu() {
        // The GL10 key is left unset, so it reads back as false.
        prefs().edit().putBoolean(key(BOX_KEYS[0]), true).putBoolean(key(BOX_KEYS[1]), false)
                .putBoolean(key(BOX_KEYS[2]), true).commit();
        open();
        Dialog d = dialog(SETTINGS, DIALOG_SETTINGS);
        assertArrayEquals(new boolean[] { true, false, true, false }, boxes(d));
        // Turning GL10 on and pressing OK finishes the menu as well as saving.
        d.findViewById(R.id.chkUseGL10).performClick();
        d.findViewById(R.id.btnOk).performClick();
        assertArrayEquals(new boolean[] { true, false, true, true }, saved());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsPageAndCloses() throws Exception {
        open();
        touch(PRIVACY);
        Intent intent = next(menu);
        assertEquals(PolicyViewActivity.class.getName(), intent.getComponent().getClassName());
        PolicyViewActivity policy = Robolectric.buildActivity(PolicyViewActivity.class, intent).setup().get();
        WebView web = policy.findViewById(R.id.policyWebView);
        // The page is loaded from the bundled asset URL. Opening the asset directly throws if the
        // file is absent.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        policy.getAssets().open("privacy_policy.html").close();
        policy.findViewById(R.id.btnClosePolicy).performClick();
        assertTrue(policy.isFinishing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void moreAppsViewsTheDeveloperPage() {
        open();
        touch(MORE);
        Intent intent = next(menu);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent is checked by host and path only, not by its query.
        assertEquals("play.google.com", intent.getData().getHost());
        assertEquals("/store/apps/developer", intent.getData().getPath());
    }

    @Test
    public void exitClosesTheMenu() {
        open();
        touch(EXIT);
        assertTrue(menu.isFinishing());
    }

    /** The grid recycles rows on scrolling: a locked level must not keep an unlocked row's click listener. */
    @Test
    public void levelGridLocksARecycledRow() {
        open();
        Dialog d = dialog(LEVELS, DIALOG_LEVELS);
        GridView grid = d.findViewById(R.id.gvLevels);
        View open = grid.getAdapter().getView(0, null, grid);
        // Passing row 0 as convertView for row 20 imitates recycling. Row 20 is locked with no
        // progress, so it must take the locked text colour 0xff505050 and lose row 0's listener.
        View recycled = grid.getAdapter().getView(20, open, grid);
        assertEquals(0xff505050, ((TextView) recycled.findViewById(R.id.edLevel)).getCurrentTextColor());
        assertFalse(recycled.hasOnClickListeners());
    }
}
