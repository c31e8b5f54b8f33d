/*
 * Connects the Appodeal SDK to the ad-network adapter chain and shows banners and rewarded videos
 * for placements. Setup runs in stages. initialize asks ConsentInfoRequester for the consent
 * status, and ConsentInfoCallback then either builds a consent form through createConsentDialog or
 * calls initAppodealSdk directly. A closed or failed form relaunches the settings activity through
 * launchSettingsWithConsent, with a consent extra that initAppodealSdk reads from the activity
 * intent. load registers fresh callbacks, shows the ad and reports failures to the base class
 * through onLoadFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.utils.Log;
import com.lansavan.ads.AdContainer;
import com.lansavan.analogclocksbatterysavewallpaper.GlobalApplication;
import com.lansavan.analogclocksbatterysavewallpaper.views.LiveWallpaperSettings;

/**
 * Appodeal ads adapter.
 */
public final class AppodealAdapter extends AdNetworkAdapter  {

    /**
     * Creates a new adapter.
     *
     * @param name adapter name
     */
    public AppodealAdapter(String name) {
        super(name);
    }

    /**
     * Forwards initialisation to the next adapter, if any.
     *
     * @param context Android context
     */
    @Override
    public void onInit(Context context) {
        android.util.Log.d("AppodealAdapter", "onInit");
        // Initialisation is only passed down the chain here. Appodeal itself is set up later
        // through initialize, not in onInit.
        AdNetworkAdapter adapter = getNextAdapter();
        if (adapter != null) {
            adapter.onInit(context);
        }
    }

    /**
     * Starts the settings activity with the consent decision as a boolean extra named consent, the
     * same key initAppodealSdk reads back. Nothing happens when GlobalApplication has no context.
     */
    public final void launchSettingsWithConsent(boolean consent) {
        Context context = GlobalApplication.getContext();
        if (context != null) {
            Intent intent = new Intent(context, LiveWallpaperSettings.class);
            // NEW_TASK is needed because the start comes from a context that may not be an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("consent", consent);
            ActivityLauncher.launch(context, intent);
        }
    }


    /**
     * Requests the consent information before the SDK is set up.
     *
     * @param activity current application activity
     */
    @Override
    public void initialize(final Activity activity) {
        // The consent request runs first. The SDK is set up only when ConsentInfoCallback calls
        // initAppodealSdk, so Appodeal is not yet initialised when this method returns.
        ConsentInfoRequester requester = ConsentInfoRequester.getInstance(activity);
        requester.requestConsentInfoUpdate(getAppKey(), new ConsentInfoCallback(this, requester, activity));
    }

    /**
     * Configures Appodeal and initialises it for banners and rewarded video, then marks the
     * adapter initialised and runs the base initialisation.
     */
    public final void initAppodealSdk(final Activity activity) {
        Appodeal.setTesting(false);
        Appodeal.setLogLevel(Log.LogLevel.none);
        Appodeal.disableLocationPermissionCheck();
        Appodeal.muteVideosIfCallsMuted(true);
        // Every network named in AppodealAdapterRegistry is disabled before initialize, so the SDK
        // starts without them.
        for (String networkName : AppodealAdapterRegistry.getNetworkNames()) {
            Appodeal.disableNetwork(activity, networkName);
        }
        Intent intent = activity.getIntent();
        // A missing intent or a missing extra means no consent. ConsentInfoCallback puts true here
        // before calling this method, and launchSettingsWithConsent sets the same extra on the
        // settings intent.
        boolean consent = intent != null && intent.getBooleanExtra("consent", false);
        // With autocache off for rewarded video, videos are loaded only when prepare calls
        // Appodeal.cache for placement type 3.
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        String appKey = getAppKey();
        // Initialisation is skipped if either ad type is already set up, so a second call does not
        // initialise the SDK again. The adapter is still marked initialised below.
        if (!Appodeal.isInitialized(Appodeal.BANNER) && !Appodeal.isInitialized(Appodeal.REWARDED_VIDEO))
            Appodeal.initialize(activity, appKey, Appodeal.BANNER | Appodeal.REWARDED_VIDEO, consent);
        setInitialized(true);
        super.initialize(activity);
    }

    /**
     * Hides the banner view.
     *
     * @param activity current activity
     */
    @Override
    public void onPause(final Activity activity) {
        Appodeal.hide(activity, Appodeal.BANNER_VIEW);
        super.onPause(activity);
    }

    /**
     * Resumes the banner view.
     *
     * @param activity current activity
     */
    @Override
    public void onResume(final Activity activity) {
        Appodeal.onResume(activity, Appodeal.BANNER_VIEW);
        super.onResume(activity);
    }

    /**
     * Hides and destroys the banner and drops its callbacks.
     *
     * @param activity current activity
     */
    @Override
    public void onDestroy(final Activity activity) {
        android.util.Log.d("AppodealAdapter", "onDestroy");
        Appodeal.hide(activity, Appodeal.BANNER_VIEW);
        Appodeal.destroy(Appodeal.BANNER);
        // Clearing the callbacks drops the anonymous banner callbacks set in load, which hold this
        // activity and placement.
        Appodeal.setBannerCallbacks(null);
        super.onDestroy(activity);
    }

