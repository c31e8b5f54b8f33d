package unnamed;

import android.content.Context;

/**
 * Stand-in for the consent SDK's consent info lookup: answers at once. By default no dialog is
 * needed; a test may set dialogStatus to TRUE or lookupError to make the lookup fail.
 */
public class ConsentInfoRequester {
    public static ConsentInfo.ConsentStatus dialogStatus = ConsentInfo.ConsentStatus.FALSE;
    public static ConsentError lookupError;
    private static final ConsentInfoRequester instance = new ConsentInfoRequester();

    public static ConsentInfoRequester getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String appKey, ConsentInfoListener listener) {
        if (lookupError != null) {
            listener.onFailedToUpdateConsentInfo(lookupError);
        } else {
            listener.onConsentInfoUpdated(new ConsentInfo(ConsentInfo.PersonalizationType.UNKNOWN));
        }
    }

    public ConsentInfo.ConsentStatus shouldShowConsentDialog() {
        return dialogStatus;
    }
}
