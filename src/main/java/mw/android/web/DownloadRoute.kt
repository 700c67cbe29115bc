/*
 * Serves one file from under fileDirectory. The joined path segments pass through sanitizePath,
 * resolve against fileDirectory and must pass isWithinDirectory before the file is streamed with a
 * content type from getContentType. Any exception is logged and answered with a JSON error and
 * status 500.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import java.io.FileInputStream
import mw.android.utils.LogUtils
import org.json.JSONObject

/**
 * 文件下载路由
 *
 *   下载 fileDirectory 下的指定文件, 路径取自 path 参数.
 *
 *   Query 参数:
 *   - inline (可选): true 则以 inline 方式返回而非 attachment 下载
 */
suspend fun DebuggerServer.downloadRoute(context: RoutingContext) {
    try {
        // The segments arrive already percent-decoded and are rejoined with "/".
        val pathSegments = context.call.parameters.getAll("path") ?: emptyList()
        // For example, the segments ["logs", "a.txt"] give "logs/a.txt", and no segments give "".
        val relativePath = pathSegments.joinToString("/")

        val rawPath = sanitizePath(relativePath)
        val file = File(fileDirectory, rawPath)

        // A path that resolves outside fileDirectory gets the same 404 as a missing file or a
        // directory.
        if (!isWithinDirectory(File(fileDirectory), file) || !file.exists() || !file.isFile) {
            context.call.respondText("{\"error\":\"File not found\"}", ContentType.Application.Json, HttpStatusCode.NotFound)
            return
        }

        // Only the exact strings "true" and "false" parse; any other value, or no value, means
        // attachment.
        val inline = context.call.request.queryParameters["inline"]?.toBooleanStrictOrNull() ?: false

        val contentType = ContentType.parse(getContentType(file.name))
        if (!inline) {
            context.call.response.headers.append(HttpHeaders.ContentDisposition, "attachment; filename=\"${file.name}\"")
        }

        context.call.respondOutputStream(contentType = contentType) {
            FileInputStream(file).use {
                // Copies in 64 KiB chunks to the response, so the file is never held whole in
                // memory.
                it.copyTo(this, 65536)
                flush()
            }
        }

    } catch (e: Exception) {
        LogUtils.e("[mw-web] 下载文件异常", e)
        context.call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
    }
}

private fun isWithinDirectory(base: File, file: File): Boolean {
    val canonicalBase = base.canonicalFile
    var current: File? = file.canonicalFile
    // Walks up the canonical parents, so the base itself counts as within.
    while (current != null) {
        if (current == canonicalBase) return true
        current = current.parentFile
    }
    return false
}
