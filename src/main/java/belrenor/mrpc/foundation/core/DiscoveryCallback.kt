/*
 * Listener that IDiscoveryEngine holds; each discovery result arrives as one string.
 */
package belrenor.mrpc.foundation.core

interface DiscoveryCallback {
    fun onDiscovery(discoveryInfoJson: String)
}
