package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Appodeal SDK's banner view (com.appodeal.ads.BannerView): an empty view group.
 */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
