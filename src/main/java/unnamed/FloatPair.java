package unnamed;

/**
 * A pair of {@link Float} values.
 */
public class FloatPair extends ArrayBox<Float>
{
	/**
	 * Creates a pair with both values unset.
	 */
	public FloatPair()
	{
		// Both slots start null, and the array always has length 2.
		values = new Float[2];
	}

	/**
	 * Creates a pair from two values.
	 */
	public FloatPair(Float f1, Float f2)
	{
		values = new Float[2];
		values[0] = f1;
		values[1] = f2;
	}
}
