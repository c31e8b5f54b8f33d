package unnamed;

/**
 * Stand-in for the protobuf runtime's NewInstanceSchema: makes a new message from a default one.
 */
public interface InstanceCreator {
    Object newInstance(Object defaultInstance);
}
