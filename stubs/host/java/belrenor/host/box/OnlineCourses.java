package belrenor.host.box;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cast box's online classroom (OLCR, model 65543), which a real box runs against the classroom
 * cloud: the online courses it can join (castbox.courses, "number:name:access code" comma-separated, default
 * "1001:Stand-in Course:1234"), today's courses of this box (the ones joined or created here), entering one of them
 * (the box is then in that course until it logs out), and the remote frame of the course it is in (which student
 * or platform window is where, camera positions), kept as set and told to the app (OLCRSetRemoteDisplayNotify,
 * OLCRSetCameraPositionNotify); a frame set with no room (the one shown taken off) shows the master's classroom
 * again, as before it was set. The course's rooms after the master's are numbered from 1 (classOrder); this box's
 * room is the synced teacher's (eduUuid, the teacher's eduId), the master when the course is created here, and holds
 * the teacher's class chosen when the course is created or joined here (the teacher's own classes are the synced
 * ones), whose students the box signs in. A wrong number or access code is refused with the cloud's code 4043.
 */
class OnlineCourses {
    private final List<JsonObject> mCatalogue = new CopyOnWriteArrayList<>();
    /** Today's courses of this box, as OLCRGetTodayCourseData. */
    private final List<JsonObject> mToday = new CopyOnWriteArrayList<>();
    private volatile JsonObject mEntered;
    private volatile JsonObject mRemoteDisplay;
    /** The synced teacher's eduId, this box's room. */
    private volatile String mBoxRoom;
    /** Each room's camera position (videoSource) as set; 1, the teacher's platform, until then. */
    private final Map<String, Integer> mCameras = new ConcurrentHashMap<>();

    OnlineCourses() {
        for (String course : System.getProperty("castbox.courses", "1001:Stand-in Course:1234").split(",")) {
            String[] p = course.split(":");
            if (p.length < 3) continue;
            JsonObject c = new JsonObject();
            c.addProperty("onlineCourseNo", p[0].trim());
            c.addProperty("onlineCourseName", p[1]);
            c.addProperty("accessCode", p[2]);
            mCatalogue.add(c);
        }
    }

