package com.google.android.gms.signin.internal;

/**
 * Stand-in for Play services' sign-in response (zaj): only the type is used.
 */
public class zaj {
}
