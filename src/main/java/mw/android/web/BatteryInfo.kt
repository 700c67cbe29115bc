/*
 * Immutable data class grouping battery level, charging state, temperature, voltage and health.
 */
package mw.android.web

data class BatteryInfo(
    val level: Int,
    val isCharging: Boolean,
    val temperature: Float,
    val voltage: Int,
    val health: String
)
