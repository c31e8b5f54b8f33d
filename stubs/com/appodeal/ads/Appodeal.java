package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.utils.Log;

/**
 * Stand-in for the Appodeal ad SDK's entry point (com.appodeal.ads.Appodeal), which is not served:
 * initialise records the app key, types and consent; once a type is initialised, a banner show
 * reports loaded and a rewarded video plays loaded, shown, finished, closed through the callbacks.
 * Shows of a type not initialised fail to load.
 */
public class Appodeal {
    public static final int BANNER = 1;
    public static final int REWARDED_VIDEO = 2;
    public static final int BANNER_VIEW = 4;

    public static int initializedTypes;
    public static String appKey;
    public static boolean consent;
    public static BannerCallbacks bannerCallbacks;
    public static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void setTesting(boolean testing) {
    }

    public static void setLogLevel(Log.LogLevel level) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void setAutoCache(int types, boolean autoCache) {
    }

    /**
     * Empty in this stub, so nothing is loaded ahead; the real SDK starts caching ads of the given
     * types here.
     */
    public static void cache(Activity activity, int types) {
    }

    public static boolean isInitialized(int type) {
        return (initializedTypes & type) != 0;
    }

    public static void initialize(Activity activity, String key, int types, boolean hasConsent) {
        appKey = key;
        consent = hasConsent;
        initializedTypes |= types;
    }

    public static BannerView getBannerView(Activity activity) {
        return new BannerView(activity);
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /**
     * All callbacks fire synchronously inside this call, and the banner height is always 50. The
     * real SDK shows an ad it has loaded from the network and reports through the callbacks later.
     */
    public static boolean show(Activity activity, int type) {
        if (type == BANNER_VIEW && bannerCallbacks != null) {
            if (!isInitialized(BANNER)) {
                bannerCallbacks.onBannerFailedToLoad();
                return false;
            }
            bannerCallbacks.onBannerLoaded(50, false);
            bannerCallbacks.onBannerShown();
            return true;
        }
        if (type == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            if (!isInitialized(REWARDED_VIDEO)) {
                rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
                return false;
            }
            rewardedVideoCallbacks.onRewardedVideoLoaded(false);
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
            return true;
        }
        return false;
    }

    /**
     * Empty in this stub, so a shown banner stays; the real SDK removes it from view.
     */
    public static void hide(Activity activity, int type) {
    }

    public static void onResume(Activity activity, int type) {
    }

    public static void destroy(int type) {
    }
}
