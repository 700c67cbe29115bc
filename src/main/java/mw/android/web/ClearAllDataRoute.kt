/*
 * Wipes the app's stored state in one request: the default SharedPreferences file, each instance
 * in the SpUtils map, the cache directory and the files directory. It then replies with JSON
 * holding the count from the files-directory deletion, and any exception becomes a 500 carrying
 * the message.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import mw.android.utils.SpUtils
import org.json.JSONObject

/**
 * 清空所有数据（SharedPreferences + 缓存 + files）
 */
internal suspend fun RoutingContext.clearAllData(server: DebuggerServer) {
    try {
        val prefName = "${server.context.packageName}_preferences"
        server.context.getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE)
            .edit().clear().apply()

        SpUtils.getSpUtilsMap().values.forEach { it.clearAll() }

        // Stays 0 when the files directory is absent; the cache deletion's return value is
        // discarded.
        var deleted = 0
        val cacheDir = server.context.cacheDir
        if (cacheDir.exists()) {
            server.deleteRecursively(cacheDir)
        }

        // 只统计 files 目录下删除的数量
        val filesDir = server.context.filesDir
        if (filesDir.exists()) {
            deleted = server.deleteRecursively(filesDir, true)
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
