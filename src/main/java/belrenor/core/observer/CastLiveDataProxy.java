/*
 * Binds one CastLiveDataImpl to a fixed once tag and forwards registration, lookup and removal to
 * it. When the target is null it does nothing or answers false. After each observe, observeOnce or
 * unObserve it calls runOnObserverRunnable, which subclasses supply.
 */
package belrenor.core.observer;

public abstract class CastLiveDataProxy<T> implements CastLiveData<T>, CastOnceLiveData<T> {

    private final String mOnceTag;
    private final CastLiveDataImpl<T> mTarget;

    public CastLiveDataProxy(CastLiveDataImpl<T> target, String onceTag){
        mTarget = target;
        mOnceTag = onceTag;
    }

    @Override
    public void observe(Object owner, CastObserver<? super T> observer) {
        if(mTarget != null)
            mTarget.observe(owner, observer);
        // The hook gets null after a plain observe or unObserve and the proxy's tag after
        // observeOnce, so subclasses can tell the cases apart.
        runOnObserverRunnable(null);
    }

    @Override
    public void unObserve() {
        runOnObserverRunnable(null);
    }

    @Override
    public void observeOnce(Object owner, CastObserver<? super T> observer) {
        if(mTarget != null)
            mTarget.observeOnce(owner, observer, mOnceTag);
        runOnObserverRunnable(mOnceTag);
    }

    protected abstract void runOnObserverRunnable(String onceTag);

    @Override
    public boolean hasOnceObserver(Object owner) {
        return mTarget != null && mTarget.hasObserver(owner, true, mOnceTag);
    }

    @Override
    public boolean hasObserver(Object owner) {
        // Only plain observers count here, unlike CastLiveDataImpl.hasObserver(owner), which also
        // counts once observers.
        return mTarget != null && mTarget.hasObserver(owner, false, null);
    }

    @Override
    public void removeObserver(Object owner) {
        if(mTarget != null)
            mTarget.removeObserver(owner);
    }

    @Override
    public boolean removeObserver(CastObserver<? super T> observer) {
        if (mTarget != null)
            return mTarget.removeObserver(observer);
        return false;
    }

    @Override
    public void clearAll() {
        if (mTarget != null)
            mTarget.clearAll();
    }
}
