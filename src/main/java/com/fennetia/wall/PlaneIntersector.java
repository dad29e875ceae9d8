package com.fennetia.wall;

import com.threed.jpct.SimpleVector;

/**
 * Plane given by a normal and a point on it.
 */
public class PlaneIntersector {
	public SimpleVector normal;
	public SimpleVector point;

	public PlaneIntersector(SimpleVector normal, SimpleVector point) {
		this.normal = normal;
		this.point = point;
	}

	// Intersects the line through both positions with this plane.
	public boolean intersectLine(VectorPair positions,
			SimpleVector intersPosition, ScaleParams scaleHolder) {
		// Vector from the target point to the origin; the line runs through both points.
		SimpleVector direction = positions.origin.calcSub(positions.target);

		float dot = normal.calcDot(direction);
		// A zero dot product means the line is parallel to the plane, so there is no single
		// intersection.
		if (dot == 0.0f)
			return false;

		SimpleVector sub = point.calcSub(positions.target);

		float param = normal.calcDot(sub);
		if (param == 0.0f)
			return false;

		// Callers receive the raw dot product, not the ratio param/dot.
		scaleHolder.scale = dot;

		// Result = target + (origin - target) * param/dot. Example: param 2 and dot 4 give
		// the point halfway along.
		intersPosition.set(positions.origin);
		intersPosition.sub(positions.target);
		intersPosition.scalarMul(param/dot);
		intersPosition.add(positions.target);

		return true;
	}
}
