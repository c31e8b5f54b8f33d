/*
 * The constructor creates both texture layers with listeners that upload each bitmap as soon as it
 * is loaded. lookupUniforms must run after the "face" program is loaded, once for each GL context.
 * render then binds the face to the default unit and the mask to the next one. Rotation follows
 * whole frames through setFrame, and the position is stored as the quad's centre so the shader
 * turns the face in place.
 */
package unnamed;

/**
 * The clock face quad, drawn with the "face" program from mainFace, with maskLayer as its alpha
 * while maskEnabled (a JPEG face has no alpha of its own). It turns about its own centre by whole
 * dial ticks.
 */
public class ClockFaceLayer extends DigitQuad {
    public static BitmapLayer mainFace;
    public static BitmapLayer maskLayer;
    public static boolean maskEnabled = false;
    /** True when the face was loaded from clockface.png rather than clockface.jpg. */
    public static boolean facePng = false;

    public ShaderProgram shader;
    public int maskUniform = -1, maskEnabledUniform = -1;

    /** Replaces the static face and mask textures, like every new instance. */
    public ClockFaceLayer() {
        // The lambda reads the static field when it is called, so it uploads to whatever mainFace
        // holds at that moment.
        mainFace = new BitmapLayer(bitmap -> mainFace.setBitmap(bitmap, false, false));
        // Flags 15 mean clamping on S and T, linear minification and magnification, and no
        // mipmaps.
        mainFace.setFlags(15);
        maskLayer = new BitmapLayer(bitmap -> maskLayer.setBitmap(bitmap, false, false));
        maskLayer.setFlags(15);
    }

    /** Half the face's width and height. */
    public void setDimensions(float halfWidth, float halfHeight) {
        setScaling(halfWidth, halfHeight);
    }

    @Override
    public void setPosition(float x, float y) {
        setCenter(x, y);
    }

    /** Turns the face by frame dial ticks, clockwise. */
    public void setFrame(int frame) {
        // The value is negative because rotation counts counter-clockwise; frame 3 gives -3 ×
        // Time.tickInterval.
        rotation = -frame * Time.tickInterval;
    }

    /** Requires a "face" program in AnalogClockWallpaper.shaderManager; without one render is skipped. */
    public void lookupUniforms() {
        shader = AnalogClockWallpaper.shaderManager.get("face");
        // Without the program, the attribute and uniform handles keep their previous values, which
        // are -1 on a new layer.
        if (shader == null)
            return;
        positionAttribute = shader.getAttribute("vec3", "a_Position");
        textureAttribute = shader.getAttribute("vec2", "a_Texture");
        projectionViewUniform = shader.getUniform("mat4", "u_ProjectionView");
        rotationAngleUniform = shader.getUniform("float", "u_RotationAngle");
        positionUniform = shader.getUniform("vec2", "u_Position");
        textureUniform = shader.getUniform("sampler2D", "u_TextureDiffuse");
        maskUniform = shader.getUniform("sampler2D", "u_TextureMask");
        maskEnabledUniform = shader.getUniform("float", "u_MaskEnabled");
    }

    /** Skipped until lookupUniforms found the program. */
    @Override
    public void render(DrawContext dc) {
        if (shader == null)
            return;
        shader.use();
        mainFace.bind(textureUniform, ShaderProgram.defaultTextureUnit);
        // The mask sampler is bound only while the mask is enabled, but u_MaskEnabled is set every
        // frame so the shader knows whether to read it.
        if (maskEnabled)
            maskLayer.bind(maskUniform, ShaderProgram.defaultTextureUnit + 1);
        shader.uniform(maskEnabledUniform).set(maskEnabled ? 1.0f : 0.0f);
        shader.uniform(projectionViewUniform).set(dc.projectionView);
        shader.uniform(rotationAngleUniform).set(rotation);
        shader.uniform(positionUniform).set(positionX, positionY);
        draw(dc);
    }
}
