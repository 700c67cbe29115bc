/*
 * Builds the about screen reached from login. It shows the app version and an update tip taken
 * from Common.s_bUpdateStatus, builds a two-column list of about items from three parallel typed
 * arrays, and hides a factory-test entry behind repeated taps on the second icon. setupViewGroup
 * must run before setupUiHandlers and setupUiEvents, because they use views that it looks up.
 * onServiceConnected stores the NetworkService and subscribes slotBroadCastOpera, naming it by
 * string. onDestroy removes that subscription and then runs the exit callback.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.HttpRequest;
import belrenor.nt.NetworkService;
import belrenor.ux.FragmentHelper;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

/**
 * 登录--关于
 */
public class LoginAboutFragment extends BaseFragment implements View.OnClickListener, Common.OnSetupCallback {
    public static final String TAG = "LoginAboutFragment";
    private ImageView mIvReturn;
    private LinearLayout mLlUpdate;
    private TextView mTvVersion;
    /**
     * Supplied through setCallback and run once from onDestroy, if it has been set.
     */
    private Common.Callback mExitCallBack;
    /**
     * Counts taps on the icon tagged 1; it is not reset here, so taps add up for the life of the
     * fragment.
     */
    private int mMomentCount;//点击时刻的个数
    /**
     * Set in onServiceConnected; onClick and onServiceDisconnecting dereference it, so the service
     * must be connected before either runs.
     */
    private NetworkService mRefService;
    private ImageView mIvTip;
    private TextView mTvMoment;

