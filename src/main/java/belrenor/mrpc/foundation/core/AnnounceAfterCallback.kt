/*
 * Listener with one no-argument hook, held in the afterCallback property of IAnnouncer.
 */
package belrenor.mrpc.foundation.core

interface AnnounceAfterCallback {
    fun onAnnounceAfter()
}
