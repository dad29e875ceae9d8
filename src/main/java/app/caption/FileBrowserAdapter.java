package app.caption;

import java.util.ArrayList;

/**
 * One group of a TextCarousel: its Slots, shown together.
 */
class FileBrowserAdapter {

    /**
     * Untyped list, so every element must be cast when read.
     */
    public ArrayList items = new ArrayList();
}
