package unnamed;

/**
 * Stand-in for the protobuf runtime's ExtensionRegistryLite; only the empty registry is used.
 */
public class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    /** The shared empty registry. */
    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
