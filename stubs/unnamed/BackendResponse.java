package unnamed;

/**
 * Stand-in for the transport library's BackendResponse: how a send went, and how long to wait
 * before the next one.
 */
public final class BackendResponse {
    /** Outcome of a send. */
    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR
    }

    private final Status status;
    private final long nextRequestWaitMillis;

    public BackendResponse(Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** A send that must not be retried. */
    public static BackendResponse fatalError() {
        return new BackendResponse(Status.FATAL_ERROR, -1);
    }

    public Status getStatus() {
        return status;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }
}
