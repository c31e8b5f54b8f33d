package com.google.android.gms.common.api.internal;

import android.content.Intent;

/**
 * Stand-in for Play services' LifecycleFragment: the fragment through which intents are started
 * for a result.
 */
public interface LifecycleFragment {
    /**
     * This is the only member kept; Play services' interface declares more.
     */
    void startActivityForResult(Intent intent, int requestCode);
}
