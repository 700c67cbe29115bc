/*
 * Holds two values of any types in public non-final fields that callers may reassign after
 * creation; toString prints both values.
 */
package belrenor.common;

/**
 * Pair whose values may be changed.
 */
public class TwoModifieTuple<A, B>
{
	public A first;
	public B second;

	public TwoModifieTuple(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public static <A, B> TwoModifieTuple<A, B> create(A a, B b)
	{
		return new TwoModifieTuple<A, B>(a, b);
	}

	@Override
	public String toString()
	{
		return "TwoModifieTuple{" + "first=" + first + ", second=" + second + '}';
	}
}
