/*
 * Decodes an xlog file directly into the given output stream and flushes it once decoding returns.
 */
package mw.android.web

import java.io.File
import java.io.OutputStream

import mw.android.xlog.XlogDecoder

/**
 * 解码xlog文件并以流的形式输出
 */
internal suspend fun OutputStream.writeXlogFile(file: File) {
    XlogDecoder.decodeXlogFileToStream(file, this)
    flush()
}
