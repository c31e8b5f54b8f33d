package unnamed;

/**
 * Stand-in for the protobuf runtime's internal helpers: null check with a name.
 */
public final class Internal {
    private Internal() {
    }

    /** Returns obj, or throws NullPointerException naming it when null. */
    public static <T> T checkNotNull(T obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name);
        }
        return obj;
    }
}
