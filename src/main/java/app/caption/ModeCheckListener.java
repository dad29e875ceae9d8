package app.caption;

/**
 * Called after a ToggleButton has switched; isChecked() already gives the new state.
 */
public interface ModeCheckListener {

    /**
     * ToggleButton calls this only from handleTouch, after its texture changed.
     */
    public void onModeCheck(ToggleButton view);
}
