/*
 * Holds application-wide static state and small helpers shared across the controller app. The
 * state covers capability flags and counts, screen metrics, group-sharing and HDMI2 status, and
 * numeric surface IDs split into fixed blocks per source type. The range predicates such as
 * IsAirplay or IsScreenGroup test whether an ID lies in the half-open span from a base constant to
 * that base plus its MAX_COUNT, so changing a base or a count reshapes every check built on it.
 * The window helpers size dialogs and popups from s_Metric, which must be assigned before they
 * run, and dim the host window; dismissWindow resets the alpha that the popup overload lowers. The
 * remaining methods are independent utilities for unit conversion, Base64 image and gzip string
 * encoding, per-user photo files under the app files directory, and permission and locale checks.
 */
package belrenor.common;

import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.CustomApplication;
import belrenor.model.rtmp.RtmpDefines;
import belrenor.ux.delegate.impl.GroupDelegate;
import belrenor.ux.fragment.ControllerFragment;

/**
 * Every member is static, so the fields act as process-wide globals seen by all callers, and only
 * the fields marked volatile carry any cross-thread visibility guarantee.
 */
public final class Common {
    /**
     * Private and reached only through the getter and setter below; it stays null until the setter
     * is called.
     */
    private static String			HDKTBelrenorFrontServerIpAddress;// = HDKT模式下服务器的IP用于判断与其是不是同一个ip，组网
    private static String			HDKTEduServerIpAddress;// = HDKT模式下服务器的IP用于判断与其是不是同一个ip,不同网
    public static String			DeviceName	= null;
    public static String            PackageName = null;
    /**
     * Public and not final, so other code may reassign it at run time; isGeeControl reads it.
     */
    public static String			OEM_GEECONTROL	= "geecontrol";
    /**
     * Matched case-insensitively against Build.BRAND by isLenovoOs.
     */
    public static final String		PHONE_LENOVO = "lenovo";
    /**
     * Must be assigned before any Window or PopupWindow showWindow overload or getPopDialogWidth
     * runs, since they read widthPixels and heightPixels from it directly.
     */
    public static DisplayMetrics s_Metric;
    public static DisplayMetrics s_Metric_Virtual;
    public static float             ScreenWidthPixels = 0;
    public static float             ScreenHeightPixels= 0;
    /**
     * Volatile, so a write made on one thread is seen by readers on other threads without locking.
     */
    public static volatile boolean  s_bLocalCasting = false;
    public static Bitmap 			s_PracticeScreenBmp = null;
    public static float             s_VideoScale = 0.5625f;
    /**
     * Declaration order gives ordinals 0, 1 and 2, as the trailing comments note; inserting or
     * reordering constants shifts those values.
     */
    public enum FUNCTION
    {
        FUNCTION_SHOW,		// 				0, 展台
        FUNCTION_ANNOTATION,// 			1, 注释
        FUNCTION_PRACTICE,	// 			2, 练习
    }


    /**
     * Generic varargs callback; the number, order and types of params are agreed between caller
     * and receiver, and the compiler checks none of them.
     */
    public static interface Callback {
        public void callback(Object... params);
    }

    /**
     * Lets a component be handed a Callback that it can invoke later.
     */
    public static interface OnSetupCallback {
        public void setCallback(Callback callback);
    }

    /**底据设置数据全局变量*/
    public static boolean s_isTable = false;
    public static SettingPreferences s_SettingPreferences;
    public static boolean s_bSupportRecordHighEnd = false;  //是否支持高质量录制
    public static boolean s_bSupportClassRecording = false; //是否支持微课制
    public static int s_bSupportRecordingPlatform = 0; //是否支持云录播平台
    public static boolean s_bSupportIPCCamera	= false;	// 是否支持网络摄像头
    public static boolean s_bSupportCampusBroadCastSend	= false;	// 是否支持校园广播中控端
    public static boolean s_bSupportCampusBroadCastReceive	= false;	// 是否支持校园广播客户端
    public static boolean s_bSupportOnlineInspector	= false;	// 是否支持在线督导
    public static boolean s_bSupportRTMPLive = false;
    /**
     * getCurrentMaxWindows returns this value while the controller's sub screen is set up, and the
     * total below otherwise.
     */
    public static int s_bSupportSupportMaxExtWindows = 0; // 最大副窗口数
    public static int s_bSupportSupportMaxWindows = 0; // 总窗口数
    public static int s_bSupportSupportWriteBoards = 0; // 最大黑板数
    public static int s_bSupportRemoteManagement = 0;	  // 是否支持远程管理
    public static int s_bSupportQRSharing = 0;	  // 是否支持二维码共享
    public static int s_bSupportLocalManagement = 0;   // 是否支持本地管理

    /**
     * Volatile, so once one thread sets it every other thread sees the new value; the plain
     * capability fields gain visibility only from writes made before this flag is set.
     */
    public static volatile boolean s_bSupportSyncComplete = false; //是否已经同步完各种标志位
    public static boolean s_bSupportAppUpAndDownScreenControl = false; //是否支持应用上下屏控制

    public static boolean s_bSupportAnnotation = false; //是否支持标注

    public static boolean s_bSupportNetworkWirelessRouteAndDaulAp = false; //是否支持有线路由器和双网卡


    /**硬件支持的功能*/
    public static int s_bSupportFeature1;
    /**
     * Bit mask tested by isSupportFeature6, in the same way that s_bSupportFeature1 is tested by
     * isSupportFeature1.
     */
    public static int s_bSupportFeature6;
    public static int s_bSupportInteract			= 0;//互动模式
    public static int s_bSupportMaxWritingBoards	= 0;//硬件支持的最大黑板数
    public static int s_bSupportMaxWechaters        = 0;
    public static int s_bSupportMaxClickers			= 0;
    public static int s_bSupportMaxInteractClients	= 0;
    public static boolean s_bSupportCustomLayout	= false;
    public static int s_bSupportOfficeViewer		= 0;
    public static int s_bSupportFileCast			= 0;
    public static boolean s_bSupportRelay			= false;
    public static boolean s_bSupportHDRecord		= false; //高清录制
    public static int s_bSupportAdvancedGroup		= 0;
    public static boolean s_bSupportOtherApps		= false;//支持投屏其他应用软件
    public static boolean s_bSupportUDisk			= false;//支持U盘模式
    public static boolean s_bSupportShowDefaultRecordStorage = false;







