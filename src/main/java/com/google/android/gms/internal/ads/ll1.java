/*
 * Implements ml1's raw memory accessors by handing each read and write straight to the Unsafe
 * instance in the inherited field a, with no bounds, type or null checks of its own. The
 * Object-based methods address a field or array slot as target plus offset. a(long, byte) and the
 * bulk copy write to absolute native addresses instead.
 */
package com.google.android.gms.internal.ads;

import sun.misc.Unsafe;

final class ll1 extends ml1 {
  ll1(Unsafe unsafe) {
    super(unsafe);
  }
  
  @Override
  public final void a(long address, byte value) {
    this.a.putByte(address, value);
  }
  
  @Override
  public final void a(Object target, long offset, byte value) {
    this.a.putByte(target, offset, value);
  }
  
  @Override
  public final void a(Object target, long offset, double value) {
    this.a.putDouble(target, offset, value);
  }
  
  @Override
  public final void a(Object target, long offset, float value) {
    this.a.putFloat(target, offset, value);
  }
  
  @Override
  public final void a(Object target, long offset, boolean value) {
    this.a.putBoolean(target, offset, value);
  }
  
  @Override
  public final void a(byte[] source, long sourceIndex, long targetAddress, long length) {
    Unsafe unsafe = this.a;
    long l = nl1.i;
    unsafe.copyMemory(source, sourceIndex + l, null, targetAddress, length);
  }
  
  @Override
  public final boolean c(Object target, long offset) {
    return this.a.getBoolean(target, offset);
  }
  
  @Override
  public final float d(Object target, long offset) {
    return this.a.getFloat(target, offset);
  }
  
  @Override
  public final double e(Object target, long offset) {
    return this.a.getDouble(target, offset);
  }
  
  @Override
  public final byte f(Object target, long offset) {
    return this.a.getByte(target, offset);
  }
}
