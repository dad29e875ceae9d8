package app.caption.hud.anim;

/**
 * A part of the HUD that is shown and hidden as a whole.
 */
public interface HudWidget {

    /**
     * Implementations switch all their drawn parts together.
     */
    public void setVisible(boolean status);
}
