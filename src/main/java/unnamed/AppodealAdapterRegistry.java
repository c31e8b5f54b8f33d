/*
 * Static holder shared by the Appodeal classes. It holds the single APPODEAL adapter, created when
 * the class loads, and the networks that initAppodealSdk disables. It also holds the
 * ConsentManager that createConsentDialog stores and ConsentFormCallbacks reads, which stays null
 * until set.
 */
package unnamed;

public class AppodealAdapterRegistry {
    public static ConsentManager consentManager;
    public static final String[] networkNames = {
            "smaato",
            "startapp",
            "facebook",
            "tapjoy",
            "unity_ads"
    };
    public static final AdNetworkAdapter adapter = new AppodealAdapter("APPODEAL");

    public static ConsentManager getConsentManager() {
        return consentManager;
    }

    public static String[] getNetworkNames() {
        return networkNames;
    }

    public static AdNetworkAdapter getAdapter() {
        return adapter;
    }

    public static ConsentManager setConsentManager(ConsentManager consentManager) {
        AppodealAdapterRegistry.consentManager = consentManager;
        return consentManager;
    }
}
