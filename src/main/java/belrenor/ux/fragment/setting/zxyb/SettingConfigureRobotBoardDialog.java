/*
 * Walks the user through a multi-step pairing dialog that cannot be cancelled by back key or
 * outside touch. It opens in a loading state with a one-minute timeout. The caller then moves it
 * forward with setApInfo (step 2), sendWifiCommandSucessful (step 3) and nextStep (step 4); each
 * sets mStep and relabels the title, tip and both buttons. Each button click builds a
 * tagZXYBPairRequest whose Step is mStep + 1 and whose Operate code depends on the step and the
 * button, serializes it with Gson and sends it through the remote module of EBoxSdkHelper.
 * setLocalIp has to be called before setApInfo for the form to be prefilled.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.TextWatcherAdapter;

/**
 * 远程控制器配置Robot手写板服务弹窗
 */

public class SettingConfigureRobotBoardDialog extends Dialog
{
    private Context mContext;
    /**
     * Used only to show the failure toast when the loading timeout fires.
     */
    private NetworkService mRefService;
    /**
     * Set by setLocalIp; when non-empty, setApInfo fills the form with it and the given access
     * point credentials.
     */
    private String mBoxLocalIp;

    private TextView mTvTitle;
    private TextView mTvTip;
    private View mInfoParent;
    private EditText mEtIp;
    private EditText mEtSsid;
    private EditText mEtPassword;
    private View mBtnParent;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private View mLoadingParent;

    private ImageView mIvLoading;

    /**
     * 0 while loading, then 2, 3 and 4 as set by setApInfo, sendWifiCommandSucessful and nextStep;
     * both button handlers switch on it.
     */
    private int mStep = 0; // 流程步骤
    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread and can touch the
     * views.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 60 * 1000 = 60000 ms, i.e. one minute before the loading state gives up.
     */
    private final int LOADING_ANIMATION_DEALY_MILLS = 60 * 1000; // loading 动画时间
    /**
     * The pending timeout, kept so cancelHideLoadingTimeout can remove exactly that callback.
     */
    private Runnable mHideLoadingRunnable;

    public SettingConfigureRobotBoardDialog(Context context, int themeResId, NetworkService refService)
    {
        super(context, themeResId);
        this.mContext = context;
        this.mRefService = refService;
        // Inside this class the dialog closes only through the step-2 cancel, the step-4 confirm
        // or the loading timeout.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initEvents();
    }

    private void initView()
    {
        setContentView(R.layout.dialog_setting_configure_robot_board);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTip = (TextView) findViewById(R.id.tvTip);
        mInfoParent = findViewById(R.id.llInfoParent);
        mEtIp = (EditText) findViewById(R.id.etIP);
        mEtSsid = (EditText) findViewById(R.id.etSsid);
        mEtPassword = (EditText) findViewById(R.id.etPassword);
        mBtnParent = findViewById(R.id.bottom_button);
        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
        mLoadingParent = findViewById(R.id.loadingParent);
        mIvLoading = (ImageView) findViewById(R.id.ivLoading);
    }

