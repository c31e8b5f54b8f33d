package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's banner listener (com.appodeal.ads.BannerCallbacks).
 */
public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerExpired();
}
