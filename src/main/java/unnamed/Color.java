/*
 * A plain mutable RGBA value; the no-argument constructor leaves all four components at 0, which
 * is transparent black.
 */
package unnamed;

/**
 * An RGBA colour with float components, passed to shaders as a vec4.
 */
public class Color {
    public float r, g, b, a;

    public Color() {
    }

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    public void set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
