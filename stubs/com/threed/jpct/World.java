// Stand-in for the jPCT-AE engine's World: holds the camera and the objects; rendering and
// lighting do nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
  private final List<Object3D> objects = new ArrayList<>();
  private Camera camera = new Camera();

  public World() {
  }

  public Camera getCamera() {
    return camera;
  }

  public void setCameraTo(Camera camera) {
    this.camera = camera;
  }

  public void addObject(Object3D obj) {
    objects.add(obj);
  }

  public void addObjects(Object3D[] objs) {
    for (Object3D obj : objs) {
      objects.add(obj);
    }
  }

  public void removeObject(Object3D obj) {
    objects.remove(obj);
  }

  public void setAmbientLight(int r, int g, int b) {
  }

  public void renderScene(FrameBuffer fb) {
  }

  public void draw(FrameBuffer fb) {
  }
}
