package unnamed;

/**
 * Stand-in for the protobuf runtime's Parser: turns bytes into a message.
 */
public interface Parser {
    MessageLite parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException;
}
