/*
 * Registers the server in LoopbackNet.SERVERS under an ip and port key, and fails the start when
 * that key is already taken; it also maps "client-" tokens to connected channels. A server runs
 * while it holds a key. Stopping drops the key and closes every token, telling each channel and
 * raising a socket disconnect, then reports the server's own disconnect. Data sent with no token
 * list goes to all clients, otherwise only to listed tokens still connected. Every callback runs
 * on the server's delivery executor.
 */
package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import belrenor.mrpc.foundation.bridge.EmbeddedServer;

/**
 * Stand-in for the native half of EmbeddedServer (lib castbox_server): a server in process that
 * ConnectionChannels reach by host:port; each client gets a token.
 */
@Implements(EmbeddedServer.class)
public class ShadowEmbeddedServer {
    private static final AtomicInteger TOKENS = new AtomicInteger(1);
    @RealObject
    private EmbeddedServer realObject;
    private final ScheduledExecutorService mDelivery = LoopbackNet.newDeliveryThread("loopback-server");
    private final Map<String, ShadowConnectionChannel> mClients = new ConcurrentHashMap<>();
    private volatile String mKey;
    private volatile String mIp = "";
    private volatile int mPort;

    @Implementation
    protected long nativeCreate() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeRelease(long ptr) {
        nativeStopServer(ptr);
    }

    @Implementation
    protected void nativeStartServer(long ptr, String localIpAddr, int port) {
        mIp = localIpAddr;
        mPort = port;
        mKey = LoopbackNet.key(localIpAddr, port);
        if (LoopbackNet.SERVERS.putIfAbsent(mKey, this) != null) {
            mKey = null;
            mDelivery.execute(() -> call("onNetStartFailedCallback"));
            return;
        }
        mDelivery.execute(() -> call("onNetStartSucceedCallback", from(String.class, "")));
    }

    @Implementation
    protected void nativeStopServer(long ptr) {
        if (mKey == null) return;
        LoopbackNet.SERVERS.remove(mKey, this);
        mKey = null;
        for (String token : mClients.keySet()) nativeCloseToken(ptr, token);
        mDelivery.execute(() -> call("onNetDisconnectCallback"));
    }

    @Implementation
    protected void nativeCloseToken(long ptr, String token) {
        ShadowConnectionChannel c = mClients.remove(token);
        if (c != null) {
            c.closedByServer();
            mDelivery.execute(() -> call("onNetSocketDisconnectCallback", from(String.class, token)));
        }
    }

    @Implementation
    protected String nativeGetTokenIp(long ptr, String token) {
        return mClients.containsKey(token) ? System.getProperty("castbox.localIp", "127.0.0.1") : "";
    }

    @Implementation
    protected void nativeSendModelData(long ptr, int modelId, ByteBuffer data, String[] tokens, int sendLevel) {
        byte[] bytes = LoopbackNet.copy(data);
        if (tokens == null) {
            for (ShadowConnectionChannel c : mClients.values()) c.deliver(modelId, bytes, "");
            return;
        }
        for (String token : tokens) {
            ShadowConnectionChannel c = mClients.get(token);
            if (c != null) c.deliver(modelId, bytes, "");
        }
    }

    @Implementation
    protected long nativeGetServerNetInterface(long ptr) {
        return 1;
    }

    @Implementation
    protected String nativeGetLocalIp(long ptr) {
        return mIp;
    }

    @Implementation
    protected int nativeGetLocalPort(long ptr) {
        return mPort;
    }

    static ShadowEmbeddedServer of(EmbeddedServer server) {
        return Shadow.extract(server);
    }

    boolean isRunning() {
        return mKey != null;
    }

    String accept(ShadowConnectionChannel channel) {
        String token = "client-" + TOKENS.getAndIncrement();
        mClients.put(token, channel);
        mDelivery.execute(() -> call("onNetSocketAcceptConnectCallback", from(String.class, token)));
        return token;
    }

    /** The app side of a token, for the box's replies built from the app's own registrations. */
    Object clientCallback(String token) {
        ShadowConnectionChannel c = mClients.get(token);
        return c == null ? null : c.callback();
    }

    void receive(int modelId, byte[] bytes, String token) {
        mDelivery.execute(() -> call("onReceiveCallback", from(int.class, modelId),
                from(ByteBuffer.class, ByteBuffer.wrap(bytes)), from(String.class, token)));
    }

    void clientGone(String token) {
        if (token != null && mClients.remove(token) != null) {
            mDelivery.execute(() -> call("onNetSocketDisconnectCallback", from(String.class, token)));
        }
    }

    private void call(String method, ReflectionHelpers.ClassParameter<?>... args) {
        try {
            ReflectionHelpers.callInstanceMethod(realObject, method, args);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
