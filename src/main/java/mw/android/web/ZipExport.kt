/*
 * Streams a zip of log and crash files for a time window to the given output.
 * forEachPackageCandidate picks the files and is asked for xlog files when either includeXlog or
 * decodeXlog is set. An .xlog file is stored decoded only when decodeXlog is set, and raw as a
 * fallback. All other files are copied in unchanged.
 */
package mw.android.web

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import mw.android.utils.LogUtils
import mw.android.xlog.XlogDecoder

internal fun DebuggerServer.writeLogZip(
    out: OutputStream,
    startTime: Long,
    endTime: Long,
    includeXlog: Boolean,
    decodeXlog: Boolean,
    includeXcrash: Boolean
) {
    ZipOutputStream(out).use { zipOut ->
        val buffer = ByteArray(64 * 1024)

        fun addFileToZip(file: File) {
            FileInputStream(file).use { fis ->
                var bytesRead: Int
                while (fis.read(buffer).also { bytesRead = it } != -1) {
                    zipOut.write(buffer, 0, bytesRead)
                }
            }
        }

        forEachPackageCandidate(
            startTime,
            endTime,
            includeXlog || decodeXlog,
            includeXcrash
        ) { file ->
            if (file.name.endsWith(".xlog") && decodeXlog) {
                try {
                    // Every ".xlog" in the name is replaced, so "app.xlog" becomes
                    // "app_decoded.log".
                    val decodedFileName = file.name.replace(".xlog", "_decoded.log")
                    zipOut.putNextEntry(ZipEntry(decodedFileName))
                    val decodeSuccess = XlogDecoder.decodeXlogFileToStream(file, zipOut)
                    zipOut.closeEntry()
                    // On failure the archive keeps the partial decoded entry and also gets the raw
                    // file.
                    if (!decodeSuccess) {
                        // Decoding failed: add the raw xlog file as well
                        zipOut.putNextEntry(ZipEntry(file.name))
                        addFileToZip(file)
                        zipOut.closeEntry()
                    }
                } catch (e: Exception) {
                    LogUtils.e("[mw-web] 解码xlog失败，使用原始文件", e)
                    try {
                        // putNextEntry first closes any entry that the failed decode left open.
                        zipOut.putNextEntry(ZipEntry(file.name))
                        addFileToZip(file)
                        zipOut.closeEntry()
                    } catch (e2: Exception) {
                        LogUtils.e("[mw-web] 添加原始文件也失败", e2)
                    }
                }
            } else {
                // An error here is not caught and ends the whole export.
                zipOut.putNextEntry(ZipEntry(file.name))
                addFileToZip(file)
                zipOut.closeEntry()
            }
        }

        // finish writes the zip's central directory, without which the archive cannot be read.
        zipOut.finish()
    }
    out.flush()
}
