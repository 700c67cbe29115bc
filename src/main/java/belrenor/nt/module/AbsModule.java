/*
 * Base for modules that deliver protocol responses through CastLiveDataImpl instances, one per
 * response class, in a map owned by the module. Outgoing requests go to the ManagementSession set
 * through setNetManagement. postValue routes incoming objects by runtime class to the matching
 * live data. generateCastLiveDataProxy links the two sides: its proxy sends the request only when
 * the observer runnable fires, writing a caller tag into the request first. Sending is skipped
 * while the module is disabled, and removeOwner and clearAll detach observers but keep the map
 * entries.
 */
package belrenor.nt.module;

import android.os.Build;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;
import mw.android.utils.StringUtils;

import belrenor.core.observer.CastLiveDataImpl;
import belrenor.core.observer.CastLiveDataProxy;
import belrenor.core.observer.ICastLiveData;
import belrenor.nt.Protocol;

/**
 * 基于 CastLiveDataImpl 的协议处理模块
 */
public abstract class AbsModule implements ModuleHelper.IModule, ModuleHelper.ISender {

    /**
     * Keyed by exact class, so an object of a subclass never matches its superclass's entry.
     */
    private final HashMap<Class<?>, CastLiveDataImpl<?>> mLiveDataHashMap = new HashMap<>();

    private boolean mEnabled = true;

    private ManagementSession mManagement;

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        // Any other NetManagement is ignored and mManagement keeps its old value, so getManagement
        // returns null until a ManagementSession is set.
        if (netManagement instanceof ManagementSession) {
            this.mManagement = (ManagementSession) netManagement;
        }
    }

    protected ManagementSession getManagement() {
        return mManagement;
    }

    @Override
    public void send(int modelId, int callbackLevel, Object request) {
        // Null requests and any request made while disabled are dropped without logging.
        if (request != null && isEnabled()) {
            getManagement().send(modelId, callbackLevel, request, null);
        }
    }

    protected <T> boolean hasLiveData(Class<T> dataClass) {
        return mLiveDataHashMap.containsKey(dataClass);
    }

    protected <T> CastLiveDataImpl<T> addLiveData(Class<T> dataClass) {
        CastLiveDataImpl<T> value = null;
        // Returns the new instance only when one was created; null means the class was already
        // mapped, and getLiveData relies on that to fall back to findLiveData.
        if (!hasLiveData(dataClass)) {
            value = new CastLiveDataImpl<>();
            mLiveDataHashMap.put(dataClass, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    protected <T> CastLiveDataImpl<T> findLiveData(Class<T> dataClass) {
        return (CastLiveDataImpl<T>) mLiveDataHashMap.get(dataClass);
    }

    protected <T, C extends ICastLiveData<T>> C getLiveData(Class<T> dataClass) {
        return getLiveData(dataClass, true);
    }

    @SuppressWarnings("unchecked")
    protected <T, C extends ICastLiveData<T>> C getLiveData(Class<T> dataClass, boolean checkThread) {
        // Creates the live data on first use and otherwise looks it up; the thread-check flag is
        // overwritten on every call, so the last caller's setting wins.
        CastLiveDataImpl<T> liveData = addLiveData(dataClass);
        if (liveData == null) {
            liveData = findLiveData(dataClass);
        }
        if (liveData != null) {
            liveData.setCheckMainThread(checkThread);
        }
        return (C) liveData;
    }

    @SuppressWarnings("unchecked")
    protected void postValue(Object request) {
        if (request == null) {
            LogUtils.d("mrpc", "postValue Object is null");
            return;
        }

        CastLiveDataImpl liveData = findLiveData(request.getClass());
        if (liveData == null) {
            LogUtils.d("mrpc", "CastModelLiveData not found postValue " + request.getClass());
            return;
        }

        // Tagged requests with an empty Caller are marked to notify and those with one are not; an
        // empty caller reaches the live data as null through nullIfEmpty.
        String caller = null;
        if (request instanceof Protocol.tagRequestType) {
            final Protocol.tagRequestType param = ((Protocol.tagRequestType) request);
            caller = param.Caller;
            if (StringUtils.isEmpty(caller)) {
                param.setNotify(true);
            } else {
                param.setNotify(false);
            }
        }

        liveData.postValue(request, StringUtils.nullIfEmpty(caller));
    }

    protected <T> CastLiveDataProxy<T> generateCastLiveDataProxy(int modelId, int callbackLevel, Object request,
                                                                 Class<T> dataClass, boolean checkThread) {
        final CastLiveDataImpl<T> castLiveData = getLiveData(dataClass, checkThread);
        // Each proxy gets its own caller tag, made before anything is sent.
        String caller = generateCaller();

        return new CastLiveDataProxy<T>(castLiveData, caller) {
            @Override
            protected void runOnObserverRunnable(String caller) {
                // The request goes out only when the proxy runs its observer runnable, not when it
                // is built; a null request sends nothing.
                if (request == null) return;
                LogUtils.d("mrpc", "live-data-run-send(" + modelId + ","
                    + callbackLevel + "," + request.getClass().getSimpleName()
                    + ")[" + caller + "]:" + dataClass.getSimpleName());
                // Writing the tag into Caller lets the response carry it back, where postValue
                // reads Caller to choose the notify flag.
                if (StringUtils.isNotEmpty(caller) && request instanceof Protocol.tagRequestType) {
                    ((Protocol.tagRequestType) request).Caller = caller;
                }
                AbsModule.this.send(modelId, callbackLevel, request);
            }
        };
    }

    public String generateCaller() {
        // Uses milliseconds since boot, so two calls in the same millisecond return the same tag;
        // at 123456 ms it yields "@O:A@I:123456".
        return String.format(Locale.US, "@O:A@I:%s", SystemClock.elapsedRealtime());
    }

    protected String generateAllValCaller(String param) {
        // At 1000 ms on SDK 30 with param "x", this yields "@O:A@I:1000@V:5@B:30@P:x".
        return String.format(Locale.US, "@O:A@I:%s@V:%s@B:%s@P:%s",
            SystemClock.elapsedRealtime(), 5,
            Build.VERSION.SDK_INT, param);
    }

    @Override
    public void removeOwner(Object owner) {
        // Null entries are pruned during the walk; live data entries stay mapped and lose only
        // this owner's observers.
        final Iterator<CastLiveDataImpl<?>> iterator = mLiveDataHashMap.values().iterator();
        while (iterator.hasNext()) {
            CastLiveDataImpl<?> liveData = iterator.next();
            if (liveData == null) {
                iterator.remove();
            } else {
                liveData.removeObserver(owner);
            }
        }
    }

    @Override
    public void clearAll() {
        LogUtils.d("mrpc", "clearAll " + this.getClass().getSimpleName());
        final Iterator<CastLiveDataImpl<?>> iterator = mLiveDataHashMap.values().iterator();
        while (iterator.hasNext()) {
            CastLiveDataImpl<?> liveData = iterator.next();
            if (liveData == null) {
                iterator.remove();
            } else {
                liveData.clearAll();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void enable() {
        mEnabled = true;
    }

    @Override
    public void disable() {
        mEnabled = false;
    }

    protected String getInternalCache(String key) {
        // Both cache helpers do nothing, or return an empty string, when no session is set or the
        // key is empty.
        if (getManagement() == null) return "";
        if (StringUtils.isEmpty(key)) return "";
        return ObjectUtils.toString(getManagement().getInternalCache(key), "");
    }

    protected void putInInternalCache(String key, String value) {
        if (getManagement() == null) return;
        if (StringUtils.isEmpty(key)) return;
        getManagement().putInternalCache(key, value);
    }

}
