package com.fennetia.wall;

import android.view.MotionEvent;
import app.caption.Sprite;

/**
 * A virtual joystick. It tracks one pointer that started within stickRadius of its centre and
 * outputs a displacement in -1 to 1 per axis, after a dead zone.
 */
public class Joystick {

  private int     lastDeltaX;     // Most recent registered x displacement
  private int     lastDeltaY;     // Most recent registered y displacement

  private float   stickRadius;    // Maximum radius within which joystick can be
                                  // touched

  private int     stickRange;     // Maximum displacement distance of joystick
  private int     centerX;        // X-position of joystick center
  private float   outX;           // Normalized x displacement of joystick value
                                  // [-1 .. 1]
  private int     offsetX;

  private int     centerY;        // y position of joystick center
  private float   outY;           // Normalized y displacement of joystick value
  private int     offsetY;

  private boolean enabled;

  private int     pointerId;      // ID of touch pointer associated with
                                  // joystick

  private int     touchX;         // X-value of last pointer associated with
                                  // joystick.
  private int     touchY;
  private Sprite  cursor;

  private int     margin;

  private float   deadZoneRatio;  // Area in center of joystick which
                                  // displacement ignores

  public Joystick(Sprite cursor_, int radius, int range, int center_x, int center_y) {
    super();

    pointerId = -1;
    stickRadius = (float) radius;
    // Usable travel is the range minus half the radius. For a range of 100 and a radius of 40, it
    // is 80.
    stickRange = range - (int) stickRadius / 2;
    centerX = center_x;
    centerY = center_y;
    offsetX = 0;
    offsetY = 0;
    enabled = true;
    cursor = cursor_;
    outX = 0.0f;
    outY = 0.0f;
    // A negative margin offsets the cursor by one radius, presumably to centre the sprite on its
    // top-left position.
    margin = -radius;
    deadZoneRatio = 0.12f;

    cursor.setPosition(centerX + margin, centerY + margin);
  }

  private void updateStick(int x_, int y_) {

    int dx, dy, distance;

    // Displacement is measured from the touch origin plus any carried offset, so re-anchoring
    // keeps the stick continuous.
    dx = touchX - x_ + offsetX;
    dy = touchY - y_ + offsetY;

    distance = (int) Math.sqrt(dx * dx + dy * dy);

    // Limit movement to joystick range
    if (distance > stickRange) {

      float dist;

      // Get distance between where the pointer originally touched the screen
      // and the center of the joystick
      dx = centerX - x_;
      dy = centerY - y_;

      dist = (int) Math.sqrt(dx * dx + dy * dy);

      // If the distance is less than the radius of the joystick, then register
      // there's been a shift in what caused the joystick to exceed its maximum
      // range.
      if (dist < stickRadius) {
        touchX = x_;
        touchY = y_;
        offsetX = lastDeltaX;
        offsetY = lastDeltaY;
      }

      return;
    }

    // The ratio of distance to range is always between 0 and 1 here.
    float dist = ((float) distance / (float) stickRange);

    if (dist < deadZoneRatio) {
      outX = 0;
      outY = 0;
    } else {
      dx = touchX - x_ + offsetX;
      dy = touchY - y_ + offsetY;

      float x = (float) dx / (float) stickRange;
      float y = (float) dy / (float) stickRange;

      // The dead zone is removed and the remainder rescaled to 0 to 1. With a dead zone of 0.12,
      // at ratio 0.56 the output magnitude is 0.5.
      x -= deadZoneRatio * x / dist;
      y -= deadZoneRatio * y / dist;

      outX = x / (1 - deadZoneRatio);
      outY = y / (1 - deadZoneRatio);
    }

    lastDeltaX = dx;
    lastDeltaY = dy;

  }

  /**
   * The last pointer inside the radius wins. If none is inside, the state is left unchanged.
   */
  private void pointerDown(MotionEvent event) {
    boolean touch_found = false;
    float location_x = 0;
    float location_y = 0;

    for (int index = 0; index < event.getPointerCount(); ++index) {
      float x = event.getX(index);
      float y = event.getY(index);
      // Determine if touch is within joystick area
      float dx = centerX - x;
      float dy = centerY - y;
      float distance = (float) Math.sqrt(dx * dx + dy * dy);
      if (distance > stickRadius) continue;
      pointerId = event.getPointerId(index);
      touch_found = true;
      location_x = x;
      location_y = y;
    }

    if (touch_found == false) return;

    touchX = (int) location_x;
    touchY = (int) location_y;

  }

  private void pointerMove(MotionEvent event) {
    boolean touch_found = false;
    int index = 0;
    for (; index < event.getPointerCount(); ++index) {

      if (event.getPointerId(index) == pointerId) {
        touch_found = true;
        break;
      }

    }

    if (touch_found == false) return;

    updateStick((int) event.getX(index), (int) event.getY(index));
  }

  private void reset() {
    touchX = 0;
    touchY = 0;
    lastDeltaX = 0;
    lastDeltaY = 0;
    offsetX = 0;
    offsetY = 0;
    outX = 0;
    outY = 0;
    pointerId = -1;
  }

  public float getOutX() {
    return outX;
  }

  public void onTouchEvent(final MotionEvent event) {
    if (!enabled) return;

    // Get the initial action
    int action;
    try {
      // getActionMasked may be missing on old platforms; plain getAction is the fallback.
      action = event.getActionMasked();
    } catch (Throwable t) {
      action = event.getAction();
    }

    switch (action) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_POINTER_DOWN:
      // A new touch becomes the stick pointer only when none is held; otherwise it is treated as a
      // move.
      if (pointerId == -1) pointerDown(event);
      else pointerMove(event);
      break;
    case MotionEvent.ACTION_MOVE:
      pointerMove(event);
      break;
    case MotionEvent.ACTION_UP:
      reset();
      break;
    case MotionEvent.ACTION_POINTER_UP:
      // Releasing the tracked pointer resets the stick, while lifting any other pointer only
      // refreshes it.
      if (event.getPointerId(event.getActionIndex()) == pointerId) {
        reset();
      } else {
        pointerMove(event);
      }
      break;
    }
  }

  public float getOutY() {
    return outY;
  }

  public int getPointerId() {
    return pointerId;
  }

  public void updateCursor() {
    if (!enabled) return;

    // The cursor moves opposite to the delta, because deltas are origin minus current.
    cursor.setPosition(centerX - lastDeltaX + margin, centerY - lastDeltaY + margin);
  }
}
