package unnamed;

/**
 * Stand-in for the protobuf runtime's Internal helpers used by its primitive lists.
 */
public final class Checks {
    private Checks() {
    }

    /** Returns obj, or throws NullPointerException when null. */
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /** Hash of a long, as Long.hashCode. */
    public static int hashLong(long n) {
        return (int) (n ^ (n >>> 32));
    }

    /** A list that can be frozen and copied with more room (ProtobufList). */
    public interface ResizableList {
        /** Mutable copy holding the same elements with room for capacity. */
        ResizableList mutableCopyWithCapacity(int capacity);
    }
}
