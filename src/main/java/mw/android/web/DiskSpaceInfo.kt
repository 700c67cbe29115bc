/*
 * Immutable holder for total, free and used disk space and usage percentage.
 */
package mw.android.web

data class DiskSpaceInfo(
    val totalSpace: Long,
    val freeSpace: Long,
    val usedSpace: Long,
    val usagePercent: Float,
)
