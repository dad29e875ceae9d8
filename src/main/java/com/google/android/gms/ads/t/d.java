/*
 * Listener with six no-argument callbacks and two overloads of a taking an int or a b_2.
 */
package com.google.android.gms.ads.t;

public interface d {
  void T();
  
  void U();
  
  void W();
  
  void a(int code);
  
  void a(b_2 item);
  
  void b0();
  
  void i();
  
  void j();
}
