package unnamed;

import android.content.Context;

/**
 * Stand-in for the consent SDK's consent form: it loads at once, and shown, it opens and closes
 * with the user's choice (personalised ads), after which no dialog is needed any more.
 */
public class ConsentManager {
    private final ConsentFormListener listener;

    public ConsentManager(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
        ConsentInfoRequester.dialogStatus = ConsentInfo.ConsentStatus.FALSE;
        listener.onConsentFormClosed(new ConsentInfo(ConsentInfo.PersonalizationType.PERSONALIZED));
    }

    public static class ConsentManagerBuilder {
        private ConsentFormListener listener;

        public ConsentManagerBuilder(Context context) {
        }

        public ConsentManagerBuilder setListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentManager build() {
            return new ConsentManager(listener);
        }
    }
}
