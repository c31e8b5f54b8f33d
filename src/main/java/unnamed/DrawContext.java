/*
 * Holds the matrix that one frame is drawn with.
 */
package unnamed;

/**
 * What one frame is drawn with: the projection-view matrix the renderers pass to their shaders.
 */
public class DrawContext {
    public float[] projectionView = new float[16];
}
