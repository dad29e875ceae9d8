/*
 * Extends kl for API 18: a() returns 14, and a(View) also accepts any view whose getWindowId is
 * non-null.
 */
package com.google.android.gms.internal.ads;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(18)
public class ll extends kl {
  @Override
  public final int a() {
    return 14;
  }
  
  @Override
  public boolean a(View view) {
    return super.a(view) || view.getWindowId() != null;
  }
}
