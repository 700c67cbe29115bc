/*
 * Defines the module contract and the routing core that joins modules to a network channel. For
 * each model id, NetManagement keeps a ModuleMate table that maps a method key to the data types
 * and module classes registered for it, and it also keeps one instance per module class. The model
 * id of an incoming packet selects the table. String keys mean the body is JSON routed by its
 * MethodName field, and Integer keys mean the body starts with a little-endian command int.
 * Layered send overloads turn outgoing data into JSON or bytes and fill in a default level and
 * transport before calling the byte-level send that a subclass overrides.
 */
package belrenor.nt.module;

import android.util.Pair;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mw.android.utils.ConvertUtils;
import mw.android.utils.LogUtils;

import belrenor.nt.Protocol;

public final class ModuleHelper {

    /**
     * Model ids are the first dispatch key; ManagementSession also checks several of them to
     * decide on rewinding or log filtering.
     */
    public static final int MODEL_NET = 1;
    public static final int MODEL_LOGIN = 65537;
    public static final int MODEL_SHOW = 65538;
    public static final int MODEL_REMOTE = 65540;
    public static final int MODEL_OPTION = 65541;
    public static final int MODEL_ANNOTATION = 65542;
    public static final int MODEL_ONLINE_CLASSROOM = 65543;
    public static final int MODEL_EXTEND_DISPALY = 65544;
    public static final int MODEL_STREAM = 65545;
    public static final int MODEL_SENDER_LOGIN = 131073;
    public static final int MODEL_SENDER_DATA = 131074;
    public static final int MODEL_HDKT = 65552;
    public static final int MODEL_CAMPUS_LIVE = 65553;
    public static final int MODEL_RECORD_LOGIN = 65556;
    public static final int MODEL_DIRECTOR_ASSISTANT = 65568;

    public static final String MODULE_KEY_METHOD_NAME = "MethodName";

    /**
     * A module registered under this method key receives every JSON message of its model, whatever
     * its MethodName.
     */
    public static final String REGISTER_MODEL_ALL_KEY = "*";

    /**
     * Send priorities; the overloads without a level default to SEND_LEVEL_HIGH.
     */
    public static final int SEND_LEVEL_LOW = 0;
    public static final int SEND_LEVEL_NORMAL = 1;
    public static final int SEND_LEVEL_HIGH = 2;

    /**
     * Values for the transport argument; each convenience overload here passes NET_SEND_MODEL_TCP.
     */
    public static final int NET_SEND_MODEL_TCP = 0;
    public static final int NET_SEND_MODEL_UDP = 1;

    public interface ISender {
        void send(int modelId, int level, Object data);
    }

    public static abstract class NetManagement {
        /**
         * Modules implementing INetCallback, notified in registration order.
         */
        private final List<INetCallback> mNetCallbacks = new ArrayList<>();
        /**
         * Routing tables keyed by model id.
         */
        private final HashMap<Integer, ModuleMate> mModuleMates = new HashMap<>();
        /**
         * One instance per module class; the routing tables store only classes and resolve them
         * here at dispatch time.
         */
        private final HashMap<Class<? extends IModule>, IModule> mModuleClassMap = new HashMap<>();

        public void registerModule(int modelId, int cmd, IModule module) {
            // Byte-command registration: cmd is boxed to an Integer key, which makes dispatchModel
            // treat this model as binary, and handlers are registered for the raw ByteBuffer type.
            registerModule(modelId, cmd, ByteBuffer.class, module);
        }

        public void registerModule(int modelId, Object methodName, Class<?> dataType, IModule module) {
            ModuleMate moduleMate = mModuleMates.get(modelId);
            if (moduleMate == null) {
                moduleMate = new ModuleMate();
                mModuleMates.put(modelId, moduleMate);
            }
            // The first instance of a class is kept, so registering another instance of the same
            // class still routes to the first one.
            if (!mModuleClassMap.containsKey(module.getClass())) {
                mModuleClassMap.put(module.getClass(), module);
            }
            moduleMate.registerModule(methodName, dataType, module.getClass());
        }

        protected abstract <T> T fromJson(String strJson, Type typeOfT);

        protected abstract String toJson(Object model);


        public <M extends IModule> M getModule(Class<M> moduleClass) {
            IModule module = mModuleClassMap.get(moduleClass);
            return (M) module;
        }

