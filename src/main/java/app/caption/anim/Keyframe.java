package app.caption.anim;

///////////////////////////////////////////
// Classes for animation support
///////////////////////////////////////////



// Interpolation modes
// P0: Do not interpolate
// P1: Linear
// P2: Ease in
// P3: Ease out
// P4: Out towards the target value and back
public class Keyframe {

    public static final int P0 = 0;
    public static final int P1 = 1;
    public static final int P2 = 2;
    public static final int P3 = 3;
    public static final int P4 = 4;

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
