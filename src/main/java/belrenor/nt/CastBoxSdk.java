/*
 * Holds process-wide SDK configuration in a lazily created singleton: a JSON adapter, module
 * instances and classes, send and receive interceptors, session plugin classes and heartbeat
 * settings. config copies a Builder into the singleton, appends the discovery and session modules
 * and validates the result. initialized records the app package name and marks the SDK usable;
 * destroy clears module state and clears that mark. Most getters run checkInit, so they throw
 * until config has supplied a JSON adapter. Modules are looked up by type in list order, and
 * interceptors are consulted in order until one claims a command.
 */
package belrenor.nt;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mw.android.utils.ConvertUtils;
import mw.android.utils.LogUtils;

import belrenor.core.common.IJsonAdapter;
import belrenor.core.observer.CastLiveDataImpl;
import belrenor.model.DiscoveryModule;
import belrenor.model.SessionModule;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;

public final class CastBoxSdk {
    public static final int DEFAULT_HEART_DELAY = 5000;
    public static final int DEFAULT_MAX_HEART_COUNT = 6;
    public boolean debug = false;
    private int heartDelay = DEFAULT_HEART_DELAY;
    private int maxHeartCount = DEFAULT_MAX_HEART_COUNT;
    private boolean controllerMode;
    private IJsonAdapter mJsonAdapter;
    private List<ModuleHelper.IModule> mModules = new ArrayList<>();
    private List<Class<? extends ModuleHelper.IModule>> mModuleClasses = new ArrayList<>();
    /**
     * Mutable list taken from the builder. Callers see it only through the read-only view below,
     * which stays null when no interceptor was added.
     */
    private List<ManagementSession.Interceptor> mInterceptors;
    private List<ManagementSession.Interceptor> mImmutableInterceptors;
    private List<Class<? extends AbsSessionPlugin>> mSessionPlugins;
    private String appPackageName;
    /**
     * volatile so that a flag written on one thread is visible to readers on other threads.
     */
    private volatile boolean config = false;
    private volatile boolean initialized = false;
    private final CastLiveDataImpl<Boolean> mWifiStatusLiveData = new CastLiveDataImpl<>();

    public static CastBoxSdk get() {
        return Holder.HOLDER;
    }

    public void config(Builder builder) {
        // Configuring always switches to controller mode; setControllerMode can change it
        // afterwards.
        controllerMode = true;
        heartDelay = builder.heartDelay;
        maxHeartCount = builder.maxHeartCount;
        mJsonAdapter = builder.jsonAdapter;
        mModules = builder.modules;
        mModuleClasses = builder.moduleClasses;
        mInterceptors = builder.interceptors;
        mSessionPlugins = builder.plugins;
        if (mInterceptors != null) {
            mImmutableInterceptors = Collections.unmodifiableList(mInterceptors);
        }
        // A builder with no module instances leaves this null, so an empty list is created before
        // the built-in modules are added.
        if (mModules == null) {
            mModules = new ArrayList<>();
        }
        // The built-in modules go after the caller's, so lookups find a caller's module first. For
        // example, a registered subclass of DiscoveryModule is returned by
        // getModule(DiscoveryModule.class) ahead of the built-in one.
        mModules.add(new DiscoveryModule(this));
        mModules.add(new SessionModule(this));

        LogUtils.d("mrpc", "============= cast-box-sdk-init =============");
        // The flag is set before validation, so it reads true even if checkInit then throws for a
        // missing JSON adapter.
        config = true;

        checkInit();
    }

    public void initialized(Context context) {
        if (context != null) {
            appPackageName = context.getApplicationContext().getPackageName();
        }
        // Validation comes first, so the flag stays false when config has not supplied a JSON
        // adapter.
        checkInit();
        initialized = true;
    }

    public List<belrenor.nt.module.ModuleHelper.IModule> getModules() {
        checkInit();
        return mModules;
    }

    public List<Class<? extends belrenor.nt.module.ModuleHelper.IModule>> getModuleClasses() {
        checkInit();
        return mModuleClasses;
    }

    public List<Class<? extends AbsSessionPlugin>> getSessionPlugins() {
        checkInit();
        return mSessionPlugins;
    }

    /**
     * Returns the first module in list order whose class is clazz or a subtype of it, or null when
     * none matches.
     */
    public <T extends belrenor.nt.module.ModuleHelper.IModule> T getModule(Class<T> clazz) {
        checkInit();
        for (belrenor.nt.module.ModuleHelper.IModule module : getModules()) {
            if (module.getClass() == clazz || clazz.isAssignableFrom(module.getClass())) {
                return (T) module;
            }
        }
        return null;
    }

    <T extends belrenor.nt.module.ModuleHelper.IModule> T getModuleImpl(Class<T> clazz) {
        checkInit();
        for (belrenor.nt.module.ModuleHelper.IModule module : getModules()) {
            if (clazz.isAssignableFrom(module.getClass())) {
                return (T) module;
            }
        }
        return null;
    }

    private void checkModuleInit() {
        checkInit();
    }

    public int getHeartDelay() {
        return heartDelay;
    }

    public int getMaxHeartCount() {
        return maxHeartCount;
    }

    public void setControllerMode(boolean controllerMode) {
        this.controllerMode = controllerMode;
    }

