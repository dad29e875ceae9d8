// Stand-in for the jPCT-AE engine's Mesh: the object-space vertices, which an attached vertex
// controller may overwrite.
package com.threed.jpct;

public class Mesh {
  final SimpleVector[] vertices;
  private GenericVertexController controller;

  Mesh(SimpleVector[] vertices) {
    this.vertices = vertices;
  }

  public void setVertexController(GenericVertexController controller, boolean modify) {
    // modify is ignored here; in jPCT-AE it picks whether the source mesh itself is altered.
    this.controller = controller;
    controller.mesh = this;
  }

  /** Lets the controller rewrite the vertices. */
  public void applyVertexController() {
    controller.apply();
  }
}
