package com.fennetia.wall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import app.caption.Sprite;
import app.caption.SpriteListener;
import app.caption.TextRenderer;
import app.caption.TextureSprite;
import app.caption.anim.Keyframe;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The main menu: the title and one label sprite per item, drawn over an empty jPCT world. A
 * touched item plays the title out and opens its dialog or screen; closing a dialog without a
 * choice brings the menu back through setState(0).
 */
public class SprayPainterMenu extends Activity implements GLSurfaceView.Renderer, DialogInterface.OnShowListener
{
    /**
     * Dialog ids for onCreateDialog; any other id gets no dialog.
     */
    static final int DIALOG_LEVELS = 1;
    static final int DIALOG_WALLS = 2;
    static final int DIALOG_FLOORS = 3;
    static final int DIALOG_CEILINGS = 4;
    static final int DIALOG_SETTINGS = 5;

    /**
     * Milliseconds for the title to come in or go out; setState(1) callers wait this long.
     */
    private static final int TRANSITION_TIME = 500;

    /**
     * Cleared whenever dialogs 1 to 4 are shown; read by their dismiss listeners.
     */
    int selectionState;
    /**
     * Gates touches; set only by setState(0), cleared on every surface rebuild.
     */
    boolean menuActive;
    /**
     * Shared by the UI thread (touches, setState) and the GL thread (surface rebuild, drawing).
     */
    ReentrantLock menuLock;
    Handler handler;
    /**
     * Null until the first surface change, which setState checks.
     */
    TextureSprite scene;
    GLSurfaceView menuView;

    AssetGalleryAdapter wallAdapter;
    AssetGalleryAdapter floorAdapter;
    AssetGalleryAdapter ceilingAdapter;
    Dialog settingsDialog;

    /**
     * The item sprites from top to bottom, and their labels in the same order. All of them are
     * shown while menuActive is set.
     */
    ArrayList<Sprite> items;
    ArrayList<String> labels;

    private LevelAdapter levelAdapter;

    private FrameBuffer frameBuffer;
    private World world;
    private boolean useLegacyGl;
    private long lastFrameTime;
    private Typeface fontFace;

    private KeyframeSet sceneIn;
    private KeyframeSet sceneOut;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The lock is fair, so the UI thread and the GL thread take turns acquiring it.
        menuLock = new ReentrantLock(true);
        handler = new Handler();
        items = new ArrayList<Sprite>();
        labels = new ArrayList<String>();

        wallAdapter = new AssetGalleryAdapter(this, "walls", "_bg.jpg");
        floorAdapter = new AssetGalleryAdapter(this, "floors", "_bg.jpg");
        ceilingAdapter = new AssetGalleryAdapter(this, "ceils", null);

        levelAdapter = new LevelAdapter(this);
        levelAdapter.setLevelCount(WallResources.levelXmls.length);
        levelAdapter.setItemClickListener(new StartLevelClickListener(this));

        menuView = new GLSurfaceView(this);

        // Like the game, the menu stays on GLES 1.x when the user chose GL 1.0 or the device
        // lacks GLES 2.0; that is why changing the setting closes the menu.
        useLegacyGl = getSettings().getBoolean(getString(R.string.ENABLE_GL10_PREFS), false) || !supportsGlEs20();

        // The client version and config chooser must be set before setRenderer, which
        // GLSurfaceView requires.
        if (!useLegacyGl)
        {
            menuView.setEGLContextClientVersion(2);
            menuView.setEGLConfigChooser(new ConfigChooser(this));
        }

