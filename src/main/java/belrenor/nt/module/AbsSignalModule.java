/*
 * Base for JSON protocol modules that deliver results as UISignal objects instead of live data,
 * with one signal per payload class in a map owned by the module. getSignal creates a signal on
 * first use. When it has a model id and a caller, it also registers this module with the
 * management session for that class. invoke later emits incoming objects on the signal matching
 * their runtime class. The send family forwards requests to the session under modelId() or a fixed
 * remote or option id. Subclasses supply modelId() and may override useToken().
 */
package belrenor.nt.module;

import java.util.HashMap;
import java.util.Iterator;

import belrenor.libj.UISignalSlot.UISignal;

/**
 * 用于处理协议信息的抽象类
 */
public abstract class AbsSignalModule implements ModuleHelper.IJsonModule {

    private ModuleHelper.NetManagement mManagement;

    private final HashMap<Class<?>, UISignal> mSignalMap = new HashMap<>();

    private boolean mEnabled = true;

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        mManagement = netManagement;
    }

    public ModuleHelper.NetManagement getManagement() {
        return mManagement;
    }

    protected boolean hasSignal(Class<?> dataClass) {
        return mSignalMap.containsKey(dataClass);
    }

    protected UISignal addSignal(Class<?> dataClass, boolean hasCallerParam) {
        UISignal value = null;
        // A signal made with the caller flag takes two arguments, the payload and a String; its
        // arity is fixed here and decides how postValue emits. Returns null when the class already
        // has a signal.
        if (!hasSignal(dataClass)) {
            if (hasCallerParam) {
                value = new UISignal(dataClass, String.class);
            } else {
                value = new UISignal(dataClass);
            }
            mSignalMap.put(dataClass, value);
        }
        return value;
    }

    protected UISignal findSignal(Class<?> dataClass) {
        return mSignalMap.get(dataClass);
    }

    protected UISignal getSignal(Class<?> argType) {
        // Model id -1 and no caller mean these overloads only create or find the signal and never
        // register the module.
        return getSignal(-1, argType, null, useToken());
    }

    protected UISignal getSignal(Class<?> argType, boolean hasCallerParam) {
        return getSignal(-1, argType, null, hasCallerParam);
    }

    protected UISignal getSignal(Class<?> argType, String caller) {
        return getSignal(modelId(), argType, caller);
    }

    protected UISignal getRemoteSignal(Class<?> argType, String caller) {
        return getSignal(ModuleHelper.MODEL_REMOTE, argType, caller);
    }

    protected UISignal getOptionSignal(Class<?> argType, String caller) {
        return getSignal(ModuleHelper.MODEL_OPTION, argType, caller);
    }

    protected UISignal getSignal(int modelId, Class<?> argType, String caller) {
        return getSignal(modelId, argType, caller, useToken());
    }

    protected UISignal getSignal(int modelId, Class<?> argType,
                                 String caller, boolean hasCallerParam) {
        UISignal signal = addSignal(argType, hasCallerParam);
        // Registers only when this call created the signal, so later calls with another model id
        // or caller do not register again.
        if (signal != null && caller != null && modelId != -1) {
            registerModule(modelId, caller, argType);
        }
        if (signal == null) signal = findSignal(argType);
        return signal;
    }

    protected void postValue(Object request, String caller) {
        if (request == null) {
            return;
        }

        UISignal signal = findSignal(request.getClass());
        if (signal != null) {
            // A two-argument signal gets the caller, a one-argument signal drops it, and a signal
            // with no construct params or another arity gets nothing.
            if (signal.getConstructParams() != null) {
                final int length = signal.getConstructParams().length;
                if (length == 2) {
                    signal.emit(request, caller);
                } else if (length == 1) {
                    signal.emit(request);
                }
            }
        }
    }

    @Override
    public void invoke(Object obj, String json) {
        // The json string is what a two-argument signal receives as its caller.
        postValue(obj, json);
    }

    @Override
    public void removeOwner(Object owner) {
        // A null owner returns at once; null map entries are pruned, and the signals stay mapped
        // with only this owner disconnected.
        if (owner == null) return;
        final Iterator<UISignal> iterator = mSignalMap.values().iterator();
        while (iterator.hasNext()) {
            final UISignal next = iterator.next();
            if (next == null) {
                iterator.remove();
            } else {
                next.disconnectReceiver(owner);
            }
        }
    }

    @Override
    public void clearAll() {
        final Iterator<UISignal> iterator = mSignalMap.values().iterator();
        while (iterator.hasNext()) {
            final UISignal next = iterator.next();
            if (next == null) {
                iterator.remove();
            } else {
                next.disconnectAll();
            }
        }
    }

    /**
     * 用于注册协议类型的方法
     *
     * @param caller     调用者
     * @param returnType 返回类型
     * @param <T>        泛型
     */
    protected <T> void registerModule(Object caller, Class<T> returnType) {
        registerModule(modelId(), caller, returnType);
    }

    protected <T> void registerRemoteModule(Object caller, Class<T> returnType) {
        registerModule(ModuleHelper.MODEL_REMOTE, caller, returnType);
    }

    protected <T> void registerOptionModule(Object caller, Class<T> returnType) {
        registerModule(ModuleHelper.MODEL_OPTION, caller, returnType);
    }

    /**
     * @param modelId    类型ID
     * @param caller     调用者
     * @param returnType 返回类型
     * @param <T>        泛型
     */
    protected <T> void registerModule(int modelId, Object caller, Class<T> returnType) {
        getManagement().registerModule(modelId, caller, returnType, this);
    }

    /**
     * 接收所有信息
     */
    protected void registerModuleAll() {
        // Registers caller "*" with String as the return type under modelId().
        registerModule("*", String.class);
    }

    public void send(String msg) {
        getManagement().send(modelId(), msg, null);
    }

    public void send(Object request) {
        // Only this overload checks isEnabled; the other send methods reach the session even while
        // the module is disabled.
        if (!isEnabled()) return;
        getManagement().send(modelId(), request, null);
    }

    public void sendRemote(Object request) {
        getManagement().send(ModuleHelper.MODEL_REMOTE, request, null);
    }

    public void sendOption(Object request) {
        getManagement().send(ModuleHelper.MODEL_OPTION, request, null);
    }

    public void sendNormal(Object request) {
        getManagement().sendNormal(modelId(), request);
    }

    public void send(String msg, String caller) {
        getManagement().send(modelId(), msg, caller);
    }

    public void send(Object request, String caller) {
        getManagement().send(modelId(), request, caller);
    }

    protected void send(byte[] bytes) {
        // Sends the whole array with its length taken from bytes.length, so a null array throws
        // NullPointerException.
        getManagement().send(modelId(), bytes, bytes.length, 0, 2, null);
    }

    protected boolean useToken() {
        // Default for getSignal overloads that take no caller flag; returning true makes new
        // signals carry a String caller argument.
        return false;
    }

    protected abstract int modelId();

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

}
