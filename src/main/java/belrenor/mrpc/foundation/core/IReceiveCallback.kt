/*
 * Generic receive hook that gives the data model id, the payload and the access token; both
 * connection callbacks set Data to ByteBuffer.
 */
package belrenor.mrpc.foundation.core

interface IReceiveCallback<Data> {
    fun onReceiveData(dataModelId: Int, data: Data, accessToken: String)
}
