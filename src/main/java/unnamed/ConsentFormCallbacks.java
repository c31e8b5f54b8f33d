package unnamed;

import android.util.Log;

/**
 * Handles consent form events from the ConsentManager built in createConsentDialog. A loaded form
 * is shown, and a form error or a closed form relaunches settings through the adapter.
 */
public class ConsentFormCallbacks implements ConsentFormListener {
    private final AppodealAdapter appodealAdapter;

    public ConsentFormCallbacks(AppodealAdapter appodealAdapter) {
        this.appodealAdapter = appodealAdapter;
    }

    @Override
    public void onConsentFormError(ConsentError consentError) {
        Log.d("Appodeal[Consent]",      "ConsentManagerException - " +
                consentError.getReason() +
                " " + consentError.getCode());
        appodealAdapter.launchSettingsWithConsent(true);
    }

    @Override
    public void onConsentFormLoaded() {
        Log.d("Appodeal[Consent]", "onConsentFormLoaded");
        // Relies on createConsentDialog having stored the manager in the registry before loading.
        AppodealAdapterRegistry.getConsentManager().show();
    }

    @Override
    public void onConsentFormOpened() {
        Log.d("Appodeal[Consent]", "onConsentFormOpened");
    }

    @Override
    public void onConsentFormClosed(ConsentInfo consentInfo) {
        Log.d("Appodeal[Consent]", "onConsentFormClosed");
        // Consent is true only for a PERSONALIZED choice. Any other personalization type gives
        // false.
        appodealAdapter.launchSettingsWithConsent(consentInfo.getPersonalizationType() == ConsentInfo.PersonalizationType.PERSONALIZED);
    }
}
