package unnamed;

/**
 * Stand-in for the consent SDK's error: a reason and a code.
 */
public class ConsentError {
    private final String reason;
    private final int code;

    public ConsentError(String reason, int code) {
        this.reason = reason;
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public int getCode() {
        return code;
    }
}
