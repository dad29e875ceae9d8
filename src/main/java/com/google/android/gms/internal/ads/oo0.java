/*
 * Provider that builds a new ca0 on every get(). Each call takes a yo0 from the first provider and
 * an Executor from the second. The result goes through tn1.a's null check, which carries the
 * @Provides message, before it is returned.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class oo0 implements on1 {
  private final zn1 a;
  
  private final zn1 b;
  
  private oo0(zn1 dependencyProvider, zn1 executorProvider) {
    this.a = dependencyProvider;
    this.b = executorProvider;
  }
  
  public static oo0 a(zn1 dependencyProvider, zn1 executorProvider) {
    return new oo0(dependencyProvider, executorProvider);
  }
  
  @Override
  public final Object get() {
    yo0 dependency = (yo0)this.a.get();
    Executor executor = (Executor)this.b.get();
    ca0 result = new ca0(dependency, executor);
    tn1.a(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
