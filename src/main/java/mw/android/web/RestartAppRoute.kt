/*
 * Replies at once that the app is restarting while a background thread relaunches the package's
 * launch activity and then kills the current process. Failures inside that thread are only logged,
 * since the HTTP reply does not wait for it.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import mw.android.utils.LogUtils

import android.content.Intent
import org.json.JSONObject

/**
 * 重启应用
 */
internal suspend fun RoutingContext.restartApp(server: DebuggerServer) {
    try {
        Thread {
            try {
                // The delay gives the success response time to be written before the process dies.
                Thread.sleep(500)
                val intent = server.context.packageManager
                    .getLaunchIntentForPackage(server.context.packageName)
                // With no launch intent for the package, nothing restarts, yet the caller has
                // still been told success.
                if (intent != null) {
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    server.context.startActivity(intent)
                    // Killing comes after startActivity so the new task is requested before this
                    // process ends.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            } catch (e: Exception) {
                LogUtils.e("[mw-web] 重启失败", e)
            }
        }.start()

        call.respondText(
            """{"success":true,"message":"应用正在重启"}""",
            ContentType.Application.Json
        )
    } catch (e: Exception) {
        call.respondText(
            JSONObject().put("error", "${e.message}").toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
