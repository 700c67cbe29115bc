/*
 * Hosts the app's single landscape screen. On creation it reads display metrics and JSON configs,
 * requests storage and nearby-device or location permissions, and inflates the layout; 500 ms
 * later it builds FrmMainWork's view inside the center frame. When the NetworkService from the
 * ActivityWithService base connects, it goes to the delegate router and FrmMainWork, and is then
 * used for toasts, stopping screen capture and signals. Back presses walk a fixed priority list of
 * fragments found by tag before falling back to double-press exit or default back handling, which
 * the service's back signal can veto. Activity results go to the all-files-access check, to
 * registered callbacks and to the service's screen capture handling, while the presenter and
 * router are created lazily on first access.
 */
package belrenor.ux.form;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mw.android.utils.BarUtils;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.Configs;
import belrenor.common.IBoxView;
import belrenor.common.LogUtils;
import belrenor.common.SettingPreferences;
import belrenor.common.TimerHandler;
import belrenor.http.HttpRequest;
import belrenor.liba.ActivityHelper;
import belrenor.liba.CustomApplication;
import belrenor.libj.SignalSlot;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.BossFrameLayout;
import belrenor.ux.DragFloatActionButton;
import belrenor.ux.NavigationBarHelper;
import belrenor.ux.PermissionManager;
import belrenor.ux.delegate.DelegateMetaRouter;
import belrenor.ux.form.home.hdkt.FrmHDKTBaseLayout;
import belrenor.ux.form.home.qrshare.FrmQRShareModalLayout;
import belrenor.ux.form.home.qrshare.FrmQRShareSelectLayout;
import belrenor.ux.fragment.AbsSelectWallPaperFragment;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.DebugFragment;
import belrenor.ux.fragment.GalleryFragment;
import belrenor.ux.fragment.LoginFragment;
import belrenor.ux.fragment.RunningThridPartyAppFragment;
import belrenor.ux.fragment.SenderControllerFragment;
import belrenor.ux.fragment.WebFragment;
import belrenor.ux.fragment.WelcomeThemeFragment;
import belrenor.ux.fragment.ZXYBSelectStudentFragment;
import belrenor.ux.fragment.ZXYBSelectTeacherFragment;
import belrenor.ux.fragment.ZXYBStudentListFragment;
import belrenor.ux.gallery.ImageLoader;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.MainSdkPresenter;

