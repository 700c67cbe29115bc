package belrenor.host.box;

import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_BASIC;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_PERCENT;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_RX;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TITLE;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_DATA_FIELD_TYPE_TX;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_NET_TYPE_ETHERNET;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_START;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_STOP;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_SUBSCRIBE;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_TYPE_ALL;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_TYPE_NET_SPEED;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECTION_OPERATE_UNSUBSCRIBE;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_CPU;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_HDD;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_MEM;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_NET;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_SOUND_MIC;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_SOUND_SPEAKER;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_BUYUN3_TOUR;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_GROUP;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_KT;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_KT_CAST;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_LIVE;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_PUSH_PULL;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_SOUND_TAB_LIST;
import static belrenor.nt.model.basic.BoxBasicDefines.INSPECT_TYPE_VIDEO_TAB_LIST;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for the cast box's health check (inspection, BoxBasicModule on 65540). Started (RemoteInspectOperateRequest
 * Type 1, Operate 1), the box measures this machine every second: its memory, CPU load and clock, the use of its
 * disk folder, the bytes its network interfaces move, and the microphone and speaker levels as they are set. It
 * pushes them (RemoteInspectSyncNotify), with the chart lines subscribed to (Operate 3), until stopped, and keeps
 * the last 30 seconds of each line, which RemoteInspectGetItemInfoRequest answers: the video tabs (500), the sound
 * tabs (600) and each tab's lines. The box streams no video here, so the bit rates it measures are 0.
 * Its network speed test (Type 2, Operate 1) times 8 MB sent through this machine's loopback interface and pushes the
 * speed as a level (RemoteInspectNetSpeedNotify SpeedLevel, 0 excellent to 4 bad).
 */
class Inspection {
    private static final int HISTORY = 30;
    /** The chart lines of each tab: type and field type (up and down; a plain value for sound). */
    private static final Map<Integer, int[][]> LINES = Map.of(
            INSPECT_TYPE_VIDEO_KT, new int[][]{{INSPECT_TYPE_VIDEO_KT_CAMERA, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_KT_CAMERA, INSPECTION_DATA_FIELD_TYPE_RX},
                    {INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_KT_CAMERA_COMPOUND, INSPECTION_DATA_FIELD_TYPE_RX},
                    {INSPECT_TYPE_VIDEO_KT_CAST, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_KT_CAST, INSPECTION_DATA_FIELD_TYPE_RX}},
            INSPECT_TYPE_VIDEO_LIVE, new int[][]{{INSPECT_TYPE_VIDEO_LIVE, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_LIVE, INSPECTION_DATA_FIELD_TYPE_RX}},
            INSPECT_TYPE_VIDEO_GROUP, new int[][]{{INSPECT_TYPE_VIDEO_GROUP, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_GROUP, INSPECTION_DATA_FIELD_TYPE_RX}},
            INSPECT_TYPE_VIDEO_PUSH_PULL, new int[][]{{INSPECT_TYPE_VIDEO_PUSH_PULL, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_PUSH_PULL, INSPECTION_DATA_FIELD_TYPE_RX}},
            INSPECT_TYPE_VIDEO_BUYUN3, new int[][]{{INSPECT_TYPE_VIDEO_BUYUN3, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_BUYUN3, INSPECTION_DATA_FIELD_TYPE_RX},
                    {INSPECT_TYPE_VIDEO_BUYUN3_TOUR, INSPECTION_DATA_FIELD_TYPE_TX}, {INSPECT_TYPE_VIDEO_BUYUN3_TOUR, INSPECTION_DATA_FIELD_TYPE_RX}},
            INSPECT_TYPE_SOUND_MIC, new int[][]{{INSPECT_TYPE_SOUND_MIC, INSPECTION_DATA_FIELD_TYPE_BASIC}},
            INSPECT_TYPE_SOUND_SPEAKER, new int[][]{{INSPECT_TYPE_SOUND_SPEAKER, INSPECTION_DATA_FIELD_TYPE_BASIC}});
    private final File mDisk;
    private final Function<String, JsonObject> mSettings;
    private final Consumer<JsonObject> mPush;
    private final Map<String, Deque<Long>> mHistory = new ConcurrentHashMap<>();
    private final Set<Integer> mSubscribed = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in box inspection");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> mRun;
    /** The network counters at the last measurement: received, sent. */
    private long[] mNetBytes;

    Inspection(File disk, Function<String, JsonObject> settings, Consumer<JsonObject> push) {
        mDisk = disk;
        mSettings = settings;
        mPush = push;
    }

