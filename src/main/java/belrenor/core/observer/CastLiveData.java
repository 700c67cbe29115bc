/*
 * Adds owner-bound registration and an owner check to the base contract.
 */
package belrenor.core.observer;

public interface CastLiveData<T> extends ICastLiveData<T> {

    void observe(Object owner, CastObserver<? super T> observer);
    boolean hasObserver(Object owner);
}
