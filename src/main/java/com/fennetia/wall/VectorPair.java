package com.fennetia.wall;

import com.threed.jpct.SimpleVector;

/**
 * Two points on a line: origin and target, with defaults (0,0,0) and (1,1,0).
 */
public class VectorPair {
	public SimpleVector target = new SimpleVector(1, 1, 0);
	public SimpleVector origin = new SimpleVector(0, 0, 0);
}
