/*
 * Chooses an EGL frame-buffer config for a GLES 2.0 surface. It asks EGL for the configs that meet
 * the minimum spec, then keeps the one whose red, green, blue and alpha sizes are nearest to
 * 4-4-4-0 among those with enough depth and stencil bits. chooseConfig sets the target fields and
 * attribBuf that selectBestConfig and getConfigAttrib read, so it must run first. If no config is
 * found, it throws IllegalArgumentException.
 */
package com.fennetia.wall;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class SprayConfigChooser implements
		GLSurfaceView.EGLConfigChooser {
	/**
	 * The activity argument is not stored.
	 */
	SprayConfigChooser(SprayPainterActivity activity) {
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// Requested minimums: 4 bits per colour, no alpha, 16-bit depth, no stencil, GLES 2.0.
		int[] configSpec = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_ALPHA_SIZE, 0,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

		attribBuf = new int[1];

		redBits = 4;
		greenBits = 4;
		blueBits = 4;
		alphaBits = 0;
		depthMin = 16;
		stencilMin = 0;

		int[] num_config = new int[1];
		// This first call passes a null array only to learn how many configs match.
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills an array sized from that count.
		egl.eglChooseConfig(display, configSpec, configs, numConfigs,
				num_config);
		EGLConfig config = selectBestConfig(egl, display, configs);
		if (config == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return config;
	}

	// Picks the config whose color sizes are closest to the requested ones.
	public EGLConfig selectBestConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs) {
		// Starting bound for the distance; a config replaces the best only when its distance is
		// strictly lower, so ties keep the earlier config.
		int minVal = 1000;
		EGLConfig bestConfig = null;

		for (EGLConfig config : configs) {
			int depth = getConfigAttrib(egl, display, config,
					EGL10.EGL_DEPTH_SIZE, 0);
			int stencil = getConfigAttrib(egl, display, config,
					EGL10.EGL_STENCIL_SIZE, 0);

			if (depth >= depthMin && stencil >= stencilMin) {
				int r = getConfigAttrib(egl, display, config,
						EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config,
						EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config,
						EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config,
						EGL10.EGL_ALPHA_SIZE, 0);

				// Example: RGB565 with no alpha scores 1+2+1+0 = 4, while RGBA8888 scores 4+4+4+8
				// = 20, so the 565 config wins.
				int currVal = Math.abs(r - redBits) + Math.abs(g - greenBits)
						+ Math.abs(b - blueBits) + Math.abs(a - alphaBits);
				if (currVal < minVal) {
					minVal = currVal;
					bestConfig = config;
				}
			}
		}
		// Null when no config passes the depth and stencil check; chooseConfig turns that into an
		// exception.
		return bestConfig;
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute, int defaultValue) {
		// A failed query yields the default, which is 0 in every call here, so a config whose
		// depth cannot be read fails the 16-bit check.
		if (egl.eglGetConfigAttrib(display, config, attribute, attribBuf)) {
			return attribBuf[0];
		} else
			return defaultValue;
	}

	private int[] attribBuf;
	protected int redBits;
	protected int greenBits;
	protected int blueBits;
	protected int alphaBits;
	protected int depthMin;
	protected int stencilMin;
}
