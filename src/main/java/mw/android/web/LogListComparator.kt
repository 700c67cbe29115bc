/*
 * Orders files by last-modified time descending, so the newest comes first.
 */
package mw.android.web

import java.io.File

/**
 * 比较日志文件
 */
class LogListComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int {
        return compareValues(second.lastModified(), first.lastModified())
    }
}
