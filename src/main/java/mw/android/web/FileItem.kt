/*
 * Describes one listed file or directory, with its size held as text.
 */
package mw.android.web

data class FileItem(
    val name: String,
    val path: String,
    val size: String,
    val lastModified: Long,
    val directory: Boolean,
)
