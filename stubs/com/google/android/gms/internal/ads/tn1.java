// Stand-in for a Google Mobile Ads internal class (obfuscated name tn1): a null check.
package com.google.android.gms.internal.ads;

public final class tn1 {
  /** Returns object; throws NullPointerException with the message when it is null. */
  public static Object a(Object object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
