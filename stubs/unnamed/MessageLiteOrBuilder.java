package unnamed;

/**
 * Stand-in for the protobuf runtime's MessageLiteOrBuilder: a message or its builder.
 */
public interface MessageLiteOrBuilder {
    /** The default instance of this message type. */
    MessageLite getDefaultInstanceForType();
}
