package unnamed;

/**
 * Stand-in for an event record of the event library; only the type is used.
 */
public final class EventRecord {
}
