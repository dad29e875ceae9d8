/*
 * Shows a screen-space rectangle as a textured plane in a World. The constructor creates the
 * plane, adds it to the world and attaches a b_2 controller to its mesh. Each a(FrameBuffer) call
 * reprojects the four screen corners to depth l in front of the current camera and hands them to
 * the controller, so it must be called again whenever the camera, rectangle or depth changes. The
 * optional texture sub-region and rotation are applied in that same call. a() disposes the
 * overlay.
 */
package com.threed.jpct.a;

import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.Serializable;

public class c implements Serializable {
  // running number used in the names of the overlay planes
  private static int w = 0;
  
  private World a;
  
  private b_2 c = null;
  
  // the plane that is placed in front of the camera
  private Object3D b;
  
  // screen coordinates of the overlay's corners
  private int d;
  
  private int e;
  
  private int f;
  
  private int g;
  
  // texture region in pixels, used when n is set
  private int h;
  
  private int i;
  
  private int j;
  
  private int k;
  
  // depth of the overlay in front of the camera
  private float l = Config.nearPlane + 1.0F;
  
  // disposed
  private boolean m = false;
  
  /**
   * When true, a(FrameBuffer) maps both triangles' UVs to the pixel region h,i to j,k.
   */
  private boolean n = false;
  
  // rotation angle, applied once p is set
  private float o = 0.0F;
  
  /**
   * Set by b() on a non-zero angle and never cleared, so after b(0) the rotation is still
   * reapplied each frame, now with 0.
   */
  private boolean p = false;
  
  /**
   * q to t are reused outputs for the four corner reprojections, u receives the camera position
   * and v the inverted matrix, so no per-frame allocation is needed.
   */
  private SimpleVector q = new SimpleVector();
  
  private SimpleVector r = new SimpleVector();
  
  private SimpleVector s = new SimpleVector();
  
  private SimpleVector t = new SimpleVector();
  
  private SimpleVector u = new SimpleVector();
  
  private Matrix v = new Matrix();
  
  public c(World world, int x1, int y1, int x2, int y2, String texture) {
    this(world, x1, y1, x2, y2, texture, false);
  }
  
  public c(World world, int x1, int y1, int x2, int y2, String texture, boolean dontBuildVBO) {
    this.a = world;
    this.d = x1;
    this.e = y1;
    this.f = x2;
    this.g = y2;
    this.b = Primitives.getPlane(1, 1.0F);
    if (texture != null) {
      this.b.setTexture(texture);
      // This changes the shared texture object, so every other user of that texture loses
      // mipmapping too.
      TextureManager.getInstance().getTexture(texture).setMipmap(false);
    } 
    this.b.setName("__overlay plane " + w++ + "__");
    this.b.setAdditionalColor(RGBColor.WHITE);
    this.b.setLighting(1);
    this.b.setUserObject(this);
    world.addObject(this.b);
    this.c = new b_2();
    this.b.getMesh().setVertexController(this.c, false);
    // dontBuildVBO is inverted into build's flag.
    this.b.build(!dontBuildVBO);
  }
  
  /**
   * Idempotent through m and also run from finalize; afterwards the setters that use b must not be
   * called, because b is null.
   */
  public synchronized void a() {
    if (!this.m) {
      this.m = true;
      this.a.removeObject(this.b);
      this.b.setUserObject(null);
      this.a = null;
      this.b = null;
      this.c = null;
    } 
  }
  
  public void a(float depth) {
    float near = Config.nearPlane;
    // With a nearPlane of 1, a depth of 0.5 becomes 2.0, while a depth of exactly 1 is kept.
    this.l = (depth < near) ? (near + 1.0F) : depth;
  }
  
  public void a(int transparency) {
    this.b.setTransparency(transparency);
  }
  
  public void a(int x1, int y1, int x2, int y2) {
    this.d = x1;
    this.e = y1;
    this.f = x2;
    this.g = y2;
  }
  
  public void a(FrameBuffer fb) {
    if (this.m || !this.b.getVisibility())
      return; 
    if (this.n) {
      PolygonManager pmgr = this.b.getPolygonManager();
      int origID = pmgr.getPolygonTexture(0);
      Texture tex = TextureManager.getInstance().getTextureByID(origID);
      // For example, h=32 on a 256-pixel-wide texture gives u=0.125.
      float left = (float) this.h / tex.getWidth();
      float top = (float) this.i / tex.getHeight();
      float right = (float) this.j / tex.getWidth();
      float bottom = (float) this.k / tex.getHeight();
      // Triangle 0 covers left-top, left-bottom, right-top and triangle 1 covers left-bottom,
      // right-bottom, right-top; together they span the rectangle.
      pmgr.setPolygonTexture(0, new TextureInfo(origID, left, top, left, bottom, right, top));
      pmgr.setPolygonTexture(1, new TextureInfo(origID, left, bottom, right, bottom, right, top));
    } 
    Camera camera = this.a.getCamera();
    // Corners in order (d,e), (d,g), (f,g), (f,e), each reprojected into camera space at depth l.
    SimpleVector v1 = Interact2D.reproject2D3D(camera, fb, this.d, this.e, this.l, this.q);
    SimpleVector v2 = Interact2D.reproject2D3D(camera, fb, this.d, this.g, this.l, this.r);
    SimpleVector v3 = Interact2D.reproject2D3D(camera, fb, this.f, this.g, this.l, this.s);
    SimpleVector v4 = Interact2D.reproject2D3D(camera, fb, this.f, this.e, this.l, this.t);
    Matrix back = this.a.getCamera().getBack();
    SimpleVector pos = this.a.getCamera().getPosition(this.u);
    // Adding pos·back and then multiplying by back's inverse gives v·back⁻¹ + pos: each corner is
    // rotated into world orientation and moved to the camera position.
    pos.matMul(back);
    v1.add(pos);
    v2.add(pos);
    v3.add(pos);
    v4.add(pos);
    Matrix inverse = back.invert(this.v);
    v1.matMul(inverse);
    v2.matMul(inverse);
    v3.matMul(inverse);
    v4.matMul(inverse);
    // The corners are passed as (d,e), (d,g), (f,e), (f,g), not in order around the rectangle;
    // this order must match the plane's vertex layout.
    this.c.a(v1, v2, v4, v3);
    this.b.getMesh().applyVertexController();
    if (this.p) {
      // rotateAxis accumulates, so resetting first keeps the rotation at o instead of adding o
      // each frame.
      this.b.getRotationMatrix().setIdentity();
      SimpleVector center = this.q;
      center.set(v1);
      center.add(v2);
      center.add(v4);
      center.add(v3);
      center.scalarMul(0.25F);
      this.b.setRotationPivot(center);
      // Rotates around the camera's view axis through the corners' average.
      this.b.rotateAxis(inverse.getZAxis(), this.o);
    } 
    // Marks the object as changed after its mesh and rotation were rewritten.
    this.b.touch();
  }
  
  public void a(String texName) {
    this.b.setTexture(texName);
  }
  
  public void a(boolean visible) {
    this.b.setVisibility(visible);
  }
  
  public void b(float radians) {
    this.o = radians;
    if (radians != 0.0F)
      this.p = true; 
  }
  
  @Override
  protected void finalize() {
    a();
  }
}