    /** Fills the reply to an OLCR request; gives what the box then tells the app, or null. */
    JsonObject answer(String method, JsonObject req, JsonObject reply, String teacher) {
        mBoxRoom = teacher != null ? teacher : "this-box";
        reply.addProperty("errCode", 0);
        switch (method) {
            case "OLCRGetTodayCourse": {
                JsonArray data = new JsonArray();
                for (JsonObject c : mToday) data.add(c.deepCopy());
                reply.add("data", data);
                break;
            }
            case "OLCRApplyCourse": {
                JsonObject course = null;
                for (JsonObject c : mCatalogue) {
                    if (c.get("onlineCourseNo").getAsString().equals(str(req, "onlineCourseNo"))
                            && c.get("accessCode").getAsString().equals(str(req, "accessCode"))) course = c;
                }
                if (course == null) {
                    reply.addProperty("errCode", 4043);
                    reply.addProperty("Result", 1);
                    reply.addProperty("errMsg", "no such course or access code");
                    return null;
                }
                JsonObject today = today(course.get("onlineCourseNo").getAsString(), course.get("onlineCourseName").getAsString(), 0);
                // the teacher's class chosen (classId), if any, is this classroom's class in the course
                JsonArray chosen = new JsonArray();
                for (String[] p : teaching()) if (chosen.size() == 0 && ("class-" + p[0]).equals(str(req, "classId"))) chosen.add(taught(p[0]));
                today.add("classList", chosen);
                JsonObject data = new JsonObject();
                // 3: joined, the course is listed among today's courses
                data.addProperty("flag", 3);
                JsonObject info = new JsonObject();
                info.add("onlineCourseId", today.get("onlineCourseId"));
                info.add("onlineCourseNo", today.get("onlineCourseNo"));
                info.add("name", today.get("onlineCourseName"));
                data.add("onlineCourse", info);
                data.add("lesson", lesson(today));
                reply.add("data", data);
                break;
            }
            case "OLCRCreateCourse": {
                long seconds = req.has("durationSecond") ? req.get("durationSecond").getAsLong() : 2700;
                String number = String.valueOf(2000 + mToday.size());
                String name = "Online lesson " + number;
                // named by the teaching course whose id the app sends (castbox.classes, "class/course", as HDKTSyncAccount lists them);
                // the teaching class chosen, if any, is this classroom's class
                JsonArray classes = new JsonArray();
                for (String[] p : teaching()) {
                    if (!("course-" + p[1]).equals(str(req, "courseId"))) continue;
                    name = p[1];
                    if (String.valueOf(req.get("classList")).contains("\"class-" + p[0] + "\"")) classes.add(taught(p[0]));
                }
                JsonObject today = today(number, name, (int) seconds);
                today.addProperty("masterClassName", str(req, "className"));
                today.addProperty("masterTeacherName", str(req, "teacherName"));
                today.add("classList", classes);
                reply.add("data", enter(today));
                break;
            }
            case "OLCREnterCourse":
            case "OLCRGetCourseInClass": {
                JsonObject course = mEntered;
                for (JsonObject c : mToday) if (c.get("lessonId").getAsString().equals(str(req, "lessonId"))) course = c;
                if (course == null) {
                    reply.addProperty("errCode", 4044);
                    reply.addProperty("Result", 1);
                    reply.addProperty("errMsg", "no such lesson");
                    return null;
                }
                reply.add("data", enter(course));
                break;
            }
            case "OLCRGetOwnClasses": {
                // the synced teacher's classes, of the cloud's school
                JsonArray data = new JsonArray();
                for (String[] p : teaching()) {
                    JsonObject c = taught(p[0]);
                    c.addProperty("schoolName", System.getProperty("cloud.school", "Stand-in School"));
                    data.add(c);
                }
                reply.add("data", data);
                break;
            }
            case "OLCRLogout":
                mEntered = null;
                mRemoteDisplay = null;
                mCameras.clear();
                break;
            case "OLCRGetRemoteDisplay":
                if (mRemoteDisplay != null) for (String k : mRemoteDisplay.keySet()) reply.add(k, mRemoteDisplay.get(k).deepCopy());
                break;
            case "OLCRSetRemoteDisplay": {
                JsonObject kept = new JsonObject();
                for (String k : req.keySet()) if (!k.equals("MethodName") && !k.equals("Caller")) kept.add(k, req.get(k));
                // no room (the one shown taken off): the master's classroom again; the app is told what the frame shows
                if (!kept.has("data")) kept.add("data", masterFrame());
                mRemoteDisplay = kept;
                JsonObject told = kept.deepCopy();
                told.addProperty("MethodName", "OLCRSetRemoteDisplayNotify");
                return told;
            }
            case "OLCRSetCameraPosition": {
                // the room's camera, kept for its member entry; the app is told
                mCameras.put(str(req, "userId"), req.get("videoSource").getAsInt());
                JsonObject told = new JsonObject();
                told.addProperty("MethodName", "OLCRSetCameraPositionNotify");
                told.add("userId", req.get("userId"));
                told.add("videoSource", req.get("videoSource"));
                return told;
            }
            default:
                break;
        }
        return null;
    }

    /** The course in today's list (added when new), as OLCRGetTodayCourseData; its duration in seconds, 45 minutes unless given. */
    private JsonObject today(String number, String name, int seconds) {
        for (JsonObject c : mToday) if (c.get("onlineCourseNo").getAsString().equals(number)) return c;
        JsonObject c = new JsonObject();
        c.addProperty("onlineCourseId", UUID.randomUUID().toString());
        c.addProperty("onlineCourseNo", number);
        c.addProperty("onlineCourseName", name);
        c.addProperty("name", name);
        c.addProperty("lessonId", UUID.randomUUID().toString());
        c.addProperty("lessonName", name);
        c.addProperty("startTime", System.currentTimeMillis());
        c.addProperty("duration", seconds > 0 ? seconds : 2700);
        c.addProperty("classStatus", 1);
        c.addProperty("lessonType", 1);
        c.addProperty("courseId", number);
        mToday.add(c);
        return c;
    }

