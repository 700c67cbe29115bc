/*
 * Adds a final third value to the pair held by TwoTuple; create infers all three type arguments.
 */
package belrenor.common;

public final class ThreeTuple<A, B, C> extends TwoTuple<A, B>
{
	public final C third;

	public ThreeTuple( A first, B second, C third)
	{
		super(first, second);
		this.third = third;
	}

	public static <A, B, C> ThreeTuple<A, B, C>create(A a, B b, C c)
	{
		return new ThreeTuple<A, B, C>(a, b, c);
	}

	@Override
	public String toString()
	{
		return "ThreeTuple{" + "third=" + third + ", first=" + first + ", second=" + second + '}';
	}
}
