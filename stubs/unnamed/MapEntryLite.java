package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the protobuf runtime's MapEntryLite: a map entry is a message with the key as field 1
 * and the value as field 2. Keys and values may be Integer, Long, Boolean (varints), String or
 * ByteString (length-delimited).
 */
public final class MapEntryLite {
    private MapEntryLite() {
    }

    /** Serialized size of the entry message (without its own tag and length). */
    public static <K, V> int computeSerializedSize(Metadata<K, V> metadata, K key, V value) {
        return elementSize(1, key) + elementSize(2, value);
    }

    private static int elementSize(int number, Object value) {
        if (value instanceof Integer || value instanceof Long) {
            return CodedOutputStream.uint64Size(number, ((Number) value).longValue());
        }
        if (value instanceof Boolean) {
            return CodedOutputStream.computeTagSize(number) + 1;
        }
        if (value instanceof String) {
            return CodedOutputStream.computeTagSize(number)
                    + CodedOutputStream.computeLengthDelimitedFieldSize(((String) value).getBytes(StandardCharsets.UTF_8).length);
        }
        if (value instanceof ByteString) {
            return CodedOutputStream.computeTagSize(number) + CodedOutputStream.computeLengthDelimitedFieldSize(((ByteString) value).size());
        }
        throw new IllegalArgumentException("unsupported map entry type: " + value);
    }

    /** Describes a map entry's key and value types; this stand-in sizes by the values' own types. */
    public static final class Metadata<K, V> {
    }
}
