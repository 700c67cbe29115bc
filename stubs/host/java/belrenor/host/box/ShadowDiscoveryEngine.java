/*
 * Being listed in LoopbackNet.ENGINES marks an engine as started. Start joins the list once and
 * starts the shared announcing, while stop or release leave it. Each deliver hands one buffer to
 * onDiscoveryCallback on the engine's executor, counting it first.
 */
package belrenor.host.box;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledExecutorService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import belrenor.mrpc.foundation.bridge.DiscoveryEngine;
import belrenor.mrpc.foundation.core.NetworkAddress;

/**
 * Stand-in for the native half of DiscoveryEngine (lib castbox_discovery): while started it receives
 * what every running Announcer announces, one ClassRoomInfo JSON per announcement.
 */
@Implements(DiscoveryEngine.class)
public class ShadowDiscoveryEngine {
    @RealObject
    private DiscoveryEngine realObject;
    private final ScheduledExecutorService mDelivery = LoopbackNet.newDeliveryThread("loopback-discovery");
    private long mCount;

    @Implementation
    protected long nativeCreate() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeRelease(long ptr) {
        LoopbackNet.ENGINES.remove(this);
    }

    @Implementation
    protected boolean nativeStartDiscovery(long ptr, String localIpAddr) {
        if (!LoopbackNet.ENGINES.contains(this)) LoopbackNet.ENGINES.add(this);
        LoopbackNet.startAnnouncing();
        return true;
    }

    @Implementation
    protected boolean nativeStopDiscovery(long ptr) {
        return LoopbackNet.ENGINES.remove(this);
    }

    @Implementation
    protected NetworkAddress nativeGetBroadcastAddress(long ptr) {
        return null;
    }

    @Implementation
    protected void nativeSetBroadcastAddress(long ptr, String ip, int port) {
    }

    @Implementation
    protected NetworkAddress nativeGetMulticastAddress(long ptr) {
        return null;
    }

    @Implementation
    protected void nativeSetMulticastAddress(long ptr, String ip, int port) {
    }

    @Implementation
    protected long nativeGetBroadcastCount(long ptr) {
        return mCount;
    }

    @Implementation
    protected long nativeGetMulticastCount(long ptr) {
        return 0;
    }

    void deliver(ByteBuffer info) {
        mDelivery.execute(() -> {
            mCount++;
            try {
                ReflectionHelpers.callInstanceMethod(realObject, "onDiscoveryCallback", from(ByteBuffer.class, info));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
