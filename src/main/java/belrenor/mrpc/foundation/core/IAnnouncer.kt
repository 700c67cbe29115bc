/*
 * Contract for an announcer that is set up with a local IP, multicast and broadcast addresses and
 * an info string. It is started and stopped explicitly, has one counter for each of the two
 * address kinds, and has optional hooks.
 */
package belrenor.mrpc.foundation.core

interface IAnnouncer {
    fun startAnnouncer(localAddress: NetworkAddress): Boolean
    fun stopAnnouncer(): Boolean

    fun setLocalIp(localIpAddr: String, port: Int)

    fun setMulticastAddress(multicastAddress: NetworkAddress)
    fun setBroadcastAddress(broadcastAddress: NetworkAddress)

    fun getMulticastCount(): Long
    fun getBroadcastCount(): Long

    fun isRunning(): Boolean

    fun getAnnounceInfo(): String
    fun setAnnounceInfo(info: String)

    /**
     * Both hooks are nullable, so a null value means no listener is set.
     */
    var beforeCallback: AnnounceBeforeCallback?
    var afterCallback: AnnounceAfterCallback?

    fun release()
}
