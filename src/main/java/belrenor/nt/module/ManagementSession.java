/*
 * Builds a network session that owns one connection channel, a set of modules and a set of session
 * plugins, and routes traffic between them. The constructor instantiates the module and plugin
 * classes the SDK lists, attaches each module to this session and stores it by class. Incoming
 * packets arrive through the channel callback, pass the SDK's receive interceptors and go to the
 * inherited per-model dispatch. Outgoing packets pass the send interceptors before reaching the
 * channel. The channel is created lazily by connectToServer, plugins hear of a connection only
 * after doLoginSuccess, and one shared flag keeps plugin connect and disconnect notices paired.
 */
package belrenor.nt.module;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mw.android.utils.LogUtils;

import belrenor.mrpc.foundation.bridge.ConnectionChannel;
import belrenor.mrpc.foundation.core.ConnectionCallback;
import belrenor.mrpc.foundation.core.IConnectionChannel;
import belrenor.nt.AbsSessionPlugin;
import belrenor.nt.CastBoxSdk;
import belrenor.nt.module.ModuleHelper.IByteModule;
import belrenor.nt.module.ModuleHelper.IJsonModule;
import belrenor.nt.module.ModuleHelper.IModule;
import belrenor.nt.module.ModuleHelper.NetManagement;

public class ManagementSession extends NetManagement implements ConnectionCallback {

    /**
     * Supplies module and plugin classes, interceptors and the JSON adapter; it is null-checked
     * before the interceptor calls but used directly in fromJson and toJson.
     */
    private final CastBoxSdk mCastBoxSdk;

    private final List<AbsSessionPlugin> mPlugins = new ArrayList<>();
    /**
     * Modules are keyed by their exact runtime class, so a second module of the same class
     * replaces the first here.
     */
    private final HashMap<Class<? extends IModule>, IModule> mModuleMap = new HashMap<>();

    /**
     * Created on the first connectToServer and set to null by release, so every use checks it for
     * null.
     */
    private IConnectionChannel mConnectionChannel;

    /**
     * Set when plugins get a connect notice and cleared when they get the matching disconnect
     * notice; changes happen under mPluginLock, and isConnected reads it.
     */
    private boolean mPluginInited = false;
    private final Object mPluginLock = new Object();

    private final Map<String, Object> mInternalCache;

    public ManagementSession(CastBoxSdk castBoxSdk, Map<String, Object> cache) {
        LogUtils.i("mrpc", "(NetworkService service)");
        mCastBoxSdk = castBoxSdk;
        mInternalCache = cache;

        // Modules are registered before plugins are built, so a plugin constructor can already
        // find them through findModule.
        registerAllModule(castBoxSdk.getModuleClasses());
        registerAllPlugin(castBoxSdk.getSessionPlugins());
    }

    public interface Interceptor {
        boolean onReceiveBefore(int modelId, ByteBuffer buffer, String senderToke);

        boolean onSend(int modelId, byte[] data);
    }

    public void registerAllPlugin(List<Class<? extends AbsSessionPlugin>> pluginClasses) {
        if (pluginClasses != null) {
            // The old plugins are dropped only when a new list is given; a null argument keeps the
            // current ones.
            mPlugins.clear();
            for (Class<? extends AbsSessionPlugin> pluginClass : pluginClasses) {
                try {
                    // Each plugin class must declare a constructor taking a ManagementSession; a
                    // class without one, or whose constructor throws, is logged and skipped while
                    // the rest still load.
                    AbsSessionPlugin absSessionPlugin = pluginClass.getDeclaredConstructor(ManagementSession.class).newInstance(this);
                    mPlugins.add(absSessionPlugin);
                } catch (Exception e) {
                    LogUtils.e("mrpc", "registerAllPlugin", e);
                }
            }
        }
    }


    public void registerAllModule(List<Class<? extends IModule>> modelClasses) {
        if (modelClasses != null) {
            // Resets the inherited callback list and routing tables; mModuleMap is only
            // overwritten class by class.
            clearAllModule();
            for (Class<? extends IModule> modelClass : modelClasses) {
                try {
                    IModule module = modelClass.getDeclaredConstructor().newInstance();
                    LogUtils.d("mrpc", "registerAllModule module=" + module);
                    registerModule(module);
                } catch (Exception e) {
                    LogUtils.e("mrpc", "registerAllModule", e);
                }
            }
        }
    }

