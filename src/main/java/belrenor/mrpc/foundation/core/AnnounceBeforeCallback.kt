/*
 * Listener with one no-argument hook, held in the beforeCallback property of IAnnouncer.
 */
package belrenor.mrpc.foundation.core

interface AnnounceBeforeCallback {
    fun onAnnounceBefore()
}
