/*
 * Answers cloud-file requests by acting on a cloudFileSystem folder under the boxhttp.dir or
 * castbox.disk property, else under java.io.tmpdir. answer dispatches on the method name and turns
 * request ids into files through mPaths, which maps each id to a slash-separated path relative to
 * that folder; a missing or empty id means the folder itself. It puts its result under data, and a
 * listing comes back as one page holding every match. Ids are numbers handed out the first time
 * bean meets a path; move rewrites the stored path of the moved entry and everything below it, and
 * delete drops those paths. An IOException or RuntimeException sets Result to REMOTE_RESULT_FAILED
 * and removes data, and an unknown method leaves the reply untouched.
 */
package belrenor.host.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;

/**
 * Stand-in for the cast box's cloud file space (the CFS requests on 65540): a folder of this machine, the
 * cloudFileSystem/ folder of the box's HTTP file services, so that what is uploaded there is listed and what is
 * listed downloads (file?url=cloudFileSystem/..). Each file gets an id when the box first sees it, kept through a
 * rename or move; the root has no id. Lists, searches, disk usage, details, new folders, rename, move and delete
 * act on the folder for real.
 */
class CloudSpace {
    private final File mRoot;
    /** id to path under the folder. */
    private final Map<String, String> mPaths = new ConcurrentHashMap<>();
    private final AtomicInteger mNextId = new AtomicInteger(1);

    CloudSpace() {
        String dir = System.getProperty("boxhttp.dir", System.getProperty("castbox.disk",
                new File(System.getProperty("java.io.tmpdir"), "standin-box-files").getPath()));
        mRoot = new File(dir, "cloudFileSystem");
        mRoot.mkdirs();
    }

    /** Fills the reply to one CFS request; a failure sets Result to -1 or the defined error code. */
    void answer(String method, JsonObject req, JsonObject reply) {
        try {
            switch (method) {
                case "CFSPageQueryFile":
                case "CFSPageQueryChildren":
                case "CFSPageSearchAll":
                    File parent = file(str(req, "parentId"));
                    List<File> found = new ArrayList<>();
                    collect(parent, req, !method.equals("CFSPageQueryChildren"), found);
                    JsonObject page = new JsonObject();
                    JsonArray list = new JsonArray();
                    for (File f : found) list.add(bean(f));
                    page.add("list", list);
                    page.addProperty("pageNum", 1);
                    page.addProperty("total", found.size());
                    page.addProperty("size", found.size());
                    page.addProperty("isLastPage", true);
                    reply.add("data", page);
                    break;
                case "CFSGetDiskUsage":
                    JsonObject usage = new JsonObject();
                    usage.addProperty("usage", size(mRoot));
                    usage.addProperty("total", mRoot.getTotalSpace());
                    reply.add("data", usage);
                    break;
                case "CFSGetFileDetail":
                    File f = existing(str(req, "id"));
                    JsonObject detail = new JsonObject();
                    detail.add("file", bean(f));
                    detail.addProperty("size", size(f));
                    JsonArray parents = new JsonArray();
                    for (File p = f.getParentFile(); !p.equals(mRoot); p = p.getParentFile()) parents.add(bean(p));
                    detail.add("parents", parents);
                    reply.add("data", detail);
                    break;
                case "CFSCreateDirectory":
                    File dir = new File(existing(str(req, "parentId")), new File(str(req, "name")).getName());
                    if (dir.exists()) {
                        reply.addProperty("Result", CloudFileSystemModuleDefines.RESULT_ERROR_DIRECTORY_EXIST);
                        return;
                    }
                    if (!dir.mkdir()) throw new IOException("mkdir " + dir);
                    reply.add("data", bean(dir));
                    break;
                case "CFSRename":
                    File from = existing(str(req, "id"));
                    File to = new File(from.getParentFile(), new File(str(req, "name")).getName());
                    if (to.exists()) {
                        reply.addProperty("Result", CloudFileSystemModuleDefines.RESULT_ERROR_FILE_EXIST);
                        return;
                    }
                    move(from, to);
                    break;
                case "CFSMove":
                    File dest = existing(str(req, "destDirId"));
                    for (File src : files(req)) {
                        if (dest.toPath().startsWith(src.toPath())) {
                            reply.addProperty("Result", CloudFileSystemModuleDefines.RESULT_ERROR_CAN_NOT_MOVE_TO_SUB_DIRECTORY);
                            return;
                        }
                        move(src, new File(dest, src.getName()));
                    }
                    break;
                case "CFSDelete":
                    for (File gone : files(req)) delete(gone);
                    break;
                default:
                    break;
            }
        } catch (IOException | RuntimeException e) {
            reply.addProperty("Result", CloudFileSystemModuleDefines.REMOTE_RESULT_FAILED);
            reply.remove("data");
        }
    }

