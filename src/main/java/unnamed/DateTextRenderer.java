/*
 * Draws the date as four textured quads (month, weekday, tens and ones of the day of month), each
 * cutting its glyph from one shared bitmap held in a BitmapLayer. The constructor builds the batch
 * and quads. loadTexture requests the bitmap, which comes back through onBitmapLoaded. layoutQuads
 * sizes and places the quads from ClockfaceManager settings, and bindShader looks up the "date"
 * shader and wires its attributes into the quads. setDigits picks texture cells for a date, and
 * draw sets uniforms and draws all four. The batch and quads are static, so every instance shares
 * them, and the static methods need the constructor to have run first.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lansavan.ornamentclockswallpaperlite.R;

public class DateTextRenderer implements BitmapLayer.BitmapLoadListener {
  public static Logger log;

  public static BitmapLayer textureBatch;
  /**
   * Static and shared by all instances; each constructor call replaces them with fresh quads.
   */
  public static DigitQuad monthQuad, weekdayQuad, dayTensQuad, dayOnesQuad;

  //size adjusting
  public static float scale;
  /**
   * Sent as u_Color on every draw; the constructor starts it at (0, 0, 0, 0).
   */
  public static Color tint;
  /**
   * Together with ClockfaceManager.paused these decide the u_Invert value in draw; suppressBlink
   * set to true forces it to 0.
   */
  public static boolean invertToggle = false;
  public static boolean suppressBlink = false;

  /**
   * baseScale feeds the positions directly, while sizeScale is recomputed in layoutQuads as twice
   * baseScale, capped at 1.
   */
  public static float sizeScale = 1, baseScale = 0.5f;

  public ShaderProgram shader = null;
  public boolean inverted;

  public float offsetX = 0;
  public float offsetY = 0;

  /**
   * Shader handles stay -1 until bindShader finds the "date" shader.
   */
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

    monthQuad = new DigitQuad();
    weekdayQuad = new DigitQuad();
    dayTensQuad = new DigitQuad();
    dayOnesQuad = new DigitQuad();
    // Initial cells put month and weekday in the top row at their own column offsets and both
    // digit quads at the top-left cell; setDigits moves them later.
    monthQuad.setTextureRegionSize(0.2734375f, 0.14285715f);
    monthQuad.setTextureOffset(0.15234375f, 0);
    weekdayQuad.setTextureRegionSize(0.20507812f, 0.14285715f);
    weekdayQuad.setTextureOffset(0.69921875f, 0);
    dayTensQuad.setTextureRegionSize(0.076171875f, 0.14285715f);
    dayTensQuad.setTextureOffset(0, 0);
    dayOnesQuad.setTextureRegionSize(0.076171875f, 0.14285715f);
    dayOnesQuad.setTextureOffset(0, 0);

    monthQuad.setLayer(4f);
    weekdayQuad.setLayer(4f);
    dayTensQuad.setLayer(4f);
    dayOnesQuad.setLayer(4f);

    tint = new Color();
    tint.set(0, 0, 0, 0);
  }

  public static void setScale(float scale) {
    monthQuad.scale = scale;
    weekdayQuad.scale = scale;
    dayTensQuad.scale = scale;
    dayOnesQuad.scale = scale;
  }

  public static void loadTexture() {
    // This renderer was passed to the batch as its load listener, so the loaded bitmap comes back
    // through onBitmapLoaded.
    textureBatch.load(AnalogClockWallpaper.getInstance().context, R.drawable.date);
  }

  public static void layoutQuads() {
    // Example: baseScale 0.5 gives sizeScale 1 and baseScale 0.3 gives 0.6; any baseScale above
    // 0.5 still gives 1, so sizes stop growing while positions keep spreading with baseScale.
    sizeScale = Math.min(2 * baseScale, 1);

    // Widths use the same factors as the texture region widths set in the constructor, and the
    // height is ClockfaceManager.scale / 7, both shrunk by 0.6 and sizeScale.
    monthQuad.setSize(0.2734375f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    weekdayQuad.setSize(0.20507812f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    dayTensQuad.setSize(0.076171875f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);
    dayOnesQuad.setSize(0.076171875f * ClockfaceManager.scale * sizeScale * 0.6f,
        ClockfaceManager.scale / 7.0f * sizeScale * 0.6f);

    // Layout 1 puts all four quads on one row, with the month left of centre and the weekday and
    // day digits to the right. Layout 2 places the month row at 0.92 × baseScale and the weekday
    // and day row at 0.45 × baseScale above centre. Any other value mirrors this below centre,
    // with the month as the inner row.
    switch (ClockfaceManager.dateLayout) {
      case 1://single row
        monthQuad.setPosition(-1 * ClockfaceManager.scale * (0.38f * baseScale +
            0.15f * sizeScale), -1 * 0.005f * ClockfaceManager.scale);
        weekdayQuad.setPosition(baseScale * ClockfaceManager.scale * 0.45f,
            -1 * 0.005f * ClockfaceManager.scale);
        dayTensQuad.setPosition((0.7f * baseScale + 0.06f * sizeScale) *
            ClockfaceManager.scale, -1 * 0.003f * ClockfaceManager.scale);
        // The ones digit sits 0.097 × sizeScale × scale right of the tens digit (0.157 − 0.06);
        // the other layouts use a gap of 0.10.
        dayOnesQuad.setPosition((0.7f * baseScale + 0.157f * sizeScale) *
            ClockfaceManager.scale, -1 * 0.003f * ClockfaceManager.scale);
        break;
      case 2://top
        monthQuad.setPosition(0, ClockfaceManager.scale * (0.92f * baseScale));
        weekdayQuad.setPosition(0.11f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        dayTensQuad.setPosition(-0.16f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        dayOnesQuad.setPosition(-0.06f * ClockfaceManager.scale * sizeScale,
            ClockfaceManager.scale * baseScale * 0.45f);
        break;
      default://bottom
        monthQuad.setPosition(0, -1 * ClockfaceManager.scale * baseScale * 0.45f);
        weekdayQuad.setPosition(0.11f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
        dayTensQuad.setPosition(-0.16f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
        dayOnesQuad.setPosition(-0.06f * ClockfaceManager.scale * sizeScale,
            -1 * ClockfaceManager.scale * (0.92f * baseScale));
    }
    monthQuad.update();
    weekdayQuad.update();
    dayTensQuad.update();
    dayOnesQuad.update();
  }

  public void bindShader() {
    // If no shader is registered under "date", the handles keep their old values and draw does
    // nothing, because shader is null.
    shader = AnalogClockWallpaper.shaderManager.get("date");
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
      monthQuad.setPositionAttribute(positionAttr);
      monthQuad.setTextureAttribute(textureAttr);
      weekdayQuad.setPositionAttribute(positionAttr);
      weekdayQuad.setTextureAttribute(textureAttr);
      dayTensQuad.setPositionAttribute(positionAttr);
      dayTensQuad.setTextureAttribute(textureAttr);
      dayOnesQuad.setPositionAttribute(positionAttr);
      dayOnesQuad.setTextureAttribute(textureAttr);
    }
  }

  /**
   * Applied as u_Position on the next draw.
   */
  public void setOffset(float x, float y) {
    offsetX = x;
    offsetY = y;
  }

  public void setDigits(int month, int weekDay, int monthDay) {
    monthQuad.updateTextureRegionSize(0.2734375f, 0.14285715f);
    // Month values above 5 use the second month column and the others use the first; the row is
    // month % 6. Example: month 7 gives x 0.42578125 and row 1.
    monthQuad.setTextureOffset(month > 5 ? 0.42578125f : 0.15234375f, month % 6 * (0.14260715f));

    // day 1 takes the last row, the others move up by two
    weekDay = weekDay == 1 ? 6 : weekDay - 2;
    // Example: weekDay 1 maps to row 6, weekDay 2 to row 0 and weekDay 7 to row 5.
    weekdayQuad.updateTextureRegionSize(0.20507812f, 0.14285715f);
    weekdayQuad.setTextureOffset(0.69921875f, weekDay * (0.14260715f));

    // Digits 0–4 use the first digit column and digits 5–9 the second, each at row digit or digit
    // − 5. Example: monthDay 27 gives a tens digit of 2 at x 0, row 2, and a ones digit of 7 at x
    // 0.076171875, row 2.
    final int firstDigit = monthDay / 10, secondDigit = monthDay % 10;
    dayTensQuad.updateTextureRegionSize(0.076171875f, 0.14435714f);
    dayTensQuad.setTextureOffset(firstDigit < 5 ? 0 : 0.076171875f, (firstDigit < 5 ? firstDigit : firstDigit - 5f) * (0.14260715f));
    dayOnesQuad.updateTextureRegionSize(0.076171875f, 0.14435714f);
    dayOnesQuad.setTextureOffset(secondDigit < 5 ? 0 : 0.076171875f, (secondDigit < 5 ? secondDigit : secondDigit - 5f) * (0.14260715f));
  }

  public void reset() {
    monthQuad.reset();
    weekdayQuad.reset();
    dayTensQuad.reset();
    dayOnesQuad.reset();
  }

  public void draw(DrawContext dc) {
    // Draws nothing until bindShader has found a shader.
    if (textureBatch != null && shader != null) {
      shader.use();
      textureBatch.bind(textureUniform, ShaderProgram.defaultTextureUnit);

      shader.uniform(projectionUniform).set(dc.projectionView);
      // Transparency is reset to 0 on every draw.
      shader.uniform(transparencyUniform).set(0f);

      // Example: paused with invertToggle false gives true, as does not paused with invertToggle
      // true; when the two are equal the result is false, and suppressBlink makes it false in
      // every case.
      inverted = !suppressBlink && (ClockfaceManager.paused ^ invertToggle);
      shader.uniform(invertUniform).set(inverted ? 1f : 0f);
      shader.uniform(colorUniform).set(tint);
      shader.uniform(positionUniform).set(offsetX, offsetY);

      monthQuad.draw(dc);
      weekdayQuad.draw(dc);
      dayTensQuad.draw(dc);
      dayOnesQuad.draw(dc);
    }
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap) {
    textureBatch.setBitmap(bitmap, false, false);
  }

}
