/*
 * Builds a JSON snapshot of the threads returned by Thread.getAllStackTraces, with totals and
 * per-thread details sorted by id. Each thread is copied into a ThreadInfo and counted, and the
 * list is then serialized. Any exception becomes a JSON error with status 500.
 */
package mw.android.web

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 收集线程信息并返回线程快照 JSON。
 */
internal suspend fun RoutingContext.respondThreads() {
    try {
        // Only the map keys are used, and the stack traces are discarded.
        val allThreads = Thread.getAllStackTraces()
        val threadInfoList = ArrayList<ThreadInfo>()
        var activeCount = 0
        var daemonCount = 0

        for (thread in allThreads.keys) {
            val id = thread.id
            val name = thread.name
            val state = thread.state.name
            val priority = thread.priority
            val daemon = thread.isDaemon
            val threadGroupName = thread.threadGroup?.name

            threadInfoList.add(
                ThreadInfo(
                    id = id,
                    name = name,
                    state = state,
                    priority = priority,
                    isDaemon = daemon,
                    threadGroupName = threadGroupName
                )
            )

            // A thread can end after the snapshot is taken, so activeCount may be lower than
            // totalCount.
            if (thread.isAlive) {
                activeCount += 1
            }
            if (thread.isDaemon) {
                daemonCount += 1
            }
        }

        // Sorting by id gives a stable order; for example, ids 12, 2 and 7 come out as 2, 7 and
        // 12.
        threadInfoList.sortBy { it.id }

        val threadsJson = JSONObject()
        threadsJson.put("totalCount", threadInfoList.size)
        threadsJson.put("activeCount", activeCount)
        threadsJson.put("daemonCount", daemonCount)

        val threadsArray = JSONArray()
        for (info in threadInfoList) {
            val threadJson = JSONObject()
            threadJson.put("id", info.id)
            threadJson.put("name", info.name)
            threadJson.put("state", info.state)
            threadJson.put("priority", info.priority)
            threadJson.put("isDaemon", info.isDaemon)
            // A null group name becomes an empty string and a null cpuTime becomes 0, so every
            // object carries every key.
            threadJson.put("threadGroupName", info.threadGroupName ?: "")
            threadJson.put("cpuTime", info.cpuTime ?: 0L)
            threadsArray.put(threadJson)
        }

        threadsJson.put("threads", threadsArray)
        call.respondText(threadsJson.toString(), ContentType.Application.Json)
    } catch (e: Exception) {
        // The message is placed inside a string template, so a null message is sent as the text
        // "null".
        call.respondText(
            JSONObject().put("error", "${e.message}").toString(),
            ContentType.Application.Json,
            HttpStatusCode.InternalServerError
        )
    }
}
