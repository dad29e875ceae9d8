// Stand-in for a Google Mobile Ads internal class (obfuscated name ca0): built from a yo0 and an
// executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class ca0 {
  private final yo0 dependency;
  private final Executor executor;

  public ca0(yo0 dependency, Executor executor) {
    this.dependency = dependency;
    this.executor = executor;
  }
}
