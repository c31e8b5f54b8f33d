/*
 * Checks that lifecycle calls made before the ad manager is initialised are queued and later
 * replayed to registered network adapters. Replay happens once and in order, and ad loading waits
 * for the first resume after init. A recording adapter, "REC", appends every callback it receives,
 * and the mock server supplies the placement config that init reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHelperTest {
    final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        AdManagerTest.reset(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void callsBeforeInitAreReplayedOnceInOrderAndShowWaitsForFirstResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        StringBuilder events = new StringBuilder();
        // The context and provider are registered before any lifecycle call, so the queued calls
        // have somewhere to go.
        AdManager.attachContext(activity);
        AdManager.registerProvider(new AdNetworkAdapter("REC") {
            @Override
            public void initialize(Activity owner) { setInitialized(true); events.append("init "); }
            @Override
            public void onStart(Activity owner) { events.append("start "); }
            @Override
            public void onResume(Activity owner) { events.append("resume "); }
            @Override
            public void onPause(Activity owner) { events.append("pause "); }
            @Override
            public void load(Activity owner, AdPlacement placement) { events.append("load ").append(placement.getPlacementId()).append(' '); }
        });
        LifecycleHelper.onCreate(activity);
        LifecycleHelper.onStart(activity);
        LifecycleHelper.beforeResume(activity, activity);
        LifecycleHelper.onResume(activity);
        LifecycleHelper.onPause(activity);
        // Before init no call reaches the adapter, so nothing is logged.
        assertEquals("", events.toString());

        // The config lists network "REC" for the app and for placement "b_1", and init reads this
        // single queued response.
        server.enqueue(new MockResponse().setBody("{\"app\":[{\"REC\":\"p\"}],\"b_1\":[{\"REC\":\"k\"}]}"));
        LifecycleHelper.init(activity);
        // Init only initialises the adapter; no queued call has been replayed yet.
        assertEquals("init ", events.toString());
        for (int i = 0; i < 2; i++) {
            LifecycleHelper.beforeResume(activity, activity);
            LifecycleHelper.onResume(activity);
        }
        // The first resume after init replays the queued start, resume and pause once, in their
        // original order, and the load for b_1 comes at the replayed resume. Then the two live
        // resumes follow, with no second replay and no second load.
        assertEquals("init start resume load b_1 pause resume resume ", events.toString());
    }
}
