/*
 * Holds one caption line: its sprite, its tween and keyframes, and the vertical space it takes.
 */
package app.caption;

import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;

class Slot {

    public Sprite text;
    public KeyframeSet keyframes;
    public Tween tween;
    public int height;
}
