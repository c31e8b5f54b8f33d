/*
 * Static lookup tables keyed by pack folder name, so lookups must use the exact names found under
 * textures/packs. datePositions holds entries for only the two built-in packs, and any other pack
 * gets null from get.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Which built-in packs are free and which need the full version, and the per-pack date settings.
 * A pack in neither list is unlocked by its own has_&lt;name&gt; flag.
 */
public class BillingConfig {
    public static String[] freePacks = {"default_pack"};
    public static String[] fullPacks = {"classic_pack"};
    /** Packs with a dark face, whose date is drawn inverted. */
    public static String[] inverseDatePacks = {"classic_pack"};
    /** DateTextRenderer.baseScale per pack. */
    public static Map<String, Float> datePositions = new HashMap<>();

    static {
        datePositions.put("default_pack", 0.5f);
        datePositions.put("classic_pack", 0.4f);
    }
}
