// Stand-in for Google Mobile Ads' ad request builder (obfuscated name e).
package com.google.android.gms.ads;

public class e {
  public e() {
  }

  /** Adds a test device id. */
  public e b(String testDeviceId) {
    return this;
  }

  /** Builds the request. */
  public f a() {
    return new f();
  }
}
