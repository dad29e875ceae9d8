/*
 * Contract for an item that exposes an int through M() and a String through k().
 */
package com.google.android.gms.ads.t;

public interface b_2 {
  int M();
  
  String k();
}
