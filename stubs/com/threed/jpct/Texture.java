// Stand-in for the jPCT-AE engine's Texture: only its size is kept.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {
  private final int width;
  private final int height;

  public Texture(Bitmap image, boolean useAlpha) {
    this(image.getWidth(), image.getHeight());
  }

  public Texture(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setMipmap(boolean mipmap) {
  }
}
