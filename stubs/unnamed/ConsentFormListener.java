package unnamed;

/**
 * Stand-in for the consent SDK's listener of the consent form.
 */
public interface ConsentFormListener {
    void onConsentFormError(ConsentError consentError);

    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentInfo consentInfo);
}
