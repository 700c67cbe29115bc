/*
 * Received and transmitted byte and packet totals grouped as one value.
 */
package mw.android.web

data class NetworkTrafficInfo(
    val rxBytes: Long,
    val txBytes: Long,
    val rxPackets: Long,
    val txPackets: Long,
)
