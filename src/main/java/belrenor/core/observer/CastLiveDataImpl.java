/*
 * Keeps registered observers, each wrapped with its owner and an optional once tag, and delivers
 * posted values to them. observe and observeOnce add wrappers. postValue moves to the main thread
 * through ArchTaskExecutor unless checking is turned off, then setValue walks the map and
 * considerNotify decides for each wrapper. Untagged values go to plain observers; a tagged value
 * goes to the first once observer with that tag, which is removed on delivery. The other methods
 * find or remove wrappers by owner identity or by observer.
 */
package belrenor.core.observer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import mw.android.utils.LogUtils;
import mw.android.utils.StringUtils;

import belrenor.core.common.SafeIterableMap;
import belrenor.core.executor.ArchTaskExecutor;

public final class CastLiveDataImpl<T> implements CastLiveData<T> {

    /**
     * Keyed by observer instance; each wrapper carries the owner and the once tag used for
     * matching.
     */
    private final SafeIterableMap<CastObserver<? super T>, ObserverWrapper> mObservers = new SafeIterableMap<>();

    private volatile String mOnceDataTag;

    /**
     * When false, postValue calls setValue directly on the posting thread.
     */
    private volatile boolean  checkMainThread = true;


    @Override
    public void observe(Object owner, CastObserver<? super T> observer) {
        // Only a plain observer already bound to this owner blocks the call, so observe gives each
        // owner at most one plain observer; once observers do not block it.
        if(hasObserver(owner, false, null))
            return;

        ObserverWrapper wrapper = new BoundObserver(owner, observer, null);
        mObservers.putIfAbsent(observer, wrapper);
        LogUtils.d("mrpc", "observe "+owner);
    }

    public void observeOnce(Object owner, CastObserver<? super T> observer, String onceTag) {
        // A wrapper with an empty tag would count as plain, since isOnce tests for a non-empty
        // tag, so the call is ignored.
        if(StringUtils.isEmpty(onceTag))
            return;

        ObserverWrapper wrapper = new BoundObserver(owner, observer, StringUtils.nullIfEmpty(onceTag));
        mObservers.putIfAbsent(observer, wrapper);
    }


    /**
     * Example: wrappers plain, once "a", once "a" and a post tagged "a". The plain one is skipped,
     * the first "a" one is notified and removed, the loop stops, and the second "a" stays
     * registered.
     */
    private void setValue(T value, String onceTag) {
        Iterator<Map.Entry<CastObserver<? super T>, ObserverWrapper>> iterator = mObservers.iteratorWithAdditions();
        while (iterator.hasNext()){
            ObserverWrapper wrapper = iterator.next().getValue();
            if(wrapper != null && wrapper.mObserver != null)
                considerNotify(wrapper, value, onceTag);
            // So a tagged value reaches at most one observer, while an untagged one walks the
            // whole map.
            if(wrapper != null && StringUtils.isNotEmpty(onceTag) && wrapper.isOnceTag(onceTag))
                return;
        }
    }

    public void postValue(T value) {
        postValue(value, null);
    }