    /**功能支持的最大数量*/
    public static final int AIRPLAY_MAX_COUNT   = 16;
    /**
     * Each count sets how many consecutive IDs a range predicate accepts from its base; for
     * example, 16 here makes IsScreenCastng accept 420 through 435.
     */
    public static final int CASTNG_MAX_COUNT    = 16;
    public static final int MIRACAST_MAX_COUNT  = 16;
    public static final int CUSTOM_MAX_COUNT    = 16;
    /**
     * With a count of 2, IsProCap accepts only 100 and 101, even though SURFACE_ID_PROCAP
     * constants run up to 115.
     */
    public static final int PROCAP_MAX_COUNT    = 2;
    /**
     * With a count of 1, IsV4L2Cap accepts only 116.
     */
    public static final int V4L2CAP_MAX_COUNT    = 1;
    public static final int GROUP_MAX_COUNT     = 16;
    public static final int IPCAMERA_MAX_COUNT  = 16;
    public static final int FILE_MAX_COUNT      = 16;
    public static final int USBCLICK_MAX_COUNT  = 16;
    public static final int APP_MAX_COUNT		= 16;
    /**
     * IsWebRTC therefore accepts only 1000 and 1001.
     */
    public static final int WEBRTC_MAX_COUNT    = 2;

    public static final int HDKT_STUDENT_REMOTE_MAX_COUNT         = 255;
    public static final int HDKT_STUDENT_LOCAL_MAX_COUNT         = 255;
    /**
     * Totals 510, so IsHDKTStudent covers 2000 through 2509.
     */
    public static final int HDKT_STUDENT_MAX_COUNT = HDKT_STUDENT_REMOTE_MAX_COUNT + HDKT_STUDENT_LOCAL_MAX_COUNT;
    /**
     * The IDs fall into blocks by source type: 1 to 16 AirPlay, 17 to 32 Miracast, 33 to 48
     * custom, 100 to 131 capture, 200s IP cameras, 300s RTMP, 400s groups, 500s files, 600 to 779
     * ZXYB and 800s USB clickers. Further bases sit at 1000, 2000, 10000 and 20000. The PC
     * surface, 0, lies outside every range predicate.
     */
    public static final int SURFACE_ID_PC           = 0;
    public static final int SURFACE_ID_AIRPLAY0     = 1;
    public static final int SURFACE_ID_AIRPLAY1     = 2;
    public static final int SURFACE_ID_AIRPLAY2     = 3;
    public static final int SURFACE_ID_AIRPLAY3     = 4;
    public static final int SURFACE_ID_AIRPLAY4     = 5;
    public static final int SURFACE_ID_AIRPLAY5     = 6;
    public static final int SURFACE_ID_AIRPLAY6     = 7;
    public static final int SURFACE_ID_AIRPLAY7     = 8;
    public static final int SURFACE_ID_AIRPLAY8     = 9;
    public static final int SURFACE_ID_AIRPLAY9     = 10;
    public static final int SURFACE_ID_AIRPLAY10    = 11;
    public static final int SURFACE_ID_AIRPLAY11    = 12;
    public static final int SURFACE_ID_AIRPLAY12    = 13;
    public static final int SURFACE_ID_AIRPLAY13    = 14;
    public static final int SURFACE_ID_AIRPLAY14    = 15;
    public static final int SURFACE_ID_AIRPLAY15    = 16;
    public static final int SURFACE_ID_MIRACAST0    = 17;
    public static final int SURFACE_ID_MIRACAST1    = 18;
    public static final int SURFACE_ID_MIRACAST2    = 19;
    public static final int SURFACE_ID_MIRACAST3    = 20;
    public static final int SURFACE_ID_MIRACAST4    = 21;
    public static final int SURFACE_ID_MIRACAST5    = 22;
    public static final int SURFACE_ID_MIRACAST6    = 23;
    public static final int SURFACE_ID_MIRACAST7    = 24;
    public static final int SURFACE_ID_MIRACAST8    = 25;
    public static final int SURFACE_ID_MIRACAST9    = 26;
    public static final int SURFACE_ID_MIRACAST10    = 27;
    public static final int SURFACE_ID_MIRACAST11   = 28;
    public static final int SURFACE_ID_MIRACAST12   = 29;
    public static final int SURFACE_ID_MIRACAST13   = 30;
    public static final int SURFACE_ID_MIRACAST14   = 31;
    public static final int SURFACE_ID_MIRACAST15   = 32;
    public static final int SURFACE_ID_CUSTOM0      = 33;
    public static final int SURFACE_ID_CUSTOM1      = 34;
    public static final int SURFACE_ID_CUSTOM2      = 35;
    public static final int SURFACE_ID_CUSTOM3      = 36;
    public static final int SURFACE_ID_CUSTOM4      = 37;
    public static final int SURFACE_ID_CUSTOM5      = 38;
    public static final int SURFACE_ID_CUSTOM6      = 39;
    public static final int SURFACE_ID_CUSTOM7      = 40;
    public static final int SURFACE_ID_CUSTOM8      = 41;
    public static final int SURFACE_ID_CUSTOM9      = 42;
    public static final int SURFACE_ID_CUSTOM10     = 43;
    public static final int SURFACE_ID_CUSTOM11     = 44;
    public static final int SURFACE_ID_CUSTOM12     = 45;
    public static final int SURFACE_ID_CUSTOM13     = 46;
    public static final int SURFACE_ID_CUSTOM14     = 47;
    public static final int SURFACE_ID_CUSTOM15     = 48;
    public static final int SURFACE_ID_PROCAP0      = 100;
    public static final int SURFACE_ID_PROCAP1      = 101;
    public static final int SURFACE_ID_PROCAP2      = 102;
    public static final int SURFACE_ID_PROCAP3      = 103;
    public static final int SURFACE_ID_PROCAP4      = 104;
    public static final int SURFACE_ID_PROCAP5      = 105;
    public static final int SURFACE_ID_PROCAP6      = 106;
    public static final int SURFACE_ID_PROCAP7      = 107;
    public static final int SURFACE_ID_PROCAP8      = 108;
    public static final int SURFACE_ID_PROCAP9      = 109;
    public static final int SURFACE_ID_PROCAP10     = 110;
    public static final int SURFACE_ID_PROCAP11     = 111;
    public static final int SURFACE_ID_PROCAP12     = 112;
    public static final int SURFACE_ID_PROCAP13     = 113;
    public static final int SURFACE_ID_PROCAP14     = 114;
    public static final int SURFACE_ID_PROCAP15     = 115;
    public static final int SURFACE_ID_V4L2CAP0      = 116;
    public static final int SURFACE_ID_V4L2CAP1      = 117;
    public static final int SURFACE_ID_V4L2CAP2      = 118;
    public static final int SURFACE_ID_V4L2CAP3      = 119;
    public static final int SURFACE_ID_V4L2CAP4      = 120;
    public static final int SURFACE_ID_V4L2CAP5      = 121;
    public static final int SURFACE_ID_V4L2CAP6      = 122;
    public static final int SURFACE_ID_V4L2CAP7      = 123;
    public static final int SURFACE_ID_V4L2CAP8      = 124;
    public static final int SURFACE_ID_V4L2CAP9      = 125;
    public static final int SURFACE_ID_V4L2CAP10     = 126;
    public static final int SURFACE_ID_V4L2CAP11     = 127;
    public static final int SURFACE_ID_V4L2CAP12     = 128;
    public static final int SURFACE_ID_V4L2CAP13     = 129;
    public static final int SURFACE_ID_V4L2CAP14     = 130;
    public static final int SURFACE_ID_V4L2CAP15     = 131;
    public static final int SURFACE_ID_GROUP0       = 400;
    public static final int SURFACE_ID_GROUP1       = 401;
    public static final int SURFACE_ID_GROUP2       = 402;
    public static final int SURFACE_ID_GROUP3       = 403;
    public static final int SURFACE_ID_GROUP4       = 404;
    public static final int SURFACE_ID_GROUP5       = 405;
    public static final int SURFACE_ID_GROUP6       = 406;
    public static final int SURFACE_ID_GROUP7       = 407;
    public static final int SURFACE_ID_GROUP8       = 408;
    public static final int SURFACE_ID_GROUP9       = 409;
    public static final int SURFACE_ID_GROUP10      = 410;
    public static final int SURFACE_ID_GROUP11      = 411;
    public static final int SURFACE_ID_GROUP12      = 412;
    public static final int SURFACE_ID_GROUP13      = 413;
    public static final int SURFACE_ID_GROUP14      = 414;
    public static final int SURFACE_ID_GROUP15      = 415;
    public static final int SURFACE_ID_CASTNG0      = 420;//AirPlayerHD特性--投屏小组
    public static final int SURFACE_ID_RTMP0        = 300;
    public static final int SURFACE_ID_RTMP1        = 301;
    public static final int SURFACE_ID_RTMP2        = 302;
    public static final int SURFACE_ID_RTMP3        = 303;
    public static final int SURFACE_ID_RTMP4        = 304;
    public static final int SURFACE_ID_RTMP5        = 305;
    public static final int SURFACE_ID_RTMP6        = 306;
    public static final int SURFACE_ID_RTMP7        = 307;
    public static final int SURFACE_ID_RTMP8        = 308;
    public static final int SURFACE_ID_RTMP9        = 309;
    public static final int SURFACE_ID_RTMP10       = 310;
    public static final int SURFACE_ID_RTMP11       = 311;
    public static final int SURFACE_ID_RTMP12       = 312;
    public static final int SURFACE_ID_RTMP13       = 313;
    public static final int SURFACE_ID_RTMP14       = 314;
    public static final int SURFACE_ID_RTMP15       = 315;
    public static final int SURFACE_ID_FILE0        = 500;
    public static final int SURFACE_ID_FILE1        = 501;
    public static final int SURFACE_ID_FILE2        = 502;
    public static final int SURFACE_ID_FILE3        = 503;
    public static final int SURFACE_ID_FILE4        = 504;
    public static final int SURFACE_ID_FILE5        = 505;
    public static final int SURFACE_ID_FILE6        = 506;
    public static final int SURFACE_ID_FILE7        = 507;
    public static final int SURFACE_ID_FILE8        = 508;
    public static final int SURFACE_ID_FILE9        = 509;
    public static final int SURFACE_ID_FILE10       = 510;
    public static final int SURFACE_ID_FILE11       = 511;
    public static final int SURFACE_ID_FILE12       = 512;
    public static final int SURFACE_ID_FILE13       = 513;
    public static final int SURFACE_ID_FILE14       = 514;
    public static final int SURFACE_ID_FILE15       = 515;
    public static final int SURFACE_ID_USBCLICK0    = 800;
    public static final int SURFACE_ID_USBCLICK1    = 801;
    public static final int SURFACE_ID_USBCLICK2    = 802;
    public static final int SURFACE_ID_USBCLICK3    = 803;
    public static final int SURFACE_ID_USBCLICK4    = 804;
    public static final int SURFACE_ID_USBCLICK5    = 805;
    public static final int SURFACE_ID_USBCLICK6    = 806;
    public static final int SURFACE_ID_USBCLICK7    = 807;
    public static final int SURFACE_ID_USBCLICK8    = 808;
    public static final int SURFACE_ID_USBCLICK9    = 809;
    public static final int SURFACE_ID_USBCLICK10   = 810;
    public static final int SURFACE_ID_USBCLICK11   = 811;
    public static final int SURFACE_ID_USBCLICK12   = 812;
    public static final int SURFACE_ID_USBCLICK13   = 813;
    public static final int SURFACE_ID_USBCLICK14   = 814;
    public static final int SURFACE_ID_USBCLICK15   = 815;
    /**
     * A single base, from which IsScreenApp accepts 580 through 595.
     */
    public static final int SURFACE_ID_APP          = 580;
    public static final int SURFACE_ID_WEBRTC0      = 1000;
    /**
     * IsZXYBTeacher accepts 600 through 699, using ZXYB_MAX_TEACHER_NUMBER as the width.
     */
    public static final int SURFACE_ID_ZXYB_TEACHER0 	= 600;
    /**
     * IsZXYBStudent accepts 700 through 779, using ZXYB_MAX_CLASS_STUDENT_NUMBER as the width.
     */
    public static final int SURFACE_ID_ZXYB_STUDENT0 	= 700;
    public static final int SURFACE_ID_ZXYB_CLASS0 	= 696;
    public static final int SURFACE_ID_IPCAMERA0    = 200;
    public static final int SURFACE_ID_IPCAMERA1    = 201;
    public static final int SURFACE_ID_IPCAMERA2    = 202;
    public static final int SURFACE_ID_IPCAMERA3    = 203;
    public static final int SURFACE_ID_IPCAMERA4    = 204;
    public static final int SURFACE_ID_IPCAMERA5    = 205;
    public static final int SURFACE_ID_IPCAMERA6    = 206;
    public static final int SURFACE_ID_IPCAMERA7    = 207;
    public static final int SURFACE_ID_IPCAMERA8    = 208;
    public static final int SURFACE_ID_IPCAMERA9    = 209;
    public static final int SURFACE_ID_IPCAMERA10   = 210;
    public static final int SURFACE_ID_IPCAMERA11   = 211;
    public static final int SURFACE_ID_IPCAMERA12   = 212;
    public static final int SURFACE_ID_IPCAMERA13   = 213;
    public static final int SURFACE_ID_IPCAMERA14   = 214;
    public static final int SURFACE_ID_IPCAMERA15   = 215;
    public static final int SURFACE_ID_HDKT_STUDENT0 = 2000;