    public boolean isControllerMode() {
        return controllerMode;
    }

    public boolean isConfig() {
        return config;
    }

    /**
     * Starts discovery on the local address, given as a little-endian IPv4 int (the services'
     * bindIp).
     */
    public void initJni(int ipv4IntLE) {
        // Converts the int back to dotted form. Does nothing when no DiscoveryModule is
        // registered.
        DiscoveryModule module = getModule(DiscoveryModule.class);
        if (module != null) {
            module.startDiscovery(ConvertUtils.ipv4IntLEToStr(ipv4IntLE));
        }
    }

    public void unInitJni() {
        DiscoveryModule module = getModule(DiscoveryModule.class);
        if (module != null) {
            module.stopDiscovery();
        }
    }

    /**
     * The Wi-Fi state the hosting service reports.
     */
    public CastLiveDataImpl<Boolean> getWifiStatusLiveData() {
        return mWifiStatusLiveData;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public IJsonAdapter getJsonAdapter() {
        checkInit();
        return mJsonAdapter;
    }

    public List<ManagementSession.Interceptor> getInterceptors() {
        return mImmutableInterceptors;
    }

    /**
     * Interceptors run in registration order. The first one returning true stops the loop and the
     * method returns true; with no interceptors the result is false.
     */
    public boolean doSendInterceptors(int cmdType, byte[] postData) {
        if (getInterceptors() == null) {
            return false;
        }
        for (ManagementSession.Interceptor element : getInterceptors()) {
            if (element.onSend(cmdType, postData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same first-claim rule as sending, before received data is handled; from is
     * passed through unchanged.
     */
    public boolean doReceiveInterceptors(int cmdType, ByteBuffer buffer, String from) {
        if (getInterceptors() == null) {
            return false;
        }
        for (ManagementSession.Interceptor element : getInterceptors()) {
            if (element.onReceiveBefore(cmdType, buffer, from)) {
                return true;
            }
        }
        return false;
    }

    private void clearAllModule() {
        if (mModules != null) {
            for (ModuleHelper.IModule module : mModules) {
                module.clearAll();
            }
        }
    }

    /**
     * Configuration and the module list are kept, so initialized can be called again afterwards.
     */
    public void destroy() {
        clearAllModule();
        initialized = false;
    }

    public void destroyOwner(Object owner) {
        checkInit();
        for (ModuleHelper.IModule module : getModules()) {
            module.removeOwner(owner);
        }
    }

    /**
     * The module list starts non-null, so before config only the missing adapter triggers the
     * exception.
     */
    private void checkInit() throws RuntimeException {
        if (mJsonAdapter == null) {
            throw new RuntimeException("not found json adapter");
        }
        if (mModules == null) {
            throw new RuntimeException("not found modules");
        }
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public static class Builder {
        private int heartDelay;
        private int maxHeartCount;
        private IJsonAdapter jsonAdapter;
        private List<ModuleHelper.IModule> modules;
        private List<Class<? extends ModuleHelper.IModule>> moduleClasses;
        private List<ManagementSession.Interceptor> interceptors;
        private List<Class<? extends AbsSessionPlugin>> plugins;

        private Builder() {
            heartDelay = DEFAULT_HEART_DELAY;
            maxHeartCount = DEFAULT_MAX_HEART_COUNT;
        }

        public static Builder create() {
            return new Builder();
        }

        private Builder setHeartDelay(int heartDelay) {
            this.heartDelay = heartDelay;
            return this;
        }

        private Builder setMaxHeartCount(int maxHeartCount) {
            this.maxHeartCount = maxHeartCount;
            return this;
        }

        public Builder setJsonAdapter(IJsonAdapter adapter) {
            jsonAdapter = adapter;
            return this;
        }

        /**
         * Null is ignored. The list is created on first add, so a builder with no interceptors
         * leaves it null.
         */
        public Builder addInterceptor(ManagementSession.Interceptor interceptor) {
            if (interceptor == null) {
                return this;
            }
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        public Builder addModule(ModuleHelper.IModule module) {
            if (module == null) {
                return this;
            }
            if (modules == null) {
                modules = new ArrayList<>();
            }
            modules.add(module);
            // A module that also implements Interceptor is registered in both roles, after any
            // interceptors added earlier.
            if (module instanceof ManagementSession.Interceptor) {
                addInterceptor((ManagementSession.Interceptor) module);
            }
            return this;
        }

        /**
         * Only the class is recorded; nothing here instantiates it.
         */
        public <I extends belrenor.nt.module.ModuleHelper.IModule> Builder addModule(Class<I> module) {
            if (module == null) {
                return this;
            }
            if (moduleClasses == null) {
                moduleClasses = new ArrayList<>();
            }
            moduleClasses.add(module);
            return this;
        }

        public <P extends AbsSessionPlugin> Builder addPlugin(Class<P> plugin) {
            if (plugin == null) {
                return this;
            }
            if (plugins == null) {
                plugins = new ArrayList<>();
            }
            plugins.add(plugin);
            return this;
        }
    }

    /**
     * Holder idiom: the instance is created on the first get() under the JVM's
     * class-initialisation lock, so concurrent first calls share one instance.
     */
    private static final class Holder {
        private static final CastBoxSdk HOLDER = new CastBoxSdk();
    }
}
