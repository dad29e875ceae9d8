package com.fennetia.wall;

import app.caption.anim.Ticker;
import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

/**
 * Free-look camera that also acts as a Ticker: speeds are integrated over elapsed time each
 * advance, with pitch clamped and yaw kept within one turn either way.
 */
public class CameraController extends Camera implements Ticker {
  private float       pitchSpeed   = 0.0f;

  private float       yawSpeed     = 0.0f;

  private float       pitch        = 0.0f;

  private float       yaw          = 0.0f;

  private Matrix      rotationMatrix;                                // Used to calculate
                                                                      // orientation

  private SimpleVector moveInput;

  private float       maxPitch;                                      // Maximum
                                                                      // camera
                                                                      // pitch
  private float       minPitch;                                      // Minimum
                                                                      // camera
                                                                      // pitch

  private SimpleVector rightAxis;      // Used in camera movement calculations
  private SimpleVector forwardAxis;    // Used in camera movement calculations

  private SimpleVector strafeOffset;   // Used in camera movement calculations,
                                       // this member variable is an
                                       // optimization
  private SimpleVector forwardOffset;  // same thing as strafeOffset

  public CameraController() {
    super();

    rotationMatrix = new Matrix();
    rotationMatrix.setIdentity();

    // Pitch is clamped to plus or minus a quarter turn in radians, so the view can look straight
    // up or down but never flip over.
    maxPitch = (float) (Math.PI / 2.0);
    minPitch = -maxPitch;

    moveInput = new SimpleVector();

    // The backing matrix starts as identity, so a new camera looks along its default axes.
    setBack(rotationMatrix);

    this.rightAxis = new SimpleVector();
    this.forwardAxis = new SimpleVector();
    this.strafeOffset = new SimpleVector();
    this.forwardOffset = new SimpleVector();
  }

  /**
   * Forward and right axes are flattened onto the horizontal plane and renormalised, so moving
   * while looking up or down never changes height. Looking straight up or down leaves a zero
   * vector to normalise.
   */
  public void updateAxes() {
    forwardAxis = getZAxis();
    forwardAxis.y = 0.0f;
    forwardAxis = forwardAxis.normalize();

    rightAxis = getXAxis();
    rightAxis.y = 0.0f;
    rightAxis = rightAxis.normalize();
  }

  public void setPitchSpeed(float pitch_speed) {
    pitchSpeed = pitch_speed;
  }

  public void setMoveInput(float x, float y) {
    moveInput.x = x;
    moveInput.y = y;
  }

  @Override
  public void advance(int delta_time) {
    updateRotation(delta_time);
    // Yaw is in radians: it is pulled back by a full turn once it passes one. A yaw speed above a
    // full turn per call could leave it still out of range.
    if (yaw > 2 * Math.PI) yaw -= 2 * Math.PI;
    if (yaw < -2 * Math.PI) yaw += 2 * Math.PI;
  }

  public void moveAlongAxes(long delta_time) {
    // The x components are negated and z kept, which maps stick input into this camera's movement
    // convention; y is always zero.
    forwardOffset.set(-forwardAxis.x * moveInput.y, 0, forwardAxis.z * moveInput.y);
    strafeOffset.set(-rightAxis.x * moveInput.x, 0, rightAxis.z * moveInput.x);

    moveCamera(forwardOffset, (float) delta_time);
    moveCamera(strafeOffset, (float) delta_time);

  }

  public void setYawSpeed(float yaw_speed) {
    yawSpeed = yaw_speed;
  }

  public void updateRotation(long delta_time) {
    // Speeds are per time unit, so a speed of 0.001 with delta 16 adds 0.016 each call.
    pitch += pitchSpeed * (float) delta_time;

    // Enforce maximum pitch
    if (pitch > maxPitch) pitch = maxPitch;

    // Enforce minimum pitch
    if (pitch < minPitch) pitch = minPitch;

    yaw += yawSpeed * (float) delta_time;

    // Make identity matrix
    rotationMatrix.setIdentity();

    // Apply yaw
    rotateY(yaw);

    // Apply pitch
    rotateX(pitch);
  }

  public void setPitch(float pitch) {
    this.pitch = pitch;
  }

  public void setYaw(float yaw) {
    this.yaw = yaw;
  }
}
