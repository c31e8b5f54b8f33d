/*
 * A mutable vector whose x, y and z are components 0, 1 and 2.
 */
package unnamed;

/**
 * A three-component float vector.
 */
public class Vec3 {
    public float[] components = new float[3];

    public void setX(float x) {
        components[0] = x;
    }

    public void setY(float y) {
        components[1] = y;
    }

    public void setZ(float z) {
        components[2] = z;
    }
}
