// Stand-in for Google Mobile Ads' interstitial ad (obfuscated name i). No ad service is reached:
// a load fills only while a test has called setFill(true); otherwise the listener hears a(int)
// with the no-fill code, at once, on the calling thread. Showing a loaded ad starts AdActivity
// over the caller, which reports opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public class i {
  /** Error code given to the listener when a load gets no ad. */
  public static final int ERROR_CODE_NO_FILL = 3;

  private static boolean fill = false;

  private final Context context;
  private b_2 listener;
  private boolean loaded = false;

  public i(Context context) {
    this.context = context;
  }

  /** Test hook: whether later loads get an ad (false by default). */
  public static void setFill(boolean hasAd) {
    fill = hasAd;
  }

  /** Sets the ad unit id. */
  public void a(String adUnitId) {
  }

  /** Sets the listener. */
  public void a(b_2 listener) {
    this.listener = listener;
  }

  /** Loads an ad: marks it loaded and calls d(), or calls a(ERROR_CODE_NO_FILL). */
  public void a(f request) {
    if (fill) {
      loaded = true;
      if (listener != null) {
        listener.d();
      }
    } else if (listener != null) {
      listener.a(ERROR_CODE_NO_FILL);
    }
  }

  /** Whether an ad is loaded. */
  public boolean b() {
    return loaded;
  }

  /** Shows a loaded ad: starts AdActivity, which reports to the listener; the ad is used up. */
  public void c() {
    if (!loaded) {
      return;
    }
    loaded = false;
    AdActivity.listener = listener;
    context.startActivity(new Intent(context, AdActivity.class));
  }
}