    private void collect(File dir, JsonObject req, boolean deep, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        String key = str(req, "key");
        for (File c : children) {
            int type = c.isDirectory() ? 1 : CloudFileSystemModuleDefines.getFileTypeByExtension(extension(c));
            boolean wanted = (key == null || c.getName().toLowerCase().contains(key.toLowerCase()))
                    && (!flag(req, "onlyDir") || type == 1) && (!flag(req, "onlyNotDir") || type != 1)
                    && (!flag(req, "onlyImage") || type == 2) && (!flag(req, "onlyVideo") || type == 3)
                    && (!flag(req, "onlyAudio") || type == 4) && (!flag(req, "onlyDoc") || type >= 11 && type <= 15);
            if (wanted && (!deep || type != 1 || key != null || flag(req, "onlyDir"))) out.add(c);
            if (deep && c.isDirectory()) collect(c, req, true, out);
        }
    }

    private JsonObject bean(File f) {
        JsonObject o = new JsonObject();
        String id = id(f);
        String parent = id(f.getParentFile());
        o.addProperty("id", id);
        if (parent != null) o.addProperty("parentId", parent);
        o.addProperty("name", f.getName());
        o.addProperty("isDir", f.isDirectory());
        if (!f.isDirectory()) {
            o.addProperty("extension", extension(f));
            o.addProperty("size", f.length());
            o.addProperty("url", "cloudFileSystem/" + path(f));
        }
        o.addProperty("path", "cloudFileSystem/" + path(f));
        o.addProperty("updateTime", f.lastModified() / 1000);
        o.addProperty("createTime", f.lastModified() / 1000);
        return o;
    }

    private String id(File f) {
        String rel = path(f);
        if (rel.isEmpty()) return null;
        for (Map.Entry<String, String> e : mPaths.entrySet()) {
            if (e.getValue().equals(rel)) return e.getKey();
        }
        String id = String.valueOf(mNextId.getAndIncrement());
        mPaths.put(id, rel);
        return id;
    }

    private String path(File f) {
        return mRoot.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file of an id (the root for none); an id the box never gave is refused. */
    File file(String id) throws IOException {
        if (id == null || id.isEmpty()) return mRoot;
        String rel = mPaths.get(id);
        if (rel == null) throw new IOException("unknown id: " + id);
        return new File(mRoot, rel);
    }

    /** Moves a file or folder; its ids, and those of what it holds, follow it. */
    private void move(File from, File to) throws IOException {
        Files.move(from.toPath(), to.toPath());
        String old = path(from);
        String now = path(to);
        for (Map.Entry<String, String> e : mPaths.entrySet()) {
            String rel = e.getValue();
            if (rel.equals(old)) e.setValue(now);
            else if (rel.startsWith(old + "/")) e.setValue(now + rel.substring(old.length()));
        }
    }

    private File existing(String id) throws IOException {
        File f = file(id);
        if (!f.exists()) throw new IOException("no such file: " + id);
        return f;
    }

    private List<File> files(JsonObject req) throws IOException {
        List<File> list = new ArrayList<>();
        if (req.has("ids") && req.get("ids").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("ids")) list.add(existing(id.getAsString()));
        }
        if (str(req, "id") != null) list.add(existing(str(req, "id")));
        return list;
    }

    private void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        Files.delete(f.toPath());
        mPaths.values().remove(path(f));
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long n = 0;
        for (File c : children) n += size(c);
        return n;
    }

    private static String extension(File f) {
        int dot = f.getName().lastIndexOf('.');
        return dot < 0 ? null : f.getName().substring(dot + 1);
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
