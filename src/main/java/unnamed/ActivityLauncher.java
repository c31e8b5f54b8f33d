/*
 * Builds an explicit intent for the given activity class with exactly the given flags and starts
 * it from the supplied context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities. ActivityNotFoundException is let through to the caller.
 */
public class ActivityLauncher {
    public static void launch(Context context, Class<?> activityClass, int flags) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(flags);
        launch(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
