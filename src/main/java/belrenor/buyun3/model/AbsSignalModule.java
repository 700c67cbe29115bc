/*
 * Routes typed messages between the network layer and UI listeners. Each message class gets one
 * UISignal, and a message class can be registered under a model id plus a method name so that
 * callers can look up which class to decode into. onReceive decodes incoming JSON into a class and
 * emits it on that class's signal, adding the extra string only for signals built with a token.
 * Outgoing objects become JSON through Gson and go to the NetManagement over TCP at high priority.
 * Subclasses set up their signals in subscribeModels, which the constructor calls.
 */
package belrenor.buyun3.model;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot.UISignal;
import belrenor.nt.module.ModuleHelper;
import belrenor.nt.module.ModuleHelper.NetManagement;

public abstract class AbsSignalModule {
    /**
     * Keyed by message class, with at most one signal per class, because addSignal never replaces
     * an existing entry.
     */
    private final HashMap<Class<?>, UISignal> mSignalMap = new HashMap<>(16);
    /**
     * Maps a model id to a map from method name to message class.
     */
    private final SparseArray<HashMap<String, Class<?>>> mMethodClassMap = new SparseArray<>();
    private final Gson mGson = new Gson();
    private NetManagement mManagement;

    public AbsSignalModule() {
        // This runs during construction, before any subclass field initializers, so
        // subscribeModels must not rely on the subclass's own fields.
        subscribeModels();
    }

    public void setNetManagement(NetManagement management) {
        this.mManagement = management;
    }

    public NetManagement getManagement() {
        return mManagement;
    }


    protected boolean hasSignal(Class<?> tClass) {
        return mSignalMap.containsKey(tClass);
    }

    /**
     * Returns a signal only when it creates one here; for a class already present it returns null,
     * and getSignal uses that to spot the first call. Token signals carry an extra String
     * parameter.
     */
    protected UISignal addSignal(Class<?> clazz, boolean token) {
        UISignal uiSignal = null;
        if (!hasSignal(clazz)) {
            if (token) {
                uiSignal = new UISignal(clazz, String.class);
            } else {
                uiSignal = new UISignal(clazz);
            }
            mSignalMap.put(clazz, uiSignal);
        }
        return uiSignal;
    }

    protected UISignal findSignal(Class<?> signalClass) {
        return mSignalMap.get(signalClass);
    }

    protected UISignal getSignal(Class<?> clazz) {
        return getSignal(-1, clazz, null, useToken());
    }

    protected UISignal getSignal(Class<?> clazz, boolean token) {
        return getSignal(-1, clazz, null, token);
    }

    protected UISignal getSignal(int model, Class<?> clazz, String method) {
        return getSignal(model, clazz, method, useToken());
    }

    /**
     * The method is registered only on the first call for a class. For example, a first call with
     * model m, class A and method "x" registers A under (m, "x"). A second call with "y" only
     * returns the existing signal and registers nothing.
     */
    protected UISignal getSignal(int model, Class<?> clazz, String method, boolean token) {
        UISignal uiSignal = addSignal(clazz, token);
        // A model of -1, which the shorter overloads pass, skips registration.
        if (uiSignal != null && method != null && model != -1) {
            registerModule(model, method, clazz);
        }

        if (uiSignal == null) {
            uiSignal = findSignal(clazz);
        }
        return uiSignal;
    }

