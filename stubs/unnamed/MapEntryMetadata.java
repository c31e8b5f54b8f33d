package unnamed;

/**
 * Stand-in for the protobuf runtime's default map entry (MapEntryLite instance): carries the
 * entry's metadata.
 */
public class MapEntryMetadata<K, V> {
    private final MapEntryLite.Metadata<K, V> metadata;

    public MapEntryMetadata(MapEntryLite.Metadata<K, V> metadata) {
        this.metadata = metadata;
    }

    public MapEntryLite.Metadata<K, V> getMetadata() {
        return metadata;
    }
}
