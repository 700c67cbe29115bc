package mw.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mw.android.utils.LogUtils;
import mw.android.utils.PathUtils;

/** The debug web server, started as the debug page starts it, answers its routes over HTTP on port 8000. */
@RunWith(RobolectricTestRunner.class)
public class DebuggerServerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private DebuggerServer mServer;
    private int mCode;

    @Before
    public void start() {
        mServer = new DebuggerServer(mApp, "0.0.0.0", 8000);
        mServer.start();
        assertTrue(mServer.isRunning());
    }

    @After
    public void stop() {
        mServer.stop();
    }

    private String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8000" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        mCode = c.getResponseCode();
        try (InputStream in = mCode < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** J117, J118: list the app's files, download one, list the logs and read one decoded from xlog. */
    @Test
    public void filesAndDecodedLogs() throws Exception {
        LogUtils.initFileLogAppender(mApp);
        LogUtils.i("debug-web probe line");
        LogUtils.appenderFlush();
        File dir = new File(PathUtils.getExternalAppDataPath(), "notes");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));

        assertTrue(http("GET", "/api/files", null).contains("\"path\":\"notes\""));
        JSONObject item = new JSONArray(http("GET", "/api/files?dir=notes", null)).getJSONObject(0);
        assertEquals("notes/a.txt", item.getString("path"));
        assertEquals("hello", http("GET", "/api/download/notes/a.txt", null));

        JSONArray logs = new JSONArray(http("GET", "/api/logs", null));
        String path = logs.getJSONObject(0).getString("path");
        assertTrue(path.startsWith("xlog/") && path.endsWith(".xlog"));
        String text = http("GET", "/api/decode-xlog/" + path, null);
        assertEquals(200, mCode);
        assertTrue(text, text.contains("debug-web probe line"));
    }

    /** A path that leads out of the app's folder is not served: the files route lists the folder itself, a download is refused. */
    @Test
    public void pathOutsideTheFolderIsRefused() throws Exception {
        File base = new File(PathUtils.getExternalAppDataPath());
        base.mkdirs();
        File outside = Files.createTempDirectory("outside").toFile();
        Files.write(new File(outside, "secret.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        Files.deleteIfExists(new File(base, "link").toPath());
        Files.createSymbolicLink(new File(base, "link").toPath(), outside.toPath());

        assertFalse(http("GET", "/api/files?dir=link", null).contains("secret.txt"));
        assertEquals(200, mCode);
        assertFalse(http("GET", "/api/download/link/secret.txt", null).contains("secret"));
        assertEquals(404, mCode);
        http("GET", "/api/download/..%2F..%2F..%2Fetc%2Fhostname", null);
        assertEquals(404, mCode);
    }

    /** J122, J123: app info and the process's threads, descriptors and system figures. */
    @Test
    public void appInfoAndDiagnostics() throws Exception {
        assertEquals(mApp.getPackageName(), new JSONObject(http("GET", "/api/app/info", null)).getString("packageName"));
        JSONObject threads = new JSONObject(http("GET", "/api/system/threads", null));
        assertTrue(threads.getJSONArray("threads").toString().contains(Thread.currentThread().getName()));
        JSONObject fds = new JSONObject(http("GET", "/api/system/fds", null));
        assertTrue(fds.getInt("totalCount") > 0);
        assertTrue(new JSONObject(http("GET", "/api/system/info", null)).getInt("threadCount") > 0);
        JSONObject ext = new JSONObject(http("GET", "/api/system/extended", null));
        assertTrue(ext.getJSONObject("systemLoad").getInt("availableProcessors") > 0);
    }
}
