/*
 * Checks ClockfaceManager's clock logic through the static layers it shares with DateTextRenderer
 * and ClockFaceLayer. It covers hand angles per clock mode, the texture cells picked for date
 * digits, layout offsets and touch mapping, and the pack list with its locks and saved selection.
 * It also covers texture loading per pack, plugin packs with the fallback when the plugin is gone,
 * and the rebuild after recycle. setUp resets every static these tests touch, then loads the
 * arrow, date and face shaders before looking up uniforms and binding the date shader, which the
 * draw and layout calls rely on. Results are read back from the layers' rotations, vertex buffers,
 * positions and texture sources.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClockfaceManagerTest {
    private static final String PLUGIN = "com.lansavan.bsclocks.plugins.analog.test";
    /**
     * One sixtieth of a turn in radians, the angle between two minute or second marks.
     */
    private static final double TICK = 2 * Math.PI / 60;
    private Application app;
    private AnalogClockWallpaper scene;
    private ClockfaceManager clock;
    /**
     * Passed unchanged to every drawClock call.
     */
    private final DrawContext dc = new DrawContext();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        scene = new AnalogClockWallpaper(app);
        AnalogClockWallpaper.fullVersionBought = false;
        // Unit scales keep the expected layout numbers free of any aspect factor unless a test
        // sets one.
        AnalogClockWallpaper.scaleX = AnalogClockWallpaper.scaleY = 1.0f;
        ClockfaceManager.packItems = null;
        ClockfaceManager.selectedPack = -1;
        ClockfaceManager.dateLayout = 0;
        ClockfaceManager.baseAngle = 0.0f;
        ClockfaceManager.rotationEnabled = true;
        ClockfaceManager.showDate = false;
        ClockfaceManager.curveValue = 0.0f;
        // loadSelectedPack rewrites this from a pack's date position (0.4 for classic_pack), so it
        // is put back each time.
        DateTextRenderer.baseScale = 0.5f;
        clock = new ClockfaceManager();
        // Shaders must be loaded before the layers look up their uniforms below.
        for (String name : new String[] {"arrow", "date", "face"})
            AnalogClockWallpaper.shaderManager.load(app.getAssets(), name);
        ClockfaceManager.faceLayer.lookupUniforms();
        ClockfaceManager.secondHand.lookupUniforms();
        ClockfaceManager.minuteHand.lookupUniforms();
        ClockfaceManager.hourHand.lookupUniforms();
        ClockfaceManager.dateLayer.bindShader();
    }

    private void draw(int mode, int h, int m, int s, int ms) {
        ClockfaceManager.setClockMode((byte) mode);
        clock.hour = h;
        clock.minute = m;
        clock.second = s;
        clock.millisecond = ms;
        // NaN marks the second hand as unwritten, so a test can tell whether drawClock set it at
        // all.
        ClockfaceManager.secondHand.rotation = Float.NaN;
        clock.drawClock(dc);
    }

    @Test
    public void drawClockTurnsHandsPerMode() {
        // Expected second-hand values in marks for modes 0 to 4 at 3:30:15.900; mode 0 leaves the
        // hand unwritten, mode 1 uses whole seconds, and mode 2 adds the milliseconds: 15 +
        // 900/1000 = 15.9.
        float[] second = {Float.NaN, -15, -15.9f, -15.4667f, -15.6875f};
        for (int mode = 0; mode <= 4; mode++) {
            draw(mode, 3, 30, 15, 900);
            // Worked hour angle: 3:30 is 3.5 of 12 hours, 3.5/12 of 2π = 7π/12, negative because
            // the hands turn clockwise.
            assertEquals(-7 * Math.PI / 12, ClockfaceManager.hourHand.rotation, 1e-5);
            // Modes 0 and 1 give the minute hand 30 + 15/60 = 30.25; higher modes also count
            // milliseconds, 30 + 15.9/60.
            double minute = mode > 1 ? 30 + 15.9 / 60 : 30.25;
            assertEquals(-minute * TICK, ClockfaceManager.minuteHand.rotation, 1e-5);
            assertEquals(second[mode] * TICK, ClockfaceManager.secondHand.rotation, 1e-3);
        }
        ClockfaceManager.rotationEnabled = false;
        draw(2, 3, 30, 15, 0);
        // With rotation off, drawClock leaves the second hand untouched.
        assertTrue(Float.isNaN(ClockfaceManager.secondHand.rotation));
    }

    @Test
    public void drawnDateQuadsShowTheCellsOfSetDigits() {
        ClockfaceManager.showDate = true;
        // August, Sunday (weekday 1 takes the last row), the 27th.
        ClockfaceManager.dateLayer.setDigits(7, 1, 27);
        draw(1, 3, 30, 15, 0);
        // Height of one row of date cells in texture V; the cells below are found as multiples of
        // it.
        float row = 0.14260715f;
        assertTopLeftUv(DateTextRenderer.monthQuad, 0.42578125f, row);
        assertTopLeftUv(DateTextRenderer.weekdayQuad, 0.69921875f, 6 * row);
        assertTopLeftUv(DateTextRenderer.dayTensQuad, 0, 2 * row);
        // Both day digits lie in the same row as the "2" cell, and the ones digit differs only in
        // U.
        assertTopLeftUv(DateTextRenderer.dayOnesQuad, 0.076171875f, 2 * row);
    }

    /**
     * Reads the u and v stored at indices 13 and 14 of the quad's vertex buffer.
     */
    private static void assertTopLeftUv(DigitQuad quad, float u, float v) {
        assertEquals(u, quad.vertices.get(13), 1e-6);
        assertEquals(v, quad.vertices.get(14), 1e-6);
    }

    @Test
    public void layoutOffsetsTouchAndDateRow() {
        // Worked layout: scaleX 1.5, scale 0.5 and pan (1, -1) give offset (1.0, -0.5); the face
        // then spans ±0.5, and the second hand's first x is -0.0625 × 0.5.
        AnalogClockWallpaper.scaleX = 1.5f;
        ClockfaceManager.setScale(0.5f);
        ClockfaceManager.setPan(1.0f, -1.0f);
        ClockfaceManager.dateLayout = 1;
        ClockfaceManager.layoutClock();
        assertEquals(1.0f, ClockfaceManager.offsetX, 1e-6);
        assertEquals(-0.5f, ClockfaceManager.offsetY, 1e-6);
        // The face and hands are drawn about the offset; a hand is its 64/1024 column, scaled.
        assertEquals(1.0f, ClockfaceManager.faceLayer.positionX, 1e-6);
        assertEquals(-0.5f, ClockfaceManager.faceLayer.vertices.get(0), 1e-6);
        assertEquals(-0.5f, ClockfaceManager.secondHand.positionY, 1e-6);
        assertEquals(-0.0625f * 0.5f, ClockfaceManager.secondHand.vertices.get(0), 1e-6);
        assertEquals(0.125f, ClockfaceManager.secondHand.vertices.get(3), 1e-6);
        for (DigitQuad d : new DigitQuad[] {DateTextRenderer.monthQuad, DateTextRenderer.weekdayQuad, DateTextRenderer.dayTensQuad, DateTextRenderer.dayOnesQuad})
            assertEquals(0, d.positionY, 0.003f);
        ClockfaceManager.dateLayout = 2;
        ClockfaceManager.layoutClock();
        assertTrue(DateTextRenderer.monthQuad.positionY > 0);
        ClockfaceManager.dateLayout = 0;
        ClockfaceManager.layoutClock();
        assertTrue(DateTextRenderer.monthQuad.positionY < 0);

        AnalogClockWallpaper.surfaceWidth = 1080;
        AnalogClockWallpaper.surfaceHeight = 720;
        // Worked touch: on a 1080x720 surface the pixel (810, 360) maps to (-0.5, 1.0) with the
        // current scale and pan.
        ClockfaceManager.computeTouchPosition(810, 360);
        assertEquals(-0.5f, ClockfaceManager.touchX, 1e-5);
        assertEquals(1.0f, ClockfaceManager.touchY, 1e-5);
    }

    @Test
    public void packListLocksAndPersistsSelection() {
        // This saved flag is what unlocks extra_pack in the list below.
        scene.settings.putBoolean("has_extra_pack", true);
        ClockfaceManager.setPackNames(new String[] {"classic_pack", "default_pack", "extra_pack"});
        // Setting the names alone already selects index 1, default_pack, before any list is
        // loaded.
        assertEquals(1, ClockfaceManager.selectedPack);
        ClockfaceManager.loadPackList(scene.settings);
        Pack classic = ClockfaceManager.packItems.get(0), free = ClockfaceManager.packItems.get(1);
        // classic_pack carries a "full" license, so it stays locked while fullVersionBought is
        // false; its inverted date and 0.4 date position come from its own pack data.
        assertEquals("full", classic.licenseType);
        assertFalse(classic.unlocked);
        assertTrue(classic.inverseDate);
        assertEquals(0.4f, classic.datePosition, 0);
        assertTrue(free.unlocked && free.selected);
        assertTrue(ClockfaceManager.packItems.get(2).unlocked);

        // Selecting a pack writes its flag true and the previous pack's flag false, so only one
        // flag is ever set at a time.
        ClockfaceManager.selectPackByName("classic_pack");
        assertTrue(scene.settings.getBoolean("classic_pack", false));
        assertFalse(scene.settings.getBoolean("default_pack", true));
        ClockfaceManager.selectPackIndex(2);
        assertTrue(scene.settings.getBoolean("extra_pack", false));
        assertFalse(scene.settings.getBoolean("classic_pack", true));
        // An empty plugin name selects index 0 and clears the extra_pack flag.
        ClockfaceManager.selectPackExclusive("");
        assertEquals(0, ClockfaceManager.selectedPack);
        assertFalse(scene.settings.getBoolean("extra_pack", true));

        // The saved flag wins over the default pack, and the full version unlocks classic.
        AnalogClockWallpaper.fullVersionBought = true;
        ClockfaceManager.setPackNames(new String[] {"default_pack", "classic_pack"});
        ClockfaceManager.loadPackList(scene.settings);
        assertEquals(1, ClockfaceManager.selectedPack);
        assertTrue(ClockfaceManager.packItems.get(1).unlocked && ClockfaceManager.packItems.get(1).selected);
    }

    private void loadPacks() {
        ClockfaceManager.setPackNames(new String[] {"default_pack", "classic_pack"});
        ClockfaceManager.loadPackList(scene.settings);
    }

    @Test
    public void loadSelectedPackLoadsFaceMaskAndArrows() {
        loadPacks();
        ClockfaceManager.selectPackByName("classic_pack");
        ClockfaceManager.loadSelectedPack();
        // classic_pack has a 48-pixel JPEG face with a JPEG mask, 32-pixel arrows, an inverted
        // date and a 128-pixel date texture.
        assertEquals("textures/packs/classic_pack/clockface.jpg", ClockFaceLayer.mainFace.source);
        assertEquals(48, ClockFaceLayer.mainFace.width);
        assertFalse(ClockFaceLayer.facePng);
        assertTrue(ClockFaceLayer.maskEnabled);
        assertEquals("textures/packs/classic_pack/clockface_mask.jpg", ClockFaceLayer.maskLayer.source);
        assertEquals(32, ClockfaceManager.minuteHand.texture.width);
        assertTrue(DateTextRenderer.invertToggle);
        assertEquals(0.4f, DateTextRenderer.baseScale, 0);
        assertEquals(128, DateTextRenderer.textureBatch.width);

        ClockfaceManager.selectPackByName("default_pack");
        ClockfaceManager.loadSelectedPack();
        // default_pack has a 64-pixel PNG face and no mask, so the mask layer is switched off when
        // switching back.
        assertEquals("textures/packs/default_pack/clockface.png", ClockFaceLayer.mainFace.source);
        assertEquals(64, ClockFaceLayer.mainFace.width);
        assertTrue(ClockFaceLayer.facePng);
        assertFalse(ClockFaceLayer.maskEnabled);
        assertEquals("textures/packs/default_pack/arrows.png", ClockfaceManager.hourHand.texture.source);
    }

    @Test
    public void pluginAddsPacksAndFallsBackWhenGone() {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ShadowPackageManager.resources.put(PLUGIN, app.getResources());
        loadPacks();
        // The plugin's packs follow the built-in ones (Robolectric's list() also names nested files).
        assertTrue(ClockfaceManager.packCount > 2);
        assertEquals(ClockfaceManager.packItems.size(), ClockfaceManager.packCount);
        for (Pack plugin : ClockfaceManager.packItems.subList(2, ClockfaceManager.packCount))
            assertTrue(PLUGIN.equals(plugin.pluginPackage) && plugin.unlocked);

        // Selecting by the plugin's package name picks its first pack, which follows the two
        // built-in ones at index 2.
        ClockfaceManager.selectPackExclusive(PLUGIN);
        assertEquals(2, ClockfaceManager.selectedPack);
        pm.removePackage(PLUGIN);
        ClockfaceManager.loadSelectedPack();
        // The toast is posted to the main looper, so it exists only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plugin has no resources!", ShadowToast.getTextOfLatestToast());
        // Once the plugin is gone, the selection falls back to the built-in default_pack and its
        // textures are loaded in place of the plugin's.
        assertEquals("", ClockfaceManager.getSelectedItem().pluginPackage);
        assertEquals("default_pack", ClockfaceManager.getSelectedItem().name);
        assertEquals("textures/packs/default_pack/clockface.png", ClockFaceLayer.mainFace.source);
    }

    @Test
    public void recycleRebuildsLayersAndReloadsTextures() {
        loadPacks();
        ClockfaceManager.loadSelectedPack();
        // Sources are cleared and each quad's first vertex is set to 99, so recycle must reload
        // every texture from the selected pack and rebuild every vertex buffer.
        ClockFaceLayer.mainFace.source = null;
        ClockfaceManager.secondHand.texture.source = null;
        DateTextRenderer.textureBatch.source = null;
        DigitQuad[] quads = {ClockfaceManager.faceLayer, ClockfaceManager.secondHand, ClockfaceManager.hourHand, DateTextRenderer.monthQuad};
        for (DigitQuad q : quads)
            q.vertices.put(0, 99f);
        clock.recycle();
        assertEquals("textures/packs/default_pack/clockface.png", ClockFaceLayer.mainFace.source);
        assertEquals("textures/packs/default_pack/arrows.png", ClockfaceManager.secondHand.texture.source);
        // The date texture reloads from "date" whichever pack is selected.
        assertEquals("date", DateTextRenderer.textureBatch.source);
        for (DigitQuad q : quads)
            assertTrue(q.vertices.get(0) < 0);
    }
}
