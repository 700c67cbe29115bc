package mw.android.xlog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.DataFormatException
import java.util.zip.Inflater

import mw.android.utils.LogUtils

/**
 * @description XlogDecoder是用于解码xlog日志的辅助类
 */
object XlogDecoder {
    // xlog协议幻数常量
    private const val MAGIC_END: Byte = 0
    /**
     * Start bytes 0x03, 0x04 and 0x05 carry a 4-byte key field and the others a 64-byte one. The
     * key length alone decides the header size.
     */
    private const val MAGIC_NO_COMPRESS_START: Byte = 0x03
    private const val MAGIC_COMPRESS_START: Byte = 0x04
    private const val MAGIC_COMPRESS_START1: Byte = 0x05
    private const val MAGIC_COMPRESS_START2: Byte = 0x07
    private const val MAGIC_NO_COMPRESS_START1: Byte = 0x06
    private const val MAGIC_COMPRESS_NO_CRYPT_START: Byte = 0x09.toByte()
    private const val MAGIC_NO_COMPRESS_NO_CRYPT_START: Byte = 0x08
    
    // 返回魔数起始字节对应的密钥长度，无效魔数返回null
    private fun cryptKeyLenOf(magicStart: Byte): Int? = when (magicStart) {
        // 4字节密钥长度
        MAGIC_NO_COMPRESS_START, MAGIC_COMPRESS_START, MAGIC_COMPRESS_START1 -> 4
        // 64字节密钥长度
        MAGIC_COMPRESS_START2, MAGIC_NO_COMPRESS_START1, MAGIC_NO_COMPRESS_NO_CRYPT_START,
        MAGIC_COMPRESS_NO_CRYPT_START -> 64
        else -> null
    }

    /**
     * 解码xlog文件
     * @param xlogFile xlog日志文件
     * @return 解码后的日志数据，如果失败则返回null
     * 内部使用RandomAccessFile流式扫描并逐块解压输出，不将整个文件加载到内存
     */
    fun decodeXlogFile(xlogFile: File): ByteArray? {
        return try {
            ByteArrayOutputStream().use { outputStream ->
                val success = decodeXlogFileToStream(xlogFile, outputStream)
                // On failure, any marker text already written to the stream is discarded along
                // with it.
                if (success) outputStream.toByteArray() else null
            }
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 解密xlog文件异常", e)
            null
        }
    }

    /**
     * 流式解码xlog文件到OutputStream，内存占用与文件大小无关
     * 使用RandomAccessFile逐块读取，不加载整个文件
     * @param xlogFile xlog日志文件
     * @param outputStream 解码结果输出流
     * @return 是否成功
     */
    @Throws(IOException::class)
    fun decodeXlogFileToStream(xlogFile: File, outputStream: OutputStream): Boolean {
        // The writes inside the catch blocks can themselves throw IOException, which then leaves
        // this method.
        return try {
            RandomAccessFile(xlogFile, "r").use { raf ->
                var startPos = getLogStartPos(raf, 0L, 2)
                if (startPos == -1L) {
                    LogUtils.e("[XlogDecoder] 文件不是有效的xlog文件")
                    outputStream.write("[F] invalid xlog file\n".toByteArray(Charsets.UTF_8))
                    // A non-local return from inside the inline use block still closes the file.
                    return false
                }
                while (startPos != -1L) {
                    startPos = decodeBufferStreaming(raf, startPos, outputStream)
                }
                // This is true even when some blocks produced error markers. It only means a start
                // was found and the scan reached the end.
                true
            }
        } catch (e: OutOfMemoryError) {
            LogUtils.e("[XlogDecoder] 流式解码内存不足", e)
            outputStream.write("[F] OOM during decode: ${e.message}\n".toByteArray(Charsets.UTF_8))
            false
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 流式解码异常", e)
            outputStream.write("[F] exception: ${e.message}\n".toByteArray(Charsets.UTF_8))
            false
        }
    }

