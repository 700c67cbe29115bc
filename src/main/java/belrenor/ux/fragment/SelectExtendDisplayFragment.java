/*
 * Asks the connected box for discovered extend displays, lists them in a grid, and sends an add
 * request when one is tapped. Discovery results reach one slot in two ways: directly, or through
 * the action notify slot with action 4. They are shown only after the search animation has run for
 * at least 2800 ms, and an early non-empty result is deferred through a Timer task. Entries whose
 * BHWID matches the connected box's HWID are dropped before display, and a null or emptied list
 * keeps the animation visible. A discovery request goes out on each resume and on a logged-success
 * signal carrying false.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class SelectExtendDisplayFragment extends BaseFragment {

    /**
     * HWID of the connected box, read lazily in preProcessExtendDisplayDiscoveredList and reset to
     * null in setupUiHandlers, so each new view setup reads it again.
     */
    private String mBoxHWID = null;
    /**
     * Minimum time in ms the search animation stays up before a non-empty result replaces it. For
     * example, a result 1000 ms after the window starts is deferred by 1800 ms.
     */
    private static final long MIN_ANIMATION_RUN_INMS = 2800;

    private ImageView mIvReturn;
    private GridView mGridViewExtendDisplay;
    private LottieAnimationView mSearchAnimationIv;
    private LinearLayout mSearchAnimationLayout;

    private ExtendDisplayGridAdapter mAdapterExtendDisplay;

    private DisplayDefines.ExtendDisplayInfo mExtendDisplayInfo;
    private List<DisplayDefines.ExtendDisplayInfo> mExtendDisplayList;
    private int mCameraSourceCategory;
    /**
     * Created on the first deferred result, reused afterwards, and cancelled and cleared in
     * onDestroy.
     */
    private Timer mTimer;
    /**
     * Start of the current animation window. It is set at view setup, and reset when a deferred
     * refresh is scheduled or when an empty list arrives after the window has passed.
     */
    private long mAnimationCurrentTime;
    protected NetworkService mRefService;

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.select_extend_display_fragment, null);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // The adapter is built on this same list, and freshData refills it in place and then
        // notifies. The adapter therefore never needs replacing, but nothing else should reassign
        // this field. The calls below read mView, so setupViewGroup must already have run.
        mExtendDisplayList = new ArrayList<DisplayDefines.ExtendDisplayInfo>();
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mGridViewExtendDisplay = (GridView) mView.findViewById(R.id.extend_display_gridView);

        mAdapterExtendDisplay = new ExtendDisplayGridAdapter(mActivity, mExtendDisplayList);
        mGridViewExtendDisplay.setAdapter(mAdapterExtendDisplay);

        mSearchAnimationIv = (LottieAnimationView) mView.findViewById(R.id.animation_view);
        mSearchAnimationLayout = (LinearLayout) mView.findViewById(R.id.ll_animation);

        // The animation starts at once and the time is taken just after, so the 2800 ms window
        // counts from when searching first shows.
        startAnima();

        mAnimationCurrentTime = System.currentTimeMillis();

        mBoxHWID = null;
    }

    @Override
    public void setupUiEvents() {
        mIvReturn.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                // Leaves the screen without sending any request.
                getFragmentManager().popBackStack();
            }
        });

        mGridViewExtendDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends an add request for the tapped entry. The outcome comes back later as
                // action 1 in slotExtendDisplayActionNotify.
                mExtendDisplayInfo = (DisplayDefines.ExtendDisplayInfo) mAdapterExtendDisplay.getItem(position);
                sendExtendDisplayAddRequest(mExtendDisplayInfo);
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // Slots are connected by method name strings, so these strings must stay in step with the
        // public slot method names below.
        EBoxSdkHelper.get().getDisplayModule().getExtendDisplayDiscoveredDevicesResponse().connect(this, "slotExtendDisplayDiscoveredDevicesResponse");
        EBoxSdkHelper.get().getDisplayModule().getExtendDisplayAddResponse().connect(this, "slotExtendDisplayAddResponse");
        EBoxSdkHelper.get().getDisplayModule().getExtendDisplayActionNotify().connect(this, "slotExtendDisplayActionNotify");
        CustomSignalBus.get().getLoggedSuccess().connect(this, "slotLoggedSuccess");
    }


    @Override
    public void onServiceDisconnecting() {
        // Connections are only undone when the SDK reports it is initialized.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayDiscoveredDevicesResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayAddResponse().disconnectReceiver(this);
            EBoxSdkHelper.get().getDisplayModule().getExtendDisplayActionNotify().disconnectReceiver(this);
            CustomSignalBus.get().removeOwner(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh discovery, and the answer arrives asynchronously in the
        // discovery slot.
        loadData();
    }

    @Override
    public void onDestroy() {

        // Purging and cancelling stops a pending deferred refresh from touching views after
        // destruction. Nulling the field lets a later result build a new Timer.
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        stopAnima();
        onServiceDisconnecting();
        super.onDestroy();
    }

    //请求添加扩展屏
    private void sendExtendDisplayAddRequest(DisplayDefines.ExtendDisplayInfo displayInfo) {
        // A null entry or one without a HWID sends nothing.
        if (displayInfo != null && displayInfo.HWID != null) {
            DisplayDefines.tagExtendDisplayAdd ExtendDisplayAdd = new DisplayDefines.tagExtendDisplayAdd();
            ExtendDisplayAdd.HWID = displayInfo.HWID;
            EBoxSdkHelper.get().getOptionModule().send(ExtendDisplayAdd, null);
        }

    }

    /**
     * Intentionally empty: the add outcome is handled through action 1 of
     * slotExtendDisplayActionNotify.
     */
    public void slotExtendDisplayAddResponse(DisplayDefines.tagExtendDisplayAddResponse extendDisplayAddResponse) {

    }

    //请求扫描的结果
    public void slotExtendDisplayDiscoveredDevicesResponse(DisplayDefines.tagExtendDisplayDiscoveredDevicesResponse info) {
        LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 扩展屏列表数据来了,但是只要没有得到有效数据,就永远搜索中:" + info);
        long cuurentTime = System.currentTimeMillis();
        // Time since the window started, which decides whether results may be shown yet.
        long deltaTime = cuurentTime - mAnimationCurrentTime;
        LogUtils.d("ll1 动画 ,deltaTime:" + deltaTime + "ms");
        if (deltaTime < MIN_ANIMATION_RUN_INMS) {
            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms");
            if (info != null && info.Result == 0) {
                if (info.ExtendDisplayList != null && !info.ExtendDisplayList.isEmpty()) {
                    // Remaining window time. For example, deltaTime 900 ms gives a delay of 2800 -
                    // 900 = 1900 ms.
                    long delayTime = MIN_ANIMATION_RUN_INMS - deltaTime;
                    LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画没有到2800ms,但是数据是有效的,延时" + delayTime + "ms 执行数据刷新");
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    mTimer.purge();
                    final AnimTimerTask animTimerTask = new AnimTimerTask(info.ExtendDisplayList);
                    mTimer.schedule(animTimerTask, delayTime);
                    // The window restarts from now, so another non-empty result arriving within
                    // 2800 ms is deferred again.
                    mAnimationCurrentTime = cuurentTime;
                    return;//不执行下面的代码啦，等待定时器的延时补齐后处理数据
                } else {
                    LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms 数据异常2--数据列表是空的");
                    // An empty list clears the grid and keeps searching. The window start is not
                    // moved here.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshData(null);
                        }
                    });
                }
            } else {
                // A failed or missing response leaves the screen as it is.
                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画不到2800ms 数据异常1--获取数据失败");
            }
        } else {
            if (info != null && info.Result == 0) {
                if (info.ExtendDisplayList != null && !info.ExtendDisplayList.isEmpty()) {
                    LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,得到有效数据,停止动画");
                    // freshData touches views, so it is posted to the UI thread rather than run in
                    // the slot's thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshData(info.ExtendDisplayList);
                        }
                    });
                } else {
                    LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,数据异常4--数据列表是空的");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshData(null);
                        }
                    });
                    // Restarting the window means a non-empty result arriving within 2800 ms of
                    // this empty one is deferred.
                    mAnimationCurrentTime = cuurentTime;
                }
            } else {
                LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画超过2800ms,数据异常3--获取数据失败");
            }
        }
    }

    //扩展屏相关动作返回
    public void slotExtendDisplayActionNotify(DisplayDefines.tagExtendDisplayActionNotify ExtendDisplayActionNotify) {
        if (ExtendDisplayActionNotify != null) {
            LogUtils.d("ExtendDisplayActionNotify.Action=" + ExtendDisplayActionNotify.Action + " Res=" + ExtendDisplayActionNotify.ActionResult);
            // Only action 1 (add result) and action 4 (discovery list) are handled, and other
            // actions are ignored.
            switch (ExtendDisplayActionNotify.Action) {
                case 1: // add extend display
                    if (ExtendDisplayActionNotify.ActionResult == 0) {
                        // A successful add returns to the previous screen.
                        getFragmentManager().popBackStack();
                    } else if (ExtendDisplayActionNotify.ActionResult == 1) {
                        mRefService.showToast(R.string.extend_display_add_error_another_added);
                    } else if (ExtendDisplayActionNotify.ActionResult == 2) {
                        mRefService.showToast(R.string.extend_display_add_error_version_limit);
                    } else if (ExtendDisplayActionNotify.ActionResult == 5) {
                        mRefService.showToast(R.string.extend_display_add_error_operation);
                    } else {
                        // Any result code other than 0, 1, 2 or 5 gets the generic failure toast.
                        mRefService.showToast(R.string.add_failed);
                    }
                    break;
                case 4: // discovery notification
                    // Result is never assigned, so the discovery handler's Result == 0 check sees
                    // whatever value the response type starts with.
                    final DisplayDefines.tagExtendDisplayDiscoveredDevicesResponse response = new DisplayDefines.tagExtendDisplayDiscoveredDevicesResponse();
                    response.ExtendDisplayList = ExtendDisplayActionNotify.ExtendDisplayDiscoveryList;
                    slotExtendDisplayDiscoveredDevicesResponse(response);
                    break;
                default:
                    break;
            }
        }
    }

    public void slotLoggedSuccess(Boolean present) {
        LogUtils.d(" 登录成功！：" + present);
        // A fresh discovery is requested only when present is false.
        if (!present) {
            loadData();
        }
    }

    /**
     * A non-null list is filtered, copied into the adapter's list, and shown. The animation then
     * stops unless filtering left nothing. A null list clears the grid and shows the searching
     * animation.
     */
    private void freshData(List<DisplayDefines.ExtendDisplayInfo> extendDisplayList) {
        if (extendDisplayList != null) {
            if (mAdapterExtendDisplay != null) {
                // Filtering removes entries from the caller's list itself, which is the SDK
                // response list, before it is copied.
                preProcessExtendDisplayDiscoveredList(extendDisplayList);
                mExtendDisplayList.clear();
                mExtendDisplayList.addAll(extendDisplayList);
                int contentListSize = mExtendDisplayList.size();
                // If every entry was the box's own display, the screen keeps searching instead of
                // showing an empty grid.
                if (contentListSize <= 0) {
                    startAnima();
                    mSearchAnimationLayout.setVisibility(View.VISIBLE);
                } else {
                    //数据是成功的，并且是有效的，停止动画！
                    stopAnima();
                    mSearchAnimationLayout.setVisibility(View.GONE);
                }
                mAdapterExtendDisplay.notifyDataSetChanged();

            }
        } else {
            if (mAdapterExtendDisplay != null) {
                mExtendDisplayList.clear();
                mAdapterExtendDisplay.notifyDataSetChanged();
            }
            startAnima();
            mSearchAnimationLayout.setVisibility(View.VISIBLE);
        }

    }

    private void preProcessExtendDisplayDiscoveredList(List<DisplayDefines.ExtendDisplayInfo> extendDisplayList) {
        if (extendDisplayList != null) {
            if (mBoxHWID == null) {
                // Fetched once and then cached until the next view setup.
                mBoxHWID = EBoxSdkHelper.get().getConnectClassRoomInfo().HWID;
            }
            LogUtils.d("preProcessExtendDisplayDiscoveredList filter before size:" + extendDisplayList.size() +
                    ",mBoxHWID:" + mBoxHWID + ",mCameraSourceCategory:" + mCameraSourceCategory);
            for (Iterator<DisplayDefines.ExtendDisplayInfo> iterator = extendDisplayList.iterator(); iterator.hasNext(); ) {
                DisplayDefines.ExtendDisplayInfo displayInfo = iterator.next();
                // Drops entries whose BHWID equals the box HWID. For example, with box HWID "A",
                // entries with BHWID "A" go, while "B" and null stay.
                if (displayInfo.BHWID != null && displayInfo.BHWID.equals(mBoxHWID)) {
                    {
                        iterator.remove();
                    }
                }
            }
            LogUtils.d("preProcessCameraDiscoveredList filter after size:" + extendDisplayList.size() + ",mCameraSourceCategory:" + mCameraSourceCategory);
        } else {
            LogUtils.d("preProcessCameraDiscoveredList filter extendDisplayList==null,mCameraSourceCategory:" + mCameraSourceCategory);
        }
    }

    private void loadData() {
        DisplayDefines.tagExtendDisplayDiscoveredDevices ExtendDisplayDiscoveredDevices = new DisplayDefines.tagExtendDisplayDiscoveredDevices();
        // The reply arrives in slotExtendDisplayDiscoveredDevicesResponse.
        EBoxSdkHelper.get().getOptionModule().send(ExtendDisplayDiscoveredDevices, null);
    }

    private void startAnima() {
        // The guard keeps an animation that is already running from being restarted at frame 0.
        if (!mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.setProgress(0f);
            mSearchAnimationIv.playAnimation();
        }
    }

    /**
     * Cancelling only when animating makes repeated calls harmless.
     */
    private void stopAnima() {
        if (mSearchAnimationIv.isAnimating()) {
            mSearchAnimationIv.cancelAnimation();
        }
    }

    /**
     * Runs once on the Timer's thread, posts the deferred refresh to the UI thread, then cancels
     * itself.
     */
    class AnimTimerTask extends TimerTask {

        /**
         * Shadows the fragment's list of the same name and holds the response list, not the
         * adapter's list.
         */
        List<DisplayDefines.ExtendDisplayInfo> mExtendDisplayList;

        public AnimTimerTask(List<DisplayDefines.ExtendDisplayInfo> extendDisplayList) {
            this.mExtendDisplayList = extendDisplayList;
        }

        @Override
        public void run() {
            LogUtils.d("mCameraSourceCategory:" + mCameraSourceCategory + ",分组GridView 动画延时补齐2800ms, 得到有效数据,停止动画");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freshData(mExtendDisplayList);
                }
            });
            cancel();
        }
    }
}
