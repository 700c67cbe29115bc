/*
 * Shared contract for checking, removing and clearing observers by owner or instance.
 */
package belrenor.core.observer;

public interface ICastLiveData<T> {

    boolean hasObserver(Object owner);
    boolean removeObserver(CastObserver<? super T> observer);
    void removeObserver(Object owner);
    void clearAll();

}
