// Stand-in for the jPCT-AE engine's IRenderHook: callbacks around an object's rendering (the
// stand-in renderer draws nothing and never calls them).
package com.threed.jpct;

public interface IRenderHook {
  void afterRendering(int polyId);

  void beforeRendering(int polyId);

  void onDispose();

  boolean repeatRendering();

  void setCurrentObject3D(Object3D obj);
}
