/*
 * Contract for discovery from a local IP over broadcast and multicast addresses. Each address can
 * be read or set, each kind has a counter, and results go to DiscoveryCallback.
 */
package belrenor.mrpc.foundation.core

interface IDiscoveryEngine {
    fun startDiscovery(localIpAddr: String): Boolean
    fun stopDiscovery(): Boolean

    var callback: DiscoveryCallback?

    fun getBroadcastAddress(): NetworkAddress
    fun getMulticastAddress(): NetworkAddress
    fun setBroadcastAddress(address: NetworkAddress)
    fun setMulticastAddress(address: NetworkAddress)

    fun getBroadcastCount(): Long
    fun getMulticastCount(): Long

    fun release()
}