        /**
         * Packets for model ids with no table are logged and dropped.
         */
        public void dispatchModel(int modelId, ByteBuffer byteBuffer, String senderToken) {
            ModuleMate moduleMate = mModuleMates.get(modelId);

            LogUtils.d("mrpc", "<<<<<<<< onReceive dispatchModel modelId:" + ConvertUtils.int2HexString(modelId));

            if (moduleMate != null) {
                // The table's key type picks the decoder; a model holding both String and Integer
                // keys is decoded by whichever key HashMap iteration yields first.
                Class<?> type = moduleMate.getModuleType();
                HashMap<Object, List<Pair<Class<?>, Class<? extends IModule>>>> modules = moduleMate.getModules();
                if (modules != null) {
                    try {
                        if (type == String.class) {
                            handelJsonModel(byteBuffer, senderToken, modules);
                        } else if (type == Integer.class) {
                            handelByteModel(byteBuffer, senderToken, modules);
                        }
                    } catch (Exception e) {
                        LogUtils.w("mrpc", "onReceive", e);
                    }
                }
            }
        }

        private void handelJsonModel(ByteBuffer byteBuffer, String senderToken, HashMap<Object, List<Pair<Class<?>, Class<? extends IModule>>>> modules) throws Exception {
            // The body is decoded from UTF-8 once and reused for every handler.
            String strModelJson = ConvertUtils.getUtf8Str(byteBuffer);
            // 已解析的数据对象，类型相同的模块复用
            Object external = null;

            Protocol.tagRequestType dataType = null;
            try {
                // Parses the request header only to read MethodName; when parsing fails or yields
                // null, the packet is dropped.
                dataType = fromJson(strModelJson, Protocol.tagRequestType.class);
            } catch (Exception e) {
                LogUtils.w("mrpc", "onReceive ->Protocol.tagRequestType ", e);
            }

            if (dataType == null) {
                LogUtils.v("mrpc", "onReceive-Json  dataType == null");
                return;
            }
            // Messages whose method name contains "Thumbnail" are logged by length only when
            // LogUtils.isLogger(0) holds; all others are logged in full.
            if (LogUtils.isLogger(0) && dataType.MethodName != null && dataType.MethodName.contains("Thumbnail")) {
                LogUtils.v("mrpc", "<<<<<<<< onReceive-Json Thumbnail:" + strModelJson.length() + " senderToken:" + senderToken + " thread:" + Thread.currentThread().getName());
            } else {
                LogUtils.v("mrpc", "<<<<<<<< onReceive-Json " + strModelJson + " senderToken:" + senderToken + " thread:" + Thread.currentThread().getName());
            }
            // 先收集注册了全部方法的模块，再收集按方法名注册的模块
            List<Pair<Class<?>, Class<? extends IModule>>> invokes = new ArrayList<>();
            // Catch-all handlers run before method-specific ones, so a module registered under
            // both runs twice.
            List<Pair<Class<?>, Class<? extends IModule>>> allInvokes = modules.get(REGISTER_MODEL_ALL_KEY);
            if (allInvokes != null) {
                invokes.addAll(allInvokes);
            }
            List<Pair<Class<?>, Class<? extends IModule>>> methodInvokes = modules.get(dataType.MethodName);
            if (methodInvokes != null) {
                invokes.addAll(methodInvokes);
            }
            for (Pair<Class<?>, Class<? extends IModule>> s : invokes) {
                // Registrations with a null data type or module class are skipped.
                if (s.first == null || s.second == null) {
                    continue;
                }
                LogUtils.v("mrpc", "handelJsonModel: " + s.second.getSimpleName());
                IModule module = getModule(s.second);
                // Handlers whose class has no instance, that are disabled, or that are not JSON
                // modules are skipped without error.
                if (!(module instanceof IJsonModule) || !module.isEnabled()) {
                    continue;
                }
                // A String data type receives the raw JSON text, unparsed.
                if (s.first == String.class) {
                    ((IJsonModule) module).invoke(strModelJson, senderToken);
                    continue;
                }
                // A handler registered for the header type reuses the header object already
                // parsed.
                if (s.first == dataType.getClass()) {
                    ((IJsonModule) module).invoke(dataType, senderToken);
                    continue;
                }
                // Only the most recently parsed object is cached. For handlers wanting Foo, Foo,
                // Bar, Foo, the body is parsed three times: once for the first two, once for Bar
                // and again for the last. Handlers that share a parse also share the same
                // instance.
                if (external != null && s.first == external.getClass()) {
                    ((IJsonModule) module).invoke(external, senderToken);
                    continue;
                }
                // Cleared first so a failed parse leaves no stale object for the next handler.
                external = null;
                try {
                    external = fromJson(strModelJson, (Type) s.first);
                } catch (Exception e) {
                    LogUtils.w("mrpc", "onReceive", e);
                }
                // A failed or null parse skips only this handler.
                if (external == null) {
                    continue;
                }
                ((IJsonModule) module).invoke(external, senderToken);
            }
        }

