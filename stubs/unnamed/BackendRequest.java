package unnamed;

/**
 * Stand-in for the transport library's BackendRequest: the events and extras sent to a backend.
 */
public final class BackendRequest {
    public final Iterable<?> events;
    public final byte[] extras;

    private BackendRequest(Iterable<?> events, byte[] extras) {
        this.events = events;
        this.extras = extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Collects a request's parts. */
    public static final class Builder {
        private Iterable<?> events;
        private byte[] extras;

        public Builder setEvents(Iterable<?> events) {
            this.events = events;
            return this;
        }

        public Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }

        /**
         * This stub runs no check. The library's generated builder throws IllegalStateException
         * when events were never set.
         */
        public BackendRequest build() {
            return new BackendRequest(events, extras);
        }
    }
}
