// Stand-in for a Google Mobile Ads internal class (obfuscated name kl): the base of the
// API-level helper ll, whose own answers are 0 and false.
package com.google.android.gms.internal.ads;

import android.view.View;

public class kl {
  public int a() {
    return 0;
  }

  public boolean a(View view) {
    return false;
  }
}
