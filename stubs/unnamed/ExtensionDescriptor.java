package unnamed;

/**
 * Stand-in for a component descriptor: a ready instance registered under its type.
 */
public final class ExtensionDescriptor<T> {
    public final T instance;
    public final Class<T> type;

    private ExtensionDescriptor(T instance, Class<T> type) {
        this.instance = instance;
        this.type = type;
    }

    /** Descriptor providing instance as type. */
    public static <T> ExtensionDescriptor<T> of(T instance, Class<T> type) {
        return new ExtensionDescriptor<>(instance, type);
    }
}
