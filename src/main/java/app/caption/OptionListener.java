package app.caption;

/**
 * Called when an option of an OptionBar is touched.
 */
public interface OptionListener {

    /**
     * Called after the choice is stored, before advance restyles the options.
     */
    public void onUpdate(OptionBar source, OptionState state);
}
