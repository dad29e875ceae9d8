package app.caption.anim;

import java.util.ArrayList;

import static app.caption.anim.Keyframe.HOLD;
import static app.caption.anim.Keyframe.LINEAR;
import static app.caption.anim.Keyframe.EASE_IN;
import static app.caption.anim.Keyframe.EASE_OUT;
import static app.caption.anim.Keyframe.OUT_AND_BACK;

/**
 * Plays a KeyframeSet onto an AnimationTarget by accumulating milliseconds.
 */
public class Tween implements Ticker {

    private int time;
    private KeyframeSet keyframes;
    private AnimationTarget target;

    private float[] values;
    private boolean loop;
    private boolean active;

    private TrackListener listener;

    private static float inverseLerp(int a, int b, float t) {
        return 1 - (1.0f / (b - a)) * t;
    }

    private static float easeInOut(int a, int b, float t) {
        return (1.0f / (b - a)) * t;
    }

    /**
     * Writes the channel value for the current time into values; k must be non-empty and sorted by
     * time.
     */
    private void interpolate(ArrayList k, float values[]) {

        int i = 0;

        // Locate first keyframe after current time
        while(i < k.size() && time >= ((Keyframe)k.get(i)).time) {
            i++;
        }

        // If there are no more keyframes after this one, then use the last keyframe
        if(i == k.size()) {
            Keyframe a = (Keyframe)k.get(i-1);
            for(int j = 0; j < a.values.length; j++) {
                values[j] = a.values[j];
            }
        }
        // If the current time is before the first keyframe, then use the first keyframe
        else if(i == 0) {
            Keyframe a = (Keyframe)k.get(0);
            for(int j = 0; j < a.values.length; j++) {
                values[j] = a.values[j];
            }
        }
        // Otherwise perform interpolation below
        else {

            Keyframe a = (Keyframe)k.get(i-1);
            Keyframe b = (Keyframe)k.get(i);

            // If the next keyframe is HOLD, then just use the previous keyframe values
            if(b.interpolation == HOLD) {
                for(int j = 0; j < a.values.length; j++) {
                    values[j] = a.values[j];
                }
            }
            else {

                // Figure out how far along we are between the previous and the next keyframe
                float span = (float)(b.time - a.time);
                float delta = (float)(time - a.time);

                // By default no easing factor is applied
                float m = 1.0f;

                switch(b.interpolation) {
                    case EASE_IN:
                        m = easeInOut(a.time, b.time, delta);
                        break;
                    case EASE_OUT:
                        // m runs from 2 to 1 across the span, so the motion covers more ground
                        // early.
                        m = 2.0f - easeInOut(a.time, b.time, delta);
                        break;
                    case OUT_AND_BACK:
                        m = inverseLerp(a.time, b.time, delta);
                        break;
                }

                for(int j = 0; j < a.values.length; j++) {
                    float source = a.values[j];

                    float diff;
                    switch(b.interpolation) {
                        case LINEAR:
                            // Compute change per millisecond
                            diff = (b.values[j] - a.values[j]) / span;
                            // Compute the new value based upon how much time passed
                            source += diff * delta;
                            break;
                        case EASE_OUT:
                        case EASE_IN:
                            // If we are interpolating from the last frame to the next one then
                            // use the values from the last frame and the next one as start/end values
                            diff = (b.values[j] - a.values[j]) / span;
                            source = a.values[j] + (diff * delta) * m;
                            break;
                        case OUT_AND_BACK:
                            // With the factor 4 and m = 1 - t, the offset 4·t·(1 - t) peaks at the
                            // target midway and returns to the start.
                            diff = (b.values[j] - a.values[j]) * 4.0f / span;
                            source = a.values[j] + (diff * delta) * m;
                            break;
                        default:
                            // Unknown modes leave the value untouched
                            continue;
                    }

                    values[j] = source;
                }
            }
        }
    }

    @Override
    public void advance(int millis) {

        if (target == null || keyframes == null || active == false) {
            return;
        }

        time += millis;

        if(loop == true) {
            // If we run continuously, reset time counter so look-ups are computable
            time %= keyframes.getDuration();
        }
        else {
            if (time > keyframes.getDuration()) {
                // If the animation is done playing, then mark it as complete
                // so future events are ignored
                active = false;
                // Fires once, because active is cleared first; the listener may reset this tween
                // or others.
                if(listener != null) listener.onFinished(this);
            }
        }

        ArrayList k;
        k = keyframes.getTranslations();
        // A channel needs at least two keyframes to be applied.
        if(k.size() > 1) {
            interpolate(k, values);
            target.setTranslation(values[0],values[1],values[2]);
        }

        k = keyframes.getRotations();
        if(k.size() > 1) {
            interpolate(k, values);
            target.setRotation(values[0],values[1],values[2],values[3]);
        }

        k = keyframes.getScales();
        if(k.size() > 1) {
            interpolate(k, values);
            target.setScale(values[0],values[1],values[2]);
        }

        k = keyframes.getTints();
        if(k.size() > 1) {
            interpolate(k, values);
            target.setTint(values[0],values[1],values[2],values[3]);
        }

        k = keyframes.getVisibility();
        if(k.size() > 1) {
            interpolate(k, values);
            if(values[0] > 0.0f) {
                target.setVisible(true);
            }
            else {
                target.setVisible(false);
            }
        }
    }

    public void setListener(TrackListener l) {
        listener = l;
    }



    public Tween() {
        this.time = 0;
        this.values = new float[4];
        this.loop = false;
        this.active =  true;
    }

    public void setKeyframes(KeyframeSet set) {
        keyframes = set;
        reset();
    }

    public void setTarget(AnimationTarget t) {
        target = t;
    }

    public KeyframeSet getKeyframes() {
        return keyframes;
    }

    public void setActive(boolean status) { active = status; }

    /**
     * Applies the time-0 pose once, then leaves the tween inactive until setActive(true).
     */
    public void reset() {
        time = 0;
        active = true;
        advance(0);
        active = false;
    }
}
