// Stand-in for the jPCT-AE engine's FrameBuffer: has a size; clearing, blitting and display do
// nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
  private final int width;
  private final int height;

  public FrameBuffer(GL10 gl, int width, int height) {
    this(width, height);
  }

  public FrameBuffer(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void clear() {
  }

  public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth,
      int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive) {
  }

  public void display() {
  }

  public void dispose() {
  }

  /** A new array of width * height pixels (all 0: nothing is drawn). */
  public int[] getPixels() {
    // jPCT-AE reads back the rendered frame instead.
    return new int[width * height];
  }
}
