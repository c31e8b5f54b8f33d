package unnamed;

import android.graphics.Bitmap;

import com.lansavan.ornamentclockswallpaperlite.R;

/**
 * Draws the date as four textured quads from one atlas: month, weekday, and the two digits of the
 * day of month. The quads are static, so a new instance replaces the ones earlier instances set
 * up.
 */
public class DateTextRenderer implements BitmapLayer.BitmapLoadListener {
  public static Logger log;

  public static BitmapLayer textureBatch;
  public static DigitQuad digitOne, digitTwo, digitThree, digitFour;

  //size adjusting
  public static float scale;
  public static Color tint;
  public static boolean invertToggle = false;
  public static boolean suppressBlink = false;

  public static float sizeScale = 1, baseScale = 0.5f;

  public ShaderProgram shader = null;
  public boolean inverted;

  public float offsetX = 0;
  public float offsetY = 0;

  public int positionAttr = -1;
  public int textureAttr = -1;
  public int positionUniform = -1;
  public int projectionUniform = -1;
  public int textureUniform = -1;
  public int transparencyUniform = -1;
  public int invertUniform = -1;
  public int colorUniform = -1;

  public DateTextRenderer() {
    log = Logger.getLogger("Date text");
    log.log("DateText()", false);
    textureBatch = new BitmapLayer(this);
    textureBatch.init(20);

    digitOne = new DigitQuad();
    digitTwo = new DigitQuad();
    digitThree = new DigitQuad();
    digitFour = new DigitQuad();
    // Region heights are 1/7 of the texture, so the atlas holds seven rows. Widths and x offsets
    // are fractions of its width.
    digitOne.setTextureRegionSize(0.2734375f, 0.14285715f);
    digitOne.setTextureOffset(0.15234375f, 0);
    digitTwo.setTextureRegionSize(0.20507812f, 0.14285715f);
    digitTwo.setTextureOffset(0.69921875f, 0);
    digitThree.setTextureRegionSize(0.076171875f, 0.14285715f);
    digitThree.setTextureOffset(0, 0);
    digitFour.setTextureRegionSize(0.076171875f, 0.14285715f);
    digitFour.setTextureOffset(0, 0);

    digitOne.setLayer(4f);
    digitTwo.setLayer(4f);
    digitThree.setLayer(4f);
    digitFour.setLayer(4f);

    tint = new Color();
    tint.set(0, 0, 0, 0);
  }

  public static void setScale(float scale) {
    digitOne.scale = scale;
    digitTwo.scale = scale;
    digitThree.scale = scale;
    digitFour.scale = scale;
  }

  public static void loadTexture() {
    // The batch was built with this renderer as its listener, so the bitmap is set in
    // onBitmapLoaded.
    textureBatch.load(AnalogClockWallpaper.getInstance().context, R.drawable.date);
  }

