// Stand-in for the jPCT-AE engine's TextureInfo: a texture id for a triangle (the texture
// coordinates are accepted and not used).
package com.threed.jpct;

public class TextureInfo {
  final int id;

  public TextureInfo(int id) {
    this.id = id;
  }

  public TextureInfo(int id, float u0, float v0, float u1, float v1, float u2, float v2) {
    this.id = id;
  }
}