// Main Controller
public class MainActivity extends ActivityHelper.ActivityWithService<NetworkService>
        implements ActivityHelper.IActivity,//UI
        IBoxView<MainSdkPresenter>, //MVP
        FragmentManager.OnBackStackChangedListener
{
    public static final String TAG = "MainActivity";
    private View mRootView;
    private RelativeLayout mAnimationContent;
    /**
     * Center container that holds FrmMainWork's view and forwards touch-outside listeners; the
     * delayed UI setup in onCreate is posted on it.
     */
    private BossFrameLayout mFrameCenterContent;
    /**
     * Created in setupUiHandlers, which runs only after the 500 ms delay in onCreate, so it is
     * null before then; onResume checks for null, and the other users here expect setup to have
     * run.
     */
    private FrmMainWork mFrmMainWork;
    private ScrollView mSvDebugSource;
    private TextView mTvDebugInfo;

    /**
     * Set in onServiceConnected and null until the service connects; the back, exit, navigation
     * bar and activity-result paths read it.
     */
    private NetworkService mRefService;
    /**
     * Static, so every instance shares it; tapping the debug text toggles it, and the timer
     * callback in setupLayout reads it to decide whether to show FrmMainWork's debug string.
     */
    public static boolean debugOnOff;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; checkExit compares
     * the next press against it.
     */
    private long mlBackTime = 0;
    /**
     * Root view widths between global layouts; a width change is reported on the service's
     * navigation bar signal.
     */
    private int mActivityCurrentWidth;
    private int mActivityLastWidth;
    /**
     * mFirstFlag keeps the direction of the first width change seen (-1 narrower, 1 wider, 0 none
     * yet), and mActivityStatus keeps the direction of the latest one (0 when unchanged).
     */
    private int mFirstFlag;
    private int mActivityStatus;
    public String picDir;
    public SignalSlot.Signal sigGetCameraBmp = new SignalSlot.Signal(Bitmap.class);
    Bitmap mCameraBmp = null;
    /**
     * Listeners for every activity result except the all-files-access request, called in insertion
     * order with null entries skipped; adding one callback twice makes it fire twice, and
     * List.remove drops only one occurrence.
     */
    public List<ActivityResultCallBack> mActivityResultCallBackList = new ArrayList<>();

    /**
     * Implemented by code that starts activities through this one and needs the result, after
     * registering with addActivityResultCallBack.
     */
    public interface ActivityResultCallBack {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void addActivityResultCallBack(ActivityResultCallBack activityResultCallBack) {
        mActivityResultCallBackList.add(activityResultCallBack);
    }

    public void removeActivityResultCallBack(ActivityResultCallBack activityResultCallBack) {
        mActivityResultCallBackList.remove(activityResultCallBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which happens later in
        // setupLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 判断平板
        Common.s_isTable = getResources().getBoolean(R.bool.isTablet);
        BarUtils.setStatusBarVisibility(this, false);
        BarUtils.setNavBarVisibility(this, false);
        Log.v("ccc", "isTable:" + Common.s_isTable);
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Stored in a static field of Common, so other classes reach the preferences through
        // Common from this point on.
        Common.s_SettingPreferences = new SettingPreferences(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title

        // 获取屏幕尺寸数据
        Common.s_Metric = new DisplayMetrics();
        // getRealMetrics includes system decorations such as the navigation bar, while getMetrics
        // below reports the usable area; both are kept in Common.
        getWindowManager().getDefaultDisplay().getRealMetrics(Common.s_Metric);
        Common.s_Metric_Virtual = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(Common.s_Metric_Virtual);

        //load infomation from json file
        Configs.parseJsonFile();

        // 申请权限
        checkPermission();

        // The router is created and attached before super.onCreate, so it is ready before the base
        // class's creation logic runs; onServiceConnected later hands it the service.
        getDelegateMetaRouter().onAttach(this);

        super.onCreate(savedInstanceState);

        CustomApplication.getInstance().createProgressDialog(this);
        Log.i(TAG, "onCreate()" + savedInstanceState + ",density:" + Common.s_Metric_Virtual.density);

        // Must come before the posts below, because they use mRootView and mFrameCenterContent,
        // which this call assigns.
        setupLayout();

        // 初始化屏幕宽度
        mActivityLastWidth = 0;
        mActivityCurrentWidth = 0;
        mFirstFlag = 0;
        mActivityStatus = 0;
        // Deferred with post so the width is read after the view has been laid out; while the
        // value stays 0, the navigation bar listener returns early.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mActivityLastWidth = mRootView.getWidth();
                Log.d("zj", "ActivityInitWidth:" + mActivityLastWidth + ", initHeight:" + mRootView.getHeight());
            }
        });
        // Copied into a final local so the anonymous Runnable can read it; it is only logged.
        final Bundle finalBundle = savedInstanceState;
        Runnable has_layouted = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Runnable():" + String.valueOf(finalBundle) + " isDestroyed():" + isDestroyed());

                // Because of the delay, the activity may already be destroyed when this runs; then
                // it relaunches the app's launch intent with CLEAR_TOP instead of building the UI
                // on a dead activity.
                if (isDestroyed()) {
                    //restart main activity
                    Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                } else {
                    // setupUiHandlers creates FrmMainWork and attaches the presenter;
                    // setupStrings, setupUiEvents and setupDialogs have empty bodies in this
                    // class.
                    setupService();
                    setupStrings();
                    setupUiHandlers();
                    setupUiEvents();
                    setupDialogs();

                    // Registered only after the UI is built, so width tracking starts once
                    // FrmMainWork exists.
                    initNavigationBarStatusChangeListener(mRootView, MainActivity.this);
                }
            }
        };
        // Everything that needs FrmMainWork waits for this 500 ms delay; code reached earlier,
        // such as the first onResume, must tolerate its absence.
        mFrameCenterContent.postDelayed(has_layouted, 500);
        // Paired with the removal in onDestroy.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    // 申请权限
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 89757;
    /**
     * Request codes for the runtime permission dialog and for the all-files settings screen;
     * onRequestPermissionsResult and onActivityResult match on them.
     */
    private static final int REQUEST_CODE_MANAGE_ALL_FILES_ACCESS = 89758;

    /**
     * On Android 11 (R) and later, all-files access is required first, and the method returns
     * until onActivityResult calls it again after the settings screen. When every runtime
     * permission is already granted, ImageLoader is initialized at once; otherwise the system
     * dialog is shown and onRequestPermissionsResult finishes the work.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查所有文件访问权限
            if (!Environment.isExternalStorageManager()) {
                // 申请所有文件访问权限
                requestManageAllFilesAccessPermission();
                return; // 等待权限回调
            }
        }
        String[] permissions = getRuntimePermissions();
        if (hasAllPermissions(permissions)) {
            LogUtils.v("ccc 权限已有");
            ImageLoader.getInstance(this);
        } else {
            LogUtils.v("ccc 没有权限，动态申请:" + Arrays.toString(permissions));
            requestPermissions(permissions, REQUEST_CODE_STORAGE_PERMISSION);
        }
    }

    /**
     * Opens the per-app all-files-access settings page; if that intent cannot be started, the
     * catch falls back to the general list screen without package data. Both report back under the
     * same request code.
     */
    private void requestManageAllFilesAccessPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_MANAGE_ALL_FILES_ACCESS);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_MANAGE_ALL_FILES_ACCESS);
        }
    }

    /**
     * Combines the storage permissions with one more entry: NEARBY_WIFI_DEVICES from Android 13
     * (TIRAMISU), ACCESS_FINE_LOCATION before it. Example: on API 33 the result is
     * READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and NEARBY_WIFI_DEVICES, while on API 30 it is the two
     * external storage permissions plus ACCESS_FINE_LOCATION.
     */
    private String[] getRuntimePermissions() {
        List<String> permissions = new ArrayList<>();
        // 存储权限
        permissions.addAll(Arrays.asList(getStoragePermissions()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.NEARBY_WIFI_DEVICES);
        } else {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        return permissions.toArray(new String[0]);
    }

    /**
     * From Android 13 the media read permissions replace the legacy external storage pair.
     */
    private String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            return new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasAllPermissions, an empty array counts as not granted, because the system delivers
     * empty arrays when the request interaction is interrupted.
     */
    private boolean areAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        LogUtils.v("ccc 权限结果---------requestCode == 300->" + requestCode + "," + Arrays.toString(permissions) + "," + Arrays.toString(grantResults));
        // 处理所有权限请求
        if (!PermissionManager.handleRequestPermissionsResult(requestCode, grantResults)) {
            if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
                // A full grant initializes ImageLoader; any denial shows a notice whose confirm
                // button finishes the activity.
                if (areAllPermissionsGranted(grantResults)) {
                    ImageLoader.getInstance(this);
                } else {
                    final DialogConfirmNotice dialog = new DialogConfirmNotice(MainActivity.this, R.style.dialog_ios_style);
                    dialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            MainActivity.this.finish();
                        }
                    });
                    // Neither back nor an outside tap can dismiss the notice, so confirming, and
                    // with it finishing, is the only way out.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setButtonStatus(false, true);
                    dialog.setCustomTitle(getString(R.string.reminder));
                    dialog.setCustomNotice(getString(R.string.check_permission_notice));
                }
                return;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // FrmMainWork does not exist yet on the first resume, because it is built 500 ms after
        // onCreate.
        if (mFrmMainWork != null) {
            mFrmMainWork.onResume();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("MainActivity", "onRestoreInstanceState:" + savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs the bundle; nothing is written to outState here.
        Log.i("MainActivity", "onSaveInstanceState:" + outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("TAG", "onWindowFocusChanged:" + hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("TAG", "MainActivity onConfigurationChanged:" + newConfig.toString());
    }

    /**
     * <pre>
     * {@inheritDoc} Sets up the <b>layout</b> for this UI component
     * . This is the
     * first method that is completed.
     */
    @Override
    public void setupLayout() {
        /*The content view always start with the main activity UI.*/
        setContentView(R.layout.activity_main);
        // The outer layout; its width drives navigation bar detection, and on the matching device
        // it hosts the floating home button.
        mRootView = findViewById(R.id.activity_main);

        mFrameCenterContent = (BossFrameLayout) findViewById(R.id.frameCenterContent);

        mAnimationContent = (RelativeLayout) findViewById(R.id.animationContent);

        // The debug overlay, whose text and visibility are driven only by the timer callback
        // below.
        mSvDebugSource = (ScrollView) findViewById(R.id.sv_debug_source);
        mTvDebugInfo = (TextView) findViewById(R.id.debug_source);

        // On each tick, the callback shows FrmMainWork's debug string while debugOnOff is set, or
        // clears the text once when it is off. Separately, it shows the scroll view only while
        // DebugFragment.isStartRealTimeData is true. The visibility checks skip redundant
        // setVisibility calls.
        TimerHandler.TimerHandlerCallback timerCallback = new TimerHandler.TimerHandlerCallback() {
            @Override
            public void doHandler(Message msg) {
                if (debugOnOff) {
                    // Reads mFrmMainWork, so this path expects setupUiHandlers to have run before
                    // debugOnOff is turned on.
                    String logInformation = mFrmMainWork.getDebugStr();
                    mTvDebugInfo.setText(logInformation);
                } else if (!mTvDebugInfo.getText().toString().equals("")) {
                    mTvDebugInfo.setText("");
                }

                if (DebugFragment.isStartRealTimeData) {
                    if (mSvDebugSource.getVisibility() != View.VISIBLE) {
                        mSvDebugSource.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSvDebugSource.getVisibility() != View.GONE) {
                        mSvDebugSource.setVisibility(View.GONE);
                    }
                }
            }
        };

        TimerHandler timerHandler = new TimerHandler(timerCallback);
        timerHandler.startTimer(5000, 600);
        // 点击切换debug info
        mTvDebugInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared static flag, so the next timer tick shows or clears the debug
                // string.
                debugOnOff = !debugOnOff;
            }
        });

        // The floating home button is added only when the device property check matches.
        if (isOemDevice()) {
            addOemGoHomeBtn((ViewGroup) mRootView);
        }
    }

    /**
     * Delegates to the center frame, which reports touches outside v to the listener;
     * clearTouchOutsideViewListener removes it again.
     */
    public void setOnTouchOutsideViewListener(View v, BossFrameLayout.OnTouchOutsideViewListener onTouchEventListener) {
        mFrameCenterContent.setOnTouchOutsideViewListener(v, onTouchEventListener);
    }

    public void clearTouchOutsideViewListener() {
        mFrameCenterContent.clearTouchOutsideViewListener();
    }

    /**
     * Returned as is, so callers can place animated views in the overlay above the content.
     */
    public RelativeLayout getAnimationContent() {
        return mAnimationContent;
    }

    /**
     * {@inheritDoc} Creates the UI <b>handlers</b> for this activity.
     */
    @Override
    public void setupUiHandlers() {
        Log.i(TAG, "setupUiHandlers()");
        // getPresenter creates, attaches and initializes the presenter on its first call, so
        // FrmMainWork always receives a ready instance here.
        mFrmMainWork = new FrmMainWork(this);
        mFrmMainWork.setPresenter(getPresenter());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // FrmMainWork's view fills the center frame in both directions.
        mFrameCenterContent.addView(mFrmMainWork.getViewGroup(), params);
    }

    public FrmMainWork getFrmMainWork() {
        return mFrmMainWork;
    }

    /**
     * {@inheritDoc} Sets up the many popup dialogs this activity may use.
     */
    @Override
    public void setupDialogs() {
    }

    /**
     * {@inheritDoc} Initialize string data for later access, including
     * resources.
     */
    @Override
    public void setupStrings() {
    }

    /**
     * {@inheritDoc} Setups the UI events. Long description of events. In this
     * example it's used to have a central place to figure out what events are
     * possible.
     */
    @Override
    public void setupUiEvents() {
    }

    /**
     * {@inheritDoc} Called upon the component's service object being
     * instantiated ({@link #getService} will not return null).
     */
    @Override
    public void onServiceConnected() {
        Log.i(TAG, "onServiceConnected()");
        // Cached so later code can use the service without calling getService; the router is told
        // before FrmMainWork.
        mRefService = getService();
        getDelegateMetaRouter().onServiceConnected(mRefService);
        mFrmMainWork.onServiceConnected(mRefService);
    }

    /**
     * {@inheritDoc} Called just before the service object of this component is
     * being destroyed.
     */
    @Override
    public void onServiceDisconnecting() {
        Log.i(TAG, "onServiceDisconnecting()");
        // Skipped when the service never connected; otherwise screen capture stops before the
        // router and FrmMainWork are notified.
        if (mRefService != null) {
            mRefService.stopScreenCapture();
            getDelegateMetaRouter().onServiceDisconnecting();
            mFrmMainWork.onServiceDisconnecting();
        }
    }

    /**
     * Request codes whose results onActivityResult passes to the service's own onActivityResult;
     * the failure path there shows the screen capture init failure toast.
     */
    public static final int RESULT_CODE_CONTROLLER = 1;
    public static final int RESULT_CODE_SENDER = 2;
    public static final int RESULT_CODE_SENDER_AGAIN = 3;
    public static final int REQUEST_CODE_ASK_CAMERA = 123;

    /**
     * {@inheritDoc} Tells the component the service class that will be created
     * for it.<br />
     * Do not call startService() !!
     *
     * @return A valid service class that will be started.
     */
    @Override
    public Class<NetworkService> getServiceClass() {
        return NetworkService.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        LogUtils.v("ccc onBackPressed");
        // Each fragment is looked up by the tag it was added with and is null when not added; the
        // casts assume each tag is only used with that type.
        ControllerFragment controllerFragment = (ControllerFragment) getFragmentManager().findFragmentByTag("ControlerFragment");
        SenderControllerFragment senderControlerFragment = (SenderControllerFragment) getFragmentManager().findFragmentByTag("mSenderControlerFragment");
        LoginFragment loginFragment = (LoginFragment) getFragmentManager().findFragmentByTag("LoginFragment");
        GalleryFragment galleryFragment = (GalleryFragment) getFragmentManager().findFragmentByTag("Picture");
        WebFragment webFragment = (WebFragment) getFragmentManager().findFragmentByTag("WebStatistics");//统计分析
        LogUtils.v("ccc onBackPressed 1");
        // While AnimationHelper.isDrag is set, the press is ignored; a WebFragment whose
        // onKeybackEvent returns true also ends handling.
        if (AnimationHelper.isDrag) {

        } else if (webFragment != null && webFragment.onKeybackEvent()) {

        } else {
            // From here, the first visible fragment in this fixed order handles the press and the
            // method returns, so the order decides which screen wins when several are visible.
            FrmHDKTBaseLayout frmHKDTOlcrClassDetailLayout = (FrmHDKTBaseLayout) getFragmentManager().findFragmentByTag("FrmHDKTOlcrClassDetailLayout");
            if (frmHKDTOlcrClassDetailLayout != null && frmHKDTOlcrClassDetailLayout.isVisible()) {
                frmHKDTOlcrClassDetailLayout.onBackPressed();
                return;
            }
            FrmHDKTBaseLayout frmHDKTBaseLayout = (FrmHDKTBaseLayout) getFragmentManager().findFragmentByTag(FrmHDKTBaseLayout.getHDKTTag());
            if (frmHDKTBaseLayout != null && frmHDKTBaseLayout.isVisible()) {
                frmHDKTBaseLayout.onBackPressed();
                return;
            }
            // A visible RunningThridPartyAppFragment consumes back without forwarding it anywhere.
            RunningThridPartyAppFragment appFragment = (RunningThridPartyAppFragment) getFragmentManager().findFragmentByTag("APP");
            if (appFragment != null && appFragment.isVisible()) {
                Log.d("app", "MainActivity onBackPressed show  RunningThridPartyAppFragment return");
                return;
            }
            AbsSelectWallPaperFragment wallPaperFragment = (AbsSelectWallPaperFragment) getFragmentManager().findFragmentByTag("setting_wallpaper");
            if (wallPaperFragment != null && wallPaperFragment.isVisible()) {
                wallPaperFragment.onBackPressed();
                return;
            }
            LogUtils.v("ccc onBackPressed 2");

            ZXYBSelectStudentFragment zxybSelectStudentFragment = (ZXYBSelectStudentFragment) getFragmentManager().findFragmentByTag("ZXYBSelectStudentFragment");
            if (zxybSelectStudentFragment != null && zxybSelectStudentFragment.isVisible()) {
                zxybSelectStudentFragment.onBackPressed();
                return;
            }
            ZXYBSelectTeacherFragment zxybSelectTeacherFragment = (ZXYBSelectTeacherFragment) getFragmentManager().findFragmentByTag("ZXYBSelectTeacherFragment");
            if (zxybSelectTeacherFragment != null && zxybSelectTeacherFragment.isVisible()) {
                zxybSelectTeacherFragment.onBackPressed();
                return;
            }
            ZXYBStudentListFragment zxybStudentListFragment = (ZXYBStudentListFragment) getFragmentManager().findFragmentByTag("ZXYBStudentListFragment");
            if (zxybStudentListFragment != null && zxybStudentListFragment.isVisible()) {
                zxybStudentListFragment.onBackPressed();
                return;
            }

            WelcomeThemeFragment welcomeThemeFragment = (WelcomeThemeFragment) getFragmentManager().findFragmentByTag("WelcomeTheme");
            if (welcomeThemeFragment != null && welcomeThemeFragment.isVisible()) {
                welcomeThemeFragment.onBackPressed();
                return;
            }

            // A visible QR share modal consumes back, while the select layout treats back as a
            // cancel click.
            FrmQRShareModalLayout frmQRShareModalLayout = (FrmQRShareModalLayout) getFragmentManager().findFragmentByTag("QRShare");
            if (frmQRShareModalLayout != null && frmQRShareModalLayout.isVisible()) {
                return;
            }

            FrmQRShareSelectLayout frmQRShareSelectLayout = (FrmQRShareSelectLayout) getFragmentManager().findFragmentByTag("QRShareSelect");
            if (frmQRShareSelectLayout != null && frmQRShareSelectLayout.isVisible()) {
                frmQRShareSelectLayout.dealClickCancel();
                return;
            }

            //GalleryFragment 返回
            if (galleryFragment != null && galleryFragment.isVisible()) {
                galleryFragment.onBackPressed();
                return;
            }

            // When both ControllerFragment and LoginFragment exist and both are hidden, back goes
            // to the default handling unless a sender controller is showing. If either is shown,
            // ControllerFragment decides: 2 asks for double-press exit, 1 means normal back, and
            // any other code consumes the press.
            if (controllerFragment != null && loginFragment != null) {
                if (controllerFragment.isHidden() && loginFragment.isHidden()) {
                    // A visible sender controller skips this branch and falls through to the
                    // sender block below, which then always goes to checkExit.
                    if (senderControlerFragment == null || senderControlerFragment != null && senderControlerFragment.isHidden()) {
                        if (backPressedEmit()) {
                            super.onBackPressed();
                        }
                        return;
                    }
                } else {
                    int backPressedCode = controllerFragment.onBackPressed();
                    // 2: 退出确认, 1: 正常返回
                    if (backPressedCode == 2) {
                        checkExit();
                        return;
                    } else if (backPressedCode == 1) {
                        if (backPressedEmit()) {
                            super.onBackPressed();
                        }
                        return;
                    }
                    return;
                }
            }


            // Mirrors the block above for the sender controller, except that a shown sender or
            // login fragment always leads to double-press exit.
            if (senderControlerFragment != null && loginFragment != null) {
                if (senderControlerFragment.isHidden() && loginFragment.isHidden()) {
                    if (controllerFragment == null || controllerFragment != null && controllerFragment.isHidden()) {
                        if (backPressedEmit()) {
                            super.onBackPressed();
                        }
                        return;
                    }
                } else {
                    checkExit();
                    return;
                }
            }
            // Reached when neither pairing block returned; a visible login screen uses
            // double-press exit.
            if (loginFragment != null && !loginFragment.isHidden()) {
                checkExit();
                return;
            }
            // Default back runs only when no service listener vetoes it.
            if (backPressedEmit()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Mutable result passed to sigOnBackPressed listeners; it starts true, so back proceeds unless
     * a listener sets bBack to false.
     */
    public static class OnBackResult{
        public boolean bBack = true;
    }
    /**
     * Emits on the service's back signal when both the service and the signal exist, then reads
     * the flag right after emit returns; without a service the result is always true.
     */
    private boolean backPressedEmit(){
        OnBackResult result = new OnBackResult();
        if (null != mRefService && null != mRefService.sigOnBackPressed) {
            mRefService.sigOnBackPressed.emit(result);
        }
        return result.bBack;
    }

    /**
     * A first press, or one more than 1500 ms after the last toast, records the time and shows a
     * toast; a second press within 1500 ms stops screen capture, disconnects the SDK and finishes.
     * Example: presses at 10000 and 11200 differ by 1200, so the second exits; at 10000 and 12000
     * the gap of 2000 only resets the time.
     */
    private void checkExit() {
        long lCurrectTime = System.currentTimeMillis();

        Log.e("exit", "***********" + lCurrectTime + "    ------------ " + mlBackTime);

        // mlBackTime starts at 0, so the very first press always gets the toast; Math.abs also
        // treats a clock moved backwards as a gap.
        if (Math.abs(lCurrectTime - mlBackTime) > 1500)//两次点击时间间隔
        {
            mlBackTime = lCurrectTime;
            this.mRefService.showToast(R.string.back_again_exit);
            return;
        }

        this.mRefService.stopScreenCapture();
        EBoxSdkHelper.get().disconnect();
        MainActivity.this.finish();
    }

    @Override
    public void onBackStackChanged() {
        // Only logs the back stack depth and the controller's state; no navigation happens here.
        ControllerFragment controllerFragment = this.getControllerFragment();
        int backCount = this.getFragmentManager().getBackStackEntryCount();

        if (controllerFragment != null && controllerFragment.isAdded()) {
            LogUtils.v("ccc " + "Fragment-onBackStackChanged:" + this.getClass().getSimpleName() + " " + backCount + " fragment:" + controllerFragment.isAdded() + " " + controllerFragment.isVisible);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped, so any later getPresenter call would build a new
        // one.
        if (mMainSdkPresenter != null) {
            mMainSdkPresenter.detachView();
            mMainSdkPresenter = null;
        }
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroy();
        // Clears the shared HttpRequest instance after the base class teardown.
        HttpRequest.getInstance().clear();
        this.finish();
        Log.i(TAG, "onDestroy()");
        // Ends the whole process, so static state such as debugOnOff and the Common fields starts
        // fresh on the next launch.
        System.exit(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All-files-access results never reach the callbacks. On Android 11 and later with access
        // granted, checkPermission runs again to request the runtime permissions; otherwise
        // nothing more happens.
        if (requestCode == REQUEST_CODE_MANAGE_ALL_FILES_ACCESS) {
            // 从系统设置返回，检查是否获得权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // 权限获得成功，重新检查运行时权限
                LogUtils.v("ccc 所有文件访问权限已授权");
                checkPermission();
            } else {
                LogUtils.v("ccc 所有文件访问权限未授权");
            }
            return;
        } else {
            // Every other request code goes to all registered callbacks, read by index, before the
            // screen capture handling below.
            if (mActivityResultCallBackList != null && mActivityResultCallBackList.size() > 0) {
                for (int i = 0; i < mActivityResultCallBackList.size(); i++) {
                    ActivityResultCallBack activityResultCallBack = mActivityResultCallBackList.get(i);
                    if (activityResultCallBack != null) {
                        activityResultCallBack.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }

        // For the three capture codes with RESULT_OK, the service processes the result, and a
        // return of RESULT_CODE_SENDER_AGAIN counts as success. Any other return shows the
        // init-failed toast and emits false on sigStartCastResult. With no service, an OK result
        // is dropped, and non-OK results go only to FrmMainWork.
        if (requestCode == RESULT_CODE_CONTROLLER || requestCode == RESULT_CODE_SENDER || requestCode == RESULT_CODE_SENDER_AGAIN) {
            if (resultCode == RESULT_OK) {
                if (this.mRefService != null) {
                    int type = this.mRefService.onActivityResult(requestCode, resultCode, data, this);
                    if (type == RESULT_CODE_SENDER_AGAIN) {
                        mFrmMainWork.onActivityResult(requestCode, resultCode, data);
                        //设置传屏状态
                        this.mRefService.sigConnect2Classroom.emit();
                        return;
                    } else {
                        this.mRefService.showToast(R.string.screencapture_init_failed);
                        this.mRefService.sigStartCastResult.emit(false);
                    }
                }
                return;
            }
            mFrmMainWork.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other code is logged here, even if a registered callback above already handled
            // it.
            Log.e("AAAA", "Unknown request code: " + requestCode);
        }
    }

    // 监听导航栏显隐
    private void initNavigationBarStatusChangeListener(final View rootView, Context context) {
        // Registered only when NavigationBarHelper's device check passes and a root view is given.
        if (NavigationBarHelper.isHUAWEI() && rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rootView != null) {
                        // A width of 0 means the initial post has not recorded a width yet, so
                        // there is nothing to compare against.
                        if (mActivityLastWidth == 0) {
                            LogUtils.e("MainActivity mActivityLastWidth == 0");
                            return;
                        }
                        mActivityCurrentWidth = rootView.getWidth();
                        // A narrower root emits true on sigNavigationBarStatusChanged, a wider one
                        // emits false, and an equal width sets status 0 and emits nothing.
                        // Example: last 2340, current 2210 gives status -1 and emits true.
                        if (mActivityLastWidth > mActivityCurrentWidth) {
                            mActivityStatus = -1;
                            if (mFirstFlag == 0) {
                                mFirstFlag = -1;
                            }
                            if (mRefService != null) {
                                mRefService.sigNavigationBarStatusChanged.emit(true);
                            }
                        } else if (mActivityLastWidth < mActivityCurrentWidth) {
                            mActivityStatus = 1;
                            if (mFirstFlag == 0) {
                                mFirstFlag = 1;
                            }
                            if (mRefService != null) {
                                mRefService.sigNavigationBarStatusChanged.emit(false);
                            }
                        } else {
                            mActivityStatus = 0;
                        }


                        if (mActivityStatus != 0) {
                            if (mFirstFlag == -1) {
                                if (mActivityStatus == -1) {

                                } else if (mActivityStatus == 1) {

                                }
                            } else if (mFirstFlag == 1) {
                                if (mActivityStatus == -1) {

                                } else if (mActivityStatus == 1) {

                                }
                            }
                        }
                        // Stored so the next layout compares against this width; repeated layouts
                        // at the same width emit nothing.
                        mActivityLastWidth = mActivityCurrentWidth;
                    }
                }
            });
        }
    }



    /**
     * Reads the ro.product.device system property through Common; the result is true only when it
     * equals the single case value, and false for null or any other value.
     */
    private boolean isOemDevice() {
        final String propertyName = "ro.product.device";
        String propertyValue = Common.getSystemProperties(propertyName);

        Log.d(TAG, "isOemDevice propertyName:" + propertyName + ",propertyValue:" + propertyValue);

        if (propertyValue != null) {
            switch (propertyValue) {
                case "jws64":
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Adds the button at most once, since an existing view with iv_oem_float_btn means nothing is
     * added. A FrameLayout parent gets bottom-right gravity, a LinearLayout gets plain
     * wrap-content params, and any other parent type gets no button. A click simulates the Home
     * key through Common.
     */
    private void addOemGoHomeBtn(ViewGroup parent) {
        if (null != parent)
        {
            View goHomeBtn = getOemGoHomeBtn(parent);

            if (null == goHomeBtn)
            {
                goHomeBtn = new DragFloatActionButton(this);
                ((ImageView) goHomeBtn).setImageResource(R.drawable.selector_icon_float_btn);
                goHomeBtn.setId(R.id.iv_oem_float_btn);
                ViewGroup.MarginLayoutParams layoutParams = null;
                if (FrameLayout.class.isInstance(parent)) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
                } else if (LinearLayout.class.isInstance(parent)){
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                } else{
                    return;
                }

                parent.addView(goHomeBtn, layoutParams);
                goHomeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "onClick: goHomeBtn");
                        Common.simulateClickHomeButton(MainActivity.this);
                    }
                });
            }
        }
    }

    /**
     * A null parent or a missing button means nothing is removed.
     */
    private void removeOemGoHomeBtn(ViewGroup parent) {
        View goHomeBtn = getOemGoHomeBtn(parent);
        if (null != goHomeBtn)
        {
            parent.removeView(goHomeBtn);
        }
    }

    private View getOemGoHomeBtn(ViewGroup parent) {
        if (null == parent)
        {
            return null;
        }

        // findViewById searches the whole subtree, so a view with this id anywhere under the
        // parent counts as the button.
        View goHomeBtn = parent.findViewById(R.id.iv_oem_float_btn);
        if (goHomeBtn != null)
        {
            return goHomeBtn;
        }
        return null;
    }

    /**
     * Returns null when no fragment with this tag is added; the slot methods below rely on that to
     * do nothing.
     */
    public ControllerFragment getControllerFragment() {
        return (ControllerFragment) getFragmentManager().findFragmentByTag("ControlerFragment");
    }

    /**
     * Created lazily by getPresenter and cleared in onDestroy.
     */
    private MainSdkPresenter mMainSdkPresenter;

    @Override
    public MainSdkPresenter setupPresenter() {
        return new MainSdkPresenter();
    }

    @Override
    public MainSdkPresenter getPresenter() {
        // The first call builds, attaches and initializes the presenter; later calls return the
        // same instance until onDestroy clears it.
        if (mMainSdkPresenter == null) {
            mMainSdkPresenter = setupPresenter();
            if (mMainSdkPresenter != null) {
                mMainSdkPresenter.attachView(this);
                mMainSdkPresenter.initData();
            }
        }
        return mMainSdkPresenter;
    }

    /**
     * Forwards to ControllerFragment and drops the call when that fragment is absent; the next
     * slot method works the same way.
     */
    public void slotPersonalNameResponse(String personalNameString) {
        ControllerFragment controllerFragment = getControllerFragment();
        if (controllerFragment == null) {
            return;
        }
        controllerFragment.slotPersonalNameResponse(personalNameString);
    }

    public void slotOptionShowSourceNameLabelChanged(int iOn, int iPreviewOffset) {
        ControllerFragment controllerFragment = getControllerFragment();
        if (controllerFragment == null) {
            return;
        }
        controllerFragment.slotOptionShowSourceNameLabelChanged(iOn, iPreviewOffset);
    }

    private DelegateMetaRouter mDelegateMetaRouter;

    /**
     * Created on first access, which happens in onCreate before super.onCreate, so one router
     * instance receives the attach, service-connected and disconnecting calls.
     */
    public DelegateMetaRouter getDelegateMetaRouter() {
        if (null == mDelegateMetaRouter) {
            mDelegateMetaRouter = DelegateMetaRouter.create();
        }
        return mDelegateMetaRouter;
    }
}
