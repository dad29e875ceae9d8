package app.caption;

import com.threed.jpct.World;
import com.threed.jpct.a.c;

/**
 * A bar over the 3D scene that grows from its left edge. Coordinates are screen pixels with the
 * origin at the top-left.
 */
public class ProgressBar {

    private c overlay;

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * The full bar is w by h pixels from (x, y) and shows the registered texture textureName; it
     * starts full.
     */
    public ProgressBar(int x, int y, int w, int h, String textureName, World world) {
        // x, y and height stay fixed; only the right edge follows the progress.
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        overlay = new c(world, x, y, x + w, y + h, textureName);
    }

    /**
     * Shows percent of the bar's width, e.g. 25 of a 200 px bar gives 50 px.
     */
    public void setProgress(int percent) {
        // Multiplying before dividing keeps small percents: 1 of a 50 px bar gives 0 px, 3 gives
        // 1.
        overlay.a(x, y, x + (width * percent / 100), y + height);
    }

    public void setVisible(boolean status) {
        overlay.a(status);
    }
}
