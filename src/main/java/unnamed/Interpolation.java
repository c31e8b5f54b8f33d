/*
 * Blends two keyframe values of the same type, float by float. An alpha of 0 gives a, 1 gives b,
 * and values outside 0..1 extrapolate past them. The pair and vector versions apply the same
 * formula to each component and return a new object, leaving the inputs unchanged.
 */
package unnamed;

/**
 * Linear interpolation of the keyframe value types: a + (b - a) * alpha.
 */
public class Interpolation {
    /**
     * Example: a = 2, b = 6, alpha = 0.25 gives 2 + 4 * 0.25 = 3; a null argument fails when it is
     * unboxed.
     */
    public static Float interpolate(Float a, Float b, Float alpha) {
        return a + (b - a) * alpha;
    }

    public static FloatPair interpolate(FloatPair a, FloatPair b, Float alpha) {
        return new FloatPair(interpolate(a.values[0], b.values[0], alpha), interpolate(a.values[1], b.values[1], alpha));
    }

    public static Vec3 interpolate(Vec3 a, Vec3 b, Float alpha) {
        Vec3 v = new Vec3();
        for (int i = 0; i < 3; i++)
            v.components[i] = a.components[i] + (b.components[i] - a.components[i]) * alpha;
        return v;
    }
}
