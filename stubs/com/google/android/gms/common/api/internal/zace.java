package com.google.android.gms.common.api.internal;

import com.google.android.gms.signin.internal.zaj;

/**
 * Stand-in for Play services' sign-in coordinator (zace): receives sign-in results.
 */
public class zace {
    /** Last result handed to this coordinator, or null. */
    public zaj result;

    /** Hands the sign-in result to the coordinator. */
    public static void a(zace owner, zaj result) {
        owner.result = result;
    }
}
