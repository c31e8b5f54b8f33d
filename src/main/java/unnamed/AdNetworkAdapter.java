/*
 * Subclasses supply load and override the lifecycle hooks they need. The base hooks do nothing,
 * except onCreate, which calls initialize(Activity) while the adapter does not report itself
 * initialised. Failure handling ties an adapter to a placement's AdProviderQueue: onLoadFailed
 * advances that queue and lets the next adapter load the same placement. nextAdapter is kept by
 * the app-wide provider queue and is not read here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of an ad network adapter: its name, state and ids, and the hooks AdManager forwards to it.
 */
public abstract class AdNetworkAdapter {
    public final String name;
    public boolean enabled;
    public boolean initialized;
    public String placementId;
    public String appKey;
    public AdNetworkAdapter nextAdapter;

    public AdNetworkAdapter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setIds(String placementId, String appKey) {
        this.placementId = placementId;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public AdNetworkAdapter getNextAdapter() {
        return nextAdapter;
    }

    public void setNextAdapter(AdNetworkAdapter nextAdapter) {
        this.nextAdapter = nextAdapter;
    }

    /**
     * Initialisation with a context (AdManager, once the config is parsed): runs onInit.
     */
    public void initialize(Context context) {
        // initialize does not set initialized itself; unless a subclass or caller calls
        // setInitialized(true), every onCreate calls initialize again.
        onInit(context);
    }

    /**
     * Initialisation with an activity, for networks that need one; by default as with a context.
     */
    public void initialize(Activity activity) {
        // The cast selects the Context overload; without it the call would resolve to this method
        // and recurse.
        initialize((Context) activity);
    }

    public void onInit(Context context) {
    }

    /**
     * The first create after the config arrives hands the adapter its activity to initialise with.
     */
    public void onCreate(Activity activity) {
        if (!isInitialized()) {
            initialize(activity);
        }
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean onBackPressed(Activity activity) {
        return false;
    }

    /**
     * Shows an ad for the placement.
     */
    public abstract void load(Activity activity, AdPlacement placement);

    /**
     * A no-op here, and cache delegates to it, so a subclass that overrides prepare changes both.
     */
    public void prepare(Activity activity, int placementType) {
    }

    public void cache(Activity activity, int placementType) {
        prepare(activity, placementType);
    }

    /**
     * The placement's queue moves on to its next provider, which loads in this one's place.
     */
    public void onLoadFailed(Activity activity, AdPlacement placement) {
        // placement.queue must be non-null. Each failure advances the queue's index once, and past
        // the last adapter next returns null, so the placement gets no ad. Example: with three
        // adapters at index 0, two failures reach index 2 and a third returns null.
        Log.d("AdNetworkAdapter", name + " failed for " + placement.getPlacementId());
        AdNetworkAdapter next = placement.queue.next();
        if (next != null) {
            next.load(activity, placement);
        }
    }

    public void onAdClicked(AdPlacement placement) {
        Log.d("AdNetworkAdapter", name + " ad clicked in " + placement.getPlacementId());
    }

    /**
     * A banner view spans its container's width at its own height.
     */
    public void configureView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
