/*
 * Wraps android.util.Log under one tag for the app. It can also show a message as a toast, but
 * only after attach has supplied a context. The toast is posted to the main looper, so report can
 * be called from the GL thread or any other thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * A tagged logger. report also shows the message as a toast once a context is attached.
 */
public class Logger {
    public final String tag;
    public Context context;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void log(String msg, boolean error) {
        // String.valueOf turns a null msg into "null", because Log does not accept a null message.
        if (error)
            Log.e(tag, String.valueOf(msg));
        else
            Log.d(tag, String.valueOf(msg));
    }

    public void attach(Context context) {
        this.context = context;
    }

    /** Logs msg as an error; with showToast and an attached context it also toasts it on the main thread. */
    public void report(final String msg, boolean showToast) {
        log(msg, true);
        // The context is copied at call time, so a later attach does not change which context the
        // posted toast uses.
        final Context ctx = context;
        if (showToast && ctx != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
