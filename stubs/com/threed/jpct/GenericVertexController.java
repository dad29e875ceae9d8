// Stand-in for the jPCT-AE engine's GenericVertexController: subclasses rewrite the vertices of
// the mesh they are attached to in apply().
package com.threed.jpct;

public abstract class GenericVertexController {
  Mesh mesh;

  public abstract void apply();

  /** The attached mesh's vertex array itself; entries written here replace its vertices. */
  public SimpleVector[] getDestinationMesh() {
    return mesh.vertices;
  }
}
