/*
 * Keeps the matrix elements in one MatrixData object.
 */
package unnamed;

/**
 * A copy of a Matrix3x3's elements at one moment.
 */
public class Matrix3x3Snapshot {
    public MatrixData data = new MatrixData();
}
