/*
 * Assigns a fixed integer identifier to each software product or platform build, grouped loosely
 * by product family. Every value is distinct, so an id maps back to exactly one name.
 */
package mw.android.constant;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants inlined
 * into the code that uses them.
 */
public interface SoftwareIdConst 
{
    int LICENSE_BOX_MLB1801 = 1001;
    int CLASSROOM_CLOUD_CC001 = 1000;
    int CLASSROOM_CLOUD_CC200 = 1002;
    int CLASSROOM_CLOUD_MERCURY = 1003;
    int CLASSROOM_CLOUD_CC001_KIPIN = 1004;

    /**
     * The numbers are not kept in numeric order, so a new entry must be checked against the whole
     * list to stay unique.
     */
    int ANDROID_CLASSROOM = 2001;


    int SMARTCAST_ESC1801 = 1301;
    int SMARTCAST_CONTROLLER = 1302;

    int INTERACTIVE_FEEDBACK_WINDOWS = 1501;

    int CLASSHUB_KEPLER = 1220;
    int SCREENCAST_SC001 = 1201;
    int SCREENCAST_CONTROLLER = 1202;
    int SCREENCAST_CONTROLLER_LENOVO = 1203;

    int SCREENCASTPRO_MSC1701 = 1204;
    int SCREENCASTPRO_ANDROID = 1205;
    int SCREENCASTPRO_WINDOWS = 1206;
    int SCREENCASTPRO_CONFUCIUS = 1207;

    int AILAB_DARWIN = 1210;
    int AILAB_STUDENT_DARWIN = 1215;
    int AILAB_TEACHER_DARWIN = 1214;
    int CASTSERVER_HERTZ = 1219;

    int CASTSERVER_DARWIN = 1212;
    int CLASSHUB_DARWIN = 1208;
    int CLASSHUB_BELL = 1209;
    int CLASSHUB_HERTZ = 1218;
    int CLASSHUB_ANDROID = 1217;
    int CLASSHUB_WINDOWS = 1216;

    int CASTSERVER_ARCHIMEDES = 1211;
    int CASTSERVER_BELL = 1213;

    int LECTERN_CONTROLLER_ANDROID = 1223;

    int CLASSLINK_WINDOWS = 1221;
    int CLASSLINK_ANDROID_CLASSROOM = 1228;

    int LECTERN_CONTROLLER_ANDROID_GEEFIVE = 1623;

    int CLASSLINK_ANDROID = 1222;
    int CLASSLINK_ANDROID_EDU = 1227;

    int DIRECTOR_ASSISTANT_ANDROID = 1230;

    int CLASSROOM_CLOUD_ANDROID = 9001;
    int CLASSROOM_CLOUD_IOS = 9002;
    int CLASSROOM_CLOUD_WINDOWS = 9003;

    int UBUNTU_MAM_CLIENT = 1401;

    int LIBMYTHCRYPTO_UTIL = 9004;

    int LIBMYTHCRYPTO = 9005;

}
