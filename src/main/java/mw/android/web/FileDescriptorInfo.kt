/*
 * Holds one file descriptor's number, type and target, with optional flags and inode.
 */
package mw.android.web

data class FileDescriptorInfo(
    val fd: Int,
    val type: String,
    val target: String,
    val flags: String? = null,
    val inode: String? = null,
)