    @Override
    public void setCallback(Common.Callback exitCallBack) {
        mExitCallBack = exitCallBack;
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.login_about, mContainer, false);
        mLlUpdate = (LinearLayout) mView.findViewById(R.id.linearLayout_check_update);
        mTvVersion = (TextView) mView.findViewById(R.id.textView_version);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mIvTip = (ImageView) mView.findViewById(R.id.iv_tip);
        // The about rows are added into ll_content while the view is built, before any handler
        // runs.
        createAboutItem((LinearLayout) mView.findViewById(R.id.ll_content));


    }


    @Override
    public void setupUiHandlers() {
        mTvVersion.setText(HttpRequest.getInstance().getAppVersionName(mActivity));
        Log.v("ccc", "LoginAbout Common.s_bUpdateStatus:" + Common.s_bUpdateStatus);
        if (mIvTip != null) {
            // Uses INVISIBLE rather than GONE, so the tip keeps its layout space whether it is
            // shown or not.
            mIvTip.setVisibility(Common.s_bUpdateStatus ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void setupUiEvents() {
        mLlUpdate.setOnClickListener(this);
        if (mIvReturn != null) {
            mIvReturn.setOnClickListener(this);
        }
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }


    @Override
    public void onDestroy() {
        // Drops the broadcast subscription first, so no slot call arrives once teardown has begun.
        onServiceDisconnecting();
        if (mExitCallBack != null) {
            mExitCallBack.callback();
        }
        super.onDestroy();
    }

    /**
     * 创建关于部分的列表项(每两个合并在一起)
     */
    private void createAboutItem(LinearLayout linearLayout) {
        // The three arrays are parallel: index i of each describes the same item.
        TypedArray iconArray = linearLayout.getResources().obtainTypedArray(R.array.setting_about_item_icon);
        TypedArray titleArray = linearLayout.getResources().obtainTypedArray(R.array.setting_about_item_title);
        TypedArray describeArray = linearLayout.getResources().obtainTypedArray(R.array.setting_about_item_describe);
        try {
            final int length = iconArray.length();
            // On a length mismatch no item is built; the return still passes through finally, so
            // all three arrays are recycled.
            if (length != titleArray.length() || length != describeArray.length()) {
                //数组长度不相等，直接返回
                return;
            }

            LayoutInflater inflate = LayoutInflater.from(linearLayout.getContext());
            int resID;
            LinearLayout llLine = null;
            LinearLayout.LayoutParams Params;
            // Items are laid out in pairs. Example: with 5 items, rows start at i = 0, 2 and 4,
            // holding (0,1), (2,3) and 4 alone.
            for (int i = 0; i < length; i++) {
                // getResourceId yields -1 for a missing entry, and that part of the item is then
                // left unset below.
                resID = iconArray.getResourceId(i, -1);
                int titleResID = titleArray.getResourceId(i, -1);
                int describeResID = describeArray.getResourceId(i, -1);

                // A new row starts at each even index, so llLine is already set when an odd index
                // adds to it.
                if (i % 2 == 0) {
                    llLine = new LinearLayout(linearLayout.getContext());
                    llLine.setOrientation(LinearLayout.HORIZONTAL);
                    llLine.setMinimumHeight(linearLayout.getResources().getDimensionPixelSize(R.dimen.dp122));
                    Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayout.addView(llLine, Params);
                }

                final View viewContent = inflate.inflate(R.layout.item_login_about, llLine, false);
                // The left item takes width 0 and weight 1, with a right margin. The right item
                // keeps the params built from its own layout when it was inflated against llLine.
                if (i % 2 == 0) {
                    Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    Params.rightMargin = linearLayout.getResources().getDimensionPixelSize(R.dimen.dp64);
                    Params.weight = 1;
                    llLine.addView(viewContent, Params);
                } else {
                    llLine.addView(viewContent);
                }

                //关于的icon
                final ImageView mVisualizerView = (ImageView) viewContent.findViewById(R.id.iv_about_icon);
                if (mVisualizerView != null && resID != -1) {
                    mVisualizerView.setImageResource(resID);
                    // The tag is the item index; onClick treats tag 1 as the factory-mode trigger.
                    mVisualizerView.setTag(i);
                    mVisualizerView.setOnClickListener(this);
                }

                //关于的title
                final TextView tvTitle = (TextView) viewContent.findViewById(R.id.tv_about_title);
                if (tvTitle != null && titleResID != -1) {
                    tvTitle.setText(titleResID);
                }

                //关于的describe
                final TextView tvDescribe = (TextView) viewContent.findViewById(R.id.tv_about_title_describe);
                if (tvDescribe != null && describeResID != -1) {
                    tvDescribe.setText(describeResID);
                }
            }
        } finally {
            titleArray.recycle();
            describeArray.recycle();
            iconArray.recycle();
        }
    }


    public void slotBroadCastOpera(final NetworkService.BroadCastOperaType Type) {
        LogUtils.v("ccc LoginAboutFragment slotBroadCastOpera:" + Type);
        // The work runs on the UI thread because it pops the fragment back stack.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //二级会议状态：以观察者的身份被关于界面
                if (Type == NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver) {
                    LogUtils.v("ccc 接收到广播 关闭关于界面");
                    getFragmentManager().popBackStack();
                }
            }
        });

    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The slot is named by string, so the method name and the string must stay in step.
        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");


    }

    @Override
    public void onServiceDisconnecting() {
        mRefService.sigBroadCastOpera.disconnectReceiver(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the sliding layout is moving.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        Object tag = v.getTag();
        // Only an Integer tag equal to 1 reaches this branch, which means only the second about
        // icon.
        if (tag instanceof Integer && Objects.equals(tag, 1)) {//第二个关于icon   进入工厂测试界面
            mMomentCount += 1;

            // Taps 1 to 4 are silent. Taps 5 to 7 toast the remaining count (3, 2, 1). From tap 8
            // on, a tap that passes the debounce opens the factory test.
            if (mMomentCount > 4 && mMomentCount < 8) {
                mRefService.showToast("点击" + (8 - mMomentCount) + "次进入工厂模式");
                return;
            }

            //防止重复点击
            final long currentThreadTimeMillis = System.currentTimeMillis();
            // lastClickTime is a static field shared with OnMultiClickListener, so a click there
            // within 500 ms also swallows this tap. If tap 8 is swallowed, tap 9 still meets the
            // >= 8 test.
            final long timeD = currentThreadTimeMillis - OnMultiClickListener.lastClickTime;
            if (timeD < 500L) {//重复点击
                return;
            }
            OnMultiClickListener.lastClickTime = currentThreadTimeMillis;
            if (mMomentCount >= 8) {
                final BaseFragment factoryFragment = new FactoryTestFragment();
                // The new fragment receives the service before it is shown, so it has it from the
                // start.
                factoryFragment.onServiceConnected(mRefService);
                FragmentHelper.showFragment(mActivity, factoryFragment);
                return;
            }
            return;
        }

        switch (v.getId()) {
            case R.id.imageView_return:
                getFragmentManager().popBackStack();
                break;
            case R.id.linearLayout_check_update:
                // On Succ the update tip is shown. Any other status shows the latest-version toast
                // and hides the tip.
                HttpRequest.getInstance().requestNewVersion(mActivity, mView, new AppUpdateVersionServer.CloudInterface() {
                    @Override
                    public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object obj) {
                        if (status == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                            Log.v("ccc", "请求新版本 结果：Succ");
                            if (mIvTip != null) {
                                mIvTip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.v("ccc", "请求新版本 结果 error");
                            mRefService.showToast(R.string.current_is_last_version);
                            if (mIvTip != null) {
                                mIvTip.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
