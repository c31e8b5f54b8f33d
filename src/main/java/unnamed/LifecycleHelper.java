/*
 * Ties each screen's lifecycle callbacks to AdManager and decides whether ads run at all. init
 * must run first: it gives AdManager a context, registers the adapter and hands it the raw config
 * text. After that, each Activity callback forwards one to one. beforeResume re-attaches the
 * context, replays queued calls and drives the rating prompt through a single static
 * RatingDialogHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.lansavan.ads.AdContainer;
import com.lansavan.ornamentclockswallpaperlite.R;

import java.util.Scanner;

/**
 * The screens' ad lifecycle: ads are shown unless the full version is bought; every call forwards
 * to AdManager.
 */
public class LifecycleHelper {
    public static RatingDialogHelper ratingHelper;

    /**
     * The context is not read; the answer depends only on the static full-version flag.
     */
    public static boolean isEnabled(Context context) {
        return !AnalogClockWallpaper.fullVersionBought;
    }

    /**
     * Registers the Appodeal adapter and asks for the ad config. The built-in one
     * (res/raw/ad_config.json) is the app id AdManager falls back on when the request fails.
     */
    public static void init(Context context) {
        AdManager.attachContext(context);
        AdManager.registerProvider(AppodealAdapterRegistry.getAdapter());
        String config;
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // resource as one token; an empty resource makes next() throw NoSuchElementException.
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.ad_config), "UTF-8")) {
            config = scanner.useDelimiter("\\A").next().trim();
        }
        // The same trimmed text becomes the app id and then the SDK config, so setAppId runs
        // before initSdk.
        AdManager.setAppId(config);
        AdManager.initSdk(context, config);
    }

    /**
     * Shows the banner placement in the screen's ad container.
     */
    public static void onCreate(Activity activity) {
        AdManager.onActivityCreated(activity);
        // Requires the activity's layout to contain R.id.adContainer; the cast fails for any other
        // view type.
        AdManager.show(activity, "b_1", null, (AdContainer) activity.findViewById(R.id.adContainer));
    }

    public static void onDestroy(Activity activity) {
        AdManager.onActivityDestroyed(activity);
    }

    public static void onPause(Activity activity) {
        AdManager.onActivityPaused(activity);
    }

    public static void onRestart(Activity activity) {
        AdManager.onActivityRestarted(activity);
    }

    public static void onResume(Activity activity) {
        AdManager.onActivityResumed(activity);
    }

    public static void onStart(Activity activity) {
        AdManager.onActivityStarted(activity);
    }

    public static void onStop(Activity activity) {
        AdManager.onActivityStopped(activity);
    }

    public static boolean onBackPressed(Activity activity) {
        return AdManager.onBackPressed(activity);
    }

    /**
     * Gives AdManager the context if it has none, then replays the calls queued before
     * initialisation, and shows the rating prompt once it is due.
     */
    public static void beforeResume(Activity activity, Context context) {
        AdManager.attachContext(context);
        AdManager.flushPendingCallbacks();
        // Created once and kept static, so the Preferences of the first context passed here serves
        // every later screen.
        if (ratingHelper == null)
            ratingHelper = new RatingDialogHelper(AnalogClockWallpaper.logger, new Preferences(context));
        ratingHelper.showRatingDialogIfDue(activity);
    }
}
