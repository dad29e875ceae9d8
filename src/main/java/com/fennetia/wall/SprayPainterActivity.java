/*
 * Runs a room of six textured wall panels in 3D. The player aims a camera with two on-screen
 * joysticks and sprays translucent paint bitmaps onto the panel canvases. The result is scored by
 * how closely each canvas matches a target image built from the panel's base bitmap and its
 * overlay. onSurfaceChanged builds the frame buffer, scene, wall quads, spray bitmaps and HUD,
 * then starts a level; onDrawFrame advances tickers, moves the camera, stamps paint and renders,
 * all while holding renderLock. gameState is shared between the threads: NOGAME and BACKGROUND
 * stop drawing, START_PENDING waits for a tap, and PLAYING enables camera movement and spraying.
 * In playMode 1 the options menu saves and loads .stw files, which hold three background asset
 * names followed by one PNG per panel canvas.
 */
package com.fennetia.wall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.caption.Effect;
import app.caption.OptionBar;
import app.caption.ProgressBar;
import app.caption.Sprite;
import app.caption.TextCarousel;
import app.caption.TextRenderer;
import app.caption.TextureSprite;
import app.caption.ToggleButton;
import app.caption.hud.anim.HudWidget;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Keyframe;
import app.caption.anim.Ticker;
import app.caption.anim.Tween;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity is its own GLSurfaceView renderer, so onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame run on the GL thread, while lifecycle, dialog and touch callbacks run on the main
 * thread; renderLock and the volatile gameState are what the two sides share.
 */
public class SprayPainterActivity extends Activity implements GLSurfaceView.Renderer
{
    /**
     * Ids passed to showDialog. onCreateDialog builds the dialog for an id the first time it is
     * shown, and onPrepareDialog refreshes the two filename dialogs before every showing.
     */
    static final int DIALOG_PAUSE = 1;
    static final int DIALOG_SAVE_SCREENSHOT = 2;
    static final int DIALOG_TUTORIAL_1 = 3;
    static final int DIALOG_TUTORIAL_2 = 4;
    static final int DIALOG_TUTORIAL_3 = 5;
    static final int DIALOG_TUTORIAL_4 = 6;
    static final int DIALOG_SAVE_STW_FAILED = 7;
    static final int DIALOG_LOAD_STW_FAILED = 8;
    static final int DIALOG_SAVE_STW = 9;
    static final int DIALOG_BROWSE_FILES = 10;
    static final int DIALOG_FREE_HAND_TUTORIAL = 11;

    /**
     * Values of gameState. onDrawFrame draws nothing in NOGAME or BACKGROUND, onTouchEvent ignores
     * touches in NOGAME, and onBackPressed does nothing in NOGAME, START_PENDING or SHOW_RESULT.
     */
    static final int NOGAME = 0;
    static final int LEVEL_LOAD = 1;
    static final int START_PENDING = 2;
    static final int PLAYING = 3;
    static final int SHOW_RESULT = 4;
    static final int IN_PAUSE = 5;
    static final int BACKGROUND = 6;
    static final int FINAL_SCREEN = 7;

    AdManager adMgr;

    /**
     * First index into sprayBitmaps: 0 picks the full spray images and 1 the thumbnail images.
     */
    int sizeIndex;
    /**
     * 0 loads a level layout from WallResources.levelXmls, shows the OK button and offers no
     * options menu; 1 loads the layout from preferences and enables the save/load menu.
     */
    int playMode;

    /**
     * Subtracted from the canvas hit position in applySpray so the stamp is centred on the aim
     * point; onCreate sets it to 8.
     */
    int spriteOffset;

    private FrameBuffer frameBuffer;
    private World world;

    /**
     * elapsedRealtime of the last frame that onDrawFrame actually processed, in milliseconds.
     */
    private long lastFrameTime;

    GLSurfaceView glView;

    private RelativeLayout rootLayout;

    ProgressDialog progressDialog;
    Dialog filenameDialog;
    Dialog screenshotDialog;
    Dialog pauseDialog;

    /**
     * Maps a height-map asset path to the GL texture id it was uploaded under; loadWallPanels
     * clears it for each new layout.
     */
    private HashMap<String, Integer> textureIds;
    /**
     * Maps an asset path to its decoded bitmap, so walls that name the same background or template
     * share one bitmap.
     */
    private HashMap<String, Bitmap> bitmapCache;
    /**
     * Next texture id handed out by createWallPanel; loadWallPanels restarts it at 1.
     */
    private int nextTextureId;
    /**
     * Indexed [sizeIndex][colorIndex].
     */
    private Bitmap[][] sprayBitmaps;

    /**
     * Volatile because the GL thread reads it in onDrawFrame while main-thread callbacks write it.
     */
    volatile int gameState;

    /**
     * Six quads: indices 0 to 3 form the side walls and 4 and 5 sit at y = 127 and y = -127;
     * loadWallPanels pairs them with the front, right, back, left, floor and ceiling walls in that
     * order.
     */
    private Object3D[] wallObjects;
    private GLSLShader wallShader;
    private CameraController cameraController;

    /**
     * Surface height from onSurfaceChanged; setupHud uses it to place both joysticks 10 px above
     * the bottom edge.
     */
    private int viewHeight;

    /**
     * True only while the spray joystick alone is held; applySpray returns at once when it is
     * false.
     */
    private boolean spraying;

    /**
     * Built from the spray_joystick image. While it is held by itself it steers the camera and
     * sprays; it sits on the left side only when joyLeft is true.
     */
    private Joystick leftJoystick;
    /**
     * The other joystick steers the camera without spraying and cancels spraying while it is held.
     */
    private Joystick rightJoystick;

    /**
     * Widgets whose visibility setWidgetsVisible switches together; the result buttons are not in
     * it.
     */
    private ArrayList<HudWidget> hudElements;

    private DisplayMetrics metrics;

    /**
     * True selects the GL ES 1.x frame buffer built from the GL10 object and skips height-map
     * textures; false uses GL ES 2.0 with the bump shader.
     */
    private boolean useLegacyGl;

    /**
     * When set, setupHud enlarges both joystick images by 1.5.
     */
    private boolean scaleControllers;

    /**
     * Canvas bitmaps captured in onPause, one per panel; beginPlay puts them back when
     * restartPending is set.
     */
    private Bitmap[] savedBitmaps;

    /**
     * Index order is front, right, back, left, floor, ceiling, as built by loadWallPanels;
     * saveFile, loadFile and computeSimilarity depend on this order.
     */
    WallPanel[] wallPanels;

    /**
     * Display size in pixels from metrics, used for the screenshot bitmap size and for centring
     * the result texts.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Layout of the current room; it also supplies the similarity needed to pass and the
     * background names that saveFile writes.
     */
    private WallConfig wallConfig;

    private TextureSprite score1;
    private TextureSprite score2;

    int selectedLevel;
    int colorIndex = 0;

    private Sprite okButton;

    private SoundPlayer soundPlayer;

    private boolean joyLeft;

    private VectorPair viewRay = new VectorPair();
    private SimpleVector hitPoint = new SimpleVector();
    private Light light;

    /**
     * Fair lock (built with true) that guards tickers, hudEffects, wall panels and the world while
     * a frame is drawn; being reentrant, a thread that already holds it can lock it again.
     */
    ReentrantLock renderLock;
    private Paint paint = new Paint();

    /**
     * Scratch buffer of 64 colour buckets shared by computeColorIndex and isOpaqueBlock.
     */
    private short[] histogram = new short[64];

    private TextureSprite finalResult;
    private TextureSprite menuButton;

    private TextureSprite repeatButton;
    private TextureSprite nextButton;

    /**
     * Each entry is advanced by the elapsed milliseconds on every processed frame.
     */
    private ArrayList<Ticker> tickers;

    private ToggleButton modeButtons;
    /**
     * Drawn over the 3D scene in insertion order by renderEffects.
     */
    private LinkedList<Effect> hudEffects;
    TextCarousel finalScreen;

    /**
     * Set in onPrepareDialog to a timestamped path; saveScreenshot writes the JPEG to it.
     */
    String screenshotPath;

    FileBrowserAdapter fileSelectAdapter;

    Handler handler;

    /**
     * Set by onRestart. While true, loadWallPanels keeps the old panel bitmaps and beginPlay
     * restores savedBitmaps; showResult clears it.
     */
    private boolean restartPending = false;

    /**
     * Where startLevel puts the camera: 40 units along y from the room centre.
     */
    private SimpleVector startPosition;
    private OptionBar optionBar;
    private ProgressBar progressBar;
    int dialogType;

    /**
     * When true, the next drawn frame hides the widgets, renders, saves a screenshot, then shows
     * the widgets again.
     */
    boolean screenshotPending;

    private ToggleButton sizeButtons;
    private ImageView loadingView;

    /**
     * Reused in updateCamera to clamp the camera position without allocating each frame.
     */
    private SimpleVector cameraPosition = new SimpleVector();

    boolean needsRedraw = true;

