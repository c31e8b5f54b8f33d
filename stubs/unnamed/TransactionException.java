package unnamed;

/**
 * Stand-in for the transport library's SynchronizationException: a store transaction failed.
 */
public class TransactionException extends RuntimeException {
    public TransactionException(String message) {
        super(message);
    }
}
