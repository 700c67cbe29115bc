/*
 * Lists the open file descriptors of the current process by reading the entries of /proc/self/fd
 * and resolving each symlink target. Each target is given a label based on its prefix or a
 * substring, and its flags line is pulled from /proc/self/fdinfo. Each descriptor becomes a
 * FileDescriptorInfo in a list that is sorted by number and counted per label, then built with
 * org.json into a body with totalCount, typeStats and fds. An exception outside the per-entry
 * handling yields a 500 response holding only the error message.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext

import java.io.File
import java.nio.file.Files

import org.json.JSONArray
import org.json.JSONObject

/**
 * 文件描述符路由
 * 返回应用当前进程打开的文件描述符信息
 *
 * @receiver DebuggerServer
 * @param context RoutingContext
 */
internal suspend fun DebuggerServer.fileDescriptorsRoute(context: RoutingContext) {
    try {
        // Filled in whatever order the directory listing returns; the sort below makes the output
        // order stable.
        val fdList = mutableListOf<FileDescriptorInfo>()

        // 读取 /proc/self/fd 目录
        val fdDir = File("/proc/self/fd")
        // When /proc/self/fd is absent the list stays empty, so the response reports totalCount 0,
        // an empty typeStats and an empty fds array.
        if (fdDir.exists()) {
            val files = fdDir.listFiles()
            // listFiles returns null on an I/O error, and the safe call then skips the loop,
            // giving the same result as an empty directory.
            files?.forEach { fdFile ->
                try {
                    // A non-numeric entry name throws NumberFormatException, which the per-entry
                    // catch swallows, so that entry is silently left out.
                    val fdNum = fdFile.name.toInt()
                    val target = try {
                        Files.readSymbolicLink(fdFile.toPath()).toString()
                    } catch (e: Exception) {
                        // 读取符号链接失败时改为解析规范路径
                        fdFile.canonicalPath
                    }

                    // The first matching branch wins, so "/dev/null" is labelled 空设备 and never
                    // reaches the general "/" branch. Inside /dev a name containing both "tty" and
                    // "log" counts as a terminal.
                    val type = when {
                        target.startsWith("/dev/") -> when {
                            target.contains("tty") -> "终端设备"
                            target.contains("null") -> "空设备"
                            target.contains("zero") -> "零设备"
                            target.contains("random") -> "随机设备"
                            target.contains("log") -> "日志设备"
                            else -> "设备文件"
                        }

                        target.startsWith("/proc/") -> "proc文件系统"
                        target.startsWith("/sys/") -> "sys文件系统"
                        target.contains("socket:") -> "套接字"
                        target.contains("pipe:") -> "管道"
                        // Targets such as "anon_inode:[eventpoll]" are labelled by the kernel
                        // object named inside them; unrecognised ones fall back to 匿名inode.
                        target.contains("anon_inode:") -> when {
                            target.contains("eventfd") -> "事件文件描述符"
                            target.contains("signalfd") -> "信号文件描述符"
                            target.contains("timerfd") -> "定时器文件描述符"
                            target.contains("inotify") -> "文件监视器"
                            target.contains("eventpoll") -> "epoll实例"
                            else -> "匿名inode"
                        }

                        // Any other absolute path counts as a regular file, while text without a
                        // leading slash and none of the markers above is unknown.
                        target.startsWith("/") -> "普通文件"
                        else -> "未知类型"
                    }

                    // 获取文件描述符标志
                    val flags = try {
                        // Keeps the raw text after "flags:" with surrounding whitespace trimmed. A
                        // missing file or line yields null.
                        val fdinfoFile = File("/proc/self/fdinfo/$fdNum")
                        if (fdinfoFile.exists()) {
                            fdinfoFile.readLines()
                                .find { it.startsWith("flags:") }
                                ?.substringAfter("flags:")
                                ?.trim()
                        } else null
                    } catch (e: Exception) {
                        // A read failure, such as the descriptor closing after the listing, leaves
                        // flags null instead of dropping the entry.
                        null
                    }

                    // 获取inode信息
                    val inode = try {
                        // Takes the text between the first "[" and the next "]", so
                        // "socket:[4567]" gives "4567"; targets without brackets get null.
                        if (target.contains("[") && target.contains("]")) {
                            target.substringAfter("[").substringBefore("]")
                        } else null
                    } catch (e: Exception) {
                        null
                    }

                    fdList.add(
                        FileDescriptorInfo(
                            fd = fdNum,
                            type = type,
                            target = target,
                            flags = flags,
                            inode = inode
                        )
                    )
                } catch (e: Exception) {
                    // 忽略无法处理的文件描述符
                }
            }
        }

        // 按文件描述符数字排序
        fdList.sortBy { it.fd }

        // 统计不同类型的文件描述符
        val typeStats = fdList.groupBy { it.type }.mapValues { it.value.size }

        val jsonResponse = JSONObject().apply {
            put("totalCount", fdList.size)

            // 添加类型统计
            val statsJson = JSONObject()
            // The keys are the Chinese labels chosen above, and each value is the number of
            // descriptors with that label.
            typeStats.forEach { (type, count) ->
                statsJson.put(type, count)
            }
            put("typeStats", statsJson)

            val fdsArray = JSONArray()
            fdList.forEach { fdInfo ->
                fdsArray.put(JSONObject().apply {
                    put("fd", fdInfo.fd)
                    put("type", fdInfo.type)
                    put("target", fdInfo.target)
                    // Null flags and inode are written as empty strings, so every fd object
                    // carries all five keys.
                    put("flags", fdInfo.flags ?: "")
                    put("inode", fdInfo.inode ?: "")
                })
            }

            put("fds", fdsArray)
        }

        context.call.respondText(jsonResponse.toString(), ContentType.Application.Json)
    } catch (e: Exception) {
        // A null exception message becomes the text "null" through toString().
        context.call.respondText(
            JSONObject().put("error", e.message.toString()).toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
