/*
 * Describes one thread's identity, state, priority and group; cpuTime stays null unless supplied.
 */
package mw.android.web

data class ThreadInfo(
    val id: Long,
    val name: String,
    val state: String,
    val priority: Int,
    val isDaemon: Boolean,
    val threadGroupName: String?,
    val cpuTime: Long? = null
)
