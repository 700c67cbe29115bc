/*
 * Serves the bundled debug.js asset from the server's Android context as JavaScript, and answers
 * with a plain-text 404 if the asset cannot be read.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import mw.android.utils.LogUtils

/**
 * 读取 assets/debug.js 并返回 JavaScript 内容。
 */
internal suspend fun RoutingContext.respondDebugJs(server: DebuggerServer) {
    try {
        // Reads the whole asset as one string; use closes the reader even when reading throws.
        val content = server.context.assets.open("debug.js")
            .bufferedReader()
            .use { it.readText() }
        call.respondText(content, ContentType.parse("application/javascript"))
    } catch (e: Exception) {
        LogUtils.e("[mw-web] 加载debug.js失败", e)
        call.respondText(
            "File not found: debug.js",
            ContentType.Text.Plain,
            HttpStatusCode.NotFound
        )
    }
}
