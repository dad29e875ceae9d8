// Stand-in for a Google Mobile Ads internal class (obfuscated name ml1): raw memory access through
// sun.misc.Unsafe, implemented by ll1.
package com.google.android.gms.internal.ads;

import sun.misc.Unsafe;

abstract class ml1 {
  protected final Unsafe a;

  ml1(Unsafe unsafe) {
    this.a = unsafe;
  }

  public abstract void a(long address, byte value);

  public abstract void a(Object target, long offset, byte value);

  public abstract void a(Object target, long offset, double value);

  public abstract void a(Object target, long offset, float value);

  public abstract void a(Object target, long offset, boolean value);

  public abstract void a(byte[] source, long sourceIndex, long targetAddress, long length);

  public abstract boolean c(Object target, long offset);

  public abstract float d(Object target, long offset);

  public abstract double e(Object target, long offset);

  public abstract byte f(Object target, long offset);
}