    public void registerModule(IModule module) {
        if (module == null) {
            return;
        }
        // The session is attached before subscribeModels runs, so the module already holds it
        // while subscribing; a module implementing both interfaces subscribes once per interface.
        module.setNetManagement(this);
        if (module instanceof IJsonModule) {
            ((IJsonModule) module).subscribeModels();
        }
        if (module instanceof IByteModule) {
            ((IByteModule) module).subscribeModels();
        }

        addNetCallback(module);
        mModuleMap.put(module.getClass(), module);
    }


    //按类精确查找，无法返回子类
    public <M extends IModule> M findModule(Class<M> clazz) {
        // Exact-class lookup: asking for an interface or superclass returns null even when a
        // matching module exists.
        IModule module = mModuleMap.get(clazz);
        return (M) module;
    }

    //比findModule 慢，性能较低，但可以替代，子类impl可返回
    public <M extends IModule> M findModuleImpl(Class<M> clazz) {
        // Linear scan; with several matches, which one is returned depends on HashMap iteration
        // order.
        Collection<IModule> modules = mModuleMap.values();
        for (IModule module : modules) {
            if (clazz.isAssignableFrom(module.getClass())) {
                return (M) module;
            }
        }
        return null;
    }

    @Override
    public void onNetStartSucceed(String info) {
        LogUtils.d("mrpc", "############### onNetStartSucceed ############### " + info);
        connectSucceedNetCallback();
    }

    @Override
    public void onNetStartFailed() {
        connectFailedNetCallback();
    }

    @Override
    public void onNetDisconnect() {
        LogUtils.d("mrpc", "############### onNetDisconnect ############### ");
        disconnectNetCallback();
    }

    /**
     * 以下是主动上报数据.
     */
    @Override
    public void onReceiveData(int modelid, ByteBuffer byteBuffer, String senderToken) {
        // Remote and option packets are rewound to position 0 before interceptors and dispatch
        // read them.
        if (modelid == ModuleHelper.MODEL_REMOTE || modelid == ModuleHelper.MODEL_OPTION) {
            byteBuffer.rewind();
        }
        //拦截判断
        if ((mCastBoxSdk != null) && mCastBoxSdk.doReceiveInterceptors(modelid, byteBuffer, senderToken)) {
            return;
        }
        dispatchModel(modelid, byteBuffer, senderToken);
    }

    public void disconnect() {
        // Plugins are told first; if the channel then reports onNetDisconnect, disconnectedPlugins
        // finds the flag cleared and does nothing, so plugins hear it once.
        disconnectedPlugins();
        if (mConnectionChannel != null) {
            mConnectionChannel.disconnect();
        }
    }

    public void release() {
        // The channel's callback is cleared so it stops calling into this session, and a later
        // connectToServer builds a fresh channel.
        if (mConnectionChannel != null) {
            mConnectionChannel.release();
            mConnectionChannel.setCallback(null);
            mConnectionChannel = null;
            LogUtils.d("mrpc", "ConnectionChannel released");
        }
        // Modules and plugins stay registered; only their contents are cleared or released.
        for (IModule module : mModuleMap.values()) {
            module.clearAll();
        }

        for (AbsSessionPlugin plugin : mPlugins) {
            plugin.release();
        }
    }

    @Override
    public boolean send(int modelid, byte[] destPack, int packLength, int netModel, int sendLevel, String[] tokens) {

        // The whole packet is decoded to a String only for this log, and only when
        // LogUtils.isLogger(1) holds.
        if (LogUtils.isLogger(1)) {
            String jsonInfo = new String(destPack);
            // MODEL_SENDER_DATA, heartbeat packets and 22-byte packets
            // are left out of the debug log.
            if (packLength != 22 && !jsonInfo.contains("Heart") && ModuleHelper.MODEL_SENDER_DATA != modelid) {
                LogUtils.d("mrpc", "[" + Thread.currentThread().getName() + "] >>>>>>> sendData modelId=" + modelid + " data=" + jsonInfo + " length：" + packLength);
            }
        }
        //拦截判断
        if (mCastBoxSdk != null && mCastBoxSdk.doSendInterceptors(modelid, destPack)) {
            LogUtils.d("mrpc", ">>>>>>> sendData 被拦截 =" + modelid);
            return false;
        }
        // Only model id, data, tokens and send level reach the channel; with no channel nothing is
        // sent, yet true is still returned.
        if (mConnectionChannel != null) {
            mConnectionChannel.sendPacket(modelid, destPack, tokens, sendLevel);
        }
        return true;
    }


