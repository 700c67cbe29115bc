/*
 * Shows the media center settings page: it asks the presenter for media center info, and each info
 * response toggles feature rows, sets labels and rebuilds three preview panels (main screen,
 * record layout, class cameras) from thumbnails held by a CameraThumbnailController. Tapping a
 * preview opens a recording or class-camera fragment on top of this one through the back stack,
 * and the extend display row opens a list fragment whose choice goes back to the presenter as a
 * set request. Set responses and becoming visible again both re-request the info, so the page is
 * redrawn from fresh data after each change. The encoder dialog and the reboot confirmation send
 * their choices to the presenter or the SDK.
 */
package belrenor.ux.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.model.media.MediaDefines;
import belrenor.model.record.RecordDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.BorderImageView;
import belrenor.ux.EncoderConfigDlg;
import belrenor.ux.RateAbsolutionLayout;
import belrenor.ux.RateImageView;
import belrenor.ux.RateRelativeLayout;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.fragment.pad.SettingListFragment;
import belrenor.ux.fragment.setting.camera.CameraThumbnailController;
import belrenor.ux.pad.CustomAlertDialog;
import belrenor.ux.presenter.MediaCenterPresenter;

/**
 * Settings page driven by MediaCenterPresenter; the presenter's responses come back through the
 * public slot methods, which all end by redrawing the page or asking for fresh info.
 */
public class SettingMediaCenterFragment extends BaseFragment<MediaCenterPresenter> implements View.OnClickListener {

    /**
     * Record mode values as they arrive in OptionRecordAndCampusFormatData.recordMode. They are
     * not the row positions in the mode list; the *_Pos fields further down hold those, and two
     * helper methods translate between the two.
     */
    public static final int Style_Main_Screen_Record = 3; //主频道
    public static final int Style_Normal_Record = 0; //普通
    public static final int Style_Manual_Record = 2; //手写版手动导学
    public static final int Style_Movie_Record = 1; //影视
    public static final int Style_Micro_Class_Record = 5; //微课
    public static final int Style_Normal_Multi_Flow_Record = 4; //多流

    protected NetworkService mRefService;
    /**
     * Built anew on each tap of the main-screen "more" icon; slotEncodePreTransformResolutionSet
     * fills the most recently built instance with the device's current values.
     */
    EncoderConfigDlg mEncoderConfigDlg;
    private LinearLayout mLlController;
    private View mViewGroupBroadcast;
    private LinearLayout mLlGroupBroadcast;
    private LinearLayout mLlRecordAndSyncFrame;
    private LinearLayout mLlExtendBigScreenReceiveOlcr;
    private LinearLayout mLlExtendScreenReceiveOlcr;
    private LinearLayout mLlClassroomRoundDisplay;
    private LinearLayout mLlElectronicClassroomLeader;
    private LinearLayout mLlClasslinkClassroomVersion;
    private LinearLayout mLlExtendScreenReceiveRecord;
    private LinearLayout mLlLiveClass;
    private LinearLayout mLlByom;
    private TextView mTvByom;
    private LinearLayout mLlExtendDisplay;
    private TextView mTvExtendDisplay;
    private RateRelativeLayout mRlMainScreen;
    private ImageView mIvMainMore;
    private RateAbsolutionLayout mRlRecordScreen;
    private ConstraintLayout mClClassScreen;
    private RateRelativeLayout mRlClassScreen;
    private ImageView mIvClassAdd;
    private CameraThumbnailController mCameraThumbnailController;
    private TextView mTvRecordName;
    /**
     * Last record mode drawn in the record preview, set while that preview is built and read by
     * getCurrentRecordModePos.
     */
    private int mRecordMode;
    /**
     * Extend display option labels, reloaded from resources on every getData. refreshItem picks
     * the shown label from this list, and the list fragment shows it as its choices.
     */
    private ArrayList<String> extendDisplayOptions;
    /**
     * Bound to the main looper so the delayed refresh runs on the UI thread; onDestroy drops
     * whatever it still has pending.
     */
    private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setupViewGroup() {
        // Inflates the page and keeps references to every row and preview container that
        // refreshItem and refreshPreviewView toggle or fill later.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_media_center, mContainer, false);
        mLlController = mView.findViewById(R.id.ll_controller);
        mViewGroupBroadcast = mView.findViewById(R.id.view_group_broadcast);
        mLlGroupBroadcast = mView.findViewById(R.id.ll_group_broadcast);
        mLlRecordAndSyncFrame = mView.findViewById(R.id.ll_record_and_sync_frame);
        mLlExtendBigScreenReceiveOlcr = mView.findViewById(R.id.ll_extend_big_screen_receive_olcr);
        mLlExtendScreenReceiveOlcr = mView.findViewById(R.id.ll_extend_screen_receive_olcr);
        mLlClassroomRoundDisplay = mView.findViewById(R.id.ll_classroom_round_display);
        mLlElectronicClassroomLeader = mView.findViewById(R.id.ll_electronic_classroom_leader);
        mLlClasslinkClassroomVersion = mView.findViewById(R.id.ll_classlink_clssroom_version);
        mLlExtendScreenReceiveRecord = mView.findViewById(R.id.ll_extend_screen_receive_record);
        mLlLiveClass = mView.findViewById(R.id.ll_live_class);
        mLlByom = mView.findViewById(R.id.ll_byom);
        mTvByom = mView.findViewById(R.id.tv_byom);
        mLlExtendDisplay = mView.findViewById(R.id.ll_extend_display);
        mTvExtendDisplay = mView.findViewById(R.id.tv_extend_display);
        mRlMainScreen = mView.findViewById(R.id.rl_main_screen);
        mIvMainMore = mView.findViewById(R.id.iv_main_more);
        mRlRecordScreen = mView.findViewById(R.id.rl_record_screen);
        mClClassScreen = mView.findViewById(R.id.cl_class);
        mRlClassScreen = mView.findViewById(R.id.rl_class_screen);
        mIvClassAdd = mView.findViewById(R.id.iv_class_add);
        mTvRecordName = mView.findViewById(R.id.tv_record_name);
        // Six views get this fragment as click listener; onClick dispatches on the view id.
        mLlByom.setOnClickListener(this);
        mLlExtendDisplay.setOnClickListener(this);
        mIvMainMore.setOnClickListener(this);
        mRlRecordScreen.setOnClickListener(this);
        mRlClassScreen.setOnClickListener(this);
        mIvClassAdd.setOnClickListener(this);
    }

