/*
 * Lists one directory under fileDirectory as a JSON array. An empty sanitized dir lists the root.
 * Otherwise the path is taken as absolute or relative to the root, and the root is listed in its
 * place when isWithinDirectory rejects it. Entries are sorted, mapped to FileItem values with
 * root-relative paths, then serialized field by field.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import mw.android.utils.FileUtils
import mw.android.utils.LogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 文件列表路由
 *
 * /api/files?dir=xxx
 *   列出指定目录(相对于 fileDirectory)下的所有文件.
 *   返回 JSON 数组, 每个文件包含名称、路径、大小、修改时间、是否为目录.
 */
suspend fun DebuggerServer.filesRoute(context: RoutingContext) {
    try {
        val dir = context.call.request.queryParameters["dir"] ?: ""
        val rawPath = sanitizePath(dir)

        // 如果没有 dir 参数或为空, 返回根目录内容
        val baseDir = File(fileDirectory)
        val targetDir = if (rawPath.isEmpty()) {
            baseDir
        } else {
            val file = File(rawPath)
            val candidate = if (file.isAbsolute) file else File(baseDir, rawPath)
            // A dir that resolves outside the root is not an error here, and the root is listed
            // instead.
            if (isWithinDirectory(baseDir, candidate)) candidate else baseDir
        }

        if (!targetDir.exists() || !targetDir.isDirectory) {
            context.call.respondText("{\"error\":\"目录不存在\"}", ContentType.Application.Json, HttpStatusCode.NotFound)
            return
        }

        // 列出文件
        val files = try {
            // Directories come first because false orders before true. Names then sort by
            // case-sensitive string order. A null listing becomes an empty list.
            FileUtils.listFilesInDir(targetDir)?.sortedWith(compareBy({ !it.isDirectory }, { it.name }))
                ?.map { f ->
                    FileItem(
                        name = f.name,
                        path = if (f.path.startsWith(baseDir.path)) {
                            // With baseDir.path "/data/files" and f.path "/data/files/logs/a.txt",
                            // this gives "/logs/a.txt", and the next line strips the leading
                            // separator.
                            var rel = f.path.substring(baseDir.path.length)
                            if (rel.startsWith("/") || rel.startsWith("\\")) rel = rel.substring(1)
                            rel
                        } else {
                            // An entry whose path does not begin with the root's path text keeps
                            // only its name.
                            f.name
                        },
                        directory = f.isDirectory,
                        size = formatFileSize(f.length()),
                        lastModified = f.lastModified()
                    )
                } ?: emptyList()
        } catch (e: Exception) {
            LogUtils.e("[mw-web] 列出文件失败", e)
            // A listing failure is logged and answered as an empty array with status 200, not as
            // an error.
            emptyList()
        }

        val jsonArray = JSONArray()
        for (item in files) {
            val obj = JSONObject()
            obj.put("name", item.name)
            obj.put("path", item.path)
            obj.put("size", item.size)
            obj.put("lastModified", item.lastModified)
            obj.put("directory", item.directory)
            jsonArray.put(obj)
        }

        context.call.respondText(jsonArray.toString(), ContentType.Application.Json)

    } catch (e: Exception) {
        LogUtils.e("[mw-web] /api/files 异常", e)
        context.call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
    }
}

private fun isWithinDirectory(base: File, file: File): Boolean {
    val canonicalBase = base.canonicalFile
    var current: File? = file.canonicalFile
    while (current != null) {
        // The comparison uses canonical files, so ".." and symbolic links are resolved before
        // matching.
        if (current == canonicalBase) return true
        current = current.parentFile
    }
    return false
}
