package belrenor.host.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the classroom cloud (the HDKT/OLCR teacher cloud) that belrenor.http.client.OnLineClassroomManager
 * calls over HTTP at the base URL the app chooses (DebugFragment's custom address, preference OLCRIpAddr). It
 * answers the calls the app makes: teacher login (/auth/enterprise/login), personal info (/organization/profile),
 * password change, the teacher's lesson list and lesson over, the WeChat visitor token and a QR code's token. Sign-in is a plain
 * stand-in: it accepts only the accounts of its settings and refuses others with the cloud's codes (unknown
 * account, wrong password, stale token), so the app takes its own error paths. Lessons it is told of through
 * startLesson (what the box does when the app syncs the teacher account with a new lesson) are listed as started
 * until the app ends them.
 * A teacher of several schools chooses one at sign-in (the cloud's code for it, with the schools), and is then
 * signed in to that school: the profile's user is the account at that school, with the school's id and name.
 * With cloud.captcha set, sign-in asks for a captcha (/public/login/captcha gives a picture of a code and its token)
 * and takes only the code of a token it gave, once.
 * Settings (system properties): cloud.ip (127.0.0.1), cloud.port (9070), cloud.accounts ("teacher:teacher", a
 * comma-separated list of loginName:password), cloud.school ("Stand-in School"), cloud.schools (the schools the
 * accounts teach at, comma-separated; cloud.school when unset), cloud.captcha (unset: no captcha).
 */
public class ClassroomCloud {
    static final int ACCOUNT_UNKNOWN = 570490882;
    static final int CREDENTIALS_INCORRECT = 570490885;
    static final int UNAUTHENTICATED = 570556418;
    static final int NOT_EXIST = 805699841;
    static final int CHOOSE_SCHOOL = 570491145;
    static final int CAPTCHA_INVALID = 4001;
    static final int CAPTCHA_WRONG = 4002;
    static final int CAPTCHA_NEEDED = 4200;
    static final int LESSON_STARTED = 1;
    static final int LESSON_OVER = 2;

    private final HttpServer mServer;
    private final String[] mSchools;
    /** The school (its index) each token is signed in to, and each account's last. */
    private final Map<String, Integer> mTokenSchools = new ConcurrentHashMap<>();
    private final Map<String, Integer> mAccountSchools = new ConcurrentHashMap<>();
    private final Map<String, String> mPasswords = new ConcurrentHashMap<>();
    /** Login name by token. */
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> mLessons = new ArrayList<>();
    private final boolean mCaptcha = Boolean.getBoolean("cloud.captcha");
    /** The code of each captcha given, by its token, and the last code given. */
    private final Map<String, String> mCaptchas = new ConcurrentHashMap<>();
    private volatile String mLastCaptcha;

    private ClassroomCloud(String ip, int port) throws IOException {
        mSchools = System.getProperty("cloud.schools", System.getProperty("cloud.school", "Stand-in School")).split(",");
        for (String account : System.getProperty("cloud.accounts", "teacher:teacher").split(",")) {
            int colon = account.indexOf(':');
            if (colon > 0) mPasswords.put(account.substring(0, colon).trim(), account.substring(colon + 1));
        }
        mServer = HttpStandIn.listen(ip, port);
        mServer.createContext("/auth/enterprise/login", this::login);
        mServer.createContext("/organization/profile/password/change", this::changePassword);
        mServer.createContext("/organization/profile", this::profile);
        mServer.createContext("/lesson/list/teaching", this::lessonList);
        mServer.createContext("/lesson/over", this::lessonOver);
        mServer.createContext("/profile/wechatVisitorToken", this::weChatToken);
        mServer.createContext("/public/login/captcha", this::captcha);
        mServer.createContext("/public/qrcodeToken", this::qrCodeToken);
        mServer.start();
    }

    public static ClassroomCloud start() throws IOException {
        return new ClassroomCloud(System.getProperty("cloud.ip", "127.0.0.1"), Integer.getInteger("cloud.port", 9070));
    }

    /** The base URL to give the app (preference OLCRIpAddr with DebugHDKTAddressType "3"). */
    public String baseUrl() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Starts a lesson for an account, as the box does when the app syncs the account with a new lesson; the
     * lesson id, or null when the account is refused.
     */
    public String startLesson(String loginName, String password, String lessonName) {
        if (password == null || !password.equals(mPasswords.get(loginName))) return null;
        JsonObject lesson = new JsonObject();
        lesson.addProperty("lessonId", UUID.randomUUID().toString());
        lesson.addProperty("lessonName", lessonName);
        lesson.addProperty("lessonStatus", LESSON_STARTED);
        lesson.addProperty("lessonType", 1);
        // the teacher's user is the account signed in to its school: its id is the school's
        int school = mAccountSchools.getOrDefault(loginName, 0);
        lesson.addProperty("userId", "school-" + school);
        lesson.addProperty("userName", loginName);
        lesson.addProperty("schoolId", "school-" + school);
        lesson.addProperty("schoolName", mSchools[school]);
        synchronized (mLessons) {
            mLessons.add(lesson);
        }
        return lesson.get("lessonId").getAsString();
    }

    /** The code that the last captcha's picture shows, as a person reads it. */
    public String lastCaptcha() {
        return mLastCaptcha;
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject req = HttpStandIn.jsonBody(ex);
        String name = HttpStandIn.str(req, "loginName");
        String password = name == null ? null : mPasswords.get(name);
        String captchaToken = HttpStandIn.str(req, "captchaToken");
        String captcha = captchaToken == null ? null : mCaptchas.remove(captchaToken);
        if (mCaptcha && captchaToken == null) {
            reply(ex, CAPTCHA_NEEDED, "captcha needed", null);
        } else if (mCaptcha && captcha == null) {
            reply(ex, CAPTCHA_INVALID, "captcha invalid", null);
        } else if (mCaptcha && !captcha.equalsIgnoreCase(String.valueOf(HttpStandIn.str(req, "captchaValue")))) {
            reply(ex, CAPTCHA_WRONG, "captcha wrong", null);
        } else if (password == null) {
            reply(ex, ACCOUNT_UNKNOWN, "account unknown", null);
        } else if (!password.equals(HttpStandIn.str(req, "credential"))) {
            reply(ex, CREDENTIALS_INCORRECT, "credentials incorrect", null);
        } else {
            JsonObject data = new JsonObject();
            String token = newToken(name);
            data.addProperty("token", token);
            data.addProperty("certNeedReset", false);
            data.addProperty("type", 1);
            // one school: signed in to it; several: to the one chosen (childId), else the schools to choose from
            String child = HttpStandIn.str(req, "childId");
            int school = mSchools.length == 1 ? 0 : child != null && child.matches("school-\\d+") ? Integer.parseInt(child.substring(7)) : -1;
            if (school < 0 || school >= mSchools.length) {
                JsonArray children = new JsonArray();
                for (int i = 0; i < mSchools.length; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", "school-" + i);
                    c.addProperty("loginName", name);
                    c.addProperty("name", name);
                    c.addProperty("org", mSchools[i]);
                    c.addProperty("username", mSchools[i]);
                    children.add(c);
                }
                data.add("children", children);
                reply(ex, CHOOSE_SCHOOL, "choose a school", data);
                return;
            }
            mTokenSchools.put(token, school);
            mAccountSchools.put(name, school);
            reply(ex, 0, "", data);
        }
    }

    private void profile(HttpExchange ex) throws IOException {
        String name = signedIn(ex);
        if (name == null) return;
        // the user signed in is the account at its school: the school's id, which the app signs in with next
        int school = mTokenSchools.getOrDefault(ex.getRequestHeaders().getFirst("authorization"), 0);
        JsonObject user = new JsonObject();
        user.addProperty("id", "school-" + school);
        user.addProperty("loginName", name);
        user.addProperty("username", mSchools[school]);
        user.addProperty("name", name);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", name);
        teacher.addProperty("name", name);
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("teacher", teacher);
        reply(ex, 0, "", data);
    }

    private void changePassword(HttpExchange ex) throws IOException {
        JsonObject req = HttpStandIn.jsonBody(ex);
        String name = signedIn(ex);
        if (name == null) return;
        if (!mPasswords.get(name).equals(HttpStandIn.str(req, "password")) || HttpStandIn.str(req, "newPassword") == null) {
            reply(ex, CREDENTIALS_INCORRECT, "credentials incorrect", null);
            return;
        }
        mPasswords.put(name, HttpStandIn.str(req, "newPassword"));
        reply(ex, 0, "", null);
    }

    private void lessonList(HttpExchange ex) throws IOException {
        String name = signedIn(ex);
        if (name == null) return;
        String userId = HttpStandIn.query(ex).get("userId");
        JsonArray data = new JsonArray();
        synchronized (mLessons) {
            for (JsonObject lesson : mLessons) {
                if (lesson.get("userId").getAsString().equals(userId) && lesson.get("userName").getAsString().equals(name)
                        && lesson.get("lessonStatus").getAsInt() == LESSON_STARTED) {
                    data.add(lesson);
                }
            }
        }
        reply(ex, 0, "", data);
    }

    private void lessonOver(HttpExchange ex) throws IOException {
        JsonObject req = HttpStandIn.jsonBody(ex);
        String name = signedIn(ex);
        if (name == null) return;
        String lessonId = HttpStandIn.str(req, "lessonId");
        synchronized (mLessons) {
            for (JsonObject lesson : mLessons) {
                if (lesson.get("lessonId").getAsString().equals(lessonId) && lesson.get("userName").getAsString().equals(name)) {
                    lesson.addProperty("lessonStatus", LESSON_OVER);
                    reply(ex, 0, "", null);
                    return;
                }
            }
        }
        reply(ex, NOT_EXIST, "no such lesson", null);
    }

    private void weChatToken(HttpExchange ex) throws IOException {
        HttpStandIn.jsonBody(ex);
        String name = signedIn(ex);
        if (name == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("loginToken", newToken(name));
        reply(ex, 0, "", data);
    }

    private void qrCodeToken(HttpExchange ex) throws IOException {
        HttpStandIn.jsonBody(ex);
        JsonObject data = new JsonObject();
        data.addProperty("qrcodeToken", UUID.randomUUID().toString());
        reply(ex, 0, "", data);
    }

    private void captcha(HttpExchange ex) throws IOException {
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String token = UUID.randomUUID().toString();
        mCaptchas.put(token, code);
        mLastCaptcha = code;
        JsonObject data = new JsonObject();
        data.addProperty("captchaToken", token);
        data.addProperty("imageType", "png");
        data.addProperty("imageContent", Base64.getEncoder().encodeToString(png.toByteArray()));
        reply(ex, 0, "", data);
    }

    private String newToken(String name) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, name);
        return token;
    }

    /** The login name of the request's token; otherwise refuses the request and gives null. */
    private String signedIn(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("authorization");
        String name = token == null ? null : mTokens.get(token);
        if (name == null) reply(ex, UNAUTHENTICATED, "not signed in", null);
        return name;
    }

    private static void reply(HttpExchange ex, int code, String message, com.google.gson.JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errorCode", code);
        o.addProperty("errMsg", message);
        o.addProperty("reason", message);
        if (data != null) o.add("data", data);
        HttpStandIn.sendJson(ex, 200, o);
    }
}
