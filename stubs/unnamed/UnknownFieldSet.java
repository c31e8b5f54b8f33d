package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the protobuf runtime's UnknownFieldSet: unknown fields by number, each holding the
 * values read for it by wire type. Immutable; changes go through its {@link Builder}.
 */
public final class UnknownFieldSet {
    private static final UnknownFieldSet DEFAULT = new UnknownFieldSet(new TreeMap<>());

    /**
     * Unlike protobuf's UnknownFieldSet, which compares sets by their fields, this stub defines no
     * equals or hashCode, so two sets with the same fields compare by identity.
     */
    private final Map<Integer, Field> fields;

    private UnknownFieldSet(Map<Integer, Field> fields) {
        this.fields = Collections.unmodifiableMap(fields);
    }

    /** The empty set. */
    public static UnknownFieldSet getDefaultInstance() {
        return DEFAULT;
    }

    /** New empty builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builder starting with this set's fields. */
    public Builder toBuilder() {
        return new Builder().mergeFrom(this);
    }

    public int getSerializedSize() {
        int size = 0;
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            size += e.getValue().size(e.getKey());
        }
        return size;
    }

    /** Size in message-set form: each length-delimited value as an item typed by its number. */
    public int getSerializedSizeAsMessageSet() {
        int size = 0;
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            for (ByteString v : e.getValue().lengthDelimited) {
                size += 2 * CodedOutputStream.computeTagSize(1) + CodedOutputStream.uint64Size(2, e.getKey())
                        + CodedOutputStream.computeTagSize(3) + CodedOutputStream.computeLengthDelimitedFieldSize(v.size());
            }
        }
        return size;
    }

    /** Writes all fields in field-number order. */
    public void writeTo(Writer writer) throws IOException {
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            e.getValue().write(e.getKey(), writer);
        }
    }

    /** Writes the length-delimited values as message-set items. */
    public void writeAsMessageSetTo(Writer writer) throws IOException {
        for (Map.Entry<Integer, Field> e : fields.entrySet()) {
            for (ByteString v : e.getValue().lengthDelimited) {
                writer.writeMessageSetItem(e.getKey(), v);
            }
        }
    }

    /** Builder of an unknown field set. */
    public static final class Builder {
        private final TreeMap<Integer, Field> fields = new TreeMap<>();

        /** Adds field's values to those held under number. */
        public Builder mergeField(int number, Field field) {
            // Field number zero is accepted here, unlike protobuf's Builder.mergeField, which
            // throws IllegalArgumentException for it.
            Field held = fields.get(number);
            fields.put(number, held == null ? field : held.merge(field));
            return this;
        }

        /** Adds every field of other. */
        public Builder mergeFrom(UnknownFieldSet other) {
            for (Map.Entry<Integer, Field> e : other.fields.entrySet()) {
                mergeField(e.getKey(), e.getValue());
            }
            return this;
        }

        public UnknownFieldSet build() {
            return new UnknownFieldSet(new TreeMap<>(fields));
        }
    }

    /** One unknown field's values by wire type. */
    public static final class Field {
        final List<Long> varint;
        final List<Integer> fixed32;
        final List<Long> fixed64;
        final List<ByteString> lengthDelimited;
        final List<UnknownFieldSet> group;

        private Field(List<Long> varint, List<Integer> fixed32, List<Long> fixed64,
                  List<ByteString> lengthDelimited, List<UnknownFieldSet> group) {
            this.varint = varint;
            this.fixed32 = fixed32;
            this.fixed64 = fixed64;
            this.lengthDelimited = lengthDelimited;
            this.group = group;
        }

        /** New empty field builder. */
        public static Builder newBuilder() {
            return new Builder();
        }

        Field merge(Field other) {
            return new Builder().add(this).add(other).build();
        }

        int size(int number) {
            int size = 0;
            for (long v : varint) {
                size += CodedOutputStream.uint64Size(number, v);
            }
            size += (fixed32.size() * (CodedOutputStream.computeTagSize(number) + 4));
            size += (fixed64.size() * (CodedOutputStream.computeTagSize(number) + 8));
            for (ByteString v : lengthDelimited) {
                size += CodedOutputStream.computeTagSize(number) + CodedOutputStream.computeLengthDelimitedFieldSize(v.size());
            }
            for (UnknownFieldSet g : group) {
                size += 2 * CodedOutputStream.computeTagSize(number) + g.getSerializedSize();
            }
            return size;
        }

        void write(int number, Writer writer) throws IOException {
            for (long v : varint) {
                writer.writeUInt64(number, v);
            }
            for (int v : fixed32) {
                writer.writeFixed32(number, v);
            }
            for (long v : fixed64) {
                writer.writeFixed64(number, v);
            }
            for (ByteString v : lengthDelimited) {
                writer.writeBytes(number, v);
            }
            for (UnknownFieldSet g : group) {
                writer.writeStartGroup(number);
                g.writeTo(writer);
                writer.writeEndGroup(number);
            }
        }

        /** Builder of one field's values. */
        public static final class Builder {
            private final List<Long> varint = new ArrayList<>();
            private final List<Integer> fixed32 = new ArrayList<>();
            private final List<Long> fixed64 = new ArrayList<>();
            private final List<ByteString> lengthDelimited = new ArrayList<>();
            private final List<UnknownFieldSet> group = new ArrayList<>();

            /** Adds a varint value. */
            public Builder addVarint(long value) {
                varint.add(value);
                return this;
            }

            /** Adds a fixed32 value. */
            public Builder addFixed32(int value) {
                fixed32.add(value);
                return this;
            }

            /** Adds a fixed64 value. */
            public Builder addFixed64(long value) {
                fixed64.add(value);
                return this;
            }

            /** Adds a length-delimited value. */
            public Builder addLengthDelimited(ByteString value) {
                lengthDelimited.add(value);
                return this;
            }

            /** Adds a group. */
            public Builder addGroup(UnknownFieldSet value) {
                group.add(value);
                return this;
            }

            Builder add(Field field) {
                varint.addAll(field.varint);
                fixed32.addAll(field.fixed32);
                fixed64.addAll(field.fixed64);
                lengthDelimited.addAll(field.lengthDelimited);
                group.addAll(field.group);
                return this;
            }

            /** Builds the field. */
            public Field build() {
                return new Field(Collections.unmodifiableList(new ArrayList<>(varint)),
                        Collections.unmodifiableList(new ArrayList<>(fixed32)),
                        Collections.unmodifiableList(new ArrayList<>(fixed64)),
                        Collections.unmodifiableList(new ArrayList<>(lengthDelimited)),
                        Collections.unmodifiableList(new ArrayList<>(group)));
            }
        }
    }
}
