package unnamed;

import android.util.Log;

/**
 * Stand-in for the transport library's Logging: debug messages to logcat.
 */
public final class Logging {
    private Logging() {
    }

    /** Logs String.format(message, arg) under the tag. */
    public static void debug(String tag, String message, Object arg) {
        Log.d(tag, String.format(message, arg));
    }
}
