/*
 * Immutable pair of an IP and a port, used for announcer and discovery addresses.
 */
package belrenor.mrpc.foundation.core

data class NetworkAddress(
    val ip: String = "",
    val port: Int = 0,
) {
    fun toHostAddress() = "$ip:$port"
}
