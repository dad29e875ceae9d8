package com.fennetia.wall;

/**
 * Holder for a scale value.
 */
public class ScaleParams {
	/**
	 * The value is not checked or clamped here.
	 */
	public float scale;
}
