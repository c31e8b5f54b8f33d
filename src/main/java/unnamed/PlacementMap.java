package unnamed;

import java.util.LinkedHashMap;

/**
 * AdManager's maps of providers and placements by name, in the order they were added.
 */
public class PlacementMap<K, V> extends LinkedHashMap<K, V> {
}
