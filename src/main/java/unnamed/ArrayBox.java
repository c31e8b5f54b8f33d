/*
 * A generic holder whose values array stays null until a subclass allocates it.
 */
package unnamed;

/**
 * Holds a fixed array of values; subclasses size and fill it.
 */
public class ArrayBox<T> {
    public T[] values;
}
