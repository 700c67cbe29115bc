/*
 * Keeps the announce info, hook flags and broadcast count on the shadow itself. Running means
 * being listed in LoopbackNet.ANNOUNCERS: start joins the list once, and stop or release leave it.
 * Each announce() reads the info between the enabled before and after hooks and counts one
 * broadcast.
 */
package belrenor.host.box;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import belrenor.mrpc.foundation.bridge.Announcer;

/**
 * Stand-in for the native half of Announcer (lib castbox_server): while running, its announce info
 * reaches every running DiscoveryEngine once a second, with the before/after hooks around it.
 */
@Implements(Announcer.class)
public class ShadowAnnouncer {
    @RealObject
    private Announcer realObject;
    private volatile String mInfo = "";
    private volatile boolean mBefore;
    private volatile boolean mAfter;
    private long mBroadcastCount;

    @Implementation
    protected long nativeCreate() {
        return LoopbackNet.HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeRelease(long ptr) {
        LoopbackNet.ANNOUNCERS.remove(this);
    }

    @Implementation
    protected void nativeSetBeforeCallbackEnabled(long ptr, boolean enabled) {
        mBefore = enabled;
    }

    @Implementation
    protected void nativeSetAfterCallbackEnabled(long ptr, boolean enabled) {
        mAfter = enabled;
    }

    @Implementation
    protected boolean nativeStartAnnouncer(long ptr, String localIpAddr, int port) {
        if (!LoopbackNet.ANNOUNCERS.contains(this)) LoopbackNet.ANNOUNCERS.add(this);
        LoopbackNet.startAnnouncing();
        return true;
    }

    @Implementation
    protected boolean nativeStopAnnouncer(long ptr) {
        return LoopbackNet.ANNOUNCERS.remove(this);
    }

    @Implementation
    protected void nativeSetAnnounceInfo(long ptr, String announceInfo) {
        mInfo = announceInfo == null ? "" : announceInfo;
    }

    @Implementation
    protected String nativeGetAnnounceInfo(long ptr) {
        return mInfo;
    }

    @Implementation
    protected void nativeSetLocalIp(long ptr, String localIpAddr, int port) {
    }

    @Implementation
    protected boolean nativeIsRunning(long ptr) {
        return LoopbackNet.ANNOUNCERS.contains(this);
    }

    @Implementation
    protected void nativeSetBroadcastAddress(long ptr, String ip, int port) {
    }

    @Implementation
    protected void nativeSetMulticastAddress(long ptr, String ip, int port) {
    }

    @Implementation
    protected long nativeGetBroadcastCount(long ptr) {
        return mBroadcastCount;
    }

    @Implementation
    protected long nativeGetMulticastCount(long ptr) {
        return 0;
    }

    /** One announcement: the hooks may change the info just before it goes out. */
    String announce() {
        if (mBefore) ReflectionHelpers.callInstanceMethod(realObject, "onAnnounceBefore");
        String info = mInfo;
        mBroadcastCount++;
        if (mAfter) ReflectionHelpers.callInstanceMethod(realObject, "onAnnounceAfter");
        return info;
    }
}
