// Stand-in for a Google Mobile Ads internal class (obfuscated name nl1): holds i, the offset of a
// byte array's first element.
package com.google.android.gms.internal.ads;

final class nl1 {
  static final long i = 16L;
}
