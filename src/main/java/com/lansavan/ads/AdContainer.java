/*
 * A FrameLayout that both constructors set to GONE, so the layout gives it no space; only
 * onAdLoaded switches it to VISIBLE, and nothing here hides it again.
 */
package com.lansavan.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a banner ad in a screen's layout. It takes no room until its ad has loaded.
 */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void onAdLoaded() {
        setVisibility(VISIBLE);
    }
}
