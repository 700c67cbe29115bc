/*
 * Serves a file from the debugger server's log or file directory as plain text. Every file that is
 * found is passed through the xlog decoder while it is written to the response.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import java.io.File

import mw.android.utils.LogUtils
import org.json.JSONObject

/**
 * 读取文件内容
 */
suspend fun RoutingContext.handleFileRequest(server: DebuggerServer) {
    try {
        // Path segments arrive already percent-decoded and are rejoined with "/". An absent
        // parameter gives an empty path.
        val decodedPath = call.parameters.getAll("path")?.joinToString("/") ?: ""
        val sanitizedPath = server.sanitizePath(decodedPath)

        // A path such as "xlog/app.xlog" resolves to app.xlog under the log directory. Any other
        // path, including an empty one, resolves under the file directory.
        val file = if (sanitizedPath.startsWith("xlog/")) {
            File(server.logDirectory, sanitizedPath.removePrefix("xlog/"))
        } else {
            File(server.fileDirectory, sanitizedPath)
        }

        // A missing path and a directory both get a 404 JSON error.
        if (file.exists() && file.isFile) {
            call.respondOutputStream(ContentType.Text.Plain) {
                writeXlogFile(file)
            }
        } else {
            call.respondText("{\"error\":\"文件不存在\"}", ContentType.Application.Json, HttpStatusCode.NotFound)
        }
    } catch (e: OutOfMemoryError) {
        LogUtils.e("[mw-web] 解码xlog内存不足", e)
        call.respondText("{\"error\":\"内存不足\"}", ContentType.Application.Json, HttpStatusCode.InternalServerError)
    } catch (e: Exception) {
        call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
    }
}
