/*
 * Immutable data class grouping an app's name, version, package, build type and build time.
 */
package mw.android.web

data class AppInfo(
    val appName: String,
    val versionName: String,
    val versionCode: Int,
    val packageName: String,
    val buildType: String,
    val buildTime: String
)
