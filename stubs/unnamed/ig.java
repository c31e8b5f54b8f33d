package unnamed;

/**
 * Stand-in for the protobuf runtime's internal helpers (Internal): null check with a name.
 */
public final class ig {
    private ig() {
    }

    /** Returns obj, or throws NullPointerException naming it when null. */
    public static <T> T a(T obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name);
        }
        return obj;
    }
}
