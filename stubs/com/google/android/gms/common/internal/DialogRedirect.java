package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' DialogRedirect: the action run when an error dialog sends the user on.
 */
public abstract class DialogRedirect {
    /** Performs the redirect. */
    public abstract void redirect();
}
