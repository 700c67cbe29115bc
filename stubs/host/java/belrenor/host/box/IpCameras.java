package belrenor.host.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import belrenor.common.Common;
import belrenor.model.screen.ScreenLayoutDefines;

/**
 * Stand-in for the IP cameras bound to the cast box (CameraModule, 65541). The cameras added in its settings (an
 * RTSP address, AddRtspCameraRequest, or a device, OptionIPCCameraDeviceSet Type 1) and the IP camera sources cast
 * to its screen are kept and listed (OptionIPCCameraStoredDevicesRequest, pushed again after each change) with
 * their names, labels, properties and credentials as set. Each is a PTZ camera the box controls (Control 1), with
 * preset positions that are added, renamed, saved at the camera's current place, sorted and deleted as asked and
 * read back (OptionIPCCameraDeviceInfoGet); a move goes to a preset or turns the camera by the rocker's direction.
 * Each camera is a source of the box in a window of its own (200 on, as the app numbers IP cameras), by which the
 * home page's tool bar asks for it and moves it (SurfaceId). There is no camera picture here: a camera's thumbnail
 * is a plain frame.
 */
class IpCameras {
    /** The cameras by Uuid, as tagIPCCameraListItem, with their RTSP address and credentials. */
    private final Map<String, JsonObject> mCameras = new java.util.LinkedHashMap<>();
    private final Map<String, JsonArray> mPositions = new ConcurrentHashMap<>();
    /** Where each camera points now: X, Y, Z and the preset it was last moved to. */
    private final Map<String, float[]> mPlace = new ConcurrentHashMap<>();
    /** The window of each camera by Uuid, and the cameras a sender cast (listed with the cast sources, not here). */
    private final Map<String, Integer> mSurfaces = new ConcurrentHashMap<>();
    private final java.util.Set<String> mCast = ConcurrentHashMap.newKeySet();
    /** The cameras added by address, which number them. */
    private final java.util.concurrent.atomic.AtomicInteger mAdded = new java.util.concurrent.atomic.AtomicInteger();
    private final Consumer<JsonObject> mPush;
    private final String mThumbnail;

    IpCameras(Consumer<JsonObject> push, String thumbnail) {
        mPush = push;
        mThumbnail = thumbnail;
    }

    /** An IP camera source cast to the screen in this window: a camera of the box with one preset position. */
    synchronized void cast(int surfaceId, String uuid, String name) {
        mCameras.put(uuid, camera(uuid, name, null));
        mSurfaces.put(uuid, surfaceId);
        mCast.add(uuid);
        JsonObject preset = new JsonObject();
        preset.addProperty("Index", 0);
        preset.addProperty("Name", "Preset 1");
        JsonArray presets = new JsonArray();
        presets.add(preset);
        mPositions.put(uuid, presets);
    }