    /**
     * 解码xlog输入流
     * @param inputStream 输入流
     * @return 解码后的日志数据，如果失败则返回null
     */
    fun decodeXlogStream(inputStream: InputStream): ByteArray? {
        return try {
            // This path reads the whole stream into memory, unlike the file path.
            val data = inputStream.readBytes()
            var logStartPos = getLogStartPos(data, 2)
            if (logStartPos == -1) {
                LogUtils.e("[XlogDecoder] 输入流不是有效的xlog内容")
                return null
            }
            
            val outBuffer = ByteArrayOutputStream()
            while (logStartPos != -1) {
                logStartPos = decodeBuffer(data, logStartPos, outBuffer)
            }
            outBuffer.toByteArray()
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 解密xlog输入流异常", e)
            null
        }
    }

    // ==================== RandomAccessFile 流式查找方法（内存占用与文件大小无关） ====================

    /**
     * 从 RandomAccessFile 指定偏移处读取4字节小端序整数
     * 用于快速定位日志块起始位置，无需加载完整字节数组
     * @param raf 文件访问对象
     * @param offset 读取偏移
     * @return 4字节小端序整数值
     */
    private fun readLittleEndianInt(raf: RandomAccessFile, offset: Long): Int {
        val buf = ByteArray(4)
        raf.seek(offset)
        raf.readFully(buf)
        // The bytes 0x10 0x00 0x00 0x00 read as 16.
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).int
    }

    /**
     * 从 RandomAccessFile 指定偏移处读取2字节小端序无符号短整型
     * 用于zlib压缩段头的快速读取
     * @param raf 文件访问对象
     * @param offset 读取偏移
     * @return 2字节小端序无符号短整型值
     */
    private fun readLittleEndianUnsignedShort(raf: RandomAccessFile, offset: Long): Int {
        raf.seek(offset)
        val b0 = raf.readUnsignedByte()
        val b1 = raf.readUnsignedByte()
        // The first byte is the low byte, so 0x34 then 0x12 gives 0x1234 = 4660.
        return (b1 shl 8) or b0
    }

    /**
     * 从 RandomAccessFile 查找xlog块起始位置
     * @param raf 文件访问对象
     * @param searchFrom 搜索起始偏移
     * @param count 需要连续验证的块数量
     * @return 起始位置，-1表示未找到
     */
    private fun getLogStartPos(raf: RandomAccessFile, searchFrom: Long, count: Int): Long {
        val fileSize = raf.length()
        var pos = searchFrom.coerceAtLeast(0L)
        while (pos < fileSize) {
            raf.seek(pos)
            val b = raf.readByte()
            // cryptKeyLenOf is the cheap magic-byte filter; the full block check runs only on
            // candidate bytes.
            if (cryptKeyLenOf(b) != null && isGoodLogBuffer(raf, pos, count).first) {
                return pos
            }
            pos++
        }
        return -1L
    }

    /**
     * 从 RandomAccessFile 验证xlog块完整性
     * @param raf 文件访问对象
     * @param offset 块起始偏移
     * @param count 需要连续验证的块数量
     * @return 验证结果(是否通过, 错误信息)
     */
    private fun isGoodLogBuffer(raf: RandomAccessFile, offset: Long, count: Int): Pair<Boolean, String> {
        val fileSize = raf.length()
        // Landing exactly at or past the end counts as valid. This is what lets the last block of
        // a file pass a count-2 check with nothing after it.
        if (offset >= fileSize) {
            return Pair(true, "")
        }
        raf.seek(offset)
        val b = raf.readByte()
        val keyLength = cryptKeyLenOf(b)
            ?: return Pair(false, "file[$offset]:$b != MAGIC_NUM_START")

        // 头部长度 = 9字节固定部分 + 密钥长度
        val headerSize = 9 + keyLength
        // A block needs its header plus one byte for MAGIC_END, even with an empty body. A
        // 4-byte-key block at offset 100 needs a file of at least 114 bytes.
        if (offset + headerSize + 1 > fileSize) {
            return Pair(false, "offset:$offset > file.size:$fileSize")
        }
        // length 字段位于密钥之前的4字节
        val lengthOffset = offset + headerSize - 4 - keyLength
        // headerSize is 9 + keyLength, so the length field always sits at offset + 5. With a
        // 4-byte key the header is 13 bytes and the body starts at offset + 13; with a 64-byte key
        // the header is 73 bytes.
        val logLength = readLittleEndianInt(raf, lengthOffset)
        if (logLength < 0) {
            return Pair(false, "log length:$logLength is invalid")
        }
        val endPos = offset + headerSize + logLength
        // The byte at endPos must exist and be MAGIC_END. With offset 0, a 4-byte key and
        // logLength 10, endPos is 23 and the file must hold at least 24 bytes.
        if (endPos >= fileSize) {
            return Pair(false, "log length:$logLength, end pos $endPos > file.size:$fileSize")
        }
        raf.seek(endPos)
        if (raf.readByte() != MAGIC_END) {
            return Pair(false, "log length:$logLength, file[$endPos] != MAGIC_END")
        }
        if (count > 1) {
            return isGoodLogBuffer(raf, endPos + 1, count - 1)
        }
        return Pair(true, "")
    }

    /**
     * 从 RandomAccessFile 读取块数据(非压缩/非加密段)，直接流式写入 OutputStream
     * 使用固定大小缓冲区分块读取，避免将整个块加载到内存
     */
    private fun copyRawBytes(
        raf: RandomAccessFile,
        startOffset: Long,
        length: Int,
        out: OutputStream
    ) {
        // If the file ends early, readFully throws EOFException, which decodeBufferStreaming
        // catches and writes out as a decompress error.
        val buf = ByteArray(16384)
        raf.seek(startOffset)
        var remaining = length
        while (remaining > 0) {
            val toRead = minOf(buf.size, remaining)
            raf.readFully(buf, 0, toRead)
            out.write(buf, 0, toRead)
            remaining -= toRead
        }
    }

    /**
     * Inflater逐块输出辅助函数：循环调用inflate()直到无更多输出
     */
    private fun pumpInflater(inflater: Inflater, out: OutputStream, outTmp: ByteArray) {
        while (true) {
            // inflate returns 0 once the input is used up or the stream is finished, and a
            // positive count only when it produced bytes.
            val n = inflater.inflate(outTmp)
            if (n <= 0) break
            out.write(outTmp, 0, n)
        }
        if (!inflater.finished()) {
            inflater.needsInput()
        }
    }

    /**
     * 从 RandomAccessFile 读取zlib DEFLATE原始数据，边读边解压边写出
     * 每次只分配固定大小的中间缓冲区，不加载完整数据到内存
     */
    private fun inflateRawFromFile(
        raf: RandomAccessFile,
        startOffset: Long,
        length: Int,
        out: OutputStream
    ) {
        // nowrap = true reads raw DEFLATE with no zlib header and no Adler-32 trailer, matching
        // zlibDecompress.
        val inflater = Inflater(true)
        val inBuf = ByteArray(16384)
        val outTmp = ByteArray(16384)
        try {
            raf.seek(startOffset)
            var remaining = length
            while (remaining > 0) {
                val toRead = minOf(inBuf.size, remaining)
                raf.readFully(inBuf, 0, toRead)
                // setInput replaces any unread input, so each chunk must be drained by
                // pumpInflater before the next chunk is read.
                inflater.setInput(inBuf, 0, toRead)
                pumpInflater(inflater, out, outTmp)
                remaining -= toRead
            }
            // 所有输入已提供，输出所有剩余解压数据
            pumpInflater(inflater, out, outTmp)
        } finally {
            inflater.end()
        }
    }

    /**
     * 从 RandomAccessFile 读取START1分段zlib数据，边读边解压边写出
     * 解析每个段(2字节短整型 + zlib数据)，流式通过Inflater逐块输出
     */
    private fun inflateStart1FromFile(
        raf: RandomAccessFile,
        startOffset: Long,
        length: Int,
        out: OutputStream
    ) {
        val inflater = Inflater(true)
        val inBuf = ByteArray(16384)
        val outTmp = ByteArray(16384)
        var offset = startOffset
        var consumed = 0
        try {
            while (consumed < length) {
                // 读取2字节段头
                consumed += 2
                if (consumed > length) {
                    throw java.util.zip.DataFormatException("invalid segment header")
                }
                val increment = readLittleEndianUnsignedShort(raf, offset)
                offset += 2
                // The header bytes and the segment bytes both count against length. With length
                // 10, a header of 8 gives 2 + 8 = 10 and is accepted; a header of 9 is rejected,
                // and so is a header of 0.
                if (increment <= 0 || consumed + increment > length) {
                    throw java.util.zip.DataFormatException("invalid segment length: $increment")
                }
                // 通过RAF seek到段数据起始，逐块读取并送入inflater
                raf.seek(offset)
                var segRemaining = increment
                while (segRemaining > 0) {
                    val toRead = minOf(inBuf.size, segRemaining)
                    raf.readFully(inBuf, 0, toRead)
                    // All segments feed one Inflater. The segments are consecutive pieces of a
                    // single DEFLATE stream, not separate streams.
                    inflater.setInput(inBuf, 0, toRead)
                    pumpInflater(inflater, out, outTmp)
                    offset += toRead
                    consumed += toRead
                    segRemaining -= toRead
                }
            }
            // 输出所有剩余解压数据
            pumpInflater(inflater, out, outTmp)
        } finally {
            inflater.end()
        }
    }

    /**
     * 流式逐块解码：使用 RandomAccessFile 定位并解码xlog数据块，直接写出到 OutputStream。
     * 非压缩/非加密块通过 copyRawBytes 流式复制；zlib压缩块通过 Inflater 逐块输出，
     * 仅分配固定16KB中间缓冲区，使内存占用与文件总大小完全无关。
     * @param raf 文件访问对象
     * @param startPos 当前块起始偏移
     * @param out OutputStream接收解码输出
     * @return 下一个块起始位置，-1表示结束
     */
    private fun decodeBufferStreaming(raf: RandomAccessFile, startPos: Long, out: OutputStream): Long {
        // Returning -1 ends the loop in decodeXlogFileToStream.
        if (startPos >= raf.length()) return -1L
        var startPos = startPos
        val (isGood, errMsg) = isGoodLogBuffer(raf, startPos, 1)
        if (!isGood) {
            // The search starts at startPos + 1 because startPos has already failed. The reported
            // len is the number of bytes skipped: a bad block at 100 with the next good block at
            // 160 gives len=60.
            val recovPos = getLogStartPos(raf, startPos + 1L, 1)
            if (recovPos == -1L) return -1L
            out.write("[F]XlogDecoder decode error len=${recovPos - startPos}, result:$errMsg \n".toByteArray(Charsets.UTF_8))
            startPos = recovPos
        }

        // 解析固定头
        raf.seek(startPos)
        val magicStart = raf.readByte()
        val keyLength = cryptKeyLenOf(magicStart) ?: run {
            out.write("in DecodeBuffer buffer[$startPos]:$magicStart != MAGIC_NUM_START".toByteArray(Charsets.UTF_8))
            return -1L
        }

        val headerSize = 9 + keyLength
        val lengthOffset = startPos + headerSize - 4 - keyLength
        val logLength = readLittleEndianInt(raf, lengthOffset)
        val bodyStart = startPos + headerSize

        // Decompression errors are written inline and decoding goes on. The next position comes
        // from the header length, not from how much the inflater consumed, so one bad body does
        // not shift later blocks.
        try {
            when (magicStart) {
                MAGIC_NO_COMPRESS_START, MAGIC_NO_COMPRESS_START1, MAGIC_NO_COMPRESS_NO_CRYPT_START -> {
                    // 未压缩未加密 → 直接流式复制
                    copyRawBytes(raf, bodyStart, logLength, out)
                }
                MAGIC_COMPRESS_START -> {
                    inflateRawFromFile(raf, bodyStart, logLength, out)
                }
                MAGIC_COMPRESS_START1 -> {
                    inflateStart1FromFile(raf, bodyStart, logLength, out)
                }
                // The body is not decoded, but the returned position still moves past it.
                MAGIC_COMPRESS_START2 -> {
                    out.write("[F]XlogDecoder MAGIC_COMPRESS_START2 encryption not supported\n".toByteArray(Charsets.UTF_8))
                }
                MAGIC_COMPRESS_NO_CRYPT_START -> {
                    inflateRawFromFile(raf, bodyStart, logLength, out)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 解压数据异常", e)
            out.write("[F]XlogDecoder decompress err, ${e.message}\n".toByteArray(Charsets.UTF_8))
        }

        // 跳过 MAGIC_END，返回下一个块起始位置
        return bodyStart + logLength + 1L
    }

    // ==================== 内部解码方法 ====================

    /**
     * 验证指定位置是否为有效的xlog日志缓冲区
     * @param buffer 数据缓冲区
     * @param startPos 起始位置
     * @param count 检查的缓冲区数量
     * @return 验证结果(是否通过, 错误信息)
     */
    private fun isGoodLogBuffer(buffer: ByteArray, startPos: Int, count: Int): Pair<Boolean, String> {
        // Only an exact end position counts as valid here; callers pass endPos + 1, which the size
        // check keeps in range.
        if (startPos == buffer.size) {
            return Pair(true, "")
        }
        
        val magicStart = buffer[startPos]
        
        // 确定加密密钥长度
        val cryptKeyLen = when (magicStart) {
            MAGIC_NO_COMPRESS_START, MAGIC_COMPRESS_START, MAGIC_COMPRESS_START1 -> 4
            MAGIC_COMPRESS_START2, MAGIC_NO_COMPRESS_START1, 
            MAGIC_NO_COMPRESS_NO_CRYPT_START, MAGIC_COMPRESS_NO_CRYPT_START -> 64
            else -> return Pair(false, "buffer[$startPos]:$magicStart != MAGIC_NUM_START")
        }
        
        // 检查长度信息
        val headerLen = 1 + 2 + 1 + 1 + 4 + cryptKeyLen
        // This requires at least two bytes after the header. For a 4-byte key at position 0 the
        // buffer must hold at least 15 bytes.
        if (startPos + headerLen + 2 > buffer.size) {
            return Pair(false, "offset:$startPos > buffer.size:${buffer.size}")
        }
        
        // 读取日志长度(4字节小端序)
        val lengthBuffer = ByteBuffer.wrap(buffer, startPos + headerLen - 4 - cryptKeyLen, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
        val logLength = lengthBuffer.int
        if (logLength < 0) {
            return Pair(false, "log length:$logLength is invalid")
        }
        
        // 检查结束位置
        val endPos = startPos + headerLen + logLength
        // endPos must be inside the buffer because the byte there is checked for MAGIC_END.
        if (endPos + 1 > buffer.size) {
            return Pair(false, "log length:$logLength, end pos ${endPos + 1} > buffer.size:${buffer.size}")
        }
        
        // 检查结束标记
        if (buffer[endPos] != MAGIC_END) {
            return Pair(false, "log length:$logLength, buffer[$endPos]:${buffer[endPos]} != MAGIC_END")
        }
        
        // 递归检查后续缓冲区
        if (count > 1) {
            return isGoodLogBuffer(buffer, endPos + 1, count - 1)
        }
        
        return Pair(true, "")
    }
    
    /**
     * 获取有效日志的起始位置
     * @param buffer 数据缓冲区
     * @param count 需要验证的缓冲区数量
     * @return 有效起始位置，如果未找到则返回-1
     */
    private fun getLogStartPos(buffer: ByteArray, count: Int): Int {
        val validMagics = byteArrayOf(
            MAGIC_NO_COMPRESS_START, MAGIC_NO_COMPRESS_START1,
            MAGIC_COMPRESS_START, MAGIC_COMPRESS_START1, MAGIC_COMPRESS_START2,
            MAGIC_COMPRESS_NO_CRYPT_START, MAGIC_NO_COMPRESS_NO_CRYPT_START
        )
        
        for (startPos in buffer.indices) {
            if (buffer[startPos] in validMagics) {
                val (isValid, _) = isGoodLogBuffer(buffer, startPos, count)
                if (isValid) {
                    return startPos
                }
            }
        }
        
        return -1
    }
    
    /**
     * 解码单个日志缓冲区
     * @param buffer 数据缓冲区
     * @param startPos 起始位置
     * @param outBuffer 输出缓冲区
     * @return 下一个缓冲区位置，如果结束则返回-1
     */
    private fun decodeBuffer(buffer: ByteArray, startPos: Int, outBuffer: ByteArrayOutputStream): Int {
        if (startPos >= buffer.size) {
            return -1
        }
        
        var startPos = startPos
        val (isValid, errorMsg) = isGoodLogBuffer(buffer, startPos, 1)
        
        if (!isValid) {
            // 尝试恢复损坏的缓冲区
            val recoveryStart = getLogStartPos(buffer.copyOfRange(startPos, buffer.size), 1)
            if (recoveryStart == -1) {
                return -1
            }
            outBuffer.write("[F]XlogDecoder decode error len=$recoveryStart, result:$errorMsg \n".toByteArray(Charsets.UTF_8))
            // Converts the relative offset into an absolute one.
            startPos += recoveryStart
        }
        
        val magicStart = buffer[startPos]
        
        // 确定加密密钥长度和头部长度
        val cryptKeyLen = when (magicStart) {
            MAGIC_NO_COMPRESS_START, MAGIC_COMPRESS_START, MAGIC_COMPRESS_START1 -> 4
            MAGIC_COMPRESS_START2, MAGIC_NO_COMPRESS_START1,
            MAGIC_NO_COMPRESS_NO_CRYPT_START, MAGIC_COMPRESS_NO_CRYPT_START -> 64
            else -> {
                outBuffer.write("in DecodeBuffer buffer[$startPos]:$magicStart != MAGIC_NUM_START".toByteArray(Charsets.UTF_8))
                return -1
            }
        }
        
        val headerLen = 1 + 2 + 1 + 1 + 4 + cryptKeyLen
        
        // 读取日志正文
        val lengthBuffer = ByteBuffer.wrap(buffer, startPos + headerLen - 4 - cryptKeyLen, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
        val contentLength = lengthBuffer.int
        val contentEndPos = startPos + headerLen + contentLength
        
        // isGoodLogBuffer has already checked that contentLength is non-negative and that the body
        // fits in the buffer.
        val logBody = buffer.copyOfRange(startPos + headerLen, contentEndPos)
        
        // 根据类型解码
        try {
            val decodedBody = when (magicStart) {
                MAGIC_NO_COMPRESS_START, MAGIC_NO_COMPRESS_START1, MAGIC_NO_COMPRESS_NO_CRYPT_START -> {
                    logBody // 未压缩数据直接返回
                }
                MAGIC_COMPRESS_START -> {
                    zlibDecompress(logBody)
                }
                MAGIC_COMPRESS_START1 -> {
                    // 处理分段压缩数据
                    val decompressOut = ByteArrayOutputStream()
                    var tmpPos = 0
                    while (tmpPos < logBody.size) {
                        if (tmpPos + 2 > logBody.size) {
                            throw DataFormatException("invalid segment header")
                        }
                        val increByteBuffer = ByteBuffer.wrap(logBody, tmpPos, 2)
                            .order(ByteOrder.LITTLE_ENDIAN)
                        // Masking with 0xFFFF keeps lengths from 32768 to 65535 positive.
                        val increValue = increByteBuffer.short.toInt() and 0xFFFF
                        // A zero-length segment is allowed here; it only advances past its 2-byte
                        // header.
                        if (increValue > logBody.size - tmpPos - 2) {
                            throw DataFormatException("invalid segment length: $increValue")
                        }
                        decompressOut.write(logBody, tmpPos + 2, increValue)
                        tmpPos += increValue + 2
                    }
                    // The segments are joined before inflating because together they form one
                    // DEFLATE stream.
                    zlibDecompress(decompressOut.toByteArray())
                }
                MAGIC_COMPRESS_START2 -> {
                    // 暂不支持加密数据
                    outBuffer.write("[F]XlogDecoder MAGIC_COMPRESS_START2 encryption not supported\n".toByteArray(Charsets.UTF_8))
                    ByteArray(0)
                }
                MAGIC_COMPRESS_NO_CRYPT_START -> {
                    zlibDecompress(logBody)
                }
                else -> ByteArray(0)
            }
            
            // Empty results, from START2 or an empty body, write nothing.
            if (decodedBody.isNotEmpty()) {
                outBuffer.write(decodedBody)
            }
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 解压数据异常", e)
            outBuffer.write("[F]XlogDecoder decompress err, ${e.message}\n".toByteArray(Charsets.UTF_8))
        }
        
        // 返回下一个缓冲区位置
        return contentEndPos + 1
    }
    
    /**
     * 流式解码单个日志缓冲区：解码结果直接写入OutputStream
     * @param buffer 数据缓冲区
     * @param startPos 起始位置
     * @param out 输出流
     * @return 下一个缓冲区位置，如果结束则返回-1
     */
    private fun decodeBufferStreaming(buffer: ByteArray, startPos: Int, out: OutputStream): Int {
        if (startPos >= buffer.size) {
            return -1
        }

        var startPos = startPos
        val (isValid, errorMsg) = isGoodLogBuffer(buffer, startPos, 1)

        if (!isValid) {
            val recoveryStart = getLogStartPos(buffer.copyOfRange(startPos, buffer.size), 1)
            if (recoveryStart == -1) {
                return -1
            }
            out.write("[F]XlogDecoder decode error len=$recoveryStart, result:$errorMsg \n".toByteArray(Charsets.UTF_8))
            startPos += recoveryStart
        }

        val magicStart = buffer[startPos]

        val cryptKeyLen = when (magicStart) {
            MAGIC_NO_COMPRESS_START, MAGIC_COMPRESS_START, MAGIC_COMPRESS_START1 -> 4
            MAGIC_COMPRESS_START2, MAGIC_NO_COMPRESS_START1,
            MAGIC_NO_COMPRESS_NO_CRYPT_START, MAGIC_COMPRESS_NO_CRYPT_START -> 64
            else -> {
                out.write("in DecodeBuffer buffer[$startPos]:$magicStart != MAGIC_NUM_START".toByteArray(Charsets.UTF_8))
                return -1
            }
        }

        val headerLen = 1 + 2 + 1 + 1 + 4 + cryptKeyLen

        val lengthBuffer = ByteBuffer.wrap(buffer, startPos + headerLen - 4 - cryptKeyLen, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
        val contentLength = lengthBuffer.int
        val contentEndPos = startPos + headerLen + contentLength

        val logBody = buffer.copyOfRange(startPos + headerLen, contentEndPos)

        try {
            when (magicStart) {
                MAGIC_NO_COMPRESS_START, MAGIC_NO_COMPRESS_START1, MAGIC_NO_COMPRESS_NO_CRYPT_START -> {
                    out.write(logBody)
                }
                MAGIC_COMPRESS_START -> {
                    out.write(zlibDecompress(logBody))
                }
                MAGIC_COMPRESS_START1 -> {
                    val decompressOut = ByteArrayOutputStream()
                    var tmpPos = 0
                    while (tmpPos < logBody.size) {
                        if (tmpPos + 2 > logBody.size) {
                            throw DataFormatException("invalid segment header")
                        }
                        val increByteBuffer = ByteBuffer.wrap(logBody, tmpPos, 2)
                            .order(ByteOrder.LITTLE_ENDIAN)
                        val increValue = increByteBuffer.short.toInt() and 0xFFFF
                        if (increValue > logBody.size - tmpPos - 2) {
                            throw DataFormatException("invalid segment length: $increValue")
                        }
                        decompressOut.write(logBody, tmpPos + 2, increValue)
                        tmpPos += increValue + 2
                    }
                    val decoded = zlibDecompress(decompressOut.toByteArray())
                    out.write(decoded)
                }
                MAGIC_COMPRESS_START2 -> {
                    out.write("[F]XlogDecoder MAGIC_COMPRESS_START2 encryption not supported\n".toByteArray(Charsets.UTF_8))
                }
                MAGIC_COMPRESS_NO_CRYPT_START -> {
                    out.write(zlibDecompress(logBody))
                }
            }
        } catch (e: Exception) {
            LogUtils.e("[XlogDecoder] 解压数据异常", e)
            out.write("[F]XlogDecoder decompress err, ${e.message}\n".toByteArray(Charsets.UTF_8))
        }

        return contentEndPos + 1
    }
    
    /**
     * zlib解压缩数据
     * @param data 压缩数据
     * @return 解压后的数据
     */
    private fun zlibDecompress(data: ByteArray): ByteArray {
        // 使用nowrap=true解压不带zlib头部和Adler-32校验和的原始DEFLATE数据
        val inflater = Inflater(true)
        inflater.setInput(data)
        
        // The capacity is only a starting guess; the stream grows as needed.
        val outputStream = ByteArrayOutputStream(data.size * 2)
        val buffer = ByteArray(1024)
        
        try {
            while (!inflater.finished()) {
                val count = inflater.inflate(buffer)
                // Truncated input stops here with partial output instead of looping.
                if (count == 0 && inflater.needsInput()) {
                    break
                }
                outputStream.write(buffer, 0, count)
            }
        } catch (e: DataFormatException) {
            LogUtils.e("[XlogDecoder] zlib解压异常", e)
            // The exception is rethrown so the caller writes its decompress error marker.
            throw e
        } finally {
            inflater.end()
        }
        
        return outputStream.toByteArray()
    }
}
