/*
 * Returns a snapshot of process health as one JSON object. It reports heap usage, thread and
 * descriptor counts, the descriptor limit, virtual and resident sizes, the pid, uptime and the
 * main thread's state. Each /proc read is guarded separately, so an unreadable file leaves only
 * that metric at its fallback.
 */
package mw.android.web

import android.os.Looper
import android.os.Process
import android.os.SystemClock
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.io.File
import org.json.JSONObject

/**
 * 内存信息
 */
suspend fun RoutingContext.respondMemoryInfo() {
    try {
        val threadCount = Thread.getAllStackTraces().size
        val fdCount = try {
            File("/proc/self/fd").listFiles()?.size ?: 0
        } catch (_: Exception) {
            0
        }
        val runtime = Runtime.getRuntime()
        val totalMemory = runtime.totalMemory()
        val freeMemory = runtime.freeMemory()
        val maxMemory = runtime.maxMemory()
        // This is used heap over maximum heap. For example, 64 MB total minus 16 MB free over a
        // 256 MB max gives 0.1875.
        val usage = (totalMemory - freeMemory).toFloat() / maxMemory.toFloat()
        var rssSize: Long? = null
        try {
            val pid = Process.myPid()
            val statmFile = File("/proc/$pid/statm")
            val statm = statmFile.readText().split(" ")
            // The second statm field counts resident pages, scaled by 4096 bytes each. A missing
            // or non-numeric field gives 0, not null.
            val rss = statm.getOrNull(1)?.toLongOrNull() ?: 0L
            rssSize = rss * 4096
        } catch (_: Exception) {

        }
        val vssSize = try {
            File("/proc/self/statm").readText().split(" ").getOrNull(0)?.toLongOrNull()?.times(4096)
        } catch (_: Exception) {
            null
        }
        val mainThreadState = Looper.getMainLooper().thread.state.name
        // The value stays 1024 if reading or parsing throws, but becomes null if no Max open files
        // line exists. In that line, parts[3] is the soft limit column.
        var fdLimit: Int? = 1024
        try {
            val limits = File("/proc/self/limits").readLines()
            fdLimit = limits.find { it.contains("Max open files") }?.let {
                val parts = it.split("\\s+".toRegex())
                parts[3].toInt()
            }
        } catch (_: Exception) {

        }
        val json = JSONObject()
        json.put("heapUsage", usage)
        json.put("threadCount", threadCount)
        json.put("fdCount", fdCount)
        // org.json drops keys whose value is null, so vssSize, rssSize or fdLimit may be absent.
        json.put("vssSize", vssSize)
        json.put("rssSize", rssSize)
        json.put("pid", Process.myPid())
        json.put("uptime", SystemClock.uptimeMillis())
        json.put("mainThreadState", mainThreadState)
        json.put("fdLimit", fdLimit)
        call.respondText(json.toString(), ContentType.Application.Json)
    } catch (e: Exception) {
        call.respondText(
            JSONObject().put("error", "${e.message}").toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
