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
		a = new Float[2];
	}

	/**
	 * Creates a pair from two values.
	 */
	public FloatPair(Float f1, Float f2)
	{
		a = new Float[2];
		((Float[])a)[0] = f1;
		((Float[])a)[1] = f2;
	}
}
