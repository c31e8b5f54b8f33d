/*
 * Combines three roles: the GLSurfaceView renderer that builds and draws the clock, a main-thread
 * Runnable that requests frames on a schedule, and a listener on the settings preferences. The
 * most recently constructed scene becomes the static instance. Preference changes only set a
 * volatile flag, and the GL thread applies them at the start of the next drawFrame, so settings
 * reach ClockfaceManager on that thread. A scene must be attached to a view before setVisible or
 * run, since both use it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The clock scene: one instance, read by the clock engine through getInstance(). As the renderer
 * of a GLSurfaceView it builds the clock, applies the "Settings" file and draws the current time.
 */
public class AnalogClockWallpaper implements GLSurfaceView.Renderer, Runnable, SharedPreferences.OnSharedPreferenceChangeListener {
    public static AnalogClockWallpaper instance;
    public static boolean enableTextures = true;
    /** Billing stand-in: the full version is never bought here; only a test sets this. */
    public static boolean fullVersionBought = false;
    public static Logger logger = Logger.getLogger("AnalogClockWallpaper");
    /**
     * The projection half-extents and the surface size in pixels are static, so other classes read
     * the latest surface; all four start at 1 until the first onSurfaceChanged.
     */
    public static float scaleX = 1.0f, scaleY = 1.0f;
    public static int surfaceWidth = 1, surfaceHeight = 1;
    public static ShaderManager shaderManager = new ShaderManager();
    public static long timeModulus = Long.MAX_VALUE;

    public Context context;
    public Preferences settings;

    public ClockfaceManager clockface;
    public DrawContext drawContext = new DrawContext();
    public GLSurfaceView view;
    /**
     * Delayed runs of run are posted to the main looper, and removeCallbacks(this) on this handler
     * cancels them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Set when the "Settings" file changes; applied on the GL thread before the next frame. */
    public volatile boolean settingsChanged;
    /** Index of the pack whose textures are loaded. */
    public int loadedPack = Integer.MIN_VALUE;