    /** Fills the reply to a camera request (null Uuid: none asked for). */
    synchronized void answer(String method, JsonObject req, JsonObject reply) {
        String uuid = str(req, "Uuid");
        // a camera on the screen is asked for by its window
        for (Map.Entry<String, Integer> e : mSurfaces.entrySet()) {
            if (uuid == null && req.has("SurfaceId") && e.getValue() == req.get("SurfaceId").getAsInt()) uuid = e.getKey();
        }
        JsonObject camera = uuid == null ? null : mCameras.get(uuid);
        JsonArray positions = uuid == null ? new JsonArray() : mPositions.computeIfAbsent(uuid, k -> new JsonArray());
        // a camera points at no preset (-1) until moved to one
        float[] place = uuid == null ? new float[]{0, 0, 0, -1} : mPlace.computeIfAbsent(uuid, k -> new float[]{0, 0, 0, -1});
        // a change is answered with what this request changed alone, not what earlier ones set
        if (method.endsWith("Set")) reply.keySet().removeIf(k -> !k.matches("MethodName|Caller|Result"));
        switch (method) {
            case "AddRtspCameraRequest": {
                String address = str(req, "Address");
                uuid = "rtsp-" + mAdded.incrementAndGet();
                String host = null;
                try {
                    host = URI.create(address.trim()).getHost();
                } catch (RuntimeException e) {
                    // not an address: the camera is named by its id
                }
                camera = camera(uuid, host == null ? uuid : host, req.get("CameraSourceCategory"));
                camera.addProperty("RtspAddress", address);
                camera.add("UserName", req.get("Account"));
                camera.add("Password", req.get("Password"));
                mCameras.put(uuid, camera);
                surface(uuid);
                for (String k : new String[]{"Address", "Account", "Password"}) reply.add(k, req.get(k));
                pushList();
                return;
            }
            case "OptionIPCCameraDeviceSet": {
                // Type 1 adds, 2 changes what is flagged (SetX), 3 deletes, 4 deletes all, 5 reboots
                int type = req.get("Type").getAsInt();
                if (type == 1 && uuid != null) {
                    camera = camera(uuid, str(req, "DeviceName") == null ? uuid : str(req, "DeviceName"), req.get("CameraSourceCategory"));
                    mCameras.put(uuid, camera);
                    surface(uuid);
                }
                if (camera != null && (type == 1 || type == 2)) {
                    for (String k : new String[]{"DeviceName", "UserName", "Password", "CameraProperty", "Label"}) {
                        if (req.has("Set" + k) && req.get("Set" + k).getAsInt() == 1) camera.add(k, req.get(k));
                    }
                    if (req.has("CameraSourceType")) camera.add("CameraSourceType", req.get("CameraSourceType"));
                }
                if (type == 3) mCameras.remove(uuid);
                if (type == 4) mCameras.clear();
                mSurfaces.keySet().retainAll(mCameras.keySet());
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (!e.getKey().equals("Caller") && !e.getKey().equals("MethodName")) reply.add(e.getKey(), e.getValue());
                }
                if (camera != null) reply.add("deviceItem", item(camera));
                pushList();
                return;
            }
            case "OptionIPCCameraStoredDevicesRequest": {
                JsonArray list = new JsonArray();
                for (JsonObject c : mCameras.values()) list.add(item(c));
                reply.add("DeviceList", list);
                return;
            }
            case "OptionIPCCameraThumbnailGet":
                reply.add("Uuid", req.get("Uuid"));
                if (camera != null) reply.addProperty("JpegData", mThumbnail);
                return;
            case "OptionIPCCameraDeviceInfoGet":
                if (camera == null) return;
                for (String k : new String[]{"Uuid", "Status", "Control", "RtspAddress", "UserName", "Password"}) reply.add(k, camera.get(k));
                break;
            case "OptionIPCCameraDevicePositionSet": {
                // Type 1 adds a preset, 2 changes one, 3 deletes one, 4 deletes all; a preset is known by its row
                // (Index); one saved with its coordinate (SetPositionCoordinate) is where the camera points now
                int type = req.get("Type").getAsInt();
                int index = type == 1 ? positions.size() : req.has("Index") ? req.get("Index").getAsInt() : -1;
                JsonElement current = place[3] >= 0 && place[3] < positions.size() ? positions.get((int) place[3]) : null;
                if (type == 1) positions.add(new JsonObject());
                JsonObject preset = index >= 0 && index < positions.size() ? positions.get(index).getAsJsonObject() : null;
                if (preset != null && (type == 1 || type == 2)) {
                    if (req.has("SetPositionName") && req.get("SetPositionName").getAsInt() == 1) preset.add("Name", req.get("PositionName"));
                    if (req.has("SetPositionCoordinate") && req.get("SetPositionCoordinate").getAsInt() == 1) {
                        preset.addProperty("X", place[0]);
                        preset.addProperty("Y", place[1]);
                        preset.addProperty("Z", place[2]);
                        preset.addProperty("JpegPositonSnapshot", mThumbnail);
                    }
                }
                if (type == 3 && preset != null) positions.remove(index);
                if (type == 4) while (positions.size() > 0) positions.remove(0);
                number(positions);
                // the camera stays at its preset, wherever that now stands, or at none once it is deleted
                place[3] = row(positions, current);
                for (String k : new String[]{"Uuid", "SetPositionName", "PositionName", "SetPositionCoordinate"}) reply.add(k, req.get(k));
                reply.addProperty("Type", type);
                reply.addProperty("Index", index);
                break;
            }
            case "OptionIPCCameraDeviceSortPosition": {
                int from = req.get("OldIndex").getAsInt();
                int to = req.get("NewIndex").getAsInt();
                if (from >= 0 && from < positions.size() && to >= 0 && to < positions.size()) {
                    JsonElement current = place[3] >= 0 && place[3] < positions.size() ? positions.get((int) place[3]) : null;
                    JsonArray sorted = new JsonArray();
                    for (JsonElement p : positions) if (p != positions.get(from)) sorted.add(p);
                    JsonArray moved = new JsonArray();
                    for (int i = 0; i < sorted.size() + 1; i++) moved.add(i == to ? positions.get(from) : sorted.get(i < to ? i : i - 1));
                    number(moved);
                    mPositions.put(uuid, positions = moved);
                    place[3] = row(positions, current);
                }
                reply.add("Uuid", req.get("Uuid"));
                break;
            }
            case "OptionIPCCameraDeviceRequestEnterPermission":
                // the controller may set the camera up: no other one is at it here
                reply.add("Action", req.get("Action"));
                return;
            case "OptionIPCCameraDeviceMove":
                // to a preset (SetMoveToPosition, or SetMoveToHomePosition from the home tool bar), or turned by
                // the rocker's direction, away from any preset
                boolean home = req.has("SetMoveToHomePosition") && req.get("SetMoveToHomePosition").getAsInt() == 1;
                if (home || req.has("SetMoveToPosition") && req.get("SetMoveToPosition").getAsInt() == 1) {
                    int index = req.get(home ? "PositionHomeIndex" : "PositionIndex").getAsInt();
                    JsonObject preset = index >= 0 && index < positions.size() ? positions.get(index).getAsJsonObject() : new JsonObject();
                    for (int i = 0; i < 3; i++) place[i] = preset.has("XYZ".substring(i, i + 1)) ? preset.get("XYZ".substring(i, i + 1)).getAsFloat() : 0;
                    place[3] = index;
                } else {
                    for (int i = 0; i < 3; i++) place[i] += req.has("Direction" + "XYZ".charAt(i)) ? req.get("Direction" + "XYZ".charAt(i)).getAsInt() : 0;
                    place[3] = -1;
                }
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (!e.getKey().equals("Caller") && !e.getKey().equals("MethodName")) reply.add(e.getKey(), e.getValue());
                }
                reply.addProperty("Uuid", uuid);
                return;
            default:
                return;
        }
        reply.add("PositionList", positions.deepCopy());
        reply.addProperty("CurrentPositon", (int) place[3]);
        reply.addProperty("CurrentX", place[0]);
        reply.addProperty("CurrentY", place[1]);
        reply.addProperty("CurrentZ", place[2]);
    }

    /**
     * The cameras kept (not those a sender cast), as the box lists its sources (tagSurfaceItem): a camera (Type 6)
     * in its window, online, shown on the screen when its window is among these.
     */
    synchronized JsonArray sources(JsonArray shown) {
        JsonArray list = new JsonArray();
        for (JsonObject c : mCameras.values()) {
            String uuid = c.get("Uuid").getAsString();
            if (mCast.contains(uuid) || !mSurfaces.containsKey(uuid)) continue;
            JsonObject s = new JsonObject();
            s.addProperty("Id", mSurfaces.get(uuid));
            s.add("Name", c.get("DeviceName"));
            s.addProperty("Type", ScreenLayoutDefines.SURFACE_ITEM_TYPE_IPCAMERA);
            s.addProperty("UUID", uuid);
            s.addProperty("FixSourceStatus", 0);
            s.addProperty("ShowInMainScreen", shown != null && shown.contains(new com.google.gson.JsonPrimitive(mSurfaces.get(uuid))) ? 1 : 0);
            s.addProperty("Source", 0);
            list.add(s);
        }
        return list;
    }

    /** The windows of the cameras kept (not those a sender cast). */
    synchronized java.util.Set<Integer> windows() {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        mSurfaces.forEach((uuid, id) -> {
            if (!mCast.contains(uuid)) ids.add(id);
        });
        return ids;
    }

    /** A camera kept gets the first window free (200 to 215). */
    private void surface(String uuid) {
        for (int id = Common.SURFACE_ID_IPCAMERA0; id < Common.SURFACE_ID_IPCAMERA0 + Common.IPCAMERA_MAX_COUNT && !mSurfaces.containsKey(uuid); id++) {
            if (!mSurfaces.containsValue(id)) mSurfaces.put(uuid, id);
        }
    }

    /** The row of this very preset, -1 when it is gone (or none). */
    private static int row(JsonArray positions, JsonElement preset) {
        for (int i = 0; i < positions.size(); i++) if (positions.get(i) == preset) return i;
        return -1;
    }

    /** The presets are known by their row. */
    private static void number(JsonArray positions) {
        for (int i = 0; i < positions.size(); i++) positions.get(i).getAsJsonObject().addProperty("Index", i);
    }

    private JsonObject camera(String uuid, String name, JsonElement category) {
        JsonObject c = new JsonObject();
        c.addProperty("Uuid", uuid);
        c.addProperty("DeviceName", name);
        c.addProperty("IP", name);
        // the stream it gives, at its address (one added by its RTSP address keeps that)
        c.addProperty("RtspAddress", "rtsp://" + name + "/stream");
        c.addProperty("Status", 0);
        c.addProperty("Control", 1);
        c.addProperty("BindTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        c.addProperty("CameraSourceType", 0);
        c.add("CameraSourceCategory", category);
        c.addProperty("CameraProperty", 0);
        c.addProperty("Label", 0);
        return c;
    }

    /** A camera as listed: its tagIPCCameraListItem fields, with its thumbnail. */
    private JsonObject item(JsonObject camera) {
        JsonObject item = camera.deepCopy();
        for (String k : new String[]{"RtspAddress", "UserName", "Password"}) item.remove(k);
        item.addProperty("JpegData", mThumbnail);
        return item;
    }

    /** The cameras kept, pushed to the controllers as a change (no Caller). */
    private void pushList() {
        JsonObject n = new JsonObject();
        n.addProperty("MethodName", "OptionIPCCameraStoredDevicesResponse");
        n.addProperty("Result", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : mCameras.values()) list.add(item(c));
        n.add("DeviceList", list);
        mPush.accept(n);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
