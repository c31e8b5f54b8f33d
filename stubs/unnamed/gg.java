package unnamed;

/**
 * Stand-in for the protobuf runtime's GeneratedMessageLite: a generated message keeping its unknown
 * fields, answering the methods asked through newInstance.
 */
public abstract class gg {
    /** Fields read but not known to the message. */
    public mi unknownFields = mi.c();

    /** Methods a generated message answers. */
    public enum h {
        /** A new, empty, mutable instance of the message's type. */
        a
    }

    /** Answers method; for h.a a new instance of this class made by its no-argument constructor. */
    public Object newInstance(h method) {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
