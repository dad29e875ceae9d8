package app.caption;

import com.threed.jpct.World;

/**
 * A two-state button: shows offTexture while unchecked and onTexture while checked. Both textures
 * must be registered (Sprite.register) beforehand; it starts unchecked at (0, 0).
 */
public class ToggleButton extends Sprite {

    private String offTexture;
    private String onTexture;

    private boolean checked;

    private ModeCheckListener listener;

    public ToggleButton(int w, int h, String offTexture, String onTexture, World world) {
        // Starts with offTexture to match the unchecked state.
        super(w, h, offTexture, world);
        this.offTexture = offTexture;
        this.onTexture = onTexture;
        checked = false;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnToggleListener(ModeCheckListener l) {
        listener = l;
    }

    /**
     * A touch inside the visible button switches its state and texture, then tells the listener.
     */
    @Override
    public boolean handleTouch(int x, int y) {
        // The parent checks the hit and visibility, and calls its own click listener first.
        if(!super.handleTouch(x, y)) {
            return false;
        }

        // State and texture change before the listener runs, so isChecked gives the new state.
        checked = !checked;
        setTexture(checked ? onTexture : offTexture);

        if(listener != null) listener.onModeCheck(this);
        return true;
    }
}