    /**
     * Builds a ConsentManager that reports to ConsentFormCallbacks, stores it in
     * AppodealAdapterRegistry and starts loading the form. It is stored before load because
     * onConsentFormLoaded fetches it from the registry to show the form.
     */
    public final void createConsentDialog(Activity activity) {
        ConsentManager.ConsentManagerBuilder builder = new ConsentManager.ConsentManagerBuilder(activity);
        builder.setListener(new ConsentFormCallbacks(this));
        ConsentManager consentManager = builder.build();
        AppodealAdapterRegistry.setConsentManager(consentManager);
        AppodealAdapterRegistry.getConsentManager().load();
    }

    /**
     * Shows an ad for the given placement.
     * @param activity current activity
     * @param placement placement to show the ad in
     */
    @Override
    public void load(final Activity activity, final AdPlacement placement) {
        android.util.Log.d("AppodealAdapter", "onLoad");
        // Only types 3 and 1 are handled. Any other placement type shows nothing and reports no
        // failure.
        switch (placement.getType()) {
            // rewarded video
            case 3:
                // Without a rewarded listener the video is neither shown nor reported through
                // onLoadFailed. Only an error is logged.
                final RewardedVideoListener listener = AdManager.getListener();
                if (listener == null) {
                    android.util.Log.e("AppodealAdapter", "Unable to process rewarded ads. Rewarded events listener is null!");
                    return;
                }
                // Callbacks are set right before show, so events from this show reach this
                // listener and placement. A load failure and a show failure each report
                // onLoaded(false), an error message and onLoadFailed.
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean isPrecache) {
                        if (listener != null) {
                            listener.onLoaded(true);
                        }
                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {
                        if(listener != null) {
                            listener.onLoaded(false);
                            listener.onError("Appodeal failed to load ads");
                        }

                        AppodealAdapter.this.onLoadFailed(activity, placement);
                    }

                    @Override
                    public void onRewardedVideoShowFailed() {
                        if(listener != null) {
                            listener.onLoaded(false);
                            listener.onError("Appodeal failed to show ads");
                        }

                        AppodealAdapter.this.onLoadFailed(activity, placement);
                    }

                    // Only the finished and closed events reach the listener. The shown, expired
                    // and clicked events are ignored.
                    @Override
                    public void onRewardedVideoShown() {
                    }

                    @Override
                    public void onRewardedVideoFinished(double amount, String currency) {
                        if(listener != null) {
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed(boolean finished) {
                        if(listener != null) {
                            listener.onClosed();
                        }
                    }

                    @Override
                    public void onRewardedVideoExpired() {}

                    @Override
                    public void onRewardedVideoClicked() {}
                });
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
                break;
            // banner
            case 1:
                // A placement without a container still calls show, but no view is added or made
                // visible here.
                final AdContainer container = placement.getContainer();
                if (container != null) {
                    // The view tagged AppodealView is reused, so repeated loads in one container
                    // add only one banner view.
                    BannerView bannerView = (BannerView) AdManager.findAdView(container, "AppodealView");
                    if (bannerView == null) {
                        bannerView = Appodeal.getBannerView(activity);
                        bannerView.setTag("AppodealView");
                        configureView(bannerView);
                        container.addView(bannerView);
                    }
                    // Visibility is restored on each load because a failed load sets the view to
                    // GONE.
                    bannerView.setVisibility(View.VISIBLE);
                }
                Appodeal.setBannerCallbacks(new BannerCallbacks() {
                    @Override
                    public void onBannerLoaded(int height, boolean isPrecache) {
                        final AdContainer container = placement.getContainer();
                        if (container != null) {
                            container.onAdLoaded();
                        }
                    }
                    
                    @Override
                    public void onBannerFailedToLoad() {
                        Appodeal.hide(activity, Appodeal.BANNER_VIEW);
                        // The view is set to GONE so that it takes no layout space after a
                        // failure. onLoadFailed then lets the base class react.
                        final BannerView bannerView = (BannerView) AdManager.findAdView(container, "AppodealView");
                        if (bannerView != null && bannerView.getVisibility() != View.GONE) {
                            bannerView.setVisibility(View.GONE);
                        }
                        AppodealAdapter.this.onLoadFailed(activity, placement);
                    }

                    @Override
                    public void onBannerShown() {}

                    @Override
                    public void onBannerShowFailed() {
                        // A show failure is handled exactly as a load failure: the banner is
                        // hidden, the view is set to GONE and onLoadFailed is called.
                        onBannerFailedToLoad();
                    }

                    @Override
                    public void onBannerClicked() {
                        AppodealAdapter.this.onAdClicked(placement);
                    }

                    @Override
                    public void onBannerExpired() {}
                });
                Appodeal.show(activity, Appodeal.BANNER_VIEW);
                break;
        }
    }

    /**
     * Caches the next rewarded video when the placement type is rewarded video.
     *
     * @param activity current activity
     * @param placementType placement type
     */
    @Override
    public void prepare(final Activity activity, final int placementType) {
        // Rewarded videos need this explicit cache because initAppodealSdk turns autocache off for
        // them. Every type is then passed to the base prepare.
        if (3 == placementType) {
            Appodeal.cache(activity, Appodeal.REWARDED_VIDEO);
        }
        super.prepare(activity, placementType);
    }
}
