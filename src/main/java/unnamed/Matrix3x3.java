/*
 * 3x3 matrix backed by MatrixData, with chainable setIdentity and multiply, an element copy into a
 * Matrix3x3Snapshot, and a vector transform.
 */
package unnamed;

public class Matrix3x3 extends AbstractTransform {
    public MatrixData data = new MatrixData();

    public void setElement(int i, int j, float value) {
        data.set(i, j, value);
    }

    /**
     * Copies all nine values one by one into the snapshot's own data, so later changes to this
     * matrix do not reach it.
     */
    public Matrix3x3Snapshot copy() {
        Matrix3x3Snapshot snapshot = new Matrix3x3Snapshot();
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                snapshot.data.set(i, j, data.get(i, j));
            }
        }
        return snapshot;
    }

    public Matrix3x3 setIdentity() {
        data.setIdentity();
        return this;
    }

    public Matrix3x3 multiply(Matrix3x3 mm) {
        data.multiply(mm.data);
        return this;
    }

    /**
     * Reads the values as rows of three: entries 0 to 2 give x, 3 to 5 give y and 6 to 8 give z.
     * Example: values 2,0,0,0,1,0,0,0,1 map (1,2,3) to (2,2,3).
     */
    public Vec3 transform(Vec3 pv) {
        Vec3 vec = new Vec3();
        vec.setX(data.getValues()[0] * pv.components[0] +
                data.getValues()[1] * pv.components[1] +
                data.getValues()[2] * pv.components[2]);
        vec.setY(data.getValues()[3] * pv.components[0] +
                data.getValues()[4] * pv.components[1] +
                data.getValues()[5] * pv.components[2]);
        vec.setZ(data.getValues()[6] * pv.components[0] +
                data.getValues()[7] * pv.components[1] +
                data.getValues()[8] * pv.components[2]);
        return vec;
    }
}
