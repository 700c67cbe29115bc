/*
 * Counts of TCP, UDP, listening and established connections, kept together.
 */
package mw.android.web

data class NetworkInfo(
    val tcpConnections: Int,
    val udpConnections: Int,
    val listeningPorts: Int,
    val establishedConnections: Int,
)
