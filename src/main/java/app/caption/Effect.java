package app.caption;

import com.threed.jpct.FrameBuffer;

/**
 * Something drawn straight onto the frame buffer after the scene.
 */
public interface Effect {

    /**
     * Called each frame after the world is drawn, before display.
     */
    public void render(FrameBuffer fb);
}