    @Override
    protected Dialog onCreateDialog(int id)
    {
        dialogType = 1;
        Dialog dialog;
        // Some cases return their dialog at once and the others break to the shared return; either
        // way the result is the dialog kept for that id.
        switch (id)
        {
            case DIALOG_PAUSE:
            {
                // Kept in pauseDialog as well as returned.
                pauseDialog = createPauseDialog();
                return pauseDialog;
            }
            case DIALOG_SAVE_SCREENSHOT:
            {
                screenshotDialog = createSaveFilenameDialog();
                dialog = screenshotDialog;
                break;
            }
            case DIALOG_TUTORIAL_1:
            {
                dialog = new Dialog(this, R.style.TransparentDialog);
                dialog.setContentView(R.layout.tutorial1_dialog);

                Button btnNext = dialog.findViewById(R.id.btnNext);
				btnNext.setOnClickListener(new OpenWallMenuListener(this));
				
                Button btnSkip = dialog.findViewById(R.id.btnSkip);
				btnSkip.setOnClickListener(new CloseDialog3Listener(this));
                break;
            }
            case DIALOG_TUTORIAL_2:
            {
                dialog = new Dialog(this, R.style.TransparentDialog);
                dialog.setContentView(R.layout.tutorial2_dialog);

                Button btnNext = dialog.findViewById(R.id.btnNext);
				btnNext.setOnClickListener(new OpenDialog5Listener(this));
				
                Button btnSkip = dialog.findViewById(R.id.btnSkip);
				btnSkip.setOnClickListener(new CloseDialog4Listener(this));				
                break;
            }
            case DIALOG_TUTORIAL_3:
            {
                dialog = new Dialog(this, R.style.TransparentDialog);
                dialog.setContentView(R.layout.tutorial3_dialog);

                Button btnNext = dialog.findViewById(R.id.btnNext);
				btnNext.setOnClickListener(new OpenDialog6Listener(this));
				
                Button btnSkip = dialog.findViewById(R.id.btnSkip);
				btnSkip.setOnClickListener(new CloseDialog5Listener(this));	
                break;
            }
            case DIALOG_TUTORIAL_4:
            {
                dialog = new Dialog(this, R.style.TransparentDialog);
                dialog.setContentView(R.layout.tutorial4_dialog);

                Button btnFinish = dialog.findViewById(R.id.btnFinish);
				btnFinish.setOnClickListener(new CloseDialog6Listener(this));
                break;
            }
            case DIALOG_SAVE_STW_FAILED:
            {
                // Message dialogs take the text from resources and the fixed title "Error".
                return  createMessageDialog(getString(R.string.save_file_failed), "Error");
            }
            case DIALOG_LOAD_STW_FAILED:
            {
                return  createMessageDialog(getString(R.string.load_file_failed), "Error");
            }
            case DIALOG_SAVE_STW:
            {
                return  createFilenameDialog();
            }
            case DIALOG_BROWSE_FILES:
            {
                return createFileSelectDialog();
            }
            case DIALOG_FREE_HAND_TUTORIAL:
            {
                return createTutorialDialog();
            }
            // An id not listed here yields null.
            default:
            {
                dialog = null;
            }
        }

        return dialog;
    }

    /**
     * Builds the free-hand tutorial dialog with a single close button.
     */
    private Dialog createTutorialDialog()
	{
		Dialog dialog;
		dialog = new Dialog(this, R.style.TransparentDialog);
		dialog.setContentView(R.layout.free_hand_tutorial_dialog);

		Button btnClose = dialog.findViewById(R.id.btnClose);

		btnClose.setOnClickListener(new CloseDialog11Listener(this));

		return dialog;
	}

    /**
     * Decodes a raw resource; a decode that throws leaves null, and the stream is closed in every
     * case.
     */
    private Bitmap loadBitmap(int resource)
    {
        Bitmap bitmap = null;
        InputStream is = getResources().openRawResource(resource);

        try
        {
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (Exception ignored) {}
        finally
        {
            try
            {
                is.close();
            }
            catch (Exception ignored) {}
        }
        return bitmap;
    }

    /**
     * Sizes the result from the screen's dots per inch, not from the source image: the bitmap
     * becomes scale inches wide and tall. On a 320 dpi screen, scale 0.33 gives (int) 105.6 = 105
     * px per side; on 160 dpi, scale 0.5 gives 80 px.
     */
    private Bitmap loadScaledBitmap(int resource, float scale)
    {
        Bitmap tmp = null;
        InputStream is = getResources().openRawResource(resource);
        Bitmap bitmap = null;

        try
        {
            int width = (int) (metrics.xdpi * scale);
            int height = (int) (metrics.ydpi * scale);

            tmp = BitmapFactory.decodeStream(is);
            bitmap = Bitmap.createScaledBitmap(tmp, width, height, true);
        }
        catch (Exception ignored) {}
        finally
        {
            try
            {
                is.close();
            }
            catch (Exception ignored) {}
        }

        // The unscaled decode is released once the scaled copy exists.
        tmp.recycle();

        return bitmap;
    }

    /**
     * Reads an image from the app's assets; on failure the stack trace is printed and null is
     * returned.
     */
    private Bitmap loadAssetBitmap(String filename)
    {
        Bitmap bitmap = null;
        InputStream is = null;

        try
        {
            is = getAssets().open(filename);
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (Exception ignored) {}
            }
        }

        return bitmap;
    }

    /**
     * Builds a zoom-in animation: the sprite holds hidden at five times its size until delay, then
     * eases down to normal scale at (x1, y1) by delay + animDuration. The times are on the tween
     * clock, which tickers advance by elapsed milliseconds. Each Keyframe holds three values, but
     * only the first two are set.
     */
    private Tween buildTween(int w, int h, int x1, int y1, int delay, int animDuration)
    {
        KeyframeSet frames = new KeyframeSet();
        Tween tween = new Tween();

        Keyframe keyframe = new Keyframe(3);
        // start centered at five times the final size
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = 0;

        // Offsets the start so the enlarged image stays centred on the final rectangle: with w =
        // 100 and x1 = 200, x0 = 200 - (500 - 100) / 2 = 0.
        float x0 = x1 - (w * 5.0f - w) / 2.0f;
        float y0 = y1 - (h * 5.0f - h) / 2.0f;
        keyframe.values[0] = x0;
        keyframe.values[1] = y0;

        frames.addTranslation(keyframe);

        // hold position
        keyframe = new Keyframe(3);
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = delay;
        keyframe.values[0] = x0;
        keyframe.values[1] = y0;

        frames.addTranslation(keyframe);

        // move into place
        keyframe = new Keyframe(3);
        keyframe.interpolation = Keyframe.EASE_IN;
        keyframe.time = animDuration + delay;
        keyframe.values[0] = x1;
        keyframe.values[1] = y1;

        frames.addTranslation(keyframe);

        // start large
        keyframe = new Keyframe(3);
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = 0;
        keyframe.values[0] = 5.0f;
        keyframe.values[1] = 5.0f;

        frames.addScale(keyframe);

        // hold scale
        keyframe = new Keyframe(3);
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = delay;
        keyframe.values[0] = 5.0f;
        keyframe.values[1] = 5.0f;

        frames.addScale(keyframe);

        // shrink to normal scale
        keyframe = new Keyframe(3);
        keyframe.interpolation = Keyframe.EASE_IN;
        keyframe.time = animDuration + delay;
        keyframe.values[0] = 1.0f;
        keyframe.values[1] = 1.0f;

        frames.addScale(keyframe);

        // Visibility is -1 from time 0 and becomes 1 at delay, so nothing appears before the zoom
        // starts.
        keyframe = new Keyframe(1);
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = 0;
        keyframe.values[0] = -1.0f;

        frames.addVisibility(keyframe);

        keyframe = new Keyframe(1);
        keyframe.interpolation = Keyframe.HOLD;
        keyframe.time = delay;
        keyframe.values[0] = 1.0f;

        frames.addVisibility(keyframe);

        tween.setKeyframes(frames);

        return tween;
    }

    /**
     * Reads the vertex and fragment shader sources from two raw resources and builds a jPCT
     * GLSLShader from them; both streams are closed afterwards.
     */
    private GLSLShader loadShader(int vertexShaderId, int fragmentShaderId)
    {
        InputStream inVertex = getApplicationContext().getResources().openRawResource(vertexShaderId);
        String vertexShader = Loader.loadTextFile(inVertex);
        InputStream inFragment = getApplicationContext().getResources().openRawResource(fragmentShaderId);
        String fragmentShader = Loader.loadTextFile(inFragment);
        GLSLShader shader = new GLSLShader(vertexShader, fragmentShader);
        try
        {
            inVertex.close();
            inFragment.close();
        }
        catch(Exception ignored) {}

        return shader;
    }

