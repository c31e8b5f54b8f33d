package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the protobuf runtime's MapField: a message's map field, mutable until made
 * immutable; merging into an immutable one is refused.
 */
public class MapMessage<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();
    private boolean mutable = true;

    /** New empty, mutable map field for entries described by defaultEntry. */
    public static <K, V> MapMessage<K, V> create(MapEntryMetadata<K, V> defaultEntry) {
        return new MapMessage<>();
    }

    public boolean isMutable() {
        return mutable;
    }

    public void makeImmutable() {
        mutable = false;
    }

    public void makeMutable() {
        mutable = true;
    }

    /** The entries, backing this field. */
    public Map<K, V> getMutableMap() {
        return map;
    }

    public Map<K, V> getImmutableMap() {
        return Collections.unmodifiableMap(map);
    }

    /** Puts other's entries; throws UnsupportedOperationException when immutable. */
    public void mergeFrom(MapMessage<K, V> other) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        map.putAll(other.map);
    }
}
