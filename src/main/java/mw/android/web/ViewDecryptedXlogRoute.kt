/*
 * Serves a window of bytes from a decoded xlog file as JSON. The request body gives a path, an
 * offset and a length. The path is sanitized and resolved against the server's log or file
 * directory. The file is decoded by XlogDecoder into a cache file, which later requests reuse
 * until the source is modified. The chosen slice is returned along with the total decoded size. A
 * background thread then prunes old cache files, and failures are answered as JSON with status 404
 * or 500.
 */
package mw.android.web

import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import java.io.File
import java.io.FileInputStream

import kotlin.io.use
import kotlin.ranges.coerceIn
import kotlin.text.Charsets

import mw.android.utils.LogUtils
import mw.android.xlog.XlogDecoder

import org.json.JSONObject

/**
 * 在线解密xlog路由处理类
 * 支持分片读取解密内容
 */
internal class ViewDecryptedXlogRoute(
    private val server: DebuggerServer
) {
    /**
     * 处理查看解密xlog的请求
     * 参数：path - xlog文件路径（相对路径）
     * 支持分片读取：offset - 读取起始位置，length - 读取长度
     * 返回解密后的日志内容
     */
    suspend fun handle(context: RoutingContext) {
        val call = context.call
        try {
            // A malformed body or a missing "path" key throws here, and the generic catch turns it
            // into a 500 carrying the exception message.
            val json = JSONObject(call.receiveText())
            val filePath = json.getString("path")

            // 读取分片参数
            val offset = json.optLong("offset", 0) // 默认从0开始读取
            // 默认读取500k，限制在1字节到1M之间
            val length = json.optInt("length", 512000).coerceIn(1, 1048576)

            // By this point length has been clamped (0 becomes 1, 2000000 becomes 1048576). Offset
            // is not clamped until the decoded size is known.
            LogUtils.d("[mw-web] viewDecryptedXlog - 收到路径: $filePath, offset: $offset, length: $length")

            // 安全检查并解析路径
            val sanitizedPath = server.sanitizePath(filePath)
            // The branch order matters: "xlog/a.xlog" matches the first branch and maps to
            // logDirectory/a.xlog, not fileDirectory/xlog/a.xlog. A bare "a.xlog" goes to
            // logDirectory, and any other bare name goes to fileDirectory.
            val xlogFile = when {
                // 如果路径以 "xlog/" 开头，从 logDirectory 中定位
                sanitizedPath.startsWith("xlog/") -> {
                    // Drops the five-character "xlog/" prefix.
                    File(server.logDirectory, sanitizedPath.substring(5))
                }

                // 如果路径包含 "/"，可能是相对于 fileDirectory 的路径
                sanitizedPath.contains("/") -> {
                    File(server.fileDirectory, sanitizedPath)
                }

                // 如果是单个xlog文件名，从 logDirectory 中定位
                sanitizedPath.endsWith(".xlog") -> File(server.logDirectory, sanitizedPath)

                // 默认相对于fileDirectory处理
                else -> File(server.fileDirectory, sanitizedPath)
            }

            LogUtils.d("[mw-web] viewDecryptedXlog - 解析后的文件路径: ${xlogFile.absolutePath}, 存在: ${xlogFile.exists()}")

            // Directories are rejected as well. JSONObject.quote keeps the path text valid inside
            // the hand-built JSON.
            if (!xlogFile.exists() || !xlogFile.isFile) {
                val errorResponse =
                    """{"success":false,"message":${JSONObject.quote("文件不存在: ${xlogFile.absolutePath}")}}"""
                call.respondText(
                    errorResponse,
                    io.ktor.http.ContentType.Application.Json,
                    io.ktor.http.HttpStatusCode.NotFound
                )
                return
            }

            // 使用文件名和最后修改时间作为缓存文件名，避免重复解密
            val tempFileName = "xlog_view_${xlogFile.name}_${xlogFile.lastModified()}.log"

            // 使用缓存目录而不是fileDirectory
            val cacheDir = server.context.cacheDir
            // The cache name embeds the source's lastModified, so an edited source gets a new name
            // and the old copy is left for the cleanup thread.
            val decryptedFile = File(cacheDir, tempFileName)

            // 检查是否已经存在且是最新的解密文件
            val needDecrypt = !decryptedFile.exists() ||
                    decryptedFile.lastModified() < xlogFile.lastModified()

            // Decoding also runs again when the cached copy is older than the source.
            if (needDecrypt) {
                // 清理旧的临时文件
                if (decryptedFile.exists()) {
                    decryptedFile.delete()
                }

                // 解密xlog文件，失败时在关闭输出流前删除并返回错误
                decryptedFile.outputStream().use { outputStream ->
                    if (!XlogDecoder.decodeXlogFileToStream(xlogFile, outputStream)) {
                        // use is inline, so the return below leaves handle only after use has
                        // closed the stream.
                        decryptedFile.delete()
                        val errorResponse = """{"success":false,"message":"解密失败"}"""
                        call.respondText(
                            errorResponse,
                            io.ktor.http.ContentType.Application.Json,
                            io.ktor.http.HttpStatusCode.InternalServerError
                        )
                        return
                    }
                }
            }

            // 分片读取解密文件内容
            val totalSize = decryptedFile.length()
            // For example, with totalSize 1000 and offset 1500, actualOffset becomes 1000 and
            // actualLength becomes 0. An offset of -5 becomes 0.
            val actualOffset = offset.coerceIn(0, totalSize)
            val actualLength = length.coerceIn(0, (totalSize - actualOffset).toInt())

            var bytesRead = 0
            // This makes a single read call, which may return fewer bytes than requested. It
            // returns -1 at end of stream and 0 for a zero-length buffer, and both of those yield
            // an empty string.
            val decrypted = FileInputStream(decryptedFile).use { inputStream ->
                inputStream.skip(actualOffset)
                val buffer = ByteArray(actualLength)
                bytesRead = inputStream.read(buffer, 0, actualLength)
                if (bytesRead > 0) {
                    String(buffer, 0, bytesRead, Charsets.UTF_8)
                } else {
                    ""
                }
            }

            // 返回解密内容和分片信息
            val response = JSONObject().apply {
                put("success", true)
                put("content", decrypted)
                put("totalSize", totalSize)
                put("offset", actualOffset)
                // maxOf turns -1 into 0, so a client can advance its next offset by this value.
                put("length", maxOf(bytesRead, 0))
            }
            call.respondText(response.toString(), io.ktor.http.ContentType.Application.Json)

            // 清理老的临时文件（保留最近30分钟的）
            Thread {
                // This runs after the response is sent, so it does not delay the reply. The limit
                // of 30*60*1000 is 1800000 ms, measured from when each decoded file was written. A
                // cache file reused after that age is deleted here and decoded again on the next
                // request.
                try {
                    val cacheDirectory = server.context.cacheDir
                    val now = System.currentTimeMillis()
                    // listFiles returns null if the directory cannot be read, and then nothing is
                    // deleted.
                    cacheDirectory.listFiles()?.forEach { file ->
                        if (file.name.startsWith("xlog_view_") &&
                            file.name.endsWith(".log") &&
                            now - file.lastModified() > 30 * 60 * 1000
                        ) {
                            file.delete()
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e("[mw-web] 清理临时文件失败", e)
                }
            }.start()

        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // answered.
            LogUtils.e("[mw-web] 查看解密xlog内存不足", e)
            val errorResponse = """{"success":false,"message":"内存不足，文件过大"}"""
            call.respondText(
                errorResponse,
                io.ktor.http.ContentType.Application.Json,
                io.ktor.http.HttpStatusCode.InternalServerError
            )
        } catch (e: Exception) {
            LogUtils.e("[mw-web] 查看解密xlog失败", e)
            // A null message becomes the text "null".
            val errorResponse = """{"success":false,"message":${JSONObject.quote(e.message.toString())}}"""
            call.respondText(
                errorResponse,
                io.ktor.http.ContentType.Application.Json,
                io.ktor.http.HttpStatusCode.InternalServerError
            )
        }
    }
}
