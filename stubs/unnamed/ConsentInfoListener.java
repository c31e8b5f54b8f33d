package unnamed;

/**
 * Stand-in for the consent SDK's listener of a consent info lookup.
 */
public interface ConsentInfoListener {
    void onConsentInfoUpdated(ConsentInfo consentInfo);

    void onFailedToUpdateConsentInfo(ConsentError consentError);
}
