package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the consent status requested in AppodealAdapter.initialize and decides how setup
 * continues. Either a consent form is shown, or the SDK is initialised at once with consent set to
 * true. A failed status request also takes the second path.
 */
public class ConsentInfoCallback implements ConsentInfoListener {

    private final AppodealAdapter appodealAdapter;
    private final ConsentInfoRequester requester;
    private final Activity activity;


    public ConsentInfoCallback(AppodealAdapter appodealAdapter,
                               ConsentInfoRequester requester,
                               Activity activity) {
        this.appodealAdapter = appodealAdapter;
        this.requester = requester;
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentInfo consentInfo) {
        Log.d("Appodeal[Consent]", "onConsentInfoUpdated");
        // The activity is finished once the form starts loading, and the SDK is not initialised
        // here. The form's callbacks later relaunch settings with the answer.
        if (requester.shouldShowConsentDialog() == ConsentInfo.ConsentStatus.TRUE) {
            appodealAdapter.createConsentDialog(activity);
            activity.finish();
            return;
        }
        // The true extra is written to the activity's intent, which initAppodealSdk reads.
        Intent intent = activity.getIntent();
        (intent == null ? new Intent() : intent).putExtra("consent", true);
        appodealAdapter.initAppodealSdk(activity);
    }

    @Override
    public void onFailedToUpdateConsentInfo(ConsentError consentError) {
        Log.d("Appodeal", "onFailedToUpdateConsentInfo - "
                +consentError.getReason()+
                " "+consentError.getCode());
        Intent intent = activity.getIntent();
        (intent == null ? new Intent() : intent).putExtra("consent", true);
        appodealAdapter.initAppodealSdk(activity);
    }
}
