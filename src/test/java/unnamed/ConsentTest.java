/*
 * Checks how the start screen branches on consent, with a mock web server that is reset before
 * each test and shut down after it. When the lookup says consent is needed, the screen finishes,
 * opens the settings screen with a "consent" flag and leaves the ad SDK uninitialised. When
 * consent is not needed, or the lookup fails, the SDK is initialised for banners and rewarded
 * video with consent granted. The lookup is steered through static fields on ConsentInfoRequester.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appodeal.ads.Appodeal;
import com.lansavan.analogclocksbatterysavewallpaper.views.LiveWallpaperSettings;
import com.lansavan.analogclocksbatterysavewallpaper.views.StartActivity;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        // Shared ad and server state is reset per test, because the consent fields set below are
        // static and would otherwise carry over between tests.
        AdManagerTest.reset(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void consentNeededShowsFormWhoseCloseReopensSettings() {
        // A TRUE dialog status is the case where the consent form has to be shown before any ads.
        ConsentInfoRequester.dialogStatus = ConsentInfo.ConsentStatus.TRUE;
        StartActivity activity = AdManagerTest.startScreen(server);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveWallpaperSettings.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("consent", false));
        // The start screen hands off and finishes, and no banner is set up while consent is still
        // open.
        assertTrue(activity.isFinishing());
        assertFalse(Appodeal.isInitialized(Appodeal.BANNER));
    }

    @Test
    public void consentNotNeededOrLookupFailedInitialisesSdkWithConsent() {
        // A null error means the lookup succeeded and found no need for consent; the second case
        // is a failed lookup with code 2. Both must fall through to initialising the SDK.
        for (ConsentError error : new ConsentError[] {null, new ConsentError("offline", 2)}) {
            // The reset sits inside the loop so the second case starts with an uninitialised SDK;
            // otherwise the first pass would make the second assertion pass on its own.
            AdManagerTest.reset(server);
            ConsentInfoRequester.lookupError = error;
            AdManagerTest.startScreen(server);
            assertTrue(Appodeal.isInitialized(Appodeal.BANNER | Appodeal.REWARDED_VIDEO));
            assertTrue(Appodeal.consent);
        }
    }
}
