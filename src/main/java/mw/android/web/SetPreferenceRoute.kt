/*
 * Writes one value into a named SpUtils instance from a JSON request body, converting the text
 * value by its type label before storing. The body is read raw as a byte channel and decoded with
 * the request charset, so no content negotiation is involved. Every failure, including a malformed
 * body or a missing field, ends in the outer catch as a 500 JSON error.
 */
package mw.android.web

import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.CannotTransformContentToTypeException
import io.ktor.server.request.contentCharset
import io.ktor.server.request.receiveNullable
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining

import kotlin.reflect.typeOf

import mw.android.utils.SpUtils

import org.json.JSONObject

/**
 * 设置 SharedPreferences 值
 *
 * 请求体格式:
 * {
 *     "key": ...,
 *     "value": ...,
 *     "type": ...,
 *     "instance": ...
 * }
 */
internal suspend fun RoutingContext.setPreference() {
    try {
        val charset = try {
            // A missing charset falls back to UTF-8; a malformed Content-Type raises
            // BadRequestException, which the outer catch still reports as 500.
            call.request.contentCharset() ?: Charsets.UTF_8
        } catch (e: BadContentTypeFormatException) {
            throw BadRequestException(
                "Illegal Content-Type format: ${call.request.headers[HttpHeaders.ContentType]}",
                e
            )
        }
        val channel = call.receiveNullable<ByteReadChannel>()
            ?: throw CannotTransformContentToTypeException(typeOf<ByteReadChannel>())
        val receivedBody = channel.readRemaining().readText(charset)
        val json = JSONObject(receivedBody)
        // All four fields are required: getString throws when a key is missing, including
        // "instance" below.
        val key = json.getString("key")
        val value = json.getString("value")
        val type = json.getString("type")

        val spUtils = SpUtils.getInstance(json.getString("instance"))
        // Unparseable numbers store zero, e.g. 整数 with "12a" stores 0; 布尔值 is true only for "true"
        // ignoring case; any other type label stores the raw string.
        when (type) {
            "整数" -> spUtils.put(key, value.toIntOrNull() ?: 0)
            "长整数" -> spUtils.put(key, value.toLongOrNull() ?: 0L)
            "浮点数" -> spUtils.put(key, value.toFloatOrNull() ?: 0f)
            "双精度" -> spUtils.put(key, value.toDoubleOrNull() ?: 0.0)
            "布尔值" -> spUtils.put(key, value.toBoolean())
            "字符串集合" -> {
                try {
                    // 解析逗号分隔的字符串
                    val set = value.split(",").map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .toSet()
                    spUtils.put(key, set)
                } catch (e: Exception) {
                    spUtils.put(key, value)
                }
            }

            else -> spUtils.put(key, value) // 默认为字符串
        }
        call.respondText(
            "{\"success\":true}",
            ContentType.Application.Json
        )
    } catch (e: Exception) {
        call.respondText(
            """{"error":${JSONObject.quote(e.message.toString())}}""",
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
