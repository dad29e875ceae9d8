// Stand-in for the jPCT-AE engine's Camera: a position and a back (rotation) matrix that takes
// world directions into camera space, where the camera looks along +z, x points right and y
// down. With the identity back matrix the camera looks along world +z.
package com.threed.jpct;

public class Camera {
  private final SimpleVector position = new SimpleVector();
  private Matrix back = new Matrix();
  // width of the view at distance 1
  float fov = 1.25f;
  private float fovMin = 0.0f;
  private float fovMax = Float.MAX_VALUE;

  public Camera() {
  }

  /** Keeps the given matrix itself, so later changes to it turn the camera. */
  public void setBack(Matrix back) {
    this.back = back;
  }

  public Matrix getBack() {
    return back;
  }

  public void rotateX(float angle) {
    back.rotateX(angle);
  }

  public void rotateY(float angle) {
    back.rotateY(angle);
  }

  /** The view axis in world space: camera-space +z taken back through the rotation (column 2). */
  public SimpleVector getDirection() {
    return new SimpleVector(back.mat[0][2], back.mat[1][2], back.mat[2][2]);
  }

  /** Row 0 of the back matrix. */
  public SimpleVector getXAxis() {
    return back.getXAxis();
  }

  /** Row 2 of the back matrix. */
  public SimpleVector getZAxis() {
    return back.getZAxis();
  }

  /** Moves the position by dir * speed. */
  public void moveCamera(SimpleVector dir, float speed) {
    position.x += dir.x * speed;
    position.y += dir.y * speed;
    position.z += dir.z * speed;
  }

  public void setPosition(float x, float y, float z) {
    position.set(x, y, z);
  }

  public void setPosition(SimpleVector pos) {
    position.set(pos);
  }

  public SimpleVector getPosition() {
    return new SimpleVector(position);
  }

  public SimpleVector getPosition(SimpleVector toFill) {
    toFill.set(position);
    return toFill;
  }

  public void setFOV(float fov) {
    this.fov = Math.max(fovMin, Math.min(fovMax, fov));
  }

  public void setFOVLimits(float min, float max) {
    fovMin = min;
    fovMax = max;
  }
}
