/*
 * A single-method callback that delivers an int error code together with a typed result.
 */
package belrenor.ux;

public interface IOperaCallback<T> {
    void onResult(int err, T data);
}
