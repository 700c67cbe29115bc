/*
 * Immutable data class pairing a key and value with type and instance strings.
 */
package mw.android.web

data class ConfigItem(
    val key: String,
    val value: String,
    val type: String,
    val instance: String
)
