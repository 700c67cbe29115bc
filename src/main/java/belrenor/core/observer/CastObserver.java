/*
 * Receives each value that a live-data source delivers to this observer.
 */
package belrenor.core.observer;

public interface CastObserver<T> {

    void onChanged(T t);

}
