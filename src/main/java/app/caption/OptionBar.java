package app.caption;

import app.caption.anim.Ticker;
import app.caption.hud.anim.HudWidget;

import java.util.ArrayList;

/**
 * A row of option sprites of which one is chosen, the first at the start. The chosen option is
 * drawn opaque and the others see-through.
 */
public class OptionBar implements Ticker, HudWidget {

    // Transparency of the options that are not chosen
    private static final int DIMMED = 6;

    private int x;
    private int y;
    private int itemWidth;
    private int itemHeight;
    private int width;
    private int height;

    private ArrayList options;
    private ArrayList states;

    /**
     * chosen starts at 0 and marked at -1, so the first advance always applies the look, dimming
     * all but option 0.
     */
    private int chosen;
    // The option marked by the last advance, -1 before the first
    private int marked;

    private OptionListener listener;

    /**
     * The row starts at (x, y) and may take at most width pixels.
     */
    public OptionBar(int x, int y, int itemWidth, int itemHeight, int width) {
        this.x = x;
        this.y = y;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.width = width;
        height = itemHeight;
        options = new ArrayList();
        states = new ArrayList();
        chosen = 0;
        marked = -1;
    }

    /**
     * Appends an option whose choice reports value; the name is not kept. Takes effect at build.
     */
    public void addOption(Sprite option, String name, int value) {
        // States stay in step with options, so index i of both lists belongs to the same option.
        OptionState state = new OptionState();
        state.value = value;
        options.add(option);
        states.add(state);
    }

    /**
     * Lays the options side by side from (x, y). When itemWidth per option does not fit into width,
     * the options are scaled down to width / count each, so every option keeps its own place.
     */
    public void build() {
        int count = options.size();
        int step = itemWidth;
        float scale = 1.0f;

        // With 4 options of 100 px in a 300 px row, step becomes 75 and scale 0.75.
        if(itemWidth * count > width) {
            step = width / count;
            scale = (float) step / itemWidth;
        }

        // The height follows the scale, so getHeight gives the row as laid out.
        height = (int) (itemHeight * scale);

        for(int i = 0; i < count; i++) {
            Sprite option = (Sprite) options.get(i);
            option.setScale(scale, scale, 1.0f);
            // Options sit a step apart from x and share the same top edge y.
            option.setPosition(x + (i * step), y);
        }
    }

    /**
     * Height of the row, after build as laid out.
     */
    public int getHeight() {
        return height;
    }

    @Override
    public void setVisible(boolean status) {
        for(int i = 0; i < options.size(); i++) {
            ((Sprite) options.get(i)).setVisible(status);
        }
    }

    public void setOnChangeListener(OptionListener l) {
        listener = l;
    }

    /**
     * A touched visible option becomes the choice and its value goes to the listener.
     */
    public boolean handleTouch(int x, int y) {
        for(int i = 0; i < options.size(); i++) {
            Sprite option = (Sprite) options.get(i);
            if(option.handleTouch(x, y)) {
                // Only the index changes here; the see-through look follows on the next advance,
                // on the render thread.
                chosen = i;
                listener.onUpdate(this, (OptionState) states.get(i));
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the choice once it has changed; runs on the render thread.
     */
    @Override
    public void advance(int millis) {
        // Transparency is set only when the choice has changed, not on every frame.
        if(marked == chosen) {
            return;
        }

        for(int i = 0; i < options.size(); i++) {
            ((Sprite) options.get(i)).setTransparency(i == chosen ? -1 : DIMMED);
        }

        // Remembering the applied choice keeps later ticks from restyling the options.
        marked = chosen;
    }
}
