package unnamed;

/**
 * Stand-in for the protobuf runtime's rope ByteString (a concatenation of two strings). The carried
 * code only tests for this type; the sequence behind it is left to subclasses.
 */
public abstract class RopeByteString extends ByteString {
}
