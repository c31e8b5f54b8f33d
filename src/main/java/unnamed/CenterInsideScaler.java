package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

public class CenterInsideScaler extends ScaleStrategy {

    public static final ScaleFunction INSTANCE = new CenterInsideScaler();

    @Override
    public void computeMatrix(Matrix matrix, Rect wallpaperRect, int imageRectWidth, int imageRectHeight,
                              float xOffset, float yOffset, final float parallaxCorrectionX, final float parallaxCorrectionY) {
        // The smaller parallax correction is capped at 1, so the image is never enlarged;
        // corrections 1.5 and 0.8 give scale 0.8.
        float scaleWidth = Math.min(parallaxCorrectionX, parallaxCorrectionY);
        float scaleHeight = Math.min(scaleWidth, 1.0F);
        float dx = wallpaperRect.left + (wallpaperRect.width() - imageRectWidth * scaleHeight) * 0.5F;
        float dy = wallpaperRect.top + (wallpaperRect.height() - imageRectHeight * scaleHeight) * 0.5F;
        matrix.setScale(scaleHeight, scaleHeight);
        // Adding 0.5 before truncating rounds the centring offsets to whole pixels.
        matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
    }
}
