package unnamed;

/**
 * Stand-in for the protobuf runtime's GeneratedMessageLite: a generated message keeping its unknown
 * fields, answering the methods asked through newInstance.
 */
public abstract class GeneratedMessageLite {
    /** Fields read but not known to the message. */
    public UnknownFieldSet unknownFields = UnknownFieldSet.getDefaultInstance();

    /** Methods a generated message answers. */
    public enum MethodToInvoke {
        /** A new, empty, mutable instance of the message's type. */
        NEW_MUTABLE_INSTANCE
    }

    /** Answers method; for NEW_MUTABLE_INSTANCE a new instance of this class made by its no-argument constructor. */
    public Object newInstance(MethodToInvoke method) {
        try {
            // Builds by reflection for any method value, whereas protobuf dispatches on it in the
            // generated dynamicMethod.
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
