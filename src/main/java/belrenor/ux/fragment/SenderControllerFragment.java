/*
 * Screen shown while this device is connected as a sender. It shows the connected classroom's name
 * and lets the user start or stop local screen casting, ask to switch to controller, open the
 * about page or disconnect through a confirm popup. Whether casting is on is held in two places
 * that every path keeps in step: the text of mTvSender and the static Common.s_bLocalCasting.
 * Clicks from this layout and from the more menu share one listener that dispatches on view id.
 * Once the service connects, the slot methods are hooked to signals from NetworkService and the
 * sender login module.
 */
package belrenor.ux.fragment;

import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.senderlogin.SenderLoginModuleDefines;
import belrenor.ux.FragmentHelper;
import belrenor.ux.MorePopupWindow;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class SenderControllerFragment extends BaseFragment {

    private TextView mIvExit;
    private TextView mTvDeviceName;
    private ImageView mIvMore;
    protected TextView mTvSender;
    protected TextView mTvController;
    private MorePopupWindow mPopMore;
    protected PopupWindow mPop;
    /**
     * Set only in onServiceConnected. The stop branch of the sender click and
     * slotSwitchToController call it directly, so they rely on the service having connected first.
     */
    private NetworkService mRefService;

    private String msFileName;
    /**
     * Private and never assigned in this class, so it stays false.
     */
    private boolean mbShowSnapshot;

    public SenderControllerFragment() {
    }

    @Override
    public void setupViewGroup() {
        // attachToRoot is false, so mContainer only supplies layout params and the view is not
        // added to it here.
        mView = mFlater.inflate(R.layout.controler_view, mContainer, false);
        mIvExit = (TextView) mView.findViewById(R.id.imageView_logout);
        mTvDeviceName = (TextView) mView.findViewById(R.id.textView_name);
        mIvMore = (ImageView) mView.findViewById(R.id.imageView_more);
        mTvSender = (TextView) mView.findViewById(R.id.tv_sender);
        mTvController = (TextView) mView.findViewById(R.id.tv_controller);
    }

    protected void initDialogPop() {
        // Popup is 9/11 of the screen width, multiplied before the integer divide, e.g. 1080 * 9 =
        // 9720, / 11 = 883 px.
        mPop = new PopupWindow(Common.s_Metric.widthPixels * 9 / 11, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setupUiHandlers() {
        initDialogPop();
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);

        // With a non-null background, touches outside the popup and the back key dismiss it on
        // older platform versions.
        mPop.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every dismissal (cancel, confirm or an outside touch) and undoes the 0.5 alpha
        // and dim flag set when the disconnect popup opens.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });


        // The more menu gets the same listener, so its items, such as about, land in onMultiClick
        // below.
        mPopMore = new MorePopupWindow(mActivity, mOnMultiClickListener);
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMore.show(mActivity, mIvMore, MorePopupWindow.ShowType.NoSetting);
            }
        });
        mTvSender.setOnClickListener(mOnMultiClickListener);
        mTvController.setOnClickListener(mOnMultiClickListener);
    }

    @Override
    public void setupStrings() {
        mTvDeviceName.setText(EBoxSdkHelper.get().getConnectClassRoomInfo().friend_name);
    }

    @Override
    public void setupUiEvents() {
        mIvExit.setOnClickListener(mOnMultiClickListener);

        slotStartMediaProjection();
    }

    /**
     * Created with the fragment, so it already exists when setupUiHandlers hands it to views. Each
     * click first dismisses the more menu, whichever view was clicked.
     */
    private OnMultiClickListener.OnClick mOnMultiClickListener = new OnMultiClickListener.OnClick() {
        @Override
        public void onMultiClick(View v) {
            mPopMore.dismiss();

            switch (v.getId()) {
                case R.id.linearLayout_about:
                    // Reuses a fragment already tagged "LoginAbout"; only a newly made one is
                    // given the service.
                    LoginAboutFragment aboutFragment = (LoginAboutFragment) getFragmentManager().findFragmentByTag("LoginAbout");
                    if (aboutFragment == null) {
                        aboutFragment = getLoginAboutFragment();
                        aboutFragment.onServiceConnected(mRefService);
                    }

                    FragmentHelper.showFragment(mActivity, aboutFragment, SenderControllerFragment.this);
                    break;
                case R.id.imageView_logout: {
                    // Flushes queued transactions before a new one is started.
                    getFragmentManager().executePendingTransactions();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.fragment_slide_right_in
                            , R.animator.fragment_slide_left_out
                            , R.animator.fragment_slide_left_in
                            , R.animator.fragment_slide_right_out);

                    mPop.setContentView(getDisconnectView());
                    // Shows the confirm popup centred over this screen and dims the window to half
                    // alpha; the dismiss listener restores it.
                    mPop.showAtLocation(mView, Gravity.CENTER, 0, 0);
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    mActivity.getWindow().setAttributes(lp);
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    ft.commit();
                }
                break;
                case R.id.tv_sender: {
                    // The button's current label is the state: if it still reads the start text,
                    // casting is off and the click asks for capture consent; any other text means
                    // casting is on and the click stops it.
                    String sNotice = mTvSender.getText().toString();
                    Log.e("AAAA", "11111sendData stop");
                    if (sNotice.equals(getNoticeTextString(true))) {
                        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mActivity.getSystemService(
                                Context.MEDIA_PROJECTION_SERVICE);

                        if (mediaProjectionManager != null) {
                            Intent captureIntent = null;
                            // On Android 14 and later, the config lets the user choose the whole
                            // screen or a single app in the consent dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                captureIntent = mediaProjectionManager.createScreenCaptureIntent(
                                        MediaProjectionConfig.createConfigForUserChoice()
                                );
                            } else {
                                captureIntent = mediaProjectionManager.createScreenCaptureIntent();
                            }

                            // The label is not changed here; it switches to the stop text only
                            // after consent, in onActivityResult or slotStartMediaProjection.
                            mActivity.startActivityForResult(captureIntent, 3);
                        }
                    } else {
                        Log.e("AAAA", "sendData stop");
                        // Same stop sequence as slotSenderStopLocalCast: stop capture, tell the
                        // remote side, reset the label, clear the flag.
                        mRefService.stopScreenCapture();

                        EBoxSdkHelper.get().getDataModule().sendStopLocalCast();
                        mTvSender.setText(getNoticeTextString(true));
                        Common.s_bLocalCasting = false;
                    }

                }
                break;
                case R.id.tv_controller: {
                    // Only sends the request; the answer arrives later in slotSwitchToController.
                    EBoxSdkHelper.get().getSenderLoginModule().sendRequestSwitchToController();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from onResume, so portrait is applied again each time the fragment resumes;
     * subclasses can override it.
     */
    protected void doOrientation() {
        setOrientationLandscape(false);
    }

    protected void setOrientationLandscape(boolean isLandscape) {
        if (isLandscape) {
            setOrientationSensorLandScape();
        } else {
            setOrientationSensorPortrait();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The strings name the public slot methods below, so keep them in step when renaming.
        mRefService.sigStopMediaProjectionConnect(this, "slotStopMediaProjection");

        EBoxSdkHelper.get().getSenderLoginModule().getSenderToControllerResponse().connect(this, "slotSwitchToController");
        EBoxSdkHelper.get().getSenderLoginModule().getStopLocalCast().connect(this, "slotSenderStopLocalCast");
    }

    @Override
    public void onServiceDisconnecting() {
        // Does nothing unless onServiceConnected has run, the only place mRefService is set.
        if (mRefService != null) {
            mRefService.sigStopMediaProjectionDisconnect(this);
            EBoxSdkHelper.get().getSenderLoginModule().removeOwner(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Re-reads the name each time the fragment is shown again, so a change made while it
            // was hidden shows up.
            mTvDeviceName.setText(EBoxSdkHelper.get().getConnectClassRoomInfo().friend_name);
        }
    }

    public void slotStopMediaProjection() {
        // getResources throws when the fragment is not attached, so a signal that arrives while
        // detached is ignored.
        boolean bAdded = isAdded();
        LogUtils.d("wzw slotStopMediaProjection  s_bLocalCasting:" + Common.s_bLocalCasting + ",isAdded:" + bAdded);
        if (bAdded) {
            mTvSender.setText(getNoticeTextString(true));
            Common.s_bLocalCasting = false;
        }
    }

    public void slotStartMediaProjection() {
        boolean bAdded = isAdded();
        LogUtils.d("wzw slotStartMediaProjection  s_bLocalCasting:" + Common.s_bLocalCasting + ",isAdded:" + bAdded);
        if (bAdded) {
            // false selects the stop text, so the next click on the button stops casting.
            mTvSender.setText(getNoticeTextString(false));
            Common.s_bLocalCasting = true;
        }
    }

    public void slotSwitchToController(SenderLoginModuleDefines.tagSenderToControllerResponse data) {
        // Result 1 only shows a toast with the classroom name; result 0 performs the switch; any
        // other value is ignored.
        if (data.Result == 1) { // 提醒切换的时候
            mRefService.showToast(String.format(mActivity.getString(R.string.frm_login_toast_teacher_logged), EBoxSdkHelper.get().getConnectClassRoomInfo().friend_name));
        } else if (data.Result == 0) { // 同意切换
            // Read before registerAgainModule and passed on to setFromCast2Logged; note that
            // height is passed before width.
            ClassRoomInfo connectInfo = EBoxSdkHelper.get().getConnectClassRoomInfo();
            EBoxSdkHelper.get().registerAgainModule();
            EBoxSdkHelper.get().setFromCast2Logged(connectInfo, data.SessionId, data.StreamHeight, data.StreamWidth);
            // 关闭服务端的发送端登录
            EBoxSdkHelper.get().getSenderLoginModule().closeTask();

            mRefService.startScreenCapture(mActivity);
        }
    }

    // 停止本地投屏
    public void slotSenderStopLocalCast() {
        LogUtils.d("mRefService:" + mRefService + ",mActivity:" + mActivity);
        // If either the service or the activity is missing, the request is dropped; otherwise the
        // work runs on the UI thread because it touches mTvSender.
        if (mRefService != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefService.stopScreenCapture();

                    EBoxSdkHelper.get().getDataModule().sendStopLocalCast();
                    mTvSender.setText(getNoticeTextString(true));
                    Common.s_bLocalCasting = false;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("wzw onActivityResult:" + resultCode + "  s_bLocalCasting:" + Common.s_bLocalCasting);
        // Only resultCode is checked; any OK result marks casting as on.
        if (resultCode == mActivity.RESULT_OK) {
            mTvSender.setText(getNoticeTextString(false));
            Common.s_bLocalCasting = true;
        }
    }


    public View getDisconnectView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);//调取LayoutInflater
        // A null root means the layout's own root params are ignored and the popup sizes the view.
        View parent = inflater.inflate(R.layout.pop_disconnect_sender_device, null);
        TextView cancle = (TextView) parent.findViewById(R.id.textView_cancle);
        TextView confirm = (TextView) parent.findViewById(R.id.textView_confirm);
        LinearLayout ll = (LinearLayout) parent.findViewById(R.id.linearLayout_pop_name);
        confirm.setText(R.string.disconnect);
        confirm.setTextColor(getResources().getColor(R.color.pop_button_red_text_color));
        ll.setBackgroundResource(R.drawable.pop_bg_corner);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored classroom, disconnects and clears the flag; dismissing the
                // popup then triggers the listener that restores the window alpha.
                EBoxSdkHelper.get().setConnectClassRoomInfo(null);
                EBoxSdkHelper.get().disconnect();
                Common.s_bLocalCasting = false;

                mPop.dismiss();
            }
        });

        return parent;
    }

    public boolean onBackPressed() {
        // Always false, since mbShowSnapshot is never set.
        return mbShowSnapshot;
    }

    @Override
    public void onResume() {
        super.onResume();

        doOrientation();
    }

    public View getSnapshotView(Bitmap bitmap) {
        // Returns null in this class; subclasses may override it.
        return null;
    }

    @Override
    public void restoreUi() {

    }

    /**
     * true gives the start text and false the stop text. The click handler compares against these
     * strings to tell the state, so they must differ.
     */
    protected String getNoticeTextString(boolean bSend) {
        return  getResources().getString(bSend ? R.string.sender_local_screen : R.string.stop_local_screen);
    }

    /**
     * Subclasses can override this to supply a different about fragment.
     */
    protected LoginAboutFragment getLoginAboutFragment() {
        return  new LoginAboutFragment();
    }
}
