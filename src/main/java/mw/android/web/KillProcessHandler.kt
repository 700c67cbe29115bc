/*
 * Ends the app's own process from an HTTP request, replying with success first.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import org.json.JSONObject

/**
 * 退出应用
 */
suspend fun RoutingContext.handleKillProcess() {
    try {
        // The kill runs on a separate thread after a 500 ms pause, so the success response can be
        // sent before the process dies.
        Thread {
            try {
                Thread.sleep(500)
                android.os.Process.killProcess(android.os.Process.myPid())
            } catch (_: Exception) {
            }
        }.start()
        call.respondText("{\"success\":true}", ContentType.Application.Json)
    } catch (e: Exception) {
        call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
    }
}
