/*
 * Places an image centred in the wallpaper rectangle, scaled uniformly and never enlarged, with
 * the translation rounded to whole pixels.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

public class CenterInsideScaler extends ScaleStrategy {

    public static final ScaleFunction INSTANCE = new CenterInsideScaler();

    @Override
    public void computeMatrix(Matrix matrix, Rect wallpaperRect, int imageRectWidth, int imageRectHeight,
                              float xOffset, float yOffset, final float scaleX, final float scaleY) {
        // The smaller scale is capped at 1, so the image is never enlarged; scales 1.5 and 0.8
        // give scale 0.8.
        float smallerScale = Math.min(scaleX, scaleY);
        float scale = Math.min(smallerScale, 1.0F);
        // Example: left 0, width 1000 and an image width of 500 at scale 0.8 give dx = (1000 -
        // 400) * 0.5 = 300.
        float dx = wallpaperRect.left + (wallpaperRect.width() - imageRectWidth * scale) * 0.5F;
        float dy = wallpaperRect.top + (wallpaperRect.height() - imageRectHeight * scale) * 0.5F;
        matrix.setScale(scale, scale);
        // The translation is applied after the scale. Adding 0.5 before the int cast rounds
        // non-negative offsets to the nearest pixel.
        matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
    }
}
