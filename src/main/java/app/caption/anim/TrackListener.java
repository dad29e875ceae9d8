/*
 * Called by Tween when a non-looping run passes its keyframe duration.
 */
package app.caption.anim;

public interface TrackListener {

    public void onFinished(Tween t);
}