  public static void layoutQuads() {
    // sizeScale = min(2 * baseScale, 1). For example, 0.5 gives 1 and 0.3 gives 0.6.
    sizeScale = Math.min(2 * baseScale, 1);

    // Widths reuse the region fractions so each quad keeps its region's proportions. With scale 1
    // and sizeScale 1, the month quad is 0.164 wide and 0.0857 high.
    digitOne.setSize(0.2734375f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    digitTwo.setSize(0.20507812f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    digitThree.setSize(0.076171875f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    digitFour.setSize(0.076171875f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);

    // 1 lays the date out in one row and 2 places it above. Any other value places it below.
    switch (ClockfaceManager.frameCounter) {
      case 1://single row
        digitOne.setPosition(-1 * ClockfaceManager.scale * (0.38f * baseScale +
            0.15f * sizeScale), -1 * 0.005f * ClockfaceManager.scale);
        digitTwo.setPosition(baseScale * ClockfaceManager.scale * 0.45f,
            -1 * 0.005f * ClockfaceManager.scale);
        digitThree.setPosition((0.7f * baseScale + 0.06f * sizeScale) *
            ClockfaceManager.scale, -1 * 0.003f * ClockfaceManager.scale);
        digitFour.setPosition((0.7f * baseScale + 0.157f * sizeScale) *
            ClockfaceManager.scale, -1 * 0.003f * ClockfaceManager.scale);
        break;
      case 2://top
        digitOne.setPosition(0, ClockfaceManager.scale * (0.92f * baseScale));
        digitTwo.setPosition(0.11f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        digitThree.setPosition(-0.16f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        digitFour.setPosition(-0.06f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        break;
      default://bottom
        digitOne.setPosition(0, -1 * ClockfaceManager.scale * baseScale * 0.45f);
        digitTwo.setPosition(0.11f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
        digitThree.setPosition(-0.16f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
        digitFour.setPosition(-0.06f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
    }
    // Rebuild only after both size and position are set.
    digitOne.update();
    digitTwo.update();
    digitThree.update();
    digitFour.update();
  }

  public void bindShader() {
    shader = AnalogClockWallpaper.shaderManager.get("date");
    // Without a "date" shader the handles stay -1, and draw skips rendering.
    if (shader != null) {
      //get attributes
      positionAttr = shader.getAttribute("vec3", "a_Position");
      textureAttr = shader.getAttribute("vec2", "a_Texture");

      //get uniforms
      positionUniform = shader.getUniform("vec2", "u_Position");
      projectionUniform = shader.getUniform("mat4", "u_ProjectionView");
      textureUniform = shader.getUniform("sampler2D", "u_TextureDiffuse");
      transparencyUniform = shader.getUniform("float", "u_Transparency");
      invertUniform = shader.getUniform("float", "u_Invert");
      colorUniform = shader.getUniform("vec4", "u_Color");

      //set attributes
      digitOne.setPositionAttribute(positionAttr);
      digitOne.setTextureAttribute(textureAttr);
      digitTwo.setPositionAttribute(positionAttr);
      digitTwo.setTextureAttribute(textureAttr);
      digitThree.setPositionAttribute(positionAttr);
      digitThree.setTextureAttribute(textureAttr);
      digitFour.setPositionAttribute(positionAttr);
      digitFour.setTextureAttribute(textureAttr);
    }
  }

  public void setOffset(float x, float y) {
    offsetX = x;
    offsetY = y;
  }

  /**
   * Month is 0..11: months 0-5 are in the first column and 6-11 in the second, row month % 6. For
   * example, month 7 gives x 0.42578125, row 1.
   */
  public void setDigits(int month, int weekDay, int monthDay) {
    digitOne.updateTextureRegionSize(0.2734375f, 0.14285715f);
    digitOne.setTextureOffset(month > 5 ? 0.42578125f : 0.15234375f, month % 6 * (0.14260715f));

    // day 1 takes the last row, the others move up by two
    weekDay = weekDay == 1 ? 6 : weekDay - 2;
    digitTwo.updateTextureRegionSize(0.20507812f, 0.14285715f);
    // weekDay 2 maps to row 0, 7 to row 5, and 1 to row 6.
    digitTwo.setTextureOffset(0.69921875f, weekDay * (0.14260715f));

    // Digits 0-4 are in column 0 and 5-9 in column 1. Day 27 gives 2 at column 0 row 2, and 7 at
    // column 1 row 2.
    final int firstDigit = monthDay / 10, secondDigit = monthDay % 10;
    digitThree.updateTextureRegionSize(0.076171875f, 0.14435714f);
    digitThree.setTextureOffset(firstDigit < 5 ? 0 : 0.076171875f, (firstDigit < 5 ? firstDigit : firstDigit - 5f) * (0.14260715f));
    digitFour.updateTextureRegionSize(0.076171875f, 0.14435714f);
    digitFour.setTextureOffset(secondDigit < 5 ? 0 : 0.076171875f, (secondDigit < 5 ? secondDigit : secondDigit - 5f) * (0.14260715f));
  }

  public void reset() {
    digitOne.reset();
    digitTwo.reset();
    digitThree.reset();
    digitFour.reset();
  }

  public void draw(DrawContext dc) {
    if (textureBatch != null && shader != null) {
      shader.use();
      textureBatch.bind(textureUniform, ShaderProgram.defaultTextureUnit);

      shader.uniform(projectionUniform).set(dc.projectionView);
      shader.uniform(transparencyUniform).set(0f);

      // Inverts when exactly one of paused and invertToggle is set. suppressBlink forces no
      // inversion.
      inverted = !suppressBlink && (ClockfaceManager.paused ^ invertToggle);
      shader.uniform(invertUniform).set(inverted ? 1f : 0f);
      shader.uniform(colorUniform).set(tint);
      shader.uniform(positionUniform).set(offsetX, offsetY);

      digitOne.draw(dc);
      digitTwo.draw(dc);
      digitThree.draw(dc);
      digitFour.draw(dc);
    }
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    textureBatch.setBitmap(bitmap, false, false);
  }

}
