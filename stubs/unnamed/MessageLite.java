package unnamed;

/**
 * Stand-in for the protobuf runtime's MessageLite: a message that sizes, serializes and parses.
 */
public interface MessageLite extends MessageLiteOrBuilder {
    int getSerializedSize();

    ByteString toByteString();

    /** Parser for messages of this type. */
    Parser getParserForType();
}
