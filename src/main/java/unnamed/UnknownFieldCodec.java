package unnamed;

import java.io.IOException;

/**
 * Codec keeping unknown fields on gg messages in their unknownFields.
 */
public class UnknownFieldCodec extends li<mi, mi.b> {
    @Override
    public void a(final mi.b builder, final int fieldNumber, final mi group) {
        // Each add wraps one value in a fresh field built by mi.c.g() and passes it to builder.b
        // under fieldNumber.
        final mi.c.a fieldBuilder = mi.c.g();
        fieldBuilder.a(group);
        builder.b(fieldNumber, fieldBuilder.a());
    }

    @Override
    public void a(final mi.b builder, final int fieldNumber, final int value) {
        final mi.c.a fieldBuilder = mi.c.g();
        fieldBuilder.a(value);
        builder.b(fieldNumber, fieldBuilder.a());
    }

    @Override
    public void a(final mi.b builder, final int fieldNumber, final long value) {
        final mi.c.a fieldBuilder = mi.c.g();
        fieldBuilder.a(value);
        builder.b(fieldNumber, fieldBuilder.a());
    }

    @Override
    public void b(final mi.b builder, final int fieldNumber, final long value) {
        final mi.c.a fieldBuilder = mi.c.g();
        fieldBuilder.b(value);
        builder.b(fieldNumber, fieldBuilder.a());
    }

    @Override
    public void a(final mi.b builder, final int fieldNumber, final ByteString value) {
        final mi.c.a fieldBuilder = mi.c.g();
        fieldBuilder.a(value);
        builder.b(fieldNumber, fieldBuilder.a());
    }

    @Override
    public mi f(final mi.b builder) {
        return builder.build();
    }

    /**
     * Does nothing for this codec.
     */
    @Override
    public void e(final Object message) {
    }

    @Override
    public mi.b a() {
        return mi.d();
    }

    @Override
    public mi.b a(final Object message) {
        // Writes to the returned builder reach the message only through b(message, builder).
        return ((gg)message).unknownFields.toBuilder();
    }

    @Override
    public mi b(final Object message) {
        return ((gg)message).unknownFields;
    }

    @Override
    public boolean a(final yh reader) {
        return reader.m();
    }

    @Override
    public mi a(final mi fields, final mi other) {
        // Result holds fields' entries with other's added through builder.a.
        final mi.b builder = fields.toBuilder();
        builder.a(other);
        return builder.build();
    }

    /**
     * Builds from the builder. c(...) below assigns an existing value as is.
     */
    @Override
    public void b(final Object message, final mi.b builder) {
        ((gg)message).unknownFields = builder.build();
    }

    @Override
    public void c(final Object message, final mi unknownFields) {
        ((gg)message).unknownFields = unknownFields;
    }

    @Override
    public int c(final mi fields) {
        return fields.getSerializedSize();
    }

    @Override
    public int d(final mi fields) {
        return fields.b();
    }

    @Override
    public void b(final mi fields, final ui writer) throws IOException {
        fields.b(writer);
    }
    
    @Override
    public void a(final mi fields, final ui writer) throws IOException {
        fields.a(writer);
    }
}