    /**
     * IsDirectCamera matches only this exact value, with no range.
     */
    public static final int SURFACE_ID_DIRECT_CAMERA0 = 20000;

    public static final int SURFACE_ID_SCREEN0 = 10000;


    /**
     * Read by the group-role predicates: isGroupHost treats 1 as host and isGroupGuest treats 2 as
     * guest.
     */
    public static int s_nGroupStatus;


    public static boolean IsScreenCastng(int id)
    {
        // Half-open range: 420 is inside and 436 is not.
        return id >= Common.SURFACE_ID_CASTNG0 && id < Common.SURFACE_ID_CASTNG0 + Common.CASTNG_MAX_COUNT;
    }

    public static boolean IsV4L2Cap(int id)
    {
        return id >= Common.SURFACE_ID_V4L2CAP0 && id < Common.SURFACE_ID_V4L2CAP0 + Common.V4L2CAP_MAX_COUNT;
    }

    public static boolean IsScreenGroup(int id)
    {
        return id >= Common.SURFACE_ID_GROUP0 && id < Common.SURFACE_ID_GROUP0 + Common.GROUP_MAX_COUNT;
    }

    public static boolean IsScreenFile(int id)
    {
        return id >= Common.SURFACE_ID_FILE0 && id < Common.SURFACE_ID_FILE0 + Common.FILE_MAX_COUNT;
    }

