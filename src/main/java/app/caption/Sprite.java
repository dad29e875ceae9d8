package app.caption;

import android.graphics.Bitmap;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.a.c;

import app.caption.anim.AnimationTarget;
import app.caption.hud.anim.HudWidget;

/**
 * An image shown over the 3D scene through an overlay. Coordinates are screen pixels with the
 * origin at the top-left; the position is the image's top-left corner.
 */
public class Sprite implements AnimationTarget, HudWidget {

    private c overlay;

    private int x;
    private int y;

    // Size of the image at scale 1
    private int imageWidth;
    private int imageHeight;

    // Size on screen, the image size times the current scale
    private int width;
    private int height;

    private boolean visible;

    private SpriteListener listener;

    /**
     * Shows the registered texture at (0, 0), w by h pixels.
     */
    protected Sprite(int w, int h, String texture, World world) {
        // On-screen size starts equal to the image size, that is scale 1.
        imageWidth = w;
        imageHeight = h;
        width = w;
        height = h;
        visible = true;
        // The sprite sits at (0, 0) until setPosition or setTranslation moves it.
        overlay = new c(world, 0, 0, w, h, texture);
    }

    /**
     * Adds the bitmap to the TextureManager under name, unless a texture of that name is already
     * there, which is then shared.
     */
    public static void register(Bitmap image, String name, World world) {
        TextureManager manager = TextureManager.getInstance();
        // The first bitmap registered under a name wins; later ones under the same name are not
        // stored.
        if(!manager.containsTexture(name)) {
            manager.addTexture(name, new Texture(image, true));
        }
    }

    /**
     * Registers the bitmap as texture name and makes a sprite of the bitmap's size showing it.
     */
    public static Sprite create(Bitmap image, String name, World world) {
        register(image, name, world);
        // The sprite takes this bitmap's size even when an earlier texture under name was kept.
        return new Sprite(image.getWidth(), image.getHeight(), name, world);
    }

    /**
     * Must run after any change of position or scale so the overlay follows.
     */
    private void updateCorners() {
        overlay.a(x, y, x + width, y + height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        updateCorners();
    }

    public int getY() {
        return y;
    }

    /**
     * Width on screen, scale included.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Height on screen, scale included.
     */
    public int getHeight() {
        return height;
    }

    /**
     * The overlay's depth in front of the camera; a smaller value is drawn over a larger one.
     */
    public void setAnchor(int anchor) {
        overlay.a((float) anchor);
    }

    /**
     * Passed to the overlay: -1 draws it opaque, other values blend it, higher ones less
     * see-through.
     */
    public void setTransparency(int transparency) {
        overlay.a(transparency);
    }

    /**
     * Shows another registered texture in the same rectangle.
     */
    protected void setTexture(String name) {
        overlay.a(name);
    }

    public void setOnClickListener(SpriteListener l) {
        listener = l;
    }

    /**
     * A touch inside the visible sprite calls the listener, if any, and is consumed.
     */
    public boolean handleTouch(int x, int y) {
        // Right and bottom edges are exclusive: at x 10 with width 20 the sprite takes x 10 to 29.
        if(!visible || x < this.x || y < this.y || x >= this.x + width || y >= this.y + height) {
            return false;
        }

        // The touch is consumed even without a listener, so a caller's loop stops at this sprite.
        if(listener != null) listener.onEvent(this);
        return true;
    }

    @Override
    public void setVisible(boolean status) {
        // The flag also makes handleTouch ignore the sprite while hidden.
        visible = status;
        overlay.a(status);
    }

    /**
     * Scales the image size around the top-left corner; z is ignored.
     */
    @Override
    public void setScale(float x, float y, float z) {
        // Sizes are truncated: 101 px at scale 0.75 gives 75, not 76.
        width = (int) (imageWidth * x);
        height = (int) (imageHeight * y);
        updateCorners();
    }

    /**
     * Turns the image about its centre by angle radians; the axis is always the view axis.
     */
    @Override
    public void setRotation(float angle, float x, float y, float z) {
        overlay.b(angle);
    }

    /**
     * Moves the top-left corner to (x, y); z is ignored.
     */
    @Override
    public void setTranslation(float x, float y, float z) {
        // The int cast drops fractions, so small steps of a tween can move nothing.
        setPosition((int) x, (int) y);
    }

    /**
     * The overlay has no tint, so the tint channel is ignored.
     */
    @Override
    public void setTint(float r, float g, float b, float a) {
    }
}
