/*
 * Holds one snapshot of process resource figures: heap, threads, file descriptors and memory.
 */
package mw.android.web

import android.os.Process
import android.os.SystemClock

/**
 * Default arguments are evaluated at construction, capturing the caller's pid, uptime and current
 * thread state.
 */
data class SystemInfo(
    val heapUsage: Float,
    val threadCount: Int,
    val fdCount: Int,
    val vssSize: Long, // Virtual Memory Size
    val rssSize: Long? = null, // Resident Set Size (optional)
    val pid: Int = Process.myPid(),
    val uptime: Long = SystemClock.uptimeMillis(),
    val mainThreadState: String? = Thread.currentThread().state.name,
    val fdLimit: Int? = 1024
)
