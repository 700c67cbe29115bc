package belrenor.host.box;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import belrenor.mrpc.foundation.bridge.Announcer;
import belrenor.mrpc.foundation.bridge.EmbeddedServer;
import belrenor.mrpc.foundation.core.EmbeddedServerCallback;
import belrenor.mrpc.foundation.core.NetworkAddress;

/**
 * Stand-in for the cast box itself (a device): built on the project's own EmbeddedServer and Announcer. It
 * announces a ClassRoomInfo, accepts a controller login (with a PIN when its settings ask for one), answers
 * each Heart, answers RemoteStatusSync with its capability flags, keeps what it is set (a get reads it back),
 * lists the files of a folder of this machine as its disk, reports no licence and refuses any key, and gives
 * every other request the reply the app registers for it (Caller echoed, Result 0, lists empty).
 * Settings (system properties): castbox.name, castbox.pin, castbox.disk, castbox.ip, castbox.port.
 */
public class StandInBox implements EmbeddedServerCallback {
    public static final int MODEL_LOGIN = 65537;
    public static final int MODEL_REMOTE = 65540;
    public static final int MODEL_OPTION = 65541;
    public static final int MODEL_RECORD_LOGIN = 65556;
    public static final int DISK_ID = 110000;

    private final Gson mGson = new Gson();
    private final String mName;
    private final String mPin;
    private final File mDisk;
    private final String mIp;
    private final int mPort;
    private EmbeddedServer mServer;
    private Announcer mAnnouncer;
    /** What the box was set, by setting name (the request's MethodName without Set/Request). */
    private final Map<String, JsonObject> mSettings = new ConcurrentHashMap<>();
    /** Every JSON request received, in order: "model MethodName json". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile boolean answerHeart = true;

    public StandInBox() {
        mName = System.getProperty("castbox.name", "Stand-in Box");
        mPin = System.getProperty("castbox.pin", "");
        mDisk = new File(System.getProperty("castbox.disk", System.getProperty("user.dir")));
        mIp = System.getProperty("castbox.ip", "127.0.0.1");
        mPort = Integer.getInteger("castbox.port", 9060);
    }

    public StandInBox start() {
        mServer = new EmbeddedServer();
        mServer.setCallback(this);
        mServer.startServer(mIp, mPort);
        mAnnouncer = new Announcer();
        mAnnouncer.setAnnounceInfo(classRoomInfo());
        mAnnouncer.startAnnouncer(new NetworkAddress(mIp, mPort));
        return this;
    }

    public void stop() {
        if (mAnnouncer != null) mAnnouncer.release();
        if (mServer != null) mServer.release();
    }

    String classRoomInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("tag", 43981);
        o.addProperty("version", 5);
        o.addProperty("version_min_limit", 2);
        o.addProperty("port", mPort);
        o.addProperty("status", 0);
        o.addProperty("ipv4", mIp);
        o.addProperty("mac", "02:00:00:00:00:01");
        o.addProperty("friend_name", mName);
        o.addProperty("HWID", "STANDIN-HWID-1");
        o.addProperty("serial_no", "STANDIN-SN-1");
        o.addProperty("password_length", mPin.length());
        o.addProperty("device_type", 0);
        return o.toString();
    }

    @Override
    public void onReceiveData(int modelId, ByteBuffer data, String token) {
        if (modelId != MODEL_LOGIN && modelId != MODEL_RECORD_LOGIN && modelId != MODEL_REMOTE
                && modelId != MODEL_OPTION && modelId != 65543 && modelId != 65552 && modelId != 65553
                && modelId != 131073) {
            received.add(modelId + " <binary " + data.remaining() + " bytes>");
            return;
        }
        String json = StandardCharsets.UTF_8.decode(data.duplicate()).toString().trim();
        JsonObject req;
        try {
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String method = req.has("MethodName") ? req.get("MethodName").getAsString() : "";
        received.add(modelId + " " + method + " " + json);
        JsonObject reply = answer(modelId, method, req, token);
        if (reply != null) send(reply.remove("_model") != null ? MODEL_REMOTE : modelId, reply, token);
        if ("RemoteStatusSync".equals(method)) pushScreen(token);
    }

    /** The reply to one request, or null where the app expects none. */
    JsonObject answer(int modelId, String method, JsonObject req, String token) {
        switch (method) {
            case "Login":
                return login(req, token);
            case "Heart":
                return answerHeart ? named("HeartResponse") : null;
            case "SenderHeart":
            case "RemoteStandby":
            case "RemoteFullFrame":
            case "RemoteScreenTransform":
            case "RemoteScreenMotionEvent":
            case "RemoteFileMotionEvent":
                return null;
            default:
                break;
        }
        String replyName = replyName(method);
        JsonObject reply = registeredReply(token, modelId == MODEL_OPTION && "ClassCameraOperateRequest".equals(method)
                ? MODEL_REMOTE : modelId, replyName);
        if ("ClassCameraOperateRequest".equals(method)) reply.addProperty("_model", MODEL_REMOTE);
        if (req.has("Caller")) reply.add("Caller", req.get("Caller"));
        reply.addProperty("Result", 0);
        String setting = settingName(method);
        if (method.startsWith("OptionLicense")) {
            // the box holds no licence and takes no key
            reply.addProperty("Result", method.contains("Set") ? 1 : 0);
            return reply;
        }
        if (setting != null && isSet(method)) {
            JsonObject kept = mSettings.computeIfAbsent(setting, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!e.getKey().equals("MethodName") && !e.getKey().equals("Caller")) kept.add(e.getKey(), e.getValue());
            }
        } else if (setting != null && mSettings.containsKey(setting)) {
            for (Map.Entry<String, JsonElement> e : mSettings.get(setting).entrySet()) reply.add(e.getKey(), e.getValue());
        }
        switch (method) {
            case "RemoteStatusSync":
                capabilities(reply);
                break;
            case "RemoteDiskRequest":
                reply.add("DiskList", disks());
                reply.addProperty("DiskAllSize", mDisk.getTotalSpace() / 1024);
                reply.addProperty("DiskUsableSize", mDisk.getUsableSpace() / 1024);
                break;
            case "RemoteDiskPathRequest":
                String path = req.has("Path") ? req.get("Path").getAsString() : "/";
                reply.addProperty("DiskID", req.has("DiskID") ? req.get("DiskID").getAsInt() : DISK_ID);
                reply.addProperty("DirPath", path);
                reply.add("DataList", files(path));
                break;
            case "OptionPersonalGet":
                if (!reply.has("Name")) reply.addProperty("Name", mName);
                reply.addProperty("GetResponseName", 1);
                break;
            default:
                break;
        }
        return reply;
    }

    private JsonObject login(JsonObject req, String token) {
        JsonObject r = named("LoginResponse");
        if (req.has("Caller")) r.add("Caller", req.get("Caller"));
        String password = req.has("Password") ? req.get("Password").getAsString() : "";
        if (!mPin.isEmpty() && !mPin.equals(password)) {
            r.addProperty("Result", password.isEmpty() ? 2 : 3);
            r.addProperty("PasswordType", 1);
            r.addProperty("PasswordLength", mPin.length());
            return r;
        }
        r.addProperty("Result", 0);
        r.addProperty("SessionId", "standin-" + token);
        r.addProperty("PasswordLength", mPin.length());
        r.addProperty("PasswordType", mPin.isEmpty() ? 0 : 1);
        r.addProperty("StreamWidth", 1920);
        r.addProperty("StreamHeight", 1080);
        r.addProperty("VersionLimit", 0);
        return r;
    }

    private void capabilities(JsonObject reply) {
        reply.addProperty("ScreenWidthPixels", 1920f);
        reply.addProperty("ScreenHeightPixels", 1080f);
        for (String key : new ArrayList<>(reply.keySet())) {
            if (key.startsWith("Support") && !key.startsWith("SupportFeature") && reply.get(key).isJsonPrimitive()
                    && reply.get(key).getAsJsonPrimitive().isNumber()) {
                reply.addProperty(key, key.startsWith("SupportMax") ? 4 : 1);
            }
        }
    }

    /** After the status sync the box pushes its surfaces and screen mode, as notifies (no Caller). */
    private void pushScreen(String token) {
        JsonObject surfaces = registeredReply(token, MODEL_REMOTE, "RemoteSurfaceUpdate");
        if (surfaces.size() > 1) send(MODEL_REMOTE, surfaces, token);
        JsonObject mode = registeredReply(token, MODEL_REMOTE, "RemoteSwitchScreenMode");
        if (mode.size() > 1) send(MODEL_REMOTE, mode, token);
    }

    private JsonArray disks() {
        JsonArray list = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("DiskID", DISK_ID);
        d.addProperty("DiskStatus", 0);
        d.addProperty("DiskName", mDisk.getName());
        d.addProperty("DiskTotalSize", mDisk.getTotalSpace() / 1024);
        d.addProperty("DiskUsableSize", mDisk.getUsableSpace() / 1024);
        d.addProperty("UsbDiskLabel", "");
        list.add(d);
        return list;
    }

    /** The files of a folder under the disk folder; a path outside it lists nothing. */
    private JsonArray files(String path) {
        JsonArray list = new JsonArray();
        File dir = new File(mDisk, path);
        try {
            if (!dir.getCanonicalPath().startsWith(mDisk.getCanonicalPath())) return list;
        } catch (Exception e) {
            return list;
        }
        File[] all = dir.listFiles();
        if (all == null) return list;
        for (File f : all) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", f.getName());
            o.addProperty("Path", (path.endsWith("/") ? path : path + "/") + f.getName());
            o.addProperty("Size", f.length());
            o.addProperty("IsDir", f.isDirectory());
            o.addProperty("ModifyTime", f.lastModified() / 1000);
            o.addProperty("DiskID", DISK_ID);
            list.add(o);
        }
        return list;
    }

    /** The reply class the app registers under this name for the model, as JSON with every list empty. */
    JsonObject registeredReply(String token, int modelId, String replyName) {
        JsonObject o = new JsonObject();
        Class<?> type = replyClass(token, modelId, replyName);
        if (type != null) {
            try {
                Object instance = mGson.fromJson("{}", type);
                o = mGson.toJsonTree(instance).getAsJsonObject();
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                        if (List.class.isAssignableFrom(f.getType()) && !o.has(f.getName())) o.add(f.getName(), new JsonArray());
                    }
                }
            } catch (Exception ignored) {
                o = new JsonObject();
            }
        }
        o.addProperty("MethodName", replyName);
        return o;
    }

    /** Looks the reply name up in the registrations of the app's session behind the token. */
    private Class<?> replyClass(String token, int modelId, String replyName) {
        Object session = mServer == null ? null : ShadowEmbeddedServer.of(mServer).clientCallback(token);
        if (session == null) return null;
        try {
            Field mates = null;
            for (Class<?> c = session.getClass(); c != null && mates == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) if (f.getName().equals("mModuleMates")) mates = f;
            }
            if (mates == null) return null;
            mates.setAccessible(true);
            Object mate = ((Map<?, ?>) mates.get(session)).get(modelId);
            if (mate == null) return null;
            Field modules = mate.getClass().getDeclaredField("mModules");
            modules.setAccessible(true);
            List<?> pairs = (List<?>) ((Map<?, ?>) modules.get(mate)).get(replyName);
            if (pairs == null || pairs.isEmpty()) return null;
            Object type = ((android.util.Pair<?, ?>) pairs.get(0)).first;
            return type instanceof Class && type != String.class ? (Class<?>) type : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String replyName(String method) {
        switch (method) {
            case "OptionIPCCameraThumbnailGet":
                return "OptionIPCCameraThumbnailResponse";
            case "EncodePreTransformGetRequest":
                return "EncodePreTransformSetResponse";
            case "TourCameraSourceGetRequest":
            case "TourCameraSourceSetRequest":
                return "TourCameraSourceResponse";
            case "OptionServerGatewayGetRequest":
                return "OptionServerGatewayResponse";
            default:
                return (method.endsWith("Request") ? method.substring(0, method.length() - "Request".length()) : method)
                        + "Response";
        }
    }

    /** "OptionNetworkSet" and "OptionNetworkGet" both name the setting "OptionNetwork". */
    static String settingName(String method) {
        String m = method.endsWith("Request") ? method.substring(0, method.length() - "Request".length()) : method;
        if (m.endsWith("Set") || m.endsWith("Get")) return m.substring(0, m.length() - 3);
        return null;
    }

    static boolean isSet(String method) {
        String m = method.endsWith("Request") ? method.substring(0, method.length() - "Request".length()) : method;
        return m.endsWith("Set");
    }

    private JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("MethodName", name);
        return o;
    }

    public void send(int modelId, JsonObject message, String token) {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        mServer.sendPacket(modelId, bytes, new String[]{token}, 2);
    }

    /** Pushes a notify to every connected controller. */
    public void push(int modelId, JsonObject message) {
        mServer.sendPacket(modelId, message.toString().getBytes(StandardCharsets.UTF_8), null, 2);
    }

    /** Drops the controller's connection, as a box that goes away. */
    public void dropClient(String token) {
        mServer.closeToken(token);
    }

    @Override
    public void onNetSocketAcceptConnect(String accessToken) {
    }

    @Override
    public void onNetSocketDisconnect(String accessToken) {
    }

    @Override
    public void onNetStartSucceed(String accessToken) {
    }

    @Override
    public void onNetStartFailed() {
    }

    @Override
    public void onNetDisconnect() {
    }

    @Override
    public void onNetBlockLevelChanged(int level) {
    }
}
