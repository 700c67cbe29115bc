/*
 * Lists the classroom boxes found on the network for a pad screen, keeps that list sorted and
 * pruned, and drives connecting to a chosen box for control, screen casting, a new lesson or
 * record-live. Discovery results enter through slotFindTeacher and are merged into
 * mListClassroomData, which the grid adapter and UpdateClassInfoTask share. freshViewPager
 * re-sorts the list with BoxComparator, refreshes the grid and may start an automatic connect or
 * cast to the last box used. Clicks, QR scans and the per-item menu lead to connect, doConnect or
 * handleCast2Box, which set mSelectClassRoomInfo and pass it to the presenter. Result slots wired
 * in onServiceConnected then clear or record that selection, show PIN or notice dialogs and update
 * the recent list, while mWaittingConnectResponse blocks new attempts during a pending request.
 */
package belrenor.ux.form.pad;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.common.Common;
import belrenor.common.Configs;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.HttpRequest;
import belrenor.liba.CustomApplication;
import belrenor.libj.SignalSlot;
import belrenor.model.login.LoginDefines;
import belrenor.model.setting.SettingDefines;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.DataListAdapter;
import belrenor.ux.form.CustomBarcodeScanActivity;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.hdkt.FrmHDKTLogin;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTInterface;
import belrenor.ux.form.home.hdkt.StringUtils;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.pad.DialogPinPassword;
import belrenor.ux.presenter.LoginSdkPresenter;

public class FrmClassViewForPad extends AbsBoxFrame<LoginSdkPresenter> {
    /**
     * Query key read from a scanned QR URL; its value is matched against each listed box's HWID to
     * find the box to connect to.
     */
    private static final String QRCODE_HWID_KEY = "hwid";
    /**
     * Cap on the recent-connection list: loadRecentConnectionList copies at most this many
     * entries, and addRecentConnectBox drops the last entry when the list is full.
     */
    private static final int MAX_RECENT_CONNECTION_SIZE = 3;

    private View.OnClickListener mStatisticsListener;

    /**
     * The same list instance is handed to the grid adapter and to UpdateClassInfoTask, so every
     * add, remove or sort here is what the grid shows and what the expiry scan walks. Grid
     * positions index straight into it, so it must stay in adapter order.
     */
    private ArrayList<ClassRoomInfo> mListClassroomData;
    protected Dialog mDialog;
    private CustomDialog mInputPinDialog;
    private RoomDeviceClassifyGridAdapter mAdapter;
    private int mPasswdType;
    private String mStrPwd;
    private DialogPinPassword mDialogPinPassword;
    /**
     * Box of the attempt in progress. Connect paths set it before connectServer, and the reject
     * and success slots clear it. Automatic attempts are skipped while it is non-null, and
     * connectServer does nothing while it is null.
     */
    public static volatile ClassRoomInfo mSelectClassRoomInfo;

    private BoxComparator mBoxComparator;//设备item比较器
    private UpdateClassInfoTask mUpdateClassInfoTask;
    private Timer mUpdateClassInfoTimer;

    /**
     * Holds the selection cleared by a reject so that a PIN confirm or the account-mismatch dialog
     * can act on the same box again.
     */
    private ClassRoomInfo mOldSelectClassRoomInfo;
    private GridView mGridView;

    /**
     * Set by slotRestoreLogged. While true, cancelling a PIN entry or a wrong PIN pops back to
     * "LoginFragment" and emits the service's logout signal, then the flag resets.
     */
    private boolean mbLoginAgain = false;
    /**
     * Also set by slotRestoreLogged; a later controller login success consumes it and shows the
     * reconnected toast. Both disconnect slots clear it.
     */
    private boolean mbLoginRestore = false;


    /**
     * Updated by slotWifiStatusChanged. connect runs the teacher-lesson check only while it is
     * true, and slotControllerNetDisconnect shows its toast only while it is false.
     */
    private boolean mIsWifiOK;

    /**
     * True from a successful login until a disconnect slot runs. While true,
     * handleClickConnect2Box and handleRecordLive2Box return at once, and automatic casts are
     * skipped.
     */
    private boolean mbLogged;
    private NetworkService mRefService;

    /**
     * Marks that a PIN or class code was just submitted, so the next reject with a Result of 3 or
     * 12 is handled as a wrong entry instead of a first prompt.
     */
    private boolean mbEnterInput = false;
    private DialogConfirmNotice mDialogConfirmNotice;

    private Runnable mShowProgressDialogRunnable;

    /**
     * Static so the static nested UpdateClassInfoTask can reach it. It holds the mac of the first
     * box added to an empty list, and it is cleared when that box expires or the list is cleared.
     */
    private static String mCurrentDevicesMac;
    /**
     * Set only on the new-lesson paths, and cleared by the other connect paths and on success.
     * connectServer compares it with the selected box's mac to decide whether to request a new
     * lesson.
     */
    private String mStartNewLessonDevicesMac = null;

    /**
     * Both flags are passed to the presenter on each connectServer call. startNewLesson is
     * recomputed on every call.
     */
    public static boolean startNewLesson;
    public static volatile boolean isRecordLive;

    private Handler mHandler = new Handler();


    private Fragment mFragment;//用于扫码

    /**
     * Emitted when a controller reject with Result 1 arrives, after the "already connected
     * elsewhere" notice is shown.
     */
    public SignalSlot.Signal sigTeacherHasLogged = new SignalSlot.Signal();
    /**
     * Set by both reject slots. The disconnect that follows a reject consumes it and returns
     * early, so the list is kept instead of cleared.
     */
    private boolean mIsRejectComing = false;

    /*0：初始，1：已发起连接未响应，2：已响应*/
    private volatile int mWaittingConnectResponse = 0;//是否正在等待连接响应
    /**
     * While it stays 1, each freshViewPager call runs checkAutoControlOrCast. An automatic connect
     * or cast that passes its early checks sets it to 2, which stops further automatic attempts
     * from refreshes.
     */
    private volatile int mStopCheckAutoControlAndCast = 1;//是否校验自动控制和自动投屏
    /**
     * Uptime of the last connectServer call; slotControllerNetDisconnect compares against it so a
     * loss within 300 ms of a request shows no toast.
     */
    private long mlConnectTime = 0;//连接时间
    private ImageView mIvScanQRCode;


    public FrmClassViewForPad(Activity act) {
        super(act);
    }

