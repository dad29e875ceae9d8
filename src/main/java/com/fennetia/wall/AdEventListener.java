package com.fennetia.wall;

/**
 * Interstitial ad listener for AdManager.
 */
class AdEventListener extends com.google.android.gms.ads.b_2 {
    final AdManager adManager; // Manager that owns the interstitial and pending state

    AdEventListener(AdManager adManager) { this.adManager = adManager; } // Attach this listener to the owning ad manager

    public void a() { this.adManager.loadAd(); } // Load a new interstitial

    /**
     * This sets the pending flag and nothing more; d() reads and clears it.
     */
    public void a(int errorCode) { this.adManager.pendingState.setAdPending(true); } // Mark a show as pending

    public void c() {}

    public void d() { // Show the interstitial if a show is pending
        if (this.adManager.pendingState.isAdPending() == true) {
            // The flag is cleared first so that a later callback does not show the ad a second
            // time.
            this.adManager.pendingState.setAdPending(false); // Clear the pending flag before showing the ad
            this.adManager.interstitialAd.c(); // Present the interstitial
        }
    }

    public void e() {}
}
