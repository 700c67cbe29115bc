/*
 * Wraps a native client connection: connect validates the target and opens it through the native
 * handle, sendPacket pushes model data out, and native events come back through private methods
 * that forward to the assigned ConnectionCallback. Byte arrays are copied into a per-thread direct
 * buffer before sending, while ByteBuffer data is passed through as given.
 */
package belrenor.mrpc.foundation.bridge

import java.nio.ByteBuffer

import mw.android.utils.LogUtils

import belrenor.mrpc.foundation.core.ConnectionCallback
import belrenor.mrpc.foundation.core.IConnectionChannel

class ConnectionChannel : IConnectionChannel {
    /**
     * One direct 64 KiB buffer per thread, reused by the ByteArray sendPacket so that each send
     * does not allocate.
     */
    private val bufferCache = ThreadLocal.withInitial {
        ByteBuffer.allocateDirect(64 * 1024)
    }

    private var nativePtr: Long = nativeCreate()

    override fun connect(
        host: String,
        port: Int,
        localIp: String,
        timeoutMs: Long
    ): Boolean {
        LogUtils.d("mrpc", "Connecting to $host:$port")
        // Both checks throw before any native call; a port such as 0 or 70000 is rejected here.
        if (host.isEmpty()) throw IllegalArgumentException("Host cannot be empty")
        if (port !in 1..65535) throw IllegalArgumentException("Port must be between 1 and 65535")
        return nativeConnect(nativePtr, host, port, localIp, timeoutMs)
    }

    override fun connect(
        url: String,
        localIp: String,
        timeoutMs: Long
    ): Boolean {
        """tcp://([\d.]+):(\d{1,5})""".toRegex()
            .find(url)
            ?.destructured
            ?.let { (host, port) ->
                return connect(host, port.toInt(), localIp, timeoutMs)
            }
        // Reached only when the pattern did not match; a five-digit port such as 99999 does match,
        // but the other overload rejects it.
        throw IllegalArgumentException("Invalid URL format")
    }

    override fun disconnect(): Boolean {
        return nativeDisconnect(nativePtr)
    }

    override fun sendPacket(modelId: Int, buffer: ByteBuffer, tokens: Array<String>?, sendLevel: Int) {
        nativeSendModelData(nativePtr, modelId, buffer, tokens, sendLevel)
    }

    override fun sendPacket(modelId: Int, buffer: ByteArray, tokens: Array<String>?, sendLevel: Int) {
        var buff = bufferCache.get()
        // A larger array replaces the cache for this thread: a 100000-byte array allocates a
        // 100000-byte buffer, which later sends on the same thread reuse.
        if (buff == null || buff.capacity() < buffer.size) {
            buff = ByteBuffer.allocateDirect(buffer.size)
            bufferCache.set(buff)
        }
        // clear, put and flip leave position 0 and a limit equal to the array length, so only the
        // copied bytes are sent.
        buff.clear()
        buff.put(buffer)
        buff.flip()
        sendPacket(modelId, buff, tokens, sendLevel)
    }

    override fun stop(): Boolean {
        return nativeStop(nativePtr)
    }

    val netInterface: Long
        get() = nativeGetNetInterface(nativePtr)

    override var callback: ConnectionCallback? = null

    override fun release() {
        if (nativePtr != 0L) {
            nativeRelease(nativePtr)
            nativePtr = 0
        }
    }

    // 获取本地IP地址
    override fun getLocalIp(): String {
        return nativeGetLocalIp(nativePtr)
    }

    override fun getServerIp(): String {
        return nativeGetServerIp(nativePtr)
    }

    /* JNI 回调 */
    private fun onNetStartSucceedCallback(token: String) {
        callback?.onNetStartSucceed(token)
    }

    private fun onNetStartFailedCallback() {
        callback?.onNetStartFailed()
    }

    private fun onNetDisconnectCallback() {
        callback?.onNetDisconnect()
    }

    /**
     * With no callback set, received data is dropped.
     */
    private fun onReceiveCallback(modelId: Int, data: ByteBuffer, accessToken: String) {
        callback?.onReceiveData(modelId, data, accessToken)
    }

    /* JNI */
    private external fun nativeCreate(): Long
    private external fun nativeRelease(ptr: Long)
    private external fun nativeConnect(ptr: Long, host: String, port: Int, localIp: String, timeoutMs: Long): Boolean
    private external fun nativeDisconnect(ptr: Long): Boolean
    private external fun nativeSendModelData(ptr: Long, modelId: Int, data: ByteBuffer, tokens: Array<String>?, sendLevel: Int)
    private external fun nativeStop(ptr: Long): Boolean
    private external fun nativeGetNetInterface(ptr: Long): Long
    private external fun nativeGetLocalIp(ptr: Long): String
    private external fun nativeGetServerIp(ptr: Long): String

    companion object {
        init {
            System.loadLibrary("castbox_connection")
        }
    }
}
