/*
 * Wraps a native discovery engine: startDiscovery and stopDiscovery drive it, and the address and
 * counter methods forward to the native handle. Discovery results arrive as byte buffers, which
 * are decoded to UTF-8 text and handed to the DiscoveryCallback. The handle is created at
 * construction and zeroed by release.
 */
package belrenor.mrpc.foundation.bridge

import java.nio.ByteBuffer

import mw.android.utils.ConvertUtils
import mw.android.utils.LogUtils

import belrenor.mrpc.foundation.core.DiscoveryCallback
import belrenor.mrpc.foundation.core.IDiscoveryEngine
import belrenor.mrpc.foundation.core.NetworkAddress

class DiscoveryEngine : IDiscoveryEngine {
    private var nativePtr: Long = nativeCreate()
    override var callback: DiscoveryCallback? = null

    override fun startDiscovery(localIpAddr: String): Boolean {
        return nativeStartDiscovery(nativePtr, localIpAddr)
    }

    override fun stopDiscovery(): Boolean {
        return nativeStopDiscovery(nativePtr)
    }

    override fun getBroadcastAddress(): NetworkAddress {
        // A null native result becomes a default NetworkAddress, so callers never receive null
        // here or from getMulticastAddress.
        return nativeGetBroadcastAddress(nativePtr) ?: NetworkAddress()
    }

    override fun setBroadcastAddress(address: NetworkAddress) {
        nativeSetBroadcastAddress(nativePtr, address.ip, address.port)
    }

    override fun getMulticastAddress(): NetworkAddress {
        return nativeGetMulticastAddress(nativePtr) ?: NetworkAddress()
    }

    override fun setMulticastAddress(address: NetworkAddress) {
        return nativeSetMulticastAddress(nativePtr, address.ip, address.port)
    }

    override fun getBroadcastCount(): Long {
        return nativeGetBroadcastCount(nativePtr)
    }

    override fun getMulticastCount(): Long {
        return nativeGetMulticastCount(nativePtr)
    }

    override fun release() {
        if (nativePtr != 0L) {
            nativeRelease(nativePtr)
            // Zeroing after the free makes a later release skip nativeRelease.
            nativePtr = 0L
        }
    }

    /**
     * Without a callback, the buffer is not decoded at all. Any exception from decoding or from
     * onDiscovery is logged and swallowed, so it never leaves this method.
     */
    private fun onDiscoveryCallback(buffer: ByteBuffer) {
        callback?.let { cb ->
            try {
                // The text is decoded once and used for both the log line and the callback, so the
                // log shows exactly what the callback receives.
                val msg = ConvertUtils.getUtf8Str(buffer)
                LogUtils.v("mrpc-discovery", "DiscoveryEngine onDiscoveryCallback: $msg")
                cb.onDiscovery(msg)
            } catch (e: Exception) {
                LogUtils.e("mrpc-discovery", "DiscoveryEngine Parse discovery data error", e)
            }
        }
    }

    /* JNI */
    private external fun nativeCreate(): Long
    private external fun nativeRelease(ptr: Long)
    private external fun nativeStartDiscovery(ptr: Long, localIpAddr: String): Boolean
    private external fun nativeStopDiscovery(ptr: Long): Boolean
    private external fun nativeGetBroadcastAddress(ptr: Long): NetworkAddress?
    private external fun nativeSetBroadcastAddress(ptr: Long, ip: String, port: Int)
    private external fun nativeGetMulticastAddress(ptr: Long): NetworkAddress?
    private external fun nativeSetMulticastAddress(ptr: Long, ip: String, port: Int)
    private external fun nativeGetBroadcastCount(ptr: Long): Long
    private external fun nativeGetMulticastCount(ptr: Long): Long

    companion object {
        init {
            // Loaded when the class initializes, before the constructor's nativeCreate call.
            System.loadLibrary("castbox_discovery")
        }
    }
}
