package app.caption;

import android.graphics.Bitmap;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import app.caption.anim.AnimationTarget;
import app.caption.anim.Ticker;
import app.caption.anim.Tween;

/**
 * An image blitted onto the frame buffer after the scene, optionally driven by a Tween.
 * Coordinates are screen pixels with the origin at the top-left; the position is the image's
 * top-left corner, and scaling grows the image from there.
 */
public class TextureSprite implements Effect, Ticker, AnimationTarget {

    // Blends with the image's alpha, so transparent parts stay transparent, at full strength
    private static final int BLEND = 255;

    private Texture texture;

    private int imageWidth;
    private int imageHeight;

    private int x;
    private int y;
    private float scaleX;
    private float scaleY;

    private boolean visible;

    private Tween tween;
    private TextureSpriteListener listener;

    /**
     * Private, so every sprite gets its texture stored through create.
     */
    private TextureSprite(Texture t, int w, int h) {
        texture = t;
        imageWidth = w;
        imageHeight = h;
        scaleX = 1.0f;
        scaleY = 1.0f;
        visible = true;
    }

    /**
     * Makes a visible sprite at (0, 0) showing the bitmap, stored as texture name. A texture already
     * stored under name is replaced by the new bitmap.
     */
    public static TextureSprite create(Bitmap image, String name) {
        Texture texture = new Texture(image, true);
        TextureManager manager = TextureManager.getInstance();
        // Unlike Sprite.register, the newest bitmap under a name replaces the stored one.
        if(manager.containsTexture(name)) {
            manager.replaceTexture(name, texture);
        }
        else {
            manager.addTexture(name, texture);
        }
        return new TextureSprite(texture, image.getWidth(), image.getHeight());
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Width of the image at scale 1.
     */
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public void setVisible(boolean status) {
        visible = status;
    }

    public void setOnClickListener(TextureSpriteListener l) {
        listener = l;
    }

    /**
     * A touch inside the visible sprite, as scaled now, calls the listener and is consumed.
     */
    public boolean handleTouch(int x, int y) {
        // Same size sum as render, so the touch area matches what is drawn; right and bottom edges
        // are exclusive.
        if(!visible || x < this.x || y < this.y || x >= this.x + (int) (imageWidth * scaleX) || y >= this.y + (int) (imageHeight * scaleY)) {
            return false;
        }

        listener.onEvent(this);
        return true;
    }

    /**
     * Makes this sprite the tween's target.
     */
    public void setTween(Tween t) {
        tween = t;
        // The tween is bound at once, so it drives this sprite from its next advance.
        tween.setTarget(this);
    }

    public Tween getTween() {
        return tween;
    }

    /**
     * Advances the tween. A sprite can be ticked before it ever got one (the result screen's next
     * button after a failed level).
     */
    @Override
    public void advance(int millis) {
        if(tween != null) tween.advance(millis);
    }

    @Override
    public void render(FrameBuffer fb) {
        // A hidden sprite also ignores touches in handleTouch.
        if(!visible) {
            return;
        }

        // The whole texture is stretched to the image size times the scale, e.g. a 200 px image at
        // 0.5 is drawn 100 px wide.
        fb.blit(texture, 0, 0, x, y, texture.getWidth(), texture.getHeight(), (int) (imageWidth * scaleX), (int) (imageHeight * scaleY), BLEND, false);
    }

    /**
     * Scales the image from its top-left corner; z is ignored.
     */
    @Override
    public void setScale(float x, float y, float z) {
        // Only stored; it takes effect at the next render and the next handleTouch.
        scaleX = x;
        scaleY = y;
    }

    /**
     * A blit cannot turn, so rotation is ignored.
     */
    @Override
    public void setRotation(float angle, float x, float y, float z) {
    }

    /**
     * Moves the top-left corner to (x, y); z is ignored.
     */
    @Override
    public void setTranslation(float x, float y, float z) {
        // The int cast truncates toward zero, so -12.7 becomes -12.
        this.x = (int) x;
        this.y = (int) y;
    }

    /**
     * A blit has no tint, so the tint channel is ignored.
     */
    @Override
    public void setTint(float r, float g, float b, float a) {
    }
}
