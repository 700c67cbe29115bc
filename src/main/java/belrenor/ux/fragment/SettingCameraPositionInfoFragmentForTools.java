/*
 * The tools-panel form of the camera position screen. It hides the base right panel and shows the
 * current position name in mTvPositionName. Device-info, move and position-set responses update
 * mPositionList, mnSelectedPosition and the save button, with the move and position-set handlers
 * acting only on responses whose Uuid equals mUUID. onServiceConnected subscribes to move and
 * position-change notifications and connects slotBroadCastOpera to the service's broadcast signal,
 * and onServiceDisconnecting disconnects it. The save button is enabled only while the selected
 * index falls inside the position list.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.NetworkService;

public class SettingCameraPositionInfoFragmentForTools extends AbsSettingCameraPositionInfoFragment {
    public static final String TAG = SettingCameraPositionInfoFragmentForTools.class.getSimpleName();

    @Override
    protected int getRootLayout() {
        return R.layout.base_setting_fragment_for_right_fragment;
    }

    @Override
    public int getTitleStringId() {
        return R.string.telecamera;
    }
    private TextView mTvPositionName;

    private ImageView mIvReturn;

    /**
     * mPositionList is created here so it is non-null before any response clears or fills it.
     */
    public SettingCameraPositionInfoFragmentForTools(){
        super();
        mPositionList = new ArrayList<>();
    }
    protected RelativeLayout mRlRightTitle;
    protected RelativeLayout mRlLoading;
    protected TextView mTvTitle1;
    /**
     * Set to true once onDestroy has run.
     */
    public boolean mbDestroy = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No position is selected at first. The value is set before super.onCreate so it is
        // already in place during the base class's creation.
        mnSelectedPosition = -1;
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mbDestroy = true;
    }

    @Override
    public void setupUiEvents() {
        super.setupUiEvents();

        // The return arrow closes this screen by popping the back stack.
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        // Common.dip2px converts 10 dp to pixels, and the result is used for all four paddings of
        // the title's right view.
        int padding = Common.dip2px(mActivity, 10f);
        setupTitleRightViewPadding(padding, padding, padding, padding);
        // The base right panel and divider are hidden for good. The title row right_layout_title
        // starts hidden and becomes visible only once a non-empty position list arrives.
        mView.findViewById(R.id.right_layout).setVisibility(View.GONE);
        mView.findViewById(R.id.view1).setVisibility(View.GONE);
        mRlRightTitle = (RelativeLayout) mView.findViewById(R.id.right_layout_title);
        mRlLoading = (RelativeLayout) mView.findViewById(R.id.relativeLayout_loading);
        mTvTitle1 = (TextView)mView.findViewById(R.id.tv_title1);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return1);
        mTvPositionName = (TextView) mView.findViewById(R.id.tools_position_name);
        mRlRightTitle.setVisibility(View.GONE);
        mTvPositionName.setVisibility(View.VISIBLE);
        hideTitleView();
        mTvTitle1.setText(R.string.adjust_position);
    }

    @Override
    protected boolean freshRemoteView(final int nNewRemoteIndex) {
        Log.v("ccc","freshRemoteView:"+nNewRemoteIndex);
        return super.freshRemoteView(nNewRemoteIndex);

    }



    @Override
    public void dealDeviceInfoGetResponse(CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse info){
        // The save button is enabled only with a non-empty list and a current position within the
        // list. Otherwise the placeholder name is shown.
        if (info.PositionList != null && !info.PositionList.isEmpty() && info.CurrentPositon >= 0 && info.CurrentPositon < info.PositionList.size())
        {
            // setSelected(false) resets the button's selected look each time it is enabled or
            // disabled.
            mSaveImageView.setEnabled(true) ;
            mSaveImageView.setSelected(false);
            String strCurrentNumber = null;
            if (info.CurrentPositon != -1) {
                strCurrentNumber = info.PositionList.get(info.CurrentPositon).Name;
            }
            setPositionName(strCurrentNumber);

        } else {
            LogUtils.v("ccc 工具栏界面 机位没有选中,或者没有机位,失能保存按钮");
            mSaveImageView.setEnabled(false);
            mSaveImageView.setSelected(false);
            setPositionName(null);
        }
    }

    @Override
    public void slotOptionIPCCameraDeviceInfoGetResponse(final CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse info) {
        // The base class handles the response first. The UI update here runs only for Result 0.
        // For example, with three positions and CurrentPositon 3, the name falls back to the
        // placeholder, but the list is still loaded and mnSelectedPosition becomes 3. The later
        // save-button checks then treat that index as out of range.
        super.slotOptionIPCCameraDeviceInfoGetResponse(info);

        if (info != null && info.Result == 0)
        {
            mView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // 显示当前机位
                            Log.v("ccc", "ForTools deviceInfoGetResponse 获取到设备信息，取出当前机位信息");
                            if(info.PositionList != null && !info.PositionList.isEmpty() && (info.CurrentPositon >= 0) && (info.PositionList.size() > info.CurrentPositon)) {
                                setPositionName(info.PositionList.get(info.CurrentPositon).Name);
                            } else {
                                setPositionName(null);
                            }

                            if (info != null && info.PositionList != null && info.PositionList.size() > 0) {
                                // 复位机位列表
                                clearPositionList();
                                setNewPositionList(info.PositionList);
                                // 记录当前选中的机位
                                mnSelectedPosition = info.CurrentPositon;

                                Log.v("ccc", "机位信息已经装入PositionList：" + mPositionList);

                                mRlRightTitle.setVisibility(View.VISIBLE);
                            } else {
                                // 没有拿到机位列表
                                clearPositionList();

                                mRlRightTitle.setVisibility(View.GONE);
                            }
                        }
                        });
        }

    }

    /**
     * A null or empty name shows the no_select_position string.
     */
    public void setPositionName(String name){
        if (name == null || name.isEmpty()){
            name = mActivity.getString(R.string.no_select_position);
        }
        mTvPositionName.setText(name);
    }


    public void slotOptionIPCCameraDeviceMoveResponse(final CameraDefines.tagOptionIPCCameraDeviceMoveResponse response){
        LogUtils.v("ccc 工具栏 机位切换或移动 slotOptionIPCCameraDeviceMoveResponse response:" + response);
        // Only responses for this device that succeed and carry SetMoveToHomePosition == 1 change
        // the selection. mnSelectedPosition takes PositionHomeIndex even when the index lies
        // outside the list.
        if (mUUID.equals(response.Uuid)){
            mActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                if (response.Result == 0) {
                                    if (response.SetMoveToHomePosition == 1) {
                                        Log.v("ccc", "工具栏 机位发生切换 比对UUID mUUID:" + mUUID + " vs responseUUID:" + response.Uuid);
                                        Log.v("ccc", "工具栏 UUID一致：工具栏处于当前机位切换相机位置，刷新机位名称:" + response.Uuid + " PositionList:" + mPositionList);
                                        // 刷新机位目标状态
                                        mnSelectedPosition = response.PositionHomeIndex;

                                        // An index outside the list disables save and leaves the
                                        // displayed name as it was.
                                        if (response.PositionHomeIndex >= 0 && response.PositionHomeIndex < mPositionList.size()) {
                                            setPositionName(mPositionList.get(response.PositionHomeIndex).Name);
                                            mSaveImageView.setEnabled(true);
                                            mSaveImageView.setSelected(false);
                                        } else {
                                            mSaveImageView.setEnabled(false);
                                            mSaveImageView.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Sets the title directly on the main thread and posts to mView from any other thread. The
     * text replaces the adjust_position string set in setupViewGroup.
     */
    @Override
    public void refreshTitleContent(final String strRoom)
    {
        if (mTvTitle1 != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mTvTitle1.setText(strRoom);
            } else {
                mView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                mTvTitle1.setText(strRoom);
                            }
                        }
                );
            }
        }
    }

    // 机位保存回调
    public void slotOptionIPCCameraDevicePositionSetResponse(final CameraDefines.tagOptionIPCCameraDevicePositionSetResponse info) {
        LogUtils.v("ccc info:"+ info);
        // Only responses for mUUID are handled. On success the new list is stored in the shared
        // device-info response at once, before the UI update runs.
        if (info != null) {
            Log.v("ccc", "工具栏 机位设置 比对UUID mUUID:" + mUUID + " vs responseUUID:" + info.Uuid);
            // 设备响应的和当前UUID一致，刷新页面
            if (mUUID.equals(info.Uuid)) {
                // 统一刷新信息
                if (info.Result == 0) {
                    mTagOptionIPCCameraDeviceInfoGetResponse.PositionList = info.PositionList;
                }


                // When SetPositionCoordinate is 1, the response is treated as the result of a
                // save: loading is hidden and a failure or success toast is shown. Other responses
                // rebuild the list only on success and recheck the selection. For example, with
                // mnSelectedPosition 4 and a new list of 3, the placeholder is shown and save is
                // disabled.
                mView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // 视为保存，判断成功失败
                                if (info.SetPositionCoordinate == 1) {
                                    mRlLoading.setVisibility(View.GONE);
                                    if (info.Result != 0) {

                                        // 保存失败
                                        mRefService.showToast(R.string.save_position_failed);
                                    } else {
                                        // 保存成功提示
                                        if (info.PositionList != null) {
                                            // The success message quotes whatever name
                                            // mTvPositionName is showing when the runnable runs.
                                            final String message = mView.getResources().getString(R.string.save_position_success, mTvPositionName.getText().toString());
                                            mRefService.showToast(message);
                                            mPositionList.clear();
                                            mPositionList.addAll(info.PositionList);
                                        }
                                    }
                                } else {
                                    if (info.Result == 0) {
                                        // 复位机位列表
                                        clearPositionList();
                                        setNewPositionList(info.PositionList);

                                        // 选中的机位须在列表范围内
                                        if (mPositionList != null && !mPositionList.isEmpty() && (mnSelectedPosition >= 0) && (mnSelectedPosition < mPositionList.size())) {
                                            setPositionName(mPositionList.get(mnSelectedPosition).Name);
                                            mSaveImageView.setEnabled(true);
                                            mSaveImageView.setSelected(false);
                                        } else {
                                            setPositionName(null);
                                            mSaveImageView.setEnabled(false);
                                            mSaveImageView.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                );
                return;
            }
        }
    }

    /**
     * Only FromAnnotation and FromBroadCastSlaveObserver broadcasts close this screen, and every
     * other type is ignored. The type is checked on the UI thread before the back stack is popped.
     */
    public void slotBroadCastOpera(final NetworkService.BroadCastOperaType type){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type!= NetworkService.BroadCastOperaType.FromAnnotation && type!= NetworkService.BroadCastOperaType.FromBroadCastSlaveObserver)
                    return;
                LogUtils.v("ccc 接收到广播 关闭摄像机调整界面");
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The broadcast slot is connected by its name string, so the method name slotBroadCastOpera
     * and this string must stay identical.
     */
    @Override
    public void onServiceConnected(Service service) {
        super.onServiceConnected(service);
        // 连接服务成功后订阅广播通知
        if (getPresenter() != null) {
            getPresenter().getDeviceMoveNotify(); // 机位切换或移动通知
            getPresenter().getDevicePositionChangeNotify(); // 机位保存成功通知

        }
        mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
    }

    /**
     * Mirrors the connect in onServiceConnected, so the service stops delivering broadcasts to
     * this fragment.
     */
    @Override
    public void onServiceDisconnecting(){
        super.onServiceDisconnecting();
        mRefService.sigBroadCastOpera.disconnectReceiver(this);
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
