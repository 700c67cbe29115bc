package belrenor.ux.annotation.base.iinterface;

/**
 * Hands a result back to its caller.
 */
public interface Callback<T> {
    void onEvent(T data);
}
