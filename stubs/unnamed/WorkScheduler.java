package unnamed;

/**
 * Stand-in for the transport library's WorkScheduler: schedules an upload attempt for later.
 */
public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attemptNumber);
}
