/*
 * Adapts UnknownFieldSet and its Builder to the UnknownFieldSchema operations. The add methods
 * turn one wire value into a single-value field and merge it under its field number, the message
 * accessors read or assign the unknownFields field of a GeneratedMessageLite, and size and write
 * calls go straight to the set. Every message argument is cast to GeneratedMessageLite, so any
 * other type throws ClassCastException.
 */
package unnamed;

import java.io.IOException;

/**
 * Codec keeping unknown fields on GeneratedMessageLite messages in their unknownFields.
 */
public class UnknownFieldCodec extends UnknownFieldSchema<UnknownFieldSet, UnknownFieldSet.Builder> {
    @Override
    public void addGroup(final UnknownFieldSet.Builder builder, final int fieldNumber, final UnknownFieldSet group) {
        // Each add wraps one value in a fresh field built by UnknownFieldSet.Field.newBuilder() and
        // passes it to builder.mergeField under fieldNumber.
        final UnknownFieldSet.Field.Builder fieldBuilder = UnknownFieldSet.Field.newBuilder();
        fieldBuilder.addGroup(group);
        // mergeField adds to any field already stored under that number, so repeated values
        // accumulate in order.
        builder.mergeField(fieldNumber, fieldBuilder.build());
    }

    @Override
    public void addFixed32(final UnknownFieldSet.Builder builder, final int fieldNumber, final int value) {
        final UnknownFieldSet.Field.Builder fieldBuilder = UnknownFieldSet.Field.newBuilder();
        fieldBuilder.addFixed32(value);
        builder.mergeField(fieldNumber, fieldBuilder.build());
    }

    @Override
    public void addVarint(final UnknownFieldSet.Builder builder, final int fieldNumber, final long value) {
        final UnknownFieldSet.Field.Builder fieldBuilder = UnknownFieldSet.Field.newBuilder();
        fieldBuilder.addVarint(value);
        builder.mergeField(fieldNumber, fieldBuilder.build());
    }

    @Override
    public void addFixed64(final UnknownFieldSet.Builder builder, final int fieldNumber, final long value) {
        final UnknownFieldSet.Field.Builder fieldBuilder = UnknownFieldSet.Field.newBuilder();
        fieldBuilder.addFixed64(value);
        builder.mergeField(fieldNumber, fieldBuilder.build());
    }

    @Override
    public void addLengthDelimited(final UnknownFieldSet.Builder builder, final int fieldNumber, final ByteString value) {
        final UnknownFieldSet.Field.Builder fieldBuilder = UnknownFieldSet.Field.newBuilder();
        fieldBuilder.addLengthDelimited(value);
        builder.mergeField(fieldNumber, fieldBuilder.build());
    }

    @Override
    public UnknownFieldSet toImmutable(final UnknownFieldSet.Builder builder) {
        return builder.build();
    }

    /**
     * Does nothing; a set from build() needs no further freezing.
     */
    @Override
    public void makeImmutable(final Object message) {
    }

    @Override
    public UnknownFieldSet.Builder newBuilder() {
        // Starts an empty builder.
        return UnknownFieldSet.newBuilder();
    }

    @Override
    public UnknownFieldSet.Builder getBuilderFromMessage(final Object message) {
        // Writes to the returned builder reach the message only through setBuilderToMessage(message, builder).
        return ((GeneratedMessageLite)message).unknownFields.toBuilder();
    }

    @Override
    public UnknownFieldSet getFromMessage(final Object message) {
        // Returns the stored set itself, not a copy.
        return ((GeneratedMessageLite)message).unknownFields;
    }

    @Override
    public boolean shouldDiscardUnknownFields(final Reader reader) {
        // Whether unknown fields are kept is left to the reader.
        return reader.shouldDiscardUnknownFields();
    }

    @Override
    public UnknownFieldSet merge(final UnknownFieldSet fields, final UnknownFieldSet other) {
        // Result holds fields' entries with other's added through builder.mergeFrom.
        final UnknownFieldSet.Builder builder = fields.toBuilder();
        // Entries under the same field number are combined rather than replaced.
        builder.mergeFrom(other);
        return builder.build();
    }

    /**
     * Builds from the builder. setToMessage(...) below assigns an existing value as is.
     */
    @Override
    public void setBuilderToMessage(final Object message, final UnknownFieldSet.Builder builder) {
        ((GeneratedMessageLite)message).unknownFields = builder.build();
    }

    /**
     * Stores the set as given; no builder step runs.
     */
    @Override
    public void setToMessage(final Object message, final UnknownFieldSet unknownFields) {
        ((GeneratedMessageLite)message).unknownFields = unknownFields;
    }

    @Override
    public int getSerializedSize(final UnknownFieldSet fields) {
        // Size of the fields written as ordinary tagged fields; getSerializedSizeAsMessageSet
        // below gives the size in MessageSet item form, which matches writeAsMessageSet.
        return fields.getSerializedSize();
    }

    @Override
    public int getSerializedSizeAsMessageSet(final UnknownFieldSet fields) {
        return fields.getSerializedSizeAsMessageSet();
    }

    @Override
    public void writeAsMessageSet(final UnknownFieldSet fields, final Writer writer) throws IOException {
        fields.writeAsMessageSetTo(writer);
    }
    
    @Override
    public void writeTo(final UnknownFieldSet fields, final Writer writer) throws IOException {
        // Writes each field in its standard tagged wire form.
        fields.writeTo(writer);
    }
}