    public static boolean IsUsbClick(int id)
    {
        return id >= Common.SURFACE_ID_USBCLICK0 && id < Common.SURFACE_ID_USBCLICK0 + Common.USBCLICK_MAX_COUNT;
    }


    public static boolean IsScreenApp(int id)
    {
        return id >= Common.SURFACE_ID_APP && id < Common.SURFACE_ID_APP  + Common.APP_MAX_COUNT;
    }

    public static boolean IsWebRTC(int id)
    {
        return id >= Common.SURFACE_ID_WEBRTC0 && id < Common.SURFACE_ID_WEBRTC0 + WEBRTC_MAX_COUNT;
    }

    public static boolean IsScreenNormal(int id)
    {
        // Union of three adjoining blocks, so it accepts 1 through 48 and rejects 0, the PC
        // surface.
        return IsAirplay(id) || IsMiracast(id) || IsCustom(id);
    }


    public static boolean IsIPCamera(int id)
    {
        return id >= Common.SURFACE_ID_IPCAMERA0 && id < Common.SURFACE_ID_IPCAMERA0 + Common.IPCAMERA_MAX_COUNT;
    }

    public static boolean IsZXYBTeacher(int id)
    {
        return id >= Common.SURFACE_ID_ZXYB_TEACHER0 && id < Common.SURFACE_ID_ZXYB_TEACHER0 + Common.ZXYB_MAX_TEACHER_NUMBER;
    }

    public static boolean IsZXYBStudent(int id)
    {
        return id >= Common.SURFACE_ID_ZXYB_STUDENT0 && id < Common.SURFACE_ID_ZXYB_STUDENT0 + Common.ZXYB_MAX_CLASS_STUDENT_NUMBER;
    }

    public static boolean IsHDKTStudent(int id)
    {
        return id >= Common.SURFACE_ID_HDKT_STUDENT0 && id < Common.SURFACE_ID_HDKT_STUDENT0 + Common.HDKT_STUDENT_MAX_COUNT;
    }

    public static boolean IsDirectCamera(int id)
    {
        return id == Common.SURFACE_ID_DIRECT_CAMERA0;
    }

    public static boolean isSupportFeature1(int Feature1Value)
    {
        boolean ret = false;
        // True when any bit of the argument is set in the mask, not all of them. With a mask of
        // 0b0101, an argument of 0b0110 gives true and 0b0010 gives false. An argument of 0 always
        // gives false.
        if ((Common.s_bSupportFeature1 & Feature1Value) != 0)
        {
            ret = true;
        }
        return ret;
    }

    public static boolean isSupportFeature6(int Feature6Value)
    {
        boolean ret = false;
        // The same any-bit test, applied to the sixth mask.
        if ((Common.s_bSupportFeature6 & Feature6Value) != 0)
        {
            ret = true;
        }
        return ret;
    }

    public static int getCurrentMaxWindows(){
        if(ControllerFragment.isSetupSubScreen){
            return s_bSupportSupportMaxExtWindows;
        }else {
            return s_bSupportSupportMaxWindows;
        }
    }

    //接收保存私人空间信息中的头像
    public static void savePersonalBitmapFromWebStream(Context context,String userid,String strImg){
        if(strImg ==null|| strImg.isEmpty()){
           return;
        }
        // Keeps what follows the first comma, so a data-URL header is stripped:
        // "data:image/png;base64,AAAA" becomes "AAAA". A bare Base64 string passes through
        // unchanged.
        if (strImg.contains(",")){
            strImg = strImg.substring(strImg.indexOf(",") + 1);
        }
        Bitmap bitmap = decodeBase64(strImg);
        // decodeBase64 yields null when the bytes are not a decodable image, and nothing is
        // written then.
        if (bitmap == null) {
            return;
        }
        savePersonalBitmap(bitmap,context,userid);
    }

