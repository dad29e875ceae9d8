/*
 * Drives the game screen through GameHarness, which plays the GL thread's part, and checks
 * pausing, restarting, leaving, the free-spray file menu, ad showing and the return through
 * GameLoaderActivity. Each test saves a play mode and level in shared preferences, starts the
 * activity, and then steers it with taps, Back presses, dialog button clicks and menu items. After
 * each step the main looper is run so that posted work lands before the asserts. Work sent to the
 * GL thread is awaited with waitGl before wall canvases are compared. Canvases are copied with
 * snap before further painting so that later states can be matched pixel for pixel.
 */
package com.fennetia.wall;

import static com.fennetia.wall.GameHarness.SPRAY_X;
import static com.fennetia.wall.GameHarness.SPRAY_Y;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_BROWSE_FILES;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_LOAD_STW_FAILED;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_PAUSE;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_SAVE_SCREENSHOT;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_SAVE_STW;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_SAVE_STW_FAILED;
import static com.fennetia.wall.SprayPainterActivity.DIALOG_TUTORIAL_1;
import static com.fennetia.wall.SprayPainterActivity.FINAL_SCREEN;
import static com.fennetia.wall.SprayPainterActivity.IN_PAUSE;
import static com.fennetia.wall.SprayPainterActivity.NOGAME;
import static com.fennetia.wall.SprayPainterActivity.PLAYING;
import static com.fennetia.wall.SprayPainterActivity.SHOW_RESULT;
import static com.fennetia.wall.SprayPainterActivity.START_PENDING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.i;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pause, the free-spray file menu, ads, leaving and returning, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowTest {

    /**
     * A fresh folder for each test holds the .stw files, the stray text file and the screenshot,
     * so each listing starts from a known set.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by the helpers; start fills in its controller and activity.
     */
    private final GameHarness h = new GameHarness();
    /**
     * Set by h.start or startFree and read by dialog, menu, snap and hudShown, so those helpers
     * need a started game first.
     */
    private SprayPainterActivity game;

    /**
     * Runs after every test so that a true fill set by an ad test never reaches the next test.
     */
    @After
    public void noAdFill() {
        i.setFill(false);
    }

    /**
     * Walks one level from start to leaving: Back does nothing before play or on the result, but
     * during play it opens the pause dialog, whose buttons resume, reload the level, or go to
     * StartLoaderActivity.
     */
    @Test
    public void backPausesAndPauseDialogResumesRestartsOrLeaves() throws Exception {
        game = h.start(0, 0);
        // Level mode (play mode 0) builds no options menu, so the call returns false.
        assertFalse("file menu only in free mode", game.onCreateOptionsMenu(new RoboMenu(game)));
        game.onBackPressed();
        assertEquals("Back ignored while START_PENDING", START_PENDING, game.gameState);
        // The first tap leaves START_PENDING; the second, at (308, 12) on the 320 by 470 screen,
        // presses OK.
        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        h.tap(GameHarness.WIDTH - 12, 12); // OK: score the walls
        GameHarness.idle();
        assertEquals(SHOW_RESULT, game.gameState);
        game.onBackPressed();
        assertEquals("Back ignored on the result", SHOW_RESULT, game.gameState);
        // A null event is enough for the callback; waitGl lets the queued reload finish before
        // beginAndPaint taps again.
        new ScreenshotCallback(game).onEvent(null); // Repeat
        h.waitGl();
        // fresh is the canvas as it was before the stroke; it is compared with the canvas after
        // Restart below.
        Bitmap fresh = beginAndPaint();

        game.onBackPressed();
        assertEquals(IN_PAUSE, game.gameState);
        assertTrue(dialog(DIALOG_PAUSE).isShowing());
        // The HUD is hidden while paused and shown again on Resume, as read from the OK sprite's
        // visible flag.
        assertFalse(hudShown());
        click(dialog(DIALOG_PAUSE), R.id.btnResume);
        assertEquals(PLAYING, game.gameState);
        assertTrue(hudShown());
        assertFalse(dialog(DIALOG_PAUSE).isShowing());

        game.onBackPressed();
        dialog(DIALOG_PAUSE).findViewById(R.id.btnRestart).performClick();
        // Restart first drops to NOGAME and queues the reload on the GL thread; only after waitGl
        // is the level back in START_PENDING with the first tutorial shown again.
        assertEquals("stopped until the GL thread reloads", NOGAME, game.gameState);
        h.waitGl();
        assertEquals("level reloaded", START_PENDING, game.gameState);
        assertEquals("tutorial again", Integer.valueOf(DIALOG_TUTORIAL_1), shadowOf(game).getLastShownDialogId());
        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        // The tap that leaves START_PENDING comes first; after it, the canvas painted before
        // Restart must equal the unpainted copy.
        assertTrue("painted wall reset", fresh.sameAs(game.wallPanels[0].getCanvasBitmap()));

        game.onBackPressed();
        click(dialog(DIALOG_PAUSE), R.id.btnMenu);
        // Menu starts StartLoaderActivity and finishes the game screen.
        assertEquals(StartLoaderActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    /**
     * Free mode only: saves the walls to a chosen path, paints over them, loads them back through
     * the file browser, and then checks both failure dialogs and the JPEG screenshot.
     */
    @Test
    public void freeSprayFileMenuSavesLoadsAndScreenshots() throws Exception {
        File dir = tmp.newFolder("walls");
        File bad = new File(dir, "bad.stw");
        // bad.stw begins with -4, which the load must refuse; notes.txt should be hidden by the
        // .stw browser and is later used as a path component that no file can be created under.
        writeInts(bad, -4, 0);
        new File(dir, "notes.txt").createNewFile();
        startFree();
        RoboMenu menu = new RoboMenu(game);
        assertTrue(game.onCreateOptionsMenu(menu));
        // Three items, each chosen below by id: save, load and save screenshot.
        assertEquals(3, menu.size());
        beginAndPaint();
        // painted holds the walls as they are saved, to be matched after the load.
        Bitmap painted = snap();

        menu(R.id.mnuSave);
        EditText name = dialog(DIALOG_SAVE_STW).findViewById(R.id.edFileName);
        // The proposed name lies in a SprayTheWall folder and has four, two, two and then six
        // digits before .stw.
        assertTrue(name.getText().toString(), name.getText().toString()
                .matches(".*/SprayTheWall/\\d{4}-\\d{2}-\\d{2}-\\d{6}\\.stw"));
        File saved = new File(dir, "a.stw");
        name.setText(saved.getPath());
        click(dialog(DIALOG_SAVE_STW), R.id.btnOk);
        assertTrue(saved.length() > 0);
        // A second stroke after the save makes the canvas differ, so the later match proves that
        // the load replaced it.
        stroke();
        assertFalse(painted.sameAs(game.wallPanels[0].getCanvasBitmap()));

        menu(R.id.mnuLoad);
        ListView list = dialog(DIALOG_BROWSE_FILES).findViewById(R.id.lvFiles);
        // The browser is walked down one path component at a time; for example, /tmp/x/walls gives
        // clicks on tmp, x and walls, and each row must be listed where the previous click led.
        for (String part : dir.getPath().substring(1).split("/")) clickRow(list, part);
        // Only the parent row and the .stw files show; notes.txt is filtered out.
        assertEquals(Arrays.asList("..", "a.stw", "bad.stw"), names(game.fileSelectAdapter));
        clickRow(list, "a.stw");
        assertFalse(dialog(DIALOG_BROWSE_FILES).isShowing());
        // Picking a row closes the browser at once, but the load finishes on the GL thread, hence
        // waitGl.
        h.waitGl();
        assertTrue("load restores the saved walls", painted.sameAs(game.wallPanels[0].getCanvasBitmap()));

        menu(R.id.mnuLoad);
        clickRow(list, "bad.stw");
        h.waitGl();
        // The -4 at the start of bad.stw makes the load fail, and the dialog shows once the GL
        // thread has run.
        assertTrue("damaged file", dialog(DIALOG_LOAD_STW_FAILED).isShowing());

        menu(R.id.mnuSave);
        ((EditText) dialog(DIALOG_SAVE_STW).findViewById(R.id.edFileName)).setText(new File(dir, "notes.txt/x.stw").getPath());
        // notes.txt is a plain file, so notes.txt/x.stw cannot be written and the save-failed
        // dialog opens instead.
        click(dialog(DIALOG_SAVE_STW), R.id.btnOk);
        assertTrue("impossible path", dialog(DIALOG_SAVE_STW_FAILED).isShowing());

        menu(R.id.mnuSaveScreenshot);
        name = dialog(DIALOG_SAVE_SCREENSHOT).findViewById(R.id.edFileName);
        assertTrue(name.getText().toString().endsWith(".jpg"));
        File shot = new File(tmp.getRoot(), "shots/s.jpg");
        name.setText(shot.getPath());
        click(dialog(DIALOG_SAVE_SCREENSHOT), R.id.btnOk);
        // OK only marks the screenshot as pending; the next drawn frame captures the GL view and
        // clears the flag, so the file exists only after h.frame.
        assertTrue(game.screenshotPending);
        h.frame(20);
        assertFalse(game.screenshotPending);
        byte[] bytes = java.nio.file.Files.readAllBytes(shot.toPath());
        Bitmap jpg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(jpg);
        // The JPEG has the GL view's own width and height, so the capture covers the whole
        // surface.
        assertEquals(game.glView.getWidth(), jpg.getWidth());
        assertEquals(game.glView.getHeight(), jpg.getHeight());
    }

    /**
     * Level index 31 is the last level: the ad load made at start gets no fill and sets adPending,
     * and a later filled load then shows the ad. After passing and pressing Next, the shown ad is
     * closed while the game is stopped, and the return through GameLoaderActivity lands on the
     * final carousel.
     */
    @Test
    public void unfilledAdIsPendingAndShownOnLoadAndTheAdAfterTheLastLevelLeadsToTheCarousel() throws Exception {
        game = h.start(0, 31);
        SprayPainterApplication app = (SprayPainterApplication) game.getApplication();
        assertTrue("a load that got nothing", app.adPending);
        // The counting wrapper must be in place before the load below, or that ad's opening would
        // not be counted.
        int[] opened = countOpens(game.adMgr);
        i.setFill(true);
        game.adMgr.loadAd();
        // After the filled load, adPending is cleared and an AdActivity start is queued, which
        // startedAd reads.
        assertFalse(app.adPending);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, startedAd()).setup().get();
        assertEquals(1, opened[0]);
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        // Closing with Back finishes the ad screen, and the next ad is already loaded.
        assertTrue("closing loads the next ad", game.adMgr.isAdLoaded());

        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        h.waitGl();
        // Panel 0's target is drawn straight onto its canvas before OK is pressed.
        game.wallPanels[0].getCanvas().drawBitmap(game.wallPanels[0].getOverlayBitmap(), 0, 0, null); // a perfect copy
        h.tap(GameHarness.WIDTH - 12, 12); // OK: passed
        GameHarness.idle();
        new PlayLevelCallback(game).onEvent(null); // Next: saves 32
        // Next on the passed last level starts an ad, which is read here before the game is
        // paused.
        Intent shown = startedAd();
        // The game is paused before the ad activity is built and stopped while the ad shows.
        h.controller.pause();
        ad = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        assertEquals(2, opened[0]);
        h.controller.stop();
        // A touch-up on the ad finishes it; restarting the stopped game then starts
        // GameLoaderActivity instead of resuming in place.
        ad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(ad.isFinishing());
        h.controller.restart();
        GameLoaderActivity loader = Robolectric.buildActivity(GameLoaderActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // 500 ms lets the loader's delayed start of the game screen run; pausedWallsComeBack shows
        // that nothing has started at 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SprayPainterActivity after = Robolectric.buildActivity(SprayPainterActivity.class,
                shadowOf(loader).getNextStartedActivity()).setup().get();
        // A newly built activity needs the GL surface callbacks by hand, as h.start does.
        after.onSurfaceCreated(null, null);
        after.onSurfaceChanged(null, after.glView.getWidth(), after.glView.getHeight());
        GameHarness.idle();
        assertEquals("the closing carousel", FINAL_SCREEN, after.gameState);
        // h.tap acts on h.game, so the harness is pointed at the new activity before the tap.
        h.game = after;
        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        h.waitGl();
        assertEquals("starts over at level 1", 0, after.selectedLevel);
        assertEquals(START_PENDING, after.gameState);
    }

    /**
     * Pausing, stopping and restarting during play goes through GameLoaderActivity and keeps the
     * painted canvas.
     */
    @Test
    public void pausedWallsComeBackAfterRestartThroughGameLoader() throws Exception {
        game = h.start(0, 0);
        beginAndPaint();
        Bitmap painted = snap();
        ActivityController<SprayPainterActivity> c = h.controller;
        // restart after stop is where the game hands off to GameLoaderActivity and finishes
        // itself.
        c.pause().stop().restart();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameLoaderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());

        GameLoaderActivity loader = Robolectric.buildActivity(GameLoaderActivity.class, next).setup().get();
        // The loader waits: nothing has started after 400 ms, the game screen has started after
        // 500 ms, and the loader has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(loader).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SprayPainterActivity.class.getName(),
                shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loader.isFinishing());

        // The same activity object is resumed and given its surface again; after the start tap,
        // its canvas must equal the one painted before the pause.
        c.resume();
        game.onSurfaceCreated(null, null);
        game.onSurfaceChanged(null, game.glView.getWidth(), game.glView.getHeight());
        GameHarness.idle();
        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        assertTrue("kept canvas restored", painted.sameAs(game.wallPanels[0].getCanvasBitmap()));
    }

    /**
     * A name length of Integer.MAX_VALUE and a panel block size of -1 must each end in the
     * load-failed dialog with renderLock released.
     */
    @Test
    public void loadFileRefusesBlockSizesBelowZeroOrBeyondTheFile() throws Exception {
        startFree();
        File huge = tmp.newFile();
        writeInts(huge, Integer.MAX_VALUE, 0);
        File good = tmp.newFile();
        // A real save supplies three length-prefixed names, each an int length followed by that
        // many bytes.
        game.saveFile(good.getPath());
        File badPanel = tmp.newFile();
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(good));
             DataOutputStream out = new DataOutputStream(new FileOutputStream(badPanel))) {
            for (int j = 0; j < 3; j++) { // the three names, kept
                // readInt gives the length and readFully reads exactly that many bytes, and both
                // are copied unchanged.
                byte[] name = new byte[in.readInt()];
                in.readFully(name);
                out.writeInt(name.length);
                out.write(name);
            }
            out.writeInt(-1); // then a negative panel block
        }
        // After each load the main looper runs so that the failure dialog is shown, and renderLock
        // must not be held afterwards.
        for (File f : new File[] {huge, badPanel}) {
            game.loadFile(f.getPath());
            GameHarness.idle();
            assertTrue(dialog(DIALOG_LOAD_STW_FAILED).isShowing());
            assertFalse(game.renderLock.isLocked());
            // The dialog is dismissed so that the second file's failure must show it again rather
            // than leave it showing.
            dialog(DIALOG_LOAD_STW_FAILED).dismiss();
        }
    }

    /**
     * A .stw browser lists '..', then the folders, then the matching files, each group sorted;
     * clicking a folder row moves into it and '..' moves back.
     */
    @Test
    public void fileBrowserListsSortedFoldersThenMatchingFilesAndMovesDownAndUp() throws Exception {
        File root = tmp.getRoot();
        for (String d : new String[] {"beta", "Alpha"}) new File(root, d).mkdir();
        // beta/in.stw is created inside beta so that beta's listing can be checked next; notes.txt
        // is left out by the stw filter.
        for (String f : new String[] {"zed.stw", "a.stw", "notes.txt", "beta/in.stw"})
            new File(root, f).createNewFile();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        FileBrowserAdapter adapter = new FileBrowserAdapter(ctx, root.getPath(), "stw");
        // Folders come before files, Alpha before beta and a.stw before zed.stw.
        assertEquals(Arrays.asList("..", "Alpha", "beta", "a.stw", "zed.stw"), names(adapter));
        ListView list = new ListView(ctx);
        list.setAdapter(adapter);
        clickRow(list, "beta");
        assertEquals(root.getPath() + "/beta", adapter.getCurrentPath());
        assertEquals(Arrays.asList("..", "in.stw"), names(adapter));
        clickRow(list, "..");
        assertEquals(root.getPath(), adapter.getCurrentPath());

        // top is the first path component of the temporary folder, for example /tmp for
        // /tmp/junit1.
        String top = "/" + root.getPath().substring(1).split("/")[0];
        // With a null filter, navigateUp from a top-level folder reaches '/', whose listing has
        // that folder but no '..' row.
        FileBrowserAdapter up = new FileBrowserAdapter(ctx, top, null);
        up.navigateUp();
        assertEquals("/", up.getCurrentPath());
        assertTrue(names(up).contains(top.substring(1)));
        assertFalse("no '..' at the root", names(up).contains(".."));
    }

    /**
     * Built straight on the application with no game screen: a no-fill error sets adPending and
     * opens nothing, and a filled load made while nothing is pending keeps the ad loaded without
     * showing it.
     */
    @Test
    public void adPendingFlagIsSetOnFailureAndALoadedAdShowsOnlyWhenPending() {
        SprayPainterApplication app = (SprayPainterApplication) RuntimeEnvironment.getApplication();
        AdManager ads = new AdManager(app, null, "app", "unit", app, null);
        int[] opened = countOpens(ads);
        AdEventListener listener = new AdEventListener(ads);
        listener.a(i.ERROR_CODE_NO_FILL);
        assertTrue(app.adPending);
        assertEquals(0, opened[0]);

        app.setAdPending(false);
        i.setFill(true);
        ads.loadAd();
        assertEquals("loaded but not pending: kept", 0, opened[0]);
        assertTrue(ads.isAdLoaded());
        assertFalse(app.adPending);
    }

    // --- helpers ---

    /** Saves the wall, floor and ceiling choice as the free-spray set-up does, then starts free mode. */
    private void startFree() {
        // Free spray reads the wall, floor and ceiling asset paths from these keys; commit writes
        // them before start reads them.
        GameHarness.prefs().edit()
                .putString(GameHarness.key(R.string.SELECTED_WALL_PREFS), "walls/brick_new2_bg.jpg")
                .putString(GameHarness.key(R.string.SELECTED_FLOOR_PREFS), "floors/floor1_bg.jpg")
                .putString(GameHarness.key(R.string.SELECTED_CEIL_PREFS), "ceils/ceil4.jpg").commit();
        // Play mode 1 with level 0.
        game = h.start(1, 0);
    }

    private Dialog dialog(int id) {
        // Robolectric keeps each dialog by id, so the same object comes back after a dismiss; the
        // result is null if the dialog was never shown.
        return shadowOf(game).getDialogById(id);
    }

    private static void click(Dialog d, int id) {
        // performClick runs the handler at once, and idle then runs whatever it posted to the main
        // looper.
        d.findViewById(id).performClick();
        GameHarness.idle();
    }

    private void menu(int id) {
        // Selects the item by its id alone, then runs the main looper.
        game.onOptionsItemSelected(new RoboMenuItem(id));
        GameHarness.idle();
    }

    /** Leaves START_PENDING with a tap and sprays one stroke; returns the unpainted canvas. */
    private Bitmap beginAndPaint() throws InterruptedException {
        // waitGl after the tap lets the GL thread's start work finish before the canvas is copied.
        h.tap(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2);
        assertEquals(PLAYING, game.gameState);
        h.waitGl();
        Bitmap fresh = snap();
        stroke();
        assertFalse("stroke painted", fresh.sameAs(game.wallPanels[0].getCanvasBitmap()));
        return fresh;
    }

    private void stroke() {
        // Touches down on the spray stick at (230, 380), moves one pixel, and runs ten 20 ms
        // frames, so the spray paints over 200 ms of game time before the release.
        h.touch(MotionEvent.ACTION_DOWN, SPRAY_X, SPRAY_Y);
        h.touch(MotionEvent.ACTION_MOVE, SPRAY_X + 1, SPRAY_Y);
        for (int j = 0; j < 10; j++) h.frame(20);
        h.touch(MotionEvent.ACTION_UP, SPRAY_X + 1, SPRAY_Y);
    }

    private Bitmap snap() {
        // An immutable ARGB_8888 copy, so later painting on the live canvas bitmap leaves it
        // unchanged.
        return game.wallPanels[0].getCanvasBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    private boolean hudShown() throws ReflectiveOperationException {
        // okButton and Sprite.visible are private, so reflection reads the OK button's visible
        // flag as the HUD state.
        java.lang.reflect.Field ok = SprayPainterActivity.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        java.lang.reflect.Field visible = app.caption.Sprite.class.getDeclaredField("visible");
        visible.setAccessible(true);
        return visible.getBoolean(ok.get(game));
    }

    /** The ad screen that the game started. */
    private Intent startedAd() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call reads
        // the next started activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> names(FileBrowserAdapter adapter) {
        List<String> names = new ArrayList<>();
        // Rows are returned in adapter order, by FileEntry.fileName.
        for (int j = 0; j < adapter.getCount(); j++) names.add(((FileEntry) adapter.getItem(j)).fileName);
        return names;
    }

    /** Clicks the browser row with that name, as the list shows it. */
    private static void clickRow(ListView list, String name) {
        FileBrowserAdapter adapter = (FileBrowserAdapter) list.getAdapter();
        // The row is looked up by name so that tests never rely on positions; a missing name fails
        // with the full listing.
        int row = names(adapter).indexOf(name);
        assertTrue(name + " listed in " + names(adapter), row >= 0);
        // A new row view gets the click, which opens a folder row or picks a file row, as the
        // tests assert; idle then runs what the click posted.
        adapter.getView(row, null, list).performClick();
        GameHarness.idle();
    }

    private static void writeInts(File f, int... values) throws IOException {
        // Each value is written as four big-endian bytes, the layout that DataInputStream.readInt
        // reads back in the loadFile test.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            for (int v : values) out.writeInt(v);
        }
    }

    /** Puts a counting wrapper around the manager's own listener; the array holds the ads opened. */
    private static int[] countOpens(AdManager ads) {
        // A one-element array lets the anonymous class change the count that the caller reads.
        int[] opened = new int[1];
        AdEventListener real = new AdEventListener(ads);
        // Replaces the listener on interstitialAd; every call is forwarded to a new
        // AdEventListener over the same manager, and e() first adds one to the count.
        ads.interstitialAd.a(new b_2() {
            @Override public void a() { real.a(); }
            @Override public void a(int code) { real.a(code); }
            @Override public void d() { real.d(); }
            @Override public void e() { opened[0]++; real.e(); }
        });
        return opened;
    }
}
