package app.caption;

/**
 * Called when a visible Sprite is touched.
 */
public interface SpriteListener {

    /**
     * Called from handleTouch, which consumes the touch afterwards.
     */
    public void onEvent(Sprite item);
}
