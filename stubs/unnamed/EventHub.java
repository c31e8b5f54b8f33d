package unnamed;

/**
 * Stand-in for an event hub of the carried event library; only its listener type is used.
 */
public final class EventHub {
    private EventHub() {
    }

    /** Receives events from the hub. */
    public interface Listener {
    }
}
