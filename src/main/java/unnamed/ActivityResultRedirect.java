package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.DialogRedirect;

/**
 * {@link DialogRedirect} that starts the given intent for a result from the fragment.
 */
public final class ActivityResultRedirect extends DialogRedirect {

    public final Intent intent;
    public final LifecycleFragment fragment;
    public final int requestCode;

    /**
     * @param intent intent to start, may be {@code null}
     * @param fragment fragment that starts the intent
     * @param requestCode request code passed with the intent
     */
    public ActivityResultRedirect(Intent intent, LifecycleFragment fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    /**
     * The result comes back to the fragment under the stored request code.
     */
    @Override
    public final void redirect() {
        // A null intent makes the redirect do nothing.
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
