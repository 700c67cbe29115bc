package belrenor.host.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Stand-in for the cast box's HTTP file services, on the address the stand-in box announces (castbox.ip):
 * - port 9072: screenSource/uploadFiles (a local file put on the box screen) and group/uploadFile (a file sent to
 *   the group), as ShareFileManager sends them, and file?path= (a file of the box's disk, castbox.disk, else the
 *   working folder: downloads, snapshots; else one it keeps from an upload, by its path under the folder below;
 *   a path outside both is refused);
 * - port 9073: the QR share of ShareFileManager: shareFile/checkDuplicate, shareFile/uploadFiles and
 *   shareFile/{shareId}/uploadFiles;
 * - port 9075: the cloud file space: cloudFileSystem/uploadFile of UploadManager and the download
 *   file?url=..&name=.. of NetDownloaderUtils / BreakPointDownloader (byte ranges).
 * Every upload is stored in a folder of this machine, under the service's path (cloudFileSystem/, screenSource/,
 * group/, shareFile/); a GET of such a path lists a folder (JSON) or downloads a file, so what is uploaded can be
 * listed and downloaded. The url a file has for file?url= is its path under the folder. The box is told of each
 * file that lands in its cloud space (cloudUploaded), which it then files where its upload list says, and of each
 * file sent to the group (groupUploaded).
 * Settings (system properties): boxhttp.dir (castbox.disk, else a folder in java.io.tmpdir), castbox.ip
 * (127.0.0.1), boxhttp.screenPort (9072), boxhttp.sharePort (9073), boxhttp.filePort (9075).
 */
public class BoxFileServices {
    private final File mDir;
    private final File mDisk = new File(System.getProperty("castbox.disk", System.getProperty("user.dir")));
    /** Told of each file uploaded to the cloud space, with the upload's parameters (upLoadParam). */
    public volatile BiConsumer<JsonObject, File> cloudUploaded;
    /** Told of each file sent to the group (group/uploadFile), with the upload's parameters. */
    public volatile BiConsumer<JsonObject, File> groupUploaded;
    private final String mIp;
    private final List<HttpServer> mServers = new ArrayList<>();
    /** The files of each QR share: shareId to [{fileId, fileName}]. */
    private final Map<String, JsonArray> mShares = new ConcurrentHashMap<>();

    private BoxFileServices(File dir, String ip, int screenPort, int sharePort, int filePort) throws IOException {
        mDir = dir;
        mIp = ip;
        dir.mkdirs();
        HttpServer screen = serve(screenPort);
        screen.createContext("/screenSource/uploadFiles", ex -> upload(ex, "screenSource", "upScreenId"));
        screen.createContext("/group/uploadFile", ex -> upload(ex, "group", "uploadId"));
        screen.createContext("/file", this::diskFile);
        HttpServer share = serve(sharePort);
        share.createContext("/shareFile/checkDuplicate", this::checkDuplicate);
        share.createContext("/shareFile/", this::shareUpload);
        HttpServer files = serve(filePort);
        files.createContext("/cloudFileSystem/uploadFile", ex -> upload(ex, "cloudFileSystem", null));
        files.createContext("/file", this::download);
        for (HttpServer s : mServers) s.start();
    }

    public static BoxFileServices start() throws IOException {
        String dir = System.getProperty("boxhttp.dir", System.getProperty("castbox.disk",
                new File(System.getProperty("java.io.tmpdir"), "standin-box-files").getPath()));
        return new BoxFileServices(new File(dir), System.getProperty("castbox.ip", "127.0.0.1"),
                Integer.getInteger("boxhttp.screenPort", 9072), Integer.getInteger("boxhttp.sharePort", 9073),
                Integer.getInteger("boxhttp.filePort", 9075));
    }

    public File dir() {
        return mDir;
    }

    public void stop() {
        for (HttpServer s : mServers) s.stop(0);
    }

    private HttpServer serve(int port) throws IOException {
        HttpServer server = HttpStandIn.listen(mIp, port);
        server.createContext("/", this::browse);
        mServers.add(server);
        return server;
    }

