// Stand-in for Google Mobile Ads' ad listener (obfuscated name b_2). Callbacks, all empty by
// default: a() closed, a(int) failed to load (with an error code), d() loaded, e() opened; the
// stand-in never calls c().
package com.google.android.gms.ads;

public abstract class b_2 {
  public void a() {
  }

  public void a(int errorCode) {
  }

  public void c() {
  }

  public void d() {
  }

  public void e() {
  }
}
