/*
 * Extends TwoTuple with a third public final value; create builds one with the type arguments
 * inferred.
 */
package mw.android.utils;

public final class ThreeTuple<A, B, C> extends TwoTuple<A, B> {

    public final C third;

    public ThreeTuple(A a, B b, C c) {
        super(a, b);
        this.third = c;
    }

    public static <A, B, C> ThreeTuple<A, B, C> create(A a, B b, C c) {
        return new ThreeTuple<A, B, C>(a, b, c);
    }
}
