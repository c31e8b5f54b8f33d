/*
 * Exercises the ad layer end to end against a local MockWebServer. The JSON config is fetched
 * through AdManager's OkHttp client, parsed into a provider queue and named placements, and then
 * used to show a banner and a rewarded video. reset() rebuilds that client with a direct executor
 * so calls run inline on the test thread, and a rewriting interceptor points each request at the
 * mock server while keeping the app's request and response interceptors in the chain. AdManager
 * and the Appodeal stubs keep all their state in statics, so clearAdState must run before every
 * scenario; the malformed-config loop calls reset on each pass for that reason.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.google.common.util.concurrent.MoreExecutors;
import com.lansavan.ads.AdContainer;
import com.lansavan.analogclocksbatterysavewallpaper.views.StartActivity;
import com.lansavan.ornamentclockswallpaperlite.R;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Config shape the parser accepts: "app" holds the app-level providers, and every other key is
     * a placement whose array lists one provider per object in fallback order. Per the tests,
     * "b_1" parses to type 1 and "r_1" to type 3, and the adapter ends with app key "k", the
     * placement value, not the "p" under "app".
     */
    static final String CONFIG = "{\"app\":[{\"APPODEAL\":\"p\"}],\"b_1\":[{\"APPODEAL\":\"k\"}],\"r_1\":[{\"APPODEAL\":\"k\"},{\"OTHER\":\"o\"}]}";
    /**
     * One server per test instance; tearDown shuts it down.
     */
    final MockWebServer server = new MockWebServer();

    /** Clears the static ad state; AdManager's client (the app's interceptors) reaches the server, inline. */
    static void reset(MockWebServer server) {
        clearAdState();
        ConsentInfoRequester.dialogStatus = ConsentInfo.ConsentStatus.FALSE;
        ConsentInfoRequester.lookupError = null;
        // Only the host and port of this URL are used; the rewrite below keeps each request's own
        // path and query.
        HttpUrl local = server.url("/");
        // OkHttp runs application interceptors in the order they are added, so RequestInterceptor
        // sees the app's real URL before the rewrite, while the network-level ResponseInterceptor
        // sees the call as sent to the mock server.
        AdManager.httpClient = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(MoreExecutors.newDirectExecutorService()))
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(local.host()).port(local.port()).build()).build()))
                .addNetworkInterceptor(new ResponseInterceptor()).build();
    }

    public static void clearAdState() {
        // With all three flags false, the next init fetches and parses as if the app had just
        // started.
        AdManager.configured = AdManager.initialized = AdManager.ready = false;
        AdManager.providers = null;
        AdManager.placements = null;
        AdManager.pendingCallbacks.clear();
        AdManager.pendingCreate = AdManager.pendingShow = null;
        AdManager.listener = null;
        // The adapter registry and the Appodeal stub hold their own statics, which also decide
        // whether initialization runs again.
        AppodealAdapterRegistry.getAdapter().setInitialized(false);
        Appodeal.initializedTypes = 0;
        Appodeal.consent = false;
    }

    static StartActivity startScreen(MockWebServer server) {
        // Queued before the activity is built so that the config request made while it sets up
        // finds a response waiting.
        server.enqueue(new MockResponse().setBody(CONFIG));
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Before
    public void setUp() {
        reset(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void configFromServerGivesProviderQueueAndPlacements() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));
        LifecycleHelper.init(RuntimeEnvironment.getApplication());
        // The rewriter changed only scheme, host and port, so this path is the one the app itself
        // built.
        assertTrue(server.takeRequest().getPath().startsWith("/request/?app="));
        assertTrue(AdManager.ready);
        // getCurrent is the head of the app-level queue, which here has only the Appodeal entry.
        assertSame(AppodealAdapterRegistry.getAdapter(), AdManager.getProviderQueue().getCurrent());
        assertEquals("k", AppodealAdapterRegistry.getAdapter().getAppKey());
        assertEquals(1, AdManager.getPlacement("b_1").getType());
        assertEquals(3, AdManager.getPlacement("r_1").getType());
    }

    @Test
    public void malformedOrEmptyConfigFailsAndServerDownUsesBuiltIn() throws Exception {
        // A truncated document and an object with no keys both fail to parse, so ready stays
        // false.
        for (String body : new String[] {"{\"app\":[", "{}"}) {
            reset(server);
            server.enqueue(new MockResponse().setBody(body));
            LifecycleHelper.init(RuntimeEnvironment.getApplication());
            assertFalse(body, AdManager.ready);
        }
        reset(server);
        // With the server down the request fails to connect, and the built-in config takes over:
        // key "appodeal-app-key" with the same placement types as CONFIG.
        server.shutdown();
        LifecycleHelper.init(RuntimeEnvironment.getApplication());
        assertTrue(AdManager.ready);
        assertEquals("appodeal-app-key", AppodealAdapterRegistry.getAdapter().getAppKey());
        assertEquals(1, AdManager.getPlacement("b_1").getType());
        assertEquals(3, AdManager.getPlacement("r_1").getType());
    }

    @Test
    public void emptyQueueEntriesAreSkipped() {
        // Empty objects name no provider and are skipped, so Appodeal becomes current even though
        // each list names it second.
        server.enqueue(new MockResponse().setBody("{\"app\":[{},{\"APPODEAL\":\"p\"}],\"b_1\":[{},{\"APPODEAL\":\"k\"}]}"));
        LifecycleHelper.init(RuntimeEnvironment.getApplication());
        assertTrue(AdManager.ready);
        assertSame(AppodealAdapterRegistry.getAdapter(), AdManager.getPlacement("b_1").queue.getCurrent());
    }

    @Test
    public void bannerShowsInStartScreenContainer() {
        AdContainer container = startScreen(server).findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.findViewWithTag("AppodealView") instanceof BannerView);
    }

    @Test
    public void rewardedVideoReachesListener() {
        StartActivity activity = startScreen(server);
        StringBuilder events = new StringBuilder();
        AdManager.setListener(listener(events));
        AdManager.show(activity, "r_1");
        // One successful video yields loaded true, then finished, then closed, each followed by a
        // space.
        assertEquals("loaded true finished closed ", events.toString());
    }

    @Test
    public void failedRewardedVideoFallsThroughToNextProvider() {
        // A bare Activity fetches no config, so AdManager is wired by hand: context, two providers
        // registered by name, CONFIG parsed into them, and the initialized flag.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        StringBuilder events = new StringBuilder();
        AdManager.attachContext(activity);
        AdManager.registerProvider(AppodealAdapterRegistry.getAdapter());
        // This provider only records its load call, so reaching it proves the queue moved on.
        AdManager.registerProvider(new AdNetworkAdapter("OTHER") {
            @Override
            public void load(Activity owner, AdPlacement placement) {
                events.append("OTHER ").append(placement.getPlacementId());
            }
        });
        assertTrue(AdManager.parseProviderJson(CONFIG, AdManager.providers));
        AdManager.setInitialized(true);
        AdManager.setListener(listener(events));
        AdManager.show(activity, "r_1");
        // Appodeal reports loaded false and an error, then the "r_1" queue falls through to its
        // second entry, whose load receives that placement; no space follows, since the stub
        // appends none.
        assertEquals("loaded false error OTHER r_1", events.toString());
    }

    /**
     * Each callback appends its name and a space, so the order of calls can be compared as one
     * string.
     */
    private static RewardedVideoListener listener(StringBuilder events) {
        return new RewardedVideoListener() {
            public void onLoaded(boolean loaded) { events.append("loaded ").append(loaded).append(' '); }
            public void onError(String message) { events.append("error "); }
            public void onFinished() { events.append("finished "); }
            public void onClosed() { events.append("closed "); }
        };
    }
}
