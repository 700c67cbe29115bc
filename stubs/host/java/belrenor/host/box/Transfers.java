package belrenor.host.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stand-in for the cast box's file transfers (FileTransferModule on 65540). Its download list: the box copies a
 * file of its cloud space (CloudSpace) onto its disk folder (Download/), a part every 100 ms, and pushes
 * DownloadNotifyProgress until the file is complete. Its upload list: a file waits until it lands on the box's
 * HTTP file service (landed), then moves into the folder it was sent to and to the uploaded list, with
 * UploadNotifyProgress and CFSAddDocumentResponse. Start, pause, start all, pause all, delete and clear done act
 * on the lists. A picture of the box saved to the cloud (the annotation module) is copied from its disk into the
 * space's Whiteboard or Annotation folder.
 */
class Transfers {
    /** Transfer statuses, as the app's DownloadStatus and UploadStatus number them. */
    private static final int WAIT = 0, START = 2, PAUSE = 3, FAILURE = 4, COMPLETE = 5;
    /** The app's file modules: the cloud space and the annotation pictures. */
    private static final int CLOUD = 1, ANNOTATION = 2;
    private static final int STEP = 256 * 1024;
    private final CloudSpace mCloud;
    private final File mDisk;
    private final Consumer<JsonObject> mPush;
    private final List<JsonObject> mDownloading = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mDownloaded = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mUploading = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mUploaded = new CopyOnWriteArrayList<>();
    /** When the last part was copied, or the list last acted on (System.nanoTime). */
    private long mLastStep = System.nanoTime();
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in box transfers");
        t.setDaemon(true);
        return t;
    });

    Transfers(CloudSpace cloud, File disk, Consumer<JsonObject> push) {
        mCloud = cloud;
        mDisk = disk;
        mPush = push;
    }

    /** Fills the reply to GetDownloadList, DownloadOperate, GetUploadList or UploadOperate. */
    synchronized void answer(String method, JsonObject req, JsonObject reply) {
        int action = req.has("action") ? req.get("action").getAsInt() : -1;
        List<JsonObject> changed = new ArrayList<>();
        if (method.equals("DownloadOperate")) {
            for (JsonObject f : files(req)) {
                JsonObject d = find(mDownloading, f);
                if (action == 0) {
                    if (d != null) new File(mDisk, d.get("path").getAsString()).delete();
                    mDownloading.remove(d);
                    mDownloaded.remove(find(mDownloaded, f));
                } else if (action == 1 && d == null) {
                    d = f.deepCopy();
                    d.addProperty("status", WAIT);
                    d.addProperty("downloadedSize", 0);
                    d.addProperty("path", "/Download/" + new File(f.get("name").getAsString()).getName());
                    mDownloaded.remove(find(mDownloaded, f));
                    mDownloading.add(d);
                    changed.add(d);
                } else if (d != null && (action == 1 || action == 2)) {
                    d.addProperty("status", action == 1 ? WAIT : PAUSE);
                    changed.add(d);
                }
            }
            for (JsonObject d : mDownloading) {
                int status = d.get("status").getAsInt();
                if (action == 3 && (status == PAUSE || status == FAILURE) || action == 4 && (status == WAIT || status == START)) {
                    d.addProperty("status", action == 3 ? WAIT : PAUSE);
                    changed.add(d);
                }
            }
            if (action == 5) mDownloaded.clear();
            for (JsonObject d : changed) {
                // a download added, waiting or paused copies nothing for now
                d.addProperty("speed", 0);
                mPush.accept(progress("DownloadNotifyProgress", "moduleId", CLOUD, d));
            }
            mLastStep = System.nanoTime();
            mWorker.schedule(this::step, 100, TimeUnit.MILLISECONDS);
        } else if (method.equals("UploadOperate")) {
            int module = req.has("fileModuleId") ? req.get("fileModuleId").getAsInt() : CLOUD;
            for (JsonObject f : files(req)) {
                if (action == 0) {
                    mUploading.remove(find(mUploading, f));
                    mUploaded.remove(find(mUploaded, f));
                } else if (action == 1 && module == ANNOTATION) {
                    // a picture on the box's disk: the box puts it into the space's default folder itself
                    int folder = req.has("defaultDirectoryIndex") ? req.get("defaultDirectoryIndex").getAsInt() : ANNOTATION;
                    mWorker.schedule(() -> saveToCloud(f, folder == 1 ? "Whiteboard" : "Annotation"), 100, TimeUnit.MILLISECONDS);
                } else if (action == 1) {
                    JsonObject u = f.deepCopy();
                    u.addProperty("id", UUID.randomUUID().toString());
                    if (req.has("directoryId")) u.add("directoryId", req.get("directoryId"));
                    u.addProperty("status", WAIT);
                    u.addProperty("uploadedSize", 0);
                    mUploading.add(u);
                    changed.add(u);
                }
            }
            if (action == 5) mUploaded.clear();
            if (action == 6) mUploading.clear();
        }
        boolean upload = method.contains("Upload");
        String moduleKey = upload ? "fileModuleId" : "moduleId";
        if (req.has(moduleKey)) reply.add(moduleKey, req.get(moduleKey));
        if (action >= 0) reply.addProperty("action", action);
        // the entries an upload adds are those the app then sends over HTTP
        reply.add(upload ? "uploadingList" : "downloadingList", list(upload ? action == 1 ? changed : mUploading : mDownloading));
        reply.add(upload ? "uploadedList" : "downloadedList", list(upload ? mUploaded : mDownloaded));
    }

    /** A file sent to the cloud space over HTTP has landed: its upload entry moves it to its folder and completes. */
    synchronized void landed(JsonObject param, File file) {
        JsonObject u = null;
        for (JsonObject e : mUploading) if (e.get("id").getAsString().equals(str(param, "id"))) u = e;
        if (u == null) return;
        try {
            File folder = mCloud.file(str(u, "directoryId"));
            if (!folder.equals(file.getParentFile())) Files.move(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            u.addProperty("status", COMPLETE);
            u.addProperty("uploadedSize", file.length());
        } catch (IOException e) {
            u.addProperty("status", FAILURE);
        }
        mUploading.remove(u);
        if (u.get("status").getAsInt() == COMPLETE) mUploaded.add(0, u);
        mPush.accept(progress("UploadNotifyProgress", "fileModuleId", CLOUD, u));
        mPush.accept(added(CLOUD, u));
    }

    /** One step of the first running download: the next part is copied onto the disk and its progress pushed. */
    private synchronized void step() {
        for (JsonObject d : mDownloading) {
            int status = d.get("status").getAsInt();
            if (status != WAIT && status != START) continue;
            long done = d.get("downloadedSize").getAsLong();
            try {
                File from = mCloud.file(str(d, "id"));
                File to = new File(mDisk, d.get("path").getAsString());
                to.getParentFile().mkdirs();
                byte[] part = new byte[(int) Math.min(STEP, Math.max(0, from.length() - done))];
                try (RandomAccessFile in = new RandomAccessFile(from, "r");
                     OutputStream out = Files.newOutputStream(to.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                             done == 0 ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND)) {
                    in.seek(done);
                    in.readFully(part);
                    out.write(part);
                }
                // the speed, in bytes a second: this part over the time since the last one
                long now = System.nanoTime();
                d.addProperty("speed", part.length * 1e9 / Math.max(1, now - mLastStep));
                mLastStep = now;
                d.addProperty("size", from.length());
                d.addProperty("downloadedSize", done + part.length);
                d.addProperty("status", done + part.length >= from.length() ? COMPLETE : START);
            } catch (IOException e) {
                d.addProperty("status", FAILURE);
            }
            if (d.get("status").getAsInt() == COMPLETE) {
                d.addProperty("updateTime", System.currentTimeMillis() / 1000);
                mDownloading.remove(d);
                mDownloaded.add(0, d);
            }
            mPush.accept(progress("DownloadNotifyProgress", "moduleId", CLOUD, d));
            mWorker.schedule(this::step, 100, TimeUnit.MILLISECONDS);
            return;
        }
    }

    /** Copies a picture of the box's disk into the space's folder and tells how it went. */
    private void saveToCloud(JsonObject f, String folderName) {
        JsonObject u = f.deepCopy();
        String path = str(f, "path");
        try {
            File from = inside(mDisk, path);
            if (from == null || !from.isFile()) throw new IOException("no such file: " + path);
            File folder = new File(mCloud.file(null), folderName);
            folder.mkdirs();
            Files.copy(from.toPath(), new File(folder, from.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            u.addProperty("name", from.getName());
            u.addProperty("size", from.length());
            u.addProperty("uploadedSize", from.length());
            u.addProperty("status", COMPLETE);
            mPush.accept(progress("UploadNotifyProgress", "fileModuleId", ANNOTATION, u));
        } catch (IOException e) {
            u.addProperty("status", FAILURE);
        }
        mPush.accept(added(ANNOTATION, u));
    }

    /** The file at this path of a folder, or null for a path outside it. */
    static File inside(File root, String path) throws IOException {
        File f = new File(root, path == null ? "" : path);
        String rootPath = root.getCanonicalPath();
        String filePath = f.getCanonicalPath();
        return filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator) ? f : null;
    }

    private static JsonObject progress(String method, String moduleKey, int module, JsonObject entry) {
        JsonObject n = new JsonObject();
        n.addProperty("MethodName", method);
        n.addProperty(moduleKey, module);
        n.add("data", entry.deepCopy());
        return n;
    }

    /** CFSAddDocumentResponse: the upload is in the space (Result 0) or failed (-1). */
    private static JsonObject added(int module, JsonObject entry) {
        JsonObject n = new JsonObject();
        n.addProperty("MethodName", "CFSAddDocumentResponse");
        n.addProperty("Result", entry.get("status").getAsInt() == COMPLETE ? 0 : -1);
        n.addProperty("fileModuleId", module);
        n.add("uploadFile", entry.deepCopy());
        return n;
    }

    private static List<JsonObject> files(JsonObject req) {
        List<JsonObject> list = new ArrayList<>();
        if (req.has("files") && req.get("files").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("files")) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> list, JsonObject f) {
        for (JsonObject e : list) if (str(e, "id") != null && str(e, "id").equals(str(f, "id"))) return e;
        return null;
    }

    private static JsonArray list(List<JsonObject> entries) {
        JsonArray a = new JsonArray();
        for (JsonObject e : entries) a.add(e.deepCopy());
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
