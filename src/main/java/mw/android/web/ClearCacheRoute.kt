/*
 * Deletes the app cache directory through the server helper and returns that call's result as the
 * deleted count, or a 500 JSON error with the exception message on failure.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import org.json.JSONObject

/**
 * 清理缓存
 */
internal suspend fun RoutingContext.clearCache(server: DebuggerServer) {
    try {
        val cacheDir = server.context.cacheDir
        // Reported as 0 when the cache directory does not exist.
        var deleted = 0
        if (cacheDir.exists()) {
            deleted = server.deleteRecursively(cacheDir)
        }
        call.respondText(
            """{"success":true,"deleted":$deleted}""",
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
