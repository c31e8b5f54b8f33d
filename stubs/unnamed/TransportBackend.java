package unnamed;

/**
 * Stand-in for the transport library's TransportBackend: sends a batch of events to a server.
 */
public interface TransportBackend {
    BackendResponse send(BackendRequest request);
}
