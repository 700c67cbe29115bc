/*
 * Reads a JSON body and switches logging between verbose and normal mode, then replies with a
 * success flag or with a 500 carrying the exception message.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import mw.android.utils.AppUtils
import mw.android.utils.LogUtils

import org.json.JSONObject

/**
 * 导入log级别配置
 */
suspend fun RoutingContext.handleImportLog() {
    try {
        // A body that is not valid JSON makes the JSONObject constructor throw, which ends in the
        // 500 reply below.
        val body = call.receiveText()
        val json = JSONObject(body)
        val verbose = json.optBoolean("verbose", false)

        // When "verbose" is true, the level is 0 and console output is forced on. When it is false
        // or absent, the level is 1 and console output stays on only in a debug build.
        val level = if (verbose) 0 else 1
        LogUtils.setLogLevel(level)
        LogUtils.setConsoleLogOpen(if (verbose) true else AppUtils.isAppDebug())
        LogUtils.appenderFlush()

        call.respondText("{\"success\":true}", ContentType.Application.Json)
    } catch (e: Exception) {
        call.respondText(JSONObject().put("error", "${e.message}").toString(), ContentType.Application.Json, HttpStatusCode.InternalServerError)
    }
}
