/*
 * Keeps a quad's geometry and uv frame in fields, marks them dirty on each change and rebuilds a
 * direct float buffer of four interleaved vertices only when needed. draw reads positions and uvs
 * from that one buffer with a 20-byte stride and issues a triangle strip. A program must therefore
 * be in use and its attribute handles stored before draw. Subclasses set up their shader in render
 * and then call draw.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A textured quad drawn as a 4-vertex triangle strip of x, y, z, u, v. Its rectangle is
 * width x height around (positionX - centerX, positionY - centerY) at z = layer; the renderer's
 * shader adds the rest of the translation and any rotation. The uv frame (u0, v0)-(u1, v1) is the
 * part of the texture it shows, v0 at its top. Setters only store; update rebuilds the vertices,
 * and draw does so first when they are stale.
 */
public class DigitQuad {
    public float width = 1.0f, height = 1.0f;
    public float positionX, positionY;
    public float centerX, centerY;
    public float layer;
    public float u0 = 0.0f, v0 = 0.0f, u1 = 1.0f, v1 = 1.0f;
    /** Rotation in radians, counter-clockwise; the renderer passes it to its shader. */
    public float rotation;
    /** Set by DateTextRenderer.setScale; not read by the quad. */
    public float scale;

    public int positionAttribute = -1, textureAttribute = -1;
    public int projectionViewUniform = -1, rotationAngleUniform = -1, textureUniform = -1, positionUniform = -1;

    public FloatBuffer vertices;
    /**
     * True until the first update, so a new quad builds its vertices on its first draw.
     */
    public boolean dirty = true;

    /** A square of side size. */
    public void setSize(float size) {
        setSize(size, size);
    }

    public void setSize(float width, float height) {
        setSize(width, height, true);
    }

    /**
     * With world true, the quad's size on screen; otherwise the size of its uv frame (the hands
     * take their column of the shared arrows texture this way).
     */
    public void setSize(float width, float height, boolean world) {
        if (world) {
            this.width = width;
            this.height = height;
        } else {
            setTextureRegionSize(width, height);
        }
        dirty = true;
    }

    /** Half the quad's width and height. */
    public void setScaling(float scaleX, float scaleY) {
        // setScaling(0.5, 0.25) gives width 1 and height 0.5.
        width = scaleX * 2.0f;
        height = scaleY * 2.0f;
        dirty = true;
    }

    /** Moves the uv frame's corner to (u, v), keeping its size. */
    public void setPivot(float u, float v) {
        setTextureOffset(u, v);
    }

    public void setUv0(float u, float v) {
        u0 = u;
        v0 = v;
        dirty = true;
    }

    public void setUv1(float u, float v) {
        u1 = u;
        v1 = v;
        dirty = true;
    }

    public void setTextureRegionSize(float w, float h) {
        // The frame grows from its fixed corner: with u0 at 0.25, a width of 0.0625 puts u1 at
        // 0.3125.
        u1 = u0 + w;
        v1 = v0 + h;
        dirty = true;
    }

    /** setTextureRegionSize, then update. */
    public void updateTextureRegionSize(float w, float h) {
        setTextureRegionSize(w, h);
        update();
    }

    public void setTextureOffset(float u, float v) {
        // Both edges shift by the move of the corner, so the size stays: u0 0 and u1 0.0625 moved
        // to u 0.125 give u1 0.1875.
        u1 += u - u0;
        v1 += v - v0;
        u0 = u;
        v0 = v;
        dirty = true;
    }

    public void setLayer(float layer) {
        this.layer = layer;
        dirty = true;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
        dirty = true;
    }

    /**
     * Puts the quad's centre at (x, y) and leaves that translation to the shader, so a shader
     * rotation turns the quad about it.
     */
    public void setCenter(float x, float y) {
        // Afterwards positionX minus centerX is zero, so update builds the quad around the origin.
        centerX = positionX = x;
        centerY = positionY = y;
        dirty = true;
    }

    public void setPositionAttribute(int location) {
        positionAttribute = location;
    }

    public void setTextureAttribute(int location) {
        textureAttribute = location;
    }

    /** Rebuilds the vertex buffer from the size, position, layer and uv frame. */
    public void update() {
        if (vertices == null)
            vertices = ByteBuffer.allocateDirect(4 * 5 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The vertex offset is the position minus the centre: with centre (0, 0) and position (0,
        // 0.3) the quad sits 0.3 above its rotation point.
        float x = positionX - centerX, y = positionY - centerY;
        float w = width / 2.0f, h = height / 2.0f;
        vertices.clear();
        // The order bottom-left, bottom-right, top-left, top-right forms two triangles in a strip;
        // v1 goes on the bottom edge because v0 is the image's top row.
        vertices.put(new float[] {
                x - w, y - h, layer, u0, v1,
                x + w, y - h, layer, u1, v1,
                x - w, y + h, layer, u0, v0,
                x + w, y + h, layer, u1, v0});
        // Rewinds after the put, which left the position at 20.
        vertices.position(0);
        dirty = false;
    }

    public void updateTransform() {
        update();
    }

    /** Marks the vertices stale, e.g. after the GL context was lost. */
    public void invalidate() {
        dirty = true;
    }

    public void rebuild() {
        update();
    }

    /** Drops the vertex buffer; the next update or draw builds it anew. */
    public void reset() {
        vertices = null;
        dirty = true;
    }

    /** Draws the quad with the program in use, through its attribute handles. */
    public void draw(DrawContext dc) {
        if (dirty)
            update();
        vertices.position(0);
        // A stride of 20 bytes is five floats per vertex; positions start at float 0 and uvs at
        // float 3 of the same buffer.
        GLES20.glVertexAttribPointer(positionAttribute, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        vertices.position(3);
        GLES20.glVertexAttribPointer(textureAttribute, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(textureAttribute);
        // Rewinds so the next update or draw starts at the beginning of the buffer.
        vertices.position(0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void render(DrawContext dc) {
        draw(dc);
    }
}
