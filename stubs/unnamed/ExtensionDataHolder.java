package unnamed;

/**
 * Stand-in for a library's name and version record registered as a component.
 */
public final class ExtensionDataHolder {
    public final String name;
    public final String number;

    private ExtensionDataHolder(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public static ExtensionDataHolder create(String name, String number) {
        return new ExtensionDataHolder(name, number);
    }
}
