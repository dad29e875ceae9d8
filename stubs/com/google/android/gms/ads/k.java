// Stand-in for Google Mobile Ads' initialisation entry point (obfuscated name k): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class k {
  /** Initialise the ads service for an application id. */
  public static void a(Context context, String appId) {
  }
}
