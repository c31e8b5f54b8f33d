/*
 * Keeps process-wide ad state in static fields and drives a list of ad network adapters from a
 * JSON configuration fetched over HTTP. attachContext sets up the maps, the country code and a
 * cached OkHttp client; initSdk then requests the configuration for an app id and country, and
 * parseProviderJson fills providerQueue from the "app" array and placements from every other key.
 * Two flags gate the public calls: ready, set once initSdk's response parses, gates
 * onActivityCreated, while initialized, set by flushPendingCallbacks once the queue reports ready,
 * gates the pause, resume, start, stop, restart, back, show and cache calls, which until then are
 * stored as Runnables and replayed later. onActivityDestroyed destroys the adapters and clears
 * initialized and configured, so a later attachContext sets up again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lansavan.ads.AdContainer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Held weakly, so the manager does not keep the Context alive; getContext returns null before
     * attachContext or once the Context has been collected.
     */
    public static WeakReference<Context> contextRef;
    /**
     * Guards attachContext so its setup runs once; onActivityDestroyed sets it back to false.
     */
    public static boolean configured;
    /**
     * Set true by flushPendingCallbacks and false by onActivityDestroyed; while false,
     * logInitWarning makes calls defer.
     */
    public static boolean initialized = false;
    public static String appId;
    /**
     * Lower-cased locale country, or "unknown" when the locale has none; sent as the c query
     * parameter of the configuration request.
     */
    public static String countryCode;
    public static OkHttpClient httpClient;
    /**
     * Adapters keyed by getName() and filled by registerProvider; parseProviderJson only enables
     * adapters already present here.
     */
    public static PlacementMap<String, AdNetworkAdapter> providers;
    public static AdProviderQueue providerQueue;
    /**
     * Keyed by the top-level JSON keys other than "app".
     */
    public static PlacementMap<String, AdPlacement> placements;
    /**
     * Deferred lifecycle and cache calls, replayed in arrival order by flushPendingCallbacks.
     */
    public static final List<Runnable> pendingCallbacks = new ArrayList<>();
    public static boolean ready = false;
    /**
     * Single slot: a later deferred onActivityCreated replaces an earlier one, so only the last
     * activity is replayed.
     */
    public static Runnable pendingCreate = null;
    /**
     * Single slot filled by a deferred show and run once by the next onActivityResumed after
     * initialization.
     */
    public static Runnable pendingShow = null;
    public static RewardedVideoListener listener;

    public static AdProviderQueue getProviderQueue() {
        return providerQueue;
    }

    public static Runnable getPendingCreate() {
        return pendingCreate;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Nothing happens until providerQueue.isReady(). initialized is set before the loop so each
     * replayed Runnable calls its method, sees the SDK as initialized and runs directly; if it
     * were set afterwards, the replays would add to the list being iterated and the ArrayList
     * iterator would throw ConcurrentModificationException.
     */
    public static void flushPendingCallbacks() {
        if (providerQueue.isReady()) {
            if (!isInitialized()) {
                setInitialized(true);
            }
            synchronized (pendingCallbacks) {
                for (Runnable run : pendingCallbacks) {
                    run.run();
                }
                pendingCallbacks.clear();
            }
        }
    }

    public static AdPlacement getPlacement(String id) {
        // Sets up lazily with the stored context, then returns null for any id not in placements.
        if (!configured) {
            attachContext(getContext());
        }
        if (placements.containsKey(id)) {
            return placements.get(id);
        }
        return null;
    }

    public static Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public static RewardedVideoListener getListener() {
        return listener;
    }

    public static void setListener(RewardedVideoListener newListener) {
        listener = newListener;
    }

    public static void initialize() {
        // The body runs only while providers is null; onActivityDestroyed clears the maps without
        // nulling them, so later calls keep the same maps and countryCode. Example: a locale
        // country of "US" gives "us".
        if (providers == null) {
            providers = new PlacementMap<>();
            providerQueue = new AdProviderQueue();
            placements = new PlacementMap<>();
            countryCode = Locale.getDefault().getCountry().toLowerCase();
            if (countryCode.length() == 0) {
                countryCode = "unknown";
            }
        }
    }

    public static boolean setReady(boolean isReady) {
        ready = isReady;
        return ready;
    }

    public static void attachContext(Context context) {
        // Later calls are ignored until onActivityDestroyed resets configured, and httpClient is
        // kept across that reset, so the cache and interceptors are built once. The response cache
        // is limited to 307200 bytes (300 KiB) under the context's cache directory.
        if (!configured) {
            configured = true;
            initialize();
            contextRef = new WeakReference<>(context);
            if (httpClient == null) {
                File httpCacheDirectory = new File(context.getCacheDir(), "http-cache");
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new RequestInterceptor());
                builder.addNetworkInterceptor(new ResponseInterceptor());
                builder.cache(new Cache(httpCacheDirectory, 307200L));
                httpClient = builder.build();
            }
        }
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    /**
     * ready stays false until a response parses, so onActivityCreated calls made in the meantime
     * go to pendingCreate. On success only the queue's current adapter is initialized, then the
     * deferred create runs once. On failure ready stays false and pendingCreate never runs.
     */
    public static void initSdk(final Context context, String id) {
        if (!configured) {
            attachContext(context);
        }
        validateAppId(id);
        // Cleared before the request so onActivityCreated calls during a repeated initSdk are
        // deferred again until the new response parses.
        ready = false;
        requestAds(new InitCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    Log.e("AdManagerBase", "Initialization failed: not all requests are loaded");
                    return;
                }
                AdNetworkAdapter adapter = getProviderQueue().getCurrent();
                if (adapter != null) {
                    adapter.initialize(context);
                }
                setReady(true);
                if (AdManager.getPendingCreate() != null) {
                    AdManager.getPendingCreate().run();
                    pendingCreate = null;
                }
            }
        }, id);
    }

    public static void onActivityCreated(final Activity activity) {
        // Gated by ready rather than initialized, so this call waits for initSdk's response, not
        // for the queue.
        if (!ready) {
            pendingCreate = new Runnable() {
                public void run() {
                    onActivityCreated(activity);
                }
            };
            return;
        }
        Log.d("AdManagerBase", "onCreate()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onCreate(activity);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        // Only logs; the return value is ignored, so teardown goes ahead whether or not the SDK
        // was initialized.
        logInitWarning("destroy()", false);
        pendingCallbacks.clear();
        AdNetworkAdapter current = null;
        if (providerQueue != null) {
            // The current adapter is destroyed here and skipped in the loop below, so it does not
            // get onDestroy twice.
            current = providerQueue.getCurrent();
            if (current != null) {
                current.onDestroy(activity);
            }
            providerQueue.release();
        }
        if (providers != null) {
            for (AdNetworkAdapter adapter : providers.values()) {
                if (adapter != current) {
                    adapter.onDestroy(activity);
                }
            }
            // Registered adapters are removed; they must be added again with registerProvider
            // before the next parse can match any network name.
            providers.clear();
        }
        setInitialized(false);
        // Lets the next attachContext or getPlacement run setup again.
        configured = false;
    }

    public static void onActivityPaused(final Activity activity) {
        // While the SDK is not initialized the call is saved as a Runnable that calls this same
        // method with the same activity, and flushPendingCallbacks replays it later; the restart,
        // start, stop, back and cache methods below follow the same pattern.
        if (logPendingCall("onPause()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onActivityPaused(activity);
                }
            });
            return;
        }
        Log.d("AdManagerBase", "onPause()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onPause(activity);
        }
    }

    public static void onActivityResumed(final Activity activity) {
        if (logPendingCall("onResume()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onActivityResumed(activity);
                }
            });
            return;
        }
        Log.d("AdManagerBase", "onResume()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onResume(activity);
        }
        // A show deferred before initialization runs here, once, after the current adapter has
        // resumed.
        if (pendingShow != null) {
            pendingShow.run();
            pendingShow = null;
        }
    }

    public static void onActivityRestarted(final Activity activity) {
        if (logPendingCall("onRestart()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onActivityRestarted(activity);
                }
            });
            return;
        }
        Log.d("AdManagerBase", "onRestart()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onRestart(activity);
        }
    }

    public static void onActivityStarted(final Activity activity) {
        if (logPendingCall("onStart()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onActivityStarted(activity);
                }
            });
            return;
        }
        Log.d("AdManagerBase", "onStart()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onStart(activity);
        }
    }

    public static void onActivityStopped(final Activity activity) {
        if (logPendingCall("onStop()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onActivityStopped(activity);
                }
            });
            return;
        }
        Log.d("AdManagerBase", "onStop()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            adapter.onStop(activity);
        }
    }

    public static boolean onBackPressed(final Activity activity) {
        if (logPendingCall("onBackPressed()")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    onBackPressed(activity);
                }
            });
            // A deferred back press reports false, so the caller treats it as not consumed; the
            // replayed call's result is discarded.
            return false;
        }
        Log.d("AdManagerBase", "onBackPressed()");
        AdNetworkAdapter adapter = getProviderQueue().getCurrent();
        if (adapter != null) {
            return adapter.onBackPressed(activity);
        }
        return false;
    }

    public static void registerProvider(AdNetworkAdapter provider) {
        // A later provider with the same name replaces the earlier one.
        providers.put(provider.getName(), provider);
    }

    public static boolean show(Activity activity, String adId) {
        return show(activity, adId, null, null);
    }

    public static boolean show(final Activity activity, final String adId, final AttributeSet attrs, final AdContainer adContainer) {
    	// A deferred show is not queued in pendingCallbacks but kept in pendingShow, replacing any
    	// earlier one, and only onActivityResumed replays it.
    	if (logPendingCall("show()")) {
            pendingShow = new Runnable() {
				public void run() {
					show(activity, adId, attrs, adContainer);
				}
			};
            return false;
        }
        Log.d("AdManagerBase", "show()");
        if (placements != null) {
            final AdPlacement placement = placements.get(adId);
            if (placement != null) {
            	// attach is posted to the activity's UI thread, so show can be called from any
            	// thread; an unknown adId does nothing. The method returns false on every path.
            	activity.runOnUiThread(new Runnable() {
					public void run() {
			            placement.attach(activity, attrs, adContainer);
					}
				});
            }
        }
        return false;
    }

    public static boolean cache(final Activity activity, final int type) {
        if (logPendingCall("caching ads")) {
            pendingCallbacks.add(new Runnable() {
                public void run() {
                    cache(activity, type);
                }
            });
            return false;
        }
        Log.d("AdManagerBase", "cache()");
        if (providerQueue != null) {
            AdNetworkAdapter adapter = providerQueue.getCurrent();
            if (adapter != null) {
                adapter.cache(activity, type);
            }
        }
        // Returns true whenever the call was not deferred, even if no adapter is current.
        return true;
    }

    public static final boolean logPendingCall(String callName) {
        return logInitWarning(callName, true);
    }

    public static final boolean logInitWarning(String callName, boolean isPendingCall) {
        // Returns true, meaning defer this call, while initialized is false; isPendingCall only
        // changes the log wording.
        if (!isInitialized()) {
            Log.d("AdManagerBase", callName + (isPendingCall ? " call pending" : " warning") + ": SDK is not initialized");
            return true;
        }
        return false;
    }

    public static void validateAppId(String id) {
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean parseResponse(String response, InitCallback callback) {
        return parseAndNotify(response, callback);
    }

    public static boolean parseAndNotify(String response, InitCallback callback) {
        boolean success = false;
        // Each path calls callback.onResult exactly once: null text and a thrown parse error
        // report false, otherwise the parser's result is passed on.
        if (response == null) {
            callback.onResult(false);
        } else {
            try {
                success = parseProviderJson(response, providers);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(false);
                return false;
            }
            callback.onResult(success);
        }
        return success;
    }

    public static void requestAds(InitCallback callback, String id) {
        // enqueue returns at once and the callbacks below run on an OkHttp worker thread, so
        // InitCallback.onResult is not called on the UI thread. The query carries the app id and
        // countryCode, and the interceptors added in attachContext apply.
        Request request = new Request.Builder().url("https://service.example/request/?app=" + id + "&c=" + countryCode).addHeader("Accept", "application/json").addHeader("Content-Type", "application/json").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                if (e != null) {
                    Log.e("AdManagerBase", "Failure on loading request: " + e.getMessage());
                    e.printStackTrace();
                }
                // The stored app id text goes to the parser; a null appId gives onResult(false),
                // and text that is not a JSON object makes parseProviderJson return false.
                AdManager.parseResponse(AdManager.getAppId(), callback);
            }

            @Override
            public void onResponse(Call httpCall, Response response) throws IOException {
                if (response.networkResponse() != null) {
                    Log.i("AdManagerBase", "network response with code " + response.code());
                }
                if (response.cacheResponse() != null) {
                    Log.i("AdManagerBase", "cached response with code " + response.code());
                }
                try {
                    ResponseBody body = response.body();
                    try {
                        // A body that cannot be read leaves json null, which parseAndNotify
                        // reports as a failure.
                        if (response.isSuccessful() && body != null) {
                            String json = null;
                            try {
                                json = body.string();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AdManager.parseResponse(json, callback);
                        } else {
                            Log.e("AdManagerBase", "Response error when loading request: " + response);
                            AdManager.parseResponse(AdManager.getAppId(), callback);
                        }
                    } finally {
                        // Both finally blocks run even when parsing throws, so the body and then
                        // the response are closed.
                        if (body != null) {
                            body.close();
                        }
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Expected shape: "app" maps to an array of one-key objects naming an adapter and its
     * placement id, and each other key maps to an array handed to AdPlacement.loadProviders.
     * Example: {"app":[{"alpha":"p1"},{"beta":"p2"}]} with only "alpha" registered enables alpha,
     * sets its placement id to p1 and leaves a queue of one adapter; beta is skipped.
     */
    public static boolean parseProviderJson(String rawJsonData, PlacementMap<String, AdNetworkAdapter> providers) {
        JSONObject jObj;
        JSONArray names;
        try {
            jObj = new JSONObject(rawJsonData);
            names = jObj.names();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("AdManagerBase", "Parsing response failed: " + e.getMessage());
            return false;
        }
        // Cleared only after the text parses as JSON, so malformed text leaves the previous queue
        // in place. An empty object {} gives null names; the NullPointerException is caught below
        // and the result is false.
        providerQueue.clear();
        try {
            int len = names.length();
            for (int i = 0; i < len; i++) {
                String name = names.getString(i);
                if (name.equals("app")) {
                    JSONArray array = jObj.getJSONArray(name);
                    int objLength = array.length();
                    for (int j = 0; j < objLength; j++) {
                        JSONObject object;
                        try {
                            object = array.getJSONObject(j);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            Log.e("AdManagerBase", "Parsing an object of the providers queue failed: " + e2.getMessage());
                            return false;
                        }
                        JSONArray objNames = object.names();
                        if (objNames != null && objNames.length() > 0) {
                            // Only the first name of each object is read; objects with no keys are
                            // skipped.
                            String key = objNames.getString(0);
                            String placementId = object.getString(key);
                            AdNetworkAdapter provider = providers.get(key);
                            if (provider != null) {
                                provider.setEnabled(true);
                                provider.setPlacementId(placementId);
                                providerQueue.add(provider);
                            }
                        }
                    }
                } else {
                    // A key whose placement cannot be created is skipped without failing the whole
                    // parse.
                    AdPlacement placement = getOrCreatePlacement(name);
                    if (placement != null) {
                    	JSONArray jsonArray = null;
                    	try {
							jsonArray = jObj.getJSONArray(name);
						} 
                    	catch (JSONException e1) {
							e1.printStackTrace();
                            Log.e("AdManagerBase", "Parsing ad placement queue failed: " + e1.getMessage());
                            return false;
						}
                        placement.loadProviders(jsonArray, providers);
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.e("AdManagerBase", "Error while parsing the request: " + e3.getMessage());
            // The "error" key is logged on both the success and the failure path.
            logResponseError(jObj);
            return false;
        }
        logResponseError(jObj);
        return true;
    }

    public static void logResponseError(JSONObject jObj) {
        if (jObj.has("error")) {
            Log.e("AdManagerBase", "Error " + jObj.optString("error"));
        }
    }

    public static AdPlacement getOrCreatePlacement(String placementId) {
        // Reuses an existing placement; a new one is stored only if parseId() succeeds, otherwise
        // null is returned and nothing is added.
        AdPlacement placement = getPlacement(placementId);
        if (placement == null) {
            placement = new AdPlacement(placementId);
            if (!placement.parseId()) {
                Log.e("AdManagerBase", "Error adding placement: splitting failed");
                return null;
            }
            placements.put(placementId, placement);
        }
        return placement;
    }

    public static View findAdView(ViewGroup layout, String tag) {
        // Searches the layout and its descendants; null when no view has the tag.
        return layout.findViewWithTag(tag);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // NullPointerException is caught and reported as false.
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isConnected();
        } catch (NullPointerException e) {
            return false;
        }
    }
    
    /**
     * Receives one success flag per configuration request, from parseAndNotify.
     */
    public interface InitCallback {
        void onResult(boolean success);
    }
}
