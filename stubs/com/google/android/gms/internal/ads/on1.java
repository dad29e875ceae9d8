// Stand-in for a Google Mobile Ads internal interface (obfuscated name on1): a provider.
package com.google.android.gms.internal.ads;

public interface on1 {
  Object get();
}
