/*
 * Advanced by elapsed milliseconds on each tick; Tween implements it.
 */
package app.caption.anim;

public interface Ticker {

    public void advance(int millis);
}
