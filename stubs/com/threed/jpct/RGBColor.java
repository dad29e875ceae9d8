// Stand-in for the jPCT-AE engine's RGBColor: a colour value.
package com.threed.jpct;

public class RGBColor {
  public static final RGBColor WHITE = new RGBColor(255, 255, 255);

  private final int r;
  private final int g;
  private final int b;

  public RGBColor(int r, int g, int b) {
    this.r = r;
    this.g = g;
    this.b = b;
  }
}
