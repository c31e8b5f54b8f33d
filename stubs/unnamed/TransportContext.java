package unnamed;

/**
 * Stand-in for the transport library's TransportContext: which backend events go to, with extras
 * passed along with each request.
 */
public final class TransportContext {
    private final String backendName;
    private final byte[] extras;

    public TransportContext(String backendName, byte[] extras) {
        this.backendName = backendName;
        this.extras = extras;
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ")";
    }
}