    @Override
    public void setupViewGroup() {
        // Builds the view tree. The adapter created at the end must exist before setupUiHandlers
        // hands it the data list.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_class_view2, null);

        mIvScanQRCode = (ImageView) mView.findViewById(R.id.ivScanQRCode);
        mGridView = (GridView) mView.findViewById(R.id.gridView_apps);

        // 检测新版本
        if (Configs.s_ConfigBean.CHECK_NEW_VERSION_WHEN_START) {
            // The version request uses the host activity's center frame as its view argument; the
            // success branch of the callback does nothing here.
            HttpRequest.getInstance().requestNewVersion(mActivity, mActivity.findViewById(R.id.frameCenterContent),
                    new AppUpdateVersionServer.CloudInterface() {
                        @Override
                        public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus response, Object result) {
                            if (response == AppUpdateVersionServer.CloudResponseStatus.Succ) {

                            }
                        }
                    });
        }
        mAdapter = new RoomDeviceClassifyGridAdapter(mActivity);
        mGridView.setAdapter(mAdapter);
    }

    private void setIsRecordLive(boolean isRecordLiveNew) {
        // The log shows the old and new value so changes to the static flag can be traced across
        // connect types.
        LogUtils.v("isRecordLive发生变化:" + isRecordLive + " ---> " + isRecordLiveNew);
        isRecordLive = isRecordLiveNew;
    }

    @Override
    public void setupUiHandlers() {

        // One list instance serves as the adapter's data and as the expiry task's items, so every
        // later mutation reaches both.
        mListClassroomData = new ArrayList<>();//设备item数据源，用于更新adapter所用的列表

        mBoxComparator = new BoxComparator();

        mAdapter.setData(mListClassroomData);

        // The task and timer are only created here; scheduling waits until onServiceConnected,
        // after the signals the task emits have a receiver.
        mUpdateClassInfoTask = new UpdateClassInfoTask(mListClassroomData);
        mUpdateClassInfoTimer = new Timer();
    }

    @Override
    public void setupUiEvents() {

        // Runs before any discovery result is handled, so slotFindTeacher can give boxes found in
        // the recent list group 0 and their recent position.
        loadRecentConnectionList();

        // 扫码输入
        mIvScanQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrScan();
            }
        });
        mAdapter.setMoreListener(new RoomDeviceClassifyGridAdapter.OnMoreListener() {
            @Override
            public void onMore(ClassRoomInfo info, ImageView anchor) {
                showDeviceMoreDialog(info, anchor);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mListClassroomData directly, which works because
                // the adapter shows that same list in the sorted order.
                ClassRoomInfo item = mListClassroomData.get(position);
                handleClickConnect2Box(item, true);
            }
        });
    }

    /**
     * 点击连接盒子，作为入口
     *
     * @param info
     */
    private void handleClickConnect2Box(ClassRoomInfo info, boolean isUserClick) {

        // Entry point for connecting to a box, from a click, a scan or an automatic attempt.
        // Nothing happens when info is null or a box is already logged, and nothing happens while
        // a request still waits for a response (state 1). Automatic calls also stop if another box
        // is selected, and otherwise turn off further automatic checks. The box status then picks
        // the path: the in-class status 2 uses the teacher checks below, status 1 or 3 refuses,
        // and any other status connects normally. For example, a box with status 0 goes straight
        // to a Normal connect with no new-lesson mac.
        LogUtils.v("ccc handleClickConnect2Box: begin " + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + " mbLogged:" + mbLogged);
        if (info != null && !mbLogged) {
            if (mWaittingConnectResponse == 1) {
                LogUtils.v("ccc handleClickConnect2Box:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",还没有收到请求响应 return");
                return;
            }
            if (!isUserClick) {
                if (mSelectClassRoomInfo != null) {
                    LogUtils.v("ccc handleClickConnect2Box:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",mIsRejectComing:" + mIsRejectComing + ",mbLogged:" + mbLogged + ",正在连接,return");
                    return;
                }
                mStopCheckAutoControlAndCast = 2;
            }
            // Clears the stored teacher user id and the controller's callbacks before each
            // attempt, so a callback left by an earlier attempt cannot fire for this box.
            FrmHDKTUIController.getInstance().saveTeacherUserId(null);//每次点击进入房间
            FrmHDKTUIController.getInstance().resetCallback();//重置回调
            //判断用户点击的时哪个
            if (info.status == 2) {
                //盒子正在上课
                LogUtils.v("ccc 盒子正在上课");
                // The host activity must be MainActivity for this cast; the login fragment it
                // returns tells whether the remote is logged in as a teacher.
                if (!((MainActivity) mActivity).getFrmMainWork().getLoginFragment().isLoginHDKT()) {
                    LogUtils.v("ccc 遥控器没有登录,直接连接盒子");
                    mStartNewLessonDevicesMac = null;//连接盒子时,不用传参
                    connect(info, ConnectType.Normal);
                    return;
                }
                //已经登录了
                LogUtils.v("ccc 遥控器已经登录");
                //判断教师账户是否一致
                if (info.class_teacher_type == 1) {
                    // isSimilar is true only when a cached login exists and its userId equals the
                    // box's teacher id; any other case shows the account-mismatch dialog.
                    boolean isSimilar = false;
                    SettingPreferences.LoginSuccessInfo localTeacherInfo = Common.s_SettingPreferences.GetLoginBeanCache();
                    if (localTeacherInfo != null && StringUtils.equals(localTeacherInfo.userId, info.class_teacher_id)) {
                        isSimilar = true;
                    }
                    LogUtils.v("ccc 盒子通过账号正在上课，则判断是否一致 本地:" + (localTeacherInfo == null ? null : localTeacherInfo.userId) + " 盒子:" + info.class_teacher_id);
                    if (!isSimilar) {
                        //弹出Dialog，选择是否进入
                        LogUtils.v("ccc 本地检测到账户不一致，直接弹出Dialog提示");
                        // The selection is set before the dialog appears; confirming the dialog
                        // starts a new lesson on this box.
                        mSelectClassRoomInfo = info;
                        dealAccountDifferent(mSelectClassRoomInfo);
                        return;
                    } else {
                        LogUtils.v("ccc 账户一致，直接连接, 同步盒子账号信息到遥控器");
                        //一致,同步登录到盒子
                        mStartNewLessonDevicesMac = null;//连接盒子时,不用传参
                        connect(info, ConnectType.Normal);
                        return;
                    }
                } else if (info.class_teacher_type == 2 || info.class_teacher_type == 3) {
                    //访客身份和微信身份
                    //输入PIN码,最后SYNC
                    LogUtils.v("ccc 盒子通过访客身份或者微信登录上课，输PIN码，最后SYNC");
                    // For teacher types 2 and 3 the connect is deferred until the controller's
                    // auto-login invokes doSomething, and it then uses the StartNewLesson type
                    // without a new-lesson mac.
                    FrmHDKTUIController.getInstance().AutoLoginServer(new FrmHomeHDKTInterface.HDKTCallbackForVisitor() {
                        @Override
                        public void doSomething() {
                            LogUtils.v("ccc 发起盒子端交互");
                            mStartNewLessonDevicesMac = null;//连接盒子时,不用传参
                            connect(info, ConnectType.StartNewLesson);
                        }
                    });
                    return;

                }
            } else if (info.status != 3 && info.status != 1) {
                //空闲
                LogUtils.v("ccc 空闲通过与盒子交互来确认登录");
                mStartNewLessonDevicesMac = null;//连接盒子时,不用传参
                connect(info, ConnectType.Normal);
                return;
            } else {
                LogUtils.v("ccc 正在使用 不允许连接盒子");
                //相连接失败处理
                if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
                    mDialogPinPassword.dismiss();
                }
                if (isUserClick) {
                    showAlreadyOthersConnectDialog(false);
                }
            }
        } else {
            LogUtils.v("ccc handleClickConnect2Box:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",mIsRejectComing:" + mIsRejectComing + ",mbLogged:" + mbLogged + ",已连接,return");
        }
    }

    /**
     * 点击投屏
     *
     * @param info       要连接到的房间信息
     * @param isUserClick 是否用户手动点击
     */
    private void handleClickCast2Box(ClassRoomInfo info, boolean isUserClick) {
        // Starts a screen-cast connection. It has the same null and pending-response guards as the
        // connect path. Automatic calls also need support_private equal to 1, no current selection
        // and no active login. The version checks reject a box with version_min_limit above 5 or
        // version below 2, each with a toast. For example, version_min_limit 5 and version 2 pass,
        // while version_min_limit 6 fails. On success the box becomes the selection and the
        // capture request starts.
        LogUtils.v("ccc 遥控器在发现页面点击投屏: begin " + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo);
        if (info != null) {
            if (mWaittingConnectResponse == 1) {
                LogUtils.v("ccc 遥控器在发现页面点击投屏:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",还没有收到请求响应 return");
                return;
            }
            if (!isUserClick) {
                if (info.support_private != 1) {
                    return;
                }
                if (mSelectClassRoomInfo != null) {
                    LogUtils.v("ccc 遥控器在发现页面点击投屏:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",mIsRejectComing:" + mIsRejectComing + ",mbLogged:" + mbLogged + ",正在连接 return");
                    return;
                }
                if (mbLogged) {
                    LogUtils.v("ccc 遥控器在发现页面点击投屏:" + info + ",isUserClick:" + isUserClick + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",mIsRejectComing:" + mIsRejectComing + ",mbLogged:" + mbLogged + ",已连接, return");
                    return;
                }
                mStopCheckAutoControlAndCast = 2;
            }
            if (info != null) {
                if (info.version_min_limit > 5) {
                    Log.v("ccc", "遥控器版本过低:" + info.version_min_limit + " 最低版本要求:5");
                    mRefService.showToast(R.string.dismatch_controller_min_version);
                    return;
                } else if (info.version < 2) {
                    Log.v("ccc", "盒子版本过低:" + info.version + " 最低版本要求:2");
                    mRefService.showToast(R.string.dismatch_server_min_version);
                    return;
                }
            }
            // handleCast2Box reads no argument, so the box must be stored as the selection here
            // before the permission request is made.
            mSelectClassRoomInfo = info;
            mStartNewLessonDevicesMac = null;
            handleCast2Box();
        }
    }

    public void handleCast2Box() {
        // Casting never requests a new lesson, so the new-lesson mac is cleared before the sender
        // module is set up.
        mStartNewLessonDevicesMac = null;
        if (mPresenter != null) {
            mPresenter.setupSenderModule();//加载模块
        }
        // If the platform returns no projection manager, nothing is requested and the method ends
        // without feedback.
        MediaProjectionManager projectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            Intent captureIntent = null;
            // From API 34 the capture intent is built with a config that lets the user choose what
            // to share; older releases use the no-argument form. The result returns to the
            // activity's result callback with request code 2.
            if (Build.VERSION.SDK_INT >= 34) {
                captureIntent = projectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForUserChoice());
            } else {
                captureIntent = projectionManager.createScreenCaptureIntent();
            }
            mActivity.startActivityForResult(captureIntent, 2);
        }
    }

    /**
     * deliver record live service
     *
     * @param info classroom info
     */
    public void handleRecordLive2Box(ClassRoomInfo info) {
        /*录播*/
        if (info != null && !mbLogged) {
            // Record-live follows the same guards as the connect path. A box whose record_status
            // is 2 is refused with the record-live wording of the notice, and any other value
            // connects with the RecordLive type, which sets isRecordLive in doConnect.
            if (mWaittingConnectResponse == 1) {
                LogUtils.v("info:" + info + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",还没有收到请求响应 return");
                return;
            }
            //判断用户点击的时哪个
            if (info.record_status == 2) {
                LogUtils.v("ccc 录播已有人连接 不允许连接盒子");
                //相连接失败处理
                if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
                    mDialogPinPassword.dismiss();
                }
                showAlreadyOthersConnectDialog(true);
            } else {
                LogUtils.v("ccc 空闲通过与盒子交互来确认登录");
                mStartNewLessonDevicesMac = null;//连接盒子时,不用传参
                connect(info, ConnectType.RecordLive);
            }
        } else {
            LogUtils.v("info:" + info + ",mSelectClassRoomInfo:" + mSelectClassRoomInfo + ",mIsRejectComing:" + mIsRejectComing + ",mbLogged:" + mbLogged + ",已连接,return");
        }
    }

    /**
     * show device more dialog
     *
     * @param info     classroom info
     * @param moreView more view
     */
    private void showDeviceMoreDialog(final ClassRoomInfo info, ImageView moreView) {
        // Only one menu dialog exists at a time. The box is made the selection while the menu is
        // open. Cancelling it by back or an outside touch restores the previous selection, but
        // only if nothing replaced it meanwhile. The dismiss calls in the button handlers do not
        // cancel, so the box stays selected after a choice.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        final ClassRoomInfo previousSelectClassRoomInfo = mSelectClassRoomInfo;
        mSelectClassRoomInfo = info;
        mDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
        mDialog.setContentView(R.layout.dialog_login_device_more);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mSelectClassRoomInfo == info) {
                    mSelectClassRoomInfo = previousSelectClassRoomInfo;
                }
            }
        });
        TextView cast = (TextView) mDialog.findViewById(R.id.textView_cast);
        TextView newClass = (TextView) mDialog.findViewById(R.id.textView_new_class);
        TextView recodeLive = (TextView) mDialog.findViewById(R.id.textView_record_live);


        // Reads the selection stored when the menu opened. The version checks match the other cast
        // path, and an outdated box shows a toast instead of starting capture.
        cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // 处理投屏，连接逻辑
                if (mSelectClassRoomInfo != null) {
                    if (mSelectClassRoomInfo.version_min_limit > 5) {
                        Log.v("ccc", "遥控器版本过低:" + mSelectClassRoomInfo.version_min_limit + " 最低版本要求:5");
                        mRefService.showToast(R.string.dismatch_controller_min_version);
                        return;
                    } else if (mSelectClassRoomInfo.version < 2) {
                        Log.v("ccc", "盒子版本过低:" + mSelectClassRoomInfo.version + " 最低版本要求:2");
                        mRefService.showToast(R.string.dismatch_server_min_version);
                        return;
                    }
                }
                handleCast2Box();
            }
        });

        // Both branches end in a StartNewLesson connect with this box's mac set, so connectServer
        // requests a new lesson. A logged-in teacher goes through the auto-login with school
        // selection first, and anyone else sees the login screen first.
        newClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // 处理开启新课堂，连接逻辑
                LogUtils.v("ccc 点击开启新课堂 " + info);

                boolean isTeacherLogged = ((MainActivity) mActivity).getFrmMainWork().getLoginFragment().isLoginHDKT();
                if (isTeacherLogged) {
                    LogUtils.v("ccc 遥控器已经登录,直接选学校");
                    FrmHDKTUIController.getInstance().AutoLoginServer(new FrmHomeHDKTInterface.HDKTCallbackForAutoStartNewLesson() {
                        @Override
                        public void doSomething() {
                            LogUtils.v("ccc 发起盒子端交互");
                            mStartNewLessonDevicesMac = info.mac;
                            connect(info, ConnectType.StartNewLesson);
                        }
                    });
                } else {
                    LogUtils.v("ccc 遥控没有登录，先去登录");
                    FrmHDKTLogin.LoginShowData data = new FrmHDKTLogin.LoginShowData();
                    data.loginType = FrmHDKTLogin.LoginType.FromStartNewLesson;
                    FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowLogin, data,
                            new FrmHomeHDKTInterface.HDKTCallbackForStartNewLesson() {
                                @Override
                                public void doSomething() {
                                    LogUtils.v("ccc 发起盒子端交互");
                                    mStartNewLessonDevicesMac = info.mac;
                                    connect(info, ConnectType.StartNewLesson);
                                }
                            });
                }

            }
        });
        recodeLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                /*录播*/
                LogUtils.v("ccc 点击录播 " + info);
                handleRecordLive2Box(info);
            }
        });
        // disable button
        if (info.support_private == 1) {
            cast.setVisibility(View.VISIBLE);
        } else {
            cast.setVisibility(View.GONE);
        }
        if (info.record_status != 0) {
            recodeLive.setVisibility(View.VISIBLE);
        } else {
            recodeLive.setVisibility(View.GONE);
        }
        if (info.status == 2) {
            newClass.setVisibility(View.VISIBLE);
        } else {
            newClass.setVisibility(View.GONE);
        }
        // Measuring with 0,0 uses unspecified specs, which yields the dialog's wrapped size before
        // it is shown; that size is needed to place it.
        mDialog.getWindow().getDecorView().measure(0, 0);
        int width = mDialog.getWindow().getDecorView().getMeasuredWidth();
        int height = mDialog.getWindow().getDecorView().getMeasuredHeight();
        // get show location x y
        int[] points = new int[2];
        moreView.getLocationInWindow(points);
        int x = points[0];
        int y = points[1];
        int moreWidth = moreView.getWidth();
        int moreHeight = moreView.getHeight();
        // Centers the dialog over the anchor and lifts it 10 dp plus half the anchor height. For
        // example, an anchor at (500, 800) sized 40 by 40, a dialog 200 by 120 and density 2 give
        // x = 500 + 20 - 100 = 420 and y = 800 - 120 - 20 - 20 = 640.
        int showX = x + moreWidth / 2 - width / 2;
        int showY = y - height - dp2px(mActivity, 10) - moreHeight / 2;

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Top-left gravity makes lp.x and lp.y absolute offsets from the window's top-left corner,
        // which the anchor coordinates computed above assume.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = showX;
        lp.y = showY;
        // A value of zero turns off the window animation, so the menu appears in place next to the
        // anchor.
        lp.windowAnimations = 0;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    private int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 检测老师是否已经在别的设备上登录过了，如果登录了 则不允许连接学生端。
     *
     * @param info
     * @param connectType
     */
    private void connect(final ClassRoomInfo info, final ConnectType connectType) {

        // A StartNewLesson connect on Wi-Fi with a cached login first asks the controller whether
        // this teacher already teaches elsewhere, unless the box is already in class under the
        // same teacher id. The connect then happens only in the startNewLesson callback.
        // checkFailed does nothing, so a failed check ends the attempt. Every other case connects
        // right away.
        SettingPreferences.LoginSuccessInfo loginInfo = Common.s_SettingPreferences.GetLoginBeanCache();

        LogUtils.v("ccc mIsWifiOK:" + mIsWifiOK + " ConnectType:" + connectType + " 盒子状态:" + info.status + " 盒子教师id:" + info.class_teacher_id
                + " 遥控器教师Id:" + ((loginInfo == null) ? "null" : loginInfo.userId));

        if (mIsWifiOK && loginInfo != null) {
            if (connectType == ConnectType.StartNewLesson) {
                if (info.status != 2 || !info.class_teacher_id.equals(loginInfo.userId)) {
                    FrmHDKTUIController.getInstance().checkTeacherHasClassing(loginInfo.userId, new FrmHDKTUIController.CheckTeacherLessonCallback() {
                        @Override
                        public void startNewLesson() {
                            LogUtils.v("ccc 检测结束，开始连接盒子上课");
                            doConnect(info, connectType);
                        }

                        @Override
                        public void checkFailed(int error) {

                        }
                    });
                    return;
                }
            }
        }
        LogUtils.v("ccc 无需检测老师是否在别的教师上课，直接连接");
        doConnect(info, connectType);

    }

    /**
     * 正式开始连接房间
     *
     * @param info
     * @param connectType
     */
    private void doConnect(ClassRoomInfo info, ConnectType connectType) {
        // Makes info the selection and repeats the version limits (version_min_limit above 5 or
        // version below 2 stops with a toast). It then sets up the presenter's module and sets
        // isRecordLive from the connect type. After sending the "enter_home" message it connects
        // with the stored password.
        try {
            ClassRoomInfo classRoomInfo = info;
            mSelectClassRoomInfo = classRoomInfo;

            if (mSelectClassRoomInfo != null) {
                if (mSelectClassRoomInfo.version_min_limit > 5) {
                    Log.v("ccc", "遥控器版本过低:" + mSelectClassRoomInfo.version_min_limit + " 最低版本要求:5");
                    mRefService.showToast(R.string.dismatch_controller_min_version);
                    return;
                } else if (mSelectClassRoomInfo.version < 2) {
                    Log.v("ccc", "盒子版本过低:" + mSelectClassRoomInfo.version + " 最低版本要求:2");
                    mRefService.showToast(R.string.dismatch_server_min_version);
                    return;
                }
            }
            if (mPresenter != null) {
                mPresenter.setupModule();//加载模块
            }

            //收到启动录播通知
            if (connectType == ConnectType.RecordLive) {
                setIsRecordLive(true);
            } else {
                setIsRecordLive(false);
            }
            //触发点击Home键
            CustomApplication.getInstance().getCurrentActivity().getDelegateMetaRouter().obtainSelfMessage().setKey("enter_home").sendToTarget();
            connectServer(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            mSelectClassRoomInfo = null;
        }
    }

    private void freshViewPager() {
        // Sorting before notifying keeps grid positions equal to list indexes, which the item
        // click handler relies on.
        Collections.sort(mListClassroomData, mBoxComparator);//每次刷新都Sort
        mAdapter.notifyDataSetChanged();


        // Runs the automatic connect or cast on each refresh until an automatic attempt passes its
        // checks and sets the flag to 2.
        if (mStopCheckAutoControlAndCast == 1) {//没有进行其它手动点击连接操作
            checkAutoControlOrCast();
        }
    }

    /**
     * 检测是否需要自动控制，自动投屏
     */
    private void checkAutoControlOrCast() {
        // Auto-control takes precedence: when both settings are on, only the connect path runs.
        // Either path needs the last connected box's HWID to be present in the current list.
        boolean bAutoControl = Common.s_SettingPreferences.GetAutoControl();
        boolean bAutoCast = Common.s_SettingPreferences.GetAutoCast();
        Log.d("ccc", "checkAutoControlOrCast,bAutoConrtol:" + bAutoControl + ",bAutoCast:" + bAutoCast);
        if (bAutoControl) {
            ClassRoomInfo classRoomInfo = getLastConnectedClassRoomInfo();
            if (classRoomInfo != null) {
                handleClickConnect2Box(classRoomInfo, false);
            }
        } else if (bAutoCast) {
            ClassRoomInfo classRoomInfo = getLastConnectedClassRoomInfo();
            if (classRoomInfo != null) {
                handleClickCast2Box(classRoomInfo, false);
            }
        }
    }

    /**
     * 获取最后一次遥控的盒子信息
     *
     * @return
     */
    private ClassRoomInfo getLastConnectedClassRoomInfo() {
        // Returns null for a missing or empty stored HWID or when no listed box matches; otherwise
        // it returns the first box whose HWID equals it exactly.
        ClassRoomInfo classRoomInfo = null;
        String strHWID = Common.s_SettingPreferences.GetLastConnectedBoxHWID();
        if (strHWID != null && !strHWID.isEmpty()) {
            if (mListClassroomData != null) {
                for (ClassRoomInfo info : mListClassroomData) {
                    if (info != null) {
                        if (strHWID.equals(info.HWID)) {
                            classRoomInfo = info;
                            break;
                        }
                    }
                }
            }
        }
        return classRoomInfo;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }

    private void initInputPinDialog(Dialog mInputPinDialog) {
        GridView gridView = (GridView) mInputPinDialog.findViewById(R.id.number_grid);
        // The twelve keys are, in order, digits 1 to 9, the cancel label, 0 and the delete label.
        // initListViewItem replaces the last label with an empty text and a delete drawable, and
        // the click handler treats that empty text as backspace.
        ArrayList<String> showList = new ArrayList<>();

        DataListAdapter<String> adapter = new DataListAdapter<String>(mActivity, getManager());
        gridView.setAdapter(adapter);

        showList.add("1");
        showList.add("2");
        showList.add("3");
        showList.add("4");
        showList.add("5");
        showList.add("6");
        showList.add("7");
        showList.add("8");
        showList.add("9");
        showList.add(mActivity.getString(R.string.cancel));
        showList.add("0");
        showList.add(mActivity.getString(R.string.delete));

        adapter.setShowDataList(showList);
    }

    private void setPinAtView(Dialog mInputPinDialog, String input) {

        // Writes one character per child TextView and blanks the rest. For example, "12" across
        // eight boxes fills the first two and clears six; characters beyond the child count are
        // not shown.
        LinearLayout pinLayout = (LinearLayout) mInputPinDialog.findViewById(R.id.pin_edittext_layout);

        for (int i = 0; i < pinLayout.getChildCount(); i++) {
            TextView textView = (TextView) pinLayout.getChildAt(i);
            if (i < input.length()) {
                textView.setText(input.charAt(i) + "");
            } else {
                textView.setText("");
            }
        }
    }

    private String getPinAtView(Dialog mInputPinDialog) {
        // Rebuilds the entry by joining the child texts in order; blank boxes add nothing, so the
        // result length is the number of filled boxes.
        String inputString = "";
        LinearLayout pinLayout = (LinearLayout) mInputPinDialog.findViewById(R.id.pin_edittext_layout);

        for (int i = 0; i < pinLayout.getChildCount(); i++) {
            TextView textView = (TextView) pinLayout.getChildAt(i);
            inputString += textView.getText().toString();
        }
        return inputString;
    }

    /**
     * 获取键盘布局的接口
     * 使用DataListAdapter时，如果要添加事件，需要使用此接口，接口中的方法，用法如下
     * initLayout()用于初始化，在item布局中，默认有一个TextView的情况，如果有其他的View，需要自行设置View数组，在此方法中给新添加的View赋值
     * initListViewItem()用于根据位置信息等初始化View的一些属性的方法，如果没有其他属性需要初始化，可以不做处理
     * regesterListeners()用于进行事件添加，因为在DataListAdapter中的事件如有有其他参数需要传递，只能通过viewHolder传递，可以通过tag或者在此方法中添加事件进行传递
     * 位置信息是某些View的初始化方法中的参数，如果不需要，可以不使用
     *
     * @return
     */
    private DataListAdapter.ListAdapterInterface<String> getManager() {
        // Supplies the key pad's layout and behavior to DataListAdapter. Every item uses
        // number_grid_item with a single TextView, and the last position becomes the delete key
        // with no text. isSameObject always returns false.
        return new DataListAdapter.ListAdapterInterface<String>() {

            @Override
            public boolean isSameObject(String o1, String o2) {
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.number_grid_item;
            }

            @Override
            public void initLayout(View view, DataListAdapter.ViewHolder viewHolder) {
                viewHolder.tvs = new TextView[1];
                viewHolder.tvs[0] = (TextView) view.findViewById(R.id.tv);
            }

            @Override
            public void initListViewItem(View view, DataListAdapter.ViewHolder viewHolder, DataListAdapter<String> adapter, int position) {
                if (position == adapter.getCount() - 1) {
                    viewHolder.tvs[0].setText("");
                    viewHolder.tvs[0].setBackgroundResource(R.drawable.setting_pin_delete_selector);
                } else {
                    viewHolder.tvs[0].setText(adapter.getItem(position));
                }
                if (viewHolder.tvs[0].getText().equals(mActivity.getString(R.string.confirm))) {
                    viewHolder.tvs[0].setTextColor(mActivity.getResources().getColor(R.color.pin_confirm_color));
                }
            }

            @Override
            public void regesterListeners(final DataListAdapter.ViewHolder viewHolder, int position) {
                viewHolder.tvs[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The key's current text chooses the action: the cancel label closes the
                        // pad and may leave the relogin flow, empty text removes the last digit,
                        // and anything else is appended. Reaching 8 characters submits at once;
                        // for example, 7 digits plus one more key press close the pad and call
                        // connectServer with the 8-character entry.
                        String key = (String) viewHolder.tvs[0].getText();
                        if (key.equals(mActivity.getString(R.string.cancel))) {
                            // Acts on the mInputPinDialog field, not on the dialog passed to
                            // initInputPinDialog.
                            mInputPinDialog.dismiss();
                            if (mbLoginAgain) {
                                mbLoginAgain = false;
                                mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                                mRefService.sigLogout.emit();
                            }
                        } else if (key.equals("")) {
                            String originalString = getPinAtView(mInputPinDialog);
                            if (originalString.length() > 0) {
                                String newString = originalString.substring(0, originalString.length() - 1);
                                setPinAtView(mInputPinDialog, newString);
                            }
                        } else {
                            String originalString = getPinAtView(mInputPinDialog);
                            String newString = originalString + key;
                            setPinAtView(mInputPinDialog, newString);
                            if (newString.length() >= 8) {
                                mInputPinDialog.dismiss();
                                if (mPasswdType == 1) {
                                    // The entered value is kept for saving as the fixed password
                                    // only when the last reject asked for password type 1; login
                                    // success then stores it.
                                    mStrPwd = newString;
                                }
                                mbEnterInput = true;
                                connectServer(newString);
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onServiceConnected(Service service) {
        // Stores the service and connects every result slot. Receivers are named by method-name
        // strings, so renaming a slot method means updating its string here and in
        // onServiceDisconnecting.
        LogUtils.v("ccccc onServiceConnected");
        mRefService = (NetworkService) service;


        mRefService.sigWifiStatusChanged.connect(this, "slotWifiStatusChanged");
        mRefService.sigStartCastResult.connect(this, "slotStartCastResult");
        mRefService.sigConnect2Classroom.connect(this, "slotConnect2Classroom");
        EBoxSdkHelper.get().getSenderLoginModule().getNetStartFailed().connect(this, "slotSenderNetStartFailed");
        EBoxSdkHelper.get().getSenderLoginModule().getNetDisconnect().connect(this, "slotSenderNetDisconnect");
        EBoxSdkHelper.get().getSenderLoginModule().getSenderLoggedReject().connect(this, "slotSenderLoggedReject");
        EBoxSdkHelper.get().getSenderLoginModule().getLoggedSuccess().connect(this, "slotSenderLoggedSuccess");
        CustomSignalBus.get().getNetDisconnect().connect(this, "slotControllerNetDisconnect");
        mUpdateClassInfoTask.sigClassInfoChanged.connect(this, "slotClassInfoChanged");


        // The expiry task first runs now and then every TASK_PERIOD ms (5000) on the timer's
        // thread, which posts the actual scan to the main thread.
        mUpdateClassInfoTimer.schedule(mUpdateClassInfoTask, new Date(), UpdateClassInfoTask.TASK_PERIOD);

        if (mPresenter == null) {
            return;
        }
        // Data setup runs last, after the slots are connected and the timer is started, and only
        // when a presenter is attached.
        mPresenter.setupData();
    }

    @Override
    public void onServiceDisconnecting() {
        // Service signals are released only while a service is held, but the SDK, bus and task
        // signals are released every time. Cancelling both task and timer stops the expiry scans.
        if (mRefService != null) {
            LogUtils.v("ccc onServiceDisconnecting");
            mRefService.sigWifiStatusChanged.disconnectReceiver(this);
            mRefService.sigStartCastResult.disconnectReceiver(this);
            mRefService.sigConnect2Classroom.disconnectReceiver(this);
            mRefService = null;
        }
        EBoxSdkHelper.get().getSenderLoginModule().getNetStartFailed().disconnectReceiver(this);
        EBoxSdkHelper.get().getSenderLoginModule().getNetDisconnect().disconnectReceiver(this);
        EBoxSdkHelper.get().getSenderLoginModule().getSenderLoggedReject().disconnectReceiver(this);
        EBoxSdkHelper.get().getSenderLoginModule().getLoggedSuccess().disconnectReceiver(this);
        CustomSignalBus.get().getNetDisconnect().disconnectReceiver(this);
        mUpdateClassInfoTask.sigClassInfoChanged.disconnectReceiver(this);

        mUpdateClassInfoTask.cancel();
        mUpdateClassInfoTimer.cancel();
    }


    private void connectServer(String pwd) {
        // The log masks any given password. The call records the connect time and resets
        // startNewLesson before deciding it again.
        LogUtils.v("开始登录到盒子:" + (pwd == null ? "null" : "******") + " mStartNewLessonDevicesMac:" + mStartNewLessonDevicesMac + " mSelectClassRoomInfo:" + mSelectClassRoomInfo + " isRecordLive:" + isRecordLive);
        mlConnectTime = SystemClock.uptimeMillis();
        startNewLesson = false;
        if (null != mSelectClassRoomInfo) {
            // A new lesson is requested only when the new-lesson mac equals the selected box's mac
            // and that box has status 2. For example, mac "A" set by the menu and an in-class box
            // "A" give true, while the same box with status 0 gives false.
            if (mStartNewLessonDevicesMac != null && mStartNewLessonDevicesMac.equals(mSelectClassRoomInfo.mac)) {
                if (mSelectClassRoomInfo.status == 2) {
                    startNewLesson = true;
                } else {
                    startNewLesson = false;
                }
            }
            CustomApplication.getInstance().sendMessageDelay(1, 300);
            // State 1 makes the click and record-live paths return until a result, disconnect or
            // failure slot sets state 2.
            mWaittingConnectResponse = 1;
            if (null == pwd) {
                // A null password means the stored fixed password is used, which covers every
                // connect that does not come from a PIN entry.
                pwd = Common.s_SettingPreferences.GetFixPwd();
            }
            if (mPresenter != null) {
                mPresenter.connectToServer(mSelectClassRoomInfo, pwd, startNewLesson, isRecordLive);
            }
        }
    }

    public void slotStartCastResult(Boolean stat) {
        // A failed cast clears the selection, so clicks and automatic attempts are no longer
        // blocked by the pending box.
        if (!stat) {
            mSelectClassRoomInfo = null;
        }
    }

    public void slotConnect2Classroom() {
        // Reconnects to the current selection with the stored password and no new-lesson or
        // record-live request. The delayed message is sent only when no login is active.
        if (null != mSelectClassRoomInfo) {
            if (!mbLogged) {
                CustomApplication.getInstance().sendMessageDelay(1, 300);
            }
            mWaittingConnectResponse = 1;
            if (mPresenter != null) {
                mPresenter.connectToServer(mSelectClassRoomInfo, Common.s_SettingPreferences.GetFixPwd(), false, false);
            }
        }
    }

    /**
     * On Wi-Fi loss, the pending state is set to 2 so clicks are not blocked. The list is cleared,
     * and the current and new-lesson macs are reset, on the UI thread.
     */
    public void slotWifiStatusChanged(Boolean isConnnected) {
        LogUtils.d("box-new onConnectChange slotWifiStatusChanged " + isConnnected);
        mIsWifiOK = isConnnected;
        if (!isConnnected) {
            // The list and the macs are touched only inside the posted runnable, because the list
            // is shared with the adapter and must change on the UI thread.
            CustomApplication.getInstance().sendMessageDelay(2, 5000);
            mWaittingConnectResponse = 2;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListClassroomData.clear();
                    mCurrentDevicesMac = null;
                    mStartNewLessonDevicesMac = null;
                    freshViewPager();
                }
            });
        }
    }

    public void slotFindTeacher(ClassRoomInfo info) {
        // Boxes in the recent list get group 0 and their recent position, and other boxes get
        // group 1, which BoxComparator uses to order the grid.
        int index = getRecentConnectionBoxIndex(info.HWID);
        if (index >= 0) {
            info.groupId = 0;//近期连接
            info.recentConnectionIndex = index;
        } else {
            info.groupId = 1;//扫描连接
        }
        for (int i = 0; i < mListClassroomData.size(); ++i) {
            ClassRoomInfo classRoomInfo = mListClassroomData.get(i);
            // Boxes are matched by mac. A known mac at a new ipv4 or port is removed, and the loop
            // stops so the new info is appended below. A known box at the same address gets a
            // fresh updateTime, and it is replaced and refreshed only when isSameInfo reports a
            // change. For example, a box moving from port 8000 to 8001 is dropped and re-added.
            if (classRoomInfo.mac.equals(info.mac)) {
                if (!classRoomInfo.ipv4.equals(info.ipv4) || classRoomInfo.port != info.port) {
                    mListClassroomData.remove(classRoomInfo);
                    break;
                } else {
                    classRoomInfo.updateTime = new Date().getTime();
                    if (!classRoomInfo.isSameInfo(info)) {
                        mListClassroomData.set(i, info);//刷新某个条目
                        // 刷新
                        LogUtils.v("ccc 盒子信息变化 刷新ViewPage:" + info);
                        freshViewPager();
                        return;
                    }
                    return;
                }
            }
        }
        LogUtils.v("ccc 新的设备信息，加入，刷新viewpager " + info);
        info.updateTime = new Date().getTime();
        // A box reaching this point is new or has moved, so it gets the current time as
        // updateTime; the expiry task drops it 15000 ms after its last sighting.
        mListClassroomData.add(info);
        if (mListClassroomData.size() == 1) {
            mCurrentDevicesMac = info.mac;
        }

        freshViewPager();


        if (!mbLogged) {
            CustomApplication.getInstance().sendMessage(2);
        }

        // 测试
        if (Configs.m_bFirstAutoConnect == false && mbLogged == false) {
            if (Configs.s_ConfigBean.TEST_AUTO_CONNECT) {
                if (info.friend_name.equalsIgnoreCase(Configs.s_ConfigBean.TEST_AUTO_CONNECT_STRING)) {
                    Configs.m_bFirstAutoConnect = true;
                    mSelectClassRoomInfo = info;
                    if (null != mSelectClassRoomInfo) {
                        if (mPresenter != null) {
                            mPresenter.setupModule();//加载模块
                        }
                        CustomApplication.getInstance().sendMessageDelay(1, 300);
                        connectServer(null);
                    }
                }
            }
        }

    }


    /**
     * 收到box的拒绝登陆请求
     *
     * @param respose
     */
    public void slotControllerLoggedReject(final LoginDefines.tagLoginResponse respose) {
        // The selection is saved before clearing so the PIN confirm can restore it; connectServer
        // does nothing with a null selection. Clearing the SDK's connected box and setting
        // mIsRejectComing stop the following disconnect from clearing the list. The dialogs then
        // run on the UI thread.
        mOldSelectClassRoomInfo = mSelectClassRoomInfo;
        mSelectClassRoomInfo = null;
        Log.d("boxvendor", "slotControllerLoggedReject Result:" + respose.Result + ",oldSelectClassRoomInfo:" + mOldSelectClassRoomInfo);
        EBoxSdkHelper.get().setConnectClassRoomInfo(null);
        mIsRejectComing = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc  slotControllerLoggedReject Result:" + respose.Result);
                // State 2 lets the next click or PIN submit start a new request.
                mWaittingConnectResponse = 2;
                mView.removeCallbacks(mShowProgressDialogRunnable);
                if (respose.Result == 1) {
                    if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
                        mDialogPinPassword.dismiss();
                    }
                    // For Result 1 the PIN dialog is closed and the notice uses the record-live
                    // wording when the attempt was record-live.
                    showAlreadyOthersConnectDialog(isRecordLive);
                    sigTeacherHasLogged.emit();
                } else if (respose.Result == 2 || respose.Result == 3) {
                    //show input pin view
                    if (mbEnterInput && respose.Result == 3) {
                        mRefService.showCustomToast(mActivity, R.string.login_pin_erroe);
                        mbEnterInput = false;
                        if (mbLoginAgain) {
                            mbLoginAgain = false;
                            mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                            mRefService.sigLogout.emit();
                        }
                        if ((null != mDialogPinPassword) && !mDialogPinPassword.isShowing()) {
                            mDialogPinPassword.show(respose.PasswordType, respose.PasswordLength);
                        }
                    } else {
                        LogUtils.v("ccc 需要输入PIN码");
                        // The dialog is created once and reused. Its callback is set only on
                        // creation, so whichever reject slot built it supplies the confirm and
                        // cancel actions for later rejects.
                        if (null == mDialogPinPassword) {
                            mDialogPinPassword = new DialogPinPassword(mActivity, R.style.dialog_ios_style);
                            mDialogPinPassword.setDialogCallback(new DialogPinPassword.DialogCallback() {
                                @Override
                                public void onConfirm(String password) {
                                    if (mPasswdType == 1) {
                                        mStrPwd = password;
                                    }
                                    mbEnterInput = true;
                                    mSelectClassRoomInfo = mOldSelectClassRoomInfo;
                                    connectServer(password);
                                }

                                @Override
                                public void onCancel() {
                                    mDialogPinPassword.dismiss();
                                    if (mbLoginAgain) {
                                        mbLoginAgain = false;
                                        mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                                        mRefService.sigLogout.emit();
                                    }
                                }

                                @Override
                                public boolean isAutoConnect() {
                                    return true;
                                }
                            });
                        }
                        // The password type from this reject decides whether the next confirmed
                        // entry is kept for saving. Making the dialog non-cancelable keeps it open
                        // until confirm or cancel.
                        mPasswdType = respose.PasswordType;
                        mDialogPinPassword.setCancelable(false);
                        mDialogPinPassword.setCanceledOnTouchOutside(false);
                        LogUtils.v("ccc show");
                        mDialogPinPassword.show(respose.PasswordType, respose.PasswordLength);
                    }
                } else if (respose.Result == 11 || respose.Result == 12) {//需要输入班级码或班级码错误
                    LogUtils.v("ccc 需要输入需要班级码 班级码错误");
                    Log.d("boxvendor", "slotControllerLoggedReject Result: RESULT_LOGIN_NEED_LESSON_CODE or RESULT_LOGIN_LESSON_CODE_ERROR");
                    // Class-code results follow the same pattern as the PIN results, with 12 as
                    // the wrong-entry code. This branch shows the dialog only when it is not
                    // already showing, so a repeated prompt does not show it twice.
                    if (mbEnterInput && respose.Result == 12) {
                        mRefService.showCustomToast(mActivity, R.string.login_pin_erroe);
                        mbEnterInput = false;
                        if (mbLoginAgain) {
                            mbLoginAgain = false;
                            mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                            mRefService.sigLogout.emit();
                        }
                        if ((null != mDialogPinPassword) && !mDialogPinPassword.isShowing()) {
                            mDialogPinPassword.show(respose.PasswordType, respose.PasswordLength);
                        }
                    } else {
                        if (null == mDialogPinPassword) {
                            mDialogPinPassword = new DialogPinPassword(mActivity, R.style.dialog_ios_style);
                            mDialogPinPassword.setDialogCallback(new DialogPinPassword.DialogCallback() {
                                @Override
                                public void onConfirm(String password) {
                                    if (mPasswdType == 1) {
                                        mStrPwd = password;
                                    }
                                    mbEnterInput = true;
                                    mSelectClassRoomInfo = mOldSelectClassRoomInfo;
                                    connectServer(password);
                                }

                                @Override
                                public void onCancel() {
                                    mDialogPinPassword.dismiss();
                                    if (mbLoginAgain) {
                                        mbLoginAgain = false;
                                        mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                                        mRefService.sigLogout.emit();
                                    }
                                }

                                @Override
                                public boolean isAutoConnect() {
                                    return true;
                                }
                            });
                        }
                        mPasswdType = respose.PasswordType;
                        mDialogPinPassword.setCancelable(false);
                        mDialogPinPassword.setCanceledOnTouchOutside(false);
                        LogUtils.v("ccc show " + mDialogPinPassword.isShowing());
                        if (!mDialogPinPassword.isShowing()) {
                            mDialogPinPassword.show(respose.PasswordType, respose.PasswordLength);
                        }
                    }
                } else if (respose.Result == 13) {   // 账号不一致
                    LogUtils.v("ccc 盒子返回帐号不一致，起提示Dialog ,oldSelectClassRoomInfo:" + mOldSelectClassRoomInfo);
                    // The account-mismatch dialog uses the saved selection because the live
                    // selection was cleared above.
                    dealAccountDifferent(mOldSelectClassRoomInfo);
                }
            }
        });

    }

    /**
     * 教师账号不一致，起提示Dialog
     *
     * @param info
     */
    private void dealAccountDifferent(final ClassRoomInfo info) {
        // Any open notice and the PIN dialog are closed so only this prompt is visible. The text
        // is set after show. Confirming runs the auto-login and then a StartNewLesson connect with
        // this box's mac, which passes through the teacher-lesson check in connect.
        if (mDialogConfirmNotice != null) {
            mDialogConfirmNotice.dismiss();
        }

        if (null != mDialogPinPassword) {
            mDialogPinPassword.dismiss();
        }
        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        mDialogConfirmNotice.show();
        mDialogConfirmNotice.setCustomTitle(mResource.getString(R.string.reminder));
        mDialogConfirmNotice.setCustomNotice(mResource.getString(R.string.login_account_diff_tip));
        mDialogConfirmNotice.setCustomCancel(mResource.getString(R.string.cancel));
        mDialogConfirmNotice.setCustomConfirm(mResource.getString(R.string.confirm));
        mDialogConfirmNotice.setButtonStatus(true, true);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                LogUtils.v("ccc 点击Dialog开始新课堂，先选学校，自动登录调出选学校界面");
                FrmHDKTUIController.getInstance().AutoLoginServer(new FrmHomeHDKTInterface.HDKTCallback() {
                    @Override
                    public void doSomething() {
                        LogUtils.v("ccc 发起盒子端交互");
                        mStartNewLessonDevicesMac = info.mac;
                        connect(info, ConnectType.StartNewLesson);
                    }
                });
            }
        });
    }


    public void slotControllerLoggedSuccess(Boolean error, Integer passwordLength) {

        LogUtils.v("ccc 登录盒子成功 ");
        //登录成功，记录
        if (mSelectClassRoomInfo != null) {
            // The HWID is recorded as the last connected box before the error flag is checked, so
            // automatic control or casting later targets this box.
            Common.s_SettingPreferences.SetLastConnectedBoxHWID(mSelectClassRoomInfo.HWID);
        }
        if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
            mDialogPinPassword.dismiss();
        }
        mStartNewLessonDevicesMac = null;
        // Only an error-free result marks the login. The entered password is saved, and the box
        // moves to the front of the recent list. The SDK's connected box is set before the
        // selection is cleared, because the password length is then written through the SDK's
        // getter.
        if (error == false) {
            mbLogged = true;
            mbEnterInput = false;
            if (null != mStrPwd) {
                Common.s_SettingPreferences.SetFixPwd(mStrPwd);
            }
            addRecentConnectBox(mSelectClassRoomInfo.HWID);

            EBoxSdkHelper.get().setConnectClassRoomInfo(mSelectClassRoomInfo);
            mSelectClassRoomInfo = null;//当前已经没有正在连接盒子
            EBoxSdkHelper.get().getConnectClassRoomInfo().password_length = passwordLength;
            LogUtils.v("ccc 登录盒子成功 " + EBoxSdkHelper.get().getConnectClassRoomInfo().password_length);

            CustomApplication.getInstance().sendMessage(2);
            mWaittingConnectResponse = 2;
            // After a relogin the restore flag is consumed here, so the reconnected toast appears
            // once.
            if (mbLoginRestore) {
                mbLoginRestore = false;
                mRefService.showToast(R.string.net_reconnected);
            }
        }
    }

    public void slotClassInfoChanged() {
        // Posting to the UI thread keeps the sort and adapter refresh on the thread that owns the
        // list; a call already on the UI thread runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                freshViewPager();
            }
        });
    }

    /**
     * Failed network startup empties the grid, clears the current mac, ends the pending state and
     * shows a failure toast.
     */
    public void slotControllerNetStartFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ccc", "slotControllerNetStartFailed run");
                CustomApplication.getInstance().sendMessage(2);
                mWaittingConnectResponse = 2;
                mListClassroomData.clear();
                mCurrentDevicesMac = null;
                freshViewPager();
                mRefService.showToast(R.string.toast_net_start_failed);
            }
        });
    }

    public void slotControllerNetDisconnect() {
        // The login flags reset at once on the calling thread, and the grid changes on the UI
        // thread. A disconnect right after a reject consumes mIsRejectComing and keeps the list.
        mbLogged = false;
        mbLoginRestore = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomApplication.getInstance().sendMessage(2);
                mWaittingConnectResponse = 2;
                if (mIsRejectComing) {
                    mIsRejectComing = false;
                    return;
                }
                mListClassroomData.clear();
                mCurrentDevicesMac = null;
                freshViewPager();
                if (!mIsWifiOK) {
                    // With Wi-Fi down, the toast appears only if more than 300 ms passed since the
                    // last connectServer. For example, a request at 10000 and a loss at 10200 show
                    // nothing, while a loss at 10400 shows the toast.
                    if (SystemClock.uptimeMillis() - mlConnectTime > 300L) {
                        LogUtils.v("ccc !!!!!!!!!!!!!!-------------------------注意，弹出了无法连接到飞屏云盒，请检查网络设置");
                        mRefService.showToast(R.string.net_disconnected);
                    }
                }
            }
        });

    }

    public void slotSenderLoggedReject(final SenderLoginModuleDefines.tagSenderLoginResponse response) {
        // Sender variant of the reject handling. Result 1 shows a limit toast, and Result 2 or 3
        // drives the PIN dialog as on the controller side. A wrong PIN here reshows the dialog
        // without checking isShowing or leaving the relogin flow. Other results only end the
        // pending state.
        mOldSelectClassRoomInfo = mSelectClassRoomInfo;
        mSelectClassRoomInfo = null;
        EBoxSdkHelper.get().setConnectClassRoomInfo(null);
        mIsRejectComing = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWaittingConnectResponse = 2;
                mView.removeCallbacks(mShowProgressDialogRunnable);
                if (response.Result == 1) {
                    if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
                        mDialogPinPassword.dismiss();
                    }
                    mRefService.showCustomToast(mActivity, R.string.login_exceed_limit);
                } else if (response.Result == 2 || response.Result == 3) {
                    //show input pin view
                    LogUtils.v("ccc 需要PIN码");
                    if (mbEnterInput && response.Result == 3) {
                        mRefService.showCustomToast(mActivity, R.string.login_pin_erroe);
                        mbEnterInput = false;
                        if (null != mDialogPinPassword) {
                            mDialogPinPassword.show(response.PasswordType, response.PasswordLength);
                        }
                    } else {
                        if (null == mDialogPinPassword) {
                            mDialogPinPassword = new DialogPinPassword(mActivity, R.style.dialog_ios_style);
                            mDialogPinPassword.setDialogCallback(new DialogPinPassword.DialogCallback() {
                                @Override
                                public void onConfirm(String password) {
                                    mbEnterInput = true;
                                    if (mPasswdType == 1) {
                                        mStrPwd = password;
                                    }
                                    mSelectClassRoomInfo = mOldSelectClassRoomInfo;
                                    connectServer(password);
                                }

                                @Override
                                public void onCancel() {
                                    mDialogPinPassword.dismiss();
                                    if (mbLoginAgain) {
                                        mbLoginAgain = false;
                                        mActivity.getFragmentManager().popBackStack("LoginFragment", 0);
                                        mRefService.sigLogout.emit();
                                    }
                                }

                                @Override
                                public boolean isAutoConnect() {
                                    return true;
                                }
                            });
                        }
                        mPasswdType = response.PasswordType;
                        mDialogPinPassword.setCancelable(false);
                        mDialogPinPassword.setCanceledOnTouchOutside(false);
                        mDialogPinPassword.show(response.PasswordType, response.PasswordLength);
                    }
                }
            }
        });
    }

    /**
     * Sender login has no error flag. It saves the HWID and password, sets the SDK's connected box
     * and its password length, and clears the selection. Screen capture then starts on the UI
     * thread. This path does not update the recent-connection list.
     */
    public void slotSenderLoggedSuccess(int password_length) {

        /*登录成功，记录*/
        if (mSelectClassRoomInfo != null) {
            Common.s_SettingPreferences.SetLastConnectedBoxHWID(mSelectClassRoomInfo.HWID);
        }
        if (null != mDialogPinPassword && mDialogPinPassword.isShowing()) {
            mDialogPinPassword.dismiss();
        }
        mbLogged = true;
        mbEnterInput = false;
        if (null != mStrPwd) {
            Common.s_SettingPreferences.SetFixPwd(mStrPwd);
        }

        EBoxSdkHelper.get().setConnectClassRoomInfo(mSelectClassRoomInfo);
        EBoxSdkHelper.get().getConnectClassRoomInfo().password_length = password_length;
        mSelectClassRoomInfo = null;//当前已经没有正在连接盒子
        Log.v("ccc", "slotSenderLoggedSuccess()");

        CustomApplication.getInstance().sendMessage(2);
        mWaittingConnectResponse = 2;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc ----------------startScreenCapture");
                mRefService.startScreenCapture(mActivity);
            }
        });
    }

    /**
     * Same recovery as the controller start failure: empty list, no current mac, pending state
     * ended, failure toast.
     */
    public void slotSenderNetStartFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ccc", "slotSenderNetStartFailed run");
                CustomApplication.getInstance().sendMessage(2);
                mWaittingConnectResponse = 2;
                mListClassroomData.clear();
                mCurrentDevicesMac = null;
                freshViewPager();
                mRefService.showToast(R.string.toast_net_start_failed);
            }
        });
    }

    public void slotSenderNetDisconnect() {
        // Screen capture is stopped only if a sender login was active, before the flag is cleared;
        // the list is then cleared unless a reject came just before.
        if (null != mRefService && mbLogged) {
            mRefService.stopScreenCapture();
        }
        mbLogged = false;
        mbLoginRestore = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ccc", "slotSenderNetDisconnect run");
                CustomApplication.getInstance().sendMessage(2);
                mWaittingConnectResponse = 2;
                if (mIsRejectComing) {
                    mIsRejectComing = false;
                    return;
                }
                mListClassroomData.clear();
                mCurrentDevicesMac = null;
                freshViewPager();
            }
        });
    }


    /**
     * Prepares a relogin to info: the flags enable the relogin exit on cancel and the reconnected
     * toast. This call does not start a connection.
     */
    public void slotRestoreLogged(ClassRoomInfo info) {
        Log.v("ccc", "LoginAgain!");
        mbLoginAgain = true;
        mbLoginRestore = true;
        mSelectClassRoomInfo = info;
    }

    /**
     * Replaces any open notice with a one-button notice. The record-live flag picks the wording,
     * and confirming only closes it.
     */
    private void showAlreadyOthersConnectDialog(boolean recordLive) {
        if (null != mDialogConfirmNotice) {
            mDialogConfirmNotice.dismiss();
        }

        mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        mDialogConfirmNotice.show();

        mDialogConfirmNotice.setCustomTitle(mResource.getString(R.string.reminder));
        if (recordLive) {
            mDialogConfirmNotice.setCustomNotice(mResource.getString(R.string.can_not_control_with_other_device_connect_2));
        } else {
            mDialogConfirmNotice.setCustomNotice(mResource.getString(R.string.can_not_control_with_other_device_connect));
        }

        mDialogConfirmNotice.setCustomConfirm(mResource.getString(R.string.known));
        mDialogConfirmNotice.setButtonStatus(false, true);
        mDialogConfirmNotice.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 定时移除超时未出现设备的任务（5秒执行一次）
     */
    private static final class UpdateClassInfoTask extends TimerTask {
        /**
         * Period in ms used by onServiceConnected when scheduling this task.
         */
        public static final int TASK_PERIOD = 5000;
        public final SignalSlot.Signal sigClassInfoChanged = new SignalSlot.Signal();
        private ArrayList<ClassRoomInfo> arrItems;
        /**
         * Bound to the main looper so removals run on the UI thread, like every other change to
         * the shared list.
         */
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        public UpdateClassInfoTask(ArrayList<ClassRoomInfo> arrItems) {
            this.arrItems = arrItems;
        }

        /**
         * Fires on the Timer thread and posts the scan to the UI thread, which owns the list. An
         * entry is dropped once more than 15000 ms
         * pass since its updateTime. For example, updateTime 100000 and now 115001 gives 15001, so
         * it is removed. The signal fires only when something was removed, and listeners must move
         * to the UI thread before touching the adapter.
         */
        @Override
        public void run() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeExpiredItems();
                }
            });
        }

        private void removeExpiredItems() {
            // Entries whose updateTime is more than 15000 ms old are removed through the iterator,
            // which is safe during iteration. Losing the current box clears the static mac; a null
            // current mac never matches because equalsIgnoreCase returns false for null.
            boolean bInfoChanged = false;
            Iterator iterator = arrItems.iterator();
            while (iterator.hasNext()) {
                ClassRoomInfo item = (ClassRoomInfo) iterator.next();
                if (new Date().getTime() - item.updateTime > 15000) {
                    LogUtils.v("ccc " + item.friend_name + " 超过五秒没有出现， 移除");
                    if (item.mac.equalsIgnoreCase(mCurrentDevicesMac)) {
                        LogUtils.v("ccc 当前选中的掉线了--");
                        mCurrentDevicesMac = null;
                    }

                    iterator.remove();
                    bInfoChanged = true;
                }
            }
            if (bInfoChanged) {
                sigClassInfoChanged.emit();
            }
        }
    }

    /**
     * 设备item比较器
     */
    private class BoxComparator implements Comparator<ClassRoomInfo> {
        /**
         * Orders group 0 (recent) before group 1 (scanned). Recent boxes sort by recent position
         * and scanned boxes by friend_name through a Chinese-locale Collator. For example, recent
         * positions 0 and 2 come first in that order, then scanned names in collation order. All
         * results are reduced to -1, 0 or 1.
         */
        Collator cmp = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(ClassRoomInfo object1, ClassRoomInfo object2) {
            int group = object1.groupId - object2.groupId;
            if (group == 0) {
                if (object1.groupId == 0) {
                    int index = object1.recentConnectionIndex - object2.recentConnectionIndex;
                    if (index < 0) {
                        return -1;
                    } else if (index > 0) {
                        return 1;
                    } else {
                        return index;
                    }
                } else {
                    int ret = cmp.compare(object1.friend_name, object2.friend_name);
                    if (ret > 0) {
                        return 1;
                    } else if (ret < 0) {
                        return -1;
                    }
                    return ret;
                }
            } else if (group > 0) {
                return 1;
            } else if (group < 0) {
                return -1;
            } else {
                return group;
            }
        }

    }

    /**
     * Scanning needs this fragment; without it startQrScan does nothing.
     */
    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * 去扫码
     */
    private void startQrScan() {
        if (mFragment == null) {
            return;
        }
        // Building the scan from the fragment sends the result to that fragment's result callback,
        // which must pass it to onActivityResult here.
        IntentIntegrator integrator = IntentIntegrator.forFragment(mFragment);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setCaptureActivity(CustomBarcodeScanActivity.class);
        integrator.setPrompt(mActivity.getString(R.string.qrcode_scan_prompt));
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * 处理二维码扫码结果
     */
    private void parseQrScanResult(int requestCode, int resultCode, Intent data) {
        // The zxing helper returns null for request codes other than its own scan code, so other
        // activity results end in the null branch. Content without a matching HWID in the current
        // list shows a connect-failed notice instead.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);// 得到解析结果
        if (result != null) {
            // 拿到二维码内容
            String qrcodeImagePath = result.getBarcodeImagePath();
            String qrContent = result.getContents();
            Log.d("FrmClassViewForPad", "onActivityResult: ,qrcodeImagePath:" + qrcodeImagePath + ",qrContent:" + qrContent);
            // 解析数据获取HWID
            String deviceId = parseUrl(qrContent, QRCODE_HWID_KEY);
            // 从云盒集合中查找符合该信息的云盒信息
            ClassRoomInfo classRoomInfo = getClassRoomInfoByHWID(deviceId);
            // 获取到云盒信息处理连接流程
            if (classRoomInfo != null) {
                // 连接
                handleClickConnect2Box(classRoomInfo, true);
            } else {
                // 该扫码结果找不到云盒，提示连接失败
                if (mDialogConfirmNotice != null && mDialogConfirmNotice.isShowing()) {
                    mDialogConfirmNotice.dismiss();
                }
                mDialogConfirmNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
                mDialogConfirmNotice.show();
                mDialogConfirmNotice.setCustomTitle(mResource.getString(R.string.connect_failed));
                mDialogConfirmNotice.setCustomNotice(mResource.getString(R.string.connect_failed_notice));
                mDialogConfirmNotice.setCustomConfirm(mResource.getString(R.string.known));
                mDialogConfirmNotice.setButtonStatus(false, true);
            }
        } else {
            Log.d("FrmClassViewForPad", "onActivityResult: null");
        }
    }

    /**
     * url解析
     *
     * @param url
     * @param keyParameter
     * @return
     */
    private String parseUrl(String url, String keyParameter) {
        // Reads the key from the URL's query first. If it is absent, it reads the query inside the
        // URL fragment after the first "?". For example, a fragment "/bind?hwid=AB12&x=1" yields
        // "AB12". Empty or null input returns null.
        if (url == null || url.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String value = uri.getQueryParameter(keyParameter);
            if (value == null) {
                String fragment = uri.getFragment();
                Log.d("FrmClassViewForPad", "=====fragment=====" + fragment);
                if (fragment != null && fragment.contains("?")) {
                    value = getValueFromQueryString(fragment.substring(fragment.indexOf("?") + 1), keyParameter);
                }
            }
            Log.d("FrmClassViewForPad", "======参数===keyParameter:" + keyParameter + " ==" + value);
            return value;
        } else {
            Log.d("FrmClassViewForPad", "=====url=====null");
            return null;
        }
    }


    private String getValueFromQueryString(String query, String keyParameter) {
        // Splits on "&" and skips pairs without "=". Each pair splits only at the first "=", so
        // "hwid=a=b" yields "a=b" and "hwid=" yields an empty string. The first matching key wins,
        // and values are returned without URL decoding.
        if (query == null || query.isEmpty() || keyParameter == null) {
            return null;
        }
        String[] arr = query.split("&");
        String key;
        String value;
        for (String keyValuePair : arr) {
            if (keyValuePair.contains("=")) {
                String[] keyValue = keyValuePair.split("=", 2);
                key = keyValue[0];
                value = keyValue.length > 1 ? keyValue[1] : "";
                if (keyParameter.equals(key)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 抽出扫码处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FrmClassViewForPad", "onActivityResult ,requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // Cancelled or failed results are ignored, so closing the scanner shows no dialog.
        if (resultCode == Activity.RESULT_OK) {
            parseQrScanResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据HWID信息从缓存的云盒列表集合中获取云盒信息
     *
     * @param deviceId
     * @return
     */
    private ClassRoomInfo getClassRoomInfoByHWID(String deviceId) {
        // Matches the HWID exactly and returns the first listed box with it, or null when the id
        // is null or absent.
        ClassRoomInfo classRoomInfo = null;
        if (deviceId != null) {
            if (mListClassroomData != null) {
                for (ClassRoomInfo info : mListClassroomData) {
                    if (info != null) {
                        if (deviceId.equals(info.HWID)) {
                            classRoomInfo = info;
                            break;
                        }
                    }
                }
            }
        }
        return classRoomInfo;
    }

    /**
     * 最近连接的盒子（hwid）
     */
    private List<SettingDefines.BoxInfo> mRecentConnectionList;

    /**
     * 加载最近的连接列表
     *
     * @return
     */
    private List<SettingDefines.BoxInfo> loadRecentConnectionList() {
        // Entries are appended to the existing list, up to MAX_RECENT_CONNECTION_SIZE. The return
        // value is the full list as stored, not the trimmed copy.
        List<SettingDefines.BoxInfo> boxInfos = Common.s_SettingPreferences.GetRecentBoxConnectionList();
        if (mRecentConnectionList == null) {
            mRecentConnectionList = new ArrayList<>();
        }
        if (boxInfos != null) {
            final int size = boxInfos.size();
            for (int i = 0; i < size && i < MAX_RECENT_CONNECTION_SIZE; i++) {
                mRecentConnectionList.add(boxInfos.get(i));
            }
        }
        return boxInfos;
    }

    /**
     * 添加一个最近连接的盒子信息
     *
     * @param hwid
     */
    private boolean addRecentConnectBox(String hwid) {
        // Keeps a most-recent-first list of at most three entries and saves it only on a change.
        // For example, [A,B,C] plus C gives [C,A,B], plus A leaves it unchanged, and plus D drops
        // the last to give [D,A,B]. A null hwid returns false.
        boolean isChanged = false;
        if (hwid == null) {
            return false;
        }
        SettingDefines.BoxInfo toConnectBoxInfo = new SettingDefines.BoxInfo();
        toConnectBoxInfo.hwid = hwid;
        if (mRecentConnectionList != null) {
            int index = -1;
            final int size = mRecentConnectionList.size();
            SettingDefines.BoxInfo boxInfo;
            for (int i = 0; i < size; i++) {
                if (i < MAX_RECENT_CONNECTION_SIZE) {
                    boxInfo = mRecentConnectionList.get(i);
                    if (hwid.equals(boxInfo.hwid)) {
                        index = i;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (index >= 0) {
                if (index > 0) {
                    mRecentConnectionList.remove(index);
                    mRecentConnectionList.add(0, toConnectBoxInfo);
                    isChanged = true;
                }
            } else {
                if (size < MAX_RECENT_CONNECTION_SIZE) {
                    mRecentConnectionList.add(0, toConnectBoxInfo);
                } else {// == MAX_RECENT_CONNECTION_SIZE
                    mRecentConnectionList.remove(MAX_RECENT_CONNECTION_SIZE - 1);
                    mRecentConnectionList.add(0, toConnectBoxInfo);
                }
                isChanged = true;
            }

            if (isChanged) {
                saveRecentConnectionList();
            }
        }
        return isChanged;
    }

    /**
     * 保存集合
     */
    private void saveRecentConnectionList() {
        // Writes the whole in-memory list to preferences, replacing the stored one.
        if (mRecentConnectionList != null) {
            Common.s_SettingPreferences.SetRecentBoxConnectionList(mRecentConnectionList);
        }
    }

    /**
     * 获取盒子在最近连接的位置
     *
     * @param hwid
     * @return
     */
    private int getRecentConnectionBoxIndex(String hwid) {
        // Returns the position of the first entry with this hwid, or -1 when the hwid is null or
        // not listed; slotFindTeacher uses it as recentConnectionIndex.
        int index = -1;
        if (hwid == null) {
            return index;
        }
        SettingDefines.BoxInfo boxInfo;
        if (mRecentConnectionList != null) {
            final int size = mRecentConnectionList.size();
            for (int i = 0; i < size; i++) {
                boxInfo = mRecentConnectionList.get(i);
                if (hwid.equals(boxInfo.hwid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * doConnect sets isRecordLive only for RecordLive, and connect runs the teacher-lesson check
     * only for StartNewLesson; Normal adds neither step.
     */
    public enum ConnectType {
        //正常连接
        Normal,
        //开启新课堂
        StartNewLesson,
        //连接录播
        RecordLive
    }

}
