/*
 * Holds separate time-sorted keyframe lists for scale, rotation, translation, tint and visibility.
 * It records the largest keyframe time added to any of them as the duration a Tween plays to.
 */
package app.caption.anim;

import java.util.ArrayList;

public class KeyframeSet {

    private ArrayList scales;
    private ArrayList rotations;
    private ArrayList translations;
    private ArrayList tints;
    private ArrayList visibility;

    private int duration;

    /**
     * Inserts before the first keyframe with a strictly later time, so equal times keep insertion
     * order; for example, times 0 and 200 plus a new 100 give 0, 100, 200.
     */
    private void insertKeyframe(ArrayList k, Keyframe f) {

        for(int i = 0; i < k.size(); i++) {
            Keyframe kn = (Keyframe)k.get(i);
            if(kn.time > f.time) {
                k.add(i, f);
                // The duration only grows, and it spans all lists rather than just this one.
                if(f.time > duration) duration = f.time;
                return;
            }
        }

        k.add(f);
        if(f.time > duration) duration = f.time;
    }

    public KeyframeSet() {
        scales = new ArrayList();
        rotations = new ArrayList();
        translations = new ArrayList();
        tints = new ArrayList();
        visibility = new ArrayList();
        duration = 0;
    }

    public void addScale(Keyframe f) {
        insertKeyframe(scales, f);
    }

    public ArrayList getScales() {
        return scales;
    }

    public ArrayList getRotations() {
        return rotations;
    }

    public void addTranslation(Keyframe f) {
        insertKeyframe(translations, f);
    }

    public ArrayList getTranslations() {
        return translations;
    }

    public ArrayList getTints() {
        return tints;
    }

    public void addVisibility(Keyframe f) {
        insertKeyframe(visibility, f);
    }

    public ArrayList getVisibility() {
        return visibility;
    }

    public int getDuration() {
        return duration;
    }
}
