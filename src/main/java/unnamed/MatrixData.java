/*
 * Stores a 3x3 matrix as a flat row-major array, where element (row, col) sits at row * 3 + col.
 */
package unnamed;

/**
 * The nine elements of a 3x3 matrix, row-major.
 */
public class MatrixData {
    public float[] values = new float[9];

    public void set(int row, int col, float value) {
        values[row * 3 + col] = value;
    }

    public float get(int row, int col) {
        return values[row * 3 + col];
    }

    public float[] getValues() {
        return values;
    }

    public void setIdentity() {
        // Indices 0, 4 and 8 are the diagonal (i % 4 == 0), so they get 1 and the rest get 0.
        for (int i = 0; i < 9; i++)
            values[i] = i % 4 == 0 ? 1.0f : 0.0f;
    }

    /** Sets this to this x m. */
    public void multiply(MatrixData m) {
        // The product goes into a new array, so multiply(this) reads unchanged values. Afterwards
        // values is a different array, and an array obtained earlier from getValues() keeps the
        // old elements.
        float[] r = new float[9];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    r[i * 3 + j] += get(i, k) * m.get(k, j);
        values = r;
    }
}