        private void handelByteModel(ByteBuffer byteBuffer, String senderToken, HashMap<Object, List<Pair<Class<?>, Class<? extends IModule>>>> modules) throws Exception {
            // Reads the 4-byte command from the buffer's current position, so handlers receive the
            // buffer positioned just past it.
            int cmd = fromModuleByte(byteBuffer);
            List<Pair<Class<?>, Class<? extends IModule>>> invokes = modules.get(cmd);
            if (invokes != null) {
                // All handlers share one buffer, so any relative read a handler makes moves the
                // position the next handler sees.
                for (Pair<Class<?>, Class<? extends IModule>> s : invokes) {
                    if (s.first != null && s.second != null) {
                        IModule module = getModule(s.second);
                        if (module instanceof IByteModule) {
                            if (module.isEnabled()) {
                                ((IByteModule) module).invoke(cmd, byteBuffer, senderToken);
                            }
                        }
                    }
                }
            }
        }

        public void clearAllModule() {
            // Drops callbacks, routing tables and instances together; modules must register again
            // to receive anything.
            mNetCallbacks.clear();
            mModuleMates.clear();
            mModuleClassMap.clear();
        }

        public void addNetCallback(IModule module) {
            if (!(module instanceof INetCallback)) {
                return;
            }
            mNetCallbacks.add((INetCallback) module);
        }

        public void connectSucceedNetCallback() {
            for (INetCallback callback : mNetCallbacks) {
                // Null entries and disabled modules are skipped; a callback that is not an IModule
                // is notified regardless.
                if (callback == null || callback instanceof IModule && !((IModule) callback).isEnabled()) {
                    continue;
                }
                callback.onNetStartSucceed();
            }
        }

        public void connectFailedNetCallback() {
            for (INetCallback callback : mNetCallbacks) {
                if (callback == null || callback instanceof IModule && !((IModule) callback).isEnabled()) {
                    continue;
                }
                // Same filtering as connectSucceedNetCallback.
                callback.onNetStartFailed();
            }
        }

        public void disconnectNetCallback() {
            for (INetCallback callback : mNetCallbacks) {
                if (callback == null || callback instanceof IModule && !((IModule) callback).isEnabled()) {
                    continue;
                }
                callback.onNetDisconnect();
            }
        }

        public abstract boolean connectToServer(String server, int nTcpPort, String token);

        public abstract boolean connectToServer(String server, int nTcpPort, String token, long timeout);

        public boolean send(int model, String code, int key, int level, String[] hostTokens) {
            // Converts the text to bytes, sends its full length and returns whatever the byte
            // overload returns.
            byte[] strBytes = ConvertUtils.stringToBytes(code);
            return send(model, strBytes, strBytes.length, key, level, hostTokens);
        }

        public boolean send(int model, byte[] destPack, int packLength, int key, int level, String[] hostTokens) {
            // The base implementation sends nothing and reports false; ManagementSession overrides
            // it to reach the channel.
            return false;
        }

        public boolean sendExceptTokens(int model, String code, int key, int level, String[] hostTokens) {
            byte[] strBytes = ConvertUtils.stringToBytes(code);
            // This returns whatever the byte overload returns.
            return sendExceptTokens(model, strBytes, strBytes.length, key, level, hostTokens);
        }

        public boolean sendExceptTokens(int model, byte[] destPack, int packLength, int key, int level, String[] exceptTokens) {
            // The base implementation sends nothing and reports false.
            return false;
        }

        public void send(int model, int level, Object data, String token) {
            // The object is serialized with the subclass's toJson before the text overload sends
            // it.
            send(model, level, toJson(data), token);
        }


        public void send(int model, Object data, String token) {
            send(model, SEND_LEVEL_HIGH, data, token);
        }

        public void send(int model, String message, String token) {
            send(model, SEND_LEVEL_HIGH, message, token);
        }

        public void send(int model, int level, String message, String token) {
            // A null token becomes a null token array rather than an array holding null.
            send(model, message, NET_SEND_MODEL_TCP, level, token != null ? new String[]{token} : null);
        }