    private void initEvents()
    {
        // Watchers on all three fields keep the confirm button in step with their content.
        mEtIp.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                enableConfirmIfAppropriate();
            }
        });
        mEtSsid.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                enableConfirmIfAppropriate();
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                enableConfirmIfAppropriate();
            }
        });
        mTvBtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ZXYBModuleDefines.tagZXYBPairRequest tagZXYBPairRequest = new ZXYBModuleDefines.tagZXYBPairRequest("fromController");
                boolean dismiss = false;
                // At step 2 cancel asks for Operate 2 and closes the dialog. At steps 3 and 4 it
                // resends with Operate 4 and the current SSID and password, and the dialog stays
                // open. At any other step a request is still sent, with Step and Operate as the
                // constructor left them.
                switch (mStep)
                {
                    case 2: // 取消配置角色
                    {
                        // Step is always one past the current step, e.g. 3 when cancelling at step
                        // 2.
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 2;
                        dismiss = true; // 取消配置后关闭弹窗
                    }
                    break;
                    case 3: // 重发切换wifi指令
                    {
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 4;
                        tagZXYBPairRequest.TmpSsid = mEtSsid.getText().toString().trim();
                        tagZXYBPairRequest.TmpPassword = mEtPassword.getText().toString().trim();
                    }
                    break;
                    case 4: // 重发IP指令
                    {
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 4;
                        tagZXYBPairRequest.TmpSsid = mEtSsid.getText().toString().trim();
                        tagZXYBPairRequest.TmpPassword = mEtPassword.getText().toString().trim();
                    }
                    break;
                }

                String tagZXYBPairRequestJson = new Gson().toJson(tagZXYBPairRequest);
                EBoxSdkHelper.get().getRemoteModule().send(tagZXYBPairRequestJson);
                if (dismiss) SettingConfigureRobotBoardDialog.this.dismiss();
            }
        });
        mTvBtnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ZXYBModuleDefines.tagZXYBPairRequest tagZXYBPairRequest = new ZXYBModuleDefines.tagZXYBPairRequest("fromController");
                boolean dismiss = false;
                // At step 2 the request carries Operate 1 with the typed SSID and password and is
                // sent inside the case; the dialog stays open until the caller calls
                // sendWifiCommandSucessful. At step 3, Operate 3 asks for the next step without
                // credentials. At step 4, Operate 5 goes out with credentials and the dialog
                // closes.
                switch (mStep)
                {
                    case 2: // 开始配置角色
                    {
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 1;
                        tagZXYBPairRequest.TmpSsid = mEtSsid.getText().toString().trim();
                        tagZXYBPairRequest.TmpPassword = mEtPassword.getText().toString().trim();
                        String tagZXYBPairRequestJson = new Gson().toJson(tagZXYBPairRequest);
                        EBoxSdkHelper.get().getRemoteModule().send(tagZXYBPairRequestJson);
                    }
                    return; // already sent above, not again after the switch
                    case 3: // 下一步
                    {
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 3;
                    }
                    break;
                    case 4: // 关闭
                    {
                        tagZXYBPairRequest.Step = mStep + 1;
                        tagZXYBPairRequest.Operate = 5;
                        tagZXYBPairRequest.TmpSsid = mEtSsid.getText().toString().trim();
                        tagZXYBPairRequest.TmpPassword = mEtPassword.getText().toString().trim();
                        dismiss = true;
                    }
                    break;
                }

                String tagZXYBPairRequestJson = new Gson().toJson(tagZXYBPairRequest);
                EBoxSdkHelper.get().getRemoteModule().send(tagZXYBPairRequestJson);
                if (dismiss) SettingConfigureRobotBoardDialog.this.dismiss();
            }
        });

        // The dialog starts in the loading state with the form hidden; setApInfo ends that state,
        // and otherwise the timeout closes the dialog after one minute.
        mTvTip.setText(mContext.getString(R.string.creating_auxiliary_ap));
        mInfoParent.setVisibility(View.GONE);
        showLoading();
    }

    private void enableConfirmIfAppropriate()
    {
        // All three fields are trimmed first, so a field holding only spaces counts as empty; e.g.
        // an SSID of "   " keeps confirm disabled even when IP and password are filled.
        String ip = mEtIp.getText().toString().trim();
        String ssid = mEtSsid.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password))
        {
            mTvBtnConfirm.setEnabled(true);
        }
        else
        {
            mTvBtnConfirm.setEnabled(false);
        }
    }

    /**
     * 显示局部加载动画
     */
    public void showLoading()
    {
        // Removing any earlier timeout first keeps at most one pending, so a repeated call
        // restarts the one-minute window.
        cancelHideLoadingTimeout();
        mLoadingParent.setVisibility(View.VISIBLE);
        // The buttons are hidden while loading, so no request can be sent from this state.
        mBtnParent.setVisibility(View.GONE);
        startLoading(mIvLoading);
        // On timeout the loading view is hidden, the dialog closed and a toast asks the user to
        // check the network.
        mHideLoadingRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                hideLoading();
                dismiss();
                mRefService.showToast(R.string.create_auxiliary_ap_failure_and_check_net);
            }
        };
        mHandler.postDelayed(mHideLoadingRunnable, LOADING_ANIMATION_DEALY_MILLS);
    }

    private void cancelHideLoadingTimeout()
    {
        if (mHandler != null && mHideLoadingRunnable != null)
        {
            mHandler.removeCallbacks(mHideLoadingRunnable);
            // Clearing the field makes a second call a no-op.
            mHideLoadingRunnable = null;
        }
    }

    /**
     * 隐藏局部加载动画
     */
    public void hideLoading()
    {
        // Cancels the timeout so a dialog that has left the loading state is not closed a minute
        // later.
        cancelHideLoadingTimeout();
        mLoadingParent.setVisibility(View.GONE);
        mBtnParent.setVisibility(View.VISIBLE);
        stopLoading(mIvLoading);
    }

    private void startLoading(ImageView ivLoading)
    {
        if (ivLoading != null)
        {
            ivLoading.setVisibility(View.VISIBLE);
            // The rotation comes from R.anim.rotate_anim and runs until stopLoading clears it.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            ivLoading.startAnimation(animation);
        }
    }

    private void stopLoading(ImageView ivLoading)
    {
        if (ivLoading != null)
        {
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }
    }

    public void setLocalIp(String ip)
    {
        this.mBoxLocalIp = ip;
    }

    private boolean isLocalServer()
    {
        // Any non-null, non-empty string counts; its content is not checked.
        return mBoxLocalIp != null && mBoxLocalIp.length() > 0;
    }

    public void setApInfo(String ssid, String pw)
    {
        // Step 2: hideLoading cancels the timeout and shows the buttons, then the form becomes
        // visible.
        mStep = 2;
        hideLoading();
        mTvTitle.setText(R.string.handwriting_board_server);
        mTvTip.setText(mContext.getString(R.string.robot_enter_pair_mode_tip));
        mInfoParent.setVisibility(View.VISIBLE);
        // 如果本地ip不为空
        if (isLocalServer())
        {
            mEtIp.setText(mBoxLocalIp);
            mEtSsid.setText(ssid);
            mEtPassword.setText(pw);
        }
        mTvBtnCancel.setText(R.string.cancel);
        mTvBtnConfirm.setText(R.string.start_pair);
        // Called directly because when nothing is prefilled no text watcher fires, and the button
        // state must still match the fields.
        enableConfirmIfAppropriate();
    }

    public void sendWifiCommandSucessful()
    {
        // Step 3: the form and loading view are hidden and the buttons shown; cancel now resends
        // the wifi command and confirm moves on.
        mStep = 3;
        mInfoParent.setVisibility(View.GONE);
        mLoadingParent.setVisibility(View.GONE);
        mBtnParent.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.robot_send_switch_wifi_cmd_successful);
        // The tip names the trimmed SSID still held in the hidden form.
        String tip = mContext.getString(R.string.robot_resend_switch_wifi_cmd_tip, mEtSsid.getText().toString().trim());
        mTvTip.setText(tip);
        mTvBtnCancel.setText(R.string.resend);
        mTvBtnConfirm.setText(R.string.next_step);
    }

    public void nextStep()
    {
        // Step 4: cancel resends the IP command and confirm sends the closing request and
        // dismisses the dialog.
        mStep = 4;
        mInfoParent.setVisibility(View.GONE);
        mLoadingParent.setVisibility(View.GONE);
        mBtnParent.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.robot_send_ip_cmd_successful);
        mTvTip.setText(R.string.robot_resend_ip_cmd_tip);
        // The cast needs the tip's parent to supply MarginLayoutParams; at this step the tip gets
        // a bottom margin of R.dimen.dp20.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTvTip.getLayoutParams();
        marginLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp20);
        mTvTip.setLayoutParams(marginLayoutParams);
        mTvBtnCancel.setText(R.string.resend);
        mTvBtnConfirm.setText(R.string.close);
    }

} // end of class SettingConfigureRobotBoardDialog
