package com.fennetia.wall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * A painted wall: it hit-tests rays against its plane and owns the mutable bitmap that users
 * paint, which is uploaded to a GL texture.
 */
public class WallPanel {
  public GLSLShader        shader;
  private ScaleParams      hitResult;
  private IRenderHook      renderHook;

  int                      textureId;
  int                      heightTextureId;

  private PlaneIntersector plane;
  private Matrix           inverseTransform;             // Transformation
                                                          // from
                                                          // world-space to
                                                          // panel
                                                          // space
  private int              left;                         // Leftmost side of
                                                          // wall
  private int              right;                        // Rightmost side of
                                                          // wall
  private int              top;                          // topmost side of wall
  private int              bottom;                       // bottom of wall

  private Bitmap           canvasBitmap;                 // User writes to
                                                          // this
                                                          // bitmap directly
  private Bitmap           baseBitmap;                   // Bitmap that canvas
                                                          // bitmap is
                                                          // reset to when
                                                          // reset canvas is
                                                          // invoked.
  private Bitmap           overlayBitmap;
  private Canvas           canvas;                       // The canvas which
                                                          // user paints to

  boolean                  legacyGl;

  public WallPanel(Object3D panel, Bitmap base_bitmap, Bitmap overlay_bitmap, int bitmap_width, int bitmap_height,
      int texture_id, int height_texture_id, boolean legacy_gl) {
    hitResult = new ScaleParams();
    renderHook = new WallRenderHook(this);

    // Create intersection plane used for hit testing
    SimpleVector plane_normal = new SimpleVector(0.0f, 0.0f, -1.0f);
    SimpleVector plane_origin = new SimpleVector(0.0f, 0.0f, 0.0f);
    Matrix mat = new Matrix();
    panel.getWorldTransformation(mat);

    legacyGl = legacy_gl;

    plane_normal.matMul(mat);
    plane_normal = plane_normal.normalize();
    plane_origin.matMul(mat);
    plane = new PlaneIntersector(plane_normal, plane_origin);

    inverseTransform = new Matrix();
    panel.getInverseWorldTransformation(inverseTransform);

    // Setup bitmaps and canvas
    canvasBitmap = null;
    baseBitmap = base_bitmap;
    overlayBitmap = overlay_bitmap;
    canvas = null;

    // Bounds are centred on the panel origin in panel units. For a width of 512, x runs from -256
    // to 256. Integer division drops the odd pixel.
    left = -bitmap_width / 2;
    top = -bitmap_height / 2;
    right = -left;
    bottom = -top;

    textureId = texture_id;
    heightTextureId = height_texture_id;

    // The render hook is attached last, once every field it might read has been set.
    panel.setRenderHook(renderHook);
  }

  public void recycleBitmaps() {
    if (canvasBitmap != null) canvasBitmap.recycle();
    if (baseBitmap != null) baseBitmap.recycle();
    if (overlayBitmap != null) overlayBitmap.recycle();
  }

  /**
   * Throws if baseBitmap is null. The old canvas bitmap is recycled before replacing it, so any
   * Canvas or reference obtained earlier must no longer be used.
   */
  public void resetCanvas(int overlay_alpha) {
    // Recycle old canvas bitmap
    if (canvasBitmap != null) canvasBitmap.recycle();

    // Create new canvas bitmap & associated canvas
    canvasBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
    canvas = new Canvas(canvasBitmap);

    Paint new_paint = new Paint();
    // overlay_alpha ranges from 0 to 255 and sets how strongly the overlay shows over the base.
    new_paint.setAlpha(overlay_alpha);
    // Draw overlay onto canvas bitmap
    if (overlayBitmap != null) canvas.drawBitmap(overlayBitmap, 0f, 0f, new_paint);
  }

  /**
   * Immutable bitmaps cannot back a Canvas, so they are copied. Mutable ones are adopted directly
   * and are later recycled by this panel.
   */
  public void setBitmap(Bitmap new_bitmap) {
    if (canvasBitmap != null) canvasBitmap.recycle();

    if (!new_bitmap.isMutable()) {
      canvasBitmap = new_bitmap.copy(Bitmap.Config.ARGB_8888, true);
    } else {
      canvasBitmap = new_bitmap;

    }

    canvas = new Canvas(canvasBitmap);

  }

  // Test whether a ray intersects the wall. If it does, write intersection to
  // 'intersection'
  public boolean hitTest(VectorPair ray, SimpleVector intersection) {
    if (plane.intersectLine(ray, intersection, hitResult)) {
      // direction of ray is negative, such that it points into wall
      if (hitResult.scale < 0.0f) {
        // transform intersection based on inverse world transform of panel
        intersection.matMul(inverseTransform);

        // Return true if intersection falls within boundaries of panel
        if (intersection.x > left && intersection.x < right && intersection.y > top && intersection.y < bottom) {
          return true;
        }
      }
    }

    return false;
  }

  // Retrieve the bitmap & canvas, used to write stuff on wall
  public Bitmap getBaseBitmap() {
    return baseBitmap;
  }

  public Bitmap getCanvasBitmap() {
    return canvasBitmap;
  }

  public Bitmap getOverlayBitmap() {
    return overlayBitmap;
  }

  public Canvas getCanvas() {
    return canvas;
  }

  // Upload bitmap to GL texture memory
  public void uploadTexture() {
    GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
    GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
    GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, canvasBitmap, 0);
  }

  public void reuploadTexture() {
    GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
    GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
    GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, canvasBitmap, 0);
  }
}
