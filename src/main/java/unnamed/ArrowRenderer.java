/*
 * Draws one arrow quad with the "arrow" shader program and a texture layer. lookupUniforms must
 * run first to fetch the program and its locations, and render draws nothing while shader or
 * texture is null; each frame it binds the texture and sets projection, rotation, position, an
 * invert flag and the shared colour before draw.
 */
package unnamed;

public class ArrowRenderer extends DigitQuad {
    public static boolean debugMode = false;
    /**
     * Static and reassigned by every constructor, so all instances share one colour, transparent
     * black after the latest construction.
     */
    public static Color defaultColor;
    public ShaderProgram shader;
    public int colorLocation;
    public int invertLocation;
    public BitmapLayer texture;

    public ArrowRenderer() {
        this.shader = null;
        this.texture = null;
        // -1 marks locations that lookupUniforms has not fetched yet.
        this.invertLocation = -1;
        this.colorLocation = -1;
        setSize(2.0f);
        // U coordinates are ArrowTextureColumn values scaled by 1/1024. V spans 0 to 1.
        setUv1(ArrowTextureColumn.arrowU1 / 1024.0f, 1.0f);
        setUv0(ArrowTextureColumn.arrowU0 / 1024.0f, 0.0f);
        defaultColor = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void render(DrawContext dc) {
        if (this.texture != null && this.shader != null) {
            this.shader.use();
            this.texture.bind(this.textureUniform, ShaderProgram.defaultTextureUnit);
            this.shader.uniform(this.projectionViewUniform).set(dc.projectionView);
            this.shader.uniform(this.rotationAngleUniform).set(this.rotation);
            this.shader.uniform(this.positionUniform).set(this.positionX, this.positionY);
            // 1.0 while ClockfaceManager.paused is set, 0.0 otherwise.
            this.shader.uniform(this.invertLocation).set(ClockfaceManager.paused ? 1.0f : 0.0f);
            this.shader.uniform(this.colorLocation).set(defaultColor);
            draw(dc);
        }
    }

    /**
     * Requires an "arrow" program in AnalogClockWallpaper.shaderManager.
     */
    public void lookupUniforms() {
        this.shader = AnalogClockWallpaper.shaderManager.get("arrow");
        this.positionAttribute = this.shader.getAttribute("vec3", "a_Position");
        this.textureAttribute = this.shader.getAttribute("vec2", "a_Texture");
        this.projectionViewUniform = this.shader.getUniform("mat4", "u_ProjectionView");
        this.rotationAngleUniform = this.shader.getUniform("float", "u_RotationAngle");
        this.textureUniform = this.shader.getUniform("sampler2D", "u_TextureDiffuse");
        this.positionUniform = this.shader.getUniform("vec2", "u_Position");
        this.invertLocation = this.shader.getUniform("float", "u_Invert");
        this.colorLocation = this.shader.getUniform("vec4", "u_Color");
    }
}
