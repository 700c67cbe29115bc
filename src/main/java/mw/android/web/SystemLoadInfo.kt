/*
 * Carries CPU usage, a load-average string and the available processor count together.
 */
package mw.android.web

data class SystemLoadInfo(
    val cpuUsage: Float,
    val loadAverage: String,
    val availableProcessors: Int
)
