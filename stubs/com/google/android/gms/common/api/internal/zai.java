package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' listener holder (zai): only the type is used.
 */
public class zai<L> {
}
