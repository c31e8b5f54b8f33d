/*
 * Drives a clock wallpaper's analog dial. It builds the list of texture packs from pack names,
 * billing lists, saved preferences and installed plugin packages, tracks which pack is selected,
 * and loads that pack's face, mask and hand textures. It lays out the face, date and hands from
 * pan and scale, and turns time fields into hand rotations on each draw. Nearly all state is
 * static and is created by the constructor, so the constructor must run before the static layout
 * and loading methods. setPackNames precedes loadPackList, which precedes loadSelectedPack, since
 * each reads what the previous one set.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.lansavan.ornamentclockswallpaperlite.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Creates and manages quad instances which actually represent clock
 */
public class ClockfaceManager
{
    /**
     * The current clock's animation mode
     */
    public static byte clockMode = 1;

    public static boolean loaded = false;

    public static boolean showDate = false;
    /**
     * drawClock only reads these time fields, and nothing in this class writes them after
     * construction. The curves are keyed from 0 to 1000, matching a millisecond value below 1000.
     */
    public int hour = -1, minute = 0;
    public int second = 0;
    public int millisecond = 0;
    public static int dateLayout;
    // Texture layers for the hands and the clock face
    public static ClockFaceLayer faceLayer;
    public static ArrowRenderer secondHand;
    public static ArrowRenderer minuteHand;
    public static ArrowRenderer hourHand;
    // Keyframe curves for the second hand's rotation
    public static KeyframeInterpolator<Float> bounceCurve;
    public static KeyframeInterpolator<Float> glideCurve;
    /**
     * The curve sampled in modes 3 and 4. setClockMode points it at bounceCurve for mode 3 and at
     * glideCurve for mode 4.
     */
    public static KeyframeInterpolator<Float> activeCurve;
    // pan factors and resulting offsets in world space
    public static float panX, panY;
    public static float offsetX, offsetY;
    // position of touch in zoomed world space
    public static float touchX, touchY;
    public static float scale;
    public static float timeScale;
    // angle
    public static float baseAngle;
    /**
     * Frame index for the face layer, which layoutClock computes as -baseAngle /
     * Time.tickInterval, truncated toward zero.
     */
    public static int dialFrames;
    public static boolean paused;
    /**
     * Last sampled curve value, written both by drawClock and by advance.
     */
    public static float curveValue;
    public static Vector<Pack> packItems = null;
    // texture pack selected
    public static int selectedPack = -1;
    /**
     * setPackNames sets this to the number of configured names, and loadPluginPacks sets it to the
     * full list size, plugins included.
     */
    public static int packCount = 1;
    public static boolean forceAnimation;
    public static boolean rotationEnabled = true;

    //preferences flag
    public static boolean useDefaultPack = true;

    public static String[] packNames;
    public static DateTextRenderer dateLayer;
    public static BitmapLayer.BitmapLoadListener bitmapListener;

    public static final int getPackCount()
    {
        return packCount;
    }

    public static final int getSelectedPack()
    {
        return selectedPack;
    }

