/*
 * Collects five snapshots from DebuggerServer helpers (network connections, system load, disk
 * space, battery and network traffic) and returns them as one nested JSON object. All five are
 * fetched before any JSON is built. A throw from any helper therefore aborts the whole reply with
 * a 500 carrying only the error message, and no partial data is sent.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import org.json.JSONObject

/**
 * 系统信息路由
 *
 * @receiver DebuggerServer
 * @param context RoutingContext
 */
internal suspend fun DebuggerServer.systemInfoRoute(context: RoutingContext) {
    try {
        // The helpers run one after another in this order, and their results are only read
        // afterwards.
        val networkInfo = getNetworkInfo()
        val systemLoadInfo = getSystemLoadInfo()
        val diskSpaceInfo = getDiskSpaceInfo()
        val batteryInfo = getBatteryInfo()
        val networkTrafficInfo = getNetworkTrafficInfo()

        // Each section is a nested object whose keys match the field names of the corresponding
        // helper result, copied one by one.
        val jsonResponse = JSONObject().apply {
            put("network", JSONObject().apply {
                put("tcpConnections", networkInfo.tcpConnections)
                put("udpConnections", networkInfo.udpConnections)
                put("listeningPorts", networkInfo.listeningPorts)
                put("establishedConnections", networkInfo.establishedConnections)
            })

            put("systemLoad", JSONObject().apply {
                put("cpuUsage", systemLoadInfo.cpuUsage)
                put("loadAverage", systemLoadInfo.loadAverage)
                put("availableProcessors", systemLoadInfo.availableProcessors)
            })

            put("diskSpace", JSONObject().apply {
                put("totalSpace", diskSpaceInfo.totalSpace)
                put("freeSpace", diskSpaceInfo.freeSpace)
                put("usedSpace", diskSpaceInfo.usedSpace)
                put("usagePercent", diskSpaceInfo.usagePercent)
            })

            put("battery", JSONObject().apply {
                put("level", batteryInfo.level)
                put("isCharging", batteryInfo.isCharging)
                put("temperature", batteryInfo.temperature)
                put("voltage", batteryInfo.voltage)
                put("health", batteryInfo.health)
            })

            put("networkTraffic", JSONObject().apply {
                put("rxBytes", networkTrafficInfo.rxBytes)
                put("txBytes", networkTrafficInfo.txBytes)
                put("rxPackets", networkTrafficInfo.rxPackets)
                put("txPackets", networkTrafficInfo.txPackets)
            })
        }

        // On success the reply uses Ktor's default 200 status with a JSON content type.
        context.call.respondText(jsonResponse.toString(), ContentType.Application.Json)
    } catch (e: Exception) {
        // A null exception message is sent as the text "null".
        context.call.respondText(
            JSONObject().put("error", e.message.toString()).toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
