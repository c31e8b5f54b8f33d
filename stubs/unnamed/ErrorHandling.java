package unnamed;

/**
 * Stand-in for the error-handling helpers of the library RethrowingFunction comes from.
 */
public final class ErrorHandling {
    private ErrorHandling() {
    }

    /** Throws t as it is, checked or not. */
    public static void rethrow(Throwable t) {
        ErrorHandling.<RuntimeException>sneakyThrow(t);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }

    /** A function from one value to another. */
    public interface ThrowingFunction {
        Object apply(Object input);
    }
}