    /** Stores the file parts of an upload under area/ (and the sub-folder the upLoadParam names). */
    private void upload(HttpExchange ex, String area, String folderKey) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            browse(ex);
            return;
        }
        List<HttpStandIn.Part> parts = HttpStandIn.multipart(ex);
        JsonObject param = HttpStandIn.field(parts, "upLoadParam");
        String sub = folderKey == null ? null : HttpStandIn.str(param, folderKey);
        File folder = sub == null ? new File(mDir, area) : new File(new File(mDir, area), new File(sub).getName());
        JsonArray stored = new JsonArray();
        for (HttpStandIn.Part p : parts) {
            if (p.fileName == null) continue;
            String name = HttpStandIn.str(param, "name") != null ? HttpStandIn.str(param, "name") : p.fileName;
            File f = new File(folder, new File(name).getName());
            HttpStandIn.save(p.data, f);
            stored.add(entry(f));
            if (area.equals("cloudFileSystem") && cloudUploaded != null) cloudUploaded.accept(param, f);
            if (area.equals("group") && groupUploaded != null) groupUploaded.accept(param, f);
        }
        if (stored.size() == 0) {
            reply(ex, 1, "no file", null);
            return;
        }
        reply(ex, 0, "", stored);
    }

    private void checkDuplicate(HttpExchange ex) throws IOException {
        JsonObject req = HttpStandIn.jsonBody(ex);
        JsonArray data = new JsonArray();
        if (req.has("fileIds") && req.get("fileIds").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("fileIds")) {
                JsonObject item = new JsonObject();
                item.addProperty("fileId", id.getAsString());
                File f = sharedFile(id.getAsString());
                if (f != null && f.isFile()) item.addProperty("url", url(f));
                data.add(item);
            }
        }
        reply(ex, 0, "", data);
    }

    /** POST shareFile/uploadFiles makes a share, POST shareFile/{shareId}/uploadFiles adds to one; GET browses. */
    private void shareUpload(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        boolean add = path.length == 4 && "uploadFiles".equals(path[3]);
        if (!"POST".equals(ex.getRequestMethod()) || !(add || path.length == 3 && "uploadFiles".equals(path[2]))) {
            browse(ex);
            return;
        }
        String shareId = add ? path[2] : UUID.randomUUID().toString();
        JsonArray files = add ? mShares.get(shareId) : new JsonArray();
        if (files == null) {
            reply(ex, 1, "no such share", null);
            return;
        }
        List<HttpStandIn.Part> parts = HttpStandIn.multipart(ex);
        JsonObject param = HttpStandIn.field(parts, "upLoadParam");
        if (param.has("files") && param.get("files").isJsonArray()) {
            for (JsonElement known : param.getAsJsonArray("files")) {
                File f = sharedFile(HttpStandIn.str(known.getAsJsonObject(), "fileId"));
                if (f == null || !f.isFile()) {
                    reply(ex, 1, "unknown file", null);
                    return;
                }
                files.add(known);
            }
        }
        for (HttpStandIn.Part p : parts) {
            if (p.fileName == null) continue;
            String fileId = HttpStandIn.md5(p.data);
            HttpStandIn.save(p.data, new File(new File(mDir, "shareFile/files"), fileId));
            JsonObject file = new JsonObject();
            file.addProperty("fileId", fileId);
            file.addProperty("fileName", p.fileName);
            files.add(file);
        }
        mShares.put(shareId, files);
        // The share's listing, with each file's download url.
        JsonArray listing = new JsonArray();
        for (JsonElement e : files) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("url", url(sharedFile(HttpStandIn.str(item, "fileId"))));
            listing.add(item);
        }
        Files.write(new File(mDir, "shareFile/" + shareId + ".json").toPath(), listing.toString().getBytes("UTF-8"));
        JsonObject data = new JsonObject();
        data.addProperty("shareId", shareId);
        data.addProperty("validTime", System.currentTimeMillis() + 24L * 3600 * 1000);
        data.addProperty("url", "http://" + mIp + ":" + ex.getLocalAddress().getPort() + "/shareFile/" + shareId + ".json");
        reply(ex, 0, "", data);
    }

    private File sharedFile(String fileId) throws IOException {
        return fileId == null ? null : HttpStandIn.inside(new File(mDir, "shareFile/files"), fileId.toLowerCase());
    }

    /** file?url=..: the url is a path under the folder, or a full URL whose path is. */
    private void download(HttpExchange ex) throws IOException {
        String url = HttpStandIn.query(ex).get("url");
        String path = url == null ? null : url.contains("://") ? URI.create(url).getPath() : url;
        File f = path == null ? null : HttpStandIn.inside(mDir, path.replaceFirst("^/+", ""));
        if (f == null || !f.isFile()) {
            reply(ex, 602, "file not found", null, 404);
            return;
        }
        HttpStandIn.sendFile(ex, f);
    }

    /** file?path=..: the file at that path of the box's disk, else of the folder its uploads are kept in. */
    private void diskFile(HttpExchange ex) throws IOException {
        String path = HttpStandIn.query(ex).get("path");
        File f = path == null ? null : HttpStandIn.inside(mDisk, path.replaceFirst("^/+", ""));
        if ((f == null || !f.isFile()) && path != null) f = HttpStandIn.inside(mDir, path.replaceFirst("^/+", ""));
        if (f == null || !f.isFile()) {
            reply(ex, 602, "file not found", null, 404);
            return;
        }
        HttpStandIn.sendFile(ex, f);
    }

    /** GET of a path under the folder: a folder's listing, or the file. */
    private void browse(HttpExchange ex) throws IOException {
        File f = HttpStandIn.inside(mDir, ex.getRequestURI().getPath().replaceFirst("^/+", ""));
        if (f == null || !f.exists() || !"GET".equals(ex.getRequestMethod())) {
            reply(ex, 602, "not found", null, 404);
        } else if (f.isFile()) {
            HttpStandIn.sendFile(ex, f);
        } else {
            JsonArray list = new JsonArray();
            File[] children = f.listFiles();
            if (children != null) for (File c : children) list.add(entry(c));
            reply(ex, 0, "", list);
        }
    }

    private JsonObject entry(File f) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("name", f.getName());
        o.addProperty("isDirectory", f.isDirectory());
        o.addProperty("size", f.length());
        o.addProperty("url", relative(f));
        return o;
    }

    private String relative(File f) throws IOException {
        return mDir.getCanonicalFile().toPath().relativize(f.getCanonicalFile().toPath()).toString().replace(File.separatorChar, '/');
    }

    private String url(File f) throws IOException {
        return "http://" + mIp + ":" + Integer.getInteger("boxhttp.sharePort", 9073) + "/" + relative(f);
    }

    private static void reply(HttpExchange ex, int code, String message, JsonElement data) throws IOException {
        reply(ex, code, message, data, 200);
    }

    private static void reply(HttpExchange ex, int code, String message, JsonElement data, int status) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", message);
        if (data != null) o.add("data", data);
        HttpStandIn.sendJson(ex, status, o);
    }
}
