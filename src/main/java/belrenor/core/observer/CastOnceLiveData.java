/*
 * Adds single-delivery registration, its per-owner check and an unObserve hook.
 */
package belrenor.core.observer;

public interface CastOnceLiveData<T> extends ICastLiveData<T> {

    void observeOnce(Object owner, CastObserver<? super T> observer);
    boolean hasOnceObserver(Object owner);
    void unObserve();

}
