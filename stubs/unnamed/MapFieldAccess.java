package unnamed;

import java.util.Map;

/**
 * Stand-in for the protobuf runtime's MapFieldSchema: how a schema reaches a message's map fields.
 */
public interface MapFieldAccess {
    Map<?, ?> getMutableMap(Object mapField);

    Map<?, ?> getImmutableMap(Object mapField);

    boolean isMutable(Object mapField);

    Object makeImmutable(Object mapField);

    /** New empty map field for the entry metadata given. */
    Object newMapField(Object mapDefaultEntry);

    MapEntryLite.Metadata<?, ?> getMetadata(Object mapDefaultEntry);

    /** Merges srcMapField into destMapField and returns the result. */
    Object mergeFrom(Object destMapField, Object srcMapField);

    int getSerializedSize(int fieldNumber, Object mapField, Object mapDefaultEntry);
}
