package unnamed;

import java.io.IOException;

/**
 * Stand-in for the protobuf runtime's UnknownFieldSchema: how a message kind keeps unknown fields
 * of type T, built with builders of type B.
 */
public abstract class li<T, B> {
    /** Whether the reader drops unknown fields. */
    public abstract boolean a(yh reader);

    /** Adds a varint value. */
    public abstract void a(B fields, int number, long value);

    /** Adds a fixed32 value. */
    public abstract void a(B fields, int number, int value);

    /** Adds a fixed64 value. */
    public abstract void b(B fields, int number, long value);

    /** Adds a length-delimited value. */
    public abstract void a(B fields, int number, ByteString value);

    /** Adds a group. */
    public abstract void a(B fields, int number, T group);

    /** New empty builder. */
    public abstract B a();

    /** Builds the fields. */
    public abstract T f(B fields);

    public abstract void c(Object message, T fields);

    public abstract T b(Object message);

    public abstract B a(Object message);

    public abstract void b(Object message, B builder);

    public abstract void e(Object message);

    /** message's fields with other's merged in. */
    public abstract T a(T message, T other);

    /** Serialized size in message-set form. */
    public abstract int d(T message);

    public abstract int c(T fields);

    public abstract void a(T fields, ui writer) throws IOException;

    /** Writes in message-set form. */
    public abstract void b(T fields, ui writer) throws IOException;
}