    @Override
    protected <T> T fromJson(String pack, Type clazz) {
        return (T) getCastBoxSdk().getJsonAdapter().fromJson(pack, clazz);
    }

    @Override
    protected String toJson(Object data) {
        // Null data becomes an empty string instead of being passed to the adapter.
        if (data == null) {
            return "";
        }
        return getCastBoxSdk().getJsonAdapter().toJson(data);
    }


    @Override
    public void doLoginSuccess() {
        // Plugins hear of the connection only after login, not when the channel itself connects.
        connectedPlugins();
    }

    @Override
    public boolean doStopConnect() {
        if (mConnectionChannel != null) {
            return mConnectionChannel.stop();
        }
        return false;
    }

    @Override
    public boolean connectToServer(String server, int nPort, String token, long timeout) {
        // The channel is built once and reused for later connects until release clears it.
        if (mConnectionChannel == null) {
            mConnectionChannel = new ConnectionChannel();
            mConnectionChannel.setCallback(this);
            LogUtils.d("mrpc", "ConnectionChannel created");
        }
        return mConnectionChannel.connect(server, nPort, token, timeout);
    }

    @Override
    public boolean connectToServer(String server, int nPort, String token) {
        return connectToServer(server, nPort, token, 5000);
    }

    public boolean disconnectChannel() {
        if (mConnectionChannel != null) {
            return mConnectionChannel.disconnect();
        }
        return false;
    }

    @Override
    public void disconnectNetCallback() {
        // Modules are notified first, then plugins.
        super.disconnectNetCallback();
        disconnectedPlugins();
    }

    private void connectedPlugins() {
        // The flag is tested and set under the lock while plugins are notified outside it, so
        // among concurrent callers only the first notifies.
        synchronized (mPluginLock) {
            if (mPluginInited) {
                return;
            }
            mPluginInited = true;
        }
        // If the channel is not a ConnectionChannel, the flag is still set but no plugin is
        // notified.
        if (mConnectionChannel instanceof ConnectionChannel) {
            long l = ((ConnectionChannel) mConnectionChannel).getNetInterface();
            for (AbsSessionPlugin plugin : mPlugins) {
                plugin.connected(getLocalIp(), l);
            }
        }
    }

    private void disconnectedPlugins() {
        // Mirror of connectedPlugins: only the first call after a connect notice reaches the
        // plugins.
        synchronized (mPluginLock) {
            if (!mPluginInited) {
                return;
            }
            mPluginInited = false;
        }
        for (AbsSessionPlugin plugin : mPlugins) {
            plugin.disconnected();
        }
    }

    public String getLocalIp() {
        if (mConnectionChannel != null) {
            return mConnectionChannel.getLocalIp();
        }
        // Empty string, not null, when there is no channel.
        return "";
    }

    public String getServerIp() {
        if (mConnectionChannel != null) {
            return mConnectionChannel.getServerIp();
        }
        return "";
    }

    public long getNetInterface() {
        // Returns 0 when there is no channel or when it is some other IConnectionChannel.
        if (mConnectionChannel != null && mConnectionChannel instanceof ConnectionChannel) {
            return ((ConnectionChannel) mConnectionChannel).getNetInterface();
        }
        return 0;
    }

    public boolean isConnected() {
        // True while the plugin flag is set and a channel exists; doLoginSuccess sets the flag,
        // and disconnect or disconnectNetCallback clears it.
        return mPluginInited && mConnectionChannel != null;
    }

    public CastBoxSdk getCastBoxSdk() {
        return mCastBoxSdk;
    }

    public <T extends AbsSessionPlugin> T findPlugin(Class<T> pluginClass) {
        for (AbsSessionPlugin plugin : mPlugins) {
            // Exact class match; the first plugin of that class in registration order is returned.
            if (plugin.getClass() == pluginClass) {
                return (T) plugin;
            }
        }
        return null;
    }

    public void putInternalCache(String key, Object value) {
        // A null key or value is ignored silently, so storing null cannot remove an entry.
        if (key != null && mInternalCache != null && value != null) {
            mInternalCache.put(key, value);
        }
    }

    public Object getInternalCache(String key) {
        // Returns null both for a missing key and when no cache map was given.
        if (key != null && mInternalCache != null) {
            return mInternalCache.get(key);
        }
        return null;
    }
}