    public AnalogClockWallpaper(Context context) {
        this.context = context;
        this.settings = new Preferences(context);
        // Each new scene replaces the static instance, so with several engines getInstance returns
        // the last one built.
        instance = this;
        settings.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public static AnalogClockWallpaper getInstance() {
        return instance;
    }

    /** Makes this scene the view's renderer; frames are asked for by run(). */
    public void attach(GLSurfaceView view) {
        this.view = view;
        // The GLES 2 context must be requested before setRenderer starts the GL thread; WHEN_DIRTY
        // then draws only when run calls requestRender.
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Resumes or pauses the view and its frame requests. */
    public void setVisible(boolean visible) {
        // Pending runs are cleared before either branch, so showing twice never leaves two chains
        // of posted frame requests.
        ClockfaceManager.setPaused(!visible);
        handler.removeCallbacks(this);
        if (visible) {
            view.onResume();
            // Calling run directly checks for a frame at once and starts the posted chain.
            run();
        } else
            view.onPause();
    }

    /** Asks for a frame when the hands move: every frame, or once a second in modes 0 and 1. */
    @Override
    public void run() {
        // millisecond is the position within the current second, and in modes 0 and 1 the next run
        // lands on the next second boundary: at 250 ms past the second it waits 750 ms. Higher
        // modes repost every 16 ms, and a frame is requested only when advance returns true.
        long millisecond = System.currentTimeMillis() % 1000;
        if (ClockfaceManager.advance(millisecond))
            view.requestRender();
        handler.postDelayed(this, ClockfaceManager.clockMode > 1 ? 16 : 1000 - millisecond);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Source-alpha blending lets the transparent pixels of the face and hand textures show
        // what lies below.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        shaderManager.load(context.getAssets(), "arrow");
        shaderManager.load(context.getAssets(), "date");
        shaderManager.load(context.getAssets(), "face");

        // A new GL context (the old one was lost) rebuilds the existing clock.
        boolean recreated = clockface != null;
        if (!recreated)
            clockface = new ClockfaceManager();
        // Uniform locations belong to a program, so they are looked up after every program load,
        // including after a lost context.
        ClockfaceManager.faceLayer.lookupUniforms();
        ClockfaceManager.secondHand.lookupUniforms();
        ClockfaceManager.minuteHand.lookupUniforms();
        ClockfaceManager.hourHand.lookupUniforms();
        ClockfaceManager.dateLayer.bindShader();
        if (recreated) {
            // A recreated clock is passed to recycle, and the method returns early, so the pack
            // list is not rebuilt.
            clockface.recycle();
            return;
        }
        // A device lists the pack folders; Robolectric lists the files below them
        // ("default_pack/arrows.png"): either way a pack is the first part of each path.
        LinkedHashSet<String> packNames = new LinkedHashSet<>();
        try {
            // The set keeps insertion order and drops repeats: the paths "a/x.png" and "a/y.png"
            // add the single name "a".
            for (String path : context.getAssets().list("textures/packs"))
                packNames.add(path.split("/")[0]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ClockfaceManager.setPackNames(packNames.toArray(new String[0]));
        // Pack names must be set before loadPackList reads the settings; applySettings then loads
        // the selected pack's textures on this GL thread.
        ClockfaceManager.loadPackList(settings);
        applySettings();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        // The shorter side spans -1..1.
        scaleX = Math.max(1.0f, (float) width / height);
        scaleY = Math.max(1.0f, (float) height / width);
        Matrix.orthoM(drawContext.projectionView, 0, -scaleX, scaleX, -scaleY, scaleY, -10.0f, 10.0f);
        ClockfaceManager.layoutClock();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame(Calendar.getInstance());
    }

    /** Draws the clock for the given time and date. */
    public void drawFrame(Calendar time) {
        // Pending preference edits are applied before the time is read, so a changed mode or pack
        // shows in this same frame.
        if (settingsChanged)
            applySettings();
        // HOUR_OF_DAY gives 0..23, MONTH is zero-based and DAY_OF_WEEK runs from 1 for Sunday to
        // 7; all are passed to setDigits unchanged.
        clockface.hour = time.get(Calendar.HOUR_OF_DAY);
        clockface.minute = time.get(Calendar.MINUTE);
        clockface.second = time.get(Calendar.SECOND);
        clockface.millisecond = time.get(Calendar.MILLISECOND);
        ClockfaceManager.dateLayer.setDigits(time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_WEEK), time.get(Calendar.DAY_OF_MONTH));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        clockface.drawClock(drawContext);
    }

    /** Applies the saved clock mode, date, scale, pan and pack (a plugin's pack once, when set). */
    public void applySettings() {
        // The flag is cleared first, so an edit that arrives while settings are being read sets it
        // again and is applied next frame instead of being lost.
        settingsChanged = false;
        SharedPreferences prefs = settings.sharedPreferences;
        // List preferences store strings, so each value is parsed here, and a value that cannot be
        // parsed throws on the GL thread. The defaults are mode 1, date position 0, scale 0.85 and
        // pan 0.
        ClockfaceManager.setClockMode(Byte.parseByte(prefs.getString("clockMode", "1")));
        ClockfaceManager.showDate = prefs.getBoolean("showDate", false);
        ClockfaceManager.dateLayout = Integer.parseInt(prefs.getString("datePosition", "0"));
        ClockfaceManager.setScale(Float.parseFloat(prefs.getString("scale", "0.85")));
        ClockfaceManager.setPan(Float.parseFloat(prefs.getString("panX", "0")), Float.parseFloat(prefs.getString("panY", "0")));
        String pluginPackage = prefs.getString("plugin_package", null);
        if (pluginPackage != null) {
            // Taken once, so a pack chosen later in the settings stays.
            prefs.edit().remove("plugin_package").apply();
            ClockfaceManager.loadPackList(settings);
            // "" names this app's own packs, which the full version guards: only a plugin selects.
            if (!pluginPackage.isEmpty())
                ClockfaceManager.selectPackExclusive(pluginPackage);
        }
        // Textures are reloaded only when the selected index differs from the loaded one; the
        // starting MIN_VALUE forces a load the first time.
        if (loadedPack != ClockfaceManager.selectedPack) {
            ClockfaceManager.loadSelectedPack();
            loadedPack = ClockfaceManager.selectedPack;
        }
        ClockfaceManager.layoutClock();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Any key change sets the flag, including this class's own removal of plugin_package,
        // which makes the next frame apply the settings again.
        settingsChanged = true;
    }
}
