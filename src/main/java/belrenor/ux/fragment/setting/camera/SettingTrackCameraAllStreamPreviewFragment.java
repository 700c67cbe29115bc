/*
 * Hosts the preview controller on a page with a back button and a title, taking the camera list
 * from the fragment arguments under KEY_ALL_STREAM_LIST. UI setup picks the title, then creates
 * the controller, fills the stream row and starts showing. Destroying the view stops the
 * controller, and onDestroy also releases it.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Service;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

/**
 * 自动导播摄像头预览
 */
public class SettingTrackCameraAllStreamPreviewFragment extends BaseFragment {

    private static final String TAG = SettingTrackCameraAllStreamPreviewFragment.class.getSimpleName();

    public static final String KEY_ALL_STREAM_LIST = "all_stream_list";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlStreamContent;
    /**
     * 主副流信息的所有数据列表
     */
    private List<tagIPCCameraListItem> mAllStreamList;

    private NetworkService mRefService;                        // 网络服务

    /**
     * 视频流控制器
     */
    private SettingTrackCameraAllStreamPreviewController mSettingTrackCameraAllStreamPreviewController;

    public volatile boolean mbDestroy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onCreate runs; the unchecked cast expects a serializable list of
            // camera items, and the field stays null when there are no arguments.
            mAllStreamList = (List<tagIPCCameraListItem>) getArguments().getSerializable(KEY_ALL_STREAM_LIST);
            Log.d(TAG, "mAllStreamList:" + mAllStreamList);
        }
        mbDestroy = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViewGroup() {
        this.mView = this.mFlater.inflate(R.layout.setting_track_camera_all_stream_preview, this.mContainer, false);
    }


    @Override
    public void setupUiHandlers() {
        mIvBack = mView.findViewById(R.id.ivBack);
        mTvTitle = mView.findViewById(R.id.tvTitle);
        mLlStreamContent = mView.findViewById(R.id.llStreamContent);
        // The first item's name is used unless a later host item appears. The first host item
        // after index 0 replaces the title if it is not an auto director track camera, and it ends
        // the scan either way. For example, [track host, main host, sub] gives the main host's
        // name, while [main host, sub] keeps the first name.
        String title  = null;
        if (mAllStreamList!=null){
            int iStreamCnt = mAllStreamList.size();
            for(int iStream = 0;iStream < iStreamCnt;iStream ++){
                tagIPCCameraListItem itemTmp = mAllStreamList.get(iStream);
                if (iStream == 0){
                    title = itemTmp.DeviceName;
                }else {
                    if (CameraUtils.IsHostCameraDevice(itemTmp.Uuid)){
                        if (!CameraUtils.isAutoDirectorTrackCamera(itemTmp.Uuid)){
                            title = itemTmp.DeviceName;
                        }
                        break;
                    }
                }
            }
        }
        mTvTitle.setText(title);
        initSettingTrackCameraStreamController();
    }

    @Override
    public void setupUiEvents() {
        mIvBack.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // Going back pops this fragment off the back stack.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        // Only stored here; the controller receives it only if it is already set when
        // setupUiHandlers builds the controller.
        this.mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void restoreUi() {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged ,hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Stops responses and clears the cached info when the view goes away, keeping the
        // controller for onDestroy.
        if (mSettingTrackCameraAllStreamPreviewController != null) {
            mSettingTrackCameraAllStreamPreviewController.show(false);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        mbDestroy = true;
        super.onDestroy();
        // show(false) runs first so late responses are dropped, then deInit detaches the panes and
        // observers. Clearing the reference makes a second call do nothing.
        if (mSettingTrackCameraAllStreamPreviewController != null) {
            mSettingTrackCameraAllStreamPreviewController.show(false);
            mSettingTrackCameraAllStreamPreviewController.deInit();
            mSettingTrackCameraAllStreamPreviewController = null;
        }
    }

    /**
     * 自动导播摄像头预览
     */
    private void initSettingTrackCameraStreamController() {
        // init builds the panes that addChild places; the service, when present, lets show(true)
        // send its requests through loadData.
        mSettingTrackCameraAllStreamPreviewController = new SettingTrackCameraAllStreamPreviewController(mActivity);
        mSettingTrackCameraAllStreamPreviewController.init(mAllStreamList);
        mSettingTrackCameraAllStreamPreviewController.addChild(mLlStreamContent);
        if (mRefService!=null){
            mSettingTrackCameraAllStreamPreviewController.onServiceConnected(mRefService);
        }
        mSettingTrackCameraAllStreamPreviewController.show(true);
    }

}
