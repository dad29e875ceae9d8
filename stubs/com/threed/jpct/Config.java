// Stand-in for the jPCT-AE engine's Config: the one setting the code reads.
package com.threed.jpct;

public class Config {
  public static float nearPlane = 1.0f;
}
