/*
 * Vertex controller whose apply() puts the four vectors last given to a(...) into slots 0 to 3 of
 * the destination mesh, storing those same objects, not copies.
 */
package com.threed.jpct.a;

import com.threed.jpct.GenericVertexController;
import com.threed.jpct.SimpleVector;

class b_2 extends GenericVertexController {
  // the four corners that replace the mesh's vertices on apply()
  private SimpleVector[] a = new SimpleVector[4];
  
  public void a(SimpleVector v1, SimpleVector v2, SimpleVector v3, SimpleVector v4) {
    this.a[0] = v1;
    this.a[1] = v2;
    this.a[2] = v3;
    this.a[3] = v4;
  }
  
  @Override
  public void apply() {
    SimpleVector[] trans = getDestinationMesh();
    // a(...) must run before this, or null entries are written.
    for (int i = 0; i < 4; i++)
      trans[i] = this.a[i]; 
  }
}
