package mw.android.web

import io.ktor.server.routing.RoutingHandler

/**
 * 调试服务器路由表 (DebuggerServer.start) 与各处理器之间的衔接
 */
internal fun indexPage(server: DebuggerServer): RoutingHandler = { IndexHtmlHandler(server).handle(this) }
internal fun debugJs(server: DebuggerServer): RoutingHandler = { respondDebugJs(server) }
internal fun apiFiles(server: DebuggerServer): RoutingHandler = { server.filesRoute(this) }
internal fun apiDownload(server: DebuggerServer): RoutingHandler = { server.downloadRoute(this) }
internal fun apiSystemInfo(): RoutingHandler = { respondMemoryInfo() }
internal fun apiLogs(server: DebuggerServer): RoutingHandler = { respondLogList(server) }
internal fun apiConfig(): RoutingHandler = { respondConfigList() }
internal fun apiCrashes(server: DebuggerServer): RoutingHandler = { server.crashListRoute(this) }
internal fun apiPackage(server: DebuggerServer): RoutingHandler = { server.exportPackageLogs(this) }
internal fun apiViewCrash(server: DebuggerServer): RoutingHandler = { CrashReportByNameHandler(server).handle(this) }
internal fun apiAppInfo(server: DebuggerServer): RoutingHandler = { AppInfoHandler(server).handle(this) }
internal fun apiConfigUpdate(): RoutingHandler = { setPreference() }
internal fun apiClearCache(server: DebuggerServer): RoutingHandler = { clearCache(server) }
internal fun apiClearData(server: DebuggerServer): RoutingHandler = { clearAllData(server) }
internal fun apiRestart(server: DebuggerServer): RoutingHandler = { restartApp(server) }
internal fun apiKill(): RoutingHandler = { handleKillProcess() }
internal fun apiLogging(): RoutingHandler = { handleImportLog() }
internal fun apiViewDecryptedXlog(server: DebuggerServer): RoutingHandler = { ViewDecryptedXlogRoute(server).handle(this) }
internal fun apiDecodeXlog(server: DebuggerServer): RoutingHandler = { handleFileRequest(server) }
internal fun apiSystemThreads(): RoutingHandler = { respondThreads() }
internal fun apiSystemFds(server: DebuggerServer): RoutingHandler = { server.fileDescriptorsRoute(this) }
internal fun apiSystemExtended(server: DebuggerServer): RoutingHandler = { server.systemInfoRoute(this) }