    public ClockfaceManager()
    {
        faceLayer = new ClockFaceLayer();
        secondHand = new ArrowRenderer();
        minuteHand = new ArrowRenderer();
        hourHand = new ArrowRenderer();

        // Both curves span 1000 ms. Bounce stays at 0 until 880, overshoots to 1.4 at 940, swings
        // back to 0.7 at 975 and settles at 1.0. Glide stays at 0 until 680 and then reaches 1.0
        // at 1000.
        bounceCurve = new KeyframeInterpolator<>();
        bounceCurve.addKeyframe(0.0f, 0L);
        bounceCurve.addKeyframe(0.0f, 880L);
        bounceCurve.addKeyframe(1.4f, 940L);
        bounceCurve.addKeyframe(0.7f, 975L);
        bounceCurve.addKeyframe(1.0f, 1000L);
        bounceCurve.start(0L, true);

        glideCurve = new KeyframeInterpolator<>();
        glideCurve.addKeyframe(0.0f, 0L);
        glideCurve.addKeyframe(0.0f, 680L);
        glideCurve.addKeyframe(1.0f, 1000L);
        glideCurve.start(0L, true);

        activeCurve = bounceCurve;

        dateLayer = new DateTextRenderer();

        // Once the arrows bitmap is loaded, it is passed to setBitmap on the hand texture shared
        // by all three hands.
        bitmapListener = new BitmapLayer.BitmapLoadListener()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap)
            {
                secondHand.texture.setBitmap(bitmap, false, false);
            }
        };
        secondHand.texture = new BitmapLayer(bitmapListener);
        secondHand.texture.setFlags(15);

        if (AnalogClockWallpaper.enableTextures)
        {
            // The face, hand and date textures are switched on here only when enableTextures is
            // set.
            ClockFaceLayer.mainFace.enabled = true;
            secondHand.texture.enabled = true;
            DateTextRenderer.textureBatch.enabled = true;
        }

        // All three hands share one texture object, so loading arrows.png through secondHand.texture
        // covers all of them.
        minuteHand.texture = secondHand.texture;
        hourHand.texture = minuteHand.texture;

        scale = 0.85f;
        paused = false;
        timeScale = 0.0f;
        panY = panX = 0.0f;
        // Layout runs with the defaults just set: scale 0.85 and no pan, so both offsets come out
        // 0.
        layoutClock();
    }

    /**
     * A saved true flag overrides the default pack. With names [a, default_pack, c], default_pack
     * preferred and c saved as true, selectedPack becomes 1 and then 2. If nothing matches,
     * selectedPack keeps its previous value.
     */
    public static void setPackNames(String[] packNames)
    {
        ClockfaceManager.packNames = packNames;
        packCount = packNames.length;

        useDefaultPack = AnalogClockWallpaper.getInstance().settings.getBoolean("default_pack", true);
        if(useDefaultPack)
        {
            // default texture pack is preferred
            for (int i = 0; i < packCount; i++)
            {
                if (ClockfaceManager.packNames[i].equals("default_pack"))
                {
                    ClockfaceManager.selectedPack = i;
                    break;
                }
            }
        }

        // set the previously saved texture pack
        for (int i = 0; i < packCount; i++)
        {
            if (AnalogClockWallpaper.getInstance().settings.getBoolean(packNames[i], false))
            {
                ClockfaceManager.selectedPack = i;
                break;
            }
        }
    }

    /**
     * drawClock reads the modes this way: 0 hides the second hand, 1 steps it in whole seconds, 2
     * sweeps it with milliseconds, and 3 and 4 move it along a curve. From mode 2 up, the minute
     * hand also includes milliseconds. Values other than 3 and 4 leave activeCurve as it was.
     */
    public static void setClockMode(byte newClockMode)
    {
        clockMode = newClockMode;

        if (3 == newClockMode)
        {
            activeCurve = bounceCurve;
        } else if (4 == newClockMode)
        {
            activeCurve = glideCurve;
        }
    }

    public static void setPaused(boolean paused)
    {
        ClockfaceManager.paused = paused;
    }

    /**
     * forceAnimation keeps rotation on regardless of the argument. drawClock skips the second hand
     * whenever this is false.
     */
    public static boolean updateRotationEnabled(boolean animate)
    {
        ClockfaceManager.rotationEnabled = ClockfaceManager.forceAnimation || animate;
        return ClockfaceManager.rotationEnabled;
    }

    public static void setTimeScale(float scale)
    {
        timeScale = scale;
    }

    public static void setScale(float newScale)
    {
        scale = newScale;
    }

    public static void setPan(float panX_, float panY_)
    {
        panX = panX_;
        panY = panY_;
    }

    public static Pack getSelectedItem()
    {
        // An out-of-range index is written back as 0, so 5 with three packs selects the first one.
        // This keeps later code that indexes packItems by selectedPack in range.
        if (packItems == null || packItems.size() == 0)
            return null;

        if (selectedPack >= packItems.size() || selectedPack < 0)
        {
            selectedPack = 0;
        }

        return packItems.get(selectedPack);
    }

    // Updating

    /**
     * Returns false only in mode 3 while the curve value stays at zero
     */
    public static boolean advance(long instant)
    {
        // Short-circuit order matters here. The curve is sampled and stored only when the previous
        // value is zero, so once it is non-zero, later calls return true without resampling until
        // drawClock overwrites curveValue.
        return 3 != clockMode || 0.0f != curveValue || 0.0f != (curveValue = activeCurve.valueAt(instant));
    }

    public static void layoutClock()
    {
        dialFrames = (int) (-baseAngle / Time.tickInterval);

        // With scaleX 1.0, scale 0.85 and panX 1.0, offsetX is 0.15, while panX 0 gives an offset
        // of 0.
        offsetX = panX * (AnalogClockWallpaper.scaleX - scale);
        offsetY = panY * (AnalogClockWallpaper.scaleY - scale);

        // Lay out the clock face
        faceLayer.setDimensions(scale, scale);
        faceLayer.setScaling(scale, scale);

        faceLayer.setPosition(offsetX, offsetY);
        faceLayer.setFrame(dialFrames);
        faceLayer.updateTransform();

        // Lay out the date text
        dateLayer.setOffset(offsetX, offsetY);

        DateTextRenderer.setScale(baseAngle);
        DateTextRenderer.layoutQuads();

        layoutHands();
    }

    public static void layoutHands()
    {
        Pack item = ClockfaceManager.getSelectedItem();
        // Pack widths are given in 1024ths, so arrowWidth 64 gives 0.0625. ClockDefaults is used
        // when no pack is selected.
        float handWidth = ClockDefaults.arrowWidth / 1024.0f;
        if (item != null)
            handWidth = item.arrowWidth / 1024.0f;

        // All three hands get the same size, but their pivots step by one hand width: 2w for the
        // second hand, w for the minute hand and 0 for the hour hand.
        secondHand.setSize(handWidth, 1.0f, false);
        secondHand.setPivot(handWidth * 2.0f, 0.0f);

        minuteHand.setSize(handWidth, 1.0f, false);
        minuteHand.setPivot(handWidth, 0.0f);

        hourHand.setSize(handWidth, 1.0f, false);
        hourHand.setPivot(0.0f, 0.0f);

        // Lay out the quads

        secondHand.setScaling(handWidth * scale, scale);
        secondHand.setCenter(offsetX, offsetY); //rotation center offset
        secondHand.updateTransform();

        minuteHand.setScaling(handWidth * scale, scale);
        minuteHand.setCenter(offsetX, offsetY);
        minuteHand.updateTransform();

        hourHand.setScaling(handWidth * scale, scale);
        hourHand.setCenter(offsetX, offsetY);
        hourHand.updateTransform();
    }

    /**
     * The first pack whose pluginPackage equals the argument is selected, and every later one is
     * deselected. If none match, all are deselected and selectedPack keeps its old value. Each
     * pack's flag is saved under its name, and packItems must be non-null.
     */
    public static void selectPackExclusive(String pluginPackage) {
        int ind = 0;
        boolean pluginLoaded = false;
        for(Iterator<Pack> iterator = packItems.iterator(); iterator.hasNext(); ind++){
            Pack item = iterator.next();
            if(pluginLoaded){
                item.selected = false;
            } else
            if(item.pluginPackage.equals(pluginPackage)){
                ClockfaceManager.selectedPack = ind;
                item.selected = true;
                pluginLoaded = true;
            } else {
                item.selected = false;
            }
            AnalogClockWallpaper.getInstance().settings.putBoolean(item.name, item.selected);
        }
    }

    /**
     * There is no range check. An index outside the list deselects every pack, while selectedPack
     * keeps the bad value until getSelectedItem resets it to 0.
     */
    public static void selectPackIndex(int packIndex)
    {
        selectedPack = packIndex;
        int size = packItems.size();
        for(int i = 0; i < size; i++)
        {
            Pack item = packItems.get(i);
            if(i == selectedPack)
                item.selected = true;
            else
                item.selected = false;
            AnalogClockWallpaper.getInstance().settings.putBoolean(item.name, item.selected);
        }
    }

    public static void loadSelectedPack()
    {
        Pack packItemInfo = getSelectedItem();

        if (packItemInfo == null) {
            Log.e("Pack", "PackItemInfo is null!");
            return;
        }

        AssetManager assets = null;

        // A non-empty pluginPackage means the pack's textures live in another installed package's
        // assets.
        if (!"".equals(packItemInfo.pluginPackage)) {
            PackageManager packageManager = AnalogClockWallpaper.getInstance().context.getPackageManager();
            Resources pluginRes = null;
            try {
                pluginRes = packageManager.getResourcesForApplication(packItemInfo.pluginPackage);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // When the plugin's resources cannot be reached, the list is rebuilt and default_pack
            // selected. Because later paths index packItems by selectedPack, the default pack's
            // files are then loaded instead of the plugin's.
            if (pluginRes == null) {
                AnalogClockWallpaper.logger.attach(AnalogClockWallpaper.getInstance().context);
                AnalogClockWallpaper.logger.report("Plugin has no resources!", true);
                loadPackList(AnalogClockWallpaper.getInstance().settings);
                selectPackByName("default_pack");
                assets = AnalogClockWallpaper.getInstance().context.getAssets();
            } else {
                assets = pluginRes.getAssets();
            }
        } else {
            assets = AnalogClockWallpaper.getInstance().context.getAssets();
        }

        if(assets == null){
            Toast.makeText(AnalogClockWallpaper.getInstance().context, "Assets is null!", Toast.LENGTH_LONG).show();
            return;
        }

        // The mask is cleared before loading and set again at the end only if a mask is loaded.
        ClockFaceLayer.maskEnabled = false;

        if (selectedPack < 0)
            selectedPack = 0;

        // Get new appearance properties
        layoutHands();

        // For a pack named p, files are looked up under textures/packs/p/. clockface.jpg is
        // preferred over clockface.png, and clockface_mask.jpg is used only with the JPG face.
        boolean maskExists = AssetUtils.exists(assets, "textures/packs/" + packItems.get(selectedPack).name + "/clockface_mask.jpg");

        if (AssetUtils.exists(assets, "textures/packs/" + packItems.get(selectedPack).name + "/clockface.jpg"))
        {
            ClockFaceLayer.facePng = false;
            // "Real" clock face
            ClockFaceLayer.mainFace.load(assets, "textures/packs/" + packItems.get(selectedPack).name + "/clockface.jpg", 0.0f, false);
        } else
        {
            ClockFaceLayer.facePng = true;
            ClockFaceLayer.mainFace.load(assets, "textures/packs/" + packItems.get(selectedPack).name + "/clockface.png", 0.0f, true);
        }

        // One load fills the texture shared by all three hands.
        secondHand.texture.load(assets, "textures/packs/" + packItems.get(selectedPack).name + "/arrows.png", 0.0f, true);

        if (BillingConfig.inverseDatePacks != null)
            DateTextRenderer.invertToggle = packItems.get(selectedPack).inverseDate;

        if(BillingConfig.datePositions != null) {
            AnalogClockWallpaper.logger.log(packItems.get(selectedPack).name, false);
            // The pack's datePosition becomes the date base scale, and the quads are laid out
            // again to apply it.
            DateTextRenderer.baseScale = packItems.get(selectedPack).datePosition;
            DateTextRenderer.layoutQuads();
        }

        DateTextRenderer.loadTexture();

        if(!ClockFaceLayer.facePng && maskExists) {
            ClockFaceLayer.maskLayer.load(assets, "textures/packs/" + packItems.get(selectedPack).name + "/clockface_mask.jpg", 0.0f, false);
            ClockFaceLayer.maskEnabled = true;
        } else ClockFaceLayer.maskEnabled = false;
    }

    /**
     * Selects item by pack name
     * @param selectedPackName A name of desired pack
     */
    public static void selectPackByName(String selectedPackName)
    {
        int size = packItems.size();
        for(int i = 0; i < size; i++)
        {
            Pack item = packItems.get(i);
            if(item.name.equals(selectedPackName))
            {
                ClockfaceManager.selectedPack = i;
                item.selected = true;
            }
            else
                item.selected = false;
            AnalogClockWallpaper.getInstance().settings.putBoolean(item.name, item.selected);
        }
    }

    public static void loadPackList(Preferences settings)
    {
        // Rebuilding from scratch drops any plugin packs added by an earlier call, and they are
        // appended again below.
        if (packItems == null)
            packItems = new Vector<>();
        else packItems.clear();

        String[] packNames = ClockfaceManager.packNames;
        for (int i = 0, count = packNames.length; i < count; i++)
        {
            // This is only the default choice. Saved flags may override it for full and other
            // packs, while free packs take it as is.
            boolean selected = ClockfaceManager.getSelectedPack() == i;

            Pack item = new Pack();
            item.name = packNames[i];

            if(BillingConfig.datePositions != null && BillingConfig.datePositions.get(item.name) != null)
                item.datePosition = BillingConfig.datePositions.get(item.name);

            if (BillingConfig.inverseDatePacks != null)
                for (int j = 0; j < BillingConfig.inverseDatePacks.length; j++)
                {
                    if (BillingConfig.inverseDatePacks[j].equals(item.name))
                    {
                        item.inverseDate = true;
                        break;
                    }
                }

            boolean match = false;
            // Free packs are always unlocked, and full packs unlock with the full version. Any
            // other name unlocks with the full version or with a saved has_<name> flag, e.g.
            // has_ocean for a pack named ocean.
            for (String name : BillingConfig.freePacks)
            {
                if (item.name.equals(name))
                {
                    match = true;
                    item.selected = selected;
                    item.unlocked = true;
                    item.licenseType = "free";
                    packItems.add(item);
                    break;
                }
            }

            if (!match)
            {
                for (String name : BillingConfig.fullPacks)
                {
                    if (item.name.equals(name))
                    {
                        match = true;
                        item.licenseType = "full";
                        item.unlocked = AnalogClockWallpaper.fullVersionBought;
                        item.selected = AnalogClockWallpaper.getInstance().settings.getBoolean(item.name, selected);
                        packItems.add(item);
                        break;
                    }
                }
            }

            if (!match)
            {
                item.unlocked = AnalogClockWallpaper.fullVersionBought || settings.getBoolean("has_" + item.name, false);
                item.selected = settings.getBoolean(item.name, selected);
                packItems.add(item);
            }
        }

        // Every installed package whose name starts with the plugin prefix contributes its packs,
        // appended after the built-in ones.
        ArrayList<String> plugins = new ArrayList<>();

        PackageManager packageManager = AnalogClockWallpaper.getInstance().context.getPackageManager();
        List<PackageInfo> pInfo;

        pInfo = packageManager.getInstalledPackages(0);

        for (PackageInfo aPInfo : pInfo) {
            if (aPInfo.packageName.startsWith("com.lansavan.bsclocks.plugins.analog"))
                plugins.add(aPInfo.packageName);
        }

        for (String item : plugins) {
            loadPluginPacks(packageManager, item);
        }
        // If neither the saved flags nor a plugin selected anything, default_pack is chosen and
        // saved.
        if(ClockfaceManager.getSelectedPack() < 0){
            ClockfaceManager.selectPackByName("default_pack");
        }
    }

    public static void computeTouchPosition(float unitX, float unitY)
    {
        // Pixel coordinates map to -1..1 with y flipped, so on a 1080-wide surface, unitX 810
        // gives x 0.5. Subtracting the offset and dividing by scale undoes layoutClock's
        // placement, leaving touchX in clock-local units.
        float x = unitX * 2.0f / AnalogClockWallpaper.surfaceWidth - 1.0f;
        float y = -(unitY * 2.0f / AnalogClockWallpaper.surfaceHeight - 1.0f);

        touchX = (x * AnalogClockWallpaper.scaleX - offsetX) / scale;
        touchY = (y * AnalogClockWallpaper.scaleY - offsetY) / scale;
    }

    public void drawClock(DrawContext drawContext)
    {
        // hourHand turns once per 12 hours, e.g. 3:30 gives -7π/12 plus baseAngle.
        hourHand.rotation = (float) (-(hour + minute / 60.0) * 2.0 * Math.PI / 12.0 + baseAngle);

        if (clockMode > 1)
        {
            // From mode 2 on, the minute hand advances continuously: at 15 min 30.5 s it is turned
            // by 15.508 minute marks.
            minuteHand.rotation = (float) (-(minute + (second + millisecond / 1000.0) / 60.0) * 2.0 * Math.PI / 60.0 + baseAngle);
        } else
        {
            minuteHand.rotation = (float) (-(minute + second / 60.0) * 2.0 * Math.PI / 60.0 + baseAngle);
        }

        // Draw order sets stacking: face, optional date, hour hand, minute hand, then the second
        // hand on top.
        faceLayer.render(drawContext);

        if (showDate)
            dateLayer.draw(drawContext);

        hourHand.render(drawContext);
        minuteHand.render(drawContext);

        // In mode 0, or with rotation disabled, secondHand is not drawn at all.
        if (clockMode != 0 && rotationEnabled)
        {
            switch (clockMode)
            {
                case 1:
                {
                    // Mode 1 ticks once per second and ignores milliseconds, while mode 2 sweeps
                    // smoothly.
                    secondHand.rotation = (float) (-second * 2.0 * Math.PI / 60.0 + baseAngle);
                } break;
                case 2:
                {
                    secondHand.rotation = (float) (-(second + millisecond / 1000.0) * 2.0 * Math.PI / 60.0 + baseAngle);
                } break;
                case 3:
                case 4:
                {
                    // The curve runs from 0 to 1 across the second, moving the hand from one mark
                    // to the next. bounceCurve's 1.4 key carries it briefly past the next mark.
                    curveValue = activeCurve.valueAt(millisecond);
                    secondHand.rotation = (float) (-(second + curveValue) * 2.0 * Math.PI / 60.0 + baseAngle);
                } break;
            }
            secondHand.render(drawContext);
        }
    }
    
    /**
     * Each layer is invalidated and rebuilt and the date reset. Then the selected pack's textures
     * are loaded again into the rebuilt layers.
     */
    public void recycle()
    {
        faceLayer.invalidate();
        faceLayer.rebuild();

        secondHand.invalidate();
        secondHand.rebuild();

        minuteHand.invalidate();
        minuteHand.rebuild();
        hourHand.invalidate();
        hourHand.rebuild();

        dateLayer.reset();

        loadSelectedPack();
    }

    /**
     * Each folder under the plugin's textures/packs becomes a pack. Optional string resources
     * named <pack>_date_pos, <pack>_arrow_width and <pack>_date_inverse set its date position,
     * arrow width and inverse flag. For the inverse flag only the resource's existence counts, and
     * unparsable values keep Pack's defaults.
     */
    public static void loadPluginPacks(PackageManager packageManager, String plugPackage) {
        Resources pluginRes = null;
        try {
            pluginRes = packageManager.getResourcesForApplication(plugPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pluginRes == null) {
            AnalogClockWallpaper.logger.report(AnalogClockWallpaper.getInstance().context.getString(R.string.plugin_has_no_resources), true);
            return;
        }

        String[] texList = null;

        try {
            texList = pluginRes.getAssets().list("textures/packs");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (texList == null) {
            AnalogClockWallpaper.logger.report(AnalogClockWallpaper.getInstance().context.getString(R.string.plugin_has_no_clockfaces), true);
            return;
        }
        // plugins packs have no billing support
        for (String packName : texList) {
            Pack pluginItem = new Pack();
            pluginItem.name = packName;

            int datePositionID = pluginRes.getIdentifier(packName + "_date_pos", "string", plugPackage);

            if (datePositionID != 0) {
                try {
                    pluginItem.datePosition = Float.parseFloat(pluginRes.getString(datePositionID));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            pluginItem.inverseDate = (pluginRes.getIdentifier(packName + "_date_inverse", "string", plugPackage) != 0);

            int arrowWidthID = pluginRes.getIdentifier(packName + "_arrow_width", "string", plugPackage);

            if (arrowWidthID != 0) {
                try {
                    pluginItem.arrowWidth = Integer.parseInt(pluginRes.getString(arrowWidthID));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            pluginItem.selected = AnalogClockWallpaper.getInstance().settings.getBoolean(pluginItem.name, false);

            // This is the index the pack is about to take, so if several saved plugin packs are
            // selected, the last one wins.
            if (pluginItem.selected)
                ClockfaceManager.selectedPack = packItems.size();

            pluginItem.unlocked = true;
            pluginItem.licenseType = "free";
            pluginItem.pluginPackage = plugPackage;

            packItems.add(pluginItem);
        }

        // packCount now includes plugin packs, so it can exceed the number of configured names.
        packCount = packItems.size();
    }

}
