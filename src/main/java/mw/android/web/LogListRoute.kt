/*
 * Lists log files in the server's log directory as a JSON array, newest first. The directory is
 * created if it is missing. Files ending in .xlog or .log are then kept, sorted by
 * LogListComparator, mapped into FileItem records and serialized. Any exception yields a 500 JSON
 * error.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * 日志列表
 */
suspend fun RoutingContext.respondLogList(server: DebuggerServer) {
    try {
        val logsDir = File(server.logDirectory)
        if (!logsDir.exists()) {
            logsDir.mkdirs()
        }
        // When listFiles returns null, the result falls through to an empty list. Every entry gets
        // an xlog/ path prefix and directory set to false, whatever its extension.
        val logFiles = logsDir.listFiles()?.filter { it.isFile && (it.name.endsWith(".xlog") || it.name.endsWith(".log")) }
            ?.sortedWith(LogListComparator())
            ?.map { FileItem(it.name, "xlog/${it.name}", server.formatFileSize(it.length()), it.lastModified(), false) }
            ?: emptyList()
        val json = JSONArray()
        logFiles.forEach { item ->
            val itemJson = JSONObject()
            itemJson.put("name", item.name)
            itemJson.put("path", item.path)
            itemJson.put("size", item.size)
            itemJson.put("lastModified", item.lastModified)
            itemJson.put("directory", item.directory)
            json.put(itemJson)
        }
        call.respondText(json.toString(), ContentType.Application.Json)
    } catch (e: Exception) {
        call.respondText(
            JSONObject().put("error", "${e.message}").toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
