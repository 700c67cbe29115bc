package mw.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import belrenor.ux.form.MainActivity;

import mw.android.utils.LogUtils;
import mw.android.utils.PathUtils;

/** The debug web server, started as the debug page starts it, answers its routes over HTTP on port 8000. */
@RunWith(RobolectricTestRunner.class)
public class DebuggerServerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private DebuggerServer mServer;
    /**
     * This is the status of the latest http call and is valid only until the next one.
     */
    private int mCode;

    @Before
    public void start() {
        mServer = new DebuggerServer(mApp, "0.0.0.0", 8000);
        mServer.start();
        // Checking right after start makes a failed bind of port 8000 fail here.
        assertTrue(mServer.isRunning());
    }

    @After
    public void stop() {
        // Frees port 8000, which the next test's server binds again.
        mServer.stop();
    }

    private String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8000" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must be set before getOutputStream; with a null body nothing is sent.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and waits for the status, so it comes before any read.
        mCode = c.getResponseCode();
        // For a status of 400 or more, getInputStream throws an IOException, so the error stream
        // is read instead; a 404, for example, returns its error body.
        try (InputStream in = mCode < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** List the app's files, download one, list the logs and read one decoded from xlog. */
    @Test
    public void filesAndDecodedLogs() throws Exception {
        // The line is logged and then flushed, so it is in the xlog file before the server lists
        // and decodes the logs.
        LogUtils.initFileLogAppender(mApp);
        LogUtils.i("debug-web probe line");
        LogUtils.appenderFlush();
        // notes/a.txt is created under the external app data path; the routes give paths relative
        // to that folder.
        File dir = new File(PathUtils.getExternalAppDataPath(), "notes");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        assertTrue(http("GET", "/api/files", null).contains("\"path\":\"notes\""));
        // Listing dir=notes returns a.txt first, the only file there at this point.
        JSONObject item = new JSONArray(http("GET", "/api/files?dir=notes", null)).getJSONObject(0);
        assertEquals("notes/a.txt", item.getString("path"));
        assertEquals("hello", http("GET", "/api/download/notes/a.txt", null));
        // The name has + and %; in the URL they are %2B and %25. The server must percent-decode
        // them and not turn + into a space to find 1+1%.txt.
        Files.write(new File(dir, "1+1%.txt").toPath(), "two".getBytes(StandardCharsets.UTF_8));
        assertEquals("two", http("GET", "/api/download/notes/1%2B1%25.txt", null));

        JSONArray logs = new JSONArray(http("GET", "/api/logs", null));
        // The first log entry is taken; its path is relative and lies under xlog/.
        String path = logs.getJSONObject(0).getString("path");
        assertTrue(path.startsWith("xlog/") && path.endsWith(".xlog"));
        String text = http("GET", "/api/decode-xlog/" + path, null);
        assertEquals(200, mCode);
        assertTrue(text, text.contains("debug-web probe line"));
        // This route takes the path in a JSON body. Requiring length to equal totalSize means the
        // whole of this small decoded log comes back in one reply.
        JSONObject view = new JSONObject(http("POST", "/api/viewDecryptedXlog", "{\"path\":\"" + path + "\"}"));
        assertTrue(view.getString("content").contains("debug-web probe line"));
        assertEquals(view.getLong("totalSize"), view.getLong("length"));
    }

    /** A path that leads out of the app's folder is not served: the files route lists the folder itself, a download is refused. */
    @Test
    public void pathOutsideTheFolderIsRefused() throws Exception {
        File base = new File(PathUtils.getExternalAppDataPath());
        base.mkdirs();
        File outside = Files.createTempDirectory("outside").toFile();
        Files.write(new File(outside, "secret.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        // createSymbolicLink throws if a link of that name is left from an earlier run, so it is
        // deleted first.
        Files.deleteIfExists(new File(base, "link").toPath());
        // The link lies inside the app folder but points to a temporary folder outside it that
        // holds secret.txt.
        Files.createSymbolicLink(new File(base, "link").toPath(), outside.toPath());

        assertFalse(http("GET", "/api/files?dir=link", null).contains("secret.txt"));
        // Listing through the link still answers 200; only the outside file is missing from the
        // reply.
        assertEquals(200, mCode);
        assertFalse(http("GET", "/api/download/link/secret.txt", null).contains("secret"));
        assertEquals(404, mCode);
        // After decoding, %2F gives ../../../etc/hostname, which must also be answered with 404.
        http("GET", "/api/download/..%2F..%2F..%2Fetc%2Fhostname", null);
        assertEquals(404, mCode);
    }

    /** xCrash, started with the app, records a thread's crash; the crash reports are listed and one read; the day's logs and crashes packed as a zip. */
    @Test
    public void crashesAndLogPackage() throws Exception {
        LogUtils.initFileLogAppender(mApp);
        LogUtils.i("packed line");
        LogUtils.appenderFlush();
        Thread crasher = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crasher.start();
        // join returns only after the thread has ended, and its uncaught-exception handling runs
        // on that thread first, so the crash is recorded before the crashes route is called.
        crasher.join();
        // Locale.US keeps the digits ASCII; today's date is used as both the start and end of the
        // package range.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // one tombstone; xCrash's placeholder files are not listed
        JSONArray crashes = new JSONArray(http("GET", "/api/crashes", null));
        assertEquals(1, crashes.length());
        String tombstone = crashes.getJSONObject(0).getString("name");
        assertTrue(tombstone, tombstone.startsWith("tombstone_") && tombstone.endsWith(".java.xcrash"));
        assertTrue(http("GET", "/api/viewCrash/" + tombstone, null).contains("java.lang.IllegalStateException: boom"));

        // A raw connection is used because the reply is a binary zip stream. decryptXlog=true asks
        // for decoded logs as entries ending in _decoded.log.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8000/api/package?startDate=" + today + "&endDate=" + today + "&decryptXlog=true").openConnection();
        assertEquals(200, c.getResponseCode());
        StringBuilder names = new StringBuilder();
        String decoded = "";
        try (ZipInputStream zip = new ZipInputStream(c.getInputStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                names.append(e.getName()).append(' ');
                // On a ZipInputStream, readAllBytes stops at the end of the current entry, so each
                // body holds one entry.
                String body = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                if (e.getName().endsWith("_decoded.log")) {
                    decoded += body;
                }
            }
        }
        assertTrue(names.toString(), names.toString().contains(tombstone));
        assertTrue(decoded.contains("packed line"));
        // no dates, a start after the end, a range with no files
        http("GET", "/api/package?startDate=&endDate=", null);
        assertEquals(400, mCode);
        http("GET", "/api/package?startDate=" + today + "&endDate=2000-01-01", null);
        assertEquals(400, mCode);
        http("GET", "/api/package?startDate=2000-01-01&endDate=2000-01-02", null);
        assertEquals(404, mCode);
    }

    /** A preference set through the web reads back in the preference list, a string set as a set. */
    @Test
    public void preferencesSetReadBack() throws Exception {
        // The type and instance are given as the labels the list route reports back.
        http("POST", "/api/config/update", "{\"key\":\"probe\",\"value\":\"on\",\"type\":\"字符串\",\"instance\":\"SpUtils\"}");
        assertEquals(200, mCode);
        http("POST", "/api/config/update", "{\"key\":\"tags\",\"value\":\"a, b\",\"type\":\"字符串集合\",\"instance\":\"SpUtils\"}");
        JSONArray list = new JSONArray(http("GET", "/api/config", null));
        // Exactly two entries are expected, the two just set. The checks below rely on probe
        // coming before tags.
        assertEquals(2, list.length());
        JSONObject probe = list.getJSONObject(0);
        assertEquals("probe=on 字符串 SpUtils", probe.getString("key") + "=" + probe.getString("value") + " " + probe.getString("type") + " " + probe.getString("instance"));
        JSONObject tags = list.getJSONObject(1);
        // The set value "a, b" reads back as the same text; the instance is not checked here.
        assertEquals("tags=a, b 字符串集合", tags.getString("key") + "=" + tags.getString("value") + " " + tags.getString("type"));
    }

    /** Clear the cache and the data, switch verbose logging, restart and kill the app. */
    @Test
    public void processControlAndLogging() throws Exception {
        File cached = new File(mApp.getCacheDir(), "c.tmp");
        Files.write(cached.toPath(), new byte[1]);
        File kept = new File(mApp.getFilesDir(), "f.dat");
        Files.write(kept.toPath(), new byte[1]);
        // A cache file, a files-folder file and a default-preferences key are the things the clear
        // routes must remove.
        mApp.getSharedPreferences(mApp.getPackageName() + "_preferences", 0).edit().putString("k", "v").commit();

        // clear-cache must remove only the cache file's folder content; clear-data must remove the
        // files file and the preference key.
        assertTrue(new JSONObject(http("POST", "/api/control/clear-cache", "{}")).getBoolean("success"));
        assertFalse(cached.exists());
        assertTrue(new JSONObject(http("POST", "/api/control/clear-data", "{}")).getBoolean("success"));
        assertFalse(kept.exists());
        assertFalse(mApp.getSharedPreferences(mApp.getPackageName() + "_preferences", 0).contains("k"));

        http("POST", "/api/control/logging", "{\"verbose\":true}");
        // The logging route switches LogUtils's verbose level both on and off.
        assertTrue(LogUtils.isLogger(LogUtils.LEVEL_VERBOSE));
        http("POST", "/api/control/logging", "{\"verbose\":false}");
        assertFalse(LogUtils.isLogger(LogUtils.LEVEL_VERBOSE));

        // This resets ShadowProcess's record so that a kill from an earlier call does not count.
        ShadowProcess.clearKilledProcesses();
        http("POST", "/api/control/restart", "{}");
        // Polling runs up to 50 × 100 ms = 5 seconds, since the kill can come after the reply.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) Thread.sleep(100);
        // Restart must have started MainActivity as well as killing the process.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Cleared again so the check after /kill is not satisfied by the restart's kill.
        ShadowProcess.clearKilledProcesses();
        http("POST", "/api/control/kill", "{}");
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) Thread.sleep(100);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** App info and the process's threads, descriptors and system figures. */
    @Test
    public void appInfoAndDiagnostics() throws Exception {
        assertEquals(mApp.getPackageName(), new JSONObject(http("GET", "/api/app/info", null)).getString("packageName"));
        JSONObject threads = new JSONObject(http("GET", "/api/system/threads", null));
        // The thread list must include the test thread's own name.
        assertTrue(threads.getJSONArray("threads").toString().contains(Thread.currentThread().getName()));
        JSONObject fds = new JSONObject(http("GET", "/api/system/fds", null));
        assertTrue(fds.getInt("totalCount") > 0);
        // The descriptor statistics must have the socket-type key, as the route names it.
        assertTrue(fds.getJSONObject("typeStats").has("套接字"));
        assertTrue(new JSONObject(http("GET", "/api/system/info", null)).getInt("threadCount") > 0);
        JSONObject ext = new JSONObject(http("GET", "/api/system/extended", null));
        assertTrue(ext.getJSONObject("systemLoad").getInt("availableProcessors") > 0);
        assertTrue(ext.getJSONObject("networkTraffic").getLong("rxBytes") > 0);
    }
}
