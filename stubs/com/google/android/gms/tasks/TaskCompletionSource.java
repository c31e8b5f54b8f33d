package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' TaskCompletionSource: only the type is used.
 */
public class TaskCompletionSource<TResult> {
}
