package com.fennetia.wall;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL config chooser: picks the config closest to RGB 4/4/4 with at least 16 bits of depth.
 */
class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * The menu argument is not kept.
     */
    ConfigChooser(SprayPainterMenu self) {
    }

    protected int redSize; // Requested Red Size value
    protected int greenSize; // Requested Green Size value
    protected int blueSize; // Requested Blue Size value
    protected int alphaSize; // Requested Alpha Size value
    protected int depthSize; // Requested Depth Size value
    protected int stencilSize; // Requested Stencil Size value

    /**
     * Allocated in chooseConfig, so getConfigAttrib must not be called before it.
     */
    private int[] attribValue; // Shared one-element buffer reused while querying attributes

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
                                int attribute, int defaultValue) { if (egl.eglGetConfigAttrib(display, config, attribute, attribValue) == true) { return attribValue[0]; } return defaultValue; }

    public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display,
                                      EGLConfig[] configs) {
        EGLConfig closestConfig = null;
        // Any config that passes the filter has a distance below 1000, so one is chosen when any
        // qualifies.
        int closestDistance = 1000;
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE, 0);
            // Configs below the required depth or stencil size are skipped.
            if ((d >= depthSize) && (s >= stencilSize)) {
                int r = getConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                // The distance is the sum of absolute differences; for example, RGB 5/6/5 with no
                // alpha against 4/4/4/0 gives 1+2+1+0 = 4.
                int distance = Math.abs(r - redSize) + Math.abs(g - greenSize)
                        + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
                // The strict less-than keeps the first config on ties, which follows EGL's order.
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestConfig = config;
                }
            }
        }
        return closestConfig;
    }

    /**
     * Queries matching configs and returns the closest one.
     * @param egl EGL interface
     * @param display EGL display
     * @return Chosen config
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] configSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        // The buffer and the target sizes are set here, before chooseBestConfig reads them.
        this.attribValue = new int[1];
        this.redSize = 4; // Requested red component size
        this.greenSize = 4; // Requested green component size
        this.blueSize = 4; // Requested blue component size
        this.alphaSize = 0; // Requested alpha size
        this.depthSize = 16; // Requested depth buffer size
        this.stencilSize = 0; // Requested stencil buffer size
        int[] numConfig = new int[1]; // Receives the matching config count
        // The first call passes a null array only to get the number of matching configs.
        egl.eglChooseConfig(display, configSpec, null, 0, numConfig);
        int count = numConfig[0];
        if (count <= 0) {
            // EGL has no config with these attributes; the error reaches the caller.
            throw new IllegalArgumentException("No configs match configSpec");
        } else {
            EGLConfig[] configs = new EGLConfig[count];
            // The second call fills an array sized to the count from the first call.
            egl.eglChooseConfig(display, configSpec, configs, count, numConfig);
            EGLConfig config = this.chooseBestConfig(egl, display, configs);
            if (config == null) {
                // This happens only when no returned config meets the depth and stencil minimums.
                throw new IllegalArgumentException("No config chosen");
            } else {
                return config;
            }
        }
    }

}
