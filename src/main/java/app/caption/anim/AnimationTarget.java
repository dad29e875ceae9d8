/*
 * Receives the values a Tween computes on each tick; setVisible gets true when the interpolated
 * value is above zero.
 */
package app.caption.anim;

public interface AnimationTarget {

    public void setScale(float x, float y, float z);

    public void setRotation(float angle, float x, float y, float z);

    public void setTranslation(float x, float y, float z);

    public void setTint(float r, float g, float b, float a);

    public void setVisible(boolean status);
}
