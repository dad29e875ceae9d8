package app.caption;

/**
 * Notified after a TextCarousel has switched to its next group.
 */
public interface LevelTable {

    /**
     * Runs after the switch, so the carousel reports the new group.
     */
    public void onGroupSwitched(TextCarousel carousel);
}
