/*
 * Handles an HTTP request that streams a ZIP of log files for a range of calendar dates. It reads
 * the query parameters, parses both dates as yyyy-MM-dd and moves the end to the last millisecond
 * of its day. Missing, unparseable or reversed ranges get a 400 JSON error. It then counts the
 * matching candidate files and replies 404 when there are none. Only after that does it add the
 * Content-Disposition header and let writeLogZip fill the response stream.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondOutputStream
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import java.util.Calendar
import mw.android.utils.LogUtils
import mw.android.utils.TimeUtils
import org.json.JSONObject

internal suspend fun DebuggerServer.exportPackageLogs(context: RoutingContext) {
    try {
        val startDate = context.call.request.queryParameters["startDate"] ?: ""
        val endDate = context.call.request.queryParameters["endDate"] ?: ""
        // Boolean flags accept only the exact text "true" or "false". Any other value falls back
        // to the default, as does a missing one. For example, includeXlog=yes gives true and
        // decryptXlog=1 gives false.
        val includeXlog = context.call.request.queryParameters["includeXlog"]?.toBooleanStrictOrNull() ?: true
        val includeXcrash = context.call.request.queryParameters["includeXcrash"]?.toBooleanStrictOrNull() ?: true
        val decryptXlog = context.call.request.queryParameters["decryptXlog"]?.toBooleanStrictOrNull() ?: false
        // Only presence is checked here; parsing and ordering are checked further down.
        if (startDate.isEmpty() || endDate.isEmpty()) {
            context.call.respondText(
                "{\"error\":\"开始日期和结束日期不能为空\"}",
                ContentType.Application.Json,
                HttpStatusCode.BadRequest,
            )
            return
        }
        val startTimestamp = TimeUtils.string2Date(startDate, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        // The end date covers the whole day, up to its last millisecond
        val endTimestamp =
            TimeUtils.string2Date(endDate, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))?.let {
                // Calendar.getInstance uses the device's default time zone. Midnight of the end
                // day becomes 23:59:59.999 on that same day.
                val calendar = Calendar.getInstance()
                calendar.time = it
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                calendar.set(Calendar.MILLISECOND, 999)
                calendar.time
            }
        LogUtils.d("package logs from $startTimestamp to $endTimestamp")
        // Equal dates pass, because only a start after the end is rejected, so one full day is a
        // valid range. A null on either side goes to the 400 branch.
        if (startTimestamp != null && endTimestamp != null && !startTimestamp.after(endTimestamp)) {
            val displayZipFileName = getExportZipFileName(startDate, endDate)
            LogUtils.d("zipFileName: $displayZipFileName")

            val startTime = startTimestamp.getTime()
            val endTime = endTimestamp.getTime()
            // The xlog flag passed here is true when either includeXlog or decryptXlog is set. For
            // example, includeXlog=false with decryptXlog=true still counts xlog files.
            val packageCandidateCount =
                countPackageCandidates(
                    startTime,
                    endTime,
                    includeXlog || decryptXlog,
                    includeXcrash,
                )

            // This check runs before any header is added or any body is streamed, so a plain JSON
            // 404 can still be sent.
            if (packageCandidateCount <= 0) {
                context.call.respondText(
                    "{\"error\":\"所选日期范围内没有找到符合条件的文件\"}",
                    ContentType.Application.Json,
                    HttpStatusCode.NotFound,
                )
                return
            }

            // 设置响应头
            context.call.response.headers.append(
                "Content-Disposition",
                "attachment; filename=\"$displayZipFileName\"; filename*=UTF-8''${urlEncode(displayZipFileName).replace("+", "%20")}",
            )

            // 生成包日志ZIP文件
            context.call.respondOutputStream(
                contentType = ContentType.parse("application/zip"),
            ) {
                // writeLogZip gets the three flags separately, not the combined one used for
                // counting, and writes straight into the response stream.
                writeLogZip(
                    this,
                    startTime,
                    endTime,
                    includeXlog,
                    decryptXlog,
                    includeXcrash,
                )
            }
        } else {
            context.call.respondText(
                "{\"error\":\"无效的日期范围\"}",
                ContentType.Application.Json,
                HttpStatusCode.BadRequest,
            )
        }
    } catch (e: Exception) {
        // JSONObject escapes the exception message inside the JSON body. A null message shows as
        // the text null because of the string template.
        context.call.respondText(
            JSONObject().put("error", "${e.message}").toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError,
        )
    }
}
