/*
 * Drives a settings page for ZXYB pen devices: it reads the remote ZXYB configuration and device
 * list, shows them as switches, texts and a server-port list, and sends Gson-serialized change
 * requests through EBoxSdkHelper's remote module. Requests leave from the click handlers and
 * loadData, while replies arrive on the public slot methods wired up in onServiceConnected; each
 * slot hops to the UI thread before touching views or the cached configure response. Two volatile
 * flags keep at most one show-name request and one server-port request pending at a time. A
 * stepped pairing exchange drives SettingConfigureRobotBoardDialog: each tagZXYBPairResponse
 * either triggers the next request or advances, updates or closes that dialog. loadData sends
 * nothing while mRefService is null, and unhiding the page calls it again.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.CloudPenServerBean;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBConfigureGet;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBConfigureSet;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBTeacherListGet;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagRemoteZXYBTeacherNotify;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagZXYBDeviceItem;
import belrenor.nt.model.writeboard.ZXYBModuleDefines.tagZXYBPairResponse;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.WriteBoardSdkPresenter;
import belrenor.ux.sdkview.IWriteBoardView;

/**
 * @Description: 众信盲笔设置页面
 */
public class SettingZxybFragment extends BaseFragment<WriteBoardSdkPresenter> implements IWriteBoardView {

    private static final String TAG = "SettingZxybFragment-zj";
    /**
     * Tag under which the management fragment is added, so popZxybManageFragment can find an
     * existing instance before another one is shown.
     */
    public static final String TAG_FRAGMENT_ZXYB_MANAGEMENT = "zxyb_management";
    /**
     * Back-stack name of the transaction that shows the management fragment; popping it
     * inclusively reverses that transaction, which removes the management fragment and shows this
     * page again.
     */
    public static final String TRANSACTION_NAME_ZXYB_MANAGEMENT = "zxyb_management_transaction_name";
    /**
     * These three values equal the PairResult codes that disposeZXYBPairData compares against as
     * literals (1, 101 and 102).
     */
    public static final int ZXYB_PAIR_ERROR_NET_MODE_ERROR = 102;
    public static final int ZXYB_PAIR_ERROR_NOT_FIND_AP = 101;
    public static final int ZXYB_PAIR_SUCESSFUL = 1;


    private LinearLayout mLlShowName, mLlShowMaxNumber, mLlQueryZxybDevices;
    private LinearLayout mLlAutoUpscreen,mLlAutoPaint,mLlBgManagement,mLlServerFour,mLlServerFourParent, mLlBoxServerConfigure,mLlOtherBoxServerConfigure;
    /**
     * Lists one row per CloudPenServerBean; tapping a row's inner control opens the port dialog
     * for that row's deviceType and port.
     */
    private ListView mListViewCloudPenServer;

    /**
     * Built in setupUiEvents over mCloudPenServerList; updateCloudPenServerList later refills that
     * same list and hands it back to the adapter.
     */
    private SettingCloudPenServerListAdapter mCloudPenServerListAdapter;
    /**
     * Created on first use and then reused; its confirm callback is replaced on every
     * showServerConfigTip call, and it is dismissed and nulled in onDestroyView.
     */
    private DialogConfirmNotice mServerConfigDialog = null;

    //是否需要等待众信云笔服务器端口返回,使用volatile关键字，多线程的情况优化有序性
    private volatile boolean mNeedWaitZxybServerPortSetResponse;
    /**
     * True while no show-name set request is pending; a click clears it before sending, and the
     * set-response handler sets it again once the reply matches the switch or reports failure.
     */
    private volatile boolean mbCanSwitchShowNameEnable;

    private TextView mTvShowMaxNumberTip, mTvUpdateShowMaxNumber;
    private TextView mTvZxybDevicesNumber;
    private Switch mSwitchShowName,mSwitchAutoUpscreen,mSwitchAutoPaint,mSwitchServerFourEnable;
    private View mViewAutoUpscreen,mViewAutoPaint,mViewBgManagement;
    /**
     * Created once and reused for every server row; onDestroyView dismisses it, nulls it and
     * clears the port wait flag with it.
     */
    private SettingZxybServerCofigureDialog mZxybServerCofigureDialog;
    private CustomAlertDialog mCustomAlertDialog;
    /**
     * Set in onServiceConnected; loadData sends nothing while it is null, and every toast in this
     * page goes through it.
     */
    private NetworkService mRefService;
    private List<CloudPenServerBean> mCloudPenServerList;

    /**
     * Holds the latest device list from a list-get response or a change notify; only its size is
     * shown.
     */
    private List<tagZXYBDeviceItem> mZxybDeviceList;

