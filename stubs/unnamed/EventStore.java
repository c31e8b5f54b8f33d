/*
 * The runtime's persist, getNextCallTime and loadActiveContexts are absent from this stub.
 */
package unnamed;

/**
 * Stand-in for the transport library's EventStore: persisted events waiting for upload.
 */
public interface EventStore {
    /** Drops outdated events; returns how many were dropped. */
    int cleanUp();

    /** Next batch of events for the context. */
    Iterable<PersistedEvent> loadBatch(TransportContext transportContext);

    /** The batch stays for a retry. */
    void recordFailure(Iterable<PersistedEvent> events);

    /** The batch is done and removed. */
    void recordSuccess(Iterable<PersistedEvent> events);

    /** Earliest time (ms) of the context's next upload. */
    void recordNextCallTime(TransportContext transportContext, long timestampMs);

    boolean hasPendingEventsFor(TransportContext transportContext);
}