    /**
     * Loads or reuses one wall's textures and bitmaps. An item with a height map on the GL 2.0
     * path gets its own GL texture on unit 1, cached per height map. Bitmaps are cached by asset
     * path, so panels that share an asset share the bitmap. Every panel also takes one more id
     * from nextTextureId.
     */
    private WallPanel createWallPanel(ItemData itemData, Object3D obj)
    {
        Bitmap overlayBitmap = null;
        Bitmap baseBitmap = null;
        int heightTextureId = -1;

        if (!useLegacyGl)
        {
            if (itemData.hasHeightMap)
            {
                if (textureIds.containsKey(itemData.heightMap))
                {
                    heightTextureId = textureIds.get(itemData.heightMap);
                }
                else
                {
                    // The height map is uploaded while texture unit 1 is active.
                    GLES10.glActiveTexture(GLES10.GL_TEXTURE1);

                    Bitmap textureMap = loadAssetBitmap(itemData.heightMap);

                    // The GL name comes from the nextTextureId counter, not from glGenTextures.
                    GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, nextTextureId);
                    heightTextureId = nextTextureId;
                    nextTextureId++;
                    GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, textureMap, 0 );
                    textureIds.put(itemData.heightMap, heightTextureId);
                }
            }
            else
            {
                // On the GL 2.0 path, a wall without a height map drops the bump shader from its
                // object.
                obj.setShader(null);
            }
        }

        if (itemData.hasTemplate)
        {
            if (bitmapCache.containsKey(itemData.template))
            {
                overlayBitmap = bitmapCache.get(itemData.template);
            }
            else
            {
                overlayBitmap = loadAssetBitmap(itemData.template);
                bitmapCache.put(itemData.template, overlayBitmap);
            }
        }

        if (bitmapCache.containsKey(itemData.background))
        {
            baseBitmap = bitmapCache.get(itemData.background);
        }
        else
        {
            baseBitmap = loadAssetBitmap(itemData.background);
            bitmapCache.put(itemData.background, baseBitmap);
        }

        // Each panel canvas is 256 by 256 pixels and takes the current nextTextureId; the id is
        // advanced only after the panel is built.
        WallPanel panel = new WallPanel(obj, baseBitmap, overlayBitmap, 256, 256, nextTextureId, heightTextureId, useLegacyGl);
        panel.resetCanvas(205);

        nextTextureId++;

        return panel;
    }

    /**
     * Returns the most frequent colour bucket in the 8x8 block whose top-left corner is (x, y), so
     * x + 7 and y + 7 must lie inside the bitmap. Each of the three low bytes is cut to 2 bits
     * with >> 6 and packed as third byte * 16 + middle byte * 4 + low byte. For pixel 0xff4080c0
     * that is (1 << 4) | (2 << 2) | 3 = 27. On a tie the lower bucket index wins, because only a
     * strictly larger count replaces the maximum.
     */
    private short computeColorIndex(Bitmap bitmap, int x, int y)
    {
        int rightEdge = x + 8;
        int bottomEdge = y + 8;

        // The histogram array is shared with isOpaqueBlock, so it must be cleared before each
        // block is counted.
        for (short i = 0; i < histogram.length; i++)
        {
            histogram[i] = 0;
        }

        for (int y1 = y; y1 < bottomEdge; y1++)
        {
            for (int x1 = x; x1 < rightEdge; x1++)
            {
                int pixel = bitmap.getPixel(x1, y1);
                short red = (short) (pixel & 0x0000ff);
                short green = (short) ((pixel & 0x00ff00) >> 8);
                short blue = (short) ((pixel & 0xff0000) >> 16);
                red >>= 6;
                green >>= 6;
                blue >>= 6;
                short index = (short)  ((blue << 4) | (green << 2) | red);
                histogram[index]++;
            }
        }

        short max = histogram[0];
        int maxIndex = 0;

        for (int i = 1; i < histogram.length; i++)
        {
            short val = histogram[i];
            if (val > max)
            {
                max = val;
                maxIndex = i;
            }
        }

        return (short) maxIndex;
    }

    /**
     * Counts the pixels in one 8x8 block of the overlay. Opaque pixels, whose alpha byte is 0xff,
     * go to opaqueCount; all others are counted into the 64-bucket histogram. It returns true when
     * that count is at least as large as the biggest colour bucket.
     */
    private boolean isOpaqueBlock(Bitmap bitmap, int x, int y)
    {
        int rightEdge = x + 8;
        int bottomEdge = y + 8;

        for (short i = 0; i < histogram.length; i++)
        {
            histogram[i] = 0;
        }

        int opaqueCount = 0;

        for (int y1 = y; y1 < bottomEdge; y1++)
        {
            for (int x1 = x; x1 < rightEdge; x1++)
            {
                int pixel = bitmap.getPixel(x1, y1);
                short red = (short) (pixel & 0x0000ff);
                short green = (short) ((pixel & 0x00ff00) >> 8);
                short blue = (short) ((pixel & 0xff0000) >> 16);
                red >>= 6;
                green >>= 6;
                blue >>= 6;

                short index = (short)  ((blue << 4) | (green << 2) | red);

                // 0xff000000 is a negative int literal, and it equals the masked value exactly
                // when the alpha byte is 0xff.
                int alpha = pixel & 0xff000000;
                if (alpha == 0xff000000)
                {
                    opaqueCount++;
                }
                else
                {
                    histogram[index]++;
                }
            }
        }

        short max = histogram[0];

        for (int i = 1; i < histogram.length; i++)
        {
            short val = histogram[i];
            if (val > max)
            {
                max = val;
            }
        }

        // Take 64 pixels where 40 are opaque and 24 translucent ones share one colour: 24 <= 40
        // gives true. A fully transparent block of one colour gives 64 > 0, so false; a fully
        // opaque block gives 0 <= 64, so true.
        return (max <= opaqueCount);
    }

    /**
     * Averages comparePanel over the panels that have an overlay. It shows the shared progress bar
     * while the comparison runs and hides it afterwards. Panels 4 and 5 are neither scored nor
     * counted.
     */
    private float computeSimilarity()
    {
        progressBar.setProgress(0);
        progressBar.setVisible(true);

        int gaugeIncrement;
        float similarity = 0;

        int panelCount = 0;

        for (int j = 0; j < wallPanels.length; j++)
        {
            if ((j != 5) && (j != 4) && (wallPanels[j].getOverlayBitmap() != null))
            {
                panelCount++;
            }
        }

        // Each scored panel gets an equal share of the bar: with 4 panels the increment is 25, so
        // panel i starts at i * 25.
        gaugeIncrement = 100 / panelCount;

        int panelIndex = 0;

        for (int j = 0; j < wallPanels.length; j++)
        {
            // panels 4 and 5 are not scored
            if ((j == 5) || (j == 4))
            {
                continue;
            }

            Bitmap overlay = wallPanels[j].getOverlayBitmap();

            if (overlay != null)
            {
                similarity += comparePanel(overlay, wallPanels[j].getBaseBitmap(), wallPanels[j].getCanvasBitmap(), progressBar, panelIndex * gaugeIncrement, panelCount);
                panelIndex++;
            }
        }

        progressBar.setVisible(false);
        // The result is a plain mean of the panel scores: 80, 60, 100 and 40 give 280 / 4 = 70.
        similarity /= panelCount;

        return similarity;
    }

    private float comparePanel(Bitmap overlay, Bitmap texture, Bitmap canvas, ProgressBar progressBar, int gaugePosition, int panelCount)
    {
        // Canvas can only draw into a mutable bitmap, so an immutable base is copied as ARGB_8888
        // first.
        if (!texture.isMutable())
        {
            texture = texture.copy(Bitmap.Config.ARGB_8888, true);
        }

        // the target image is the base texture with the overlay drawn on top
        Canvas bcanvas = new Canvas(texture);
        bcanvas.drawBitmap(overlay, 0, 0, null);

        // 32 by 32 blocks of 8 pixels cover the whole 256 by 256 canvas.
        int totalBlocks = 32 * 32;
        int opaqueBlocks = 0;
        int mismatchCount = 0;
        int offset = 0;
        int progressValue = 0;

        for (int blockRow = 0; blockRow < 32; blockRow++)
        {
            for (int blockCol = 0; blockCol < 32; blockCol++)
            {
                int y = blockRow * 8;
                int x = blockCol * 8;

                short targetColor = computeColorIndex(texture, x, y);
                short canvasColor = computeColorIndex(canvas, x, y);

                if (isOpaqueBlock(overlay, x, y))
                {
                    opaqueBlocks++;
                }

                // A mismatch is counted for every block whose dominant bucket differs, whether or
                // not isOpaqueBlock counted that block.
                if (targetColor != canvasColor)
                {
                    mismatchCount++;
                }

                offset++;

                // Progress within this panel is scaled down to its share of the bar: after 512 of
                // 1024 blocks the value is 50, so with 4 panels starting at 25 the bar shows 25 +
                // 50 / 4 = 37.
                int newProgressValue = (int) (((float) offset / (float) totalBlocks) * 100.0f);
                if (newProgressValue != progressValue)
                {
                    progressBar.setProgress(gaugePosition + (newProgressValue / panelCount));
                	progressValue = newProgressValue;
                }
            }
        }

        // Returns 0 when the mismatches outnumber the blocks counted by isOpaqueBlock.
        // Otherwise the score is the percentage of those blocks not used up by mismatches: 100
        // mismatches against 400 blocks gives (1 - 0.25) * 100 = 75.
        if (mismatchCount > opaqueBlocks)
        {
            return 0;
        }

        float similarity = 1.0f - ((float) mismatchCount / (float) opaqueBlocks);

        return similarity*100.0f;
    }

    /**
     * Builds an alert dialog with an icon, the message, an optional title and an OK button.
     */
    private Dialog createMessageDialog(String message, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setIcon(R.drawable.ic_alert);

		if (title != "")
		{
			builder.setTitle(title);
		}

		builder.setPositiveButton(R.string.ok, new DismissClickListener(this));

		return builder.create();
	}

	/**
	 * Pause dialog with menu, restart and resume buttons, plus a dismiss listener on the dialog
	 * itself.
	 */
	private Dialog createPauseDialog()
	{
		Dialog dialog = new Dialog(this, R.style.TransparentDialog);
		dialog.setContentView(R.layout.pause_dialog);

		dialog.setOnDismissListener(new DialogDismissListener(this));
		ImageView menuButton = dialog.findViewById(R.id.btnMenu);
		menuButton.setOnClickListener(new StartLoaderClickListener(this));

		ImageView restartButton = dialog.findViewById(R.id.btnRestart);
		restartButton.setOnClickListener(new ResetClickListener(this));

		ImageView resumeButton = dialog.findViewById(R.id.btnResume);
		resumeButton.setOnClickListener(new ModeClickListener(this));

		return dialog;
	}

	/**
	 * Dialog for saving a .stw file, kept in filenameDialog. onPrepareDialog fills its edFileName
	 * field with a fresh .stw path each time it is shown.
	 */
	private Dialog createFilenameDialog()
	{
		Dialog dialog = new Dialog(this, R.style.WindowTitleBackground);
		dialog.setContentView(R.layout.filename_dialog);

		filenameDialog = dialog;

		Button cancelButton = dialog.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelLevelClickListener(this));

		Button okButton = dialog.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new SaveClickListener(this));

		return dialog;
	}

	/**
	 * Uses the same layout as the .stw dialog but different listeners; onPrepareDialog fills it
	 * with a .jpg path.
	 */
	private Dialog createSaveFilenameDialog()
	{
		Dialog dialog = new Dialog(this, R.style.WindowTitleBackground);
		dialog.setContentView(R.layout.filename_dialog);

		Button cancelButton = dialog.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new ConfirmClickListener(this));

		Button okButton = dialog.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new SaveNameClickListener(this));

		return dialog;
	}

	/**
	 * The adapter is built with the root path "/" and "stw", and its selection callback is set
	 * after it is attached to the list.
	 */
	private Dialog createFileSelectDialog()
	{
		Dialog dialog = new Dialog(this, R.style.TransparentDialog);
		dialog.setContentView(R.layout.fileselect_dialog);

		ListView directoryView = dialog.findViewById(R.id.lvFiles);

		fileSelectAdapter = new FileBrowserAdapter(this, "/", "stw");
		directoryView.setAdapter(fileSelectAdapter);
		fileSelectAdapter.setSelectionCallback(new FileSelectHandler(this));

		return dialog;
	}

    /**
     * Loads both sizes for every colour. The loop runs over sprayFullImages' length, so
     * sprayThumbImages needs at least that many entries.
     */
    private void loadSprayBitmaps()
    {
        sprayBitmaps = new Bitmap[2][];
        sprayBitmaps[0] = new Bitmap[WallResources.sprayFullImages.length];
        sprayBitmaps[1] = new Bitmap[WallResources.sprayFullImages.length];

        for (int i = 0; i < WallResources.sprayFullImages.length; i++)
        {
            sprayBitmaps[0][i] = loadBitmap(WallResources.sprayFullImages[i]);
            sprayBitmaps[1][i] = loadBitmap(WallResources.sprayThumbImages[i]);
        }
    }

    /**
     * Creates every HUD widget: both joysticks, the centred sight, the OK button, the colour
     * option bar, the mode and size toggles, the progress bar and the three result buttons. It
     * needs world and viewHeight to be set first.
     */
    private void setupHud()
    {
        Bitmap tmp;

        // These scales are in inches (see loadScaledBitmap). Screens with density below 1 shrink
        // them, and scaleControllers enlarges them, so density 0.75 with scaling gives an outer
        // scale of 1.0 * 0.75 * 1.5 = 1.125.
        float outerJoyscale = 1.0f;
        float innerJoyscale = 0.5f;

        float density = metrics.density;

        if (density < 1.0f)
        {
            outerJoyscale *= density;
            innerJoyscale *= density;
        }

        if (scaleControllers)
        {
            outerJoyscale *= 1.5f;
            innerJoyscale *= 1.5f;
        }

        int centerX;
        int centerY;

        Joystick joystick;
        Bitmap outerJoyImage = loadScaledBitmap(R.drawable.joystick_outer, outerJoyscale);
        Bitmap innerJoyImage = loadScaledBitmap(R.drawable.spray_joystick, innerJoyscale);
        int innerRadius = innerJoyImage.getWidth() / 2;
        int outerRadius = outerJoyImage.getWidth() / 2;

        // The spray joystick's centre sits 10 px plus one outer radius in from the chosen side
        // edge and from the bottom.
        if (joyLeft)
        {
            centerX = 10 + outerRadius;
        }
        else
        {
            centerX = metrics.widthPixels - 10 - outerRadius;
        }

        centerY = viewHeight - 10 - outerRadius;

        Sprite joy = Sprite.create(innerJoyImage, "inner_joy", world);
        joy.setAnchor(7);
        joystick = new Joystick(joy, innerRadius, outerRadius, centerX, centerY);
        leftJoystick = joystick;

        Sprite outerJoy = Sprite.create(outerJoyImage, "outer_joy", world);
        outerJoy.setPosition(centerX - outerRadius, centerY - outerRadius);
        outerJoy.setAnchor(7);

        hudElements.add(joy);
        hudElements.add(outerJoy);


        // The move joystick takes the opposite side at the same height.
        if (!joyLeft)
        {
            centerX = 10 + outerRadius;
            centerY = viewHeight - outerRadius - 10;
        }
        else
        {
            centerX = metrics.widthPixels - 10 - outerRadius;
            centerY = viewHeight - outerRadius - 10;
        }

        // Top-left corner of the move joystick's outer ring.
        int h = centerY - outerRadius;
        int w = centerX - outerRadius;


        // The move joystick reuses innerRadius from the spray image. This holds because
        // loadScaledBitmap gives the same size to any image at the same scale.
        tmp = loadScaledBitmap(R.drawable.joystick_inner, innerJoyscale);

        Sprite moveInnerJoy = Sprite.create(tmp, "move_inner_joy", world);
        moveInnerJoy.setAnchor(7);

        rightJoystick = new Joystick(moveInnerJoy, innerRadius, outerRadius, centerX, centerY);
        tmp = loadScaledBitmap(R.drawable.joystick_outer, outerJoyscale);
        Sprite moveOuterJoy = Sprite.create(tmp, "outer_joy", world);
        moveOuterJoy.setPosition(w, h);
        moveOuterJoy.setAnchor(7);

        hudElements.add(moveInnerJoy);
        hudElements.add(moveOuterJoy);

        Bitmap sightImage = loadBitmap(R.drawable.cel);

        int cursorW = sightImage.getWidth() / 2;
        int cursorH = sightImage.getHeight() / 2;

        Sprite sight = Sprite.create(sightImage, "sight", world);
        sight.setAnchor(7);
        // The sight is centred on the display using half its bitmap size.
        sight.setPosition((metrics.widthPixels / 2) - cursorW, (metrics.heightPixels / 2) - cursorH);

        hudElements.add(sight);

        // The OK button sits at the top right. Only level mode adds it to hudElements; in playMode
        // 1 it is hidden but still receives touches in handleSprayButtons.
        Bitmap okImage = loadScaledBitmap(R.drawable.ok_btn, 0.33f);
        okButton = Sprite.create(okImage, "ok_btn", world);
        okButton.setAnchor(16);
        okButton.setPosition(metrics.widthPixels - 10 - okImage.getWidth(), 10);
        okButton.setOnClickListener(new ActivityPostListener(this));

        if (playMode == 0)
        {
            hudElements.add(okButton);
        }
        else
        {
            okButton.setVisible(false);
        }

        Bitmap buttonBitmap = loadScaledBitmap(WallResources.colorButtons[0], 0.33f);
        int barHeight = buttonBitmap.getHeight();
        int margin = 10;
        int barGap = 8;
        // The option bar fills the top row left of the OK button, less the gap and margin.
        int barWidth = screenWidth - okButton.getWidth() - barGap - margin;

        optionBar = new OptionBar(barGap, barGap, buttonBitmap.getWidth(), barHeight, barWidth);
        optionBar.setOnChangeListener(new SprayStateListener(this));

        String filename;
        Sprite colorButton;

        // Each colour becomes an option whose value is its index i; colorNames is read at the same
        // index, so it needs at least as many entries as colorButtons.
        for (int i = 0; i < WallResources.colorButtons.length; i++)
        {
            tmp = loadScaledBitmap(WallResources.colorButtons[i], 0.33f);
            filename = WallResources.colorNames[i];
            colorButton = Sprite.create(tmp, filename, world);
            colorButton.setAnchor(8);
            optionBar.addOption(colorButton, filename, i);
        }

        optionBar.build();
        tickers.add(optionBar);
        hudElements.add(optionBar);

        // Registers both textures under names that the ToggleButton then uses. The toggle is sized
        // from tmp, which by now holds the mode_move bitmap.
        tmp = loadScaledBitmap(R.drawable.push_btn_rotate, 0.33f);
        Sprite.register(tmp, "mode_rotate", world);
        tmp = loadScaledBitmap(R.drawable.push_btn_move, 0.33f);
        Sprite.register(tmp, "mode_move", world);

        modeButtons = new ToggleButton(tmp.getWidth(), tmp.getHeight(), "mode_rotate", "mode_move", world);
        modeButtons.setPosition(metrics.widthPixels - margin - modeButtons.getWidth(), okButton.getY() + okButton.getHeight() + 20);
        modeButtons.setAnchor(16);

        hudElements.add(modeButtons);

        tmp = loadScaledBitmap(R.drawable.push_btn_size_big, 0.33f);
        Sprite.register(tmp, "big_spray", world);
        tmp = loadScaledBitmap(R.drawable.push_btn_size_small, 0.33f);
        Sprite.register(tmp, "small_spray", world);

        sizeButtons = new ToggleButton(tmp.getWidth(), tmp.getHeight(), "big_spray", "small_spray", world);
        // The size toggle sits under the option bar.
        sizeButtons.setPosition(barGap, margin + 8 + optionBar.getHeight());
        sizeButtons.setAnchor(16);
        sizeButtons.setOnToggleListener(new ModeChangeListener(this));

        hudElements.add(sizeButtons);

        tmp = loadBitmap(R.raw.progress_bar);
        Texture progressBarTex = new Texture(tmp, true);
        // The bar is a tenth of the screen tall, with its top two thirds of the way down; on a
        // 1280 px screen that is 128 px tall at y = 1280 - 426 = 854.
        int progressBarHeight = metrics.heightPixels / 10;

        TextureManager.getInstance().addTexture("progress_bar", progressBarTex);
        progressBar = new ProgressBar(margin, metrics.heightPixels - (metrics.heightPixels / 3), metrics.widthPixels - (2 * margin), progressBarHeight, "progress_bar", world);
        progressBar.setVisible(false);

        // The result buttons are created here but stay out of hudElements; only showResult lays
        // them out and makes them visible.
        menuButton = TextureSprite.create(loadScaledBitmap(R.drawable.menu_btn, 0.33f), "btnMenu");
        menuButton.setOnClickListener(new ToMenuListener(this));

        repeatButton = TextureSprite.create(loadScaledBitmap(R.drawable.repeat_btn, 0.33f), "btnRepeat");
        repeatButton.setOnClickListener(new ScreenshotCallback(this));

        nextButton = TextureSprite.create(loadScaledBitmap(R.drawable.next_btn, 0.33f), "btnNext");
        nextButton.setOnClickListener(new PlayLevelCallback(this));
    }

    /**
     * Builds a new World on every surface setup, with one light placed above the centre and low
     * ambient light. The camera starts with the wide FOV 3.2 for the intro spin, and beginPlay
     * narrows it to 2.0.
     */
    private void setupScene()
    {
        SimpleVector sun;

        world = new World();

        sun = new SimpleVector();

        light = new Light(world);
        light.setIntensity(220.0f, 220.0f, 220.0f);
        sun.x = 0.0f;
        sun.y = 20.0f;
        sun.z = 0.0f;

        light.setPosition(sun);
        world.setAmbientLight(25, 25, 25);

        cameraController = new CameraController();
        world.setCameraTo(cameraController);
        cameraController.rotateY(1);
        cameraController.rotateX(1);
        cameraController.setPosition(0, 0, 0);
        cameraController.setFOVLimits(0.1f, 5);
        cameraController.setFOV(3.2f);
    }

    /**
     * Registers sixteen 32x32 placeholder textures named "wallTex0" to "wallTex15", which
     * createWallObjects looks up by name. A temporary plane at z = 100 shows each of them once and
     * is removed afterwards.
     */
    private void preloadTextures()
    {
        float[] texture = { 0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f };
        float[] points = {-127, -127, 0, -127, +127, 0, 127, 127, 0, 127, -127, 0};
        int[] tface = {0, 1, 2, 0, 2, 3};
        TextureManager textureManager = TextureManager.getInstance();

        Object3D backPlane = new Object3D(points, texture, tface, TextureManager.getInstance().getTextureID("wallTex0"));
        backPlane.setCulling(false);
        backPlane.setLighting(0);
        backPlane.calcNormals();
        backPlane.translate(0, 0, 100);
        backPlane.build();
        world.addObject(backPlane);

        Texture tex;
        String id;
        TextureInfo textureInfo;

        // render every wall texture once so it gets uploaded
        for (int i = 0; i < 16; i++)
        {
            tex = new Texture(32, 32);
            id = "wallTex" + Integer.toString(i);
            textureManager.addTexture(id, tex);
            textureInfo = new TextureInfo(textureManager.getTextureID(id));
            backPlane.setTexture(textureInfo);
            world.renderScene(frameBuffer);
            world.draw(frameBuffer);
        }

        world.removeObject(backPlane);
    }

    private void createWallObjects()
    {
        int[] tface;
        float[] points;
        float[] texture;

        GLSLShader shader = null;

        // One square from -127 to 127 in the XY plane at z = 0, drawn as two triangles (0,1,2) and
        // (0,2,3) with a texture corner on each vertex; all six walls share these arrays.
        points = new float[12];
        points[0] = -127;
        points[1] = -127;
        points[2] = 0;
        points[3] = -127;
        points[4] = 127;
        points[5] = 0;
        points[6] = 127;
        points[7] = 127;
        points[8] = 0;
        points[9] = 127;
        points[10] = -127;
        points[11] = 0;

        texture = new float[8];
        texture[0] = 0;
        texture[1] = 0;
        texture[2] = 0;
        texture[3] = 1;
        texture[4] = 1;
        texture[5] = 1;
        texture[6] = 1;
        texture[7] = 0;

        tface = new int[6];
        tface[0] = 0;
        tface[1] = 1;
        tface[2] = 2;
        tface[3] = 0;
        tface[4] = 2;
        tface[5] = 3;

        wallObjects = new Object3D[6];
        shader = loadShader(R.raw.bump_vp, R.raw.bump_fp);
        wallShader = shader;

        float sinVal;
        float cosVal;

        // Side walls go 127 units out at 90-degree steps and are turned to face the centre. For i
        // = 0 the offset is (0, 0, 127); for i = 1, sin = 1 and cos is about 0, giving (127, 0, 0)
        // with a quarter-turn about y. Together they form a 254-unit box around the origin.
        for (int i = 0; i < 4; i++)
        {
            wallObjects[i] = new Object3D(points, texture, tface, TextureManager.getInstance().getTextureID("wallTex" + Integer.toString(i)));
            wallObjects[i].setCulling(false);
            wallObjects[i].setLighting(0);
            wallObjects[i].calcNormals();

            double angle = ((double) i) * (Math.PI / 2.0f);
            sinVal = (float) Math.sin(angle);
            cosVal = (float) Math.cos(angle);
            wallObjects[i].translate(sinVal * 127.0f, 0, cosVal * 127.0f);
            wallObjects[i].rotateY(i * (float) (Math.PI / 2.0f));
            wallObjects[i].setShader(shader);
            wallObjects[i].build();
        }

        int idx;

        // Walls 4 and 5 sit at y = 127 and y = -127 and are tilted a quarter-turn about x in
        // opposite directions.
        idx = 4;

        wallObjects[idx] = new Object3D(points, texture, tface, TextureManager.getInstance().getTextureID("wallTex" + Integer.toString(idx)));
        wallObjects[idx].setCulling(false);
        wallObjects[idx].setLighting(0);
        wallObjects[idx].calcNormals();
        wallObjects[idx].translate(0, 127, 0);
        wallObjects[idx].rotateX((float) (Math.PI / 2.0f));
        wallObjects[idx].setShader(shader);
        wallObjects[idx].build();

        idx = 5;

        wallObjects[idx] = new Object3D(points, texture, tface, TextureManager.getInstance().getTextureID("wallTex" + Integer.toString(idx)));
        wallObjects[idx].setCulling(false);
        wallObjects[idx].setLighting(0);
        wallObjects[idx].calcNormals();
        wallObjects[idx].translate(0, -127, 0);
        wallObjects[idx].rotateX((float) -(Math.PI / 2.0f));
        wallObjects[idx].setShader(shader);
        wallObjects[idx].build();

        world.addObjects(wallObjects);
    }

    /**
     * In move mode (modeButtons checked) the camera moves along its axes and is then clamped to
     * ±120 in x and z, 7 units inside the walls at ±127; for example, x = 130 becomes 120. y is
     * not clamped. Otherwise only the rotation is updated.
     */
    private void updateCamera()
    {
        if (modeButtons.isChecked())
        {
            boolean constrain = false;
            cameraController.moveAlongAxes(1);
            cameraController.getPosition(cameraPosition);
            if (cameraPosition.x > 120)
            {
                constrain = true;
                cameraPosition.x = 120;
            }
            if (cameraPosition.x < -120)
            {
                constrain = true;
                cameraPosition.x = -120;
            }
            if (cameraPosition.z > 120)
            {
                constrain = true;
                cameraPosition.z = 120;
            }
            if (cameraPosition.z < -120)
            {
                constrain = true;
                cameraPosition.z = -120;
            }
            if (constrain)
            {
                cameraController.setPosition(cameraPosition);
            }
        }
        else
        {
            cameraController.updateRotation(1);
        }
    }

    /**
     * Casts a ray from the camera along its view direction and stamps the current spray image on
     * every panel it hits. A hit is converted from wall space (-127..127) to canvas pixels
     * (0..254), then shifted by spriteOffset to centre the stamp. A hit at hitPoint (0, 0) draws at
     * (119, 119) with an offset of 8.
     */
    private void applySpray(long ticks)
    {
        if (!spraying)
        {
            return;
        }

        WallPanel panel;
        SimpleVector dir = cameraController.getDirection();
        SimpleVector orig = cameraController.getPosition();
        // Both ends start as copies of the camera position, and only target moves along the view
        // direction, so the controller's own vector is left unchanged.
        viewRay.target = new SimpleVector(orig);
        viewRay.origin = new SimpleVector(orig);
        viewRay.target.add(dir);

        // Every panel is tested, so one ray can paint more than one panel in the same frame.
        for (int j = 0; j < wallPanels.length; j++)
        {
            panel = wallPanels[j];
            if (panel.hitTest(viewRay, hitPoint))
            {
                int halfWallSize = 127;
                int x = (int) (hitPoint.x + (float) halfWallSize - spriteOffset);
                int y = (int) (hitPoint.y + (float) halfWallSize - spriteOffset);

                Bitmap sprayImage = sprayBitmaps[sizeIndex][colorIndex];
                Canvas bcanvas = panel.getCanvas();
                // paint has alpha 55 (set in onCreate), so each stamp is translucent and repeated
                // frames darken the spot.
                bcanvas.drawBitmap(sprayImage, x, y, paint);

                // Re-uploads the texture for every panel hit, on every frame that sprays it.
                panel.reuploadTexture();
            }
        }
    }

    private void renderEffects()
    {
        for (Effect effect : hudEffects)
        {
            effect.render(frameBuffer);
        }
    }

    /**
     * Passes the same touch point to every button. |= evaluates each call, so all widgets see the
     * touch even after one has reacted. If any reports a change, sound slot 1 (wood_sfx) plays
     * once.
     */
    private void handleSprayButtons(MotionEvent event)
    {
        boolean needsUpdate = false;

        needsUpdate |= optionBar.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= modeButtons.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= okButton.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= nextButton.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= menuButton.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= repeatButton.handleTouch((int) event.getX(), (int) event.getY());
        needsUpdate |= sizeButtons.handleTouch((int) event.getX(), (int) event.getY());

        if (needsUpdate)
        {
            soundPlayer.play(1, 0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Pauses only outside SHOW_RESULT, START_PENDING and NOGAME. super is never called, so
        // back does not close the activity here.
        if ((gameState != SHOW_RESULT) && (gameState != START_PENDING) && (gameState != NOGAME))
        {
            setWidgetsVisible(false);
            gameState = IN_PAUSE;
            showDialog(DIALOG_PAUSE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // GL 2.0 is tried only when the GL10 preference is off and the device reports ES 2.0
        // support.
        if (isGl20Allowed() && supportsGlEs20())
        {
            useLegacyGl = false;
        }
        else
        {
            useLegacyGl = true;
        }

        startPosition = new SimpleVector(0.0f, 40.0f, 0.0f);
        gameState = NOGAME;
        hudEffects = new LinkedList<Effect>();

        glView = new GLSurfaceView(this);

        if (!useLegacyGl)
        {
            // Starts as legacy, so that a failure anywhere in the reflective setup falls back to
            // GL 1.x; only a complete setup clears the flag.
            useLegacyGl = true;

            try
            {
                Class<?>[] parTypes = new Class<?>[1];
                parTypes[0] = int.class;
                // setEGLContextClientVersion is looked up by reflection, so the code also runs
                // where that method does not exist.
                Method method = GLSurfaceView.class.getMethod("setEGLContextClientVersion", parTypes);
                glView.setEGLConfigChooser(true);
                Object[] vers = new Object[1];
                vers[0] = 2;
                method.invoke(glView, vers);
                glView.setEGLConfigChooser(new SprayConfigChooser(this));
                useLegacyGl = false;
            }
            catch (NoSuchMethodException ignored) {}
            catch (IllegalArgumentException ignored) {}
            catch (IllegalAccessException ignored) {}
            catch (InvocationTargetException ignored) {}
        }

        // The renderer is set after the EGL choosers, because GLSurfaceView accepts config
        // choosers only before setRenderer.
        glView.setRenderer(this);

        textureIds = new HashMap<String, Integer>();
        bitmapCache = new HashMap<String, Bitmap>();
        metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        // Gives every spray stamp the alpha 55.
        paint.setAlpha(55);
        renderLock = new ReentrantLock(true);
        handler = new Handler();
        // Six slots, one per wall; loadWallPanels fills them.
        wallPanels = new WallPanel[6];
        tickers = new ArrayList<Ticker>();
        hudElements = new ArrayList<HudWidget>();

        selectedLevel = 0;
        spriteOffset = 8;
        sizeIndex = 0;
        playMode = 0;
        colorIndex = 0;
        savedBitmaps = new Bitmap[6];

        rootLayout = new RelativeLayout(this);
        rootLayout.addView(glView);
        setContentView(rootLayout);

        // The loading image covers the GL view until hideLoading is called.
        loadingView = new ImageView(this);

        rootLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        loadingView.setImageResource(R.drawable.loading);
        loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        showLoading();

        loadPreferences();

        Window window = getWindow();
        // Keeps the screen on while this activity is showing.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initAds();
    }

    private void initAds()
    {
        // The application object has to implement AdPendingState, as it is cast here.
        adMgr = new AdManager(this, null, "ca-app-pub-0000000000000000~0000000000", "ca-app-pub-0000000000000000/0000000000", (AdPendingState) getApplication(), null);
    }

    /**
     * reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0, and
     * later versions also pass.
     */
    private boolean supportsGlEs20()
    {
        ActivityManager actMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = actMgr.getDeviceConfigurationInfo();

        return (info.reqGlEsVersion >= 0x20000);
    }

    /**
     * GL 2.0 is allowed unless the user enabled the GL10 preference, which defaults to false.
     */
    private boolean isGl20Allowed()
    {
        String preferencesName = getString(R.string.SHARED_PREFS_NAME);
        SharedPreferences settings = getApplicationContext().getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);

        boolean gl10Enabled = settings.getBoolean(getString(R.string.ENABLE_GL10_PREFS), false);

        return !gl10Enabled;
    }

    /**
     * Reads the selected level, joystick side, controller scaling and play mode, with defaults 0,
     * false, false and 0.
     */
    private void loadPreferences()
    {
        String preferencesName = getString(R.string.SHARED_PREFS_NAME);
        SharedPreferences settings = getApplicationContext().getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);

        selectedLevel = settings.getInt(getString(R.string.SELECTED_LEVEL_PREFS), 0);
        joyLeft = settings.getBoolean(getString(R.string.SPRAY_JOY_LEFT_PREFS), false);
        scaleControllers = settings.getBoolean(getString(R.string.SCALE_CONTROLLERS), false);
        playMode = settings.getInt(getString(R.string.PLAY_MODE_PREFS), 0);
    }

    final void hideLoading()
    {
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Brings the loading image to the front and stretches it over the whole layout.
     */
    final void showLoading()
    {
        loadingView.setVisibility(View.VISIBLE);
        rootLayout.bringChildToFront(loadingView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        Thread.yield();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Slot 0 holds the looping spray sound and slot 1 the button sound. The player is created
        // here and released in onStop, once per start/stop cycle.
        soundPlayer = new SoundPlayer(2, this, 2);
        soundPlayer.load(0, R.raw.spraycan_sfx);
        soundPlayer.load(1, R.raw.wood_sfx);
        SharedPreferences settings = getApplicationContext().getSharedPreferences(getString(R.string.SHARED_PREFS_NAME), Activity.MODE_PRIVATE);
        soundPlayer.setEnabled(settings.getBoolean(getString(R.string.ENABLE_SFX_PREFS), true));
        adMgr.loadAd();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        soundPlayer.release();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        glView.onResume();

        adMgr.loadAd();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if ((glView != null) && (wallPanels != null))
        {
            // Stops rendering first. In NOGAME no canvases are kept.
            glView.onPause();

            if (gameState == NOGAME)
            {
                return;
            }

            // When the level had not started yet, the canvases are discarded, so a restart begins
            // with fresh walls.
            boolean keepCanvases = gameState != START_PENDING;

            // BACKGROUND stops onDrawFrame from drawing. The lock is held while the canvas
            // references from getCanvasBitmap are captured.
            gameState = BACKGROUND;
            renderLock.lock();

            if (wallPanels != null)
            {
                for (int j = 0; j < savedBitmaps.length; j++)
                {
                    if (keepCanvases)
                    {
                        savedBitmaps[j] = wallPanels[j].getCanvasBitmap();
                    }
                    else
                    {
                        savedBitmaps[j] = null;
                    }
                }
            }

            renderLock.unlock();
        }
    }

    @Override
    protected void onRestart()
    {
        // Relaunches GameLoaderActivity and finishes this one; restartPending is set after those
        // calls.
        super.onRestart();
        startActivity(new Intent(this, GameLoaderActivity.class));
        finish();
        restartPending = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Stops drawing, clears the previous result widgets, builds the layout for the current mode,
     * uploads all six panel textures and starts the slow intro spin. The lock is released between
     * phases, with a yield and one-second sleeps before and after loading, and a tutorial runnable
     * is posted at the end.
     */
    final void startLevel()
    {
        int j;
        gameState = NOGAME;
        handler.post(new PostSaveRunnable(this));
        Thread.yield();
        SystemClock.sleep(1000);
        renderLock.lock();
        cameraController.setFOV(3.2f);
        hudEffects.clear();
        nextButton.setVisible(false);
        menuButton.setVisible(false);
        repeatButton.setVisible(false);
        tickers.remove(nextButton);
        tickers.remove(menuButton);
        tickers.remove(repeatButton);
        tickers.remove(finalResult);
        renderLock.unlock();
        Thread.yield();
        renderLock.lock();

        // playMode 1 reads the wall layout from preferences; otherwise the layout comes from the
        // XML of selectedLevel.
        if (playMode == 1)
        {
            wallConfig = new WallConfig();
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.SHARED_PREFS_NAME), Activity.MODE_PRIVATE);
            wallConfig.loadPreferences(prefs, this);
        }
        else
        {
            wallConfig = new WallConfig();
            wallConfig.loadLayout(this, WallResources.levelXmls[selectedLevel]);
        }

        loadWallPanels(wallConfig);
        cameraController.setPosition(startPosition);
        // The camera starts level, with no pitch, and yaws by 0.0008 per tick.
        cameraController.setPitchSpeed(0.0f);
        cameraController.setPitch(0.0f);
        cameraController.setYaw(0.0f);
        cameraController.setYawSpeed(0.0008f);
        // The camera is removed before it is added so it is ticked only once per frame. It stays a
        // ticker, slowly yawing, until beginPlay removes it.
        tickers.remove(cameraController);
        tickers.add(cameraController);

        for (j = 0; j < wallPanels.length; j++)
        {
            wallPanels[j].uploadTexture();
        }

        renderLock.unlock();
        Thread.yield();
        SystemClock.sleep(1000);
        handler.post(new TutorialRunnable(this));
	}

    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Keeps drawing off until onSurfaceChanged has rebuilt everything.
		gameState = NOGAME;
	}

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        // Stored before setupSurface because setupHud places the joysticks from it.
        viewHeight = h;
        setupSurface(gl, w, h);
    }

    private void setupSurface(GL10 gl, int w, int h)
    {
        // Drops every registered texture, because a new surface may come with a new GL context.
        // Everything below is rebuilt on each surface change.
        TextureManager.getInstance().flush();
        needsRedraw = true;
        gameState = NOGAME;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The old frame buffer is released before a new one replaces it.
        if (frameBuffer != null)
        {
            frameBuffer.dispose();
        }

        // The GL 1.x buffer wraps the given GL10; the GL 2.0 buffer is created from its size
        // alone.
        if (useLegacyGl)
        {
            frameBuffer = new FrameBuffer(gl, w, h);
        }
        else
        {
            frameBuffer = new FrameBuffer(w, h);
        }

        // The order matters: the world must exist before textures are drawn, the "wallTex" names
        // before createWallObjects looks them up, the world before HUD sprites are created in it,
        // and optionBar before setWidgetsVisible uses it.
        setupScene();
        preloadTextures();
        createWallObjects();
        loadSprayBitmaps();
        setupHud();
        setWidgetsVisible(false);
        gameState = LEVEL_LOAD;
        // Past the last level (saved before an ad was shown), the closing carousel shows instead.
        if (selectedLevel >= WallResources.levelXmls.length)
        {
            showFinalScreen();
        }
        else
        {
            startLevel();
        }
        // Resets the frame clock, so the first frame's elapsed time does not include setup.
        lastFrameTime = SystemClock.elapsedRealtime();
        frameBuffer.clear();
    }

    /**
     * Sets visibility for every HUD widget plus the option bar.
     */
    void setWidgetsVisible(boolean show)
    {
        for (HudWidget elem : hudElements)
        {
            elem.setVisible(show);
        }

        optionBar.setVisible(show);
    }

    /**
     * Ends the intro by removing the camera from tickers and narrowing the FOV, then restores or
     * clears the canvases and switches to PLAYING.
     */
    private void beginPlay()
    {
        int j;
        renderLock.lock();
        tickers.remove(cameraController);
        cameraController.setFOV(2.0f);
        renderLock.unlock();

        // After a restart, canvases captured in onPause come back and panels without one are
        // cleared; otherwise every panel is cleared.
        if (restartPending)
        {
            for (j = 0; j < savedBitmaps.length; j++)
            {
                if (savedBitmaps[j] != null)
                {
                    wallPanels[j].setBitmap(savedBitmaps[j]);
                }
                else
                {
                    wallPanels[j].resetCanvas(40);
                }
            }
        }
        else
        {
            for (WallPanel panel: wallPanels)
            {
                panel.resetCanvas(40);
            }
        }

        // Queued to run on the GL thread; PLAYING is set only afterwards, so spraying starts once
        // the panels are ready.
        glView.queueEvent(new FlushTasksRunnable(this));
        gameState = PLAYING;
    }

	/**
	 * Drawing is throttled to at most one frame per 10 ms. lastFrameTime only moves forward when a
	 * frame is actually processed, so elapsed covers all the skipped calls. Tickers advance
	 * with that time while renderLock is held.
	 */
	@Override
	public void onDrawFrame(GL10 gl)
	{
		long time = SystemClock.elapsedRealtime();
		long elapsed = time - lastFrameTime;

		if (elapsed < 10)
		{
			return;
		}

		// While nothing is drawn, lastFrameTime stays put, so the first drawn frame advances
		// tickers by the whole gap.
		if ((gameState == NOGAME) || (gameState == BACKGROUND))
		{
			return;
		}

		renderLock.lock();

		try
		{
	        for (Ticker elem : tickers)
	        {
	            elem.advance((int) elapsed);
	        }

	        lastFrameTime = time;

			if (gameState == PLAYING)
			{
				updateCamera();
				applySpray(elapsed);
			}

            // The widgets are hidden before rendering, so the saved screenshot shows only the
            // scene; they are shown again after saving.
            if (screenshotPending)
            {
                setWidgetsVisible(false);
            }

		    frameBuffer.clear();
	        world.renderScene(frameBuffer);
	        world.draw(frameBuffer);
	        renderEffects();
	        frameBuffer.display();

            if (screenshotPending)
            {
                saveScreenshot(screenshotPath);
                setWidgetsVisible(true);
                screenshotPending = false;
            }
		}
		catch (Exception error)
		{
			// A failed frame is logged and skipped; the lock is still released below.
			Log.e("spr", "Rendering environment not ready:" + error.getMessage());
		}

		renderLock.unlock();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event)
	{
		if (gameState == NOGAME)
		{
			return false;
		}

		// Any touch on the final screen stops the carousel, switches to PLAYING and queues a menu
		// update on the GL thread.
		if (gameState == FINAL_SCREEN)
		{
			finalScreen.stop();
			gameState = PLAYING;
			glView.queueEvent(new UpdateMenuRunnable(this));
		}

		if (gameState == PLAYING)
		{
			leftJoystick.onTouchEvent(event);
			rightJoystick.onTouchEvent(event);

			// When neither joystick holds a pointer, all camera motion stops.
			if ((leftJoystick.getPointerId() == -1) && (rightJoystick.getPointerId() == -1))
			{
				cameraController.setPitchSpeed(0.0f);
				cameraController.setYawSpeed(0.0f);
				cameraController.setMoveInput(0.0f, 0.0f);
				cameraController.updateAxes();
			}
		}

		// Checked in every state: spraying stops whenever the spray joystick is released or the
		// other joystick is held, so moving and spraying never happen together.
		if ((leftJoystick.getPointerId() == -1) || (rightJoystick.getPointerId() != -1))
		{
			spraying = false;
			soundPlayer.stop(0);
		}

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// The first tap on a pending level starts play and shows the HUD.
				if (gameState == START_PENDING)
				{
					beginPlay();
					setWidgetsVisible(true);
				}

				handleSprayButtons(event);
				break;
			}
			case MotionEvent.ACTION_UP:
            {
                break;
            }
            case MotionEvent.ACTION_MOVE:
			{
				// The move joystick wins when both are held. In move mode X and Y are scaled by
				// 1.2 into move input; otherwise Y sets pitch speed and X sets yaw speed, both
				// scaled by 0.011.
				if (rightJoystick.getPointerId() != -1)
				{
					if (modeButtons.isChecked())
					{
						float moveSpeed = rightJoystick.getOutX() * 1.2f;
						float strafeSpeed = rightJoystick.getOutY() * 1.2f;
						cameraController.setMoveInput(moveSpeed, strafeSpeed);
					}
					else
					{
						cameraController.setPitchSpeed(rightJoystick.getOutY() * 0.011f);
						cameraController.setYawSpeed(rightJoystick.getOutX() * 0.011f);
					}

					spraying = false;
				}
				else if (leftJoystick.getPointerId() != -1)
				{
					if (modeButtons.isChecked())
					{
						float moveSpeed = leftJoystick.getOutX() * 1.2f;
						float strafeSpeed = leftJoystick.getOutY() * 1.2f;
						cameraController.setMoveInput(moveSpeed, strafeSpeed);
					}
					else
					{
						cameraController.setPitchSpeed(leftJoystick.getOutY() * 0.011f);
						cameraController.setYawSpeed(leftJoystick.getOutX() * 0.011f);
					}

					// The looping spray sound (-1) starts only when spraying switches on, not on
					// every move event.
					if (!spraying)
					{
						soundPlayer.play(0, -1);
					}
					spraying = true;
				}

				break;
			}
			default:
			{
				break;
			}
		}

		// Both cursors are redrawn after each event, whatever the state.
		leftJoystick.updateCursor();
		rightJoystick.updateCursor();

        return super.onTouchEvent(event);
    }

	/**
	 * Stored values only ever grow: the unlocked count is raised only when unlockValue is larger,
	 * and a level's best score only when the new score beats it. If 3 levels are unlocked,
	 * unlockValue 2 changes nothing.
	 */
	private void saveProgress(int unlockValue, int level, int score)
	{
		String preferencesName = getString(R.string.SHARED_PREFS_NAME);
		SharedPreferences settings = getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
		int unlockedLevels = settings.getInt(getString(R.string.UNLOCKED_LEVELS_PREFS), 0);
		SharedPreferences.Editor editor = settings.edit();

		if (unlockedLevels < unlockValue)
		{
			editor.putInt(getString(R.string.UNLOCKED_LEVELS_PREFS), unlockValue);
		}

		String scoreKey = getString(R.string.LEVEL_SCORE) + Integer.toString(level);

		if (settings.getInt(scoreKey, 0) < score)
		{
			editor.putInt(scoreKey, score);	
		}

		editor.commit();
	}


	private void saveScreenshot(String filename)
	{
		int[] data = frameBuffer.getPixels();

		// swap the red and blue channels and make every pixel opaque
		for (int j = 0; j < data.length; j++)
		{
			int pixel = data[j];
			// Operator precedence gives (pixel >> 16 & 0xff) | (0xff00 & pixel). For 0x00112233
			// that is 0x2211, and swapTmp is 0x330000, so the result is 0xff332211.
			int swap = pixel >> 16 & 0xff | 0xff00 & pixel;
			int swapTmp = pixel << 16 & 0xff0000;
			data[j] = 0xff000000 | swap | swapTmp;
		}

		// The bitmap is sized from the display metrics, so the pixel array read from the frame
		// buffer must hold at least screenWidth * screenHeight entries.
		Bitmap bm = Bitmap.createBitmap(data, screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		FileOutputStream out = null;

		try
		{
			// Creates the folder part of the path before writing the JPEG at quality 100. The
			// toasts are posted to handler, which was created in onCreate, so they show on the
			// main thread.
			String directory = screenshotPath.substring(0, screenshotPath.lastIndexOf('/'));
			File dir = new File(directory);
			dir.mkdirs();
			out = new FileOutputStream(screenshotPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			bm.recycle();
			handler.post(new ScreenshotSavedToast(this));
		}
		catch (Exception e)
		{
			try { if (out != null) out.close(); } catch (IOException ignored) {}
			bm.recycle();
			handler.post(new ScreenshotFailedToast(this));
		}
	}

	@Override
    protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		EditText filenameEdit;

		switch (id)
		{
			case DIALOG_SAVE_STW:
			{
				// The path is the external storage root plus a folder and a timestamp in the form
				// year-month-day-hhmmss. The month gets +1 because Calendar counts months from 0.
				Calendar calendar = Calendar.getInstance();
				screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SprayTheWall";
				screenshotPath += String.format("/%d-%02d-%02d-%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
				screenshotPath += ".stw";
				filenameEdit = dialog.findViewById(R.id.edFileName);
				filenameEdit.setText(screenshotPath);
				break;
			}
			case DIALOG_SAVE_SCREENSHOT:
			{
				Calendar calendar = Calendar.getInstance();
				screenshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SprayTheWall";
				screenshotPath += String.format("/%d-%02d-%02d-%02d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
				screenshotPath += ".jpg";
				filenameEdit = dialog.findViewById(R.id.edFileName);
				filenameEdit.setText(screenshotPath);
				break;
			}
		}
	}

    /**
     * Scores the walls, saves progress and lays out the result sprites, stacked from one seventh
     * of the screen height. A pass shows menu, repeat and next buttons whose animations start at
     * 800, 1440 and 2080 ms. A fail hides next. The sprites join hudEffects and tickers only while
     * renderLock is held.
     */
    final void showResult()
    {
        float similarity;
        int y = 0;
        int x;
        // One eighth of the screen height is passed as the text size of each row.
        int rowHeight = screenHeight / 8;
        float fontScaling = 1.35f;

        gameState = SHOW_RESULT;
        setWidgetsVisible(false);
        similarity = computeSimilarity();

        String fontFile = "fonts/gushing_meadow.ttf";

        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), fontFile);
        String resultText;
        Bitmap textImage;
        boolean passed;

        String scoreText = String.format(getString(R.string.similarity), (int) similarity);
        int resultTextColor;

        // Passing needs the full float score to reach the threshold, but scores are saved
        // truncated; 79.9 against 80 fails. A pass unlocks selectedLevel + 1; a fail saves with
        // selectedLevel, which saveProgress never lowers.
        if (similarity >= wallConfig.getSimilarity())
        {
            resultTextColor = 0xff22af00;
            resultText = getString(R.string.success);
            saveProgress(selectedLevel + 1, selectedLevel, (int) similarity);
            passed = true;
        }
        else
        {
            resultTextColor = 0xffdf1200;
            resultText = getString(R.string.failed);
            saveProgress(selectedLevel, selectedLevel, (int) similarity);
            passed = false;
        }

        textImage = TextRenderer.renderText(scoreText, rowHeight, resultTextColor, fontFace, fontScaling);
        score1 = TextureSprite.create(textImage, "score1Texture");
        x = (screenWidth - score1.getImageWidth()) / 2;
        y += screenHeight / 7;
        score1.setPosition(x, y);
        // Each row starts one pixel below the one above it.
        y += textImage.getHeight() + 1;
        scoreText = String.format(getString(R.string.needed), wallConfig.getSimilarity());
        textImage = TextRenderer.renderText(scoreText, rowHeight, 0xff0042c2, fontFace, fontScaling);
        score2 = TextureSprite.create(textImage, "score2Texture");
        x = (screenWidth - score2.getImageWidth()) / 2;
        score2.setPosition(x, y);
        y += textImage.getHeight() + 1;
        scoreText = resultText;
        textImage = TextRenderer.renderText(scoreText, rowHeight, resultTextColor, fontFace, fontScaling);
        finalResult = TextureSprite.create(textImage, "finalResult");
        x = (screenWidth - finalResult.getImageWidth()) / 2;
        finalResult.setPosition(x, y);
        Tween tween0 = buildTween(textImage.getWidth(), textImage.getHeight(), x, y, 0, 800);
        finalResult.setTween(tween0);
        finalResult.getTween().reset();
        finalResult.getTween().setActive(true);
        y += textImage.getHeight() + 5;
        // x starts at the screen centre minus the menu width. Every button zoom is built with the
        // result text's size.
        x = (screenWidth / 2) - menuButton.getImageWidth();

        if (passed)
        {
            // With three buttons, menu moves left by 5 px plus half the repeat width, which
            // centres the repeat button: on an 800 px screen with 100 px buttons, menu is at 245,
            // repeat at 350 and next at 455.
            x -= 5;
            x -= repeatButton.getImageWidth() / 2;
            menuButton.setPosition(x, y);
            int menuWidth = menuButton.getImageWidth();
            Tween tween = buildTween(textImage.getWidth(), textImage.getHeight(), x, y, 800, 800);
            menuButton.setTween(tween);
            menuButton.getTween().reset();
            menuButton.getTween().setActive(true);
            x += menuWidth + 5;
            tween = buildTween(textImage.getWidth(), textImage.getHeight(), x, y, 1440, 800);
            repeatButton.setPosition(x, y);
            int repeatWidth = repeatButton.getImageWidth();
            repeatButton.setTween(tween);
            repeatButton.getTween().reset();
            repeatButton.getTween().setActive(true);
            x += repeatWidth + 5;

            tween = buildTween(textImage.getWidth(), textImage.getHeight(), x, y, 2080, 800);
            nextButton.setPosition(x, y);
            nextButton.setTween(tween);
            nextButton.getTween().reset();
            nextButton.getTween().setActive(true);
        }
        else
        {
            // Without next, menu sits just left of the centre and repeat starts at it: 295 and 400
            // on the same 800 px screen. Next is moved there but hidden.
            int x1 = x - 5;
            menuButton.setPosition(x1, y);
            int menuWidth = menuButton.getImageWidth();
            Tween tween = buildTween(textImage.getWidth(), textImage.getHeight(), x1, y, 800, 800);
            menuButton.setTween(tween);
            menuButton.getTween().reset();
            menuButton.getTween().setActive(true);
            x1 += menuWidth + 5;
            tween = buildTween(textImage.getWidth(), textImage.getHeight(), x1, y, 1440, 800);
            repeatButton.setPosition(x1, y);
            repeatButton.setTween(tween);
            repeatButton.getTween().reset();
            repeatButton.getTween().setActive(true);
            nextButton.setPosition(x1, y);
            nextButton.setVisible(false);
        }

        // Cleared so the next level loads fresh panels and canvases.
        restartPending = false;
        renderLock.lock();
        hudEffects.add(score1);
        hudEffects.add(score2);
        hudEffects.add(finalResult);
        hudEffects.add(menuButton);
        hudEffects.add(repeatButton);
        hudEffects.add(nextButton);
        tickers.add(finalResult);
        tickers.add(menuButton);
        tickers.add(repeatButton);
        tickers.add(nextButton);
        renderLock.unlock();        
    }

    /**
     * Clears the result widgets, then builds a two-group text carousel that shares renderLock and
     * tickers. It resets the saved level to 0 and commits it before posting a resume.
     */
    final void showFinalScreen()
    {
        int bigFontSize;
        int smallFontSize;
        String fontFile = "fonts/youmurdererbb.ttf";
        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), fontFile);

        handler.post(new UpdateViewRunnable(this));

        hudEffects.clear();
        nextButton.setVisible(false);
        menuButton.setVisible(false);
        repeatButton.setVisible(false);
        tickers.remove(nextButton);
        tickers.remove(menuButton);
        tickers.remove(repeatButton);
        tickers.remove(finalResult);

        // Font sizes scale with the screen height, at 80 px per 400 px: a 720 px screen gives
        // (int) 144.0 = 144 big and (int) 86.4 = 86 small.
        bigFontSize = (int) (80 * (metrics.heightPixels / 400.0f));
        smallFontSize = (int) (bigFontSize * 0.6f);
        finalScreen = new TextCarousel(metrics, renderLock, tickers, fontFace, world);
        finalScreen.addGroup();
        finalScreen.addText(getString(R.string.final1), 0, bigFontSize);
        finalScreen.addText(getString(R.string.final2), 0, smallFontSize);
        finalScreen.addText(getString(R.string.final3), 0, smallFontSize);
        finalScreen.addText(getString(R.string.final4), 0, smallFontSize);

        finalScreen.addGroup();
        finalScreen.addText(getString(R.string.final5), 1, smallFontSize);
        finalScreen.addText(getString(R.string.final6), 1, bigFontSize);
        finalScreen.addText(getString(R.string.final7), 1, smallFontSize);
        finalScreen.addText(getString(R.string.final8), 1, smallFontSize);
        finalScreen.addText(getString(R.string.final9), 1, smallFontSize);
        finalScreen.buildAll();
        selectedLevel = 0;
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(getString(R.string.SHARED_PREFS_NAME), Activity.MODE_PRIVATE).edit();
        editor.putInt(getString(R.string.SELECTED_LEVEL_PREFS), selectedLevel);
        editor.commit();
        handler.post(new ResumeGameRunnable(this));        
    }

    final void showProgressDialog()
    {
    	progressDialog = ProgressDialog.show(this, "", "Please wait...", false);
    	progressDialog.show();
    }

    /**
     * Posted to handler, so the dialog is dismissed on the main thread.
     */
    private void postDismissProgress()
    {
    	handler.post(new DismissProgressRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Returning false shows no options menu in level mode.
	    if (playMode == 0)
	    {
	    	return false;
	    }
	    else
	    {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.file_menu, menu);
	        return true;
	    }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        case R.id.mnuSave:
	        {
	        	showDialog(DIALOG_SAVE_STW);
	            break;
	        }
	        case R.id.mnuSaveScreenshot:
	        {
	        	showDialog(DIALOG_SAVE_SCREENSHOT);
	            break;
	        }
	        case R.id.mnuLoad:
	        {
	        	showDialog(DIALOG_BROWSE_FILES);
	            break;
	        }
	    }

	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes a .stw file: three blocks holding the back, ceiling and floor background names, then
	 * six blocks holding PNG data of each panel canvas in panel order. Each block is a four-byte
	 * big-endian length from writeInt followed by that many bytes, so "a.png" is written as 00 00
	 * 00 05 and then its 5 bytes. renderLock is held, so no frame draws into a canvas while it is
	 * being encoded.
	 */
	final void saveFile(String fileName)
	{
		setWidgetsVisible(false);
		showProgressDialog();
		renderLock.lock();
		FileOutputStream out = null;
		try
		{
			String directory = fileName.substring(0, fileName.lastIndexOf('/'));
			File dir = new File(directory);
			dir.mkdirs();
			out = new FileOutputStream(fileName);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(out);
			byte[] bytes;
			bytes = wallConfig.getBackWall().background.getBytes();
			dout.writeInt(bytes.length);
			dout.write(bytes);
			bytes = wallConfig.getCeilWall().background.getBytes();
			dout.writeInt(bytes.length);
			dout.write(bytes);
			bytes = wallConfig.getFloorWall().background.getBytes();
			dout.writeInt(bytes.length);
			dout.write(bytes);
			for (int j = 0; j < wallPanels.length; j++)
			{
				Bitmap wallBitmap = wallPanels[j].getCanvasBitmap();
				// PNG is lossless, so the quality value 0 is ignored. The buffer is reset after
				// each panel, so every block holds exactly one image.
				wallBitmap.compress(Bitmap.CompressFormat.PNG, 0, buffer);
				bytes = buffer.toByteArray();
				dout.writeInt(bytes.length);
				dout.write(bytes);
				dout.flush();
				buffer.reset();
			}
			dout.close();
			out.close();
			buffer.close();
		}
		catch (Exception e)
		{
			try { if (out != null) out.close(); } catch (IOException ignored) {}
			showDialog(DIALOG_SAVE_STW_FAILED);
		}
		renderLock.unlock();
		postDismissProgress();
		setWidgetsVisible(true);
	}

	/**
	 * Reads blocks in the same order saveFile writes them. Before allocating, each length is
	 * checked against the file size, so a 1000-byte file that claims a 5000-byte block is
	 * rejected. Any exception posts an info dialog; panels already replaced stay as they are.
	 */
	final void loadFile(String fileName)
	{
		setWidgetsVisible(false);
		handler.post(new DelayedActivityRunnable(this));
		renderLock.lock();
		FileInputStream in = null;
		try
		{
			long fileLength = new File(fileName).length();
			in = new FileInputStream(fileName);
			DataInputStream din = new DataInputStream(in);
			byte[] buf;
			int size;
			size = din.readInt();
			checkBlockSize(size, fileLength);
			buf = new byte[size];
			din.read(buf);
			String bitmapBack = new String(buf);
			size = din.readInt();
			checkBlockSize(size, fileLength);
			buf = new byte[size];
			din.read(buf);
			String bitmapCeil = new String(buf);
			size = din.readInt();
			checkBlockSize(size, fileLength);
			buf = new byte[size];
			din.read(buf);
			String bitmapFloor = new String(buf);
			// The background names are applied and all panels rebuilt before the six canvas images
			// are read into them.
			wallConfig.setDefaults(bitmapBack, bitmapCeil, bitmapFloor);
			loadWallPanels(wallConfig);
			for (int j = 0; j < wallPanels.length; j++)
			{
				size = din.readInt();
				checkBlockSize(size, fileLength);
				buf = new byte[size];
				din.read(buf);
				Bitmap im = BitmapFactory.decodeByteArray(buf, 0, size);
				wallPanels[j].setBitmap(im);
				wallPanels[j].uploadTexture();
			}
			din.close();
			in.close();
		}
		catch (Exception e)
		{
			try { if (in != null) in.close(); } catch (IOException ignored) {}
			handler.post(new ShowInfoDialogRunnable(this));
		}
		setWidgetsVisible(true);
		postDismissProgress();
		renderLock.unlock();
	}

	/**
	 * Rejects a negative length, or one larger than the whole file, with an IOException.
	 */
	private static void checkBlockSize(int size, long limit) throws IOException
	{
		if ((size < 0) || (size > limit))
		{
			throw new IOException("Invalid block size: " + size);
		}
	}

	/**
	 * Rebuilds all six panels from config. Texture ids restart at 1, and both asset caches are
	 * cleared, so every image is decoded again.
	 */
	private void loadWallPanels(WallConfig config)
	{
        nextTextureId = 1;

        for (WallPanel panel : wallPanels)
        {
	    	// Not recycled while restartPending, because savedBitmaps may still refer to bitmaps
	    	// taken from these panels in onPause.
	    	if ((panel != null) && (!restartPending))
	    	{
	    		panel.recycleBitmaps();
	    	}
        }

        textureIds.clear();
        bitmapCache.clear();

	    // The pairing with wallObjects fixes the panel order that save, load and scoring use.
	    // Every panel's shader field gets wallShader, even when createWallPanel removed the shader
	    // from its object.
	    wallPanels[0] = createWallPanel(config.getFrontWall(), wallObjects[0]);
		wallPanels[0].shader = wallShader;
		wallPanels[1] = createWallPanel(config.getRightWall(), wallObjects[1]);
		wallPanels[1].shader = wallShader;
		wallPanels[2] = createWallPanel(config.getBackWall(), wallObjects[2]);
		wallPanels[2].shader = wallShader;
		wallPanels[3] = createWallPanel(config.getLeftWall(), wallObjects[3]);
		wallPanels[3].shader = wallShader;
		wallPanels[4] = createWallPanel(config.getFloorWall(), wallObjects[4]);
		wallPanels[4].shader = wallShader;
		wallPanels[5] = createWallPanel(config.getCeilWall(), wallObjects[5]);
		wallPanels[5].shader = wallShader;
	}
}
