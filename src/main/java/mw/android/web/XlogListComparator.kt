/*
 * Orders files newest first by last-modified time, matching LogListComparator.
 */
package mw.android.web

import java.io.File

/**
 * 比较 xlog 文件列表
 */
class XlogListComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int {
        return compareValues(second.lastModified(), first.lastModified())
    }
}