        menuView.setRenderer(this);
        setContentView(menuView);
    }

    private boolean supportsGlEs20()
    {
        ActivityManager actMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = actMgr.getDeviceConfigurationInfo();

        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 is GLES 2.0.
        return (info.reqGlEsVersion >= 0x20000);
    }

    private SharedPreferences getSettings()
    {
        // Looked up by name, so every activity using the same name sees the same settings.
        return getApplicationContext().getSharedPreferences(getString(R.string.SHARED_PREFS_NAME), Context.MODE_PRIVATE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The GL thread must pause and resume with the activity; a resume may rebuild the surface.
        menuView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        menuView.onPause();
    }

    /**
     * 0 shows the items and plays the title in; 1 hides them and plays it out. The tasks that
     * call setState(1) wait the duration of the keyframes set here before opening a dialog.
     */
    final void setState(int state)
    {
        // Held so the GL thread never draws a half-switched menu.
        menuLock.lock();

        // Any state other than 0 hides the items.
        menuActive = (state == 0);

        for (Sprite item : items)
        {
            item.setVisible(menuActive);
        }

        // Before the surface is ready there is no title to move.
        if (scene != null)
        {
            Tween tween = scene.getTween();
            // Switching keyframe sets and activating restarts the tween from the set's start.
            tween.setKeyframes(menuActive ? sceneIn : sceneOut);
            tween.setActive(true);
        }

        menuLock.unlock();
    }

    /**
     * Level N is unlocked once level N-1 was passed: saveProgress stores the passed level's index
     * + 1, so one more level than that number is open. Scores are stored per 0-based level index.
     */
    final void updateLevelButtons()
    {
        SharedPreferences settings = getSettings();
        int levelCount = WallResources.levelXmls.length;
        // A stored 2 (level index 1 passed) opens 3 levels; nothing stored opens 1, capped at
        // levelCount below.
        int unlockedLevels = settings.getInt(getString(R.string.UNLOCKED_LEVELS_PREFS), 0) + 1;
        int[] scorePercents = new int[levelCount];

        for (int i = 0; i < levelCount; i++)
        {
            // The key is the LEVEL_SCORE string plus the index, e.g. the prefix plus "0"; unsaved
            // levels show 0.
            scorePercents[i] = settings.getInt(getString(R.string.LEVEL_SCORE) + Integer.toString(i), 0);
        }

        levelAdapter.setUnlockedLevels(Math.min(unlockedLevels, levelCount));
        levelAdapter.setScorePercents(scorePercents);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;

        switch (id)
        {
            case DIALOG_LEVELS:
            {
                dialog = new Dialog(this, R.style.TransparentDialog);
                dialog.setContentView(R.layout.menu_levels_dialog);

                GridView grid = dialog.findViewById(R.id.gvLevels);
                grid.setAdapter(levelAdapter);

                // Leaving the levels dialog in any way runs this listener.
                dialog.setOnDismissListener(new MenuDismissReloadListener(this));
                break;
            }
            case DIALOG_WALLS:
            {
                // Each gallery dialog brings its own choose, cancel and dismiss listeners.
                dialog = createGalleryDialog(R.string.choose_wall, wallAdapter, new WallSelectListener(this),
                        new CancelWallMenuListener(this), new MenuDismissRefreshListener(this));
                break;
            }
            case DIALOG_FLOORS:
            {
                dialog = createGalleryDialog(R.string.choose_floor, floorAdapter, new FloorSelectListener(this),
                        new DialogDismissClickListener(this), new MenuDismissListener(this));
                break;
            }
            case DIALOG_CEILINGS:
            {
                dialog = createGalleryDialog(R.string.choose_ceiling, ceilingAdapter, new CeilItemClickListener(this),
                        new CancelDialogListener(this), new MenuCloseListener(this));
                break;
            }
            case DIALOG_SETTINGS:
            {
                settingsDialog = new Dialog(this, R.style.TransparentDialog);
                settingsDialog.setContentView(R.layout.menu_settings_dialog);

                Button btnOk = settingsDialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new SaveSettingsListener(this));

                Button btnCancel = settingsDialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new DialogCancelListener(this));

                // Only its buttons bring the menu back, so Back may not close it.
                settingsDialog.setCancelable(false);
                // Returned before setOnShowListener, so showing settings never clears
                // selectionState.
                return settingsDialog;
            }
            default:
            {
                return null;
            }
        }

        // Dialogs 1 to 4 clear selectionState when shown; see onShow.
        dialog.setOnShowListener(this);
        return dialog;
    }

    private Dialog createGalleryDialog(int titleId, AssetGalleryAdapter adapter, AdapterView.OnItemClickListener selectListener,
            View.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener)
    {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.menu_gallery_dialog);

        TextView title = dialog.findViewById(R.id.edTitle);
        title.setText(titleId);

        Gallery gallery = dialog.findViewById(R.id.galAssets);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(selectListener);

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(cancelListener);

        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Dialogs 1-4 open with no choice made, so Back or Cancel on them brings the menu back through
     * their dismiss listeners. The flag is cleared when the show message arrives rather than in
     * onPrepareDialog: a gallery choice dismisses its dialog and opens the next at once, and the
     * closed dialog's dismiss listener, which the message queue runs first, must still see it.
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        selectionState = 0;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        switch (id)
        {
            case DIALOG_LEVELS:
            {
                // Recomputed on every opening, since progress may have changed since the dialog
                // was built.
                updateLevelButtons();
                levelAdapter.notifyDataSetChanged();
                break;
            }
            case DIALOG_SETTINGS:
            {
                SharedPreferences settings = getSettings();

                // The defaults are what each box shows before the setting was ever saved: SFX on,
                // the others off.
                CheckBox swap_check = dialog.findViewById(R.id.chkSwapControllers);
                swap_check.setChecked(settings.getBoolean(getString(R.string.SPRAY_JOY_LEFT_PREFS), false));

                CheckBox sfx_check = dialog.findViewById(R.id.chkEnableSfx);
                sfx_check.setChecked(settings.getBoolean(getString(R.string.ENABLE_SFX_PREFS), true));

                CheckBox scale_check = dialog.findViewById(R.id.chkScaleControllers);
                scale_check.setChecked(settings.getBoolean(getString(R.string.SCALE_CONTROLLERS), false));

                CheckBox use_gl10_check = dialog.findViewById(R.id.chkUseGL10);
                use_gl10_check.setChecked(settings.getBoolean(getString(R.string.ENABLE_GL10_PREFS), false));
                break;
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    /**
     * Rebuilds the frame buffer, the title and the items for the new size; the menu then comes in
     * from the UI thread, once RefreshMenuRunnable has read the saved progress.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        // Touches and setState on the UI thread must not see the half-built world or items.
        menuLock.lock();

        try
        {
            setupSurface(gl, w, h);
        }
        finally
        {
            menuLock.unlock();
        }

        // Runs on the UI thread after the lock is released; the menu stays hidden until then.
        handler.post(new RefreshMenuRunnable(this));
    }

    private void setupSurface(GL10 gl, int w, int h)
    {
        // Drops all textures, since Sprite.register keeps existing names and the titles and items
        // must be stored again at the new size.
        TextureManager.getInstance().flush();

        if (frameBuffer != null)
        {
            // The old buffer is released before it is replaced on every size change.
            frameBuffer.dispose();
        }

        if (useLegacyGl)
        {
            // The GLES 1.x buffer is built on the given GL10; the GLES 2.0 one takes only the
            // size.
            frameBuffer = new FrameBuffer(gl, w, h);
        }
        else
        {
            frameBuffer = new FrameBuffer(w, h);
        }

        world = new World();
        fontFace = Typeface.createFromAsset(getAssets(), "fonts/gushing_meadow.ttf");

        setupScene(w, h);
        setupItems(w, h);
        // Matches the hidden items from setupItems, so touches are ignored until setState(0).
        menuActive = false;
        // Reset so the first frame does not advance the tween by the time spent rebuilding.
        lastFrameTime = SystemClock.elapsedRealtime();
        frameBuffer.clear();
    }

    /**
     * The title stands centred at the top. It comes in from above the screen while growing to
     * full size and goes out the same way, hidden at the end.
     */
    private void setupScene(int w, int h)
    {
        // Limiting the width to w - 20 leaves 10 px on each side once centred.
        Bitmap textImage = renderLabel(getString(R.string.app_name), h / 8, 0xffffd200, w - 20);
        int y = h / 16;
        // With its top at minus its height, the title starts and ends just above the screen.
        int yAbove = -textImage.getHeight();

        sceneIn = buildSceneKeyframes(w, textImage.getWidth(), yAbove, y, 0.5f, 1.0f, 1.0f, Keyframe.EASE_OUT);
        // A visibility of -1 at the end hides the title once it is out.
        sceneOut = buildSceneKeyframes(w, textImage.getWidth(), y, yAbove, 1.0f, 0.5f, -1.0f, Keyframe.EASE_IN);

        scene = TextureSprite.create(textImage, "menuTitle");
        Tween tween = new Tween();
        scene.setTween(tween);
        // Puts the title at the start of its way in.
        tween.setKeyframes(sceneIn);
    }

    /**
     * Moves the title from y0 to y1 and scales it from scale0 to scale1 over TRANSITION_TIME,
     * keeping it centred; it stays visible until the end, where visibility1 (above 0 shows)
     * applies.
     */
    private KeyframeSet buildSceneKeyframes(int w, int imageWidth, int y0, int y1, float scale0, float scale1,
            float visibility1, int interpolation)
    {
        KeyframeSet frames = new KeyframeSet();

        // Centring at the current scale: w 800, image 600 and scale 0.5 give x 250.
        frames.addTranslation(createKeyframe(0, Keyframe.HOLD, (w - imageWidth * scale0) / 2.0f, y0, 0.0f));
        frames.addTranslation(createKeyframe(TRANSITION_TIME, interpolation, (w - imageWidth * scale1) / 2.0f, y1, 0.0f));

        frames.addScale(createKeyframe(0, Keyframe.HOLD, scale0, scale0, 1.0f));
        frames.addScale(createKeyframe(TRANSITION_TIME, interpolation, scale1, scale1, 1.0f));

        frames.addVisibility(createKeyframe(0, Keyframe.HOLD, 1.0f));
        // HOLD keeps visibility unchanged until TRANSITION_TIME, so the title hides only once it
        // has left.
        frames.addVisibility(createKeyframe(TRANSITION_TIME, Keyframe.HOLD, visibility1));

        return frames;
    }

    private static Keyframe createKeyframe(int time, int interpolation, float... values)
    {
        // Sized by the values given: three for translation and scale, one for visibility.
        Keyframe keyframe = new Keyframe(values.length);
        keyframe.time = time;
        keyframe.interpolation = interpolation;
        System.arraycopy(values, 0, keyframe.values, 0, values.length);

        return keyframe;
    }

    /**
     * One label sprite per item, stacked and centred below the title, each row an equal share of
     * the height left. They stay hidden until setState(0).
     */
    private void setupItems(int w, int h)
    {
        // labelIds and listeners must stay the same length and order; item i gets listeners[i].
        int[] labelIds = { R.string.menu_levels, R.string.menu_free_spray, R.string.menu_settings,
                R.string.menu_privacy, R.string.menu_more_apps, R.string.menu_exit };
        SpriteListener[] listeners = { new MenuDelayTask(this), new MenuSwitchTask(this), new MenuPlayTask(this),
                new PolicyClickListener(this), new DeveloperLinkListener(this), new FinishOnCallback(this) };

        // With h 700, rows start at 200 and six rows get 83 px each.
        int top = h * 2 / 7;
        int rowHeight = (h - top) / labelIds.length;

        items.clear();
        labels.clear();

        for (int i = 0; i < labelIds.length; i++)
        {
            String label = getString(labelIds[i]);
            // The text is 3/5 of the row, e.g. 49 px in an 83 px row.
            Bitmap textImage = renderLabel(label, rowHeight * 3 / 5, Color.WHITE, w - 20);

            // One texture name per index, stored again after every flush.
            Sprite item = Sprite.create(textImage, "menuItem" + i, world);
            // Centred across the screen and vertically within its own row.
            item.setPosition((w - textImage.getWidth()) / 2, top + i * rowHeight + (rowHeight - textImage.getHeight()) / 2);
            item.setOnClickListener(listeners[i]);
            item.setVisible(false);

            items.add(item);
            labels.add(label);
        }
    }

    /**
     * A label wider than maxWidth is rendered again at the size that fits.
     */
    private Bitmap renderLabel(String text, int textSize, int color, int maxWidth)
    {
        Bitmap textImage = TextRenderer.renderText(text, textSize, color, fontFace, 1.0f);

        if (textImage.getWidth() > maxWidth)
        {
            // Scaled down in proportion: size 60 at 1000 px wide with a 780 px limit gives size
            // 46.
            textImage = TextRenderer.renderText(text, textSize * maxWidth / textImage.getWidth(), color, fontFace, 1.0f);
        }

        return textImage;
    }

    /**
     * Like the game, drawing is throttled to at most one frame per 10 ms, and the title's tween
     * advances by all the time since the last frame drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        long time = SystemClock.elapsedRealtime();
        long elapsed = time - lastFrameTime;

        // lastFrameTime is kept, so skipped time is added to the next frame drawn.
        if (elapsed < 10)
        {
            return;
        }

        menuLock.lock();

        try
        {
            lastFrameTime = time;
            // Advanced under the lock, since setState switches the same tween from the UI thread.
            scene.advance((int) elapsed);

            frameBuffer.clear();
            world.renderScene(frameBuffer);
            world.draw(frameBuffer);
            // The title is blitted after the world, so it lies over the item sprites.
            scene.render(frameBuffer);
            frameBuffer.display();
        }
        finally
        {
            menuLock.unlock();
        }
    }

    /**
     * A touch goes to the items while the menu is shown; the first item hit takes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_DOWN counts, so a touch fires one item once and moves are ignored.
        if (menuActive && (event.getAction() == MotionEvent.ACTION_DOWN))
        {
            menuLock.lock();

            try
            {
                for (Sprite item : items)
                {
                    if (item.handleTouch((int) event.getX(), (int) event.getY()))
                    {
                        break;
                    }
                }
            }
            finally
            {
                menuLock.unlock();
            }

            // Consumed while the menu is shown, even when no item was hit.
            return true;
        }

        return super.onTouchEvent(event);
    }
}
