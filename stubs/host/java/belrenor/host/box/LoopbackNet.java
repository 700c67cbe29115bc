package belrenor.host.box;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the LAN between the app and the cast box, in process: what the native libraries
 * castbox_connection, castbox_discovery and castbox_server did. Servers listen on host:port, channels
 * connect to them, announcers' infos reach every running discovery engine once a second.
 */
public final class LoopbackNet {
    static final AtomicLong HANDLES = new AtomicLong(1);
    static final Map<String, ShadowEmbeddedServer> SERVERS = new ConcurrentHashMap<>();
    static final List<ShadowAnnouncer> ANNOUNCERS = new CopyOnWriteArrayList<>();
    static final List<ShadowDiscoveryEngine> ENGINES = new CopyOnWriteArrayList<>();
    private static ScheduledExecutorService sAnnounceTimer;

    private LoopbackNet() {
    }

    /** Forgets every server, announcer and discovery engine (a new app starts on an empty LAN). */
    public static void reset() {
        SERVERS.clear();
        ANNOUNCERS.clear();
        ENGINES.clear();
        ShadowAnnotationPlugin.SENT.clear();
        ShadowShowScreenPlugin.CONTROL.clear();
    }

    static String key(String host, int port) {
        return host + ":" + port;
    }

    /** Finds the server a channel reaches: the exact address, else one listening on every address. */
    static ShadowEmbeddedServer find(String host, int port) {
        ShadowEmbeddedServer s = SERVERS.get(key(host, port));
        return s != null ? s : SERVERS.get(key("0.0.0.0", port));
    }

    static synchronized void startAnnouncing() {
        if (sAnnounceTimer != null) return;
        sAnnounceTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "loopback-announce");
            t.setDaemon(true);
            return t;
        });
        sAnnounceTimer.scheduleWithFixedDelay(LoopbackNet::announceOnce, 0, 1, TimeUnit.SECONDS);
    }

    /** One round: every running announcer's info goes to every running discovery engine. */
    static void announceOnce() {
        for (ShadowAnnouncer a : ANNOUNCERS) {
            try {
                String info = a.announce();
                if (info == null || info.isEmpty()) continue;
                byte[] bytes = info.getBytes(StandardCharsets.UTF_8);
                for (ShadowDiscoveryEngine e : ENGINES) {
                    e.deliver(ByteBuffer.wrap(bytes));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    static ScheduledExecutorService newDeliveryThread(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    static byte[] copy(ByteBuffer data) {
        ByteBuffer d = data.duplicate();
        byte[] bytes = new byte[d.remaining()];
        d.get(bytes);
        return bytes;
    }
}
