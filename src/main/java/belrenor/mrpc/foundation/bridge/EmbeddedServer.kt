package belrenor.mrpc.foundation.bridge

import java.nio.ByteBuffer

import mw.android.utils.LogUtils

import belrenor.mrpc.foundation.core.EmbeddedServerCallback
import belrenor.mrpc.foundation.core.IEmbeddedServer

class EmbeddedServer : IEmbeddedServer {
    private val bufferCache = ThreadLocal.withInitial {
        ByteBuffer.allocateDirect(64 * 1024)
    }

    /**
     * Starts at 0 and is set in init, where the handle is logged; release returns it to 0.
     */
    private var nativePtr: Long = 0

    init {
        nativePtr = nativeCreate()
        LogUtils.d("mrpc-embedded", "EmbeddedServer nativePtr:$nativePtr")
    }

    override fun startServer(url: String) {
        """tcp://([\d.]+):(\d{1,5})""".toRegex()
            .find(url)
            ?.destructured
            ?.let { (host, port) ->
                startServer(host, port.toInt())
                return
            }
        throw IllegalArgumentException("Invalid URL format")
    }

    override fun startServer(host: String, port: Int) {
        // An empty host or a port outside 1..65535 throws before the native server is touched.
        if (host.isEmpty()) throw IllegalArgumentException("Host cannot be empty")
        if (port !in 1..65535) throw IllegalArgumentException("Port must be between 1 and 65535")
        nativeStartServer(nativePtr, host, port)
    }

    override fun stopServer() {
        nativeStopServer(nativePtr)
    }

    override fun closeToken(token: String) {
        nativeCloseToken(nativePtr, token)
    }

    override fun sendPacket(modelId: Int, data: ByteArray, tokens: Array<String>?, level: Int) {
        var buff = bufferCache.get()
        // Same per-thread staging as the client: the 64 KiB buffer is reused, and a larger array
        // installs a buffer of its own size for this thread.
        if (buff == null || buff.capacity() < data.size) {
            buff = ByteBuffer.allocateDirect(data.size)
            bufferCache.set(buff)
        }
        // After flip, the buffer spans exactly data.size bytes from position 0.
        buff.clear()
        buff.put(data)
        buff.flip()
        sendPacket(modelId, buff, tokens, level)
    }

    override fun sendPacket(
        modelId: Int,
        data: ByteBuffer,
        tokens: Array<String>?,
        level: Int
    ) {
        // tokens may be null and is passed through unchanged.
        nativeSendModelData(nativePtr, modelId, data, tokens, level)
    }

    /**
     * Read from native on each access, not cached.
     */
    val serverNetInterface: Long
        get() = nativeGetServerNetInterface(nativePtr)

    override fun getLocalIp(): String {
        return nativeGetLocalIp(nativePtr)
    }
    override fun getTokenIp(token: String): String {
        return nativeGetTokenIp(nativePtr, token)
    }

    // 获取服务器绑定的本地端口
    fun getLocalPort(): Int {
        return nativeGetLocalPort(nativePtr)
    }

    override var callback: EmbeddedServerCallback? = null

    override fun release() {
        if (nativePtr != 0L) {
            nativeRelease(nativePtr)
            nativePtr = 0
        }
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

    private fun onNetSocketAcceptConnectCallback(clientToken: String) {
        callback?.onNetSocketAcceptConnect(clientToken)
    }

    private fun onNetSocketDisconnectCallback(clientToken: String) {
        callback?.onNetSocketDisconnect(clientToken)
    }

    private fun onNetBlockLevelChangedCallback(level: Int) {
        callback?.onNetBlockLevelChanged(level)
    }

    /**
     * Every received packet is logged with its model id and client token before forwarding; with
     * no callback set, the data is dropped after logging.
     */
    private fun onReceiveCallback(modelId: Int, data: ByteBuffer, clientToken: String) {
        LogUtils.d("mrpc-embedded", "onReceiveCallback modelId:$modelId $clientToken")
        callback?.onReceiveData(modelId, data, clientToken)
    }

    /* JNI */
    private external fun nativeCreate(): Long
    private external fun nativeRelease(ptr: Long)
    private external fun nativeStartServer(ptr: Long, localIpAddr: String, port: Int)
    private external fun nativeStopServer(ptr: Long)
    private external fun nativeCloseToken(ptr: Long, token: String)
    private external fun nativeGetTokenIp(ptr: Long, token: String): String
    private external fun nativeSendModelData(ptr: Long, modelId: Int, data: ByteBuffer, tokens: Array<String>?, sendLevel: Int)
    private external fun nativeGetServerNetInterface(ptr: Long): Long
    private external fun nativeGetLocalIp(ptr: Long): String
    private external fun nativeGetLocalPort(ptr: Long): Int

    companion object {
        init {
            System.loadLibrary("castbox_server")
        }
    }
}
