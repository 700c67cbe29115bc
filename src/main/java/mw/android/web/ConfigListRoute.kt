/*
 * Builds a JSON array of every stored key across all instances from SpUtils.getSpUtilsMap. Each
 * entry holds a type label, the value rendered as text and the name of the instance it came from.
 * Values are first gathered into ConfigItem records and then serialized field by field, so output
 * order follows map iteration and then key order. Any exception aborts the whole listing with a
 * 500 JSON error.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import mw.android.utils.SpUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 配置列表
 */
suspend fun RoutingContext.respondConfigList() {
    try {
        val configs = mutableListOf<ConfigItem>()
        val spUtilsMap = SpUtils.getSpUtilsMap()
        for ((instanceName, spUtils) in spUtilsMap) {
            // A null key array is treated as an empty instance, so that instance adds no entries.
            val allKeys = spUtils.getAllKeys() ?: emptyArray()
            for (key in allKeys) {
                val value = spUtils.getObjectValue(key)
                // Branches are tried in order, and a set becomes comma-separated text. Any
                // unlisted type falls back to its simple class name as the label and toString as
                // the value.
                val (type, valueString) = when (value) {
                    is String -> "字符串" to value
                    is Int -> "整数" to value.toString()
                    is Long -> "长整数" to value.toString()
                    is Float -> "浮点数" to value.toString()
                    is Double -> "双精度" to value.toString()
                    is Boolean -> "布尔值" to value.toString()
                    is Set<*> -> "字符串集合" to value.joinToString(", ")
                    null -> "未知" to "null"
                    else -> "${value.javaClass.simpleName}" to value.toString()
                }
                configs.add(ConfigItem(key, valueString, type, instanceName))
            }
        }
        val json = JSONArray()
        configs.forEach { item ->
            val itemJson = JSONObject()
            itemJson.put("key", item.key)
            itemJson.put("value", item.value)
            itemJson.put("type", item.type)
            itemJson.put("instance", item.instance)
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
