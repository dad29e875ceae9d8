package com.fennetia.wall;

import com.threed.jpct.SimpleVector;

/**
 * Two points: origin and a second point named direction, with defaults (0,0,0) and (1,1,0).
 */
public class VectorPair {
	public SimpleVector direction = new SimpleVector(1, 1, 0);
	public SimpleVector origin = new SimpleVector(0, 0, 0);
}
