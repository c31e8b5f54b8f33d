package unnamed;

/**
 * Base of the transform types (Matrix3x3).
 */
public abstract class AbstractTransform {
}
