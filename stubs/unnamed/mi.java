package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the protobuf runtime's UnknownFieldSet: unknown fields by number, each holding the
 * values read for it by wire type. Immutable; changes go through its builder {@link b}.
 */
public final class mi {
    private static final mi DEFAULT = new mi(new TreeMap<>());

    private final Map<Integer, c> fields;

    private mi(Map<Integer, c> fields) {
        this.fields = Collections.unmodifiableMap(fields);
    }

    /** The empty set. */
    public static mi c() {
        return DEFAULT;
    }

    /** New empty builder. */
    public static b d() {
        return new b();
    }

    /** Builder starting with this set's fields. */
    public b toBuilder() {
        return new b().a(this);
    }

    public int getSerializedSize() {
        int size = 0;
        for (Map.Entry<Integer, c> e : fields.entrySet()) {
            size += e.getValue().size(e.getKey());
        }
        return size;
    }

    /** Size in message-set form: each length-delimited value as an item typed by its number. */
    public int b() {
        int size = 0;
        for (Map.Entry<Integer, c> e : fields.entrySet()) {
            for (ByteString v : e.getValue().lengthDelimited) {
                size += 2 * CodedOutputStream.p(1) + CodedOutputStream.uint64Size(2, e.getKey())
                        + CodedOutputStream.p(3) + CodedOutputStream.k(v.size());
            }
        }
        return size;
    }

    /** Writes all fields in field-number order. */
    public void a(ui writer) throws IOException {
        for (Map.Entry<Integer, c> e : fields.entrySet()) {
            e.getValue().write(e.getKey(), writer);
        }
    }

    /** Writes the length-delimited values as message-set items. */
    public void b(ui writer) throws IOException {
        for (Map.Entry<Integer, c> e : fields.entrySet()) {
            for (ByteString v : e.getValue().lengthDelimited) {
                writer.writeMessageSetItem(e.getKey(), v);
            }
        }
    }

    /** Builder of an unknown field set (UnknownFieldSet.Builder). */
    public static final class b {
        private final TreeMap<Integer, c> fields = new TreeMap<>();

        /** Adds field's values to those held under number. */
        public b b(int number, c field) {
            c held = fields.get(number);
            fields.put(number, held == null ? field : held.merge(field));
            return this;
        }

        /** Adds every field of other. */
        public b a(mi other) {
            for (Map.Entry<Integer, c> e : other.fields.entrySet()) {
                b(e.getKey(), e.getValue());
            }
            return this;
        }

        public mi build() {
            return new mi(new TreeMap<>(fields));
        }
    }

    /** One unknown field's values by wire type (UnknownFieldSet.Field). */
    public static final class c {
        final List<Long> varint;
        final List<Integer> fixed32;
        final List<Long> fixed64;
        final List<ByteString> lengthDelimited;
        final List<mi> group;

        private c(List<Long> varint, List<Integer> fixed32, List<Long> fixed64,
                  List<ByteString> lengthDelimited, List<mi> group) {
            this.varint = varint;
            this.fixed32 = fixed32;
            this.fixed64 = fixed64;
            this.lengthDelimited = lengthDelimited;
            this.group = group;
        }

        /** New empty field builder. */
        public static a g() {
            return new a();
        }

        c merge(c other) {
            return new a().add(this).add(other).a();
        }

        int size(int number) {
            int size = 0;
            for (long v : varint) {
                size += CodedOutputStream.uint64Size(number, v);
            }
            size += (fixed32.size() * (CodedOutputStream.p(number) + 4));
            size += (fixed64.size() * (CodedOutputStream.p(number) + 8));
            for (ByteString v : lengthDelimited) {
                size += CodedOutputStream.p(number) + CodedOutputStream.k(v.size());
            }
            for (mi g : group) {
                size += 2 * CodedOutputStream.p(number) + g.getSerializedSize();
            }
            return size;
        }

        void write(int number, ui writer) throws IOException {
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
            for (mi g : group) {
                writer.writeStartGroup(number);
                g.a(writer);
                writer.writeEndGroup(number);
            }
        }

        /** Builder of one field's values. */
        public static final class a {
            private final List<Long> varint = new ArrayList<>();
            private final List<Integer> fixed32 = new ArrayList<>();
            private final List<Long> fixed64 = new ArrayList<>();
            private final List<ByteString> lengthDelimited = new ArrayList<>();
            private final List<mi> group = new ArrayList<>();

            /** Adds a varint value. */
            public a a(long value) {
                varint.add(value);
                return this;
            }

            /** Adds a fixed32 value. */
            public a a(int value) {
                fixed32.add(value);
                return this;
            }

            /** Adds a fixed64 value. */
            public a b(long value) {
                fixed64.add(value);
                return this;
            }

            /** Adds a length-delimited value. */
            public a a(ByteString value) {
                lengthDelimited.add(value);
                return this;
            }

            /** Adds a group. */
            public a a(mi value) {
                group.add(value);
                return this;
            }

            a add(c field) {
                varint.addAll(field.varint);
                fixed32.addAll(field.fixed32);
                fixed64.addAll(field.fixed64);
                lengthDelimited.addAll(field.lengthDelimited);
                group.addAll(field.group);
                return this;
            }

            /** Builds the field. */
            public c a() {
                return new c(Collections.unmodifiableList(new ArrayList<>(varint)),
                        Collections.unmodifiableList(new ArrayList<>(fixed32)),
                        Collections.unmodifiableList(new ArrayList<>(fixed64)),
                        Collections.unmodifiableList(new ArrayList<>(lengthDelimited)),
                        Collections.unmodifiableList(new ArrayList<>(group)));
            }
        }
    }
}
