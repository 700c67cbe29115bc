// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (its native file appender; not served by
// any registry). Written from mw.android.utils.LogUtils's calls: it appends each log line to
// <logDir>/<prefix>_<yyyyMMdd>[_n].xlog as one uncompressed, unencrypted block in the form that
// mw.android.xlog.XlogDecoder reads: magic 0x08, 2-byte sequence, begin and end hour, 4-byte
// little-endian body length, a 64-byte key field (zeros), the body, then a 0 end byte. The cache
// folder is not used; every line is written at once.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    private static final byte MAGIC_NO_COMPRESS_NO_CRYPT_START = 0x08;
    private static final int KEY_LENGTH = 64;
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private String logDir;
    private String namePrefix;
    private boolean consoleLogOpen;
    private long maxFileSize;
    private long maxAliveSeconds;
    private short seq;
    private File file;
    private OutputStream out;

    /**
     * logInstancePtr and maintid are ignored in this stub, so every line goes to the one file set
     * by appenderOpen; Mars writes each line to the instance that the pointer names.
     */
    @Override
    public void logV(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(0, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logD(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(1, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logI(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(2, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logW(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(3, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logE(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(4, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logF(long logInstancePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(5, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public int getLogLevel(long logInstancePtr) {
        return Log.level;
    }

    @Override
    public void setAppenderMode(long logInstancePtr, int mode) {
        // every line is written synchronously, whatever the mode
    }

    @Override
    public long openLogInstance(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays) {
        // only the default appender (instance 0) is kept
        return 0;
    }

    /**
     * Always 0 here, so every prefix maps to the default appender; Mars returns the handle of the
     * instance opened under that prefix.
     */
    @Override
    public long getXlogInstance(String nameprefix) {
        return 0;
    }

    /**
     * An empty body in this stub; Mars releases the instance opened under that prefix.
     */
    @Override
    public void releaseXlogInstance(String nameprefix) {
    }

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays) {
        appenderClose();
        Log.level = level;
        this.logDir = logDir;
        this.namePrefix = nameprefix;
        File[] old = new File(logDir).listFiles();
        if (maxAliveSeconds > 0 && old != null) {
            // files older than the alive time are removed when the appender opens
            long limit = System.currentTimeMillis() - maxAliveSeconds * 1000;
            for (File f : old) {
                if (f.getName().endsWith(".xlog") && f.lastModified() < limit) f.delete();
            }
        }
    }

    @Override
    public synchronized void appenderClose() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "close failed", e);
            }
        }
        out = null;
        file = null;
    }

    /**
     * isSync is ignored here and the stream is flushed in place either way; Mars only writes its
     * buffer out before returning when isSync is true.
     */
    @Override
    public synchronized void appenderFlush(long logInstancePtr, boolean isSync) {
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "flush failed", e);
            }
        }
    }

    @Override
    public void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void setMaxFileSize(long logInstancePtr, long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void setMaxAliveTime(long logInstancePtr, long aliveSeconds) {
        maxAliveSeconds = aliveSeconds;
    }

    private void write(int level, String tag, String filename, String funcname, int line, int pid, long tid, String log) {
        if (level < Log.level) return;
        if (consoleLogOpen) android.util.Log.println(android.util.Log.VERBOSE + level, tag, log);
        String text = "[" + LEVEL_NAMES[level] + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + "][" + pid + ", " + tid + "][" + tag + "][" + filename + ":" + line + ", " + funcname + "][" + log + "\n";
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ByteBuffer block = ByteBuffer.allocate(9 + KEY_LENGTH + body.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        block.put(MAGIC_NO_COMPRESS_NO_CRYPT_START);
        synchronized (this) {
            block.putShort(seq++).put((byte) hour).put((byte) hour).putInt(body.length);
            block.position(9 + KEY_LENGTH);
            block.put(body).put((byte) 0);
            try {
                OutputStream stream = openFile();
                if (stream != null) stream.write(block.array());
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write failed", e);
            }
        }
    }

    /** The day's file, or its next part once the current one has reached the maximum size. */
    private OutputStream openFile() throws IOException {
        if (logDir == null) return null;
        String name = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File target = new File(logDir, name + ".xlog");
        for (int part = 1; maxFileSize > 0 && target.length() >= maxFileSize; part++) {
            target = new File(logDir, name + "_" + part + ".xlog");
        }
        if (!target.equals(file)) {
            appenderClose();
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target, true);
            file = target;
        }
        return out;
    }
}
