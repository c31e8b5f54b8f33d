package unnamed;

/**
 * Stand-in for the consent SDK's consent info: the personalisation chosen, and
 * whether the dialog is needed (ConsentStatus).
 */
public class ConsentInfo {
    public enum ConsentStatus {
        TRUE, FALSE
    }

    public enum PersonalizationType {
        UNKNOWN, PERSONALIZED, NON_PERSONALIZED
    }

    private final PersonalizationType personalizationType;

    public ConsentInfo(PersonalizationType personalizationType) {
        this.personalizationType = personalizationType;
    }

    public PersonalizationType getPersonalizationType() {
        return personalizationType;
    }
}