    public void onReceive(Class<? extends Object> clazz, String json, String extra) {
        if (clazz != null) {
            try {
                // Gson errors, including malformed JSON, are caught and printed, so a bad message
                // never reaches listeners. Null JSON decodes to null, which postValue ignores.
                Object model = mGson.fromJson(json, clazz);
                postValue(model, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void postValue(Object o, String extra) {
        if (o != null) {
            // The lookup uses the object's exact runtime class, so an instance of a subclass finds
            // no signal registered for its parent class.
            UISignal signal = findSignal(o.getClass());
            if (signal != null && signal.getConstructParams() != null) {
                // Two parameters get the value and the extra string, one parameter gets the value
                // alone, and any other count emits nothing.
                int len = signal.getConstructParams().length;
                if (len == 2) {
                    signal.emit(o, extra);
                } else if (len == 1) {
                    signal.emit(o);
                }
            }
        }
    }

    public void invoke(Object model, String from) {
        postValue(model, from);
    }

    /**
     * Disconnects owner from every signal but keeps the signals, so they still reach other
     * receivers. Null entries are pruned along the way.
     */
    public void removeOwner(Object owner) {
        if (owner != null) {
            Collection<UISignal> uiSignals = mSignalMap.values();
            Iterator<UISignal> iterator = uiSignals.iterator();
            while (iterator.hasNext()) {
                UISignal signal = iterator.next();
                if (signal == null) {
                    iterator.remove();
                } else {
                    signal.disconnectReceiver(owner);
                }
            }
        }
    }
    /**
     * Disconnects every receiver but keeps the signals and the method registrations.
     */
    public void clearAll() {
        Collection<UISignal> uiSignals = mSignalMap.values();
        Iterator<UISignal> iterator = uiSignals.iterator();
        while (iterator.hasNext()) {
            UISignal signal = iterator.next();
            if (signal == null) {
                iterator.remove();
            } else {
                signal.disconnectAll();
            }
        }
    }

    /**
     * This is the token flag for the getSignal overloads that take none; a subclass returns true
     * to make those signals carry the extra string.
     */
    protected boolean useToken() {
        return false;
    }

    protected abstract void subscribeModels();

    public boolean hasRegisterModule(int model, String method) {
        return getRegisterModuleClass(model, method) != null;
    }

    public Class<?> getRegisterModuleClass(int model, String method) {
        HashMap<String, Class<?>> map = mMethodClassMap.get(model);
        // Returns null when either the model or the method is unknown.
        return map == null ? null : map.get(method);
    }

    protected <T> void registerRemoteModule(String method, Class<T> clazz) {
        registerModule(ModuleHelper.Model_Remote, method, clazz);
    }

    protected <T> void registerOptionModule(String method, Class<T> clazz) {
        registerModule(ModuleHelper.Model_Option, method, clazz);
    }

    protected <T> void registerModule(int model, String method, Class<T> clazz) {
        HashMap<String, Class<?>> map = mMethodClassMap.get(model);
        if (map == null) {
            map = new HashMap<>(16);
            mMethodClassMap.put(model, map);
        }
        // A later registration for the same model and method replaces the earlier class.
        map.put(method, clazz);
    }

    public void sendOption(String json) {
        sendJson(ModuleHelper.Model_Option, json, null);
    }

    public void sendRemote(Object o) {
        send(ModuleHelper.Model_Remote, o, null);
    }

    public void sendOption(Object o) {
        send(ModuleHelper.Model_Option, o, null);
    }

    public void sendOption(String json, String toId) {
        sendJson(ModuleHelper.Model_Option, json, toId);
    }

    private void sendJson(int model, String json, String toId) {
        String[] sendIds = null;
        // A null toId passes null recipients; otherwise the recipients are a one-element array.
        if (toId != null) {
            sendIds = new String[]{toId};
        }
        // With no NetManagement set, the message is dropped without logging.
        if (getManagement() != null) {
            LogUtils.i("3d-send modelId:" + model + " json:" + json);
            getManagement().send(model, json, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, sendIds);
        }
    }

    public void sendOption(Object o, String toId) {
        send(ModuleHelper.Model_Option, o, toId);
    }

    public void send(int model, Object o, String toId) {
        String[] sendIds = null;
        if (toId != null) {
            sendIds = new String[]{toId};
        }
        if (getManagement() != null) {
            // Gson turns a null o into the text null, which is then sent.
            String json = mGson.toJson(o);
            LogUtils.i("3d-send modelId:" + model + " json:" + json);
            getManagement().send(model, json, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, sendIds);
        }
    }
}
