/*
 * Client contract: connect to a server by IP and port or by a full URL within a timeout, send
 * packets tagged with a data model id, and report events through ConnectionCallback.
 */
package belrenor.mrpc.foundation.core

import java.nio.ByteBuffer

interface IConnectionChannel {
    var callback: ConnectionCallback?

    fun connect(serverIp: String, port: Int, localIp: String, timeoutMillis: Long = 5000): Boolean
    fun connect(fullUrl: String, localIp: String, timeoutMillis: Long = 5000): Boolean
    fun disconnect(): Boolean
    fun stop(): Boolean

    fun getLocalIp(): String
    fun getServerIp(): String

    /**
     * The ByteBuffer and ByteArray overloads have the same defaults: a null token array and a
     * sendLevel of 1.
     */
    fun sendPacket(
        dataModelId: Int,
        data: ByteBuffer,
        token: Array<String>? = null,
        sendLevel: Int = 1,
    )

    fun sendPacket(
        dataModelId: Int,
        data: ByteArray,
        token: Array<String>? = null,
        sendLevel: Int = 1,
    )

    fun release()
}
