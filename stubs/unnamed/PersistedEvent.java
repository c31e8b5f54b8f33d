package unnamed;

/**
 * Stand-in for the transport library's PersistedEvent: a stored event waiting for upload.
 */
public final class PersistedEvent {
    private final Object event;

    public PersistedEvent(Object event) {
        this.event = event;
    }

    public Object getEvent() {
        return event;
    }
}