    /** Fills the reply to RemoteInspectOperateRequest or RemoteInspectGetItemInfoRequest. */
    synchronized void answer(String method, JsonObject req, JsonObject reply) {
        if (method.equals("RemoteInspectGetItemInfoRequest")) {
            int info = req.get("InfoType").getAsInt();
            JsonArray data = new JsonArray();
            if (info == INSPECT_TYPE_VIDEO_TAB_LIST || info == INSPECT_TYPE_VIDEO_SOUND_TAB_LIST) {
                JsonArray tabs = new JsonArray();
                for (int tab : info == INSPECT_TYPE_VIDEO_TAB_LIST ? new int[]{INSPECT_TYPE_VIDEO_KT, INSPECT_TYPE_VIDEO_LIVE, INSPECT_TYPE_VIDEO_GROUP,
                        INSPECT_TYPE_VIDEO_PUSH_PULL, INSPECT_TYPE_VIDEO_BUYUN3} : new int[]{INSPECT_TYPE_SOUND_MIC, INSPECT_TYPE_SOUND_SPEAKER}) tabs.add(tab);
                data.add(item(info, 0, tabs));
            }
            for (int[] line : LINES.getOrDefault(info, new int[0][])) {
                // the last 30 seconds, 0 before the first measurement
                JsonArray values = new JsonArray();
                Deque<Long> kept = mHistory.getOrDefault(line[0] + ":" + line[1], new ArrayDeque<>());
                for (int i = kept.size(); i < HISTORY; i++) values.add(0);
                for (Long v : kept) values.add(v);
                data.add(item(line[0], line[1], values));
            }
            reply.add("InfoType", req.get("InfoType"));
            reply.add("Data", data);
            return;
        }
        int type = req.get("Type").getAsInt();
        int operate = req.get("Operate").getAsInt();
        reply.addProperty("Type", type);
        reply.addProperty("Operate", operate);
        if (type == INSPECTION_OPERATE_TYPE_ALL && operate == INSPECTION_OPERATE_START && mRun == null) {
            mRun = mTimer.scheduleAtFixedRate(this::measure, 0, 1, TimeUnit.SECONDS);
        } else if (type == INSPECTION_OPERATE_TYPE_ALL && operate == INSPECTION_OPERATE_STOP && mRun != null) {
            mRun.cancel(false);
            mRun = null;
            mSubscribed.clear();
        } else if (type == INSPECTION_OPERATE_TYPE_NET_SPEED && operate == INSPECTION_OPERATE_START) {
            mTimer.execute(() -> {
                JsonObject n = new JsonObject();
                n.addProperty("MethodName", "RemoteInspectNetSpeedNotify");
                n.addProperty("SpeedLevel", speedLevel());
                mPush.accept(n);
            });
        } else if (operate == INSPECTION_OPERATE_SUBSCRIBE) {
            mSubscribed.add(type);
        } else if (operate == INSPECTION_OPERATE_UNSUBSCRIBE) {
            mSubscribed.remove(type);
        }
    }

