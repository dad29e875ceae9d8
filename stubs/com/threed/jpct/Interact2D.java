// Stand-in for the jPCT-AE engine's Interact2D: screen pixels to camera space.
package com.threed.jpct;

public class Interact2D {
  /**
   * The camera-space point at depth z that shows at pixel (x, y): the view is camera.fov wide at
   * distance 1, the screen centre is on the z axis, and screen y down is camera y down.
   */
  public static SimpleVector reproject2D3D(Camera camera, FrameBuffer fb, int x, int y, float z,
      SimpleVector toFill) {
    float scale = camera.fov / fb.getWidth();
    toFill.set((x - fb.getWidth() / 2.0f) * scale * z, (y - fb.getHeight() / 2.0f) * scale * z, z);
    return toFill;
  }
}
