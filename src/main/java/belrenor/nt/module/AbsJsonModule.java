/*
 * Gives JSON protocol modules a family of send helpers that all end in send(). Each helper fixes a
 * model id (login, remote or option) and a callback level. It then either sends the request at
 * once or returns a live-data proxy keyed by the response class. When an owner is given and the
 * class has no live data yet, the module first registers itself with the management session for
 * that model id. Objects arriving through invoke are posted to the live data matching their
 * runtime class.
 */
package belrenor.nt.module;

import belrenor.core.observer.CastLiveDataProxy;
import belrenor.core.observer.ICastLiveData;

public abstract class AbsJsonModule extends AbsModule
    implements ModuleHelper.IJsonModule {

    @Override
    public void invoke(Object obj, String json) {
        invoke(obj);
    }

    /**
     * Posts obj to the live data for its exact runtime class; AbsModule.postValue logs and drops
     * null objects and objects with no matching live data.
     */
    public void invoke(Object obj) {
        postValue(obj);
    }

    protected <T> void registerModule(int modelId, Object owner, Class<T> dataClass) {
        getManagement().registerModule(modelId, owner, dataClass, this);
    }

    protected void registerLoginModule(Object owner, Class<?> dataClass) {
        registerModule(ModuleHelper.MODEL_LOGIN, owner, dataClass);
    }

    protected void registerRemoteModule(Object owner, Class<?> dataClass) {
        registerModule(ModuleHelper.MODEL_REMOTE, owner, dataClass);
    }

    protected void registerOptionModule(Object owner, Class<?> dataClass) {
        registerModule(ModuleHelper.MODEL_OPTION, owner, dataClass);
    }

    protected <T, C extends ICastLiveData<T>> C sendLogin(Object data, Class<T> dataClass) {
        return sendLiveData(ModuleHelper.MODEL_LOGIN, data, dataClass);
    }

    protected <T, C extends ICastLiveData<T>> C sendRemote(Object data, Class<T> dataClass) {
        return sendLiveData(ModuleHelper.MODEL_REMOTE, data, dataClass);
    }

    /**
     * Same as sendRemote(data, dataClass) at level 2, except that the caller chooses whether the
     * live data checks the main thread.
     */
    protected <T, C extends ICastLiveData<T>> C sendRemote(Object data, Class<T> dataClass, boolean checkMainThread) {
        return sendLiveData(ModuleHelper.MODEL_REMOTE, 2, data, dataClass, null, checkMainThread);
    }

    protected <T, C extends ICastLiveData<T>> C sendRemoteNormal(
        Object data, Class<T> dataClass) {
        // The Normal variants use callback level 1 instead of the default 2.
        return sendLiveData(ModuleHelper.MODEL_REMOTE, 1, data, dataClass, null);
    }

    protected <T, C extends ICastLiveData<T>> C sendRemote(
        Object data, Class<T> dataClass, Object receiver) {
        return sendLiveData(ModuleHelper.MODEL_REMOTE, data, dataClass, receiver);
    }

    protected <T, C extends ICastLiveData<T>> C sendOption(Object data, Class<T> dataClass) {
        return sendLiveData(ModuleHelper.MODEL_OPTION, data, dataClass);
    }

    protected <T, C extends ICastLiveData<T>> C sendOptionNormal(
        Object data, Class<T> dataClass) {
        return sendLiveData(ModuleHelper.MODEL_OPTION, 1, data, dataClass, null);
    }

    protected <T, C extends ICastLiveData<T>> C sendOption(
        Object data, Class<T> dataClass, Object owner) {
        return sendLiveData(ModuleHelper.MODEL_OPTION, data, dataClass, owner);
    }

    /**
     * A null class makes send() pass data straight to the session and return null, so no live data
     * is created.
     */
    protected void sendLogin(Object data) {
        sendLogin(data, null);
    }

    protected void sendRemote(Object data) {
        sendRemote(data, null);
    }

    protected void sendRemoteNormal(Object data) {
        sendRemoteNormal(data, null);
    }

    protected void sendOption(Object data) {
        sendOption(data, null);
    }

    protected void sendOptionNormal(Object data) {
        sendOptionNormal(data, null);
    }

    protected <T, C extends ICastLiveData<T>> C sendLiveData(int modelId,
        Object data, Class<T> dataClass) {
        // Default callback level is 2 and the thread check is on; with no owner, no registration
        // happens.
        return sendLiveData(modelId, 2, data, dataClass, null);
    }

    protected <T, C extends ICastLiveData<T>> C sendLiveData(
        int modelId, Object data, Class<T> dataClass, Object owner) {
        return sendLiveData(modelId, 2, data, dataClass, owner);
    }

    protected <T, C extends ICastLiveData<T>> C sendLiveData(int modelId,
        int callbackLevel, Object data, Class<T> dataClass, Object owner) {
        return sendLiveData(modelId, callbackLevel, data, dataClass, owner, true);
    }

    protected <T, C extends ICastLiveData<T>> C sendLiveData(int modelId,
        int callbackLevel, Object data, Class<T> dataClass, Object owner, boolean checkThread) {
        // Unchecked cast of a CastLiveDataProxy, so C must be a type that proxy satisfies or a
        // ClassCastException is thrown where the result is assigned.
        return (C) send(modelId, callbackLevel, data, dataClass, owner, checkThread);
    }

    protected <T, C extends ICastLiveData<T>> C getLiveData(
        int modelId, Class<T> dataClazz, Object owner) {
        // Registers for modelId only the first time dataClazz is seen with a non-null owner; with
        // a null owner the live data is still created, just unregistered.
        if (owner != null && !hasLiveData(dataClazz)) {
            registerModule(modelId, owner, dataClazz);
        }
        return getLiveData(dataClazz);
    }

    protected <T> CastLiveDataProxy<T> send(int modelId, int callbackLevel,
        Object data, Class<T> dataClass, Object owner, boolean checkThread) {
        // A null class means no response object is tracked; AbsModule.send still skips null
        // requests and disabled modules.
        if (dataClass == null) {
            send(modelId, callbackLevel, data);
            return null;
        } else {
            // Registration must come before the proxy is built, because generateCastLiveDataProxy
            // adds the live data and hasLiveData would then be true, so registering would be
            // skipped.
            if (owner != null && !hasLiveData(dataClass))
                registerModule(modelId, owner, dataClass);

            return generateCastLiveDataProxy(modelId, callbackLevel, data, dataClass, checkThread);
        }
    }

}
