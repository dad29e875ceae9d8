// Stand-in for Google Mobile Ads' ad request (obfuscated name f), built by e.
package com.google.android.gms.ads;

public class f {
  f() {
  }
}
