package unnamed;

/**
 * Stand-in for the image library's scale type (the way an image fits its bounds). Only the type is
 * used.
 */
public interface ScaleFunction {
}
