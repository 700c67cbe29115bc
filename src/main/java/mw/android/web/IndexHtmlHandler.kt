/*
 * Serves the bundled assets/index.html as the page. If opening or reading it fails, it logs the
 * error and answers with a plain-text 404 instead.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import mw.android.utils.LogUtils

class IndexHtmlHandler(private val server: DebuggerServer) {

    suspend fun handle(context: RoutingContext) {
        try {
            val inputStream = server.context.assets.open("index.html")
            val html = inputStream.bufferedReader().use { it.readText() }
            context.call.respondText(html, ContentType.Text.Html)
            // Returning here skips the 404 fallback, which runs only after an exception.
            return
        } catch (e: Exception) {
            LogUtils.e("[mw-web] 加载index.html失败", e)
        }
        context.call.respondText("index.html not found", ContentType.Text.Plain, HttpStatusCode.NotFound)
    }
}
