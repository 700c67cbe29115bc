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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import belrenor.model.login.LoginDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.network.NetworkDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.mrpc.foundation.bridge.Announcer;
import belrenor.mrpc.foundation.bridge.EmbeddedServer;
import belrenor.mrpc.foundation.core.EmbeddedServerCallback;
import belrenor.mrpc.foundation.core.NetworkAddress;
import belrenor.nt.model.qrshare.QRShareDefines;
import belrenor.nt.module.ModuleHelper;

/**
 * Stand-in for the cast box itself (a device): built on the project's own EmbeddedServer and Announcer. It
 * announces a ClassRoomInfo, accepts a controller login (with a PIN when its settings ask for one), answers
 * each Heart, answers RemoteStatusSync with its capability flags, keeps what it is set (a get reads it back),
 * lists the files of a folder of this machine as its disk, keeps a cloud file space (CloudSpace), reports no
 * licence and refuses any key, and gives every other request the reply the app registers for it (Caller echoed,
 * Result 0, lists empty). In a lesson (HDKT) it keeps the class's header, sign-in list and questions, and counts
 * in the results each answer a student's answer device gives (studentAnswer), picks a student for a random
 * question, and stops, finishes, cancels or redoes a question as asked; it runs QR shares of the files it
 * is given or that land on its HTTP file services. It keeps the sources cast to it (cast) with its screen layout,
 * layout snapshots and custom layouts, and pushes them as a real box does. It writes pictures of its screen and
 * copies cloud downloads onto its disk and deletes files there, keeps its transfer lists (Transfers), its health
 * check (Inspection) and its IP cameras (IpCameras), and after the status sync tells its screen's zoom and its push
 * and pull streams' states.
 * Settings (system properties): castbox.name, castbox.pin, castbox.disk, castbox.ip, castbox.port, and the feature
 * bits it reports: castbox.feature1, castbox.feature6, castbox.feature11; its group status castbox.group (0 none, 1 host, 2 member) and,
 * as host, the other boxes of the group castbox.members (names);
 * whether it takes the phone's screen while controlled, castbox.private (1 yes); the students of its class, one
 * answer device each, castbox.students (names, "Ann,Ben,Cat"); the teacher's classes, castbox.classes ("class/course",
 * none); the online courses it can join, castbox.courses (OnlineCourses); the recorded-lesson platform's accounts,
 * castbox.buyun3 ("teacher:teacher"), and its rooms with their lessons of today, castbox.buyun3.rooms ("room:lesson/lesson"
 * comma-separated, "Room 101:Physics"); a newer firmware it offers, castbox.firmware ("version:size in bytes:notes",
 * none); the third-party apps installed on it, castbox.apps ("name:package" comma-separated, "Browser:org.standin.browser");
 * the CMS teacher device it announces after sign-in (when the controller asks for its CMS info), castbox.cms
 * ("name:classroom", none), and the CMS sources it lists, castbox.cms.sources (names comma-separated, none).
 */
public class StandInBox implements EmbeddedServerCallback {
    public static final int MODEL_LOGIN = ModuleHelper.MODEL_LOGIN;
    public static final int MODEL_REMOTE = ModuleHelper.MODEL_REMOTE;
    public static final int MODEL_OPTION = ModuleHelper.MODEL_OPTION;
    public static final int MODEL_RECORD_LOGIN = ModuleHelper.MODEL_RECORD_LOGIN;
    public static final int DISK_ID = 110000;
    /** The record format of a box that records one screen with no source chosen, until it is set. */
    static final String RECORD_FORMAT = "{\"uuidList\":[],\"recordMode\":0,\"mode\":1,\"subMode\":0,\"SwitchRectList\":[],"
            + "\"NormalRecordRects\":[{\"left\":0,\"top\":0,\"right\":1,\"bottom\":1}],\"MultiFlowRects\":[]}";

    private final Gson mGson = new Gson();
    private final String mName;
    /** The PIN the box asks for ("" none); a test may change it. */
    public volatile String pin;
    /** Announced fields a test set (status 1: in use by another controller, record_status 1: recording ...). */
    private final JsonObject mAnnounced = new JsonObject();
    private final File mDisk;
    private final String mIp;
    private final int mPort;
    private EmbeddedServer mServer;
    private Announcer mAnnouncer;
    /** What the box was set, by setting name (the request's MethodName without Set/Request). */
    private final Map<String, JsonObject> mSettings = new ConcurrentHashMap<>();
    private final CloudSpace mCloud = new CloudSpace();
    private final OnlineCourses mCourses = new OnlineCourses();
    /** Every JSON request received, in order: "model MethodName json". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The running lesson's header and question (HDKT), null when none. */
    private volatile JsonObject mLesson;
    private volatile JsonObject mQuestion;
    /** Every question of the running lesson, the last one running. */
    private final List<JsonObject> mQuestions = new CopyOnWriteArrayList<>();
    /** Told of each lesson the box starts for the synced teacher (username, password, class name): the classroom cloud. */
    public volatile LessonStarted lessonStarted;

    public interface LessonStarted {
        void start(String username, String password, String lessonName);
    }

    /** The teacher account the app synced ({eduId, name}), the lesson's teacher. */
    private volatile JsonObject mTeacher = new JsonObject();
    public volatile boolean answerHeart = true;
    private final Set<String> mClients = ConcurrentHashMap.newKeySet();
    /** The disk chosen for recordings (RemoteDiskSetCloudDiskRequest); 0 while none is set. */
    private volatile int mRecordDiskId;
    /** The record mode chosen (ChangeRecordModeRequest) and the click strategy set (1 on), 0 until set. */
    private volatile int mRecordMode;
    private volatile int mClickStrategy;
    /** The milliseconds recorded before the running part, and when that part began (0: not recording). */
    private long mRecordedMs;
    private long mRecordingSince;
    /** The web bookmarks the box keeps: [{Name, Url}]. */
    private final JsonArray mBookmarks = new JsonArray();
    /** The RTMP servers the box keeps, by Type (0 push, 1 pull). */
    private final Map<Integer, JsonArray> mRtmpServers = new ConcurrentHashMap<>();
    /** The numbers given to the push and pull servers. */
    private final java.util.concurrent.atomic.AtomicInteger mFlowSeq = new java.util.concurrent.atomic.AtomicInteger();
    /** The group file-sending tasks given out, and those still going, each telling how it goes. */
    private final java.util.concurrent.atomic.AtomicInteger mSendTasks = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<Integer, Runnable> mSending = new ConcurrentHashMap<>();
    /** The sources cast to it by id, those pinned on top, its screen layout and its layout snapshots. */
    private final Map<Integer, JsonObject> mSources = new ConcurrentHashMap<>();
    private final java.util.Set<Integer> mTop = ConcurrentHashMap.newKeySet();
    private final JsonObject mScreenMode = new JsonObject();
    private final JsonArray mSnapshots = new JsonArray();
    /** The screen's layout (mScreenMode) each snapshot saved, by its id; kept out of the list the app gets. */
    private final Map<Long, JsonObject> mSnapshotLayouts = new ConcurrentHashMap<>();
    private long mSnapshotSelected;
    /** The last id given to a layout snapshot: ids count from 1 and none is given twice. */
    private int mSnapshotIds;
    private volatile String mToken;
    /** Its IP cameras with their preset positions. */
    private final IpCameras mCameras = new IpCameras(m -> push(MODEL_OPTION, m), screenJpeg());
    /** Its cloud transfer lists and its health check, which work on its disk folder. */
    private final Transfers mTransfers;
    private final Inspection mInspection;
    /** The part of its screen the controllers zoom to: X0, Y0, X1, Y1 in 1/65535ths, Scale in millionths. */
    private final JsonObject mTransform = JsonParser.parseString("{\"X0\":0,\"Y0\":0,\"X1\":65535,\"Y1\":65535,\"Scale\":1000000}").getAsJsonObject();
    /** The room bound on the recorded-lesson platform (Buyun3), null while none; the account signed in; the lesson recorded. */
    private volatile String mBuyun3Room;
    private volatile String mBuyun3User;
    private volatile JsonObject mBuyun3Lesson;
    /** Each lesson's start time (seconds), kept from one request to the next. */
    private final Map<String, Long> mBuyun3Starts = new ConcurrentHashMap<>();
    /** The custom layouts it keeps, by id. */
    private final Map<Integer, JsonObject> mCustomLayouts = new ConcurrentHashMap<>();
    /** Its access points' address and DHCP range (host numbers), until set. */
    static final String LOCAL_DHCP = "{\"IpAddress\":\"192.168.50.1\",\"SubnetMask\":\"255.255.255.0\",\"DHCPStart\":\"10\",\"DHCPEnd\":\"200\"}";
    /** The rooms of the recorded-lesson platform's one department, with their lessons (castbox.buyun3.rooms). */
    static final String BUYUN3_ROOMS = "castbox.buyun3.rooms";
    /** The third-party apps installed on the box (castbox.apps), with their sizes, by package. */
    private final Map<String, JsonObject> mApps3rd = new ConcurrentHashMap<>();
    /** The lessons started, which number them; the answer devices given to students, by student. */
    private final java.util.concurrent.atomic.AtomicInteger mLessonNumber = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, JsonObject> mDevices = new ConcurrentHashMap<>();
    /** The box's clock against this machine's: moved by a time set. */
    private volatile java.time.Duration mClockOffset = java.time.Duration.ZERO;
    /** The log radio chosen on the factory page ("0" none); the remote CMS account bound (null none). */
    private volatile String mLogcatRadio = "0";
    private volatile String mCmsAccount;
    /** The group it created (its name and PIN, null none) and the names given to its members, by UUID. */
    private volatile String mGroupName;
    private volatile String mGroupPin;
    private final Map<String, String> mMemberNames = new ConcurrentHashMap<>();
    /** The firmware installed, and whether the one offered (castbox.firmware) is downloaded. */
    private volatile String mFirmware = "1.0.0";
    private volatile boolean mFirmwareDownloaded;

    public StandInBox() {
        mName = System.getProperty("castbox.name", "Stand-in Box");
        pin = System.getProperty("castbox.pin", "");
        mDisk = new File(System.getProperty("castbox.disk", System.getProperty("user.dir")));
        mTransfers = new Transfers(mCloud, mDisk, m -> push(MODEL_REMOTE, m));
        mInspection = new Inspection(mDisk, mSettings::get, m -> push(MODEL_REMOTE, m));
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
        // one box a port: its identity follows the port (9060 gives ...:01 and STANDIN-HWID-1)
        int n = mPort - 9059;
        o.addProperty("mac", String.format("02:00:00:00:00:%02x", n));
        o.addProperty("friend_name", mName);
        o.addProperty("HWID", "STANDIN-HWID-" + n);
        o.addProperty("serial_no", "STANDIN-SN-" + n);
        o.addProperty("password_length", pinLength());
        o.addProperty("device_type", 0);
        o.addProperty("support_private", Integer.getInteger("castbox.private", 0));
        synchronized (this) {
            for (Map.Entry<String, JsonElement> e : mAnnounced.entrySet()) o.add(e.getKey(), e.getValue());
        }
        return o.toString();
    }

