/*
 * Holds a flag recording that an interstitial show is waiting.
 */
package com.fennetia.wall;

public interface AdPendingState {
    void setAdPending(boolean pending);

    boolean isAdPending();
}