    private static JsonObject lesson(JsonObject today) {
        JsonObject l = new JsonObject();
        for (String k : new String[]{"lessonId", "lessonName", "startTime", "duration", "classStatus", "lessonType", "courseId"}) {
            l.add(k, today.get(k));
        }
        l.add("courseName", today.get("onlineCourseName"));
        return l;
    }

    /** Enters the course: the room the box is now in (OLCREnterCourseData). */
    private JsonObject enter(JsonObject today) {
        mEntered = today;
        JsonObject room = new JsonObject();
        room.add("courseId", today.get("courseId"));
        room.add("name", today.get("onlineCourseName"));
        room.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        room.add("lesson", lesson(today));
        // a course created on this box is led from it (1); one joined is followed (2)
        boolean led = today.has("masterClassName");
        room.addProperty("lessonIdentityType", led ? 1 : 2);
        // the course's rooms: the master's first, this box's and the course's other one
        JsonObject box = member(mBoxRoom, "This classroom", led ? 1 : 2, led ? 0 : 1, today.has("classList") ? today.getAsJsonArray("classList") : new JsonArray());
        JsonObject other = member("room-" + today.get("onlineCourseNo").getAsString(), today.get("onlineCourseName").getAsString(), led ? 2 : 1, led ? 1 : 0, new JsonArray());
        JsonArray members = new JsonArray();
        members.add(led ? box : other);
        members.add(led ? other : box);
        room.add("memberList", members);
        if (mRemoteDisplay == null) {
            // the master's classroom is on the remote frame until it is set
            mRemoteDisplay = new JsonObject();
            mRemoteDisplay.add("data", masterFrame());
        }
        return room;
    }

    /** The remote frame with the master's classroom alone, as OLCRRemoteDisplayData. */
    private JsonArray masterFrame() {
        JsonObject first = new JsonObject();
        String master = mEntered.has("masterClassName") ? mBoxRoom : "room-" + mEntered.get("onlineCourseNo").getAsString();
        first.addProperty("participantToken", master);
        first.addProperty("videoSource", mCameras.getOrDefault(master, 1));
        JsonArray display = new JsonArray();
        display.add(first);
        return display;
    }

    /** A room of the course: its classes (classList) and its school, the classroom cloud's. */
    private JsonObject member(String uuid, String name, int identity, int order, JsonArray classes) {
        JsonObject m = new JsonObject();
        m.addProperty("eduUuid", uuid);
        m.addProperty("aliasName", name);
        m.addProperty("username", name);
        m.addProperty("mcuToken", uuid);
        m.addProperty("videoSource", mCameras.getOrDefault(uuid, 1));
        m.addProperty("status", 1);
        m.addProperty("lessonIdentityType", identity);
        m.addProperty("classOrder", order);
        m.add("classList", classes.deepCopy());
        JsonObject school = new JsonObject();
        school.addProperty("schoolName", System.getProperty("cloud.school", "Stand-in School"));
        m.add("school", school);
        return m;
    }

    /** The synced teacher's classes as HDKTSyncAccount lists them (castbox.classes, "class/course" comma-separated): {class, course} each. */
    static List<String[]> teaching() {
        List<String[]> classes = new ArrayList<>();
        for (String c : System.getProperty("castbox.classes", "").split(",")) {
            String[] p = c.split("/");
            if (p.length == 2) classes.add(p);
        }
        return classes;
    }

    /** A class of the teacher's as the classroom cloud gives it: its id ("class-" and its name), no grade. */
    private static JsonObject taught(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("classId", "class-" + name);
        c.addProperty("gradeName", "");
        c.addProperty("className", name);
        return c;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
