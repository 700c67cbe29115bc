package belrenor.host.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app update server that belrenor.http.HttpRequest.requestNewVersion asks through
 * CloudUpdateVersionServer / AppUpdateVersionServer (POST {server}update with the RequestUpdateEntity JSON, then a
 * ranged download of the APK). It answers from the APK files in a folder of this machine: the newest version there
 * (the version is the last dotted number in the file name, e.g. CastController-2.1.0.apk), if newer than the
 * version the app sends, is offered as NEED_UPDATE with its size, MD5, download URL and change log (the text of a
 * file of the same name with .txt in place of .apk, if there is one); GET download/{file} serves it.
 * Settings (system properties): update.ip (127.0.0.1), update.port (9090, the app's port), update.dir (a folder in
 * java.io.tmpdir).
 */
public class UpdateServer {
    private static final Pattern VERSION = Pattern.compile("(\\d+(?:\\.\\d+)*)(?!.*\\d)");

    private final HttpServer mServer;
    private final File mDir;

    private UpdateServer(String ip, int port, File dir) throws IOException {
        mDir = dir;
        dir.mkdirs();
        mServer = HttpStandIn.listen(ip, port);
        mServer.createContext("/update", this::update);
        mServer.createContext("/download/", this::download);
        mServer.start();
    }

    public static UpdateServer start() throws IOException {
        return new UpdateServer(System.getProperty("update.ip", "127.0.0.1"), Integer.getInteger("update.port", 9090),
                new File(System.getProperty("update.dir", new File(System.getProperty("java.io.tmpdir"), "standin-update").getPath())));
    }

    public File dir() {
        return mDir;
    }

    /** Where it listens (update.ip, update.port): http://ip:port */
    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void update(HttpExchange ex) throws IOException {
        JsonObject req = HttpStandIn.jsonBody(ex);
        JsonObject reply = new JsonObject();
        if (!req.has("software") || !req.get("software").isJsonArray() || req.getAsJsonArray("software").size() == 0) {
            reply.addProperty("errcode", 1);
            reply.addProperty("errmsg", "no software");
            HttpStandIn.sendJson(ex, 200, reply);
            return;
        }
        JsonObject asked = req.getAsJsonArray("software").get(0).getAsJsonObject();
        JsonObject software = new JsonObject();
        software.addProperty("id", HttpStandIn.str(asked, "id"));
        software.addProperty("branch", HttpStandIn.str(asked, "branch"));
        software.addProperty("name", HttpStandIn.str(asked, "name"));
        software.addProperty("errcode", 0);
        File newest = newest();
        String current = version(HttpStandIn.str(asked, "version"));
        if (newest != null && compare(version(newest.getName()), current == null ? "0" : current) > 0) {
            byte[] apk = Files.readAllBytes(newest.toPath());
            File log = new File(mDir, newest.getName().replaceFirst("\\.apk$", ".txt"));
            JsonObject next = new JsonObject();
            next.addProperty("number", version(newest.getName()));
            next.addProperty("url", "http://" + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()
                    + "/download/" + newest.getName());
            next.addProperty("size", apk.length);
            next.addProperty("checksum", HttpStandIn.md5(apk));
            next.addProperty("change_log", log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                    : "Version " + version(newest.getName()));
            software.addProperty("update_type", "NEED_UPDATE");
            software.add("new_version", next);
        } else {
            software.addProperty("update_type", "NO_UPDATE");
        }
        JsonArray list = new JsonArray();
        list.add(software);
        reply.addProperty("version", HttpStandIn.str(req, "version"));
        reply.addProperty("errcode", 0);
        reply.add("software", list);
        HttpStandIn.sendJson(ex, 200, reply);
    }

    private void download(HttpExchange ex) throws IOException {
        File f = HttpStandIn.inside(mDir, ex.getRequestURI().getPath().substring("/download/".length()));
        if (f == null || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        HttpStandIn.sendFile(ex, f);
    }

    /** The APK of the folder with the highest version in its name. */
    private File newest() {
        File best = null;
        File[] files = mDir.listFiles((d, name) -> name.endsWith(".apk") && version(name) != null);
        if (files != null) {
            for (File f : files) {
                if (best == null || compare(version(f.getName()), version(best.getName())) > 0) best = f;
            }
        }
        return best;
    }

    static String version(String text) {
        if (text == null) return null;
        Matcher m = VERSION.matcher(text.replaceFirst("\\.apk$", ""));
        return m.find() ? m.group(1) : null;
    }

    /** Compares dotted versions number by number: 2.10 is newer than 2.9, 1.0 equals 1. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
