/*
 * Client-side listener held by IConnectionChannel: it receives ByteBuffer packets through
 * IReceiveCallback, plus start, failure and disconnect events.
 */
package belrenor.mrpc.foundation.core

import java.nio.ByteBuffer

interface ConnectionCallback : IReceiveCallback<ByteBuffer> {
    fun onNetStartFailed()
    fun onNetStartSucceed(accessToken: String)
    fun onNetDisconnect()
}
