package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * Stand-in for the image library's base scale type: subclasses set the matrix fitting an image of
 * the given size into the bounds.
 */
public abstract class ScaleStrategy implements ScaleFunction {
    public abstract void computeMatrix(Matrix matrix, Rect bounds, int imageWidth, int imageHeight,
                                       float focusX, float focusY, float scaleX, float scaleY);
}
