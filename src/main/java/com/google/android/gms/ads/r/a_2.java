/*
 * Holds seven int constants with consecutive values; because they are assigned in the static
 * initializer rather than inline, they are not compile-time constants.
 */
package com.google.android.gms.ads.r;

public final class a_2 {
  public static final int s1;
  
  public static final int s2;
  
  public static final int s3;
  
  public static final int s4;
  
  public static final int s5;
  
  public static final int s6;
  
  public static final int s7;
  
  static {
    s1 = 2131427377;
    s2 = 2131427378;
    s3 = 2131427379;
    s4 = 2131427380;
    s5 = 2131427381;
    s6 = 2131427382;
    s7 = 2131427383;
  }
}
