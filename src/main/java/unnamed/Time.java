package unnamed;

/**
 * Clock time constants.
 */
public class Time {
    /** The angle of one tick of the dial (one of 60 marks), in radians. */
    public static final float tickInterval = (float) (2.0 * Math.PI / 60.0);
}
