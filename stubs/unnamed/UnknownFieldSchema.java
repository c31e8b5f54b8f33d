package unnamed;

import java.io.IOException;

/**
 * Stand-in for the protobuf runtime's UnknownFieldSchema: how a message kind keeps unknown fields
 * of type T, built with builders of type B.
 */
public abstract class UnknownFieldSchema<T, B> {
    /** Whether the reader drops unknown fields. */
    public abstract boolean shouldDiscardUnknownFields(Reader reader);

    /** Adds a varint value. */
    public abstract void addVarint(B fields, int number, long value);

    /** Adds a fixed32 value. */
    public abstract void addFixed32(B fields, int number, int value);

    /** Adds a fixed64 value. */
    public abstract void addFixed64(B fields, int number, long value);

    /** Adds a length-delimited value. */
    public abstract void addLengthDelimited(B fields, int number, ByteString value);

    /** Adds a group. */
    public abstract void addGroup(B fields, int number, T group);

    /** New empty builder. */
    public abstract B newBuilder();

    /** Builds the fields. */
    public abstract T toImmutable(B fields);

    public abstract void setToMessage(Object message, T fields);

    public abstract T getFromMessage(Object message);

    public abstract B getBuilderFromMessage(Object message);

    public abstract void setBuilderToMessage(Object message, B builder);

    public abstract void makeImmutable(Object message);

    /** message's fields with other's merged in. */
    public abstract T merge(T message, T other);

    /** Serialized size in message-set form. */
    public abstract int getSerializedSizeAsMessageSet(T message);

    public abstract int getSerializedSize(T fields);

    public abstract void writeTo(T fields, Writer writer) throws IOException;

    /** Writes in message-set form. */
    public abstract void writeAsMessageSet(T fields, Writer writer) throws IOException;
}
