/*
 * Shows a live preview of one camera with pan, tilt and zoom controls, and lets the user adjust
 * and save a camera position. Launch arguments fill the camera list item and the device-info
 * response, and these decide which panels show and whether a preview can start. Everything that
 * attaches or detaches the TextureView goes through mHandler on the main looper: MSG_START
 * attaches it after a 500 ms delay, and MSG_STOP or MSG_CLEAN detach it no sooner than 1500 ms
 * after the last start. Network replies arrive through the slot* methods, which hop to the UI
 * thread and then either schedule MSG_START or call freshRemoteView to redraw the controls for a
 * state code.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.camera.CameraModule;
import belrenor.nt.NetworkService;
import belrenor.ux.AbsDialog;
import belrenor.ux.AbsDialogViewAutoDismiss;
import belrenor.ux.MyTwoTextWatcher;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.RemoteMenuView;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.setting.camera.CameraUtils;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.CameraSdkPresenter;
import belrenor.ux.sdkview.ICameraView;

/**
 * Subclasses supply getTAG and may override the empty hooks dealButtonStatus and
 * refreshControllerSurface, the layout id, the surface sizing and createSurfaceView. The presenter
 * sends every device command; this class only decides when to send them.
 */
public abstract class AbsSettingCameraPositionInfoFragment extends BaseSettingFragment<CameraSdkPresenter> implements ICameraView {
    /**
     * This class never creates the list. It is only cleared or appended to, so a subclass must
     * assign it before setNewPositionList or setCameraPositionChangeFlag can see any items.
     */
    public ArrayList<CameraDefines.tagIPCCameraPositionItem> mPositionList;
    public final String KEY_LIST_ITEM = "list_item";
    private ImageView mIncreaseImageView, mDecreaseImageView;
    private LinearLayout mNoPictureRl;
    /**
     * 摄像机状态
     */
    private ImageView mCameraStatusIv;
    private TextView mCameraStatusTv;
    protected Button mBtnReget, mBtnAddPosition;
    private TextView mCameraDelete;
    private TextView mCameraRename;
    private RemoteMenuView mRemoteMenuView;
    protected TextureView mSurfaceView;
    protected RelativeLayout mLlTextureParent;
    protected Dialog mDialog;
    protected View mViewControl, mViewPositionListParent, mViewRightDivider;
    protected int mSurfaceID;// surface编号, 默认为0
    protected String mUUID;
    protected CameraDefines.tagIPCCameraListItem mTagCameraListItem;// 由参数传递进来, 用于获取界面显示信息
    protected ImageView  mSaveImageView;
    /**
     * mbAddSurfaceView is true while mSurfaceView is attached to mLlTextureParent. mbStopRtsp is
     * not read here. mbOnBackPressed blocks MSG_START once the user has left the screen, and
     * addChildView resets it.
     */
    protected boolean mbAddSurfaceView, mbStopRtsp, mbOnBackPressed;
    private CameraModule.CameraSurfaceTextureListener mSurfaceTextureListener;
    /**
     * Delay in milliseconds before each MSG_START is handled, whether it comes from addChildView,
     * onHiddenChanged or the device-info reply.
     */
    private final int START_DELAY = 500;
    private final int MSG_START = 1, MSG_STOP = 2, MSG_CLEAN = 3;
    /**
     * Stays 0 until the first start. A stop that arrives before any start therefore sees a very
     * large elapsed time and runs at once instead of waiting out the 1500 ms window.
     */
    private long mStartRtspTime;// 开始时间(毫秒)
    /**
     * Static, so every instance of this class and its subclasses shares it. MSG_START sets it, and
     * only a MSG_CLEAN handled on a SettingCameraPositionInfoFragment instance clears it. While it
     * stays true, a stop still calls refreshControllerSurface even when this instance never
     * attached a surface.
     */
    private static boolean mbAddSurfaceViewForPositionInfoSaveBtn = false;
    /**
     * The back signal is connected by the method name string, so that string must keep matching
     * slotOnBackPressed. onServiceDisconnecting undoes the connection.
     */
    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        if (null != getPresenter())
            getPresenter().getNotify();
        mRefService.sigOnBackPressed.connect(this, "slotOnBackPressed");
    }

    /**
     * Arguments are read before super.onCreate and createSurfaceView, because the surface listener
     * is built from the source type and the device info taken from them. With no arguments, a
     * blank list item is used and the default empty device-info object is kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // This replaces the default object from the field initializer, so the value can be
            // null when the argument is absent. Later code checks for null before reading it.
            mTagOptionIPCCameraDeviceInfoGetResponse = (CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse) getArguments().get(KEY_DEVICE_INFO);
            Log.v("ccc", "传入方式 获取到新的 mTagOptionIPCCameraDeviceInfoGetResponse："+mTagOptionIPCCameraDeviceInfoGetResponse);
            if (getArguments().getString(KEY_UUID) != null)
                mUUID = getArguments().getString(KEY_UUID);
            mSurfaceID = getArguments().getInt(KEY_SURFACEID);
            // A serialized list item takes priority over the KEY_UUID argument for mUUID. Without
            // one, a blank item is used so that later field reads need no null checks.
            mTagCameraListItem = (CameraDefines.tagIPCCameraListItem) getArguments().getSerializable(KEY_LIST_ITEM);
            if (mTagCameraListItem != null) {
                mUUID = mTagCameraListItem.Uuid;
            } else {
                mTagCameraListItem = new CameraDefines.tagIPCCameraListItem();
            }
            // For this camera kind the category and source type are forced to fixed values.
            // Because the source type is then non-zero, the preview starts without an RTSP address
            // and the control panels stay hidden.
            if (CameraUtils.isAutoDirectorTrackCamera(mTagCameraListItem.Uuid)) {// 自动导播跟踪摄像机
                mTagCameraListItem.CameraSourceCategory = 1;
                mTagCameraListItem.CameraSourceType = 2;
            }
            LogUtils.d("ll1 mTagCameraListItem:" + mTagCameraListItem + " getArguments():" + getArguments());
        } else
            mTagCameraListItem = new CameraDefines.tagIPCCameraListItem();
        super.onCreate(savedInstanceState);
        // Only the view is created here. It is not attached until MSG_START runs.
        createSurfaceView();
    }

    /**
     * Hook run after every remote-menu or zoom event. It does nothing here and subclasses may
     * override it.
     */
    protected void dealButtonStatus() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Records the time the window starts. MSG_STOP and MSG_CLEAN use it to hold the preview for at
     * least 1500 ms.
     */
    private void startRtsp() {
        mStartRtspTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        LogUtils.d("ll1 onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.d("ll1 onDestroy");
        // The message is queued rather than handled directly, so the detach and the HDMI/USB stop
        // request run on a later loop pass, after super.onDestroy has returned.
        mHandler.sendEmptyMessage(MSG_CLEAN);
        super.onDestroy();
        // Cleared after super.onDestroy, so the list stays readable during base-class teardown.
        clearPositionList();
    }

    public abstract String getTAG();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(getTAG(), "onHiddenChanged ,hidden:" + hidden);
        if (hidden) {
            mHandler.removeMessages(MSG_START);// 队列中不再保留启动点流的消息
            mHandler.sendEmptyMessage(MSG_STOP);
            mNoPictureRl.setVisibility(View.VISIBLE);
        } else {
            // A stop still waiting for the 1500 ms window is dropped, so the attached preview stays
            mHandler.removeMessages(MSG_STOP);
            // 非0源类型或有rtsp地址时才添加surfaceview
            if (mbAddSurfaceView)
                freshRemoteView(0);
            else if (mTagCameraListItem.CameraSourceType != 0 || (mTagOptionIPCCameraDeviceInfoGetResponse != null && mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress != null))
                mHandler.sendEmptyMessageDelayed(MSG_START, START_DELAY);
        }
    }

    /**
     * The handler is bound to the main looper, so attaching or removing views here is always done
     * on the UI thread, even when a message is sent from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // MSG_START 添加surfaceview开始预览
        // MSG_STOP / MSG_CLEAN 开始预览不足1500毫秒时延后, 否则移除surfaceview
        @Override
        public void handleMessage(Message msg) {
            // Each case re-checks the current state when it runs, because fields may change during
            // the delay after a message is posted.
            switch (msg.what) {
            case MSG_START:
            	Log.d(getTAG(), "mSurfaceView.getParent():" + mSurfaceView.getParent()+ " mbOnBackPressed:" + mbOnBackPressed+",mTagOptionIPCCameraDeviceInfoGetResponse:"+mTagOptionIPCCameraDeviceInfoGetResponse+",mTagCameraListItem.CameraSourceType:"+mTagCameraListItem.CameraSourceType);
                // A start goes ahead only when four things hold: the view has no parent (this
                // prevents a second addView of the same child), the source type is non-zero or an
                // RTSP address is known, the user has not pressed back, and the fragment is still
                // in place.
                if (mSurfaceView.getParent() == null && (mTagCameraListItem.CameraSourceType != 0 || (mTagOptionIPCCameraDeviceInfoGetResponse != null && mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress != null)) && !mbOnBackPressed) {
                	if (mTagOptionIPCCameraDeviceInfoGetResponse != null)
				        Log.v("ccc", "准备添加Surface, rtsp:" + mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress+"  user:"+mTagOptionIPCCameraDeviceInfoGetResponse.UserName);
                    mbAddSurfaceView = true;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    LogUtils.v("ccc mSurfaceView 被加入到mLlTextureParent（RelativeLayout）");
                    // Index 0 puts the preview under the other children of the container, so the
                    // overlays stay drawn on top.
                    mLlTextureParent.addView(mSurfaceView, 0, params);
                    startRtsp();
                    mbAddSurfaceViewForPositionInfoSaveBtn = true;
                    // Only non-zero source types ask the device to begin streaming. Type 0 relies
                    // on the RTSP address held by the surface listener.
                    if (mTagCameraListItem.CameraSourceType != 0) {
                        if(null != getPresenter())
                            getPresenter().sendHdmiUsbStreamRequest(mTagCameraListItem.Uuid,true);
                    }
                }
                break;
            case MSG_STOP:
            case MSG_CLEAN:
                // Worked example: a stop arrives 400 ms after startRtsp. Since 400 < 1500, it is
                // re-posted with a delay of 1500 - 400 + 100 = 1200 ms. A MSG_CLEAN that is
                // deferred this way is re-posted as MSG_STOP, so the clean-only steps further down
                // run only when the clean arrives after the window.
                long time = System.currentTimeMillis();
                LogUtils.d("ll1 time:" + (time - mStartRtspTime) + " start:" + mStartRtspTime + " mbAddSurfaceView:" + mbAddSurfaceView+" mbAddSurfaceViewForPositionInfoSaveBtn:"+mbAddSurfaceViewForPositionInfoSaveBtn);
                if ((time - mStartRtspTime) < 1500) {
                    sendEmptyMessageDelayed(MSG_STOP, 1500 - (time - mStartRtspTime) + 100);
                    return;
                }
                // This mirrors the start request in MSG_START, so a non-zero source is told to
                // stop streaming before the view is removed.
                if (mTagCameraListItem.CameraSourceType != 0) {
                    if(null != getPresenter())
                            getPresenter().sendHdmiUsbStreamRequest(mTagCameraListItem.Uuid,false);
                }
                if (mbAddSurfaceView) {// 如果已添加则移除
                    LogUtils.v("ccc mSurfaceView 被从mLlTextureParent（RelativeLayout）移除");
                    mLlTextureParent.removeView(mSurfaceView);
                    refreshControllerSurface();
                    mbAddSurfaceView = false;
                }else if(mbAddSurfaceViewForPositionInfoSaveBtn){
                    refreshControllerSurface();
                }
                // On clean, any queued start is dropped so that the preview cannot be re-attached
                // after destroy.
                if (msg.what == MSG_CLEAN) {
                    removeMessages(MSG_START);
                    if (mbAddSurfaceViewForPositionInfoSaveBtn && SettingCameraPositionInfoFragment.class.isInstance(AbsSettingCameraPositionInfoFragment.this)) {
                        LogUtils.d("ll1 3time:" + (time - mStartRtspTime) + " start:" + mStartRtspTime + " mbAddSurfaceView:" + mbAddSurfaceView);
                        mbAddSurfaceViewForPositionInfoSaveBtn=false;
                    }
                }
                break;
            }
        }
    };

    /**
     * 延时调用添加
     * 
     */
    public void addSurfaceView() {
        // The slot methods call this when stream data or a stream confirmation arrives. After 600
        // ms it redraws the controls as showing a picture. It does nothing if the view has not
        // been built yet.
        Log.v("ccc","摄像头数据来啦!!!!");
    	if(mLlTextureParent!=null)
    	   mLlTextureParent.postDelayed(new Runnable() {
               @Override
               public void run() {
               	AbsSettingCameraPositionInfoFragment.this.freshRemoteView(0);
               }
           }, 600);
    }

    /**
     * state 0 means a picture is showing, 1 offline, 2 no permission and 3 no picture yet. Control
     * is allowed when either the device info or the list item has Control == 1. Any state other
     * than 0 disables the remote menu and the zoom buttons. The no-picture panel is only changed
     * for states 0 to 3, and the method returns whether control is allowed.
     */
    protected boolean freshRemoteView(int state) {
        // 根据设备的状态和控制权限刷新摇控器按钮
        boolean isEnable = false;
        if (mTagOptionIPCCameraDeviceInfoGetResponse != null && mTagOptionIPCCameraDeviceInfoGetResponse.Control == 1) {// 可以控制
            isEnable = true;
        }
        if (mTagCameraListItem != null && mTagCameraListItem.Control == 1)
            isEnable = true;
        // Example: with state 3 and Control == 1, the method returns true but every control is
        // still disabled, because a picture is required as well.
        mRemoteMenuView.setEnabled(state == 0 && isEnable);
        mIncreaseImageView.setEnabled(state == 0 && isEnable);
        mDecreaseImageView.setEnabled(state == 0 && isEnable);
        if (state == 0) {// 显示当前画面时
            mNoPictureRl.setVisibility(View.GONE);
            if (isEnable) {
                mIncreaseImageView.setImageResource(R.drawable.enlarged_normal);
                mDecreaseImageView.setImageResource(R.drawable.lessen_normal);
            } else {
                mIncreaseImageView.setImageResource(R.drawable.enlarged_disabled);
                mDecreaseImageView.setImageResource(R.drawable.lessen_disabled);
            }
        } else if (state == 1 || state == 2 || state == 3) {// 没有画面时
            mNoPictureRl.setVisibility(View.VISIBLE);
            mIncreaseImageView.setImageResource(R.drawable.enlarged_disabled);
            mDecreaseImageView.setImageResource(R.drawable.lessen_disabled);
        }
        freshVideoStatus(state, isEnable);
        return isEnable;
    }

    /**
     * The status icon and text only change for states 0 to 3. The add-position button is enabled
     * only when state is 0 and control is allowed. States 0 and 3 share the no-picture text, which
     * only shows while the panel is visible.
     */
    private void freshVideoStatus(int state, boolean isEnable) {
        // 没有图像背景图 0或3为没有图像 1为不在线 2为没有权限
        if (state == 0 || state == 3) {// 没有画面
            mCameraStatusIv.setImageResource(R.drawable.camera_no_picture);
            mCameraStatusTv.setText(R.string.not_getting_a_preview_screen);
            mBtnReget.setVisibility(View.GONE);
        } else if (state == 1) {// 不在线
            mCameraStatusIv.setImageResource(R.drawable.camera_offline);
            mCameraStatusTv.setText(R.string.camera_offline);
            mBtnReget.setVisibility(View.GONE);
        } else if (state == 2) {// 没有权限
            mBtnReget.setVisibility(View.GONE);
            mCameraStatusIv.setImageResource(R.drawable.camera_no_permission);
            mCameraStatusTv.setText(R.string.camera_permissions_have_been_changed_1);
        }
        if (state == 0 && isEnable) {
            mBtnAddPosition.setEnabled(true);
        } else
            mBtnAddPosition.setEnabled(false);
    }

    /**
     * 根据机位列表和选中的机位更新保存按钮状态
     * 
     */
    protected void setCameraPositionChangeFlag() {
        // Enabled and selected are always set together here. Selected therefore means "an
        // adjustment is waiting to be saved", and the save click handler reads it that way.
        // mnSelectedPosition starts at 0, so a non-empty list is enough to arm the button.
        if (mPositionList != null && mPositionList.size() > 0 && mnSelectedPosition >= 0) {
            mSaveImageView.setEnabled(true);
            mSaveImageView.setSelected(true);
        } else {
            mSaveImageView.setEnabled(false);
            mSaveImageView.setSelected(false);
        }
    }

    /**
     * 创建预览用的TextureView, 可继承重载
     * 
     */
    protected void createSurfaceView() {
        // If the presenter is not ready yet, the listener stays null and the TextureView gets no
        // listener. The device-info slot updates the listener only when one exists.
        mSurfaceView = new TextureView(mActivity);
        if (null != getPresenter()) {
            mSurfaceTextureListener = getPresenter().createSurfaceTextureListener(mTagCameraListItem.CameraSourceType, mTagOptionIPCCameraDeviceInfoGetResponse);
        }
        mSurfaceView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * 按容器宽度调整surface容器大小, 并居中显示
     * 
     */
    protected void setupSurfaceViewSize() {
        // The layout params are captured now but only changed after the first layout pass, once
        // the container width is known.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlTextureParent.getLayoutParams();
        mLlTextureParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the setLayoutParams below does not trigger
                // another resize.
                mLlTextureParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int oldW = mLlTextureParent.getWidth();
                int oldH = mLlTextureParent.getHeight();
                Log.v("ccc", "oldWidth:" + oldW + ", oldHeight:" + oldH);
                // Example: a container 1280 px wide becomes 1280 x 720. One 1000 px wide gives
                // 1000 / 16.0 * 9 = 562.5, cut to 562.
                lp.width = getSurfaceSetupWidth(oldW, oldH);
                lp.height = getSurfaceSetupHeight(oldW, oldH);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mLlTextureParent.setLayoutParams(lp);
            }
        });
    }

    protected void refreshControllerSurface() {
    }

    /**
     * Returns a 16:9 height for the given width and ignores oldHeight. Subclasses may override it.
     */
    protected int getSurfaceSetupHeight(int oldWidth, int oldHeight) {
        return (int) ((oldWidth / 16.0) * 9);
    }

    protected int getSurfaceSetupWidth(int oldWidth, int oldHeight) {
        return oldWidth;
    }

    /**
     * Subclasses may override this layout. It must still contain every view id that addChildView
     * looks up, or those lookups return null.
     */
    protected int getChildViewLayoutId() {
        return R.layout.setting_telecamera_position_info;
    }

    @Override
    public void addChildView(final ViewGroup parent) {
        mbOnBackPressed = false;
        View ret = mFlater.inflate(getChildViewLayoutId(), parent, true);
        mIncreaseImageView = (ImageView) ret.findViewById(R.id.imageView_increase);
        mDecreaseImageView = (ImageView) ret.findViewById(R.id.imageView_decrease);
        mSaveImageView = (ImageView) ret.findViewById(R.id.imageView_save);
        mLlTextureParent = (RelativeLayout) ret.findViewById(R.id.ll_textureParent);
        mNoPictureRl = (LinearLayout) ret.findViewById(R.id.no_picture);
        mRemoteMenuView = (RemoteMenuView) ret.findViewById(R.id.remote_menu_view);
        // The preview views come from the inflated child view. These status and button views are
        // looked up in the base class's mView.
        mCameraStatusTv = (TextView) mView.findViewById(R.id.status);
        mCameraStatusIv = (ImageView) mView.findViewById(R.id.status_pic);
        // 重新获取按钮
        mBtnReget = (Button) mView.findViewById(R.id.button_reset);
        mBtnAddPosition = (Button) mView.findViewById(R.id.button_add_position);
        mCameraDelete = (TextView) mView.findViewById(R.id.textView_delete);
        mCameraRename = (TextView) mView.findViewById(R.id.textView_rename);
        //----------------判断右边控制区是否需要显示-----------------
        mViewControl = mView.findViewById(R.id.screencast_tools_for_camera);
        mViewPositionListParent = mView.findViewById(R.id.right_layout);
        mViewRightDivider = mView.findViewById(R.id.view1);
        // Only source type 0 shows the control tools and the position list. Category 2 then hides
        // them again whatever the source type.
        if (mTagCameraListItem.CameraSourceType==0) {
            mViewControl.setVisibility(View.VISIBLE);
            mViewPositionListParent.setVisibility(View.VISIBLE);
            mViewRightDivider.setVisibility(View.VISIBLE);
        }else{
            mViewControl.setVisibility(View.GONE);
            mViewPositionListParent.setVisibility(View.GONE);
            mViewRightDivider.setVisibility(View.GONE);
        }
        mCameraDelete.setVisibility(View.GONE);
        mCameraRename.setVisibility(View.GONE);
        if (mTagCameraListItem.CameraSourceCategory == 2) {
            mViewPositionListParent.setVisibility(View.GONE);
            mViewRightDivider.setVisibility(View.GONE);
            mViewControl.setVisibility(View.GONE);
        }
        //---------------------------------------
        mSaveImageView.setEnabled(false);
        mSaveImageView.setSelected(false);
        // Opens a dialog for the camera account and password and sends them as new credentials on
        // confirm. Any dialog that is already open is dismissed first, so only one exists at a
        // time.
        mBtnReget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                mDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                mDialog.setContentView(R.layout.abs_dialog);
                mDialog.findViewById(R.id.tv_title).setVisibility(View.GONE);
                LinearLayout ll_parent = (LinearLayout) mDialog.findViewById(R.id.ll_parent);
                View view = mFlater.inflate(R.layout.dialog_edittext_for_add_camera, ll_parent, false);

                ll_parent.addView(view);
                ((TextView) view.findViewById(R.id.add_camera_tip)).setText(R.string.modify_camera_tip);
                ((TextView) view.findViewById(R.id.textView1)).setText(R.string.account);
                ((TextView) view.findViewById(R.id.textView2)).setText(R.string.password);
                final EditText mEditTextUser = (EditText) view.findViewById(R.id.editText1);
                final EditText mEditTextPwd = (EditText) view.findViewById(R.id.editText2);
                mEditTextUser.setHint("");
                mEditTextPwd.setHint("");
                mDialog.findViewById(R.id.textView_confirm).setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View tv) {
                        if (null != getPresenter())
                            getPresenter().sendModifyCameraAuthentication(mTagCameraListItem.Uuid, mEditTextUser.getText().toString(), mEditTextPwd.getText().toString());
                    }
                });
                mDialog.findViewById(R.id.textView_cancle).setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View tv) {
                        mDialog.dismiss();
                    }
                });
                mEditTextUser.setHint(R.string.please_input_account_hint);
                mEditTextUser.setHintTextColor(Color.parseColor("#999999"));
                mEditTextPwd.setHint(R.string.please_input_password_hint);
                mEditTextPwd.setHintTextColor(Color.parseColor("#999999"));
                mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditTextPwd.setTypeface(mEditTextUser.getTypeface());
                // Two watchers with swapped arguments apply the same rule from either field, so
                // the confirm control is re-evaluated whichever field changes.
                mEditTextUser.addTextChangedListener(new MyTwoTextWatcher(mEditTextUser, mEditTextPwd, (TextView) mDialog.findViewById(R.id.textView_confirm), new MyTwoTextWatcher.TwoEtDoSomething() {
                    @Override
                    public void deal() {
                        mDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public boolean isEnableConfirm(String tag1Str, String tag2Str) {
                        // Only the account is trimmed. A password made of spaces counts as filled,
                        // but an account made of spaces does not.
                        return !tag1Str.trim().equals("") && !tag2Str.equals("");
                    }
                }));
                mEditTextPwd.addTextChangedListener(new MyTwoTextWatcher(mEditTextPwd, mEditTextUser, (TextView) mDialog.findViewById(R.id.textView_confirm), new MyTwoTextWatcher.TwoEtDoSomething() {
                    @Override
                    public void deal() {
                        mDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public boolean isEnableConfirm(String tag1Str, String tag2Str) {
                        return !tag1Str.equals("") && !tag2Str.trim().equals("");
                    }
                }));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_parent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                ll_parent.setLayoutParams(layoutParams);
                mDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                ((TextView) mDialog.findViewById(R.id.title_str)).setText(mTagCameraListItem.DeviceName);
                mEditTextUser.setText("");
                mEditTextPwd.setText("");
                mEditTextUser.requestFocus();
                WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
                // The dialog width is 428 dp converted to pixels for the current screen.
                attributes.width = Common.dip2px(mActivity, 428);
                mDialog.getWindow().setAttributes(attributes);
                mDialog.show();
            }
        });
        // 信号返回后 add surfaceview
        LogUtils.d("ll1 addChildView mRefService:"+mRefService+" mTagOptionIPCCameraDeviceInfoGetResponse:"+mTagOptionIPCCameraDeviceInfoGetResponse+" mUUID:"+mUUID+" mSurfaceID:"+mSurfaceID);
        // Sizing is registered before any start, so the container already has its 16:9 size when
        // MSG_START adds the view.
        setupSurfaceViewSize();
        // Nothing is started when the service is not connected yet. The network slots start the
        // preview later.
        if (mRefService != null) {
            if (mTagCameraListItem.CameraSourceType == 0) {
                // Source type 0 needs device info with a Uuid. Without one, it is fetched, and the
                // reply slot schedules the start.
                if(mTagOptionIPCCameraDeviceInfoGetResponse != null && mTagOptionIPCCameraDeviceInfoGetResponse.Uuid != null){
                      LogUtils.d("ll1 addChildView RtspAddress:"+mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress);
                      if(mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress != null)
                        mHandler.sendEmptyMessageDelayed(MSG_START, START_DELAY);
                }else{// 重新获取
                	Log.v("ccc","拉摄像机info数据 mSurfaceID:"+mSurfaceID+" mUUID:"+mUUID);
                    if (null != getPresenter())
                        getPresenter().sendDeviceInfoGetRequest(mUUID, mSurfaceID);
                }
            } else {
                // For other source types, the preview starts only when the list item reports
                // Status 0. The stored-devices slot can start it later.
                if (mbAddSurfaceView) {
                    freshRemoteView(0);
                } else {
                    if (mTagCameraListItem.Status == 0)
                        mHandler.sendEmptyMessageDelayed(MSG_START, START_DELAY);
                }
            }
        }
        mRemoteMenuView.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
            }
        });
        // isOperation true means a direction is being pressed and false means it was released. A
        // release cancels the move and may arm the save button.
        mRemoteMenuView.setCallback(new RemoteMenuView.Callback() {

            @Override
            public void doback(int operationId, boolean isOperation) {
            	Log.v("ccc","id:"+operationId+" isPress:"+isOperation);
                if(null != getPresenter())
                    getPresenter().setShowProgressDialog(false);
                if (isOperation && null != getPresenter()) {
                    // Ids 1 to 4 map to the move vectors (1,0,0), (0,-1,0), (-1,0,0) and (0,1,0).
                    // A press with any other id sends nothing.
                    if (operationId == 1)
                        getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, 1, 0, 0);
                    else if (operationId == 2)
                        getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, 0, -1, 0);
                    else if (operationId == 3)
                        getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, -1, 0, 0);
                    else if (operationId == 4)
                        getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, 0, 1, 0);
                } else {
                    if(null != getPresenter())
                        getPresenter().sendDeviceMoveCancel(mUUID,mSurfaceID);
                    setCameraPositionChangeFlag();
                }
                dealButtonStatus();
            }
        });
       //放大
        mIncreaseImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(null != getPresenter())
                            getPresenter().setShowProgressDialog(false);
                // Press sends zoom +1 and shows the pressed icon. The move lasts until release or
                // cancel sends sendDeviceMoveCancel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIncreaseImageView.setImageResource(R.drawable.enlarged_pressed);
                    if(null != getPresenter())
                        getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, 0, 0, 1);// UUID 是让底层知道是哪个摄像机
                }
                // ACTION_CANCEL is treated as a release too, so a gesture taken over by a parent
                // view still stops the zoom.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIncreaseImageView.setImageResource(R.drawable.enlarged_normal);
                    setCameraPositionChangeFlag();
                    if(null != getPresenter())
                        getPresenter().sendDeviceMoveCancel(mUUID,mSurfaceID);
                }
                dealButtonStatus();
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the matching ACTION_UP to this view.
                return true;
            }
        });
       //缩小
        mDecreaseImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.d("event.getAc:" + event.getAction());
                if(null != getPresenter())
                            getPresenter().setShowProgressDialog(false);
                // Same as the zoom-in handler but with zoom -1 and the lessen icons.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDecreaseImageView.setImageResource(R.drawable.lessen_pressed);
                    if(null != getPresenter())
                         getPresenter().sendDeviceMoveToPosition(mUUID, mSurfaceID, false, 0, 0, -1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mDecreaseImageView.setImageResource(R.drawable.lessen_normal);
                    setCameraPositionChangeFlag();
                    if(null != getPresenter())
                         getPresenter().sendDeviceMoveCancel(mUUID,mSurfaceID);
                }
                dealButtonStatus();
                return true;
            }
        });
        
        mSaveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Enabled but not selected means the last adjustment has already been saved, so
            	// the click is ignored.
            	if (mSaveImageView.isEnabled() && !mSaveImageView.isSelected()) {// 没有未保存的机位调整
                    Log.v("ccc","按下保存机位按钮 mUUID:"+mUUID+" mnSelectedPosition:"+mnSelectedPosition + ",没有最近未保存的机位调整操作!!!!");
                    return;
                }
                // Clearing selected before sending means a second click is ignored until another
                // move re-arms the button.
                mSaveImageView.setSelected(false);
                Log.v("ccc","按下保存机位按钮 mUUID:"+mUUID+" mnSelectedPosition:"+mnSelectedPosition);
                if(null != getPresenter())
                    getPresenter().sendDevicesPositionModify("clickSaveButton", mUUID, mnSelectedPosition, null, true);
            }
        });
    }

    @Override
    public void setupUiHandlers() {
        super.setupUiHandlers();
        // A camera that is online still starts in state 3 (no picture) until the stream reports
        // data. Other Status values are passed through as the state.
        if (mTagCameraListItem.Status == 0)// 设备在线
            freshRemoteView(3);
        else
            freshRemoteView(mTagCameraListItem.Status);
    }

    /**
     * Sends the new name for the current list item. The title and the old name are set after
     * show().
     */
    public void showRenameDialog() {
        final CameraDefines.tagIPCCameraListItem item = mTagCameraListItem;
        if (item != null) {
            RenameDialog mDialogx = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
                @Override
                public void onConfirm(String text) {
                    if (null != getPresenter())
                        getPresenter().sendDeviceRenameRequest(item.Uuid, text);
                }
            });
            mDialogx.show();
            mDialogx.setCustomTitle(mActivity.getString(R.string.please_input_camera_name));
            mDialogx.setOldName(item.DeviceName);
        }
    }

    /**
     * 删除摄像机确认框
     * 
     */
    public void showDeleteDialog() {
        // Confirm sends a delete for this camera's Uuid. The dialog is shown through
        // Common.showWindow with the confirm content built above.
        final CameraDefines.tagIPCCameraListItem item = mTagCameraListItem;
        if (item != null) {
            AbsDialog dialog = new AbsDialog(mActivity);
            AbsDialogViewAutoDismiss absDialogViewAutoDismiss = new AbsDialogViewAutoDismiss(mActivity);
            absDialogViewAutoDismiss.setTitle(R.string.delete_telecamera);
            absDialogViewAutoDismiss.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View tv) {
                    if (null != getPresenter())
                        getPresenter().sendRecordDevicesDelete(item.Uuid);
                    LogUtils.d("Record IPC  删除:" + item.Uuid);
                }
            });
            View contentView = mFlater.inflate(R.layout.dialog_delete_camera, absDialogViewAutoDismiss.getParentView(), false);
            absDialogViewAutoDismiss.setView(contentView);
            absDialogViewAutoDismiss.setConfirmText(R.string.confirm);
            absDialogViewAutoDismiss.initView(dialog);
            String title = mActivity.getResources().getString(R.string.delete_position);
            ((TextView) contentView.findViewById(R.id.title_name)).setText(title);
            View root = absDialogViewAutoDismiss.getRootView();
            Common.showWindow(dialog.getWindow(), root, false);
            dialog.show();
        }
    }

    /**
     * Replies that are null or not successful are ignored. The work is posted to the UI thread,
     * where the device info, the surface listener and mUUID are updated and then a preview start
     * or a control refresh is chosen.
     */
    public void slotOptionIPCCameraDeviceInfoGetResponse(final CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse info) {
        if (info != null && !info.isNotSuccess()) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.v("ccc", "ABS 获取到新的info已经装入mTagOptionIPCCameraDeviceInfoGetResponse和mUUID ："+String.valueOf(info));
                    mTagOptionIPCCameraDeviceInfoGetResponse = info;
                    if (mSurfaceTextureListener != null) {
                        mSurfaceTextureListener.setSourceType(mTagCameraListItem.CameraSourceType);
                        mSurfaceTextureListener.setInfo(info);
                    }
                    // The preview is only scheduled if the reply has an RTSP address, the user has
                    // not pressed back and the fragment is visible. The default-position step
                    // after it runs regardless of that check.
                    mUUID = info.Uuid;
                    if (info.RtspAddress!=null && !mbOnBackPressed && !isHidden()){ 
                        if (mbAddSurfaceView) {
                            freshRemoteView(0);
                        }else{
                        	Log.v("ccc","发送消息添加surface");
                            mHandler.sendEmptyMessageDelayed(MSG_START, START_DELAY);
                        }
                    }if(mTagCameraListItem.CameraSourceType==0 && mTagCameraListItem.CameraSourceCategory==1)
                        dealDeviceInfoGetResponse(info);
                }

            });
        }
    }
    
    /**
     * An empty position list disables saving. Otherwise the camera is moved to index 0 by the
     * first item's name, so a position is always selected by default.
     */
    public void dealDeviceInfoGetResponse(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse info){
        if (info.PositionList == null || info.PositionList.isEmpty()) {
            LogUtils.v("ccc 机位没有选中,或者没有机位,失能保存按钮");
            mSaveImageView.setEnabled(false);
            mSaveImageView.setSelected(false);
        }else{
            LogUtils.v("ccc 有机位,默认先选中首个机位");
            if(null != getPresenter())
                getPresenter().sendDeviceMoveToIndex(mUUID,0,0,info.PositionList.get(0).Name);
        }
    }

    /**
     * Data has begun arriving, so the controls are refreshed after a delay. Nothing happens while
     * the fragment is hidden.
     */
    public void slotRtspDataComingResponse() {
        if(!isHidden())
            addSurfaceView();// 发送延时消息
    }
    
    /**
     * Only Result 0 on a visible fragment triggers the delayed refresh.
     */
    public void slotOptionHDMIUSBStreamResponse(CameraDefines.tagOptionHDMIUSBStreamResponse res){
        LogUtils.d("slotOptionHDMIUSBStreamResponse："+res);
        if(res!=null && res.Result==0 && !isHidden())
            addSurfaceView();// 发送延时消息
    }

    /**
     * The status lookup runs on the calling thread and only the view changes are posted to the UI.
     * -1 (not found) and 1 both show offline. 0 starts or refreshes the preview, or asks for
     * device info again if no RTSP address is known. 2 shows no permission, and any other value
     * changes nothing.
     */
    public void slotOptionIPCCameraStoredDevicesResponse(CameraDefines.tagOptionIPCCameraStoredDevicesResponse tag) {
    	Log.v("ccc","slotOptionIPCCameraStoredDevicesResponse 处理新数据："+tag);
        if (tag != null && tag.Result == 0){
        	Log.v("ccc","slotOptionIPCCameraStoredDevicesResponse 111111111");
            final int findStatus=getCurrentCameraStatusFromNewList(tag.DeviceList);
            Log.v("ccc","slotOptionIPCCameraStoredDevicesResponse 22222222");
        	mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
				    Log.v("ccc","slotOptionIPCCameraStoredDevicesResponse 33333333");
		            if(findStatus==-1 || findStatus==1){// 不在线或找不到
			              Log.v("ccc","不在线处理和找不到处理");
	        	        freshRemoteView(1);
	                }else if(findStatus==0){// 在线
			              Log.v("ccc","正常处理");
	        	        if(mTagOptionIPCCameraDeviceInfoGetResponse==null){
	        	        	if (mbAddSurfaceView){
			        	        Log.v("ccc","正常处理 mbAddSurfaceView为true");
	        	                freshRemoteView(0);
	        	            }else{
			        	        Log.v("ccc","正常处理 mbAddSurfaceView为false 发消息 MSG_START");
	        	                // Sent with no delay, unlike the other start paths. MSG_START
	        	                // still re-checks the source type and the RTSP address itself.
	        	                mHandler.sendEmptyMessage(MSG_START);
	        	            }
	        	        }else if(mTagOptionIPCCameraDeviceInfoGetResponse.RtspAddress!=null){
	        	        	if (mbAddSurfaceView){
			        	        Log.v("ccc","正常处理 mbAddSurfaceView为true");
	        	                freshRemoteView(0);
	        	            }else {
			        	        Log.v("ccc","正常处理 mbAddSurfaceView为false 发消息 MSG_START");
	        	                mHandler.sendEmptyMessage(MSG_START);
							}
	        	        }else{
	        	        	Log.v("ccc","正常处理 没有RtspAddress，再次请求");
	        	            if(null != getPresenter())
	        	            getPresenter().sendDeviceInfoGetRequest(mUUID, mSurfaceID);
	        	        }
	                }else if(findStatus==2){// 没有权限
				        Log.v("ccc","需要鉴权处理");
	        	        freshRemoteView(2);
	                }
				}
            });
        }
    }
    
    /**
     * The camera is matched by the device-info Uuid when device info exists, otherwise by the list
     * item's Uuid. The first match's Status is returned, and -1 is returned for an empty list or
     * no match.
     */
    private int getCurrentCameraStatusFromNewList(ArrayList<CameraDefines.tagIPCCameraListItem> newList){
        if(newList != null && !newList.isEmpty()){// 刷新列表不为空
            for(int i=0;i<newList.size();i++){
                if(mTagOptionIPCCameraDeviceInfoGetResponse!=null){
                    if(mTagOptionIPCCameraDeviceInfoGetResponse.Uuid.equals(newList.get(i).Uuid)){
                    	Log.v("ccc","找到UUID:"+i+" UUID:"+newList.get(i).Uuid);
                        return newList.get(i).Status;
                    }
                }else{
                    if(mTagCameraListItem.Uuid.equals(newList.get(i).Uuid)){
                        Log.v("ccc","找到UUID:"+i+" UUID:"+newList.get(i).Uuid);
                        return newList.get(i).Status;
                    }
                }
                if(i==newList.size()-1){
                	Log.v("ccc","没有找到UUID");
                    return -1;
                }
            }
        }
        return -1;
    }
    
    /**
     * Once set, this stops MSG_START and the device-info reply from attaching a preview.
     * addChildView clears it.
     */
    private void onBackFunc() {
        mbOnBackPressed = true;
    }

    /**
     * Hidden instances ignore the global back signal, so only the visible screen marks itself as
     * leaving.
     */
    public void slotOnBackPressed(MainActivity.OnBackResult result) {
        if (!isHidden())
            onBackFunc();
        LogUtils.d("ll1 parent: mbOnBackPressed:" + mbOnBackPressed + " tag:" + getTAG() + " ishidden:" + isHidden());
    }

    /**
     * The in-view return button always marks this instance, because it can only be pressed while
     * the fragment is shown.
     */
    @Override
    protected void onImageViewReturnPressed() {
        onBackFunc();
        LogUtils.d("ll1 parent: mbOnBackPressed:" + mbOnBackPressed);
    }

    @Override
    public void onServiceDisconnecting() {
        // Mirrors the connect in onServiceConnected, so the signal no longer calls this fragment.
        mRefService.sigOnBackPressed.disconnectReceiver(this);
    }

    @Override
    public CameraSdkPresenter setupPresenter() {
        return new CameraSdkPresenter();
    }

    @Override
    public CameraSdkPresenter getPresenter() {
        return super.getPresenter();
    }
    /**
     * Index of the chosen camera position, sent with saves. It starts at 0, which
     * setCameraPositionChangeFlag treats as a valid selection.
     */
    public int mnSelectedPosition;
    /**
     * Non-null by default, but onCreate replaces it with the argument, which can be null.
     */
    protected CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse mTagOptionIPCCameraDeviceInfoGetResponse = new CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse();
    /**
     * Argument keys read in onCreate. They are instance fields, so callers building the arguments
     * need an instance or the same literals.
     */
    public final String KEY_DEVICE_INFO = "DeviceInfo", KEY_UUID = "UUID", KEY_SURFACEID = "surfaceID";

    protected void clearPositionList() {
        if (mPositionList != null)
            mPositionList.clear();
    }
    /**
     * Appends to the existing list without clearing it. Nothing is added unless both lists are
     * non-null, so callers clear first when they want to replace the list.
     */
    protected void setNewPositionList(List<CameraDefines.tagIPCCameraPositionItem> positionList) {
        if (mPositionList != null && positionList!=null)
            mPositionList.addAll(positionList);
    }
    
    @Override
    public int getTitleStringId() {
        return R.string.telecamera;
    }
}
