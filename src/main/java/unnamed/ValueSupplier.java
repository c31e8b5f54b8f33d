package unnamed;

/**
 * Supplies a value of type {@code T}.
 */
public interface ValueSupplier<T>
{
	/**
	 * Returns the supplied value.
	 */
	T get();
}
