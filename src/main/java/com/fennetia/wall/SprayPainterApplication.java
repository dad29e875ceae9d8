package com.fennetia.wall;

import android.app.Application;

/**
 * Application class holding the pending-ad flag and a session counter.
 */
public class SprayPainterApplication extends Application implements AdPendingState {
    /**
     * Set to zero in onCreate and in onTerminate; this class never increments it.
     */
    public int sessionCount;
    /**
     * Public and also reachable through AdPendingState; both paths change the same flag.
     */
    public boolean adPending;

    /**
     * Marks whether an ad is waiting to be shown.
     * @param pending New pending state
     */
    @Override
    public void setAdPending(boolean pending) { adPending = pending; }

    @Override
    public boolean isAdPending() { return adPending; }

    @Override
    public void onCreate() {
        super.onCreate();
        sessionCount = 0;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is not called on real devices, so this reset cannot be relied on.
        sessionCount = 0; // Reset session count
    }
}
