package unnamed;

/**
 * Stand-in for the transport library's Clock: current time in milliseconds.
 */
public interface Clock {
    long getTime();
}
