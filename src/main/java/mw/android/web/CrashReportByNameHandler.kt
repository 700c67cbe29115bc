package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import org.json.JSONObject

class CrashReportByNameHandler(private val server: DebuggerServer) {

    suspend fun handle(context: RoutingContext) {
        try {
            // The name may span several path segments; rejoin them into one relative path
            val segments = context.call.parameters.getAll("name")
            // No name segments gives an empty string, which is answered with 400.
            val name = segments?.joinToString("/") ?: ""
            if (name.isEmpty()) {
                context.call.respondText("{\"error\":\"崩溃报告名称不能为空\"}", ContentType.Application.Json, HttpStatusCode.BadRequest)
                return
            }
            // The name arrives already percent-decoded, so the string sanitizePath checks is the
            // one used as the file name.
            val safeName = server.sanitizePath(name)
            val file = File(server.crashDirectory, safeName)
            // Directories and missing files both fall through to the 404 reply.
            if (file.exists() && file.isFile) {
                val content = file.readText()
                context.call.respondText(content, ContentType.Text.Plain)
                return
            }
            context.call.respondText("{\"error\":\"崩溃报告文件不存在\"}", ContentType.Application.Json, HttpStatusCode.NotFound)
        } catch (e: Exception) {
            context.call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
        }
    }
}
