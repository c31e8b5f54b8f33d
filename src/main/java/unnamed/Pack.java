/*
 * Describes one clock-face pack, filled in by the pack list and read when the face is drawn.
 */
package unnamed;

/**
 * One clock-face pack: its name (the folder under textures/packs), where it comes from and its
 * licence and appearance settings.
 */
public class Pack {
    public String name;
    /** The plugin package holding the pack, or "" for this app's own assets. */
    public String pluginPackage = "";
    public boolean selected;
    public boolean unlocked;
    public String licenseType;
    public boolean inverseDate;
    /**
     * The date's placement defaults to the middle value, 0.5.
     */
    public float datePosition = 0.5f;
    public int arrowWidth = ClockDefaults.arrowWidth;
}
