package app.caption.anim;

///////////////////////////////////////////
// Classes for animation support
///////////////////////////////////////////



// Interpolation modes
// HOLD: Do not interpolate
// OUT_AND_BACK: Out towards the target value and back
public class Keyframe {

    public static final int HOLD = 0;
    public static final int LINEAR = 1;
    public static final int EASE_IN = 2;
    public static final int EASE_OUT = 3;
    public static final int OUT_AND_BACK = 4;

    public float[] values;
    public int interpolation;
    public int time;

    /**
     * size is the number of channel values: 3 for translation or scale, 4 for rotation or tint.
     */
    public Keyframe(int size) {
        values = new float[size];
    }


}
