package unnamed;

/**
 * Stand-in for the transport library's SynchronizationGuard: runs a section within one store
 * transaction; a failing transaction throws TransactionException.
 */
public interface TransactionRunner {
    <T> T run(Section<T> section);

    /** Work done inside the transaction. */
    interface Section<T> {
        T execute();
    }
}
