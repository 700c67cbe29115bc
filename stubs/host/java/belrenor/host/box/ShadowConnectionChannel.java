/*
 * Links an app channel to the ShadowEmbeddedServer that LoopbackNet finds by host and port.
 * Connect first drops any earlier link, then, on the channel's delivery executor, either reports
 * failure or takes a server token and reports success, so the outcome can differ from the value
 * returned. Sends reach the server's receive under that token, and the server answers through
 * deliver and closedByServer.
 */
package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledExecutorService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import belrenor.mrpc.foundation.bridge.ConnectionChannel;

/**
 * Stand-in for the native half of ConnectionChannel (lib castbox_connection): connects in process to the
 * EmbeddedServer listening at host:port. The outcome of connect comes asynchronously, a sent packet is
 * copied at once, received packets start at index 0; callbacks run in order on one thread per channel.
 */
@Implements(ConnectionChannel.class)
public class ShadowConnectionChannel {
    @RealObject
    private ConnectionChannel realObject;
    private final ScheduledExecutorService mDelivery = LoopbackNet.newDeliveryThread("loopback-channel");
    private volatile ShadowEmbeddedServer mServer;
    private volatile String mToken;
    private volatile String mServerIp = "";

    @Implementation
    protected long nativeCreate() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeRelease(long ptr) {
        close(false);
    }

    @Implementation
    protected boolean nativeConnect(long ptr, String host, int port, String localIp, long timeoutMs) {
        close(false);
        mServerIp = host;
        ShadowEmbeddedServer server = LoopbackNet.find(host, port);
        mDelivery.execute(() -> {
            if (server == null || !server.isRunning()) {
                call("onNetStartFailedCallback");
                return;
            }
            mServer = server;
            mToken = server.accept(this);
            call("onNetStartSucceedCallback", from(String.class, mToken));
        });
        return server != null;
    }

    @Implementation
    protected boolean nativeDisconnect(long ptr) {
        return close(true);
    }

    @Implementation
    protected boolean nativeStop(long ptr) {
        return close(true);
    }

    @Implementation
    protected void nativeSendModelData(long ptr, int modelId, ByteBuffer data, String[] tokens, int sendLevel) {
        byte[] bytes = LoopbackNet.copy(data);
        ShadowEmbeddedServer server = mServer;
        if (server != null) server.receive(modelId, bytes, mToken);
    }

    @Implementation
    protected long nativeGetNetInterface(long ptr) {
        return 1;
    }

    @Implementation
    protected String nativeGetLocalIp(long ptr) {
        return System.getProperty("castbox.localIp", "127.0.0.1");
    }

    @Implementation
    protected String nativeGetServerIp(long ptr) {
        return mServerIp;
    }

    /** The box sends to this client. */
    void deliver(int modelId, byte[] bytes, String fromToken) {
        mDelivery.execute(() -> call("onReceiveCallback", from(int.class, modelId),
                from(ByteBuffer.class, ByteBuffer.wrap(bytes)), from(String.class, fromToken)));
    }

    /** The box closed this client's token. */
    void closedByServer() {
        mServer = null;
        mDelivery.execute(() -> call("onNetDisconnectCallback"));
    }

    Object callback() {
        return realObject.getCallback();
    }

    private boolean close(boolean notify) {
        ShadowEmbeddedServer server = mServer;
        mServer = null;
        if (server == null) return false;
        server.clientGone(mToken);
        if (notify) mDelivery.execute(() -> call("onNetDisconnectCallback"));
        return true;
    }

    private void call(String method, ReflectionHelpers.ClassParameter<?>... args) {
        try {
            ReflectionHelpers.callInstanceMethod(realObject, method, args);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
