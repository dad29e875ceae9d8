package app.caption;

/**
 * The value given to an option when it was added to its bar.
 */
public class OptionState {

    /**
     * The same object is handed on at every touch of its option.
     */
    public int value;
}
