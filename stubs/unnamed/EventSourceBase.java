package unnamed;

/**
 * Stand-in for the event library's base source type. It adds no methods.
 */
public interface EventSourceBase {
}
