package unnamed;

/**
 * Stand-in for the protobuf runtime's ProtoSyntax: the .proto syntax of a message.
 */
public enum Syntax {
    PROTO2,
    PROTO3
}
