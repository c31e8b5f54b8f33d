package unnamed;

/**
 * Stand-in for the transport library's BackendRegistry: finds the backend serving a name.
 */
public interface BackendRegistry {
    /** The backend registered under name, or null. */
    TransportBackend get(String backendName);
}
