/*
 * Server-side listener held by IEmbeddedServer: it receives ByteBuffer packets, events when each
 * peer connects or disconnects, and server start, failure and block-level events.
 */
package belrenor.mrpc.foundation.core

import java.nio.ByteBuffer

interface EmbeddedServerCallback : IReceiveCallback<ByteBuffer> {
    /**
     * A peer is named by the same access token string that onReceiveData reports and that
     * IEmbeddedServer.getTokenIp and closeToken take.
     */
    fun onNetSocketAcceptConnect(accessToken: String)
    fun onNetSocketDisconnect(accessToken: String)
    fun onNetStartSucceed(accessToken: String)
    fun onNetStartFailed()
    fun onNetDisconnect()
    fun onNetBlockLevelChanged(level: Int)
}
