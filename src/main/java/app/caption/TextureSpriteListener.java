package app.caption;

/**
 * Called when a visible TextureSprite is touched.
 */
public interface TextureSpriteListener {

    /**
     * Called from handleTouch, which consumes the touch afterwards.
     */
    public void onEvent(TextureSprite item);
}
