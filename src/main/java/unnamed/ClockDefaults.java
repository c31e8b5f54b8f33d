package unnamed;

/**
 * Defaults of the clock's look.
 */
public class ClockDefaults {
    /** Width of one hand's column in arrows.png, in pixels of a 1024 wide texture. */
    public static final int arrowWidth = 64;
}
