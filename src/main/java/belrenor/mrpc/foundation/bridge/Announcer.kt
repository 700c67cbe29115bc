/*
 * Wraps a native announcer object behind IAnnouncer: the constructor obtains a native handle, and
 * every other method passes its arguments along with that handle to a JNI function. The before and
 * after callbacks are kept on the Kotlin side, and setting one only tells the native side whether
 * it is enabled. The private forwarding methods pass each event on to whichever callback is
 * stored. release frees the handle once and then zeroes it.
 */
package belrenor.mrpc.foundation.bridge

import belrenor.mrpc.foundation.core.AnnounceAfterCallback
import belrenor.mrpc.foundation.core.AnnounceBeforeCallback
import belrenor.mrpc.foundation.core.IAnnouncer
import belrenor.mrpc.foundation.core.NetworkAddress

class Announcer : IAnnouncer {
    /**
     * Handle to the native instance, created when the object is constructed and set to 0 by
     * release.
     */
    private var nativePtr: Long = nativeCreate()

    // 添加回调设置方法
    private var _beforeCallback: AnnounceBeforeCallback? = null
    private var _afterCallback: AnnounceAfterCallback? = null

    // 供native层调用的回调方法
    private fun onAnnounceBefore() {
        _beforeCallback?.onAnnounceBefore()
    }

    private fun onAnnounceAfter() {
        _afterCallback?.onAnnounceAfter()
    }

    override var beforeCallback: AnnounceBeforeCallback?
        get() = _beforeCallback
        set(value) {
            // The field is stored before the handle check, so after release a callback can still
            // be set and read back, but the native side is not told.
            _beforeCallback = value
            // 使用nativePtr调用原生方法
            if (nativePtr == 0L) return
            // Only whether a callback exists is passed; the callback object itself stays in
            // Kotlin.
            nativeSetBeforeCallbackEnabled(nativePtr, value != null)
        }

    override var afterCallback: AnnounceAfterCallback?
        get() = _afterCallback
        set(value) {
            _afterCallback = value
            // 使用nativePtr调用原生方法
            if (nativePtr == 0L) return
            nativeSetAfterCallbackEnabled(nativePtr, value != null)
        }

    override fun startAnnouncer(localAddress: NetworkAddress): Boolean {
        // Splits the address into its ip string and port; the Boolean result comes straight from
        // native.
        return nativeStartAnnouncer(nativePtr, localAddress.ip, localAddress.port)
    }

    override fun stopAnnouncer(): Boolean {
        return nativeStopAnnouncer(nativePtr)
    }

    override fun setAnnounceInfo(announceInfo: String) {
        nativeSetAnnounceInfo(nativePtr, announceInfo)
    }

    override fun getAnnounceInfo(): String {
        return nativeGetAnnounceInfo(nativePtr)
    }

    override fun setLocalIp(
        localIpAddr: String,
        port: Int
    ) {
        nativeSetLocalIp(nativePtr, localIpAddr, port)
    }

    override fun isRunning(): Boolean {
        return nativeIsRunning(nativePtr)
    }

    override fun setBroadcastAddress(address: NetworkAddress) {
        nativeSetBroadcastAddress(nativePtr, address.ip, address.port)
    }

    override fun setMulticastAddress(address: NetworkAddress) {
        nativeSetMulticastAddress(nativePtr, address.ip, address.port)
    }

    override fun getBroadcastCount(): Long {
        return nativeGetBroadcastCount(nativePtr)
    }

    override fun getMulticastCount(): Long {
        return nativeGetMulticastCount(nativePtr)
    }

    override fun release() {
        // Zeroing the handle makes a second release skip nativeRelease.
        if (nativePtr != 0L) {
            nativeRelease(nativePtr)
            nativePtr = 0L
        }
    }

    /* JNI */
    private external fun nativeCreate(): Long
    private external fun nativeRelease(ptr: Long)
    private external fun nativeSetBeforeCallbackEnabled(ptr: Long, enabled: Boolean)
    private external fun nativeSetAfterCallbackEnabled(ptr: Long, enabled: Boolean)
    private external fun nativeStartAnnouncer(ptr: Long, localIpAddr: String, port: Int): Boolean
    private external fun nativeStopAnnouncer(ptr: Long): Boolean
    private external fun nativeSetAnnounceInfo(ptr: Long, announceInfo: String)
    private external fun nativeGetAnnounceInfo(ptr: Long): String
    private external fun nativeSetLocalIp(ptr: Long, localIpAddr: String, port: Int)
    private external fun nativeIsRunning(ptr: Long): Boolean
    private external fun nativeSetBroadcastAddress(ptr: Long, ip: String, port: Int)
    private external fun nativeSetMulticastAddress(ptr: Long, ip: String, port: Int)
    private external fun nativeGetBroadcastCount(ptr: Long): Long
    private external fun nativeGetMulticastCount(ptr: Long): Long

    companion object {
        /**
         * Runs when the class is first initialized, before any constructor calls nativeCreate;
         * EmbeddedServer loads the same library, and the JVM ignores a repeated load in the same
         * class loader.
         */
        init {
            System.loadLibrary("castbox_server")
        }
    }
}
