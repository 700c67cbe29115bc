package mw.android.utils;

/**
 * The pair of belrenor.common under the name this package uses.
 */
public class TwoTuple<A, B> extends belrenor.common.TwoTuple<A, B> {

    public TwoTuple(A a, B b) {
        super(a, b);
    }
}
