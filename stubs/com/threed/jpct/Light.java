// Stand-in for the jPCT-AE engine's Light: a light in a world; it lights nothing.
package com.threed.jpct;

public class Light {
  public Light(World world) {
  }

  public void setIntensity(float r, float g, float b) {
  }

  public void setPosition(SimpleVector position) {
  }
}
