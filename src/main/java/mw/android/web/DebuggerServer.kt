/*
 * Runs an embedded Ktor CIO HTTP server on hostName and port, mapping GET and POST paths to
 * handler factories, most of which receive this instance. It also holds the helpers those handlers
 * share: size, path and URL formatting, content types, export zip naming, log and crash file
 * enumeration, recursive deletion, and snapshots of socket, CPU, disk, battery and traffic state.
 * start builds and launches the engine only while running is false. stop tears it down and resets
 * both state fields, so start can be called again afterwards. The three lazy directory properties
 * are resolved on first read and then reused by the file-scanning helpers.
 */
package mw.android.web

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.TrafficStats
import android.os.BatteryManager
import android.os.StatFs
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URLEncoder
import mw.android.utils.LogUtils
import mw.android.utils.PathUtils
import mw.android.utils.StringUtils
import mw.android.utils.XCrashUtils

/**
 * 开发调试服务器
 * 使用Ktor框架,支持多个调试页面,提供文件管理、日志查看、系统信息等功能
 * 
 * 功能:
 * 1. 文件管理 - 浏览应用数据目录、下载文件
 * 2. 应用日志 - 查看Xlog日志文件
 * 3. 系统信息 - 显示内存、CPU、存储信息
 * 4. 应用配置 - 查看和修改应用配置
 * 5. 崩溃日志 - 查看崩溃堆栈
 */
