/*
 * Reads the host app's package metadata and answers the request with one flat JSON object. The
 * handler gets the PackageInfo of server.context's own package, then works out build type,
 * last-update time and label, each falling back to a default if its lookup throws. Any other
 * exception, such as from getPackageInfo, becomes a 500 JSON error.
 */
package mw.android.web

import android.os.Build
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppInfoHandler(private val server: DebuggerServer) {

    suspend fun handle(context: RoutingContext) {
        try {
            val pm = server.context.packageManager
            val pkgName = server.context.packageName
            val pkgInfo = pm.getPackageInfo(pkgName, 0)
            val versionName = pkgInfo.versionName ?: ""
            // On API 28+ longVersionCode packs versionCodeMajor into the high 32 bits, so toInt
            // keeps only the low part: 0x1_0000_0005 gives 5.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pkgInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pkgInfo.versionCode
            }
            // BUILD_TYPE is read reflectively from the app's generated BuildConfig
            val buildType = try {
                val cls = Class.forName("${server.context.packageName}.BuildConfig")
                // get(null) reads a static field. A missing class, missing field or non-String
                // value all drop to "release".
                cls.getDeclaredField("BUILD_TYPE").get(null) as String
            } catch (e: Exception) {
                "release"
            }
            val buildTime = try {
                // lastUpdateTime is epoch millis, formatted in the device's default time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                sdf.format(Date(pkgInfo.lastUpdateTime))
            } catch (e: Exception) {
                "未知"
            }
            val appName = try {
                pm.getApplicationLabel(server.context.applicationInfo).toString()
            } catch (e: Exception) {
                pkgName
            }
            val json = JSONObject()
            json.put("appName", appName)
            json.put("versionName", versionName)
            json.put("versionCode", versionCode)
            json.put("packageName", pkgName)
            json.put("buildType", buildType)
            json.put("buildTime", buildTime)
            context.call.respondText(json.toString(), ContentType.Application.Json)
        } catch (e: Exception) {
            // A null message becomes the literal text "null" through the string template.
            context.call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
        }
    }
}
