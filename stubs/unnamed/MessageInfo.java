package unnamed;

/**
 * Stand-in for the protobuf runtime's MessageInfo: what a schema needs to know of a message type.
 */
public interface MessageInfo {
    Syntax getSyntax();

    boolean isMessageSetWireFormat();

    MessageLite getDefaultInstance();
}