        public void sendNormal(int model, Object data) {
            send(model, SEND_LEVEL_NORMAL, data, null);
        }

        public void sendLow(int model, Object data) {
            send(model, SEND_LEVEL_LOW, data, null);
        }

        public void sendLow(int model, byte[] packInfo) {
            // The array length is used as the packet length, so a null array throws here.
            send(model, packInfo, packInfo.length, NET_SEND_MODEL_TCP, SEND_LEVEL_LOW, null);
        }

        public void sendNormal(int model, byte[] packInfo) {
            send(model, packInfo, packInfo.length, NET_SEND_MODEL_TCP, SEND_LEVEL_NORMAL, null);
        }

        protected void send(int model, byte[] packInfo) {
            // Raw bytes sent at high priority over TCP with no token array.
            send(model, packInfo, packInfo.length, NET_SEND_MODEL_TCP, SEND_LEVEL_HIGH, null);
        }

        public abstract void doLoginSuccess();

        public abstract boolean doStopConnect();

        protected int fromModuleByte(ByteBuffer byteBuffer) {
            // Switches the buffer itself to little-endian, so handlers' later reads use that order
            // too; for example, bytes 01 00 00 00 give command 1.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            return byteBuffer.getInt();
        }
    }

    public interface INetCallback {
        void onNetStartSucceed();

        void onNetStartFailed();

        void onNetDisconnect();
    }

    /**
     * JSON handlers; the object passed to invoke has the type the module registered for that
     * method key.
     */
    public interface IJsonModule extends IModule {
        void subscribeModels();

        void invoke(Object dataEnity, String senderToke);
    }

    /**
     * Byte handlers; this interface does not extend IModule, so a module must implement both
     * before registerModule and byte dispatch can reach it.
     */
    public interface IByteModule {
        void subscribeModels();

        void invoke(int model, ByteBuffer originBuffer, String senderToke);
    }

    /**
     * Base module contract; isEnabled gates both packet dispatch and connection notices.
     */
    public interface IModule {
        void clearAll();

        void removeOwner(Object owner);

        void setNetManagement(NetManagement netManagement);

        boolean isEnabled();

        void enable();

        void disable();
    }

    /**
     * Routing table for one model id, mapping each method key to an ordered list of (data type,
     * module class) pairs.
     */
    public static class ModuleMate {
        /**
         * Keys are either method-name Strings or boxed command Integers; getModuleType relies on
         * all of them having one type.
         */
        private final HashMap<Object, List<Pair<Class<?>, Class<? extends IModule>>>> mModules = new HashMap<>(16);

        public void registerModule(Object methodName, Class<?> dataType, Class<? extends IModule> module) {
            List<Pair<Class<?>, Class<? extends IModule>>> tClasss = mModules.get(methodName);
            if (tClasss == null) {
                tClasss = new ArrayList<>();
                mModules.put(methodName, tClasss);
            }
            for (Pair<Class<?>, Class<? extends IModule>> ts : tClasss) {
                // The same type and class pair under one key is stored once; the same class with a
                // different type adds a second entry.
                if (dataType == ts.first && module == ts.second) {
                    return;
                }
            }
            tClasss.add(Pair.create(dataType, module));
            // dataType must be non-null here, because its name is logged.
            LogUtils.d("mrpc", "<<<<<<<< registerModule:" + methodName + " class:" + dataType.getSimpleName() + " " + module.getSimpleName());
        }

        public boolean hasRegisterModule(Object methodName, Class<?> dataType, Class<? extends IModule> module) {
            List<Pair<Class<?>, Class<? extends IModule>>> tClasss = mModules.get(methodName);
            if (tClasss == null) {
                return false;
            }
            for (Pair<Class<?>, Class<? extends IModule>> ts : tClasss) {
                if (dataType == ts.first && module == ts.second) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasModule(Object methodName) {
            return mModules.containsKey(methodName);
        }


        public Class<?> getModuleType() {
            // Returns the class of the first key in HashMap order, or null when nothing is
            // registered.
            for (Object s : mModules.keySet()) {
                return s.getClass();
            }
            return null;
        }

        public List<Pair<Class<?>, Class<? extends IModule>>> findModules(Object name) {
            return mModules.get(name);
        }

        public int size() {
            return mModules.size();
        }

        public HashMap<Object, List<Pair<Class<?>, Class<? extends IModule>>>> getModules() {
            // Returns the live map, not a copy, so changes made through it alter routing.
            return mModules;
        }
    }
}
