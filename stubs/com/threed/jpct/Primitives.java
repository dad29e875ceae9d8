// Stand-in for the jPCT-AE engine's Primitives: a flat square in the x-y plane.
package com.threed.jpct;

public class Primitives {
  /**
   * quads x quads squares of size scale, centred on the origin. Vertices go column by column
   * (x outer, y inner), so one quad gives top-left, bottom-left, top-right, bottom-right, and
   * its triangles are (0, 1, 2) and (1, 3, 2).
   */
  public static Object3D getPlane(int quads, float scale) {
    int n = quads + 1;
    float half = quads * scale / 2.0f;
    float[] coords = new float[n * n * 3];
    float[] uvs = new float[n * n * 2];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        int v = i * n + j;
        coords[v * 3] = -half + i * scale;
        coords[v * 3 + 1] = -half + j * scale;
        uvs[v * 2] = (float) i / quads;
        uvs[v * 2 + 1] = (float) j / quads;
      }
    }
    int[] indices = new int[quads * quads * 6];
    int k = 0;
    for (int i = 0; i < quads; i++) {
      for (int j = 0; j < quads; j++) {
        int a = i * n + j;
        indices[k++] = a;
        indices[k++] = a + 1;
        indices[k++] = a + n;
        indices[k++] = a + 1;
        indices[k++] = a + n + 1;
        indices[k++] = a + n;
      }
    }
    return new Object3D(coords, uvs, indices, -1);
  }
}
