package com.fennetia.wall;

/**
 * One surface of a room, as asset paths: the background image, the height map drawn over it on
 * the GL 2.0 path, and the template the player copies.
 */
public class ItemData {
  public String  background;   // Background image of the surface
  public String  heightMap;    // Height map of the surface
  public boolean hasTemplate;
  public boolean hasHeightMap;
  public String  template;     // Target picture the player copies
}
