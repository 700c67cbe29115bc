/*
 * Holds two values of any types in public final fields set once by the constructor; toString
 * prints both values.
 */
package belrenor.common;

/**
 * Immutable pair.
 */
public class TwoTuple<A, B>
{
	public final A first;
	public final B second;

	public TwoTuple(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public static <A, B> TwoTuple<A, B> create(A a, B b)
	{
		return new TwoTuple<A, B>(a, b);
	}

	@Override
	public String toString()
	{
		return "TwoTuple{" + "first=" + first + ", second=" + second + '}';
	}
}