    public void postValue(final T value, final String onceTag) {
        if(!checkMainThread){
            setValue(value, onceTag);
            return;
        }

        // Off the main thread, delivery is queued there with the same value and tag; on it,
        // observers run before postValue returns.
        if (ArchTaskExecutor.getInstance().isMainThread()) {
            setValue(value, onceTag);
        } else {
            ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    setValue(value, onceTag);
                }
            });
        }
    }


    /**
     * With once null, any wrapper bound to owner counts. Otherwise the first bound wrapper of that
     * kind decides, and a given tag must match that wrapper's tag.
     */
    public boolean hasObserver(Object owner, Boolean once, String onceTag) {
        for (Map.Entry<CastObserver<? super T>, ObserverWrapper> entry : mObservers) {
            ObserverWrapper wrapper = entry.getValue();

            if(once == null && wrapper.isAttachedTo(owner)) {
                return true;
            }
            else if (once != null && wrapper.isOnce() == once && wrapper.isAttachedTo(owner)) {
                return onceTag != null ? wrapper.isOnceTag(onceTag) : true;
            }
        }
        return false;
    }

    @Override
    public boolean hasObserver(Object owner) {
        return hasObserver(owner, null, null);
    }

    public boolean hasObservers() {
        return mObservers.size() > 0;
    }

    /**
     * Removes each wrapper bound to owner that matches once (null means any kind); the result is
     * that of the last removal, false if none matched.
     */
    public boolean removeObserver(Object owner, Boolean once) {
        boolean result = false;
        for (Map.Entry<CastObserver<? super T>, ObserverWrapper> entry : mObservers) {
            boolean attached = entry.getValue().isAttachedTo(owner);
            if(once == null && attached){
                result = removeObserver(entry.getKey());
            }
            else if(once != null && once == entry.getValue().isOnce() && attached) {
                result = removeObserver(entry.getKey());
            }
        }
        return result;
    }

    @Override
    public void removeObserver(Object owner) {
        removeObserver(owner, null);
    }

    public boolean removeOnceObserver(Object owner) {
        return removeObserver(owner, true);
    }

    @Override
    public boolean removeObserver(CastObserver<? super T> observer) {
        ObserverWrapper removed = mObservers.remove(observer);
        if (removed == null) {
            return false;
        }
        removed.detachObserver();
        return true;
    }

    @Override
    public void clearAll() {
        for (Map.Entry<CastObserver<? super T>, ObserverWrapper> entry : mObservers) {
            removeObserver(entry.getKey());
        }
    }

    public void setCheckMainThread(boolean checkMainThread) {
        this.checkMainThread = checkMainThread;
    }


    @SuppressWarnings("unchecked")
    private void considerNotify(ObserverWrapper wrapper, T value, String onceTag) {
        // Null values are never delivered.
        if (value == null){
            return;
        }

        boolean hasOnce = StringUtils.isNotEmpty(onceTag);
        // The wrapper leaves the map before onChanged runs, so the observer is already
        // unregistered while it handles the value.
        if(hasOnce && wrapper.isOnce() && wrapper.isOnceTag(onceTag)){
            mObservers.remove(wrapper.mObserver);
            wrapper.mObserver.onChanged(value);
            wrapper.detachObserver();
            return;
        }
        else if(!hasOnce && !wrapper.isOnce()){
            wrapper.mObserver.onChanged(value);
            return;
        }
        LogUtils.i("mrpc",
                "considerNotify "+ mObservers.size() +" 标记不匹配["+value.getClass()+
                        "] onceTag:"+wrapper.mOnceTag+" onceDataTag "+onceTag);
    }

    @SuppressWarnings("unchecked")
    private  <T> Type getTypeFromInterface(
            CastObserver<T> subObserver) {
        if(subObserver == null)
            return null;

        try {
            Type[] genericInterfaces = subObserver.getClass().getGenericInterfaces();
            Type genericSuperclass = genericInterfaces.length == 0 ?
                    subObserver.getClass().getGenericSuperclass() : genericInterfaces[0];
            if(genericSuperclass == null)
                return null;

            if(ParameterizedType.class.isAssignableFrom(genericSuperclass.getClass())){
                return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The base isAttachedTo answers false, so only subclasses can match an owner.
     */
    private  abstract class ObserverWrapper {

        final CastObserver<? super T> mObserver;
        final String mOnceTag;

        ObserverWrapper(CastObserver<? super T> observer, String onceTag) {
            mObserver = observer;
            mOnceTag = onceTag;
        }

        boolean isOnce() {
            return StringUtils.isNotEmpty(mOnceTag);
        }

        boolean isOnceTag(String tag) {
            return StringUtils.equals(mOnceTag, tag);
        }

        void detachObserver() { }

        boolean isAttachedTo(Object owner) {
            return false;
        }
    }

    class BoundObserver extends ObserverWrapper {

        final Object mOwner;

        BoundObserver(Object owner, CastObserver<? super T> observer, String onceTag) {
            super(observer, onceTag);
            mOwner = owner;
        }

        @Override
        boolean isAttachedTo(Object owner) {
            // Matches by reference identity, so an equal but distinct owner does not match.
            return mOwner == owner;
        }


        @Override
        void detachObserver() {
            LogUtils.d("mrpc","detachObserver mOwner: "+ mOwner +" once: "+isOnce());
        }
    }
}