    /** One measurement: kept in the history and pushed. */
    private synchronized void measure() {
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        JsonArray data = new JsonArray();
        long memory = os.getTotalMemorySize();
        long memoryUsed = memory - os.getFreeMemorySize();
        add(data, INSPECT_TYPE_MEM, INSPECTION_DATA_FIELD_TYPE_TITLE, memory);
        add(data, INSPECT_TYPE_MEM, INSPECTION_DATA_FIELD_TYPE_BASIC, memoryUsed);
        add(data, INSPECT_TYPE_MEM, INSPECTION_DATA_FIELD_TYPE_PERCENT, memory == 0 ? 0 : memoryUsed * 100 / memory);
        add(data, INSPECT_TYPE_CPU, INSPECTION_DATA_FIELD_TYPE_TITLE, cpuClock());
        add(data, INSPECT_TYPE_CPU, INSPECTION_DATA_FIELD_TYPE_BASIC, Math.max(0, Math.round(os.getCpuLoad() * 100)));
        long disk = mDisk.getTotalSpace();
        long diskUsed = disk - mDisk.getUsableSpace();
        add(data, INSPECT_TYPE_HDD, INSPECTION_DATA_FIELD_TYPE_TITLE, disk);
        add(data, INSPECT_TYPE_HDD, INSPECTION_DATA_FIELD_TYPE_BASIC, diskUsed);
        add(data, INSPECT_TYPE_HDD, INSPECTION_DATA_FIELD_TYPE_PERCENT, disk == 0 ? 0 : diskUsed * 100 / disk);
        // a wired link; bytes sent and received in the last second
        long[] net = netBytes();
        add(data, INSPECT_TYPE_NET, INSPECTION_DATA_FIELD_TYPE_TITLE, INSPECTION_NET_TYPE_ETHERNET);
        add(data, INSPECT_TYPE_NET, INSPECTION_DATA_FIELD_TYPE_TX, mNetBytes == null ? 0 : Math.max(0, net[1] - mNetBytes[1]));
        add(data, INSPECT_TYPE_NET, INSPECTION_DATA_FIELD_TYPE_RX, mNetBytes == null ? 0 : Math.max(0, net[0] - mNetBytes[0]));
        mNetBytes = net;
        add(data, INSPECT_TYPE_SOUND_MIC, INSPECTION_DATA_FIELD_TYPE_BASIC, level("RemoteMicControl"));
        add(data, INSPECT_TYPE_SOUND_SPEAKER, INSPECTION_DATA_FIELD_TYPE_BASIC, level("RemoteVolumeControl"));
        for (Map.Entry<Integer, int[][]> tab : LINES.entrySet()) {
            for (int[] line : tab.getValue()) {
                if (line[0] < INSPECT_TYPE_VIDEO_SOUND_TAB_LIST) keep(line[0], line[1], 0);
                if (line[0] < INSPECT_TYPE_VIDEO_SOUND_TAB_LIST && mSubscribed.contains(tab.getKey())) data.add(item(line[0], line[1], 0));
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("MethodName", "RemoteInspectSyncNotify");
        n.add("Data", data);
        mPush.accept(n);
    }

    private void add(JsonArray data, int type, int field, long value) {
        keep(type, field, value);
        data.add(item(type, field, value));
    }

    private void keep(int type, int field, long value) {
        Deque<Long> values = mHistory.computeIfAbsent(type + ":" + field, k -> new ArrayDeque<>());
        values.addLast(value);
        if (values.size() > HISTORY) values.removeFirst();
    }

    /** A level of 0 to 100 as set, 0 when muted (the box starts at 50). */
    private long level(String setting) {
        JsonObject kept = mSettings.apply(setting);
        if (kept != null && kept.has("MuteStatus") && kept.get("MuteStatus").getAsInt() == 1) return 0;
        return kept != null && kept.has("CurrentValue") ? kept.get("CurrentValue").getAsLong() : 50;
    }

    /** This machine's CPU clock in kHz, 0 where it doesn't tell. */
    private static long cpuClock() {
        try {
            return Long.parseLong(Files.readString(Paths.get("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")).trim());
        } catch (IOException | RuntimeException e) {
            try {
                for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
                    if (line.startsWith("cpu MHz")) return Math.round(Double.parseDouble(line.split(":")[1].trim()) * 1000);
                }
            } catch (IOException | RuntimeException ignored) {
                // no clock to tell
            }
            return 0;
        }
    }

    /** The level of this machine's network speed: 1 Gbit/s and more excellent (0), then 100, 10 and 1 Mbit/s; below bad (4). */
    private static int speedLevel() {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback); Socket out = new Socket(loopback, server.getLocalPort());
             Socket in = server.accept()) {
            long start = System.nanoTime();
            Thread sender = new Thread(() -> {
                try (OutputStream o = out.getOutputStream()) {
                    byte[] block = new byte[64 * 1024];
                    for (int i = 0; i < 128; i++) o.write(block);
                } catch (IOException ignored) {
                    // the reader counts what came
                }
            });
            sender.start();
            long bytes = 0;
            byte[] buffer = new byte[64 * 1024];
            InputStream i = in.getInputStream();
            for (int n; (n = i.read(buffer)) > 0; ) bytes += n;
            double mbits = bytes * 8 * 1000.0 / Math.max(1, System.nanoTime() - start);
            return mbits >= 1000 ? 0 : mbits >= 100 ? 1 : mbits >= 10 ? 2 : mbits >= 1 ? 3 : 4;
        } catch (IOException e) {
            return 4;
        }
    }

    /** The bytes received and sent by this machine's network interfaces so far. */
    private static long[] netBytes() {
        long[] bytes = new long[2];
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/net/dev"))) {
                String[] f = line.contains(":") ? line.substring(line.indexOf(':') + 1).trim().split("\\s+") : new String[0];
                if (f.length < 9) continue;
                bytes[0] += Long.parseLong(f[0]);
                bytes[1] += Long.parseLong(f[8]);
            }
        } catch (IOException | RuntimeException ignored) {
            // no counters to read
        }
        return bytes;
    }

    private static JsonObject item(int type, int field, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.addProperty("FieldType", field);
        if (value instanceof JsonArray) o.add("Value", (JsonArray) value);
        else o.addProperty("Value", (Number) value);
        return o;
    }
}
