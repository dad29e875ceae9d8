package com.fennetia.wall;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Loads and shows an interstitial ad.
 */
public class AdManager {
    com.google.android.gms.ads.i interstitialAd; // Interstitial ad instance
    AdPendingState pendingState; // Holder of the pending-show flag

    /**
     * A null or empty value means no test device is added to the request.
     */
    private String testDeviceId; // Optional test device id added to ad requests

    /**
     * Initializes the ads SDK and creates the interstitial.
     * @param context Context used by the ads SDK
     * @param adView Banner view, not used here
     * @param appId Id passed to the SDK initialization
     * @param adUnitId Interstitial ad unit id
     * @param pendingState Holder of the pending-show flag
     * @param testDeviceId Optional test device id
     */
    public AdManager(Context context, AdView adView,
                     String appId, String adUnitId,
                     AdPendingState pendingState,
                     String testDeviceId) {
        // Both fields are set before the listener is attached because AdEventListener reads
        // pendingState.
        this.testDeviceId = testDeviceId;
        this.pendingState = pendingState;
        com.google.android.gms.ads.k.a(context, appId);
        this.interstitialAd = new com.google.android.gms.ads.i(context);
        this.interstitialAd.a(adUnitId);
        this.interstitialAd.a(new AdEventListener(this));
    }

    /**
     * Loads an interstitial unless one is already loaded.
     */
    public void loadAd() {
        // Don't reload if already loaded
        if (this.interstitialAd.b() == true) {
            return;
        }

        // A new request is built on every load.
        com.google.android.gms.ads.e adRequestBuilder = new com.google.android.gms.ads.e(); // Request builder with optional test device
        // Both null and empty strings skip the call.
        if (this.testDeviceId != null && !this.testDeviceId.isEmpty()) { // Add the test device id when one is set
            adRequestBuilder.b(this.testDeviceId);
        }
        com.google.android.gms.ads.f adRequest = adRequestBuilder.a(); // Finalized ad request used for the interstitial load

        this.interstitialAd.a(adRequest);
    }

    /**
     * @return True when an interstitial is loaded
     */
    public boolean isAdLoaded() { return this.interstitialAd.b(); }

    /**
     * Shows the interstitial if it is loaded.
     */
    public void showAd() {
        // Show only if loaded
        if (this.interstitialAd.b()) {
            // Nothing happens when no ad is loaded, so callers must load one themselves.
            this.interstitialAd.c();
        }
    }
}
