// Stand-in for a Google Mobile Ads internal interface (obfuscated name zn1): a provider.
package com.google.android.gms.internal.ads;

public interface zn1 {
  Object get();
}
