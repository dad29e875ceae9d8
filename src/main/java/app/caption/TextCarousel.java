/*
 * Plays groups of caption lines in turn. addText renders each line to a hidden sprite in a chosen
 * group. buildAll gives every line a keyframed tween that zooms it in, holds it, then zooms it
 * out. start registers all tweens in the shared activeTracks list, with only the first group
 * visible and active. When the last line of a group finishes, onFinished hides that group and
 * restarts the next one, wrapping to the first. The supplied lock is taken around each change to
 * sprite visibility, tween state and activeTracks, and the calls must come in the order addGroup,
 * addText, buildAll, then start and stop.
 */
package app.caption;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.threed.jpct.World;

import app.caption.anim.Keyframe;
import app.caption.anim.KeyframeSet;
import app.caption.anim.Tween;
import app.caption.anim.TrackListener;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import static app.caption.anim.Keyframe.HOLD;
import static app.caption.anim.Keyframe.EASE_IN;
import static app.caption.anim.Keyframe.EASE_OUT;

public class TextCarousel implements TrackListener {

    private DisplayMetrics metrics;
    private ReentrantLock lock;
    /**
     * Shared list of tweens: start adds each slot's tween and stop removes it, both while holding
     * the lock.
     */
    private ArrayList activeTracks;

    private ArrayList groups;
    /**
     * Position in groups of the group now playing; it wraps back to 0 after the last group.
     */
    private int index;

    private World world;
    private Typeface typeface;

    private boolean running;

    /**
     * Time in milliseconds at which each line begins its exit zoom, which ends 1000 ms later at
     * middle.
     */
    private int timeOffset;

    // Notified after each group switch
    private LevelTable listener;

    public TextCarousel(DisplayMetrics m, ReentrantLock l, ArrayList t, Typeface tf, World w) {
        groups = new ArrayList();
        index = 0;
        lock = l;
        activeTracks = t;
        metrics = m;
        running = false;

        timeOffset = 9000;

        typeface = tf;
        world = w;
    }

    /**
     * Builds one tween per slot of the group. Scale eases from 0.001 up to 1.3 over 1000 ms,
     * settles at 1.0 by 1400 ms, holds until timeOffset, then shrinks back to 0.001 over 1000 ms.
     * Each line starts 200 ms after the one above it.
     */
    private void buildTracks(FileBrowserAdapter g) {

        int start = timeOffset;
        int middle = timeOffset + 1000;

        Tween last_track = null;

        int height = 0;

        // Compute total height
        for(Slot s : (ArrayList<Slot>)g.items) {
            height += s.height;
        }

        // Centers the stack vertically. For example, heightPixels 1920 and three slots of 58 give
        // a total of 174, so the lines sit at 960 - 87 = 873, then 931 and 989.
        int y = (metrics.heightPixels / 2) - (height / 2);

        for(int i = 0; i < g.items.size(); i++) {

            // Stagger the start of each text track by 200 ms
            int stagger = (i * 200);

            Slot slot = (Slot)g.items.get(i);

            KeyframeSet set = new KeyframeSet();

            // Before its stagger time the line waits off-screen to the left, because the next
            // keyframe is HOLD and Tween then keeps the earlier value.
            Keyframe p0 = new Keyframe(3);
            p0.interpolation = HOLD;
            p0.values = new float[] { -slot.text.getWidth(), y, 0.0f };
            p0.time = 0;
            set.addTranslation(p0);

            Keyframe p1 = new Keyframe(3);
            p1.interpolation = HOLD;
            // Each x is the screen center minus half the width at the scale keyed for the same
            // time, which keeps the scaled text centered. With widthPixels 1080 and width 400, p2
            // at scale 1.3 gives 540 - 260 = 280 and p3 gives 340.
            p1.values = new float[] { (metrics.widthPixels / 2) - ((slot.text.getWidth() * 0.001f) / 2.0f), y, 0.0f };
            p1.time = stagger;
            set.addTranslation(p1);

            Keyframe p2 = new Keyframe(3);
            p2.interpolation = EASE_OUT;
            p2.values = new float[] { (metrics.widthPixels / 2) - ((slot.text.getWidth() * 1.3f) / 2.0f), y, 0.0f };
            p2.time = stagger + 1000;
            set.addTranslation(p2);

            Keyframe p3 = new Keyframe(3);
            p3.interpolation = EASE_IN;
            p3.values = new float[] { (metrics.widthPixels / 2) - (slot.text.getWidth() / 2), y, 0.0f };
            p3.time = stagger + 1400;
            set.addTranslation(p3);

            Keyframe p4 = new Keyframe(3);
            p4.interpolation = HOLD;
            p4.values = new float[] { (metrics.widthPixels / 2) - (slot.text.getWidth() / 2), y, 0.0f };
            p4.time = start + stagger;
            set.addTranslation(p4);

            Keyframe s0 = new Keyframe(3);
            s0.interpolation = EASE_OUT;
            s0.values = new float[] { (metrics.widthPixels / 2) - ((slot.text.getWidth() * 0.001f) / 2.0f), y, 0.0f };
            s0.time = middle + stagger;
            set.addTranslation(s0);

            Keyframe s1 = new Keyframe(3);
            s1.interpolation = HOLD;
            s1.values = new float[] { -slot.text.getWidth(), y, 0.0f };
            // One millisecond after the exit zoom ends, the line jumps back off-screen. This is
            // the latest keyframe, so the tween's duration is middle + stagger + 1.
            s1.time = middle + stagger + 1;
            set.addTranslation(s1);

            // Stacks the next line directly below this one.
            y += slot.height;

            // Scale

            Keyframe s = new Keyframe(3);
            s.interpolation = HOLD;
            s.values = new float[] { 1.0f, 1.0f, 1.0f };
            s.time = 0;
            set.addScale(s);

            // Because this keyframe is HOLD, the scale stays 1.0 until stagger, then snaps to
            // 0.001 and eases toward 1.3 from there.
            s = new Keyframe(3);
            s.interpolation = HOLD;
            s.values = new float[] { 0.001f, 0.001f, 0.001f };
            s.time = stagger;
            set.addScale(s);

            s = new Keyframe(3);
            s.interpolation = EASE_OUT;
            s.values = new float[] { 1.3f, 1.3f, 1.3f };
            s.time = stagger + 1000;
            set.addScale(s);

            s = new Keyframe(3);
            s.interpolation = EASE_IN;
            s.values = new float[] { 1.0f, 1.0f, 1.0f };
            s.time = stagger + 1400;
            set.addScale(s);

            s = new Keyframe(3);
            s.interpolation = HOLD;
            s.values = new float[] { 1.0f, 1.0f, 1.0f };
            s.time = start + stagger;
            set.addScale(s);

            s = new Keyframe(3);
            s.interpolation = EASE_OUT;
            s.values = new float[] { 0.001f, 0.001f, 0.001f };
            s.time = middle + stagger;
            set.addScale(s);

            // The last slot has the largest stagger and so the longest duration, so its tween
            // finishes after all others in the group and is the one given the listener.
            last_track = new Tween();
            last_track.setKeyframes(set);
            last_track.setTarget(slot.text);
            slot.tween = last_track;
            slot.keyframes = set;
        }

        // Get notified when the last track of the group finishes
        last_track.setListener(this);
    }