    @Override
    public void onReceiveData(int modelId, ByteBuffer data, String token) {
        if (modelId != MODEL_LOGIN && modelId != MODEL_RECORD_LOGIN && modelId != MODEL_REMOTE
                && modelId != MODEL_OPTION && modelId != ModuleHelper.MODEL_ONLINE_CLASSROOM && modelId != ModuleHelper.MODEL_HDKT
                && modelId != ModuleHelper.MODEL_CAMPUS_LIVE && modelId != ModuleHelper.MODEL_SENDER_LOGIN) {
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
        mToken = token;
        if ("RemoteStatusSync".equals(method) || "RemoteSwitchScreenMode".equals(method)
                || "RemoteSurfaceOperate".equals(method)
                || "RemoteScreenLayoutSnapshotOperate".equals(method) && req.get("OperaType").getAsInt() == 6) pushScreen(token);
        if ("RemoteScreenTransform".equals(method)) keepTransform(req);
        if ("RemoteStatusSync".equals(method)) pushScreenState(token);
        if (method.startsWith("RemoteQRShare")) qrShare(method, req, token);
        if ("RemoteStatusSync".equals(method)) {
            // no campus live runs: the box's live state, as it tells each controller that logs in
            send(ModuleHelper.MODEL_CAMPUS_LIVE, JsonParser.parseString("{\"MethodName\":\"CampusLiveStatusNotify\",\"data\":{\"status\":0}}")
                    .getAsJsonObject(), token);
        }
        if (modelId == ModuleHelper.MODEL_HDKT) lessonChanged(method, token);
        if (modelId == ModuleHelper.MODEL_ONLINE_CLASSROOM && method.matches("OLCR(Enter|Create)Course") && reply.get("errCode").getAsInt() == 0) lessonChanged("HDKTEnterCourse", token);
        if (modelId == ModuleHelper.MODEL_ONLINE_CLASSROOM && "OLCRLogout".equals(method) && mLesson != null) {
            // the course is over: no lesson runs any more, as the box's status tells
            mLesson = null;
            mQuestion = null;
            lessonChanged("HDKTStopClass", token);
        }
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
            if (!method.contains("Set")) reply.add("data", JsonParser.parseString("{\"officeLicense\":0}"));
            return reply;
        }
        if ("OptionAdminSet".equals(method) && !adminPassword().equals(text(req, "MD5OldAdminPassword"))) {
            // the old password must be the one the box holds: a wrong one changes nothing and is refused
            reply.addProperty("Result", 1);
            return reply;
        }
        if (setting != null && isSet(method)) {
            JsonObject kept = mSettings.computeIfAbsent(setting, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                // a part whose SetX (or SetResponseX) flag is 0 is not set, nor is the flag kept
                String k = e.getKey();
                if (k.equals("MethodName") || k.equals("Caller") || unflagged(req, k) || unflagged(req, "Set" + k)
                        || unflagged(req, "SetResponse" + k)) continue;
                kept.add(k, e.getValue());
            }
            // the reply tells what the box now holds
            for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
                // a SetX flag is told as this request gives it: a set is answered once
                if (!e.getKey().startsWith("Set")) reply.add(e.getKey(), e.getValue());
                else if (req.has(e.getKey())) reply.add(e.getKey(), req.get(e.getKey()));
            }
            // a SetX flag is answered as SetResponseX, with the value now held as ResponseX
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                String name = e.getKey().startsWith("Set") ? e.getKey().substring(3) : "";
                if (req.has(name)) {
                    reply.add("SetResponse" + name, e.getValue());
                    reply.add("Response" + name, req.get(name));
                }
            }
        } else if (setting != null) {
            // each part asked (a GetX flag) is answered: the flag comes back, also as GetResponseX
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                if (!e.getKey().startsWith("Get")) continue;
                reply.add(e.getKey(), e.getValue());
                if (!e.getKey().startsWith("GetResponse")) reply.add("GetResponse" + e.getKey().substring(3), e.getValue());
            }
            if (mSettings.containsKey(setting)) {
                for (Map.Entry<String, JsonElement> e : mSettings.get(setting).entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                    // a part that was set (SetX) is answered too (GetX, GetResponseX)
                    String name = e.getKey().startsWith("Set") && !e.getKey().startsWith("SetResponse") ? e.getKey().substring(3) : "";
                    if (name.isEmpty() || !e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isNumber()
                            || e.getValue().getAsInt() != 1) continue;
                    reply.addProperty("Get" + name, 1);
                    reply.addProperty("GetResponse" + name, 1);
                }
            }
        }
        switch (method) {
            case "RemoteStatusSync":
                capabilities(reply);
                break;
            case "RemoteDiskRequest":
                reply.add("DiskList", disks());
                // in bytes, as the app shows them; recordings go to its hard disk (StorageDeviceType 0)
                reply.addProperty("DiskAllSize", mDisk.getTotalSpace());
                reply.addProperty("DiskUsableSize", mDisk.getUsableSpace());
                reply.addProperty("StorageDeviceName", mDisk.getName());
                reply.addProperty("StorageDeviceType", 0);
                reply.addProperty("SetDiskID", mRecordDiskId);
                reply.addProperty("SelectCloudDiskID", -1);
                if (mSettings.containsKey("OptionRecordAutoBackup")) {
                    reply.addProperty("SetAutoBackup", 1);
                    reply.add("AutoBackup", mSettings.get("OptionRecordAutoBackup").get("AutoBackup"));
                }
                break;
            case "OptionRecordAutoBackupRequest":
                // recordings are backed up to the other disk or not, as asked; the disk list tells it
                mSettings.put("OptionRecordAutoBackup", req);
                reply.add("AutoBackup", req.get("AutoBackup"));
                break;
            case "RemoteDiskSetCloudDiskRequest":
                // the disk recordings and snapshots go to
                mRecordDiskId = req.get("DiskID").getAsInt();
                reply.addProperty("DiskID", mRecordDiskId);
                break;
            case "RemoteDiskPathRequest":
                String path = req.has("Path") ? req.get("Path").getAsString() : "/";
                reply.addProperty("DiskID", req.has("DiskID") ? req.get("DiskID").getAsInt() : DISK_ID);
                reply.addProperty("DirPath", path);
                reply.add("DataList", files(path));
                break;
            case "UploadOperate":
            case "DownloadOperate":
            case "GetDownloadList":
            case "GetUploadList":
                // the box's transfer lists; an upload's file then comes over HTTP (BoxFileServices)
                mTransfers.answer(method, req, reply);
                break;
            case "RemoteAnnotationScreenshotRequest":
                // a picture of its screen, the marked area where one is given, written on its disk (4: not written)
                String picture = screenshot(req.has("MarkRect") && req.get("MarkRect").isJsonObject() ? req.getAsJsonObject("MarkRect") : null);
                if (picture == null) reply.addProperty("Result", 4);
                reply.addProperty("Path", picture);
                reply.addProperty("DiskType", 3);
                break;
            case "RemoteDiskDeleteRequest": {
                // the files of its disk at these paths are deleted; the reply names those gone
                JsonArray gone = new JsonArray();
                for (JsonElement p : req.get("DiskID").getAsInt() == DISK_ID ? req.getAsJsonArray("PathList") : new JsonArray()) {
                    File f = diskFile(p.getAsString());
                    if (f != null && !f.equals(mDisk) && f.delete()) gone.add(p);
                }
                reply.add("DiskID", req.get("DiskID"));
                reply.add("PathList", gone);
                break;
            }
            case "RemoteInspectOperateRequest":
            case "RemoteInspectGetItemInfoRequest":
                mInspection.answer(method, req, reply);
                break;
            case "AddRtspCameraRequest":
            case "OptionIPCCameraDeviceSet":
            case "OptionIPCCameraStoredDevicesRequest":
            case "OptionIPCCameraThumbnailGet":
            case "OptionIPCCameraDevicePositionSet":
            case "OptionIPCCameraDeviceSortPosition":
            case "OptionIPCCameraDeviceMove":
            case "OptionIPCCameraDeviceRequestEnterPermission":
            case "OptionIPCCameraDeviceInfoGet": {
                java.util.Set<Integer> gone = mCameras.windows();
                mCameras.answer(method, req, reply);
                // a camera kept or deleted is a source of the box, or no longer one: a deleted one's window closes
                gone.removeAll(mCameras.windows());
                closeWindows(gone);
                if (method.equals("AddRtspCameraRequest") || method.equals("OptionIPCCameraDeviceSet")) pushScreen(token);
                break;
            }
            case "RemoteAnnotation":
                // the big screen starts or stops annotating as asked
                reply.add("Start", req.get("Start"));
                reply.add("BoardDrawType", req.get("BoardDrawType"));
                break;
            case "RemoteSurfaceItemOfficeOperate":
                // a linked document turns its page: the annotation over it is recovered for that page
                ShadowAnnotationPlugin.recoveryFinished(0);
                break;
            case "RemoteVolumeControlSet":
            case "RemoteMicControlSet": {
                // Type 1 up, 2 down, 3 to SpecifyValue, 4 unmute, 5 mute; a get reads the state back
                JsonObject kept = mSettings.get(setting);
                int type = req.get("Type").getAsInt();
                int value = kept.has("CurrentValue") ? kept.get("CurrentValue").getAsInt() : 50;
                value = type == 1 ? value + 1 : type == 2 ? value - 1 : type == 3 ? req.get("SpecifyValue").getAsInt() : value;
                kept.addProperty("CurrentValue", Math.max(0, Math.min(100, value)));
                if (type == 4 || type == 5) kept.addProperty("MuteStatus", type == 5 ? 1 : 0);
                reply.add("CurrentValue", kept.get("CurrentValue"));
                if (kept.has("MuteStatus")) reply.add("MuteStatus", kept.get("MuteStatus"));
                break;
            }
            case "RemoteVolumeControlGet":
            case "RemoteMicControlGet":
                // until set, the level the box starts at, as its health check reports
                if (!mSettings.containsKey(setting) || !mSettings.get(setting).has("CurrentValue")) reply.addProperty("CurrentValue", 50);
                break;
            case "RemoteBookMarkListOperaRequest": {
                // operaFlag 0 list, 1 add, 2 edit, 3 delete (at index), 4 clear; the new list follows as a notify
                int flag = req.get("operaFlag").getAsInt();
                int index = req.has("index") ? req.get("index").getAsInt() : 0;
                JsonObject notify = named("RemoteBookMarkListChangedNotify");
                synchronized (mBookmarks) {
                    if (flag == 1) mBookmarks.add(req.get("item"));
                    if (flag == 2 && index < mBookmarks.size()) mBookmarks.set(index, req.get("item"));
                    if (flag == 3 && index < mBookmarks.size()) mBookmarks.remove(index);
                    if (flag == 4) while (mBookmarks.size() > 0) mBookmarks.remove(0);
                    notify.add("bookMarkList", mBookmarks.deepCopy());
                }
                send(modelId, notify, token);
                break;
            }
            case "OptionPushPullFlowOperate": {
                // push (Type 0) and pull (1) servers: OperaType 1 add, 2 delete, 3 edit (by Uuid), 4 list; the reply lists them
                int opera = req.get("OperaType").getAsInt();
                int type = req.get("Type").getAsInt();
                JsonObject server = req.has("Server") ? req.getAsJsonObject("Server") : null;
                JsonArray servers = mRtmpServers.computeIfAbsent(type, k -> new JsonArray());
                synchronized (servers) {
                    for (int i = servers.size() - 1; server != null && opera != 1 && i >= 0; i--) {
                        JsonElement uuid = servers.get(i).getAsJsonObject().get("Uuid");
                        if (uuid != null && uuid.equals(server.get("Uuid"))) servers.remove(i);
                    }
                    if (server != null && (opera == 1 || opera == 3)) {
                        if (!server.has("Uuid")) server.addProperty("Uuid", java.util.UUID.randomUUID().toString());
                        if (opera == 1) server.addProperty("Seq", mFlowSeq.incrementAndGet());
                        server.addProperty("Type", type);
                        servers.add(server);
                    }
                    reply.add("Servers", servers.deepCopy());
                }
                reply.addProperty("OperaType", opera);
                reply.addProperty("Type", type);
                break;
            }
            case "RemotePushPullFlowSwitch": {
                // the server's stream starts (status 0; one at a time) or stops (2) as asked, or its auto-push is set
                // (Operate 1); the servers' states and the stream's are pushed
                int type = req.get("Type").getAsInt();
                boolean start = req.get("Start").getAsInt() == 1;
                JsonArray servers = mRtmpServers.computeIfAbsent(type, k -> new JsonArray());
                JsonObject changed = null;
                synchronized (servers) {
                    for (JsonElement e : servers) {
                        JsonObject server = e.getAsJsonObject();
                        boolean asked = req.has("Server") && req.get("Server").isJsonObject()
                                ? java.util.Objects.equals(server.get("Uuid"), req.getAsJsonObject("Server").get("Uuid")) : !start && flowRunning(server);
                        if (asked) changed = server;
                        if (req.has("Operate") && req.get("Operate").getAsInt() == 1) {
                            if (asked) server.addProperty("AutoPush", start);
                        } else if (asked || start && flowRunning(server)) {
                            server.addProperty("status", asked && start ? 0 : 2);
                        }
                    }
                }
                if (changed == null || req.has("Operate") && req.get("Operate").getAsInt() == 1) break;
                JsonObject status = named("tagOptionRtmp_Push_Status_Notify");
                status.add("PushId", changed.get("Seq"));
                status.add("PushStatus", changed.get("status"));
                status.add("Servers", servers.deepCopy());
                send(MODEL_OPTION, status, token);
                send(modelId, flowNotify(type, 0, changed), token);
                break;
            }
            case "RemoteDiskGalleryRequest": {
                // the gallery of a disk: the pictures and videos at the top of the disk folder
                JsonArray media = new JsonArray();
                for (JsonElement e : req.get("DiskID").getAsInt() == DISK_ID ? files("/") : new JsonArray()) {
                    String name = e.getAsJsonObject().get("Name").getAsString().toLowerCase();
                    int type = name.matches(".*\\.(jpe?g|png|bmp|gif)") ? MediaDefines.RESULT_DISK_FILE_TYPE_PIC
                            : name.matches(".*\\.(mp4|mkv|mov|avi|ts)") ? MediaDefines.RESULT_DISK_FILE_TYPE_VIDEO : MediaDefines.RESULT_DISK_FILE_TYPE_NOT_RECOGNIZED;
                    if (type == MediaDefines.RESULT_DISK_FILE_TYPE_NOT_RECOGNIZED) continue;
                    e.getAsJsonObject().addProperty("Type", type);
                    media.add(e);
                }
                reply.add("DiskID", req.get("DiskID"));
                reply.add("DataList", media);
                break;
            }
            case "RemoteDiskThumbnailRequest": {
                // each picture of its disk asked, as base64 JPEG: small (Type 0, the grid) or whole (the viewer)
                JsonArray thumbs = new JsonArray();
                for (JsonElement p : req.get("DiskID").getAsInt() == DISK_ID ? req.getAsJsonArray("FilePathList") : new JsonArray()) {
                    String jpeg = jpeg(diskFile(p.getAsString()), req.get("Type").getAsInt() == 0 ? 160 : 0);
                    JsonObject t = new JsonObject();
                    t.add("Path", p);
                    // ThumbStatus bit 0: made; bit 2: none made (not a picture)
                    t.addProperty("ThumbStatus", jpeg == null ? 4 : 1);
                    t.addProperty("Thumbnail", jpeg);
                    thumbs.add(t);
                }
                reply.add("DiskID", req.get("DiskID"));
                reply.add("Type", req.get("Type"));
                reply.add("ThumbnailList", thumbs);
                break;
            }
            case "RemoteSendFileToMember": {
                // the box takes the sending task (a local file is then uploaded to group/uploadFile), then tells how it goes
                int id = mSendTasks.incrementAndGet();
                JsonObject data = new JsonObject();
                data.addProperty("SendFileToMemberId", id);
                reply.add("data", data);
                Runnable task = () -> sendingNotify(id, req, modelId, token);
                mSending.put(id, task);
                send(modelId, reply, token);
                task.run();
                return null;
            }
            case "RemoteStopSendFileToMember":
                // a stopped task tells no more
                mSending.remove(req.get("SendFileToMemberId").getAsInt());
                break;
            case "RemoteShareRequest": {
                // Type 1 starts sharing the screen to the group, 2 stops it; the box tells its share state
                JsonObject notify = named("RemoteShareNotify");
                notify.addProperty("GroupStatus", Integer.getInteger("castbox.group", 0));
                notify.addProperty("Role", 0);
                notify.addProperty("Type", req.get("Type").getAsInt() == 1 ? 1 : 0);
                send(modelId, notify, token);
                break;
            }
            case "RemoteUIBCSetRequest":
                // reverse touch control turns on or off as asked
                reply.add("TurnOn", req.get("TurnOn"));
                break;
            case "RemoteSnapshot": {
                // the picture of the box screen comes inline; the box keeps it on its disk (HDD), in Snapshot/ (4: not written)
                String jpeg = screenJpeg();
                reply.addProperty("JpegData", jpeg);
                reply.addProperty("DiskType", 3);
                File shot = new File(mDisk, "Snapshot/snapshot_" + System.currentTimeMillis() + ".jpg");
                shot.getParentFile().mkdirs();
                try {
                    java.nio.file.Files.write(shot.toPath(), java.util.Base64.getDecoder().decode(jpeg));
                } catch (java.io.IOException e) {
                    reply.addProperty("Result", 4);
                }
                break;
            }
            case "RemoteRecord": {
                // recording starts, pauses or stops as asked (stopped: saved on the HDD); it tells the seconds recorded so far, pauses left out
                long now = System.currentTimeMillis();
                if (mRecordingSince > 0) mRecordedMs += now - mRecordingSince;
                mRecordingSince = req.get("Status").getAsInt() == 1 ? now : 0;
                reply.add("Status", req.get("Status"));
                reply.addProperty("ElapsedTime", mRecordedMs / 1000);
                if (req.get("Status").getAsInt() == 0) mRecordedMs = 0;
                reply.addProperty("DiskType", 3);
                break;
            }
            case "OptionDebugMode":
                reply.add("type", req.get("type"));
                break;
            case "OptionRecordAndCampusFormatInfoRequest":
                if (!reply.has("data")) reply.add("data", JsonParser.parseString(RECORD_FORMAT));
                break;
            case "OptionRecordGet":
                // it records in 1080p or 720p, 1080p until set
                reply.add("ResolutionList", JsonParser.parseString("[{\"Width\":1920,\"Height\":1080,\"RefreshRate\":60},"
                        + "{\"Width\":1280,\"Height\":720,\"RefreshRate\":60}]"));
                if (!reply.has("ResolutionSelect")) reply.add("ResolutionSelect", reply.getAsJsonArray("ResolutionList").get(0));
                reply.addProperty("ClickStrategyEnable", mClickStrategy);
                break;
            case "OptionRecordSet":
                // the click strategy (SetClickStrategy) is kept apart: other record sets carry its value as 0
                if (req.has("SetClickStrategy") && req.get("SetClickStrategy").getAsInt() == 1) mClickStrategy = req.get("ClickStrategyEnable").getAsInt();
                reply.add("SetResponseClickStrategy", req.get("SetClickStrategy"));
                reply.addProperty("ClickStrategyEnable", mClickStrategy);
                break;
            case "ChangeRecordModeRequest":
                mRecordMode = req.get("RecordMode").getAsInt();
                reply.addProperty("RecordMode", mRecordMode);
                break;
            case "RecordStrategyInfoRequest":
                // the mode chosen (0 normal until changed), a normal recording being of one picture
                reply.addProperty("RecordModeSelected", mRecordMode);
                reply.addProperty("NormalRecordMode", 1);
                reply.addProperty("NormalRecordSubMode", 1);
                break;
            case "OptionTimeGet": {
                // two zones; the zone set is kept by its Id; the date and time are this machine's until set
                JsonArray zones = JsonParser.parseString("[{\"Id\":\"Europe/London\",\"Offset\":0,\"DisplayName\":\"London\"},"
                        + "{\"Id\":\"Asia/Tokyo\",\"Offset\":32400,\"DisplayName\":\"Tokyo\"}]").getAsJsonArray();
                reply.add("ZoneList", zones);
                JsonElement zone = zones.get(0);
                for (JsonElement z : zones) {
                    if (reply.has("ZoneSelect") && reply.get("ZoneSelect").isJsonPrimitive()
                            && z.getAsJsonObject().get("Id").getAsString().equals(reply.get("ZoneSelect").getAsString())) zone = z;
                }
                reply.add("ZoneSelect", zone);
                java.time.LocalDateTime now = java.time.LocalDateTime.now();
                if (!reply.has("Year")) {
                    reply.addProperty("Year", now.getYear());
                    reply.addProperty("Month", now.getMonthValue());
                    reply.addProperty("Day", now.getDayOfMonth());
                }
                if (!reply.has("Hour")) {
                    reply.addProperty("Hour", now.getHour());
                    reply.addProperty("Minute", now.getMinute());
                    reply.addProperty("Second", now.getSecond());
                }
                break;
            }
            case "OptionNetworkGet":
                // its wired port takes its address by DHCP until a static one is set
                if (!reply.has("EthernetConfig")) {
                    reply.add("EthernetConfig", JsonParser.parseString("{\"IpAssignment\":1,\"DhcpInfo\":{\"IpAddress\":\""
                            + mIp + "\",\"PrefixLength\":8,\"SubnetMask\":\"255.0.0.0\",\"Gateway\":\"" + mIp
                            + "\",\"DNSServers\":[]}}"));
                }
                // its wired port's MAC is that of this machine's interface with its address
                if (reply.get("EthernetConfig").isJsonObject()) reply.getAsJsonObject("EthernetConfig").addProperty("EnthMacAddress", mac());
                // it routes (mode 0) for its own access points until set otherwise; the AP parts answer as "Ap"
                if (req.has("GetAPConfig")) reply.add("GetResponseApConfig", req.get("GetAPConfig"));
                if (req.has("GetAP5GConfig")) reply.add("GetResponseAp5GConfig", req.get("GetAP5GConfig"));
                for (String band : new String[]{"", "5G"}) {
                    if (!reply.has("AP" + band + "Config")) {
                        reply.add("AP" + band + "Config", JsonParser.parseString("{\"APEnable\":1,\"APSsid\":\"StandIn-AP" + band
                                + "\",\"APBroadCastSsid\":\"1\",\"APBandWidth\":\"0\",\"APNameMode\":\"0\",\"APChannel\":\""
                                + (band.isEmpty() ? "6" : "36") + "\",\"APBand\":\"" + (band.isEmpty() ? "2.4G" : "5G")
                                + "\",\"APWorkMode\":\"11N\",\"APPassword\":\"\",\"APEncryptionMode\":\"none\"}"));
                    }
                }
                if (!reply.has("LocalDHCPConfig")) {
                    reply.add("LocalDHCPConfig", JsonParser.parseString(LOCAL_DHCP));
                }
                break;
            case "OptionDisplayGet":
                // power saving off, 10 or 30 minutes; two output resolutions; the first of each until set
                reply.add("PowerSaveList", JsonParser.parseString("[0,600,1800]"));
                if (!reply.has("PowerSaveSelect")) reply.addProperty("PowerSaveSelect", 0);
                reply.add("ResolutionList", JsonParser.parseString("[{\"Width\":1920,\"Height\":1080,\"RefreshRate\":60},"
                        + "{\"Width\":1280,\"Height\":720,\"RefreshRate\":60}]"));
                if (!reply.has("ResolutionSelect")) reply.add("ResolutionSelect", reply.getAsJsonArray("ResolutionList").get(0));
                break;
            case "OptionServerGatewayGetRequest":
                // the gateways as they were set, one by one
                for (String side : new String[]{"Local", "Remote"}) {
                    JsonObject kept = mSettings.get("Option" + side + "ServerGateway");
                    if (kept != null) reply.add(side + "ServerGateway", kept.get("Gateway"));
                }
                break;
            case "CmsSecurityPolityRequest":
            case "CmsAutoBroadcastPolityRequest": {
                // the CMS policies are kept together; the CMS info reads them back
                JsonObject cms = mSettings.computeIfAbsent("Cms", k -> new JsonObject());
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (e.getKey().startsWith("Cms") || e.getKey().equals("PinCode")) cms.add(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, JsonElement> e : cms.entrySet()) reply.add(e.getKey(), e.getValue());
                break;
            }
            case "CmsInfoGetRequest":
                if (!System.getProperty("castbox.cms", "").isEmpty()) {
                    // the CMS teacher device of its settings, announced to the controller signed in when it asks
                    send(MODEL_OPTION, mSettings.computeIfAbsent("CmsInfoNotify", k -> cmsTeacher()), token);
                }
                if (mSettings.containsKey("Cms")) {
                    for (Map.Entry<String, JsonElement> e : mSettings.get("Cms").entrySet()) reply.add(e.getKey(), e.getValue());
                }
                // the teacher device it announced last, while it shows one
                if ("1".equals(text(mSettings.get("CmsInfoNotify"), "isShowCmsOperate"))) {
                    reply.add("CmsTeacherInfo", mSettings.get("CmsInfoNotify").get("CMSTeacherInfo"));
                }
                break;
            case "TourCameraSourceSetRequest":
            case "TourCameraSourceGetRequest": {
                // the class-tour (Type 1) and classroom (Type 2) camera sources are kept apart
                String key = "TourCameraSource" + req.get("Type").getAsInt();
                if (method.contains("Set")) mSettings.put(key, req);
                reply.add("Type", req.get("Type"));
                reply.addProperty("Source", mSettings.containsKey(key) ? mSettings.get(key).get("Source").getAsInt() : 0);
                break;
            }
            case "Option3RdAppGet":
                // the third-party apps installed on the box
                JsonArray apps = new JsonArray();
                for (JsonObject app : apps3rd()) apps.add(app.deepCopy());
                reply.add("AppList", apps);
                break;
            case "Option3RdAppPermission":
                // the settings of an app may be opened
                reply.add("PkgName", req.get("PkgName"));
                reply.add("Lock", req.get("Lock"));
                break;
            case "OptionNetworkAPSupportConfigGet":
                // a 2.4G and a 5G radio, open or WPA2
                reply.add("APSupportConfig", JsonParser.parseString("{\"WifiModel\":\"standin\",\"Country\":\"GB\","
                        + "\"BaseConfig\":{\"SupportHideSsid\":\"1\",\"Encryption\":[\"none\",\"psk2\"]},\"BandSupport\":["
                        + "{\"Band\":\"2.4G\",\"Channel\":[\"auto\",\"1\",\"6\",\"11\"],\"WorkMode\":[\"11N\"],"
                        + "\"DefaultConfig\":{\"Channel\":\"6\",\"Htmode\":\"HT20\",\"WorkMode\":\"11N\"}},"
                        + "{\"Band\":\"5G\",\"Channel\":[\"auto\",\"36\",\"40\"],\"WorkMode\":[\"11N\",\"11AC\"],"
                        + "\"DefaultConfig\":{\"Channel\":\"36\",\"Htmode\":\"VHT80\",\"WorkMode\":\"11AC\"}}],"
                        + "\"SupportHtmode\":[\"HT20\",\"HT40\",\"VHT80\"],\"HtmodeFilterOutByWorkMode\":[],"
                        + "\"HtmodeFilterOutByChannel\":[]}"));
                break;
            case "OptionAdminGet":
                // a password is asked once one is set
                reply.addProperty("UsePassword", adminPassword().isEmpty() ? 0 : 1);
                break;
            case "OptionAdminCheck":
                reply.addProperty("Result", adminPassword().equals(req.get("MD5AdminPassword").getAsString()) ? 0 : 1);
                if (mSettings.containsKey("OptionAdmin")) reply.add("PasswordHint", mSettings.get("OptionAdmin").get("PasswordHint"));
                break;
            case "MediaCenterInfoRequest":
                // the sub screen shows the first choice of the extend-display list
                reply.addProperty("ExtendDisplayInfo", 1);
                reply.add("OptionRecordAndCampusFormatData", JsonParser.parseString(RECORD_FORMAT));
                break;
            case "RemoteSwitchScreenMode":
                // the screen takes the layout asked; the new layout is pushed after the reply
                synchronized (mScreenMode) {
                    for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                        if (!e.getKey().equals("MethodName") && !e.getKey().equals("Caller")) mScreenMode.add(e.getKey(), e.getValue());
                    }
                    // windows asked for without places are laid out by the box: rows of equal windows
                    if (!req.has("SwitchRectList") && req.has("SwitchIdList")) mScreenMode.add("SwitchRectList", windows(req.getAsJsonArray("SwitchIdList").size()));
                    for (Map.Entry<String, JsonElement> e : mScreenMode.entrySet()) reply.add(e.getKey(), e.getValue());
                }
                break;
            case "RemoteSurfaceOperate":
                // OperateType 1 pin, 2 unpin, 3 rename, 4 remove; the sources are pushed after the reply
                int op = req.get("OperateType").getAsInt();
                for (JsonElement e : req.getAsJsonArray("OperateList")) {
                    int id = e.getAsJsonObject().get("Id").getAsInt();
                    if (op == 1) mTop.add(id);
                    if (op == 2 || op == 4) mTop.remove(id);
                    if (op == 3 && mSources.containsKey(id)) mSources.get(id).add("Name", e.getAsJsonObject().get("Name"));
                    if (op == 4) mSources.remove(id);
                }
                break;
            case "RemoteScreenLayoutSnapshotOperate":
                reply.add("OperaType", req.get("OperaType"));
                send(modelId, layoutSnapshots(req), token);
                break;
            case "RemoteSubScreenSet": {
                // the sub-screen editing mode starts or ends as asked, told as a notify
                JsonObject notify = named("RemoteSubScreenNotify");
                notify.add("Start", req.get("Start"));
                send(modelId, notify, token);
                break;
            }
            case "CustomLayoutGetRequest": {
                JsonArray layouts = new JsonArray();
                for (JsonObject l : new java.util.TreeMap<>(mCustomLayouts).values()) layouts.add(l);
                reply.add("CustomLayoutList", layouts);
                reply.addProperty("CustomLayoutViewWidth", 1920);
                reply.addProperty("CustomLayoutViewHeight", 1080);
                break;
            }
            case "CustomLayoutOperateRequest": {
                // Operate 2 deletes the layout; any other adds it (a new id) or replaces it (its id)
                JsonObject layout = req.getAsJsonObject("Data");
                int id = layout.has("id") ? layout.get("id").getAsInt() : 0;
                if (req.get("Operate").getAsInt() == 2) {
                    mCustomLayouts.remove(id);
                } else {
                    if (!mCustomLayouts.containsKey(id)) id = mCustomLayouts.keySet().stream().reduce(0, Math::max) + 1;
                    layout.addProperty("id", id);
                    mCustomLayouts.put(id, layout);
                }
                break;
            }
            case "RemoteAppGetListRequest": {
                // the apps installed on the box
                JsonArray list = new JsonArray();
                for (JsonObject app : apps3rd()) {
                    JsonObject a = new JsonObject();
                    for (String k : new String[]{"AppName", "AppIcon", "AppPkgName", "AppVersionName"}) a.add(k, app.get(k));
                    list.add(a);
                }
                reply.add("RemoteAppGetInfoList", list);
                break;
            }
            case "RemoteAppSwitchRequest":
                // the app starts or stops as asked
                reply.add("AppPkgName", req.get("AppPkgName"));
                reply.add("IsStart", req.get("IsStart"));
                reply.add("fromType", req.get("fromType"));
                break;
            case "HDKTSyncAccount":
                // the classes of the teacher's account (castbox.classes, "class/course" comma-separated); with none, a temporary class is used
                // the account synced, of its type (a visitor, 3, has no name or id); type 0 only asks for the classes
                if (req.has("data") && req.getAsJsonObject("data").get("teacherAccountType").getAsInt() != 0) mTeacher = req.getAsJsonObject("data").deepCopy();
                JsonArray classes = new JsonArray();
                for (String[] p : OnlineCourses.teaching()) {
                    JsonObject t = JsonParser.parseString("{\"classM\":{\"gradeName\":\"\",\"students\":[]}}").getAsJsonObject();
                    t.addProperty("id", "teaching-" + classes.size());
                    t.addProperty("classId", "class-" + p[0]);
                    t.addProperty("courseId", "course-" + p[1]);
                    t.addProperty("course", p[1]);
                    t.getAsJsonObject("classM").addProperty("id", "class-" + p[0]);
                    t.getAsJsonObject("classM").addProperty("name", p[0]);
                    classes.add(t);
                }
                reply.add("data", classes);
                break;
            case "HDKTEnterCourse":
                mLesson = lesson(req);
                mQuestion = null;
                if (lessonStarted != null && mTeacher.has("username")) {
                    lessonStarted.start(mTeacher.get("username").getAsString(),
                            mTeacher.has("password") ? mTeacher.get("password").getAsString() : null, mLesson.get("className").getAsString());
                }
                mQuestions.clear();
                break;
            case "HDKTStopClass":
                mLesson = null;
                mQuestion = null;
                break;
            case "HDKTLessonHeader":
                if (mLesson != null) {
                    JsonObject h = mLesson.deepCopy();
                    h.addProperty("durationTime", System.currentTimeMillis() - h.get("startTime").getAsLong());
                    reply.add("data", h);
                } else if (mTeacher.has("teacherAccountType")) {
                    // no lesson: the header names the synced account only
                    JsonObject h = new JsonObject();
                    h.add("teacherAccountType", mTeacher.get("teacherAccountType"));
                    h.add("teacherAccountId", mTeacher.get("eduId"));
                    h.add("teacherName", mTeacher.get("name"));
                    if (mTeacher.has("isOnline")) h.add("isOnline", mTeacher.get("isOnline"));
                    reply.add("data", h);
                }
                break;
            case "KTGetQuestionList":
                // the lesson's questions, newest first as the app numbers them, with how many answered each and
                // how many right; a random pick or responder gives its student and the grade (isRight)
                JsonArray list = new JsonArray();
                for (int n = mQuestions.size() - 1; n >= 0; n--) {
                    JsonObject q = mQuestions.get(n);
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"lessonQuestionId", "interactiveLessonId", "questionType", "stemItemCount", "firstStartDatetime", "currentStatus"}) item.add(key, q.get(key));
                    JsonElement answered = q.getAsJsonArray("answerRecords").get(0).getAsJsonObject().get("commitTotal");
                    item.add("submitCount", answered);
                    item.add("answerCount", answered);
                    item.addProperty("answerCorrectCount", correct(q));
                    if (q.has("rightAnswerList") && q.getAsJsonArray("rightAnswerList").size() > 0) {
                        StringBuilder right = new StringBuilder();
                        for (JsonElement e : q.getAsJsonArray("rightAnswerList")) right.append(e.getAsString());
                        item.addProperty("rightAnswer", right.toString());
                    }
                    for (JsonElement e : q.getAsJsonArray("answerRecords").get(0).getAsJsonObject().getAsJsonArray("studentAnswers")) {
                        JsonObject st = e.getAsJsonObject();
                        if (q.get("questionType").getAsInt() != 5 && q.get("questionType").getAsInt() != 6 || !st.has("commitedDatetime")) continue;
                        item.add("studentName", st.get("studentName"));
                        if (st.has("isRight")) item.addProperty("rightAnswer", st.get("isRight").getAsString());
                        break;
                    }
                    list.add(item);
                }
                reply.add("data", list);
                break;
            case "KTGetCourseInClass":
                // the lesson's attendance and answers
                if (mLesson != null) {
                    int answers = 0;
                    for (JsonObject q : mQuestions) answers += q.getAsJsonArray("answerRecords").get(0).getAsJsonObject().get("commitTotal").getAsInt();
                    JsonObject percent = new JsonObject();
                    percent.add("interactiveLessonId", mLesson.get("interactiveLessonId"));
                    percent.add("className", mLesson.get("className"));
                    percent.addProperty("studentCount", students().length);
                    percent.addProperty("attendanceCount", students().length);
                    percent.addProperty("answerCount", answers);
                    int right = 0;
                    for (JsonObject q : mQuestions) right += correct(q);
                    percent.addProperty("answerCorrectCount", right);
                    reply.add("data", percent);
                }
                break;
            case "HDKTSignin":
                // the class's students, each signed in by its answer device when the lesson began
                JsonArray signed = new JsonArray();
                for (String name : mLesson == null ? new String[0] : students()) {
                    JsonObject st = student(name, signed.size());
                    st.add("interactiveLessonId", mLesson.get("interactiveLessonId"));
                    st.add("scSigninDatetime", mLesson.get("startTime"));
                    signed.add(st);
                }
                reply.add("students", signed);
                break;
            case "HDKTStartQuestion":
                mQuestion = question(req.getAsJsonObject("data"));
                mQuestions.add(mQuestion);
                break;
            case "HDKTLessonQuestion":
                if (mQuestion != null) reply.add("data", mQuestion.deepCopy());
                break;
            case "RemoteQRShareNetworkModeRequest":
                // the box shares on its local network (pictures and videos)
                reply.addProperty("QRShareNetworkMode", QRShareDefines.QR_SHARE_NETWORK_MODE_LOCAL);
                break;
            case "RemoteBuyun3LoginRequest": {
                // the recorded-lesson platform behind the box takes the accounts of castbox.buyun3 (user:password,...)
                String account = req.get("username").getAsString() + ":" + req.get("password").getAsString();
                boolean known = ("," + System.getProperty("castbox.buyun3", "teacher:teacher") + ",").contains("," + account + ",");
                reply.addProperty("Result", known ? 0 : 1);
                reply.addProperty("IsBound", mBuyun3Room != null);
                // signed in, in the room still bound (3) or with none yet (2)
                if (known) mBuyun3User = req.get("username").getAsString();
                if (known) send(modelId, JsonParser.parseString("{\"MethodName\":\"RemoteBuyun3StatusNotify\",\"Status\":" + (mBuyun3Room != null ? 3 : 2) + "}").getAsJsonObject(), token);
                break;
            }
            case "RemoteBuyun3LogoutRequest":
                // signed out: the room stays bound (5) or none is (1); the lesson recorded ends
                mBuyun3User = null;
                mBuyun3Lesson = null;
                send(modelId, JsonParser.parseString("{\"MethodName\":\"RemoteBuyun3StatusNotify\",\"Status\":" + (mBuyun3Room != null ? 5 : 1) + "}").getAsJsonObject(), token);
                break;
            case "RemoteBuyun3GetDeptListRequest":
                // one department with one room
                reply.add("DeptList", JsonParser.parseString("[{\"id\":\"dept-1\",\"key\":\"dept-1\",\"value\":\"dept-1\","
                        + "\"title\":\"Teaching building\",\"hasChildren\":false,\"children\":[]}]"));
                break;
            case "RemoteBuyun3GetRoomListRequest":
                reply.add("DeptId", req.get("DeptId"));
                if ("dept-1".equals(req.get("DeptId").getAsString())) {
                    reply.add("RoomList", buyun3Rooms());
                }
                break;
            case "RemoteBuyun3LessonListRequest":
                // the bound room's lessons of today, which can be entered
                if (mBuyun3Room != null) reply.add("LessonList", buyun3Lessons(mBuyun3Room));
                break;
            case "RemoteBuyun3LessonInfoRequest":
                // the lesson recorded
                if (mBuyun3Lesson != null) reply.add("LessonInfo", mBuyun3Lesson);
                break;
            case "RemoteBuyun3ClassesOperationRequest": {
                // 1 starts the lesson (the box records it, status 4), 2 stops it (status 3)
                reply.add("Operation", req.get("Operation"));
                JsonObject status = named("RemoteBuyun3StatusNotify");
                status.addProperty("Status", req.get("Operation").getAsInt() == 1 ? 4 : 3);
                status.addProperty("RoomId", mBuyun3Room);
                if (req.get("Operation").getAsInt() == 1) status.add("LessonId", req.getAsJsonObject("LessonInfo").get("id"));
                // the bound room's lesson started is the one recorded, till stopped
                mBuyun3Lesson = null;
                if (req.get("Operation").getAsInt() == 1 && mBuyun3Room != null) {
                    for (JsonElement l : buyun3Lessons(mBuyun3Room)) {
                        if (l.getAsJsonObject().get("id").equals(status.get("LessonId"))) mBuyun3Lesson = l.getAsJsonObject();
                    }
                }
                send(modelId, status, token);
                break;
            }
            case "RemoteBuyun3BindRoomRequest":
                // bound: the room's lessons can be listed
                mBuyun3Room = req.get("RoomId").getAsString();
                reply.add("RoomId", req.get("RoomId"));
                JsonObject bound = named("RemoteBuyun3StatusNotify");
                bound.addProperty("Status", 3);
                bound.add("RoomId", req.get("RoomId"));
                send(modelId, bound, token);
                break;
            case "OptionPersonalGet":
                if (!reply.has("Name")) reply.addProperty("Name", mName);
                reply.addProperty("GetResponseName", 1);
                // no wallpapers of its own; two languages, English chosen until set
                if (!reply.has("WallpaperIdList")) reply.add("WallpaperIdList", new JsonArray());
                reply.add("LanguageList", JsonParser.parseString("[\"English\",\"Deutsch\"]"));
                if (!reply.has("LanguageSelect")) reply.addProperty("LanguageSelect", "English");
                if (!reply.has("ShowSourceNameLabelList")) reply.add("ShowSourceNameLabelList", new JsonArray());
                break;
            default:
                if (method.startsWith("CFS")) mCloud.answer(method, req, reply);
                if (modelId == ModuleHelper.MODEL_ONLINE_CLASSROOM) {
                    JsonObject told = mCourses.answer(method, req, reply, text(mTeacher, "eduId"));
                    if (told != null) send(modelId, told, token);
                    if (method.matches("OLCR(Enter|Create)Course") && reply.get("errCode").getAsInt() == 0) {
                        // in the online course: a lesson of class type 2, the course's name
                        mLesson = lesson(req);
                        mLesson.addProperty("classType", 2);
                        mLesson.add("className", reply.getAsJsonObject("data").get("name"));
                        mLesson.add("subjectName", reply.getAsJsonObject("data").get("name"));
                        mLesson.add("lessonIdentityType", reply.getAsJsonObject("data").get("lessonIdentityType"));
                        // its students are of the class of this classroom, if it has one
                        for (JsonElement m : reply.getAsJsonObject("data").getAsJsonArray("memberList")) {
                            for (JsonElement c : m.getAsJsonObject().getAsJsonArray("classList")) mLesson.add("classId", c.getAsJsonObject().get("classId"));
                        }
                    }
                }
                break;
        }
        followed(modelId, method, req, reply, token);
        return reply;
    }

    /**
     * The parts of a reply that follow what the app set and asked: service tests, settings read back under the
     * names the app reads, the box's clock, group, apps, CMS binding, firmware and lessons.
     */
    private void followed(int modelId, String method, JsonObject req, JsonObject reply, String token) {
        JsonObject kept = mSettings.getOrDefault(settingName(method) == null ? "" : settingName(method), new JsonObject());
        switch (method) {
            case "OptionNetworkTestRequest": {
                // each type asked is tested and answered on its own; the last answer is the reply
                JsonArray types = req.has("Types") ? req.getAsJsonArray("Types") : new JsonArray();
                for (int i = 0; i < types.size(); i++) {
                    JsonObject one = i == types.size() - 1 ? reply : reply.deepCopy();
                    one.add("Type", types.get(i));
                    one.addProperty("Result", serviceTest(types.get(i).getAsInt()));
                    if (one != reply) send(modelId, one, token);
                }
                break;
            }
            case "SenderLogin":
                // the PIN length is told to a sender as to a controller
                reply.addProperty("PasswordLength", pinLength());
                break;
            case "RemoteZXYBConfigureSet":
                // the name switch is told back as ZXYBShowName
                if (kept.has("ShowName")) reply.add("ZXYBShowName", kept.get("ShowName"));
                break;
            case "OptionPersonalSet":
                if (req.has("ShowSourceNameLabel")) keepTyped(typedList("OptionPersonal", "ShowSourceNameLabelList",
                        "showSourceNameLabelType", "showSourceNameLabel", 1, 2, 3), "showSourceNameLabelType", req.getAsJsonObject("ShowSourceNameLabel"));
                break;
            case "OptionPersonalGet":
                // the source-name labels of each kind (1 device, 2 file, 3 writing board), shown until set
                reply.add("ShowSourceNameLabelList", typedList("OptionPersonal", "ShowSourceNameLabelList",
                        "showSourceNameLabelType", "showSourceNameLabel", 1, 2, 3).deepCopy());
                break;
            case "OptionOLCRAudioConfigureSet":
                if (req.has("OlcrAudioConfigure")) keepTyped(typedList("OptionOLCRAudioAndVideoConfigure", "OlcrAudioConfigureList",
                        "OlcrAudioConfigureType", "OlcrAudioConfigureEnable", 1, 2, 3), "OlcrAudioConfigureType", req.getAsJsonObject("OlcrAudioConfigure"));
                break;
            case "OptionOLCRAudioAndVideoConfigureGet":
                // echo cancelling, gain control and noise suppressing (1 to 3), each on until set
                reply.add("OlcrAudioConfigureList", typedList("OptionOLCRAudioAndVideoConfigure", "OlcrAudioConfigureList",
                        "OlcrAudioConfigureType", "OlcrAudioConfigureEnable", 1, 2, 3).deepCopy());
                break;
            case "OptionNetworkSet":
                // a working-mode set is an Ethernet set with the mode's configs instead of EthernetConfig
                if (req.has("SetEthernetConfig") && req.get("SetEthernetConfig").getAsInt() == 1 && !req.has("EthernetConfig")) {
                    kept.add("WorkingMode", req.get("WorkMode"));
                }
                break;
            case "OptionNetworkGet": {
                // the DHCP range and Wi-Fi switch as OptionNetworkSet set them (Wi-Fi on until set)
                JsonObject network = mSettings.getOrDefault("OptionNetwork", new JsonObject());
                if (network.has("DHCPConfig")) reply.add("LocalDHCPConfig", network.get("DHCPConfig"));
                boolean wifi = !network.has("WifiOnOff") || network.get("WifiOnOff").getAsInt() == 1;
                reply.addProperty("GetResponseWifiEnable", wifi ? 1 : 0);
                // with Wi-Fi off it has no list to give (-1)
                if (!wifi && reply.has("GetResponseWifiList") && reply.get("GetResponseWifiList").getAsInt() == 1) reply.addProperty("GetResponseWifiList", -1);
                break;
            }
            case "OptionNetworkModeInfoGet": {
                JsonObject network = mSettings.getOrDefault("OptionNetwork", new JsonObject());
                for (String part : new String[]{"RouteConfig", "SwitchConfig", "TerminalConfig", "DHCPConfig"}) {
                    if (network.has(part)) reply.add(part, network.get(part));
                }
                if (!network.has("DHCPConfig")) reply.add("DHCPConfig", JsonParser.parseString(LOCAL_DHCP));
                break;
            }
            case "OptionCastPolicyGet": {
                // MS-MICE and auto up-screen are set by requests of their own
                JsonObject mice = mSettings.getOrDefault("WindowsMsMice", new JsonObject());
                for (String part : new String[]{"WindowsMsMiceConfig", "WindowsMsMicePrefWfd", "WindowsMsMiceEncryption"}) {
                    if (mice.has(part)) reply.add(part, mice.get(part));
                }
                JsonObject polity = mSettings.getOrDefault("MethodCastPolity", new JsonObject());
                if (polity.has("AutoUpScreen")) reply.add("CastPolicyAutoUpScreen", polity.get("AutoUpScreen"));
                break;
            }
            case "MediaCenterInfoRequest": {
                // the extend-display choice set (0-based) is told 1-based
                JsonObject media = mSettings.getOrDefault("MediaCenterOperate", new JsonObject());
                if (media.has("ExtendDisplay")) reply.addProperty("ExtendDisplayInfo", media.get("ExtendDisplay").getAsInt() + 1);
                break;
            }
            case "OptionDisplayGet":
                // its outputs are connected; the newer form lists resolutions as text, chosen by index
                if (req.has("GetHDMIOutputStatus")) reply.add("HDMIOutputStatus", req.get("GetHDMIOutputStatus"));
                for (String n : new String[]{"", "2"}) {
                    if (!req.has("GetResolutionList" + n + "V10") || req.get("GetResolutionList" + n + "V10").getAsInt() != 1) continue;
                    JsonArray list = JsonParser.parseString("[\"1920x1080 60Hz\",\"1280x720 60Hz\"]").getAsJsonArray();
                    int chosen = kept.has("ResolutionSelect" + n + "V10") ? kept.get("ResolutionSelect" + n + "V10").getAsInt() : 0;
                    reply.add("ResolutionList" + n + "V10", list);
                    reply.add("ResolutionSelect" + n + "V10", list.get(Math.max(0, Math.min(list.size() - 1, chosen))));
                }
                break;
            case "OptionDisplaySet":
                // a resolution chosen by index (the newer form) is the resolution set
                for (String n : new String[]{"", "2"}) {
                    if (req.has("SetResolutionSelect" + n + "V10")) reply.add("SetResponseResolutionSelect" + n, req.get("SetResolutionSelect" + n + "V10"));
                }
                break;
            case "OptionBuyun3GetRoomRequest":
                // the room bound, with its name
                for (JsonElement room : buyun3Rooms()) {
                    if (!room.getAsJsonObject().get("id").getAsString().equals(mBuyun3Room)) continue;
                    reply.addProperty("RoomId", mBuyun3Room);
                    reply.add("RoomName", room.getAsJsonObject().get("name"));
                    reply.add("RoomType", room.getAsJsonObject().get("roomType"));
                }
                break;
            case "RemoteBuyun3UnBindRequest":
                // no room bound: signed in only
                mBuyun3Room = null;
                send(modelId, JsonParser.parseString("{\"MethodName\":\"RemoteBuyun3StatusNotify\",\"Status\":2}").getAsJsonObject(), token);
                break;
            case "OptionDebugMode":
                // the factory page's log radio: set, and read back ("0" none)
                if ("LogcatRadio".equals(text(req, "type"))) mLogcatRadio = text(req, "value");
                if (text(req, "type") != null && text(req, "type").startsWith("LogcatRadio")) reply.addProperty("value", mLogcatRadio);
                break;
            case "OptionTimeSet":
                // a date or time set moves the box's clock; it goes on from there
                if (kept.has("Year") || kept.has("Hour")) {
                    java.time.LocalDateTime now = java.time.LocalDateTime.now().plus(mClockOffset);
                    java.time.LocalDateTime set = now.withYear(part(req, "SetDate", "Year", now.getYear()))
                            .withMonth(part(req, "SetDate", "Month", now.getMonthValue())).withDayOfMonth(part(req, "SetDate", "Day", now.getDayOfMonth()))
                            .withHour(part(req, "SetTime", "Hour", now.getHour())).withMinute(part(req, "SetTime", "Minute", now.getMinute()))
                            .withSecond(part(req, "SetTime", "Second", now.getSecond()));
                    mClockOffset = mClockOffset.plus(java.time.Duration.between(now, set));
                }
                // fall through: the reply tells the box's clock as the set left it
            case "OptionTimeGet": {
                // the date and time are this machine's, moved by what was set
                java.time.LocalDateTime now = java.time.LocalDateTime.now().plus(mClockOffset);
                reply.addProperty("Year", now.getYear());
                reply.addProperty("Month", now.getMonthValue());
                reply.addProperty("Day", now.getDayOfMonth());
                reply.addProperty("Hour", now.getHour());
                reply.addProperty("Minute", now.getMinute());
                reply.addProperty("Second", now.getSecond());
                break;
            }
            case "RemoteGroupCreateRequest":
                // it leads the group it creates, which others join with its PIN
                mGroupName = text(req, "GroupName");
                mGroupPin = groupPin();
                reply.addProperty("GroupName", mGroupName);
                reply.addProperty("PINCode", mGroupPin);
                reply.addProperty("UUID", boxUuid());
                break;
            case "RemoteGroupDestoryRequest":
                mGroupName = null;
                break;
            case "RemoteGroupRename":
                // the group (its own UUID) or a member is renamed
                reply.add("UUID", req.get("UUID"));
                reply.add("NewName", req.get("NewName"));
                if (boxUuid().equals(text(req, "UUID"))) mGroupName = text(req, "NewName");
                else if (text(req, "UUID") != null) mMemberNames.put(text(req, "UUID"), text(req, "NewName"));
                break;
            case "RemoteGroupDevicesListGet":
                if (mGroupName == null && Integer.getInteger("castbox.group", 0) == 1) {
                    // the group it leads as set (castbox.group 1), none created here: named after the box, with its PIN
                    mGroupName = mName;
                    mGroupPin = groupPin();
                }
                reply.add("List", groupDevices());
                if (mGroupName != null) reply.addProperty("PINCode", mGroupPin);
                break;
            case "Option3RdAppDeleteData":
            case "Option3RdAppDeleteCache":
                // the app's data (with its cache) or its cache is cleared; the reply tells its sizes now
                JsonObject app3rd = apps3rd().stream().filter(a -> a.get("AppPkgName").getAsString().equals(text(req, "PkgName")))
                        .findFirst().orElse(null);
                if (app3rd == null) {
                    reply.addProperty("Result", 1);
                    break;
                }
                synchronized (app3rd) {
                    if (method.endsWith("Data")) app3rd.addProperty("AppTotalDataSize", "0");
                    app3rd.addProperty("AppTotalCacheSize", "0");
                    long total = 0;
                    for (String part : new String[]{"Code", "Data", "Cache"}) total += app3rd.get("AppTotal" + part + "Size").getAsLong();
                    app3rd.addProperty("AppTotalSize", String.valueOf(total));
                    reply.add("APPInfo", app3rd.deepCopy());
                }
                break;
            case "OptionSystemBindBelrenorIdRequest":
                // the account asked is found and named (by its ID), to be confirmed
                reply.add("BelrenorId", req.get("BelrenorId"));
                reply.add("Name", req.get("BelrenorId"));
                break;
            case "OptionSystemBindBelrenorIdConfirmRequest":
                mCmsAccount = text(req, "BelrenorId");
                break;
            case "OptionSystemUnbindBelrenorIdRequest":
                mCmsAccount = null;
                break;
            case "OptionSystemBindInfoRequest":
                // bound: the account and its name; none bound: Result 1
                reply.addProperty("Result", mCmsAccount == null ? 1 : 0);
                reply.addProperty("BelrenorId", mCmsAccount);
                reply.addProperty("Name", mCmsAccount);
                break;
            case "OptionSystemCheckUpdate":
                reply.addProperty("CheckUpdateResult", firmware() == null ? 0 : 1);
                break;
            case "OptionSystemGet": {
                // its model and hardware (this machine's), the firmware installed, and the newer one offered
                // (castbox.firmware) with its download state
                reply.addProperty("ProductModel", "Stand-in Box");
                reply.addProperty("HardwareVersion", System.getProperty("os.arch"));
                reply.addProperty("SystemVersion", mFirmware);
                String[] offered = firmware();
                if (offered == null) break;
                JsonObject update = new JsonObject();
                update.addProperty("UpdateVersion", offered[0]);
                update.addProperty("TotalSize", Long.parseLong(offered[1]));
                update.addProperty("UpdateNote", offered[2]);
                update.addProperty("DownloadStatus", mFirmwareDownloaded ? 3 : 0);
                for (String part : update.keySet()) if (!part.equals("DownloadStatus")) reply.add(part, update.get(part));
                reply.add("UpdateInfo", update);
                break;
            }
            case "OptionSystemDownloadUpdate": {
                // the download runs (1) and is told as it goes: half, then done (idle, all of it)
                String[] offered = firmware();
                reply.addProperty("DownloadUpdateResult", offered == null ? -4 : 1);
                if (offered == null) break;
                long size = Long.parseLong(offered[1]);
                for (long done : new long[]{size / 2, size}) {
                    JsonObject status = named("OptionSystemDownloadUpdateStatusGetResponse");
                    status.addProperty("DownloadStatus", done < size ? 1 : 0);
                    status.addProperty("TotalSize", size);
                    status.addProperty("DownloadedSize", done);
                    status.addProperty("DownloadSpeed", size / 2);
                    send(MODEL_OPTION, status, token);
                }
                mFirmwareDownloaded = true;
                break;
            }
            case "OptionSystemInstallUpdate": {
                // a downloaded firmware is installed in 5 s; it is then the one running
                String[] offered = firmware();
                reply.addProperty("InstallUpdateResult", offered == null ? -1 : mFirmwareDownloaded ? 1 : -2);
                reply.addProperty("InstallUpdateAfterSeconds", 5);
                if (offered != null && mFirmwareDownloaded) mFirmware = offered[0];
                break;
            }
            case "HDKTLessonQuestion":
                // no question runs: none to tell (no lesson: the class hasn't started)
                if (mQuestion == null) {
                    reply.addProperty("Result", 1);
                    reply.addProperty("errCode", mLesson == null ? 4054 : 404);
                }
                break;
            case "HDKTStemCountUpdate":
            case "HDKTRightAnswerUpdate": {
                // the question keeps the stem count or right answer set, and the controllers are told
                JsonObject asked = req.getAsJsonObject("data");
                if (mQuestion == null || asked == null) break;
                if (asked.has("stemItemCount")) mQuestion.add("stemItemCount", asked.get("stemItemCount"));
                if (asked.has("rightAnswerItem")) {
                    mQuestion.add("rightAnswerList", asked.get("rightAnswerItem"));
                    JsonArray items = asked.getAsJsonArray("rightAnswerItem");
                    mQuestion.add("rightAnswer", items.size() == 0 ? null : items.get(0));
                }
                asked.add("interactiveQuestionId", mQuestion.get("lessonQuestionId"));
                JsonObject told = named(method + "Notify");
                told.add("data", asked);
                send(ModuleHelper.MODEL_HDKT, told, token);
                break;
            }
            case "HDKTQuestionOperation": {
                // 1 stop (no more answers), 2 cancel (the question is dropped), 3 finish, 4 redo (a new round of
                // answers); the controllers are told, and a cancel or finish ends the asking
                JsonObject asked = req.getAsJsonObject("data");
                if (mQuestion == null || asked == null) break;
                int flag = asked.get("operatingFlag").getAsInt();
                if (flag == 4) round(mQuestion);
                mQuestion.addProperty("currentStatus", flag == 4 ? 0 : flag);
                asked.add("interactiveLessonId", mQuestion.get("interactiveLessonId"));
                asked.add("interactiveQuestionId", mQuestion.get("lessonQuestionId"));
                if (flag == 2) mQuestions.remove(mQuestion);
                if (flag == 2 || flag == 3) mQuestion = null;
                JsonObject told = named("HDKTQuestionOperationNotify");
                told.add("data", asked);
                send(ModuleHelper.MODEL_HDKT, told, token);
                break;
            }
            case "HDKTQuestionConfirm": {
                // the picked student's answer graded (isRight 1 right, 2 wrong): the question ends as a finish does,
                // and the controllers are told
                JsonObject asked = req.getAsJsonObject("data");
                if (mQuestion == null || asked == null) break;
                JsonArray records = mQuestion.getAsJsonArray("answerRecords");
                for (JsonElement e : records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("studentAnswers")) {
                    if (!e.getAsJsonObject().has("commitedDatetime")) continue;
                    e.getAsJsonObject().add("isRight", asked.get("isRight"));
                    asked.add("studentAccountId", e.getAsJsonObject().get("studentAccountId"));
                    break;
                }
                mQuestion.addProperty("currentStatus", 3);
                asked.add("interactiveLessonId", mQuestion.get("interactiveLessonId"));
                asked.add("interactiveQuestionId", mQuestion.get("lessonQuestionId"));
                mQuestion = null;
                JsonObject told = named("HDKTQuestionConfirmNotify");
                told.add("data", asked);
                send(ModuleHelper.MODEL_HDKT, told, token);
                break;
            }
            case "HDKTStudentDeviceUpdate": {
                // a student's answer device (1) or writing board (2) number; the controllers are told
                JsonObject asked = req.getAsJsonObject("data");
                String student = text(asked, "studentAccountId");
                if (student == null || mLesson == null) break;
                JsonObject devices = mDevices.computeIfAbsent(student, k -> new JsonObject());
                devices.add(asked.get("deviceType").getAsInt() == 2 ? "tabletNo" : "clickerNo", asked.get("deviceId"));
                JsonObject told = named("HDKTStudentDeviceUpdateNotify");
                JsonObject row = devices.deepCopy();
                row.addProperty("studentAccountId", student);
                row.addProperty("studentName", student);
                told.add("data", row);
                send(ModuleHelper.MODEL_HDKT, told, token);
                break;
            }
            default:
                break;
        }
    }

    /** The result of one service test: the network works, the service answers or doesn't, or it is not set up. */
    private int serviceTest(int type) {
        String address;
        switch (type) {
            case NetworkDefines.NETWORK_TEST_TYPE_NET:
                return NetworkDefines.NETWORK_TEST_STATUS_NETWORK_NORMAL;
            case NetworkDefines.NETWORK_TEST_TYPE_CMS_REMOTE:
                return mCmsAccount == null ? NetworkDefines.NETWORK_TEST_STATUS_UNBOUND_ACCOUNT : NetworkDefines.NETWORK_TEST_STATUS_SERVICE_NORMAL;
            case NetworkDefines.NETWORK_TEST_TYPE_CMS_LOCAL:
                address = text(mSettings.getOrDefault("OptionSystemLocalCMS", new JsonObject()), "Backend");
                break;
            case NetworkDefines.NETWORK_TEST_TYPE_CAMPUS_RADIO:
                address = text(mSettings.getOrDefault("CampusLiveServer", new JsonObject()), "Address");
                break;
            case NetworkDefines.NETWORK_TEST_TYPE_RECORDED_LESSON:
                address = text(mSettings.getOrDefault("OptionBuyun3Server", new JsonObject()), "Address");
                break;
            case NetworkDefines.NETWORK_TEST_TYPE_LOCAL_SERVER_GATEWAYS:
                address = text(mSettings.getOrDefault("OptionLocalServerGateway", new JsonObject()), "Gateway");
                break;
            default:
                // the online classroom's cloud and media servers are reached through the remote gateway
                address = text(mSettings.getOrDefault("OptionRemoteServerGateway", new JsonObject()), "Gateway");
                break;
        }
        if (address == null || address.isEmpty()) return type == NetworkDefines.NETWORK_TEST_TYPE_CMS_LOCAL ? NetworkDefines.NETWORK_TEST_STATUS_ADDRESS_NOT_CONFIGURED
                : NetworkDefines.NETWORK_TEST_STATUS_SERVER_ADDRESS_NOT_CONFIGURED;
        // host[:port] of an address or URL, port 80 when none
        String host = address.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
        int colon = host.lastIndexOf(':');
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress(colon < 0 ? host : host.substring(0, colon),
                    colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1))), 500);
            return NetworkDefines.NETWORK_TEST_STATUS_SERVICE_NORMAL;
        } catch (Exception e) {
            return NetworkDefines.NETWORK_TEST_STATUS_SERVICE_ACCESS_FAILED;
        }
    }

    /** A list the box keeps one item of each type in, each type known on (1) until set. */
    private JsonArray typedList(String setting, String list, String typeKey, String valueKey, int... types) {
        JsonObject kept = mSettings.computeIfAbsent(setting, k -> new JsonObject());
        synchronized (kept) {
            if (!kept.has(list)) {
                JsonArray items = new JsonArray();
                for (int type : types) {
                    JsonObject item = new JsonObject();
                    item.addProperty(typeKey, type);
                    item.addProperty(valueKey, 1);
                    items.add(item);
                }
                kept.add(list, items);
            }
            return kept.getAsJsonArray(list);
        }
    }

    /** Keeps an item in its typed list, in place of the one of its type. */
    private static void keepTyped(JsonArray list, String typeKey, JsonObject item) {
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsJsonObject().get(typeKey).equals(item.get(typeKey))) list.remove(i);
            }
            list.add(item.deepCopy());
        }
    }

    /** A part of a date or time set: the request's value when its flag is set, else the one given. */
    private static int part(JsonObject req, String flag, String name, int otherwise) {
        return req.has(flag) && req.get(flag).getAsInt() == 1 && req.has(name) ? req.get(name).getAsInt() : otherwise;
    }

    /** The devices of the group it leads: itself (the host) and its members (castbox.members), as they are named. */
    private JsonArray groupDevices() {
        JsonArray list = new JsonArray();
        if (mGroupName == null && Integer.getInteger("castbox.group", 0) != 1) return list;
        JsonObject host = new JsonObject();
        host.addProperty("Name", mGroupName != null ? mGroupName : mName);
        host.addProperty("IP", mIp);
        host.addProperty("UUID", boxUuid());
        host.addProperty("Host", true);
        list.add(host);
        for (JsonElement e : groupMembers()) {
            JsonObject m = new JsonObject();
            String uuid = e.getAsJsonObject().get("UUID").getAsString();
            m.addProperty("Name", mMemberNames.getOrDefault(uuid, e.getAsJsonObject().get("Name").getAsString()));
            m.addProperty("UUID", uuid);
            m.addProperty("Host", false);
            list.add(m);
        }
        return list;
    }

    /** The recorded-lesson platform's rooms: castbox.buyun3.rooms, "room:lesson/lesson" comma-separated; room N is "room-N". */
    private static JsonArray buyun3Rooms() {
        JsonArray rooms = new JsonArray();
        for (String r : System.getProperty(BUYUN3_ROOMS, "Room 101:Physics").split(",")) {
            JsonObject room = new JsonObject();
            room.addProperty("id", "room-" + (rooms.size() + 1));
            room.addProperty("name", r.split(":")[0].trim());
            room.addProperty("roomType", 1);
            rooms.add(room);
        }
        return rooms;
    }

    /** The lessons of today of a room (castbox.buyun3.rooms), which can be entered, the account signed in lecturing. */
    private JsonArray buyun3Lessons(String roomId) {
        JsonArray lessons = new JsonArray();
        String[] rooms = System.getProperty(BUYUN3_ROOMS, "Room 101:Physics").split(",");
        for (int i = 0; i < rooms.length; i++) {
            String[] p = rooms[i].split(":");
            if (!roomId.equals("room-" + (i + 1)) || p.length != 2) continue;
            for (String name : p[1].split("/")) {
                String id = "lesson-" + (i + 1) + "-" + (lessons.size() + 1);
                // the times in seconds, as the app reads them, taken when the lesson is first listed
                long start = mBuyun3Starts.computeIfAbsent(id, k -> System.currentTimeMillis() / 1000);
                JsonObject l = JsonParser.parseString("{\"conferenceStatus\":0,\"scheduledStartTime\":" + start + ",\"scheduledEndTime\":" + (start + 2700)
                        + ",\"durationMin\":45,\"canEnter\":true}").getAsJsonObject();
                l.addProperty("id", id);
                l.addProperty("name", name.trim());
                l.addProperty("lecturerName", mBuyun3User);
                lessons.add(l);
            }
        }
        return lessons;
    }

    /** The third-party apps installed on the box: castbox.apps, "name:package" comma-separated, with their sizes. */
    private List<JsonObject> apps3rd() {
        List<JsonObject> apps = new ArrayList<>();
        for (String app : System.getProperty("castbox.apps", "Browser:org.standin.browser").split(",")) {
            String[] p = app.split(":");
            if (p.length != 2) continue;
            apps.add(mApps3rd.computeIfAbsent(p[1].trim(), pkg -> {
                JsonObject a = JsonParser.parseString("{\"AppIcon\":\"\",\"AppVersionName\":\"1.0\",\"AppVersionCode\":\"1\","
                        + "\"AppTotalSize\":\"4096\",\"AppTotalCodeSize\":\"2048\",\"AppTotalDataSize\":\"1024\","
                        + "\"AppTotalCacheSize\":\"1024\"}").getAsJsonObject();
                a.addProperty("AppName", p[0].trim());
                a.addProperty("AppPkgName", pkg);
                return a;
            }));
        }
        return apps;
    }

    /** A new group's PIN: four random digits. */
    private static String groupPin() {
        return String.format("%04d", new java.util.Random().nextInt(10000));
    }

    /** The box's own UUID: its HWID. */
    private String boxUuid() {
        return "STANDIN-HWID-" + (mPort - 9059);
    }

    /** The newer firmware offered (castbox.firmware "version:size:notes"), null when none or installed. */
    private String[] firmware() {
        String[] offered = System.getProperty("castbox.firmware", "").split(":", 3);
        return offered.length < 3 || offered[0].equals(mFirmware) ? null : offered;
    }

    /** The PIN length the box keeps whether it asks for a PIN or not: its PIN's, else the fixed PIN's set (4 to 8, as the app offers), else 4. */
    private int pinLength() {
        String fixed = text(mSettings.getOrDefault("OptionCastPolicy", new JsonObject()), "FixedPassword");
        if (!pin.isEmpty()) return pin.length();
        return fixed != null && fixed.length() >= 4 && fixed.length() <= 8 ? fixed.length() : 4;
    }

    /** A string field of a request, null when absent or null. */
    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    /**
     * The lesson the box starts (HDKTEnterCourse, or an online course): its header, as the app reads it. A class
     * lesson for the class and course asked (castbox.classes), a temporary one only when asked (isTemp 1); the
     * teacher the box synced leads it (lesson identity 1).
     */
    private JsonObject lesson(JsonObject req) {
        JsonObject l = new JsonObject();
        JsonObject asked = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
        boolean temporary = asked.has("isTemp") && asked.get("isTemp").getAsInt() == 1;
        l.addProperty("interactiveLessonId", java.util.UUID.randomUUID().toString());
        l.addProperty("interactiveLessonNo", String.format("%06d", mLessonNumber.incrementAndGet()));
        l.addProperty("classType", 1);
        l.addProperty("classOrder", 0);
        l.addProperty("lessonIdentityType", 1);
        l.addProperty("isTemp", temporary ? 1 : 0);
        l.addProperty("className", "Temporary class");
        for (String[] p : OnlineCourses.teaching()) {
            if (temporary || !("class-" + p[0]).equals(text(asked, "classId"))) continue;
            l.addProperty("classId", "class-" + p[0]);
            l.addProperty("className", p[0]);
            l.addProperty("subjectId", "course-" + p[1]);
            l.addProperty("subjectName", p[1]);
        }
        l.addProperty("teacherAccountType", mTeacher.has("teacherAccountType") ? mTeacher.get("teacherAccountType").getAsInt() : 1);
        l.add("teacherAccountId", mTeacher.get("eduId"));
        l.add("teacherName", mTeacher.get("name"));
        // whether the teacher synced online (1) or offline (2)
        if (mTeacher.has("isOnline")) l.add("isOnline", mTeacher.get("isOnline"));
        l.addProperty("studentTerminalType", 0);
        l.addProperty("startTime", System.currentTimeMillis());
        l.addProperty("currentQuestionNum", 0);
        l.addProperty("totalStudent", students().length);
        return l;
    }

    /** The students of the class, one answer device each (castbox.students); none in an online lesson whose room here has no class. */
    private String[] students() {
        if (mLesson != null && mLesson.get("classType").getAsInt() == 2 && !mLesson.has("classId")) return new String[0];
        return System.getProperty("castbox.students", "Ann,Ben,Cat").split(",");
    }

    /** A student of the class as the sign-in gives it: its class, roll number and answer device by place in the class. */
    private JsonObject student(String name, int place) {
        JsonObject st = new JsonObject();
        st.addProperty("classId", mLesson != null && mLesson.has("classId") ? mLesson.get("classId").getAsString() : "temporary");
        st.addProperty("studentAccountId", name);
        st.addProperty("studentName", name);
        st.addProperty("classroll_number", String.format("%03d", place + 1));
        st.addProperty("deviceType", 1);
        st.addProperty("clickerNo", String.valueOf(place + 1));
        if (mDevices.containsKey(name)) for (String k : mDevices.get(name).keySet()) st.add(k, mDevices.get(name).get(k));
        return st;
    }

    /** A question put to the class (a choice question with four options unless asked otherwise): one round of answers. */
    private JsonObject question(JsonObject asked) {
        int type = asked.get("questionType").getAsInt();
        JsonObject q = new JsonObject();
        String id = java.util.UUID.randomUUID().toString();
        q.addProperty("lessonQuestionId", id);
        q.addProperty("interactiveLessonId", mLesson == null ? null : mLesson.get("interactiveLessonId").getAsString());
        q.addProperty("questionType", type);
        q.addProperty("stemItemCount", asked.has("stemItemCount") && asked.get("stemItemCount").getAsInt() > 0 ? asked.get("stemItemCount").getAsInt() : 4);
        q.addProperty("currentStatus", 0);
        q.add("isTemp", mLesson == null ? null : mLesson.get("isTemp"));
        q.addProperty("firstStartDatetime", System.currentTimeMillis());
        q.add("answerRecords", new JsonArray());
        round(q);
        return q;
    }

    /** A new round of answers to the question (its first, or a redo): a row per student, none answered yet. */
    private void round(JsonObject q) {
        JsonArray records = q.getAsJsonArray("answerRecords");
        String id = q.get("lessonQuestionId").getAsString() + "-" + (records.size() + 1);
        JsonObject record = new JsonObject();
        record.addProperty("answerRecordId", id);
        record.add("lessonQuestionId", q.get("lessonQuestionId"));
        record.addProperty("startTime", System.currentTimeMillis());
        record.addProperty("commitTotal", 0);
        JsonArray rows = new JsonArray();
        for (String name : students()) {
            JsonObject st = student(name, rows.size());
            st.addProperty("answerRecordId", id);
            rows.add(st);
        }
        record.add("studentAnswers", rows);
        records.add(record);
    }

    /**
     * How many of the question's first round answered right: a graded answer (isRight 1), else one whose items
     * are the right answer's.
     */
    private static int correct(JsonObject q) {
        int right = 0;
        java.util.Set<JsonElement> rightItems = new java.util.HashSet<>();
        if (q.has("rightAnswerList")) q.getAsJsonArray("rightAnswerList").forEach(rightItems::add);
        for (JsonElement e : q.getAsJsonArray("answerRecords").get(0).getAsJsonObject().getAsJsonArray("studentAnswers")) {
            JsonObject st = e.getAsJsonObject();
            java.util.Set<JsonElement> items = new java.util.HashSet<>();
            if (st.has("answerItemList")) st.getAsJsonArray("answerItemList").forEach(items::add);
            if (st.has("isRight") ? st.get("isRight").getAsInt() == 1 : !rightItems.isEmpty() && items.equals(rightItems)) right++;
        }
        return right;
    }

    /** After the reply: the lesson's state as the box announces it (HDKTClassStatusNotify workStatus, 4 in class, 5 asking). */
    private void lessonChanged(String method, String token) {
        int status;
        if ("HDKTEnterCourse".equals(method)) status = 4;
        else if ("HDKTStopClass".equals(method)) status = 1;
        else if ("HDKTStartQuestion".equals(method) && mQuestion != null) status = 5;
        else if (method.matches("HDKTQuestion(Operation|Confirm)") && mQuestion == null && mLesson != null) status = 4;
        else return;
        JsonObject n = named("HDKTClassStatusNotify");
        n.add("data", JsonParser.parseString("{\"workStatus\":" + status + "}"));
        send(ModuleHelper.MODEL_HDKT, n, token);
        if (status == 5) {
            JsonObject q = named("HDKTStartQuestionNotify");
            q.add("data", JsonParser.parseString("{\"questionType\":" + mQuestion.get("questionType").getAsInt() + "}"));
            send(ModuleHelper.MODEL_HDKT, q, token);
            if (mQuestion.get("questionType").getAsInt() == 5) {
                // a random question: after a second of "being selected", the box picks one of the class as its answer
                JsonObject asked = mQuestion;
                Thread pick = new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (asked != mQuestion) return;
                    asked.addProperty("currentStatus", 1);
                    String[] students = students();
                    if (students.length > 0) studentAnswer(students[new java.util.Random().nextInt(students.length)], null);
                }, "stand-in box random pick");
                pick.setDaemon(true);
                pick.start();
            }
        }
    }

    /**
     * A student's answer device answers the running question: the box counts it in the question's results and
     * tells the controllers (HDKTStudentAnswerNotify); with no item, the student is the one picked. False when no
     * question runs or the student is unknown.
     */
    public boolean studentAnswer(String student, String item) {
        JsonObject q = mQuestion;
        if (q == null || mToken == null) return false;
        JsonArray records = q.getAsJsonArray("answerRecords");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        for (JsonElement e : record.getAsJsonArray("studentAnswers")) {
            JsonObject st = e.getAsJsonObject();
            if (!st.get("studentAccountId").getAsString().equals(student)) continue;
            if (item != null) {
                // a multiple-choice answer is its letters, one item each
                JsonArray items = new JsonArray();
                for (String one : q.get("questionType").getAsInt() == 2 ? item.split("") : new String[]{item}) items.add(one);
                st.add("answerItemList", items);
                st.addProperty("answerItems", item);
            }
            st.addProperty("commitedDatetime", System.currentTimeMillis());
            int total = 0;
            for (JsonElement r : record.getAsJsonArray("studentAnswers")) if (r.getAsJsonObject().has("commitedDatetime")) total++;
            record.addProperty("commitTotal", total);
            JsonObject n = named("HDKTStudentAnswerNotify");
            n.add("data", st.deepCopy());
            send(ModuleHelper.MODEL_HDKT, n, mToken);
            return true;
        }
        return false;
    }

    /**
     * QR share, after the reply: a start with no files asks the controller to pick them (the screen shot as
     * default); a start with files shares them, once the local ones have landed on the box's HTTP file services
     * (uploading until then, failed if they don't come in 30 s), naming each local one by where the box keeps it;
     * a stop ends the share.
     */
    private void qrShare(String method, JsonObject req, String token) {
        int type = req.has("QRShareType") ? req.get("QRShareType").getAsInt() : QRShareDefines.QR_SHARE_TYPE_FROM_GALLERY;
        JsonArray paths = req.has("QRSharePath") && req.get("QRSharePath").isJsonArray() ? req.getAsJsonArray("QRSharePath") : null;
        int local = req.has("LocalFileTotal") ? req.get("LocalFileTotal").getAsInt() : 0;
        if ("RemoteQRShareStopRequest".equals(method)) {
            qrShareStatus(QRShareDefines.QR_SHARE_STATUS_STOP, type, null, token);
        } else if (!"RemoteQRShareStartRequest".equals(method)) {
            return;
        } else if (paths == null || paths.size() == 0) {
            qrShareStatus(QRShareDefines.QR_SHARE_STATUS_START, type, null, token);
        } else if (local == 0) {
            qrShareStatus(QRShareDefines.QR_SHARE_STATUS_UPLOAD_END, type, paths, token);
        } else {
            qrShareStatus(QRShareDefines.QR_SHARE_STATUS_UPLOADING, type, paths, token);
            File shares = new File(System.getProperty("boxhttp.dir", System.getProperty("castbox.disk",
                    new File(System.getProperty("java.io.tmpdir"), "standin-box-files").getPath())), "shareFile");
            long since = System.currentTimeMillis() - 2000;
            Thread wait = new Thread(() -> {
                for (int i = 0; i < 300; i++) {
                    File[] done = shares.listFiles((d, n) -> n.endsWith(".json") && new File(d, n).lastModified() >= since);
                    JsonArray kept = done != null && done.length > 0 ? kept(paths, done[0]) : null;
                    if (kept != null) {
                        qrShareStatus(QRShareDefines.QR_SHARE_STATUS_UPLOAD_END, type, kept, token);
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                qrShareStatus(QRShareDefines.QR_SHARE_STATUS_FAILED, type, paths, token);
            }, "stand-in box qr share");
            wait.setDaemon(true);
            wait.start();
        }
    }

    /**
     * The shared files as the box names them: each uploaded one, matched by its name in the share's listing, by the
     * path where its file services keep it (/shareFile/files/<md5>); null while the listing is being written.
     */
    private static JsonArray kept(JsonArray paths, File listing) {
        JsonArray uploaded;
        try {
            uploaded = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(listing.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
        JsonArray named = new JsonArray();
        for (JsonElement e : paths) {
            JsonObject file = e.getAsJsonObject().deepCopy();
            String path = file.has("Path") ? file.get("Path").getAsString() : "";
            for (int i = 0; i < uploaded.size(); i++) {
                JsonObject up = uploaded.get(i).getAsJsonObject();
                if (path.substring(path.lastIndexOf('/') + 1).equals(up.get("fileName").getAsString())) {
                    file.addProperty("Path", "/shareFile/files/" + up.get("fileId").getAsString().toLowerCase());
                    uploaded.remove(i);
                    break;
                }
            }
            named.add(file);
        }
        return named;
    }

    private void qrShareStatus(int status, int type, JsonArray paths, String token) {
        JsonObject n = named("RemoteQRShareStatusNotify");
        n.addProperty("Source", QRShareDefines.QR_SHARE_SOURCE_CONTROLLER);
        n.addProperty("QRShareStatus", status);
        n.addProperty("QRShareType", type);
        n.add("QRSharePath", paths == null ? new JsonArray() : paths);
        n.addProperty("QRShareScreenShotPath", "/screenshot/qrshare.jpg");
        // the screen shot it names is a picture of its screen on its disk, which its file service (9072) hands out
        File shot = new File(mDisk, "screenshot/qrshare.jpg");
        shot.getParentFile().mkdirs();
        try {
            java.nio.file.Files.write(shot.toPath(), java.util.Base64.getDecoder().decode(screenJpeg()));
        } catch (java.io.IOException ignored) {
        }
        send(MODEL_REMOTE, n, token);
    }

    /** The box screen's picture: the screen is a renderer stand-in, so a plain grey frame, as base64 JPEG. */
    private static String screenJpeg() {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(java.awt.Color.GRAY);
            g.fillRect(0, 0, 160, 90);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A picture file as base64 JPEG, scaled to this width (0: as it is); null when it is no picture. */
    private static String jpeg(File file, int width) {
        try {
            java.awt.image.BufferedImage picture = file == null || !file.isFile() ? null : javax.imageio.ImageIO.read(file);
            if (picture == null) return null;
            int w = width > 0 ? width : picture.getWidth();
            int h = Math.max(1, picture.getHeight() * w / picture.getWidth());
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.getGraphics().drawImage(picture, 0, 0, w, h, null);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** True when the request carries this flag as 0. */
    private static boolean unflagged(JsonObject req, String flag) {
        return flag.startsWith("Set") && req.has(flag) && req.get(flag).isJsonPrimitive()
                && req.get(flag).getAsJsonPrimitive().isNumber() && req.get(flag).getAsInt() == 0;
    }

    /** The MD5 of the admin password set on the box, empty when none is set. */
    private String adminPassword() {
        JsonObject admin = mSettings.get("OptionAdmin");
        return admin == null || !admin.has("MD5NewAdminPassword") ? "" : admin.get("MD5NewAdminPassword").getAsString();
    }

    private JsonObject login(JsonObject req, String token) {
        JsonObject r = named("LoginResponse");
        if (req.has("Caller")) r.add("Caller", req.get("Caller"));
        String password = req.has("Password") && !req.get("Password").isJsonNull() ? req.get("Password").getAsString() : "";
        String want = pin;
        if (!want.isEmpty() && !want.equals(password)) {
            r.addProperty("Result", password.isEmpty() ? LoginDefines.RESULT_LOGIN_NEED_PASSWORD : LoginDefines.RESULT_LOGIN_PASSWORD_ERROR);
            r.addProperty("PasswordType", LoginDefines.RESULT_PASSWORD_TYPE_FIXED);
            r.addProperty("PasswordLength", want.length());
            return r;
        }
        r.addProperty("Result", 0);
        r.addProperty("SessionId", "standin-" + token);
        r.addProperty("PasswordLength", pinLength());
        r.addProperty("PasswordType", want.isEmpty() ? LoginDefines.RESULT_PASSWORD_TYPE_EMPTY : LoginDefines.RESULT_PASSWORD_TYPE_FIXED);
        r.addProperty("StreamWidth", 1920);
        r.addProperty("StreamHeight", 1080);
        r.addProperty("VersionLimit", 0);
        return r;
    }

    private void capabilities(JsonObject reply) {
        reply.addProperty("ScreenWidthPixels", 1920f);
        reply.addProperty("ScreenHeightPixels", 1080f);
        reply.addProperty("SupportFeature1", Integer.getInteger("castbox.feature1", 0));
        reply.addProperty("SupportFeature6", Integer.getInteger("castbox.feature6", 0));
        reply.addProperty("SupportFeature11", Integer.getInteger("castbox.feature11", 0));
        reply.addProperty("GroupStatus", Integer.getInteger("castbox.group", 0));
        for (String key : new ArrayList<>(reply.keySet())) {
            if (key.startsWith("Support") && !key.startsWith("SupportFeature") && reply.get(key).isJsonPrimitive()
                    && reply.get(key).getAsJsonPrimitive().isNumber()) {
                reply.addProperty(key, key.startsWith("SupportMax") ? 4 : 1);
            }
        }
    }

    /** The other boxes of its group, while it is the group's host: castbox.members, a comma-separated list of names. */
    private JsonArray groupMembers() {
        if (Integer.getInteger("castbox.group", 0) != 1) return new JsonArray();
        return namedSources(System.getProperty("castbox.members", ""), 1000, ScreenLayoutDefines.SURFACE_ITEM_TYPE_GROUP, "group-member-");
    }

    /** Sources of the given names (comma-separated), numbered from firstId, of one type. */
    private static JsonArray namedSources(String names, int firstId, int type, String uuid) {
        JsonArray list = new JsonArray();
        for (String name : names.split(",")) {
            if (name.isEmpty()) continue;
            JsonObject m = new JsonObject();
            m.addProperty("Id", firstId + list.size());
            m.addProperty("Name", name);
            m.addProperty("Type", type);
            m.addProperty("UUID", uuid + list.size());
            m.addProperty("FixSourceStatus", 0);
            list.add(m);
        }
        return list;
    }

    /** The CMS teacher device of its settings (castbox.cms, "name:classroom"), as a central CMS server reports it. */
    private JsonObject cmsTeacher() {
        String[] cms = System.getProperty("castbox.cms").split(":", 2);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("Name", cms[0]);
        teacher.addProperty("Uuid", "cms-teacher-1");
        teacher.addProperty("IpAddress", mIp);
        teacher.addProperty("roomName", cms.length > 1 ? cms[1] : "");
        JsonObject notify = named("CmsInfoNotify");
        notify.addProperty("isShowCmsOperate", 1);
        notify.add("CMSTeacherInfo", teacher);
        return notify;
    }

    /** After the status sync the box pushes its surfaces and screen mode, as notifies (no Caller). */
    private void pushScreen(String token) {
        JsonObject surfaces = registeredReply(token, MODEL_REMOTE, "RemoteSurfaceUpdate");
        if (surfaces.size() > 1) {
            JsonArray normal = new JsonArray();
            JsonArray top = new JsonArray();
            for (Map.Entry<Integer, JsonObject> e : new java.util.TreeMap<>(mSources).entrySet()) {
                (mTop.contains(e.getKey()) ? top : normal).add(e.getValue());
            }
            surfaces.add("NormalList", normal);
            surfaces.add("NormalTopList", top);
            // its IP cameras, each in its window
            synchronized (mScreenMode) {
                surfaces.add("FixedList", mCameras.sources(mScreenMode.getAsJsonArray("SwitchIdList")));
            }
            surfaces.add("GroupList", groupMembers());
            // the CMS sources of its settings (castbox.cms.sources)
            surfaces.add("CmsList", namedSources(System.getProperty("castbox.cms.sources", ""), 3000, 3, "cms-source-"));
            send(MODEL_REMOTE, surfaces, token);
        }
        JsonObject mode = registeredReply(token, MODEL_REMOTE, "RemoteSwitchScreenMode");
        synchronized (mScreenMode) {
            for (Map.Entry<String, JsonElement> e : mScreenMode.entrySet()) mode.add(e.getKey(), e.getValue());
        }
        if (mode.size() > 1) send(MODEL_REMOTE, mode, token);
    }

    /** The windows of sources gone close: taken out where the box lays the screen out (Mode 0), else left empty (0). */
    private void closeWindows(java.util.Set<Integer> gone) {
        synchronized (mScreenMode) {
            if (gone.isEmpty() || !mScreenMode.has("SwitchIdList")) return;
            boolean auto = !mScreenMode.has("Mode") || mScreenMode.get("Mode").getAsInt() == 0;
            JsonArray ids = new JsonArray();
            for (JsonElement id : mScreenMode.getAsJsonArray("SwitchIdList")) {
                if (!gone.contains(id.getAsInt())) ids.add(id);
                else if (!auto) ids.add(0);
            }
            mScreenMode.add("SwitchIdList", ids);
            if (auto) mScreenMode.add("SwitchRectList", windows(ids.size()));
        }
    }

    /** A sender casts to the box: its source is listed and shown alone on the screen, and both are pushed. */
    public void cast(int id, String name, int type) {
        JsonObject s = new JsonObject();
        s.addProperty("Id", id);
        s.addProperty("Name", name);
        s.addProperty("Type", type);
        s.addProperty("UUID", "standin-source-" + id);
        s.addProperty("ShowInMainScreen", 1);
        s.addProperty("Source", 1);
        s.addProperty("FixSourceStatus", 0);
        mSources.put(id, s);
        // an IP camera comes with one preset position
        if (type == ScreenLayoutDefines.SURFACE_ITEM_TYPE_IPCAMERA) mCameras.cast(id, s.get("UUID").getAsString(), name);
        synchronized (mScreenMode) {
            mScreenMode.addProperty("Mode", 1);
            JsonArray ids = new JsonArray();
            ids.add(id);
            mScreenMode.add("SwitchIdList", ids);
            // the window's place on the screen, in 1/65535ths of its width and height
            mScreenMode.add("SwitchRectList", JsonParser.parseString("[{\"left\":0,\"top\":0,\"right\":65535,\"bottom\":65535}]"));
        }
        if (mToken != null) pushScreen(mToken);
    }

    /** The places of this many windows side by side on its screen, in 1/65535ths of its width and height. */
    private static JsonArray windows(int count) {
        JsonArray rects = new JsonArray();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = columns == 0 ? 0 : (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("left", 65535 * (i % columns) / columns);
            r.addProperty("top", 65535 * (i / columns) / rows);
            r.addProperty("right", 65535 * (i % columns + 1) / columns);
            r.addProperty("bottom", 65535 * (i / columns + 1) / rows);
            rects.add(r);
        }
        return rects;
    }

    /** OperaType 1 saves the screen's layout with a picture of the screen, 2 deletes, 3 renames, 4 lists, 5 clears, 6 applies: the list as a notify. */
    private JsonObject layoutSnapshots(JsonObject req) {
        int op = req.get("OperaType").getAsInt();
        long id = req.has("SnapshotId") ? req.get("SnapshotId").getAsLong() : 0;
        JsonObject data = new JsonObject();
        synchronized (mSnapshots) {
            if (op == 1) {
                JsonObject s = new JsonObject();
                s.addProperty("id", ++mSnapshotIds);
                s.addProperty("name", "Layout " + mSnapshotIds);
                s.addProperty("mode", mScreenMode.has("Mode") ? mScreenMode.get("Mode").getAsInt() : 0);
                // a picture of its screen on its disk, which its file service (9072, file?path=) hands out
                s.addProperty("filePath", screenshot(null));
                mSnapshots.add(s);
                synchronized (mScreenMode) {
                    mSnapshotLayouts.put(s.get("id").getAsLong(), mScreenMode.deepCopy());
                }
            }
            for (int i = mSnapshots.size() - 1; i >= 0; i--) {
                JsonObject s = mSnapshots.get(i).getAsJsonObject();
                if (s.get("id").getAsLong() != id) continue;
                if (op == 2) mSnapshots.remove(i);
                if (op == 3) s.add("name", req.get("NewName"));
            }
            if (op == 5) while (mSnapshots.size() > 0) mSnapshots.remove(0);
            if (op == 2) mSnapshotLayouts.remove(id);
            if (op == 5) mSnapshotLayouts.clear();
            if (op == 6) mSnapshotSelected = id;
            if (op == 6 && mSnapshotLayouts.containsKey(id)) {
                // the screen takes the snapshot's layout again, reported as a snapshot's (LayoutMode 1) after the reply
                synchronized (mScreenMode) {
                    mScreenMode.keySet().clear();
                    for (Map.Entry<String, JsonElement> e : mSnapshotLayouts.get(id).deepCopy().entrySet()) mScreenMode.add(e.getKey(), e.getValue());
                    mScreenMode.addProperty("LayoutMode", 1);
                }
            }
            data.addProperty("SelectedSnapshotId", mSnapshotSelected);
            data.add("SnapshotList", mSnapshots.deepCopy());
        }
        JsonObject notify = named("RemoteScreenLayoutSnapshotOperateNotify");
        notify.add("data", data);
        return notify;
    }

    /** After the status sync the box tells its screen's zoom and its push and pull streams' states, as notifies. */
    private void pushScreenState(String token) {
        JsonObject transform = named("RemoteScreenTransform");
        synchronized (mTransform) {
            for (Map.Entry<String, JsonElement> e : mTransform.entrySet()) transform.add(e.getKey(), e.getValue());
        }
        send(MODEL_REMOTE, transform, token);
        for (int type = 0; type < 2; type++) send(MODEL_REMOTE, flowNotify(type, 1, null), token);
    }

    /** A controller zoomed the screen: the box keeps it for the controllers that log in later. */
    private void keepTransform(JsonObject req) {
        synchronized (mTransform) {
            for (String k : new String[]{"X0", "Y0", "X1", "Y1", "Scale"}) if (req.has(k)) mTransform.add(k, req.get(k));
        }
    }

    /** The stream state of push (Type 0) or pull (1): status 0 while one of its servers streams, else 2 (Sync 1: a state on login). */
    private JsonObject flowNotify(int type, int sync, JsonObject server) {
        JsonObject flow = new JsonObject();
        flow.addProperty("Type", type);
        flow.addProperty("Status", 2);
        JsonArray servers = mRtmpServers.computeIfAbsent(type, k -> new JsonArray());
        synchronized (servers) {
            for (JsonElement e : servers) {
                if (flowRunning(e.getAsJsonObject())) server = e.getAsJsonObject();
            }
            if (server != null) flow.add("Server", server.deepCopy());
            if (server != null && flowRunning(server)) flow.addProperty("Status", 0);
        }
        JsonObject notify = named("RemotePushPullFlowNotify");
        notify.addProperty("Sync", sync);
        notify.add("Data", flow);
        return notify;
    }

    private static boolean flowRunning(JsonObject server) {
        return server.has("status") && server.get("status").getAsInt() == 0;
    }

    /** Writes a picture of its screen (its still frame; the marked area, in 1/65535ths, where given) on its disk: its path there, null when not written. */
    private String screenshot(JsonObject mark) {
        int w = ShadowShowScreenPlugin.sWidth;
        int h = ShadowShowScreenPlugin.sHeight;
        int[] area = {0, 0, w, h};
        String[] sides = {"left", "top", "right", "bottom"};
        for (int i = 0; mark != null && i < 4; i++) {
            if (mark.has(sides[i])) area[i] = Math.max(0, Math.min(65535, mark.get(sides[i]).getAsInt())) * (i % 2 == 0 ? w : h) / 65535;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, area[2] - area[0]),
                Math.max(1, area[3] - area[1]), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(android.graphics.Color.DKGRAY & 0xFFFFFF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        String path = "/Snapshot/annotation_" + System.currentTimeMillis() + ".jpg";
        File file = new File(mDisk, path);
        file.getParentFile().mkdirs();
        try {
            return javax.imageio.ImageIO.write(image, "jpg", file) ? path : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The hardware address of this machine's interface with the box's address, else of its first interface that has one (loopback's is all zeros). */
    private String mac() {
        try {
            java.util.List<java.net.NetworkInterface> nics = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
            nics.add(0, java.net.NetworkInterface.getByInetAddress(java.net.InetAddress.getByName(mIp)));
            for (java.net.NetworkInterface nic : nics) {
                byte[] b = nic == null ? null : nic.getHardwareAddress();
                if (b != null && b.length == 6) return String.format("%02X:%02X:%02X:%02X:%02X:%02X", b[0], b[1], b[2], b[3], b[4], b[5]);
            }
            return "00:00:00:00:00:00";
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The file at this path of its disk, null for a path outside it. */
    private File diskFile(String path) {
        try {
            return Transfers.inside(mDisk, path);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private JsonArray disks() {
        JsonArray list = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty("DiskID", DISK_ID);
        d.addProperty("DiskStatus", 2);
        d.addProperty("DiskName", mDisk.getName());
        d.addProperty("DiskTotalSize", mDisk.getTotalSpace());
        d.addProperty("DiskUsableSize", mDisk.getUsableSpace());
        d.addProperty("UsableRecordTime", recordSeconds());
        d.addProperty("UsbDiskLabel", "");
        list.add(d);
        return list;
    }

    /**
     * The seconds of recording its disk's free space holds, at the bit rate of the resolution it records at (kept by
     * OptionRecordSet, 1080p until set): 2 bits a pixel each second, about 4 Mbit/s at 1080p.
     */
    private long recordSeconds() {
        JsonObject record = mSettings.get("OptionRecord");
        JsonObject size = record != null && record.has("ResolutionSelect") ? record.getAsJsonObject("ResolutionSelect")
                : JsonParser.parseString("{\"Width\":1920,\"Height\":1080}").getAsJsonObject();
        return mDisk.getUsableSpace() * 8 / (2L * size.get("Width").getAsInt() * size.get("Height").getAsInt());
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
            // the kind of file, in the codes the app shares with the box (1 folder, 2 image, ...)
            o.addProperty("Type", belrenor.common.FileHelper.getFileTypeByPath(f.getName(), f.isDirectory()));
            o.addProperty("ModifyTime", f.lastModified());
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
        // "OptionBuyun3SetServerRequest" and "OptionBuyun3GetServerRequest" name "OptionBuyun3Server"
        for (String p : MIDDLE_SET_GET) {
            if (method.startsWith(p + "Set") || method.startsWith(p + "Get")) return p + method.substring(p.length() + 3).replace("Request", "");
        }
        if (method.equals("OptionRecordAndCampusFormatInfoRequest")) return "OptionRecordAndCampusFormat";
        String m = method.endsWith("Request") ? method.substring(0, method.length() - "Request".length()) : method;
        if (m.endsWith("Set") || m.endsWith("Get")) return m.substring(0, m.length() - 3);
        return null;
    }

    static boolean isSet(String method) {
        String m = method.endsWith("Request") ? method.substring(0, method.length() - "Request".length()) : method;
        for (String p : MIDDLE_SET_GET) if (m.startsWith(p + "Set")) return true;
        return m.endsWith("Set");
    }

    /** Settings whose requests carry Set or Get after these prefixes rather than at the end. */
    private static final String[] MIDDLE_SET_GET = {"OptionBuyun3", "ExtendDisplay"};

    private JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("MethodName", name);
        return o;
    }

    public void send(int modelId, JsonObject message, String token) {
        byte[] bytes = message.toString().getBytes(StandardCharsets.UTF_8);
        mServer.sendPacket(modelId, bytes, new String[]{token}, ModuleHelper.SEND_LEVEL_HIGH);
    }

    /** Pushes a notify to every connected controller (the CMS teacher device announced is kept for the CMS info). */
    public void push(int modelId, JsonObject message) {
        if ("CmsInfoNotify".equals(text(message, "MethodName"))) mSettings.put("CmsInfoNotify", message);
        mServer.sendPacket(modelId, message.toString().getBytes(StandardCharsets.UTF_8), null, ModuleHelper.SEND_LEVEL_HIGH);
    }

    /** A file sent to its cloud space landed on its HTTP file service (upLoadParam names its upload). */
    public void cloudUploaded(JsonObject param, File file) {
        mTransfers.landed(param, file);
    }

    /** A phone's file of a sending task (upLoadParam's uploadId) landed on its HTTP file service. */
    public void groupUploaded(JsonObject param, File file) {
        Runnable task = param.has("uploadId") ? mSending.get(param.get("uploadId").getAsInt()) : null;
        if (task != null) task.run();
    }

    /**
     * Tells how a sending task goes, member by member: a file the box holds (on its disk for FileFrom 1, a phone's once
     * uploaded for 2, in its cloud space for 3) is sent, a path it doesn't hold fails; while a phone's file is still to
     * come the members are sending. The last member's notify ends the task: 3 all sent, 4 some failed.
     */
    private void sendingNotify(int id, JsonObject req, int modelId, String token) {
        int from = req.get("FileFrom").getAsInt();
        JsonArray files = new JsonArray();
        boolean missing = false, waiting = false;
        for (JsonElement p : req.getAsJsonArray("PathList")) {
            File f;
            try {
                File http = mCloud.file(null).getParentFile();
                f = from == 1 ? diskFile(p.getAsString())
                        : Transfers.inside(http, from == 2 ? "group/" + id + "/" + new File(p.getAsString()).getName() : p.getAsString());
            } catch (java.io.IOException e) {
                f = null;
            }
            boolean held = f != null && f.isFile();
            waiting |= !held && from == 2;
            missing |= !held && from != 2;
            JsonObject file = new JsonObject();
            file.add("Path", p);
            file.addProperty("Progress", held ? 100 : 0);
            files.add(file);
        }
        if (!waiting) mSending.remove(id);
        JsonArray uuids = req.getAsJsonArray("UUIDList");
        for (int i = 0; i < uuids.size(); i++) {
            JsonObject member = new JsonObject();
            member.addProperty("Status", waiting ? 1 : 2);
            member.add("UUID", uuids.get(i));
            member.addProperty("ErrorCode", missing ? -1 : 0);
            member.add("FileList", files);
            JsonObject notify = named("RemoteSendFileToMemberNotify");
            notify.addProperty("Status", waiting || i < uuids.size() - 1 ? 2 : missing ? 4 : 3);
            notify.addProperty("SendFileToMemberId", id);
            notify.add("MemberInfo", member);
            send(modelId, notify, token);
        }
    }

    /** Drops the controller's connection, as a box that goes away. */
    public void dropClient(String token) {
        mServer.closeToken(token);
    }

    /** Drops every connected client, as a box whose network goes down for a moment. */
    public void dropClients() {
        for (String token : mClients) dropClient(token);
    }

    /** Announces this value of a ClassRoomInfo field from now on. */
    public synchronized void announce(String field, int value) {
        mAnnounced.addProperty(field, value);
        mAnnouncer.setAnnounceInfo(classRoomInfo());
    }

    @Override
    public void onNetSocketAcceptConnect(String accessToken) {
        mClients.add(accessToken);
    }

    @Override
    public void onNetSocketDisconnect(String accessToken) {
        mClients.remove(accessToken);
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