    /**
     * Last configure get response; a failed show-name set restores the switch from it, and
     * successful set responses patch its ShowName and AuthorizedQuantity.
     */
    private tagRemoteZXYBConfigureGetResponse mTagRemoteZXYBConfigure;
    /**
     * Non-null only between showSettingConfigureRobotBoardDialog and
     * dismissSettingConfigureRobotBoardDialog; disposeZXYBPairData drops every pair response while
     * it is null.
     */
    private SettingConfigureRobotBoardDialog mSettingConfigureRobotBoardDialog;

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        // attachToRoot is false, so the inflated view is only returned in mView and not added to
        // mContainer here.
        this.mView = mFlater.inflate(R.layout.setting_zxyb, mContainer, false);
    }

    @Override
    public void setupUiHandlers() {
        // Every lookup reads mView, so setupViewGroup must have inflated the layout before this
        // runs.
        mListViewCloudPenServer = mView.findViewById(R.id.lv_cloudpen_server);

        mLlShowName = mView.findViewById(R.id.llZxybShowName);
        mSwitchShowName = mView.findViewById(R.id.switch_showName);

        mLlShowMaxNumber = mView.findViewById(R.id.llZxybShowMaxNumber);
        mTvShowMaxNumberTip = mView.findViewById(R.id.tv_zxyb_show_max_number_tip);
        mTvUpdateShowMaxNumber = mView.findViewById(R.id.tv_zxyb_update_show_max_number);

        mLlQueryZxybDevices = mView.findViewById(R.id.llZxybDevicesQuery);
        mTvZxybDevicesNumber = mView.findViewById(R.id.tv_zxyb_devices_number);

        mLlAutoUpscreen = mView.findViewById(R.id.ll_auto_upscreen);
        mSwitchAutoUpscreen = mView.findViewById(R.id.switch_auto_upscreen);
        mViewAutoUpscreen = mView.findViewById(R.id.view_auto_upscreen);

        mLlAutoPaint = mView.findViewById(R.id.ll_auto_paint);
        mViewAutoPaint = mView.findViewById(R.id.view_auto_paint);
        mSwitchAutoPaint = mView.findViewById(R.id.switch_auto_paint);


        mLlBgManagement = mView.findViewById(R.id.llBgManagement);
        mViewBgManagement = mView.findViewById(R.id.view_bg_management);

        mLlServerFour = mView.findViewById(R.id.ll_server_four);
        mLlServerFourParent = mView.findViewById(R.id.ll_server_four_parent);
        mSwitchServerFourEnable = mView.findViewById(R.id.switch_four);
        
        
        mLlBoxServerConfigure =  mView.findViewById(R.id.ll_box_server_configure);
        mLlOtherBoxServerConfigure =  mView.findViewById(R.id.ll_other_box_server_configure);
        

        // initData creates the lists and resets both flags, the show-name switch starts unchecked
        // until a configure response arrives, and loadData then requests the configuration and
        // device list.
        initData();
        updateShowNameSwitchBtnEnable(false);
        loadData();

    }

    @Override
    public WriteBoardSdkPresenter setupPresenter() {
        return new WriteBoardSdkPresenter();
    }

    @Override
    public void setupUiEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while the page is sliding are dropped, so a swipe gesture
                // never sends a configure request.
                if(mFractionTranslateLayout != null) {
                    if(mFractionTranslateLayout.isSliding()){
                        Log.d(TAG, " sliding   triggered  onClick");
                        return;
                    }
                }
                switch (v.getId()) {
                    case R.id.llZxybShowName:
                        // The switch is read before anything changes, so currentSwitchEnable is
                        // the state the user is tapping away from.
                        boolean currentSwitchEnable = mSwitchShowName.isChecked();
                        Log.d(TAG, String.format("SetZXYBShowName click mbCanSwitchShowNameEnable:%b, currentSwitchEnable:%b",
                                mbCanSwitchShowNameEnable, currentSwitchEnable));
                        // Only a tap made while no request is pending sends one; later taps just
                        // flip the switch, and slotZXYBConfigureSetResponse compares the reply
                        // with the final switch state and resends that state if they differ.
                        if(mbCanSwitchShowNameEnable == true) {
                            mbCanSwitchShowNameEnable = false;
                            sendSwitchZxybShowName(!currentSwitchEnable);
                        }

                        //先刷新UI，等待设置结果期间不能再次发送设置请求
                        //结果返回后由"slotZXYBConfigureSetResponse"接口进行刷新UI
                        updateShowNameSwitchBtnEnable(!currentSwitchEnable);
                        break;
                    case R.id.llZxybDevicesQuery:
                        // Replaces this page with the device management fragment; see
                        // showZxybManageFragment.
                        showZxybManageFragment();
                        break;
                    case R.id.llZxybShowMaxNumber:
                        // The new quantity arrives in the set response, which updates the tip text
                        // and the cached configuration.
                        sendUpdateZxybAuthorizedQuantityRequest();
                        break;
                    case R.id.ll_auto_upscreen: {
                        // The switch is not flipped here: the request asks for the opposite of its
                        // current state (checked sends 0, unchecked sends 1), and the switch
                        // follows the ZXYBAutoUpScreen value echoed in the set response.
                        tagRemoteZXYBConfigureSet tagRemoteZXYBConfigureSet = new tagRemoteZXYBConfigureSet("fromController");

                        tagRemoteZXYBConfigureSet.SetZXYBAutoUpScreen = 1;
                        tagRemoteZXYBConfigureSet.ZXYBAutoUpScreen = mSwitchAutoUpscreen.isChecked()? 0:1;

                        Gson gson = new Gson();
                        String json = gson.toJson(tagRemoteZXYBConfigureSet);
                        EBoxSdkHelper.get().getRemoteModule().send(json);
                        }
                        break;
                    case R.id.ll_auto_paint: {
                        // Same pattern as auto up-screen: SetZXYBAutoPaint marks which field is
                        // being set, and the switch moves only when the set response arrives.
                        tagRemoteZXYBConfigureSet paintSet = new tagRemoteZXYBConfigureSet("fromController");

                        paintSet.SetZXYBAutoPaint = 1;
                        paintSet.ZXYBAutoPaint = mSwitchAutoPaint.isChecked()?0:1;

                        Gson paintConfig = new Gson();
                        String   paintJson = paintConfig.toJson(paintSet);
                        EBoxSdkHelper.get().getRemoteModule().send(paintJson);
                        }
                        break;
                    case R.id.ll_server_four: {
                        // Same pattern again; the set response for this flag also moves the switch
                        // and then offers a reboot through showRebootDialog.
                        tagRemoteZXYBConfigureSet serverFourSet = new tagRemoteZXYBConfigureSet("fromController");

                        serverFourSet.SetZXYBServerFourEnable = 1;
                        serverFourSet.ZXYBServerFourEnable = mSwitchServerFourEnable.isChecked()? 0:1;

                        Gson serverFourConfig = new Gson();
                        String   serverFourJson = serverFourConfig.toJson(serverFourSet);
                        EBoxSdkHelper.get().getRemoteModule().send(serverFourJson);
                    }
                        break;

                    case R.id.llBgManagement:
                        // No action; updateViewByZxybServerConfigure keeps this row hidden
                        // whenever a configure response arrives.
                        break;
                    case R.id.ll_box_server_configure:
                        // The local-server pairing path first asks for confirmation; step 1 is
                        // sent only from that dialog's onConfirm.
                        showServerConfigTip();
                        break;
                    case R.id.ll_other_box_server_configure:

                        // The dialog is opened before the step 1 request goes out, because
                        // disposeZXYBPairData ignores any reply that arrives while it is null.
                        showSettingConfigureRobotBoardDialog();
                        ZXYBModuleDefines.tagZXYBPairRequest pairRequest = new ZXYBModuleDefines.tagZXYBPairRequest("fromController");
                        pairRequest.IsLocalServer = false;
                        pairRequest.Step = 1;
                        Gson gson = new Gson();
                        String json = gson.toJson(pairRequest);
                        EBoxSdkHelper.get().getRemoteModule().send(json);
                        break;
                    default:
                        break;
                }
            }
        };
        // One listener serves every row and tells them apart by view id in the switch above.
        mLlShowName.setOnClickListener(onClickListener);
        mLlShowMaxNumber.setOnClickListener(onClickListener);
        mLlQueryZxybDevices.setOnClickListener(onClickListener);
        mLlAutoUpscreen.setOnClickListener(onClickListener);
        mLlAutoPaint.setOnClickListener(onClickListener);
        mLlBgManagement.setOnClickListener(onClickListener);
        mLlServerFour.setOnClickListener(onClickListener);
        mLlBoxServerConfigure.setOnClickListener(onClickListener);
        mLlOtherBoxServerConfigure.setOnClickListener(onClickListener);

        mCloudPenServerListAdapter = new SettingCloudPenServerListAdapter(mActivity, mCloudPenServerList);
        mCloudPenServerListAdapter.setOnItemInnerClickListener(new SettingCloudPenServerListAdapter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(View view) {
                // The adapter is expected to store the row's CloudPenServerBean as the view tag; a
                // null tag opens nothing.
                CloudPenServerBean cloudPenServerBean = (CloudPenServerBean)view.getTag();
                if(cloudPenServerBean != null) {
                    showZxybServerConfigureDialog(cloudPenServerBean.deviceType, cloudPenServerBean.port);
                }
            }
        });
        mListViewCloudPenServer.setAdapter(mCloudPenServerListAdapter);
    }

    /**
     * Step 1 of pairing with IsLocalServer true is sent only when the user confirms this notice;
     * cancelling sends nothing.
     */
    private void showServerConfigTip(){
        if(mServerConfigDialog == null){
            mServerConfigDialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style);
        }
        mServerConfigDialog.setDialogCallback(new DialogConfirmNotice.DialogCallback() {
            @Override
            public void onConfirm() {
                // As with the other-server row, the pairing dialog exists before the request is
                // sent, so the step 1 reply is not dropped.
                showSettingConfigureRobotBoardDialog();
                ZXYBModuleDefines.tagZXYBPairRequest pairRequest = new ZXYBModuleDefines.tagZXYBPairRequest("fromController");
                pairRequest.IsLocalServer = true;
                pairRequest.Step = 1;
                Gson gson = new Gson();
                String json = gson.toJson(pairRequest);
                EBoxSdkHelper.get().getRemoteModule().send(json);
            }
        });
        mServerConfigDialog.setCancelable(false);
        mServerConfigDialog.setCanceledOnTouchOutside(false);
        mServerConfigDialog.show();
        mServerConfigDialog.setCustomTitle(mActivity.getString(R.string.reminder));
        mServerConfigDialog.setCustomConfirm(mActivity.getString(R.string.go_on));
        mServerConfigDialog.setCustomNotice(mActivity.getString(R.string.modify_zxyb_server_config_tip));
    }

    @Override
    public void onServiceConnected(Service service) {
        // The service is stored before the slots are connected so that any reply handler can
        // already show toasts through mRefService.
        mRefService = (NetworkService) service;
        if(EBoxSdkHelper.get().isInitialized() == true) {
            // Each string names one of the public slot methods below, so renaming a slot means
            // changing its string here too; nothing is connected if the SDK is not initialized
            // yet.
            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBConfigureGetResponse().connect(this, "slotZXYBConfigureGetResponse");
            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBConfigureSetResponse().connect(this, "slotZXYBConfigureSetResponse");

            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherListGetResponse().connect(this, "slotRemoteZXYBTeacherListGetResponse");

            EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBTeacherNotify().connect(this, "slotRemoteZXYBTeacherNotify");
            EBoxSdkHelper.get().getWriteBoardModule().getZXYBPairResponse().connect(this, "slotZXYBPairResponse");
        }
    }

    @Override
    public void onServiceDisconnecting() {
        if(EBoxSdkHelper.get().isInitialized() == true) {
            // Releases every slot connected in onServiceConnected, keyed by this fragment as
            // owner.
            EBoxSdkHelper.get().getWriteBoardModule().removeOwner(this);
        }
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction ft, boolean switching) {
        super.onSwitchSettingMenu(fm, ft, switching);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged hidden:"+hidden);
        // Reloads on every unhide, including when popping the management transaction shows this
        // page again, so the device count and switches are refreshed.
        if(hidden == false) {
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach activity:"+activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState:"+savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Clearing the wait flag together with the dialog keeps a late port set response from
        // calling setConfirmEnable on the reference just set to null.
        if(this.mZxybServerCofigureDialog != null) {
            this.mZxybServerCofigureDialog.dismiss();
            this.mZxybServerCofigureDialog = null;
            this.mNeedWaitZxybServerPortSetResponse = false;
        }

        if(mServerConfigDialog != null){
            mServerConfigDialog.dismiss();
            mServerConfigDialog = null;
        }
        // Also closes any pairing dialog, so later pair responses find it null and are ignored.
        dismissSettingConfigureRobotBoardDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Removes the slot connections when the fragment is destroyed, through the same path used
        // when the service disconnects.
        onServiceDisconnecting();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    private void initData() {
        this.mZxybDeviceList = new ArrayList<>();

        // Starts with no show-name request pending, so the first tap on the show-name row sends
        // one.
        this.mbCanSwitchShowNameEnable = true;
        this.mNeedWaitZxybServerPortSetResponse = false;
        this.mCloudPenServerList = new ArrayList<>();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Two requests go out: the configure get uses caller "getZXYBConfigure", which its
        // response slot does not check, while the teacher list get uses "fromController", which
        // slotRemoteZXYBTeacherListGetResponse requires.
        if(mRefService != null) {
            tagRemoteZXYBConfigureGet tagRemoteZXYBConfigureGet = new tagRemoteZXYBConfigureGet("getZXYBConfigure");
            Gson gson = new Gson();
            String json = gson.toJson(tagRemoteZXYBConfigureGet);
            EBoxSdkHelper.get().getRemoteModule().send(json);

            tagRemoteZXYBTeacherListGet tagRemoteZXYBTeacherListGet = new tagRemoteZXYBTeacherListGet("fromController");
            gson = new Gson();
            json = gson.toJson(tagRemoteZXYBTeacherListGet);
            EBoxSdkHelper.get().getRemoteModule().send(json);// 发送获取众信盲笔设备列表请求
        }
    }

    /**
     * 更新众信云笔服务器端口参数
     * @param bean
     */
    private void updateCloudPenServer(CloudPenServerBean bean) {
        // Only the first row with the same deviceType gets the new port; for example a bean with
        // deviceType 2 and port 9000 rewrites the row of type 2 and refreshes the list, while an
        // unknown type changes nothing and skips the refresh.
        if(bean == null || mCloudPenServerList == null) {
            return;
        }
        for(CloudPenServerBean item:mCloudPenServerList) {
            if(item.deviceType == bean.deviceType) {
                item.port = bean.port;
                mCloudPenServerListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * @param list
     * 更新众信云笔
     */
    private void updateCloudPenServerList(List<CloudPenServerBean> list) {
        // The list is refilled in place rather than replaced, and a null argument leaves it empty.
        if(mCloudPenServerList == null) {
            mCloudPenServerList = new ArrayList<>();
        }

        if(mCloudPenServerList != null) {
            mCloudPenServerList.clear();
        }

        if(list != null) {
            mCloudPenServerList.addAll(list);
        }

        // The adapter is handed the same list object again before the refresh.
        mCloudPenServerListAdapter.setDataList(mCloudPenServerList);
        mCloudPenServerListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新当前众信盲笔列表
     * @param teacherList
     */
    private void updateZxybDeviceList(List<tagZXYBDeviceItem> teacherList) {
        // A null teacherList empties the stored list, so the count text then shows 0.
        if(this.mZxybDeviceList == null) {
            this.mZxybDeviceList = new ArrayList<tagZXYBDeviceItem>();
        }
        this.mZxybDeviceList.clear();
        if(teacherList != null) {
            this.mZxybDeviceList.addAll(teacherList);
        }
        updateViewByZxybTeacherList(this.mZxybDeviceList);
    }

    /**
     * 更新众信盲笔"当前连接设备"
     * @param teacherList
     */
    private void updateViewByZxybTeacherList(List<tagZXYBDeviceItem> teacherList) {
        if(teacherList != null) {
            // Only the count is shown: three devices format how_many_zxyb with 3.
            mTvZxybDevicesNumber.setText(mActivity.getString(R.string.how_many_zxyb, teacherList.size()));
        }
    }

    private void updateShowNameSwitchBtnEnable(boolean enable) {
            // Sets only the checked state of the show-name switch; the row stays clickable and
            // mbCanSwitchShowNameEnable is what gates new requests.
            mSwitchShowName.setChecked(enable);
    }

    /**
     * 更新配置参数
     * @param resp
     */
    private void updateViewByZxybServerConfigure(tagRemoteZXYBConfigureGetResponse resp) {
        // A null response sets the switch checked and the quantity tip to 0, then returns before
        // any row visibility is changed.
        if(resp != null) {
            this.mCloudPenServerListAdapter.updateNetworkInfo(resp.WiredIP, resp.WirelessIP, resp.NetworkMode);
            // 更新众信云笔服务器端口参数
            this.updateCloudPenServerList(resp.CloudPenServerList);

            // 更新"是否显示名字"开关状态
            updateShowNameSwitchBtnEnable(resp.ShowName == 1);

            // 更新授权数量TextView显示
            updateViewByZxybAuthorizedQuantity(resp.AuthorizedQuantity);
        } else {
            updateShowNameSwitchBtnEnable(true);
            updateViewByZxybAuthorizedQuantity(0);
            return;
        }

        // Each Get flag equal to 1 shows its row and sets its switch from the matching value; any
        // other value hides the row and leaves its switch untouched.
        if(resp.GetZXYBAutoUpScreen == 1){
            mViewAutoUpscreen.setVisibility(View.VISIBLE);
            mLlAutoUpscreen.setVisibility(View.VISIBLE);
            updateAutoUpScreenView(resp.ZXYBAutoUpScreen);
        }else{
            mViewAutoUpscreen.setVisibility(View.GONE);
            mLlAutoUpscreen.setVisibility(View.GONE);
        }


        if(resp.GetZXYBAutoPaint == 1){
            mViewAutoPaint.setVisibility(View.VISIBLE);
            mLlAutoPaint.setVisibility(View.VISIBLE);
            updateAutoPaintView(resp.ZXYBAutoPaint);
        }else{
            mViewAutoPaint.setVisibility(View.GONE);
            mLlAutoPaint.setVisibility(View.GONE);
        }

        if(resp.GetZXYBServerFourEnable == 1){
            mLlServerFourParent.setVisibility(View.VISIBLE);
            updateZXYBServerFourView(resp.ZXYBServerFourEnable);
        }else{
            mLlServerFourParent.setVisibility(View.GONE);
        }

        // The background management row and its divider are hidden on every non-null response.
        mLlBgManagement.setVisibility(View.GONE);
        mViewBgManagement.setVisibility(View.GONE);
    }

    private void updateAutoUpScreenView(int mAutoUpScreenEnable){
        // 1 checks the switch; any other value leaves it unchecked. The two helpers below apply
        // the same rule.
        mSwitchAutoUpscreen.setChecked(mAutoUpScreenEnable==1);
    }

    private void updateAutoPaintView(int AutoPaintEnable){
        mSwitchAutoPaint.setChecked(AutoPaintEnable==1);
    }

    private void updateZXYBServerFourView(int ServerFourEnable){
        mSwitchServerFourEnable.setChecked(ServerFourEnable==1);
    }

    private void updateViewByZxybShowName(int showName) {
        // A reply is applied to the switch only while no show-name request is pending, so it
        // cannot undo taps still waiting on their result.
        if(mbCanSwitchShowNameEnable) {
            updateShowNameSwitchBtnEnable(showName == 1);
        }
    }

    private void updateViewByZxybAuthorizedQuantity(int authorizedQuantity) {
        // The tip text is the showNumberTip string formatted with the quantity, e.g. 0 when the
        // configuration is null.
        mTvShowMaxNumberTip.setText(mActivity.getString(R.string.showNumberTip, authorizedQuantity));
    }

    /**
     * 显示众信盲笔服务器配置页面
     * @param
     */
    private void showZxybServerConfigureDialog(int model, int port) {
        // The callback is installed once, when the dialog is first created; later calls only
        // update port and model before showing it again.
        if(this.mZxybServerCofigureDialog == null) {
            this.mZxybServerCofigureDialog = new SettingZxybServerCofigureDialog(mActivity);
            this.mZxybServerCofigureDialog.setDialogCallback(new SettingZxybServerCofigureDialog.DialogCallback() {
                @Override
                public boolean onConfirm(String editInput, int model, int oldPort){
                    Log.d(TAG, "click confirm begin ,portStr:"+editInput+",deviceType:"+model+",oldPort:"+oldPort);
                    int port = 0;
                    try {
                        // Non-numeric or empty input such as "abc" fails to parse, shows the
                        // input-error toast and keeps the dialog open.
                        port = Integer.parseInt(editInput);
                    } catch (Exception e) {
                        Log.e(TAG, String.format("端口:%s 转换整型失败", editInput));
                        mRefService.showToast(R.string.inputPortNumberError);
                        return false;
                    }

                    boolean bOldPortValue = false;
                    boolean bSetNewPort = false;
                    // 端口区域为（1024~65535）
                    if(port >= 1024 && port <= 65535) {
                        if(port != oldPort) {
                            bSetNewPort = true;
                        } else {
                            bOldPortValue = true;
                        }
                    } else {
                        Log.e(TAG, String.format("端口:%s 超出范围(1024~65535)", editInput));
                        mRefService.showToast(R.string.zxybServerPortError);
                    }
                    // A new port disables confirm until slotZXYBConfigureSetResponse re-enables
                    // it, so a second request for the same dialog cannot be sent meanwhile.
                    if(bSetNewPort) {
                        //等待配置结果
                        mNeedWaitZxybServerPortSetResponse = true;
                        mZxybServerCofigureDialog.setConfirmEnable(false);
                        sendModifyZxybServerPort(model, port);
                    }

                    // An unchanged port sends nothing and reports success at once.
                    if(bOldPortValue) {
                        mRefService.showToast(R.string.configure_successfully);
                        mZxybServerCofigureDialog.dismiss();
                        return true;
                    }
                    // The unchanged-port case is the only path returning true; the range-error and
                    // new-port paths return false and leave the dialog showing.
                    return false;
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Port and model are set on every show because the same dialog instance serves every
        // server row.
        this.mZxybServerCofigureDialog.setPort(port);
        this.mZxybServerCofigureDialog.setModel(model);
        this.mZxybServerCofigureDialog.setCancelable(false);
        this.mZxybServerCofigureDialog.setCanceledOnTouchOutside(false);
        this.mZxybServerCofigureDialog.show();
    }

    private void popZxybManageFragment() {
        // Pops the management transaction only when a fragment with its tag is found, so at most
        // one management page sits on the back stack.
        FragmentManager fm = getFragmentManager();
        if(fm==null) {
            return;
        }
        if(fm.findFragmentByTag(TAG_FRAGMENT_ZXYB_MANAGEMENT) != null) {
            fm.popBackStack(TRANSACTION_NAME_ZXYB_MANAGEMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Log.d(TAG, "popZxybManageFragment successfully");
        }
    }

    private void showZxybManageFragment() {
        // 显示众信盲笔管理Fragment,隐藏本Fragment并加入FM的back stack
        popZxybManageFragment();
        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = getFragmentManager().beginTransaction();

        if(fm == null || ft == null) {
            return;
        }

        SettingManageZxybDevicesFragment settingManageZxybDevicesFragment = new SettingManageZxybDevicesFragment();
        // The service is passed straight to the new fragment, which is not attached yet and so has
        // not received it any other way.
        settingManageZxybDevicesFragment.onServiceConnected(mRefService);// 注册服务连接

        // Enter and exit animations plus their reversed pair, which the back-stack pop uses when
        // returning to this page.
        ft.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);

        if(settingManageZxybDevicesFragment.isAdded()) {
            LogUtils.d("click to show SettingManageZxybDevicesFragment()");
            ft.show(settingManageZxybDevicesFragment);
        } else {
            LogUtils.d("click to add SettingManageZxybDevicesFragment()");
            ft.add(R.id.layoutCenterFrame, settingManageZxybDevicesFragment, TAG_FRAGMENT_ZXYB_MANAGEMENT);
        }
        // This page is hidden rather than removed, and the transaction is put on the back stack,
        // so going back shows it again and onHiddenChanged(false) reloads its data.
        ft.hide(SettingZxybFragment.this);
        ft.addToBackStack(TRANSACTION_NAME_ZXYB_MANAGEMENT);
        ft.commit();
    }

    /**
     * 配置服务器端口
     * @param model
     * @param newPort
     */
    private void sendModifyZxybServerPort(int model, int newPort) {
        tagRemoteZXYBConfigureSet tagRemoteZXYBConfigureSet = new tagRemoteZXYBConfigureSet("fromController");
        // SetCloudPenServer marks which field this request changes; the response echoes it, which
        // is how the set-response handler picks the port branch.
        tagRemoteZXYBConfigureSet.SetCloudPenServer = 1;
        CloudPenServerBean cloudPenServer = new CloudPenServerBean();
        cloudPenServer.deviceType = model;
        cloudPenServer.port = newPort;
        tagRemoteZXYBConfigureSet.CloudPenServer = cloudPenServer;

        Gson gson = new Gson();
        String json = gson.toJson(tagRemoteZXYBConfigureSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    /**
     * 配置是否显示名字开关
     * @param showName
     */
    private void sendSwitchZxybShowName(boolean showName) {
        tagRemoteZXYBConfigureSet tagRemoteZXYBConfigureSet = new tagRemoteZXYBConfigureSet("fromController");
        tagRemoteZXYBConfigureSet.SetZXYBShowName = 1;
        // ShowName is sent as 1 for on and 0 for off.
        tagRemoteZXYBConfigureSet.ShowName = showName?1:0;

        Gson gson = new Gson();
        String json = gson.toJson(tagRemoteZXYBConfigureSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    /**
     * 更新课堂最大显示数量
     */
    private void sendUpdateZxybAuthorizedQuantityRequest() {
        tagRemoteZXYBConfigureSet tagRemoteZXYBConfigureSet = new tagRemoteZXYBConfigureSet("");
        // Caller is set to "fromController" after construction, so the set response passes the
        // caller check in the authorized-quantity branch.
        tagRemoteZXYBConfigureSet.Caller = "fromController";
        // Only the SetZXYBUpdateAQ flag is sent; no quantity is given, and the new value comes
        // back in resp.AuthorizedQuantity.
        tagRemoteZXYBConfigureSet.SetZXYBUpdateAQ = 1;

        Gson gson = new Gson();
        String json = gson.toJson(tagRemoteZXYBConfigureSet);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }

    /**
     * 获取  ----  众信盲笔  ----  配置返回数据
     */
    public void slotZXYBConfigureGetResponse(final tagRemoteZXYBConfigureGetResponse resp) {
        Log.d(TAG, "ccc ZXYB configure get response:" + resp + ",mActivity:" + mActivity);
        // Replies are dropped while no activity is attached; otherwise all view work is posted to
        // the UI thread.
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cache is replaced even by a null response, in which case later show-name
                    // failures have nothing to restore from.
                    mTagRemoteZXYBConfigure = resp;
                    updateViewByZxybServerConfigure(resp);
                }
            });
        }
    }

    /**
     * 更新众信盲笔配置返回数据
     */
    public void slotZXYBConfigureSetResponse(final tagRemoteZXYBConfigureSetResponse resp) {
        Log.d(TAG, "ccc ZXYB configure set response: :" + resp + ",mActivity:" + mActivity);
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The port branch acts only on replies to this page's own requests and only
                    // while a port change is awaited; the flag is cleared before the dialog is
                    // touched.
                    if(resp.SetCloudPenServer == 1 &&
                            resp.Caller != null &&
                            resp.Caller.equals("fromController")) {
                        if(mNeedWaitZxybServerPortSetResponse == true) {
                            mNeedWaitZxybServerPortSetResponse = false;
                            mZxybServerCofigureDialog.setConfirmEnable(true);
                            // Result 0 closes the dialog and writes the new port into the matching
                            // row; Result 18 shows the range toast and leaves the dialog open with
                            // confirm enabled again; any other result only re-enables confirm.
                            if(resp.Result == 0) {
                                mZxybServerCofigureDialog.dismiss();
                                mRefService.showToast(R.string.configure_successfully);
                                updateCloudPenServer(resp.CloudPenServer);
                            } else if(resp.Result==18) {
                                mRefService.showToast(R.string.zxybServerPortError);
                            }
                        }
                    }
                    if(resp.SetZXYBShowName == 1 &&
                            resp.Caller != null &&
                            resp.Caller.equals("fromController")) {
                        // The switch may have been flipped several times since the request left,
                        // so its current state is compared with the value the box now reports.
                        boolean currentSwitchEnable = mSwitchShowName.isChecked();
                        boolean isSwitchShowName = resp.ZXYBShowName==1;
                        Log.d(TAG, String.format("SetZXYBShowName set respons mbCanSwitchShowNameEnable:%b, currentSwitchEnable:%b, remoteShowName:%b",
                                mbCanSwitchShowNameEnable, currentSwitchEnable, isSwitchShowName));

                        // A reply that arrives while no request is pending changes nothing here.
                        if(mbCanSwitchShowNameEnable == false) {
                            //mbCanSwitchShowNameEnable 为false表明，当前正在等待设置结果
                            if(resp.Result == 0) {
                                // When the reported value matches the switch, the pending flag is
                                // cleared; otherwise the flag stays cleared-false and the current
                                // switch state is sent again, repeating until the two agree or a
                                // set fails.
                                if(currentSwitchEnable == isSwitchShowName) {
                                    mbCanSwitchShowNameEnable = true;
                                    Log.d(TAG, "set response successful mbCanSwitchShowNameEnable = true");
                                } else {
                                    //有可能连续点击多次switch开关，只有最后一次结果能刷新到UI
                                    sendSwitchZxybShowName(currentSwitchEnable);
                                }
                                // The cache is updated only once a configure get response has
                                // arrived, since mTagRemoteZXYBConfigure is only assigned in
                                // slotZXYBConfigureGetResponse.
                                if(mTagRemoteZXYBConfigure != null) {
                                    mTagRemoteZXYBConfigure.ShowName = resp.ZXYBShowName;
                                }
                            } else {
                                // A failed set ends the wait and puts the switch back to the last
                                // cached ShowName; with no cached configuration the switch keeps
                                // whatever the taps left.
                                mbCanSwitchShowNameEnable = true;
                                if(mTagRemoteZXYBConfigure != null) {
                                    updateViewByZxybShowName(mTagRemoteZXYBConfigure.ShowName);
                                }
                                Log.d(TAG, "set response failure mbCanSwitchShowNameEnable = true, resp.ZXYBShowName:"+resp.ZXYBShowName);
                            }
                        }
                    }
                    if(resp.SetZXYBUpdateAQ == 1 &&
                            resp.Caller != null &&
                            resp.Caller.equals("fromController")) {
                        // Result 0 updates the cache, the toast and the tip text; Result 10 shows
                        // the license-failure toast; other results change nothing.
                        if(resp.Result == 0) {
                            // Like the show-name branch, the cache is updated only when
                            // mTagRemoteZXYBConfigure was set by an earlier get response.
                            if(mTagRemoteZXYBConfigure != null) {
                                mTagRemoteZXYBConfigure.AuthorizedQuantity = resp.AuthorizedQuantity;
                            }
                            mRefService.showToast(R.string.zxyb_update_success_tip);
                            updateViewByZxybAuthorizedQuantity(resp.AuthorizedQuantity);
                        } else if(resp.Result == 10) {
                            mRefService.showToast(R.string.zxyb_update_license_failed_tip);
                        }
                    }

                    // These three branches do not check Caller, so a reply for the flag from any
                    // caller moves the matching switch.
                    if(resp.SetZXYBAutoUpScreen == 1){
                        updateAutoUpScreenView(resp.ZXYBAutoUpScreen);
                    }

                    if(resp.SetZXYBAutoPaint == 1){
                        updateAutoPaintView(resp.ZXYBAutoPaint);
                    }


                    if(resp.SetZXYBServerFourEnable == 1){
                        updateZXYBServerFourView(resp.ZXYBServerFourEnable);
                        // Changing the server-four flag offers a reboot every time its set
                        // response arrives, whatever value it carries.
                        showRebootDialog();
                    }
                }
            });
        }
    }

    private void showRebootDialog(){
        showConfirmView(R.string.reboot, R.string.is_reboot_now, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                // The reboot request goes through the option module; both buttons close the shared
                // alert dialog afterwards.
                EBoxSdkHelper.get().getOptionModule().semdRebootRequest();
                mCustomAlertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mCustomAlertDialog.dismiss();
            }
        });
    }
    private void showConfirmView(int titleId, int contentId, CustomAlertDialog.CustomAlertDialogCallback customAlertDialogCallback) {
        // One CustomAlertDialog is reused for every confirmation.
        if (mCustomAlertDialog == null) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        // The old callback is detached before title and content change and the new one is attached
        // afterwards, so only the callback passed in handles the buttons.
        this.mCustomAlertDialog.setDialogCallback(null);
        this.mCustomAlertDialog.setTitle(getString(titleId));
        this.mCustomAlertDialog.setContent(getString(contentId));
        this.mCustomAlertDialog.setDialogCallback(customAlertDialogCallback);
        this.mCustomAlertDialog.setCancelable(false);
        this.mCustomAlertDialog.setCanceledOnTouchOutside(false);
        this.mCustomAlertDialog.show();
    }

    /**
     * 众信盲笔列表变化通知
     */
    public void slotRemoteZXYBTeacherNotify(final tagRemoteZXYBTeacherNotify notify) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A notify replaces the stored list with its TeacherList without any caller or
                    // result check, unlike the list-get response below.
                    updateZxybDeviceList(notify.TeacherList);
                }
            });
        }
    }

    /**
     * 获取  ----  众信盲笔列表  ----  数据
     */
    public void slotRemoteZXYBTeacherListGetResponse(final tagRemoteZXYBTeacherListGetResponse resp) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only replies to this page's "fromController" request with Result 0 update
                    // the list; failures leave the previous count on screen.
                    if(resp.Caller != null && resp.Caller.equals("fromController")) {
                        if(resp.Result == 0) {
                            updateZxybDeviceList(resp.TeacherList);
                        }
                    }
                }
            });
        }
    }

    public void slotZXYBPairResponse(final tagZXYBPairResponse response) {
        if(mActivity!=null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pair responses are handled on the UI thread because they update or close the
                    // pairing dialog.
                    disposeZXYBPairData(response);
                }
            });

        }
    }

    private void disposeZXYBPairData(tagZXYBPairResponse response) {
        // Responses that arrive while no pairing dialog is open, including after onDestroyView,
        // are ignored.
        if(mSettingConfigureRobotBoardDialog == null) {
            return;
        }
        // Step 1 replies: PairResult 1 moves on to step 2 with the same IsLocalServer value, and
        // the local path first hands the box's local IP to the dialog; 101 and 102 only toast and
        // leave the dialog open.
        if(response.Step == 1) { //组包结果返回
            if(response.IsLocalServer) { //当前服务器配置机器人
                if(1 == response.PairResult) { //组包成功
                    mSettingConfigureRobotBoardDialog.setLocalIp(response.BoxLocalIp);
                    sendZXYBPairStepTwo(true);
                }else if(101 == response.PairResult) { //找不到 ap
                    mRefService.showToast(R.string.robot_send_ip_cmd_successful_and_tip);
                }
            }else { //设置其他服务器配置机器人
                if(1 == response.PairResult) {        //组包成功
                    sendZXYBPairStepTwo(false);
                }else if(101 == response.PairResult) { //找不到 ap
                    mRefService.showToast(R.string.other_box_server_configure_mode_error);
                }else if(102 == response.PairResult) { //网络模式错误
                    mRefService.showToast(R.string.other_box_server_configure_mode_error);
                }
            }
        }else if(response.Step == 2) {   //获取ap信息返回
            // Step 2 success shows the SSID and password only when dealExtraApStatus accepts
            // TmpExtraApStatus; otherwise the dialog is dismissed directly, so the field keeps its
            // reference until dismissSettingConfigureRobotBoardDialog next runs.
            if(1 == response.PairResult) {        //获取ap信息成功
                if(mSettingConfigureRobotBoardDialog != null) {
                    boolean result = dealExtraApStatus(response.TmpExtraApStatus);
                    if(result) { //创建副ap成功，显示正确的ap信息
                        mSettingConfigureRobotBoardDialog.setApInfo(response.TmpSsid, response.TmpPassword);

                    }else { //创建副ap失败，dismiss
                        mSettingConfigureRobotBoardDialog.dismiss();
                    }
                }

            }else if(101 == response.PairResult) { //获取ap信息失败，提示失败并dismiss
                // PairResult 101 on step 2 closes and releases the dialog before the failure
                // toast.
                dismissSettingConfigureRobotBoardDialog();
                mRefService.showToast(R.string.get_ap_info_failure);
            }

        }else if(response.Step == 3) {
            // Step 3 success with Operate 1 tells the dialog its WiFi command went through; any
            // other Operate closes it.
            if(1 == response.PairResult) {
                if(response.Operate == 1) { // 网络通信结果
                    mSettingConfigureRobotBoardDialog.sendWifiCommandSucessful();
                }
                else {
                    dismissSettingConfigureRobotBoardDialog();
                }
            }
        }else if(response.Step == 4) {
            // Step 4 success with Operate 3 advances the dialog; every other step 4 reply is
            // ignored.
            if(1 == response.PairResult) {
                if(response.Operate == 3) {
                    mSettingConfigureRobotBoardDialog.nextStep();
                }
            }

        }else { //断开连接结果
            // Any step other than 1 to 4 is treated as the disconnect reply, and only PairResult 1
            // with Operate 5 closes the dialog.
            if(1 == response.PairResult) {
                if(response.Operate == 5) { //断开成功
                    dismissSettingConfigureRobotBoardDialog();
                }
            }
        }
    }

    /**
     * 创建副ap结果判断
     * @param status
     * @return
     */
    private boolean dealExtraApStatus(int status) {
        // -1 and 0 toast and return false; 1 (auxiliary AP added) and 2 (already present) return
        // true; any other status returns false with no toast.
        switch (status) {
            case -1:
                LogUtils.d("不支持配置额外的ap, 请手动输入 ssid 和 password");
                mRefService.showToast(R.string.not_support_create_auxiliary_ap);
                return false;
            case 0:
                LogUtils.d("add mopen unsuccessfully, please retry");
                mRefService.showToast(R.string.create_auxiliary_ap_failure);
                return false;
            case 1:
                LogUtils.d("add mopen successfully");
                return true;       //增加副ap成功
            case 2:
                LogUtils.d("mopen already exist");
                return true;       //副ap已经存在了，
        }
        return false;
    }

    @Override
    public void restoreUi() {

    }

    private void showSettingConfigureRobotBoardDialog() {
        // Any previous pairing dialog is closed first, so a fresh dialog bound to the current
        // service handles each pairing run.
        dismissSettingConfigureRobotBoardDialog();
        mSettingConfigureRobotBoardDialog = new SettingConfigureRobotBoardDialog(mActivity, R.style.dialog_ios_style, mRefService);
        mSettingConfigureRobotBoardDialog.show();
    }

    private void dismissSettingConfigureRobotBoardDialog() {
        // The reference is cleared even when the dialog is no longer showing, so
        // disposeZXYBPairData then ignores further replies.
        if(mSettingConfigureRobotBoardDialog != null) {
            if(mSettingConfigureRobotBoardDialog.isShowing()) {
                mSettingConfigureRobotBoardDialog.hideLoading();
                mSettingConfigureRobotBoardDialog.dismiss();
            }
            mSettingConfigureRobotBoardDialog = null;

        }
    }

    private void sendZXYBPairStepTwo(boolean isLocalServer) {
        // Step 2 asks for AP information; it is sent only after a step 1 reply with PairResult 1.
        ZXYBModuleDefines.tagZXYBPairRequest pairRequest = new ZXYBModuleDefines.tagZXYBPairRequest("fromController");
        pairRequest.IsLocalServer = isLocalServer;
        pairRequest.Step = 2;
        Gson gson = new Gson();
        String json = gson.toJson(pairRequest);
        EBoxSdkHelper.get().getRemoteModule().send(json);
    }
}