    /**
     * Groups are indexed in creation order, and addText needs an index that already exists here.
     */
    public void addGroup() {
        FileBrowserAdapter group = new FileBrowserAdapter();
        groups.add(group);
    }

    // Called by the last tween of a group when it finishes
    @Override
    public void onFinished(Tween t) {
        // switchGroup takes the lock; because it is a ReentrantLock, this also succeeds if the
        // thread running Tween.advance already holds it.
        switchGroup();
        if(listener != null) {
            listener.onGroupSwitched(this);
        }
    }

    public void addText(String text, int group_index, int size) {
        // Renders the string in yellow at the given pixel size, then hides the sprite until its
        // group starts playing.
        Bitmap text_image = TextRenderer.renderText(text, size, Color.YELLOW, typeface, 1.0f);
        Sprite sprite = Sprite.create(text_image, text, world);
        sprite.setTransparency(255);
        sprite.setVisible(false);

        Slot slot = new Slot();

        slot.text = sprite;
        // Adds an 8 pixel gap below each line when stacking.
        slot.height = sprite.getHeight() + 8;

        FileBrowserAdapter g = (FileBrowserAdapter)groups.get(group_index);
        g.items.add(slot);
    }

    public void switchGroup() {
        // Reads the outgoing group before index moves, so that its sprites can be hidden.
        FileBrowserAdapter prev = (FileBrowserAdapter)groups.get(index);
        index++;
        if(index >= groups.size()) {
            index = 0;
        }
        FileBrowserAdapter current = (FileBrowserAdapter)groups.get(index);

        lock.lock();

        // Hide the items of the previous group
        for(Slot slot : (ArrayList<Slot>)prev.items) {
            slot.text.setVisible(false);
        }

        // Restart and show the items of the next group
        for(Slot slot: (ArrayList<Slot>)current.items) {
            // reset leaves the tween at time 0 with its first pose applied but inactive, so
            // setActive must follow to make it run again.
            slot.tween.reset();
            slot.text.setVisible(true);
            slot.tween.setActive(true);
        }

        lock.unlock();
    }

    /**
     * Must run after all addText calls and before start, since start and switchGroup use the tween
     * each Slot receives here.
     */
    public void buildAll() {
        for(FileBrowserAdapter group : (ArrayList<FileBrowserAdapter>)groups) {
            buildTracks(group);
        }
   }

   public boolean isRunning() {
       return running;
   }


    public void start() {

        // Restarts from the first group, whatever group was playing before.
        index = 0;

        lock.lock();
        // Reset and register all tweens, and show only the first group

        for (int q = 0; q < groups.size(); q++) {
            FileBrowserAdapter group = (FileBrowserAdapter) groups.get(q);

            for (Slot s : (ArrayList<Slot>) group.items) {
                s.tween.reset();
                // Every tween is registered, but only the first group's tweens are set active; the
                // others stay registered and idle until switchGroup activates them.
                activeTracks.add(s.tween);
                Sprite text = s.text;
                if (q == 0) {
                    text.setVisible(true);
                    s.tween.setActive(true);
                }
                else {
                    text.setVisible(false);
                    s.tween.setActive(false);
                }
            }
        }
        lock.unlock();
        running = true;
    }

    public void stop() {

        lock.lock();

        // Hides every line of every group and removes its tween from activeTracks.
        for(FileBrowserAdapter group : (ArrayList<FileBrowserAdapter>)groups) {
           for (Slot s : (ArrayList<Slot>) group.items) {
               Sprite text = s.text;
               text.setVisible(false);
               activeTracks.remove(s.tween);
           }
        }

        lock.unlock();

        running = false;
    }
}
