package unnamed;

/**
 * Stand-in for a resolver of named string values.
 */
public interface StringResolver {
    /** The value for name, or aDefault when there is none. */
    String resolve(String name, String aDefault);
}
