// Stand-in for the jPCT-AE engine's PolygonManager: reads and sets the texture id of an object's
// triangles.
package com.threed.jpct;

public class PolygonManager {
  private final int[] polygonTextures;

  PolygonManager(int[] polygonTextures) {
    this.polygonTextures = polygonTextures;
  }

  public int getPolygonTexture(int polyId) {
    return polygonTextures[polyId];
  }

  public void setPolygonTexture(int polyId, TextureInfo info) {
    polygonTextures[polyId] = info.id;
  }
}