    @Override
    public void setupUiEvents() {
        // The thumbnail controller is created before the first info request goes out, because
        // refreshPreviewView reads thumbnails from it when the response arrives. It is handed
        // mRefService as it stands at this moment.
        initCamerController();
        getData();

    }

    @Override
    public void onServiceConnected(Service service) {
        // The service is kept so it can be passed on to the child fragments and to the thumbnail
        // controller.
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupStrings() {
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again, for example after a child fragment is popped off the back stack
        // or the extend display list shows this page, fetches the info again so changes made there
        // are redrawn.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending delayed refresh keeps it from calling the presenter and the
        // activity after the fragment is gone. The controller's callback is cleared before Uninit
        // so no callback reaches this fragment during teardown.
        mRefreshHandler.removeCallbacksAndMessages(null);
        if (mCameraThumbnailController != null) {
            mCameraThumbnailController.setCallback(null);
            mCameraThumbnailController.Uninit();
            mCameraThumbnailController = null;
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Options are reloaded on every call, so the list matches the current resources before any
        // response indexes into it.
        String[] strings = getContext().getResources().getStringArray(R.array.extend_display);
        extendDisplayOptions = new ArrayList<>(Arrays.asList(strings));
        getPresenter().sendMediaCenterInfoRequest();
        if (getPresenter() == null) {
            return;
        }
        // The info request is sent again after 2000 ms, and only then is the main offline
        // placeholder hidden. The Handler posts to the main looper.
        mRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().sendMediaCenterInfoRequest();
                removeMainOfflineView();
            }
        }, 2000);
    }

    private void removeMainOfflineView() {
        // The view change is posted through the activity so it runs on the UI thread whatever
        // thread calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.findViewById(R.id.iv_main_offline).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public MediaCenterPresenter setupPresenter() {
        return new MediaCenterPresenter();
    }

    @Override
    public void onClick(View v) {
        // Both the class preview and its add icon open the same class-camera fragment.
        int i = v.getId();
        if (i == R.id.ll_extend_display) {
            showExtendDisplayView();

        } else if (i == R.id.rl_record_screen) {
            showRecordFragment();

        } else if (i == R.id.rl_class_screen) {
            showClassTourFragment();

        } else if (i == R.id.iv_class_add) {
            showClassTourFragment();

        } else if (i == R.id.iv_main_more) {
            // Each change made in the dialog is sent at once as its own set request. An interval
            // change that reports needReboot also opens the reboot confirmation.
            mEncoderConfigDlg = new EncoderConfigDlg(getContext(), new EncoderConfigDlg.OnSpinnerItemSelectedListener() {
                @Override
                public void onResolutionChanged(int value) {
                    if (getPresenter() != null) {
                        getPresenter().sendEncodePreTransformResolutionSetRequest(value);
                    }
                }

                @Override
                public void onFpsChanged(int value) {
                    if (getPresenter() != null) {
                        getPresenter().sendEncodePreTransformFpsSetRequest(value);
                    }
                }

                @Override
                public void onIntervalChanged(int value, boolean needReboot) {
                    if (getPresenter() != null) {
                        getPresenter().sendEncodePreTransformIntervalSetRequest(value);
                    }
                    if (needReboot) {
                        showRebootDialog();
                    }

                }
            });
            mEncoderConfigDlg.show();
            // Asking for the current interval after showing the dialog makes the device answer
            // through slotEncodePreTransformResolutionSet, which loads resolution, fps and
            // interval into this dialog.
            if (getPresenter() != null) {
                getPresenter().sendEncodePreTransformIntervalGetRequest();
            }
        }
    }

    private void showRebootDialog() {
        // Confirm sends the reboot request through the SDK. Cancel, when the SDK is initialized,
        // asks for the display settings again after 5000 ms on a new main-looper Handler, separate
        // from mRefreshHandler.
        showConfirmView(R.string.reboot, R.string.is_reboot_now, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                EBoxSdkHelper.get().getOptionModule().semdRebootRequest();
                mCustomAlertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (EBoxSdkHelper.get().isInitialized()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay();
                    }, 5000);
                }
                mCustomAlertDialog.dismiss();
            }
        });
    }

    /**
     * Created on first use and then reused for every confirmation this fragment shows.
     */
    private CustomAlertDialog mCustomAlertDialog;

    private void showConfirmView(int titleRes, int contentRes, CustomAlertDialog.CustomAlertDialogCallback callback) {
        if (null == mCustomAlertDialog) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        // The old callback is detached before title and content change, and the new one is
        // attached only after, so the dialog is fully set up before the caller's callback is
        // bound.
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(titleRes));
        mCustomAlertDialog.setContent(getString(contentRes));
        mCustomAlertDialog.setDialogCallback(callback);
        // With cancel and outside-touch off, the dialog can only be closed through its confirm or
        // cancel callbacks, both of which dismiss it.
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }

    private void showClassTourFragment() {
        // A new instance is built on every tap and given the same service this page holds. Its
        // back callback pops the back stack, which undoes this transaction and shows this page
        // again.
        SettingMediaCenterClassCameraFragment fragment = new SettingMediaCenterClassCameraFragment();
        fragment.onServiceConnected(mRefService);
        fragment.setSecondFramentCallback(new SettingRecordFragment.Callback() {
            @Override
            public void OnClickBack() {
                getFragmentManager().popBackStack();
            }
        });
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The four animators are used for enter, exit, pop-enter and pop-exit, so going back
        // slides the other way.
        ft.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);

        if (fragment.isAdded()) {
            LogUtils.d("click to show SelectExtendDisplayFragment()");
            ft.show(fragment);
        } else {
            LogUtils.d("click to add SelectExtendDisplayFragment()");
            ft.add(R.id.layoutCenterFrame, fragment, "");
        }
        // Hiding this page in the same transaction means popping the back stack shows it again,
        // and onHiddenChanged then refreshes the data.
        ft.hide(this);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void showRecordFragment() {
        SettingRecordFragment fragment = new SettingRecordFragment();
        fragment.onServiceConnected(mRefService);
        fragment.setMediaCenterCallback(new SettingRecordFragment.Callback() {
            @Override
            public void OnClickBack() {
                getFragmentManager().popBackStack();
            }
        });
        // The record settings fragment is opened here with its click strategy view hidden; the
        // rest follows the same add, hide and back-stack steps as showClassTourFragment.
        fragment.hideClickStrategyView();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);

        if (fragment.isAdded()) {
            LogUtils.d("click to show SelectExtendDisplayFragment()");
            ft.show(fragment);
        } else {
            LogUtils.d("click to add SelectExtendDisplayFragment()");
            ft.add(R.id.layoutCenterFrame, fragment, "");
        }
        ft.hide(this);
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Maps a row position in the record mode list to its record mode value, using the order
     * buildRecordModeResIdList gives when the multi-flow row is present. Example: position 2 gives
     * 4 (multi-flow), position 3 gives 1 (movie); any other position gives -1.
     */
    private int getRecordModeByIndex(int whichItem) {
        if (whichItem == Style_Main_Screen_Record_Pos) {  //合频
            return Style_Main_Screen_Record;
        } else if (whichItem == Style_Normal_Record_Pos) {
            return Style_Normal_Record;
        } else if (whichItem == Style_Normal_Multi_Flow_Record_Pos) {
            return Style_Normal_Multi_Flow_Record;
        } else if (whichItem == Style_Movie_Record_Pos) {
            return Style_Movie_Record;
        } else if (whichItem == Style_Micro_Class_Record_Pos) {
            return Style_Micro_Class_Record;
        } else {
            return -1;
        }
    }

    /**
     * Row order is big screen, normal, multi-flow, movie, micro class. The multi-flow row is added
     * only when Common.s_bSupportIPCCamera is set, so the list has five or four entries.
     */
    public List<Integer> buildRecordModeResIdList() {

        List<Integer> recordModeList = new ArrayList<>();
        recordModeList.add(R.string.big_screen_record);    //大屏录播
        recordModeList.add(R.string.normal_record);      //普通录播
        if (Common.s_bSupportIPCCamera) {
            recordModeList.add(R.string.normal_multi_flow_record);    //普通多流录播
        }
        recordModeList.add(R.string.movie_record);       //影视录播
        recordModeList.add(R.string.micro_class_record);    //微课录播

        return recordModeList;
    }

    /**
     * Resolves each string resource id into its text, keeping the order; an empty id list gives an
     * empty list.
     */
    public List<String> buildStrDataFromArray(List<Integer> recordModeList) {
        List<String> recordModeStrings = new ArrayList<>();

        Resources resources = getContext().getResources();
        for (int i = 0; i < recordModeList.size(); i++) {
            String string = resources.getString(recordModeList.get(i));
            recordModeStrings.add(string);
        }

        return recordModeStrings;
    }

    /**
     * Inverse of getRecordModeByIndex for the current mode. Example: mRecordMode 1 (movie) gives
     * position 3. Manual mode (2) and unknown values give -1.
     */
    private int getCurrentRecordModePos() {
        int whichItem = 0;
        switch (mRecordMode) {
            case Style_Normal_Record:
                whichItem = 1;
                break;
            case Style_Main_Screen_Record:
                whichItem = 0;
                break;

            case Style_Micro_Class_Record:
                whichItem = 4;
                break;

            case Style_Movie_Record:
                whichItem = 3;
                break;

            case Style_Normal_Multi_Flow_Record:
                whichItem = 2;
                break;

            default:
                return -1;

        }
        return whichItem;
    }

    /**
     * Two-row mapping: position 0 gives normal (0), position 1 gives 1, anything else gives -1.
     */
    private int getRecordModeByIndexOld(int whichItem) {
        if (whichItem == 0) {
            return Style_Normal_Record;
        } else if (whichItem == 1) {
            return 1;
        } else {
            return -1;

        }
    }

    /**
     * Row positions of each mode in the full five-row list from buildRecordModeResIdList;
     * getRecordModeByIndex compares against these.
     */
    private int Style_Main_Screen_Record_Pos = 0;
    private int Style_Normal_Record_Pos = 1;
    private int Style_Normal_Multi_Flow_Record_Pos = 2;
    private int Style_Movie_Record_Pos = 3;
    private int Style_Micro_Class_Record_Pos = 4;

    private void initCamerController() {
        // Every callback is left empty; this page uses the controller only to look up cached
        // thumbnails with getCameraThumbnailBitmap while redrawing previews.
        mCameraThumbnailController = new CameraThumbnailController(mActivity, mRefService, new CameraThumbnailController.Callback() {
            @Override
            public void onReceiveCameraThumbnail(String cameraUuid, String thumbnailLocalFile) {

            }

            @Override
            public void OnCheckedIsNotExist(String thumbnailLocalFile) {

            }

            @Override
            public void OnCheckedIsNotExist(List<String> notExistUuid) {

            }

            @Override
            public void onThumbnailSelect(int selectType, CameraDefines.tagIPCCameraListItem cameraListItem, boolean
                    isIPCType) {

            }

            @Override
            public void onReceiveCameraThumbnail(String cameraUuid, Bitmap cameraThumbnail) {

            }

            @Override
            public void onSetCameraResult(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {

            }

            @Override
            public void JumpToCameraPosition(List<CameraDefines.tagIPCCameraListItem> items) {

            }
        });
        mCameraThumbnailController.Init(mRefService, CameraThumbnailController.CameraThumbnailViewType.Record, 4, 0, null);
    }

    /**
     * Tag used both to add the extend display list fragment and to find it again for removal.
     */
    private String Fragment_Tag_Setting_Extend_Display = "setting_extend_display";
    private SettingListFragment mExtendDisplayFragment = null;

    /**
     * Hides this page and adds a list fragment into setting_content. Any fragment already under
     * the tag is removed first and the reference cleared, so a fresh list is built. The
     * preselected text is the label now shown, or big_screen_picture when there is none.
     */
    protected void showExtendDisplayView() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        Fragment fragment = getFragmentManager().findFragmentByTag(Fragment_Tag_Setting_Extend_Display);
        if (fragment != null) {
            ft.remove(fragment);
            mExtendDisplayFragment = null;
        }
        if (mExtendDisplayFragment == null) {

            String screenExtendDisplay = getString(R.string.big_screen_picture);
            if (mTvExtendDisplay != null && mTvExtendDisplay.getText() != null) {
                screenExtendDisplay = mTvExtendDisplay.getText().toString();
            }
            mExtendDisplayFragment = new SettingListFragment(new SettingListFragment.Callback() {
                @Override
                public void onItemClick(String item, int whichItem) {
                    // The chosen position goes to the presenter unchanged. The operate-set
                    // response then requests the info again, and showing this page again also
                    // refreshes it through onHiddenChanged.
                    sendExtendDisplaySetRequest(whichItem);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Choosing an item and pressing back both show this page and remove the list
                    // in one transaction, with no back-stack entry, then drop the reference so the
                    // next open builds a new list.
                    ft.show(SettingMediaCenterFragment.this);
                    ft.remove(mExtendDisplayFragment);
                    ft.commit();
                    mExtendDisplayFragment = null;

                }

                @Override
                public void OnClickBack() {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.show(SettingMediaCenterFragment.this);
                    ft.remove(mExtendDisplayFragment);
                    ft.commit();
                    mExtendDisplayFragment = null;
                }
            }, R.string.extend_display, extendDisplayOptions, screenExtendDisplay);
            // The list fragment gets the same service reference this page holds.
            mExtendDisplayFragment.onServiceConnected(mRefService);
        }
        ft.add(R.id.setting_content, mExtendDisplayFragment, Fragment_Tag_Setting_Extend_Display);
        ft.commit();
    }

    /**
     * 发送扩展屏幕设置
     *
     * @param whichItem 扩展屏幕内容
     */
    private void sendExtendDisplaySetRequest(int whichItem) {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().sendMediaCenterOperateSetRequest(whichItem);
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, boolean isResume) {
        super.onSwitchSettingMenu(fragmentManager, fragmentTransaction, isResume);
        // The removal is only added to the caller's transaction; committing it is left to the
        // caller.
        if (fragmentManager != null) {   //如果有管理器对象，必须先用管理器对象去查找
            Fragment fragment = fragmentManager.findFragmentByTag(Fragment_Tag_Setting_Extend_Display);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                mExtendDisplayFragment = null;
            }
        } else { //只有没有管理器对象才去使用原来的记录变量
            if (mExtendDisplayFragment != null) {
                fragmentTransaction.remove(mExtendDisplayFragment);
                mExtendDisplayFragment = null;
            }
        }
    }

    public void slotMediaCenterInfo(final MediaDefines.tagMediaCenterInfoResponse response) {
        // Responses may arrive off the UI thread, so both redraw steps are posted to it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshItem(response);
                refreshPreviewView(response);
            }
        });
    }

    private void refreshItem(MediaDefines.tagMediaCenterInfoResponse response) {
        // Each Show* flag shows its row only when it equals 1; any other value hides it. The
        // broadcast group uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        mLlController.setVisibility(response.ShowControllerView == 1 ? View.VISIBLE : View.GONE);
        mViewGroupBroadcast.setVisibility(response.ShowControllerView == 1 ? View.VISIBLE : View.INVISIBLE);
        mLlExtendBigScreenReceiveOlcr.setVisibility(response.ShowClassView == 1 ? View.VISIBLE : View.GONE);
        mLlExtendScreenReceiveOlcr.setVisibility(response.ShowClassView == 1 ? View.VISIBLE : View.GONE);
        mLlClassroomRoundDisplay.setVisibility(response.ShowClassView == 1 ? View.VISIBLE : View.GONE);
        mLlElectronicClassroomLeader.setVisibility(response.ShowCmsView == 1 ? View.VISIBLE : View.GONE);
        mLlClasslinkClassroomVersion.setVisibility(response.ShowClasslinkView == 1 ? View.VISIBLE : View.GONE);
        mLlExtendScreenReceiveRecord.setVisibility(response.ShowCampusLiveView == 1 ? View.VISIBLE : View.GONE);
        mLlLiveClass.setVisibility(response.ShowLiveClassView == 1 ? View.VISIBLE : View.GONE);
        mLlByom.setVisibility(response.ShowByomView == 1 ? View.VISIBLE : View.GONE);
        // An empty or null ByomInfo leaves the previously shown text in place.
        if (!TextUtils.isEmpty(response.ByomInfo)) {
            mTvByom.setText(response.ByomInfo);
        }
        // ExtendDisplayInfo counts from 1: a value of 1 shows the first option. It must lie
        // between 1 and the number of options, or the list lookup throws.
        mTvExtendDisplay.setText(extendDisplayOptions.get(response.ExtendDisplayInfo - 1));

        // The record row shows the base label with the mode name in brackets; normal mode uses the
        // combin_record text. Unknown modes leave the old label.
        switch (response.OptionRecordAndCampusFormatData.recordMode) {
            case Style_Normal_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.combin_record) + ")");
                break;
            case Style_Movie_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.movie_record) + ")");
                break;
            case Style_Manual_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.manual_guide_mode) + ")");
                break;
            case Style_Main_Screen_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.big_screen) + ")");
                break;
            case Style_Normal_Multi_Flow_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.multi_flow_record) + ")");
                break;
            case Style_Micro_Class_Record:
                mTvRecordName.setText(getString(R.string.extend_screen_receive_record) + "(" + getString(R.string.micro_class_record) + ")");
                break;
        }
    }

    private void refreshPreviewView(MediaDefines.tagMediaCenterInfoResponse response) {
        // All three preview containers are cleared first, so each response redraws them from
        // scratch. The class add icon shows by default and is hidden below once a class camera is
        // set.
        mClClassScreen.setVisibility(response.ShowClassView == 1 ? View.VISIBLE : View.GONE);
        mRlMainScreen.removeAllViews();
        mRlRecordScreen.removeAllViews();
        mRlClassScreen.removeAllViews();
        mIvClassAdd.setVisibility(View.VISIBLE);

        // The main-screen thumbnail is looked up under the fixed key "10000"; manual and
        // main-screen record modes use the same key. A null bitmap leaves the container empty.
        Bitmap bitmap = mCameraThumbnailController.getCameraThumbnailBitmap("10000");
        addBitmapToView(mRlMainScreen, bitmap);
        // The class preview is drawn when either the teacher or the student UUID is set, so one
        // side may still show a placeholder.
        if ((!TextUtils.isEmpty(response.ClassScreenTeacherCameraUUID)) || (!TextUtils.isEmpty(response.ClassScreenStudentCameraUUID))) {
            mIvClassAdd.setVisibility(View.GONE);
            mRlClassScreen.setVisibility(View.VISIBLE);
            Bitmap teacherCameraBitmap = mCameraThumbnailController.getCameraThumbnailBitmap(response.ClassScreenTeacherCameraUUID);
            Bitmap studentCameraBitmap = mCameraThumbnailController.getCameraThumbnailBitmap(response.ClassScreenStudentCameraUUID);
            mRlClassScreen.removeAllViews();
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Teacher and student images each take weight 1 with zero width, so they split the row
            // evenly. A missing or recycled bitmap falls back to the no-camera icon when the UUID
            // is empty and to the offline icon when it is set.
            RateImageView teacherRateImageView = new RateImageView(getContext());
            teacherRateImageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            teacherRateImageView.setAdjustViewBounds(true);
            teacherRateImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (teacherCameraBitmap != null && !teacherCameraBitmap.isRecycled()) {
                teacherRateImageView.setImageBitmap(teacherCameraBitmap);
            } else {
                if (TextUtils.isEmpty(response.ClassScreenTeacherCameraUUID)) {
                    teacherRateImageView.setImageResource(R.drawable.icon_105px_nocamera);
                } else {
                    teacherRateImageView.setImageResource(R.drawable.icon_105px_camera_offline);
                }
                teacherRateImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            RateImageView studentRateImageView = new RateImageView(getContext());
            studentRateImageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            studentRateImageView.setAdjustViewBounds(true);
            studentRateImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (studentCameraBitmap != null && !studentCameraBitmap.isRecycled()) {
                studentRateImageView.setImageBitmap(studentCameraBitmap);
            } else {
                if (TextUtils.isEmpty(response.ClassScreenStudentCameraUUID)) {
                    studentRateImageView.setImageResource(R.drawable.icon_105px_nocamera);
                } else {
                    studentRateImageView.setImageResource(R.drawable.icon_105px_camera_offline);
                }
                studentRateImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }


            linearLayout.addView(teacherRateImageView);
            linearLayout.addView(studentRateImageView);
            mRlClassScreen.addView(linearLayout);
        }
        // The record preview is built last; this overload also stores the record mode in
        // mRecordMode.
        addBitmapToView(mRlRecordScreen, response.OptionRecordAndCampusFormatData);
    }

    /**
     * A null bitmap adds nothing and leaves the container empty; otherwise the image fills it and
     * is stretched with FIT_XY.
     */
    private void addBitmapToView(ViewGroup rlMainScreen, Bitmap bitmap) {
        if(bitmap==null){
            return;
        }
        ImageView iv = new ImageView(getContext());
        rlMainScreen.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setImageBitmap(bitmap);
        iv.setPadding(0, 0, 0, 0);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Same full-size stretched image as the bitmap overload, taken from a drawable resource.
     */
    private void addBitmapToView(ViewGroup rlMainScreen, int resourse) {
        ImageView iv = new ImageView(getContext());
        rlMainScreen.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setImageResource(resourse);
        iv.setPadding(0, 0, 0, 0);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Picks the record preview by mode: camera grids for normal and multi-flow, fixed icons for
     * movie and micro class, the main-screen thumbnail for manual and main-screen modes. An
     * unknown mode draws nothing.
     */
    private void addBitmapToView(RateAbsolutionLayout rlRecordScreen, RecordDefines.OptionRecordAndCampusFormatData d) {
        mRecordMode = d.recordMode;
        switch (mRecordMode) {
            case Style_Normal_Record:
                setNormalRecordView(mRlRecordScreen, d);
                break;
            case Style_Movie_Record:
                setMovieView(mRlRecordScreen);
                break;
            case Style_Manual_Record:
            case Style_Main_Screen_Record:
                Bitmap bitmap = mCameraThumbnailController.getCameraThumbnailBitmap("10000");
                addBitmapToView(mRlRecordScreen, bitmap);
                break;
            case Style_Normal_Multi_Flow_Record:
                setNormalMultiFlowView(mRlRecordScreen, d);
                break;
            case Style_Micro_Class_Record:
                setMicroClassView(rlRecordScreen);
                break;
        }
    }


    /**
     * Each RectF gives fractions of the container. Example: a 800x450 container and rect (0.5, 0,
     * 1, 0.5) give a 400x225 view at x 400, y 0. The size is read when this runs, so the container
     * must already be laid out.
     */
    private void setNormalRecordView(RateAbsolutionLayout rateAbsolutionLayout, RecordDefines.OptionRecordAndCampusFormatData d) {
        int width = rateAbsolutionLayout.getWidth();
        int height = rateAbsolutionLayout.getHeight();
        List<String> cameraList = d.uuidList;
        RectF[] rectFS = d.NormalRecordRects;
        for (int i = 0; i < rectFS.length; i++) {
            RectF rectF = rectFS[i];

            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(0xff333333);
            // Cells are drawn only when the UUID list and the rect array have the same length;
            // otherwise each rect just logs and nothing is added.
            if (cameraList.size() == rectFS.length) {
                String item = cameraList.get(i);
                // A UUID of "0" shows the no-camera icon with 5 px padding. Any other UUID shows
                // the offline icon unless a cached thumbnail exists, which then fills the cell
                // with no padding.
                if (item.equals("0")) {
                    imageView.setImageResource(R.drawable.icon_105px_nocamera);
                } else {

                    imageView.setImageResource(R.drawable.icon_105px_camera_offline);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (item.equals("0")) {
                    imageView.setPadding(5, 5, 5, 5);
                } else {
                    Bitmap cameraBitmap = mCameraThumbnailController.getCameraThumbnailBitmap(item);
                    if (cameraBitmap != null) {
                        imageView.setImageBitmap(cameraBitmap);

                        imageView.setPadding(0, 0, 0, 0);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
                // Cells are tagged with their index here, while the multi-flow grid tags them with
                // the camera UUID.
                imageView.setTag(i);
                rateAbsolutionLayout.addView(imageView, new AbsoluteLayout.LayoutParams((int) (width * rectF.width()), (int) (height * rectF.height()), (int) (width * rectF.left), (int) (height * rectF.top)));
            } else {
                LogUtils.v("ccc 模式和摄像机列表无法对应:" + cameraList);
            }
        }
    }

    private void setNormalMultiFlowView(RateAbsolutionLayout rateAbsolutionLayout, RecordDefines.OptionRecordAndCampusFormatData d) {
        int width = rateAbsolutionLayout.getWidth();
        int height = rateAbsolutionLayout.getHeight();
        List<String> cameraList = d.uuidList;
        RectF[] rectFS = d.MultiFlowRects;
        // Stops at the shorter of the rect array and the UUID list, so lists of different lengths
        // draw only the overlap.
        for (int i = 0; i < rectFS.length && i < cameraList.size(); i++) {
            RectF rectF = rectFS[i];

            ImageView imageView = new BorderImageView(getContext());
            // Only rects that have a matching uuidList entry are drawn.
            String item = cameraList.get(i);
            // Every cell starts with the offline icon, including "0" entries, which only get the 5
            // px padding; a cached thumbnail then replaces it.
            imageView.setImageResource(R.drawable.icon_105px_camera_offline);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (item.equals("0")) {
                imageView.setPadding(5, 5, 5, 5);
            } else {
                Bitmap cameraBitmap = mCameraThumbnailController.getCameraThumbnailBitmap(item + "");
                if (cameraBitmap != null) {
                    imageView.setImageBitmap(cameraBitmap);

                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
            imageView.setTag(item);
            rateAbsolutionLayout.addView(imageView, new AbsoluteLayout.LayoutParams((int) (width * rectF.width()), (int) (height * rectF.height()), (int) (width * rectF.left), (int) (height * rectF.top)));
        }
    }

    private void setMovieView(RateAbsolutionLayout rateAbsolutionLayout) {
        // Movie mode has no camera grid, only a fixed icon filling the record preview.
        ImageView imageView = new ImageView(getContext());
        rateAbsolutionLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.icon_108px_movie_mode);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void setMicroClassView(RateAbsolutionLayout rateAbsolutionLayout) {
        // Micro class mode likewise shows a fixed icon filling the record preview.
        ImageView imageView = new ImageView(getContext());
        rateAbsolutionLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.icon_108px_micro_class_mode);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void slotMediaCenterOperateSet(MediaDefines.tagMediaCenterOperateSetResponse response) {
        if (getPresenter() == null) {
            return;
        }
        // After an extend display change is applied, the info is fetched again so the page shows
        // the new state.
        getPresenter().sendMediaCenterInfoRequest();
    }

    public void slotOptionRecordAndCampusFormatSetResponse
            (RecordDefines.tagOptionRecordAndCampusFormatSetResponse response) {
        if (getPresenter() == null) {
            return;
        }
        // A record or campus format change on the device also triggers a fresh info request.
        getPresenter().sendMediaCenterInfoRequest();
    }

    public void slotEncodePreTransformResolutionSet(MediaDefines.tagEncodePreTransformSetResponse response) {
        // Ignored when no encoder dialog has been built yet; otherwise resolution position, fps
        // and interval are loaded into the last dialog opened.
        if (response != null && mEncoderConfigDlg != null) {
            mEncoderConfigDlg.setInitialConfig(response.ResolutionPos, response.Fps, response.Interval);
        }
    }

}
