/*
 * Server contract: start from a full URL or from an IP and port, track peers by access token, send
 * packets and report events through EmbeddedServerCallback.
 */
package belrenor.mrpc.foundation.core

import java.nio.ByteBuffer

interface IEmbeddedServer {
    fun startServer(fullUrl: String)
    fun startServer(serverIp: String, port: Int)
    fun stopServer()

    fun getLocalIp(): String
    fun getTokenIp(accessToken: String): String
    fun closeToken(accessToken: String)

    var callback: EmbeddedServerCallback?

    fun sendPacket(
        dataModelId: Int,
        data: ByteBuffer,
        token: Array<String>?,
        level: Int = 1,
    )

    fun sendPacket(
        dataModelId: Int,
        data: ByteArray,
        token: Array<String>?,
        level: Int = 1,
    )

    fun release()
}