    public static void savePersonalBitmap(Bitmap bitmap,Context context,String userid){
        if (userid == null)
            return;
        // This is the same path that getPersonalPhotoPath checks. The parent directory is created
        // first because FileOutputStream does not create missing directories.
        String filepath = context.getFilesDir().toString()+ "/personal/"+userid+"/eduPhoto.png";
        LogUtils.v("ccc 存头像:"+filepath);
        File file = new File(filepath);
        mkdirParentIfnotExist(file);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compressed as JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG,80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取本地私人空间图片
    public static Bitmap getPersonalBitmap(Context context,String userid){
        if (userid == null)
            return null;
        // A null userid returns null before this point. Otherwise the path, which is null when no
        // photo is stored, goes to FileHelper.getPicThumbnail.
        String filepath = getPersonalPhotoPath(context,userid);
        return   FileHelper.getPicThumbnail(filepath,-1,-1);
    }

    //获取本地私人空间图片
    public static String getPersonalPhotoPath(Context context,String userid){
        String filepath = context.getFilesDir().toString()+ "/personal/"+userid+"/eduPhoto.png";
        LogUtils.v("ccc path:"+filepath);
        File file = new File(filepath);
        // Returns the path only when the file exists and null otherwise, so callers can read null
        // as "no stored photo". This method does not check userid itself, so a null one becomes
        // the text "null" in the path.
        if (file.exists())
            return filepath;
        return null;
    }

    //获取本地私人空间图片Base64
    public static String getPersonalPhotoUseBase64(Context context,String userid){
        if (userid == null)
            return null;
        Bitmap bitmap =    FileHelper.getPicThumbnail(getPersonalPhotoPath(context,userid),-1,-1);
        if (bitmap==null)
            return null;
        else
            return "data:image/png;base64,"+encodeTobase64(bitmap);
    }

    public static void mkdirParentIfnotExist(File file){
        // Creates every missing ancestor directory with mkdirs. The boolean result is not checked,
        // so a failure only shows when the file is later opened.
        String parentPath = file.getParent();
        File fileParent = new File(parentPath);
        if(!fileParent.exists()){
            fileParent.mkdirs();
        }
    }

    //当前是否显示扩展窗口背景
    public static boolean isShowClearExtScreen(){
        // True only while HDMI2 is enabled and in mode 1; isCanEditExtendScreen applies the
        // identical test.
        return  s_isHDMI2Enable&&s_HDMI2Mode==1;
    }

    public static boolean isCanUseExtendScreen() {
        // Also accepts mode 2, so the extended screen can be usable without being editable.
        return  s_isHDMI2Enable&&(s_HDMI2Mode==1||s_HDMI2Mode==2);
    }
    //当前是否可以编辑扩展窗口
    public static boolean isCanEditExtendScreen(){
        return  s_isHDMI2Enable&&s_HDMI2Mode==1;
    }

    public static  boolean isObserverRole(){
        Log.v("xupu","Common  isObserverRole  GroupStatus:"+Common.s_nGroupStatus +"  Role:"+Common.s_nShareScreenRole);

        // An observer is a guest (group status 2) whose share-screen role is 1.
        return (Common.s_nGroupStatus==2&&Common.s_nShareScreenRole==1?true:false);
    }

    public static boolean isGroupHostSharing() {
        Log.v("xupu","Common  isObserverRole  GroupStatus:"+Common.s_nGroupStatus +"  Sharing:"+Common.s_nSharing);
        // A host (group status 1) that is currently sharing (s_nSharing equal to 1).
        return (Common.s_nGroupStatus == 1 && Common.s_nSharing == 1)?true:false;
    }

    public  static boolean isGroupHost(){
        return (Common.s_nGroupStatus==1);
    }

    public  static boolean isGroupGuest(){
        return (Common.s_nGroupStatus==2);
    }

    public  static boolean isGroupSharing(){
        Log.v("xupu","Common  isObserverRole  GroupStatus:"+Common.s_nGroupStatus +"  Role:"+Common.s_nShareScreenRole +"  Sharing:"+Common.s_nSharing);
        // True for either a sharing host or an observing guest; both called predicates log their
        // inputs as well.
        return (isGroupHostSharing()||isObserverRole());
    }

    public static String getHDKTBelrenorFrontServerIpAddress() {
        return HDKTBelrenorFrontServerIpAddress;
    }

    public static void setHDKTBelrenorFrontServerIpAddress(String hDKTBelrenorFrontServerIpAddress) {
        HDKTBelrenorFrontServerIpAddress = hDKTBelrenorFrontServerIpAddress;
    }

    public static String getHDKTEduServerIpAddress() {
        return HDKTEduServerIpAddress;
    }

    public static void setHDKTEduServerIpAddress(String hDKTEduServerIpAddress) {
        HDKTEduServerIpAddress = hDKTEduServerIpAddress;
    }

    /**
     * Kinds of event delivered through CommonEvent.onEvent; the type of the accompanying param is
     * agreed between sender and listener for each kind.
     */
    public enum CommonEventType {
        OLCRStatusChanged,
        OLCRRemainingTime,
        OLCRModeChanged,
        OLCRNetworkTypeChanged
    }

    public static interface CommonEvent {
        public void onEvent(CommonEventType type, Object param);
    }

    public static String getSystemProperties(String property) {
        String value = "";
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Any failure, such as a missing class or method or denied access, is
            // logged, and the empty initial value is returned.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // The receiver is null because get is a static method.
            value = (String)method.invoke(null, property);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void simulateClickHomeButton(Context context) {
        Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity. ACTION_MAIN with CATEGORY_HOME resolves to the launcher, which sends this
        // app to the background.
        HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomeIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(HomeIntent);
    }

    /**
     * Cache for getVisiableStatusBarHeight; -1 means the value has not been looked up yet.
     */
    private static int status_bar_height = -1;

    public static void showWindow(Window win, View view, boolean adjust_panning) {
        if (view != null) {
            win.setContentView(view);
        }
        WindowManager.LayoutParams wl = win.getAttributes();
        int logicWidth;
        // Uses the longer screen side in either orientation; the width becomes two fifths of it,
        // so 1920x1080 gives 768 in both portrait and landscape.
        if (Common.s_Metric.widthPixels > Common.s_Metric.heightPixels){
            logicWidth = Common.s_Metric.widthPixels;
        }
        else {
            logicWidth = Common.s_Metric.heightPixels;
        }

        Log.v("ccc","s_isTable:"+Common.s_isTable+", Common.s_Metric="+Common.s_Metric+" logicWidth:"+logicWidth);
        if(Common.s_isTable){
            wl.width = logicWidth * 2 / 5;
        }else{
            wl.width = logicWidth * 2 / 5;
        }

        // Height follows the window's content.
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // When requested, the soft keyboard is shown whenever the window takes focus. Because
        // softInputMode is assigned rather than combined, any adjust setting it held is replaced.
        if (adjust_panning) {
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        }
        // Assigns rather than ORs, so any flags the window had are replaced by FLAG_DIM_BEHIND
        // alone; content behind is dimmed to half.
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        win.setAttributes(wl);
    }

    public static void showWindow(Window window, boolean adjust_panning) {
        Common.showWindow(window, null, adjust_panning);
    }

    /**
     * Keeps the current content view and defaults adjust_panning to true.
     */
    public static void showWindow(Window win) {
        Common.showWindow(win, null,true);
    }


    public static void showWindow(Window window, final View view) {
        Common.showWindow(window, view ,true);

    }

    public static void showWindow(PopupWindow mPopWin, final View parentView, Window win){
        // A width of 0 makes the full overload derive the popup width from the screen.
        Common.showWindow(mPopWin, 0, parentView, win ,false);

    }

    public static void showWindow(final PopupWindow _mPopupWindow, final int width, final View parentView, final Window win) {
        Common.showWindow(_mPopupWindow, width, parentView, win ,false);
    }

    public static void showWindow(final PopupWindow mPopupWindow, final int width, final View parentView, final Window window, final boolean adjustPanning) {

        WindowManager.LayoutParams wl = window.getAttributes();


        // With width 0, the popup takes 2/5 of s_Metric.widthPixels on tablets and 5/11 otherwise;
        // at 1080 pixels that is 432 or 490.
        if (width == 0) {
            if(Common.s_isTable){
                mPopupWindow.setWidth(Common.s_Metric.widthPixels * 2/5);
            }
            else {
                mPopupWindow.setWidth(Common.s_Metric.widthPixels * 5/11);
            }
        } else {
            mPopupWindow.setWidth(width);
        }

        // Shown centred over parentView's window, before the host window's attributes change.
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        if (adjustPanning) {
            wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        }

        // ORs the dim flag in, so existing flags are kept, and makes the whole host window half
        // transparent through alpha; dismissWindow sets alpha back to 1.
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.alpha = 0.5f;// 0.0-1.0
        window.setAttributes(wl);
    }

    public static void dismissWindow(Window win) {
        WindowManager.LayoutParams wl = win.getAttributes();
        // Resets alpha to 1 and dimAmount to 1.0, and leaves the dim flag set.
        wl.dimAmount = 1.0f;
        wl.alpha = 1.0f;
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        win.setAttributes(wl);
    }
    /**
     * px转dip
     *
     * */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 101
        // px at density 2.0 gives 50.5 + 0.5, which truncates to 51. Negative inputs truncate
        // toward zero instead.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dip转px
     *
     * */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by density with the same rounding: 10 dp at 1.5 gives 15 + 0.5, which
        // truncates to 15.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转sp
     *
     * */
    public static int px2sp(Context context, float pxValue) {
        // Like px2dip, but divides by scaledDensity, which also includes the user's font-size
        // setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     *
     * */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String encodeTobase64(Bitmap image)
    {
        // JPEG at the maximum quality of 100.
        return encodeTobase64(image,100);
    }

    public static String encodeTobase64(Bitmap image,int quality)
    {
        ByteArrayOutputStream    baos = new  ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Base64.DEFAULT inserts line breaks into long output; decodeBase64 also uses DEFAULT, so
        // it accepts those breaks when decoding.
        String base64Data = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
        return base64Data;
    }

    public static String encodeToPNGbase64(Bitmap image,int quality)
    {
        // PNG is lossless, so Bitmap.compress ignores quality. The logs record timestamps before
        // and after encoding, plus the encoded length.
        Log.e("LOOK  PNG","System.currentTimeMillis():"+System.currentTimeMillis());

        ByteArrayOutputStream    baos = new  ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, quality, baos);
        String base64Data = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
        Log.e("LOOK  PNG","System.currentTimeMillis():"+System.currentTimeMillis());
        Log.e("LOOK  PNG",base64Data.getBytes().length+"");
        return base64Data;
    }

    public static String encodeToPNGbase64(Bitmap image)
    {
        return encodeToPNGbase64(image,100);
    }

    public static Bitmap decodeBase64(String base64Data) {
        if(base64Data == null)
            return null;
        // Base64.decode throws IllegalArgumentException on malformed text, and nothing here
        // catches it. Bytes that decode but are not an image give a null bitmap.
        byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static String compress(String str) throws IOException {
        // The output is a 4-byte little-endian header holding str.length() in chars (not bytes),
        // followed by the gzip stream, all Base64-encoded with flags 0 (DEFAULT). For "abc" the
        // header is 03 00 00 00.
        byte[] outbyte = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();

        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // UTF-8 decoding in decompress.
        gzip.write(str.getBytes());
        // Closing the gzip stream writes its trailer; the bytes are read only after this, so they
        // form a complete gzip stream.
        gzip.close();
        out.close();
        byte[] outbyte2 = new byte[out.toByteArray().length + 4];
        System.arraycopy(outbyte, 0, outbyte2, 0, 4);
        System.arraycopy(out.toByteArray(), 0, outbyte2, 4, out.toByteArray().length);
        String encodeString = Base64.encodeToString(outbyte2, 0);
        return encodeString;
    }
    public static String decompress(String str) throws IOException {
        byte[] decodeBase64 = Base64.decode(str, 0);
        // The 4-byte header is skipped, never read. Input that decodes to 4 bytes or fewer returns
        // an empty string. Data that is not gzip makes GZIPInputStream throw an IOException.
        if( decodeBase64.length > 4 ){
            ByteArrayInputStream is = new ByteArrayInputStream(decodeBase64, 4, decodeBase64.length - 4);
            GZIPInputStream gzipIs = new GZIPInputStream(is);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b = 0;
            // Copies one byte at a time until read returns -1, then decodes the whole buffer as
            // UTF-8.
            while ((b = gzipIs.read()) != -1) {
                out.write(b);
            }
            gzipIs.close();
            out.close();
            return new String(out.toByteArray(), "UTF-8");
        } else{
            return "";
        }
    }

    /**
     * 保存方法
     */
    public static void saveImage(Bitmap bm, String chaner) {

        // Writes test<chaner>.png into a TmpTest folder at the root of external storage, creating
        // the folder if needed. PNG ignores the quality of 85, and write failures are only
        // printed.
        String dirname = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/TmpTest";

        File dn = new File(dirname);
        if(!dn.exists())
            dn.mkdirs();

        File f = new File(dn,"test"+chaner+".png");

        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final int getVisiableStatusBarHeight(Context context) {
        // The height is looked up once and then cached, so later calls return it even when passed
        // a different context.
        if (status_bar_height != -1) {
            return status_bar_height;
        }
        Resources localResources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, and 0 is then cached as
        // the height.
        int i = localResources.getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0) {
            status_bar_height = localResources.getDimensionPixelSize(i);
        } else {
            status_bar_height = 0;
        }
        return status_bar_height;
    }

    public static int getTouchDistance(float left1, float right1, float left2, float right2) {
        // Euclidean distance between (left1, right1) and (left2, right2), truncated to an int:
        // (0,0) to (3,4) gives 5. Taking abs before squaring does not change the result.
        double interval = Math.sqrt(Math.pow(Math.abs(left1 - left2), 2)
                + Math.pow(Math.abs(right1 - right2), 2));
        return (int) interval;
    }

    /**
     * Gives the angle in degrees, 0 to 359, of point (point1x, point1y) around the centre
     * (rect_up, rect_left), treating rect_up as x and rect_left as y. Screen y grows downward, so
     * the angle runs counterclockwise as seen on screen, starting from the right.
     */
    public static int getRotationBetweenLines(float rect_up, float rect_left,
                                              float point1x, float point1y) {
        float d1 = Math.abs(rect_up - point1x);
        float d2 = Math.abs(rect_left - point1y);
        float d3 = (float) Math.sqrt(d1 * d1 + d2 * d2);
        // asin of the vertical share gives 0 to 90 degrees, and the branches below place that
        // angle in its quadrant. With centre (0,0), point (1,-1) gives 45 and point (-1,1) gives
        // 180 + 45 = 225.
        float sin_value = d2 / d3;
        int degree2 = Math.round((float) (Math.asin(sin_value) / Math.PI * 180));
        if (point1y < rect_left && point1x > rect_up) {
            return degree2;
        } else if (point1y < rect_left && point1x < rect_up) {
            return 180 - degree2;
        } else if (point1y > rect_left && point1x < rect_up) {
            return 180 + degree2;
        } else if (point1y > rect_left && point1x > rect_up) {
            return 360 - degree2;
        } else if (point1y == rect_left && point1x < rect_up) {// 水平方向
            return 180;
        } else if (point1y == rect_left && point1x > rect_up) {// 水平方向
            return 0;
        } else if (point1y < rect_left && point1x == rect_up) {// 垂直方向
            return 90;
        } else if (point1y > rect_left && point1x == rect_up) {// 垂直方向
            return 270;
        }
        // Reached when the point equals the centre: d3 is 0, so the division gives NaN, and
        // Math.round turns NaN into 0.
        return degree2;
    }

    public static int getPopDialogWidth() {
        // Screens up to 1024 px wide get 3/5 of the width and wider ones 1/3: 1024 gives 614, and
        // 1920 gives 640.
        if (Common.s_Metric.widthPixels <= 1024) {
            return Common.s_Metric.widthPixels * 3 / 5;
        } else {
            return Common.s_Metric.widthPixels / 3;
        }
    }

    // Correct cksum of PIN
    public static int wps_pin_checksum(int pin) {
        // Computes the WPS PIN check digit for a 7-digit PIN. Starting from the rightmost digit,
        // digits are weighted alternately 3 and 1 and summed. The result is what brings that sum
        // up to a multiple of 10. For 1234567 the sum is 21+6+15+4+9+2+3 = 60, so the digit is 0.
        int accum = 0;
        int digit;

        while (pin != 0) {
            accum += 3 * (pin % 10);
            pin /= 10;
            digit = pin % 10;
            pin /= 10;
            accum += digit;
        }
        // The outer % 10 maps a sum already divisible by 10 to 0 rather than 10.
        return (10 - accum % 10) % 10;
    }

    /**
     * Logo字符串长度不超过30
     *
     * @param mSSID
     * @return
     */
    public static String checkAndModifyServerName(String mSSID) {
        // Removes one char from the end until the UTF-8 encoding fits in 30 bytes: 12 Chinese
        // characters (36 bytes) become 10 (30 bytes). Strings already within the limit come back
        // unchanged.
        final int MAX_SSID_LEN = 30;
        // 设备名称需要小于30字节
        try {
            while (mSSID.getBytes("UTF-8").length > MAX_SSID_LEN) {
                mSSID = mSSID.substring(0, mSSID.length() - 1);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mSSID;
    }

    public static void printFragmentBackStack(FragmentManager fm){
        int size = fm.getBackStackEntryCount();
        // Logs the back-stack size, then each entry's name starting at index 0, the bottom of the
        // stack.
        LogUtils.v("ccc FragmentBackStack:\t"+"size:"+size);
        for (int i = 0; i < size; i++) {
            LogUtils.v("ccc "+i+":"+fm.getBackStackEntryAt(i).getName());
        }
    }

    public static String intToIp(int i) {

        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }

    public static List<String> buildDataFromArray(Context context,int id){
        List<String> values = new ArrayList<>();
        // Copies a string-array resource into a new, modifiable ArrayList, keeping resource order.
        String[] strs = context.getResources().getStringArray(id);
        for (String str: strs) {
            values.add(str) ;
        }
        return values;
    }

    public static boolean isTouchPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        // Compares against the view's position on screen, so x and y must be screen coordinates,
        // not view-local ones. The edges count as inside, and the measured size is used.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    public static boolean isNumber(String str){
        if(str == null || str.isEmpty()){
            return false;
        }
        // Accepts an optional leading minus, then digits, then an optional fraction with at least
        // one digit after the point: "-3.5" matches, but "+3", "3." and ".5" do not. The pattern
        // is compiled on every call.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }

    public static boolean isInteger(String str){
        if(str == null || str.isEmpty()){
            return false;
        }
        // Accepts an optional leading + or -, then one or more digits: "+12" and "-7" match, and
        // "1.0" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    public static String defaultString(String str) {
        return str == null ? "" : str;
    }
    public static Object defaultIfNull(Object object, Object defaultValue) {
        // Returns defaultValue, which may itself be null, only when object is null; callers must
        // cast the Object result.
        return object != null ? object : defaultValue;
    }

    public static boolean isPad(Context context) {

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // 屏幕宽（像素，如：3200px）

        int screenWidth = display.getWidth();

        // 屏幕高（像素，如：1280px）

        int screenHeight = display.getHeight();

        Log.d("Screen width(px)", screenWidth + "," + screenHeight);

        // 屏幕密度（0.75 / 1.0 / 1.5）

        float screenDensity = context.getResources().getDisplayMetrics().density;

        Log.d("Screen density", screenDensity + "");

        // 屏幕宽（dp，如：1280dp）

        float screenWidthDip = screenWidth / screenDensity;

        // 屏幕高(dp，如：720dp)

        float screenHightDip = screenHeight / screenDensity;

        Log.d("Screen width(dp)", screenWidthDip + "," + screenHightDip);

        // Counts as a pad when the smaller screen side is at least 450 dp. 800x1280 px at density
        // 1.0 gives 800 dp, so it is a pad; 1080x1920 at 3.0 gives 360 dp, so it is not.
        return Math.min(screenWidthDip, screenHightDip) >= 450;

    }

    public static void closeQuietly(Closeable closeable){
        // Closes any non-null Closeable and discards an IOException, so cleanup code can call it
        // without checks.
        if(closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    public static boolean checkCanSendGroupFile(GroupDelegate groupDelegate, boolean isToast) {
        if(groupDelegate == null) {
            return false;
        }
        // The empty-group check runs before the all-offline check, so an empty group always shows
        // the no-members message. isToast only controls whether a toast appears, never the result;
        // a null delegate returns false with no toast.
        if(groupDelegate.isNoGroupMember()) {
            if(isToast) {
                groupDelegate.getRefService().showCenterToast(R.string.no_members_cannot_send_file_to_group);
            }
            return false;
        }else if(groupDelegate.isGroupMemberAllOffline()) {
            if(isToast) {
                groupDelegate.getRefService().showCenterToast(R.string.members_offline_cannot_send_file_to_group);
            }
            return false;
        }else {
            return true;
        }

    }
    public static boolean isZh() {
        Locale locale = CustomApplication.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Uses the application's current configuration locale. getLanguage holds no region, so
        // every Chinese variant reports "zh" and passes the test.
        return language.endsWith("zh");
    }

    public static boolean isNotZh() {
        return !isZh();
    }

    public static boolean isLenovoOs(){
        String sOEM_BRAND = Build.BRAND;
        return Common.PHONE_LENOVO.equalsIgnoreCase(sOEM_BRAND);
    }
    //总开关
    public static boolean canCanShowToast(Context context){
        // || binds tighter than ?:, so the result is true on API 28 or lower, or on any non-Lenovo
        // brand. Only a Lenovo device on API 29 or later consults checkToastPermission.
        return Build.VERSION.SDK_INT <= 28||!isLenovoOs()?true:checkToastPermission(context);

    }


    //判断系统是否取得弹出权限
    public static boolean checkToastPermission(Context context){
        if (Build.VERSION.SDK_INT >= 26) {
            AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (aom == null) {
                return false;
            }
            int mode;
            try {
                // Asks AppOpsManager for the mode of the named operation for this app's uid and
                // package; any mode other than MODE_ALLOWED, or an exception, gives false.
                mode = aom.checkOpNoThrow("android:toast_window",
                        android.os.Process.myUid(), context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            } catch (Exception e) {
                //ignore
            }
            return false;
        } else {
            try {
                // Below API 26, calls Settings.canDrawOverlays by reflection. Before API 23 that
                // method does not exist, so the lookup throws and false is returned.
                Class cls = Class.forName("android.provider.Settings");
                Method canR = cls.getMethod("canDrawOverlays", Context.class);
                return (boolean) canR.invoke(null, context);
            } catch (Exception e) {
                //ignore
            }
            return false;
        }
    }

    public static boolean isGeeControl() {
        // Compares a fixed literal with OEM_GEECONTROL, which starts as "geecontrol", so this
        // returns false until that field is reassigned to "castcontrol".
        return "castcontrol".equals(Common.OEM_GEECONTROL);
    }

    public static boolean IsAirplay(int id){
        // Accepts 1 through 16 inclusive.
        return id >= Common.SURFACE_ID_AIRPLAY0 && id < Common.SURFACE_ID_AIRPLAY0 + Common.AIRPLAY_MAX_COUNT;
    }

    public static boolean IsMiracast(int id){
        // Accepts 17 through 32 inclusive.
        return id >= Common.SURFACE_ID_MIRACAST0 && id < Common.SURFACE_ID_MIRACAST0 + Common.MIRACAST_MAX_COUNT;

    }

    public static boolean IsCustom(int id){
        // Accepts 33 through 48 inclusive.
        return id >= Common.SURFACE_ID_CUSTOM0 && id < Common.SURFACE_ID_CUSTOM0 + Common.CUSTOM_MAX_COUNT;
    }

    public static boolean IsProCap(int id){
        return id >= Common.SURFACE_ID_PROCAP0 && id < Common.SURFACE_ID_PROCAP0 + Common.PROCAP_MAX_COUNT;

    }

    public static boolean s_bUpdateStatus = false;

    public static final int ZXYB_MAX_CLASS_TEMPLET_NUMBER         = 20;
    public static final int ZXYB_MAX_COUNT = 100;
    public static final int ZXYB_MAX_TEACHER_NUMBER         = 100;
    public static final int ZXYB_MAX_CLASS_STUDENT_NUMBER   = 80;
    /**
     * Integer division: 80 / 5 = 16.
     */
    public static final int ZXYB_MAX_STUDENT_SURFACE_NUMBER   = ZXYB_MAX_CLASS_STUDENT_NUMBER / 5;
    public static final int ZXYB_MAX_STUDENT_NAME_LENGTH    = 30;
    public static final int ZXYB_MAX_STUDENT_UUID_LENGTH    = 30;
    public static final float ZXYB_HEART_BEAT_WAIT_MINUTES  = 2;

    //rtmp
    public static RtmpDefines.RtmpInfo s_PullingFlowServer = null;
    public static RtmpDefines.RtmpInfo s_PushingFlowServer = null;
    public static int s_bRTMPPullFlowStatus = 2;
    public static int s_bRTMPPushFlowStatus = 2;

    /**
     * Starts at mode 1, the only mode isShowClearExtScreen and isCanEditExtendScreen accept. Both
     * also require s_isHDMI2Enable, which starts false.
     */
    public static int s_HDMI2Mode = 1; //HDMI2模式
    public static boolean s_isHDMI2Enable = false; //HDMI2是否启用

    //学生端状态
    public static int s_nSharing;
    public static int s_nUIBCStatus;

    //是否是屏幕共享模式
    public static int s_isExtendDisplayMode = 0;//0镜像模式，1扩展模式

    /**
     * Read by isObserverRole, where a value of 1 together with guest status marks an observer.
     */
    public static int s_nShareScreenRole;

}
