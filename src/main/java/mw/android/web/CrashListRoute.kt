/*
 * Serves a JSON list of crash files from the server's crash directory, creating that directory if
 * it is missing. It keeps regular files whose names end in ".xcrash" or contain "crash" but not
 * "clean", and orders them newest first. Each one is described as a FileItem, which is then copied
 * field by field into a JSONArray. Any exception becomes a 500 response with an "error" message.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun DebuggerServer.crashListRoute(context: RoutingContext) {
    val call = context.call
    try {
        // crashDirectory belongs to DebuggerServer; each item's path below is always built as
        // "xcrash/<name>", whatever this directory is.
        val xcrashDir = File(crashDirectory)
        if (!xcrashDir.exists()) {
            xcrashDir.mkdirs()
        }

        // listFiles returns null when the path is not a readable directory, so the list falls back
        // to empty and the response is "[]".
        val crashFiles = xcrashDir.listFiles()
            ?.filter {
                // For example, "a.xcrash" and "crash_1.log" pass, but "crash_clean.log" is
                // dropped.
                it.isFile && (it.name.endsWith(".xcrash") ||
                        it.name.contains("crash")) &&
                        !it.name.contains("clean")
            }
            ?.sortedByDescending { it.lastModified() }
            ?.map { file ->
                FileItem(
                    name = file.name,
                    path = "xcrash/${file.name}",
                    size = formatFileSize(file.length()),
                    lastModified = file.lastModified(),
                    directory = false
                )
            } ?: emptyList()

        val jsonArray = JSONArray()
        crashFiles.forEach { file ->
            val jsonObject = JSONObject()
            jsonObject.put("name", file.name)
            jsonObject.put("path", file.path)
            jsonObject.put("size", file.size)
            jsonObject.put("lastModified", file.lastModified)
            jsonObject.put("directory", file.directory)
            jsonArray.put(jsonObject)
        }

        call.respondText(
            jsonArray.toString(),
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
