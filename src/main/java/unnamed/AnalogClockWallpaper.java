package unnamed;

import android.content.Context;

/**
 * The clock scene: one instance, read by the clock engine through getInstance().
 */
public class AnalogClockWallpaper {
    public static AnalogClockWallpaper instance;
    public static boolean enableTextures = true;
    /** Billing stand-in: the full version is never bought here; only a test sets this. */
    public static boolean fullVersionBought = false;
    public static Logger logger = Logger.getLogger("AnalogClockWallpaper");
    public static float scaleX = 1.0f, scaleY = 1.0f;
    public static int surfaceWidth = 1, surfaceHeight = 1;
    public static ShaderManager shaderManager = new ShaderManager();
    public static long timeModulus = Long.MAX_VALUE;

    public Context context;
    public Preferences settings;

    public AnalogClockWallpaper(Context context) {
        this.context = context;
        this.settings = new Preferences(context);
        instance = this;
    }

    public static AnalogClockWallpaper getInstance() {
        return instance;
    }
}
