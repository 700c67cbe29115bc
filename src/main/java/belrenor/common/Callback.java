/*
 * Single-method listener that receives one event value of type T.
 */
package belrenor.common;

public interface Callback<T> {
    void onEvent(T data);
}