class DebuggerServer(
    internal val context: Context, private val hostName: String = "0.0.0.0", private val port: Int = 8000
) {
    companion object {
        private const val LOG_TAG = "[mw-web]"
    }

    /**
     * Set true only after server.start returns without throwing, and cleared in stop's finally
     * block; it is a plain var with no locking.
     */
    private var running = false
    /**
     * Holds the engine between start and stop; null before the first start and after every stop.
     */
    private var server: EmbeddedServer<*, *>? = null

    // 缓存常用路径
    internal val fileDirectory: String by lazy { PathUtils.getExternalAppDataPath() }
    /**
     * Like fileDirectory, these are resolved once on first read; later changes to what LogUtils or
     * XCrashUtils return are not seen here.
     */
    internal val logDirectory: String by lazy { LogUtils.getLogPath() }
    internal val crashDirectory: String by lazy { XCrashUtils.getXCrashLogDir() }

    /**
     * 启动调试服务器
     */
    fun start() {
        // A repeated start is a no-op while running; after a failed start running stays false, so
        // the next call builds a fresh engine.
        if (running) return

        // The engine is only built here; exceptions from building it or registering routes are
        // thrown outside the try block below.
        server = embeddedServer(CIO, port, hostName) {
            // Inside routing, this is the Routing, so handlers get the server as
            // this@DebuggerServer; {path...} and {name...} are tailcard parameters that capture
            // the rest of the URL, slashes included.
            routing {
                //下面是调试页面的路由定义
                get("/", indexPage(this@DebuggerServer))
                get("/debug.js", debugJs(this@DebuggerServer))

                // ==================== 调试API路由 ====================
                get("/api/files", apiFiles(this@DebuggerServer))
                get("/api/download/{path...}", apiDownload(this@DebuggerServer))
                get("/api/system/info", apiSystemInfo())
                get("/api/logs", apiLogs(this@DebuggerServer))
                get("/api/config", apiConfig())
                get("/api/crashes", apiCrashes(this@DebuggerServer))
                get("/api/package", apiPackage(this@DebuggerServer))
                get("/api/viewCrash/{name...}", apiViewCrash(this@DebuggerServer))
                get("/api/app/info", apiAppInfo(this@DebuggerServer))
                post("/api/config/update", apiConfigUpdate())
                post("/api/control/clear-cache", apiClearCache(this@DebuggerServer))
                post("/api/control/clear-data", apiClearData(this@DebuggerServer))
                post("/api/control/restart", apiRestart(this@DebuggerServer))
                post("/api/control/kill", apiKill())
                post("/api/control/logging", apiLogging())

                post("/api/viewDecryptedXlog", apiViewDecryptedXlog(this@DebuggerServer))
                get("/api/decode-xlog/{path...}", apiDecodeXlog(this@DebuggerServer))
                get("/api/system/threads", apiSystemThreads())
                get("/api/system/fds", apiSystemFds(this@DebuggerServer))
                get("/api/system/extended", apiSystemExtended(this@DebuggerServer))
            }
        }

        try {
            // wait = false returns without blocking the caller for the server's lifetime; any
            // exception from start is logged and leaves running false.
            server?.start(wait = false)
            running = true
            LogUtils.d("$LOG_TAG Ktor DebuggerServer started at http://$hostName:$port")
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 启动Ktor服务器失败", e)
            running = false
        }
    }

    /**
     * 停止调试服务器
     */
    fun stop() {
        try {
            // Ktor's stop takes a 1000 ms grace period and a 3000 ms hard timeout; the safe call
            // makes stop before start, or a second stop, do nothing beyond resetting state.
            server?.stop(1000, 3000)
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 停止Ktor服务器失败", e)
        } finally {
            // Runs even if stopping threw, so a later start builds a new engine instead of
            // returning early.
            running = false
            server = null
        }
    }

    /**
     * 是否正在运行
     */
    fun isRunning(): Boolean {
        // Reflects this object's flag only, not a live check of the engine.
        return running
    }

    /**
     * 格式化文件大小
     */
    internal fun formatFileSize(size: Long): String {
        // Binary thresholds with float division: 1536 gives "1.50 KB", 1048576 gives "1.00 MB",
        // 5368709120 gives "5.00 GB"; negative sizes fall into the first branch, so -5 gives "-5
        // B".
        return when {
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> StringUtils.format("%.2f KB", size / 1024f)
            size < 1024 * 1024 * 1024 -> StringUtils.format("%.2f MB", size / (1024f * 1024))
            else -> StringUtils.format("%.2f GB", size / (1024f * 1024 * 1024))
        }
    }

    /**
     * 清理路径
     */
    internal fun sanitizePath(path: String): String {
        // Removes every ".." substring, then one leading and one trailing slash: "/a/../b/"
        // becomes "/a//b/" and then "a//b"; "..." leaves ".".
        return path.replace("..", "").replace(Regex("^/|/$"), "")
    }

    /**
     * URL编码
     */
    internal fun urlEncode(str: String): String {
        // Form encoding: spaces become "+" rather than "%20", so "a b/c" gives "a+b%2Fc".
        return URLEncoder.encode(str, "UTF-8")
    }

    /**
     * Produces logs_<app>_<ip>_<start>_to_<end>.zip; startDateStr is inserted whole and only the
     * first ten characters of endDateStr are kept, and neither passes through
     * sanitizeFileNamePart.
     */
    internal fun getExportZipFileName(startDateStr: String, endDateStr: String): String {
        // If the label lookup throws, the last package segment is used instead, so
        // "com.example.demo" yields "demo".
        val appName = try {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            context.packageName.substringAfterLast('.')
        }

        return "logs_${sanitizeFileNamePart(appName)}_${sanitizeFileNamePart(getLocalIpv4Address())}_${startDateStr}_to_${endDateStr.take(10)}.zip"
    }

    /**
     * Trimming happens before ifEmpty, so a blank value becomes "unknown"; each run of separators,
     * reserved characters or whitespace collapses to one underscore, e.g. "My App: Beta" gives
     * "My_App_Beta", and the result is cut to 48 characters.
     */
    private fun sanitizeFileNamePart(value: String): String {
        val sanitized = value
            .trim()
            .ifEmpty { "unknown" }
            .replace(Regex("""[\\/:*?"<>|\s]+"""), "_")
            .take(48)

        return sanitized
    }

    /**
     * Returns the first IPv4 address on the first interface that is up and not loopback, in
     * whatever order NetworkInterface enumerates them; any exception, or no match, yields
     * "unknown-ip".
     */
    private fun getLocalIpv4Address(): String {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return "unknown-ip"
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                if (!networkInterface.isUp || networkInterface.isLoopback) continue

                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: "unknown-ip"
                    }
                }
            }
            "unknown-ip"
        } catch (e: Exception) {
            "unknown-ip"
        }
    }

    /**
     * 获取文件内容类型
     */
    internal fun getContentType(fileName: String): String {
        // Suffixes are matched case-insensitively in order and the first match wins; no charset is
        // appended, and unknown extensions fall back to application/octet-stream.
        return when {
            fileName.endsWith(".html", true) -> "text/html"
            fileName.endsWith(".css", true) -> "text/css"
            fileName.endsWith(".js", true) -> "application/javascript"
            fileName.endsWith(".json", true) -> "application/json"
            fileName.endsWith(".png", true) -> "image/png"
            fileName.endsWith(".jpg", true) || fileName.endsWith(".jpeg", true) -> "image/jpeg"
            fileName.endsWith(".gif", true) -> "image/gif"
            fileName.endsWith(".svg", true) -> "image/svg+xml"
            fileName.endsWith(".pdf", true) -> "application/pdf"
            fileName.endsWith(".txt", true) -> "text/plain"
            fileName.endsWith(".log", true) -> "text/plain"
            else -> "application/octet-stream"
        }
    }

    /**
     * 计算候选文件数量
     */
    internal fun countPackageCandidates(
        startTimeMillis: Long,
        endTimeMillis: Long,
        includeXlog: Boolean,
        includeXcrash: Boolean
    ): Int {
        // Runs the same traversal as packaging with an action that only counts, so both apply
        // identical filters; files changing between the two calls can make the totals differ.
        var count = 0
        forEachPackageCandidate(startTimeMillis, endTimeMillis, includeXlog, includeXcrash) {
            count++
        }
        return count
    }

    /**
     * 遍历打包候选文件
     */
    internal fun forEachPackageCandidate(
        startTimeMillis: Long,
        endTimeMillis: Long,
        includeXlog: Boolean,
        includeXcrash: Boolean,
        action: (File) -> Unit
    ) {
        // Both time ranges are inclusive and the suffix checks are case-sensitive; a file whose
        // lastModified reads 0 is excluded unless the range starts at 0.
        if (includeXlog) {
            forEachMatchingFile(
                dir = File(logDirectory),
                action = action
            ) { file ->
                file.isFile && (file.name.endsWith(".xlog") || file.name.endsWith(".log")) &&
                        file.lastModified() in startTimeMillis..endTimeMillis
            }
        }

        // Crash files are visited after log files; besides ".xcrash", any name containing "crash",
        // such as "native_crash.txt", also matches.
        if (includeXcrash) {
            forEachMatchingFile(
                dir = File(crashDirectory),
                action = action
            ) { file ->
                file.isFile && (file.name.endsWith(".xcrash") || file.name.contains("crash")) &&
                        file.lastModified() in startTimeMillis..endTimeMillis
            }
        }
    }

    /**
     * 按条件遍历目录文件，不做全量递归扫描
     * 仅扫描指定目录顶层，逐个校验后即时回调。
     */
    private fun forEachMatchingFile(dir: File, action: (File) -> Unit, predicate: (File) -> Boolean) {
        // Only the top level is scanned, because subdirectories fail the isFile checks; a null
        // list() ends the scan quietly.
        if (!dir.exists() || !dir.isDirectory) return

        val names = dir.list() ?: return
        for (name in names) {
            // Each entry is guarded separately, so one failing predicate or action is logged and
            // the scan continues.
            try {
                val file = File(dir, name)
                if (predicate(file)) action(file)
            } catch (e: Exception) {
                LogUtils.e("$LOG_TAG 扫描文件失败: $name", e)
            }
        }
    }

    /**
     * 递归删除文件或目录
     */
    internal fun deleteRecursively(file: File, preserveDir: Boolean = false): Int {
        // Counts entries actually deleted: a directory holding two files and an empty
        // subdirectory, with preserveDir true, returns 3.
        var deletedCount = 0
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                deletedCount += deleteRecursively(child)
            }
            // Children always recurse with preserveDir false, so only the top directory can be
            // kept; a directory whose child failed to delete stays non-empty, and its own delete
            // fails uncounted.
            if (!preserveDir && file.delete()) deletedCount++
        } else {
            if (file.delete()) deletedCount++
        }
        return deletedCount
    }

    /**
     * 读取符号链接中的目标路径（通过 readlink 命令）
     * 失败返回 null
     */
    internal fun File.readlink(): String? {
        return try {
            // The path is passed as its own argv element, so no shell parses it; the exit code and
            // stderr are not checked.
            val process = Runtime.getRuntime().exec(arrayOf("readlink", absolutePath))
            // Stdout is drained before waitFor, so the child cannot stall on a full pipe; blank
            // output becomes null.
            val target = process.inputStream.bufferedReader().use { it.readText().trim() }
            process.waitFor()
            target.ifEmpty { null }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 获取网络连接信息
     */
    internal fun getNetworkInfo(): NetworkInfo {
        return try {
            val tcpFile = File("/proc/net/tcp")
            val tcpLines = if (tcpFile.exists()) tcpFile.readLines() else emptyList()
            // /proc/net/tcp starts with a header line, hence size minus one clamped at 0; only
            // IPv4 sockets are counted, since tcp6 is not read.
            val tcpConnections = (tcpLines.size - 1).coerceAtLeast(0)

            val udpFile = File("/proc/net/udp")
            val udpLines = if (udpFile.exists()) udpFile.readLines() else emptyList()
            val udpConnections = (udpLines.size - 1).coerceAtLeast(0)

            // 统计 ESTABLISHED 和 LISTEN 状态的 TCP 连接
            var establishedCount = 0
            var listenCount = 0
            tcpLines.drop(1).forEach { line ->
                val parts = line.trim().split(Regex("\\s+"))
                if (parts.size > 3) {
                    val state = parts[3].toIntOrNull(16) ?: 0
                    when (state) {
                        1 -> establishedCount++  // ESTABLISHED
                        10 -> listenCount++      // LISTEN
                    }
                }
            }

            NetworkInfo(tcpConnections, udpConnections, listenCount, establishedCount)
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 获取网络信息失败", e)
            NetworkInfo(0, 0, 0, 0)
        }
    }

    /**
     * 获取系统CPU负载和平均负载
     */
    internal fun getSystemLoadInfo(): SystemLoadInfo {
        var cpuUsagePercent = 0f
        var loadAverage = "未知"
        try {
            val statFile = File("/proc/stat")
            if (statFile.exists()) {
                val firstLine = statFile.readLines().firstOrNull()
                if (firstLine != null && firstLine.startsWith("cpu ")) {
                    // Splitting on \s+ absorbs the double space after "cpu"; parts[4] is idle, and
                    // total sums user through softirq. These counters are cumulative since boot,
                    // so fields 100 0 50 850 0 0 0 give total 1000, idle 850 and 15% usage, not a
                    // current sample.
                    val parts = firstLine.split(Regex("\\s+"))
                    if (parts.size >= 8) {
                        val idle = parts[4].toLongOrNull() ?: 0L
                        val total = parts.drop(1).take(7).mapNotNull { it.toLongOrNull() }.sum()
                        if (total > 0) {
                            cpuUsagePercent = ((total - idle).toFloat() / total.toFloat()) * 100f
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 读取失败时保持默认值
        }

        try {
            val loadFile = File("/proc/loadavg")
            if (loadFile.exists()) {
                // "0.50 0.40 0.30 1/200 1234" keeps the first three fields: "0.50 0.40 0.30".
                val loadParts = loadFile.readText().trim().split(" ")
                if (loadParts.size >= 3) {
                    loadAverage = "${loadParts[0]} ${loadParts[1]} ${loadParts[2]}"
                }
            }
        } catch (e: Exception) {
            // 读取失败时保持默认值
        }

        // If this throws, the CPU and load values already read are discarded and defaults with one
        // core are returned.
        val cpuCoreCount = try {
            Runtime.getRuntime().availableProcessors()
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 获取系统负载信息失败", e)
            return SystemLoadInfo(0f, "未知", 1)
        }

        return SystemLoadInfo(cpuUsagePercent, loadAverage, cpuCoreCount)
    }

    /**
     * 获取磁盘空间信息
     */
    internal fun getDiskSpaceInfo(): DiskSpaceInfo {
        return try {
            val dataDir = context.filesDir
            // Measures the filesystem holding internal filesDir; used is total minus space
            // available to the app. With 4096-byte blocks, 1,000,000 total and 250,000 available,
            // the result is 4,096,000,000 bytes total and 75% used.
            val stat = StatFs(dataDir.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            val totalSpace = totalBlocks * blockSize
            val availableSpace = availableBlocks * blockSize
            val usedSpace = totalSpace - availableSpace
            val usagePercent = if (totalSpace > 0) (usedSpace.toFloat() / totalSpace.toFloat()) * 100f else 0f
            DiskSpaceInfo(totalSpace, availableSpace, usedSpace, usagePercent)
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 获取磁盘空间信息失败", e)
            DiskSpaceInfo(0, 0, 0, 0f)
        }
    }

    /**
     * 获取电池信息
     */
    internal fun getBatteryInfo(): BatteryInfo {
        return try {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for this sticky broadcast returns the last intent
            // without subscribing, so nothing has to be unregistered; the result is null if none
            // exists.
            val intent = context.registerReceiver(null, intentFilter)

            var batteryLevel = -1
            var isCharging = false
            var temperature = 0.0f
            var voltage = 0
            var health = "未知"

            if (intent != null) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (level != -1 && scale != -1) {
                    // Truncates toward zero: level 45 with scale 50 gives 90, and level 1 with
                    // scale 3 gives 33.
                    batteryLevel = (level * 100 / scale.toFloat()).toInt()
                }
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery counts as charging.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; voltage is in
                // millivolts.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                health = when (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
                    BatteryManager.BATTERY_HEALTH_GOOD -> "良好"
                    BatteryManager.BATTERY_HEALTH_OVERHEAT -> "过热"
                    BatteryManager.BATTERY_HEALTH_DEAD -> "损坏"
                    BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "电压过高"
                    BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "未知故障"
                    BatteryManager.BATTERY_HEALTH_COLD -> "温度过低"
                    else -> "未知"
                }
            }
            BatteryInfo(batteryLevel, isCharging, temperature, voltage, health)
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 获取电池信息失败", e)
            BatteryInfo(-1, false, 0.0f, 0, "未知")
        }
    }

    /**
     * 获取网络流量信息
     */
    internal fun getNetworkTrafficInfo(): NetworkTrafficInfo {
        return try {
            // These are device-wide counters since boot; an unsupported value of -1 is passed
            // through unchanged.
            val rxBytes = TrafficStats.getTotalRxBytes()
            val txBytes = TrafficStats.getTotalTxBytes()
            val rxPackets = TrafficStats.getTotalRxPackets()
            val txPackets = TrafficStats.getTotalTxPackets()
            NetworkTrafficInfo(rxBytes, txBytes, rxPackets, txPackets)
        } catch (e: Exception) {
            LogUtils.e("$LOG_TAG 获取网络流量信息失败", e)
            NetworkTrafficInfo(0, 0, 0, 0)
        }
    }
}
