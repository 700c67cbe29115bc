/*
 * Runs the phone side of a remote QR-code share session: it sends start, stop and network-mode
 * requests through the QRShareModule, listens for status and upload-progress notifications, and
 * shows one of two fragments in the activity. Callers get the single instance from getInstance,
 * call init to supply the activity and the list, and call onServiceConnected to obtain the module
 * and register observers; until then every send method does nothing. Each status notification
 * updates the shared status, type, source and screenshot fields, then opens the select-picture
 * fragment, opens the large modal fragment or pops both. sendStartQRShareStatus relies on those
 * stored fields. For local files it hashes each file, asks the share server which hashes it
 * already has, and uploads only the rest.
 */
package belrenor.ux.form.home.qrshare;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.Md5CaculateUtil;
import belrenor.core.observer.CastObserver;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.INotifyProgress;
import belrenor.http.client.ShareFileManager;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.qrshare.QRShareDefines;
import belrenor.nt.model.qrshare.QRShareModule;
import belrenor.nt.module.ShareFileModuleDefines;
import belrenor.ux.FragmentHelper;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.LoginFragment;
import belrenor.ux.gallery.MediaInfo;

/**
 * Single instance, so the status fields written by notifications are the same ones read by the
 * send and stop methods.
 */
public class FrmQRShareUIController {
    /**
     * Also used as the lock object when slotRemoteQRShareStatusNotify lazily creates the modal
     * fragment.
     */
    private static String                TAG                  = "FrmQRShareUIController";
    private        Handler               mHandler             = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    /**
     * Static and shared by all callers; the first getInstance sets it and init replaces it, and
     * every fragment transaction and runOnUiThread call goes through it.
     */
    private static Activity              mActivity;
    private static FrmQRShareUIController mFrmQRShareUIController;
    /**
     * Set in onServiceConnected; popBackStackFragment, the toast on a start response and both
     * fragments' onServiceConnected use it, so it must be set before a notification arrives.
     */
    private        NetworkService        mRefService;

    /**
     * Created lazily by the first status notification; showShareModalLayout and the network-mode
     * response dereference it directly, so they need a notification to have arrived first.
     */
    public FrmQRShareModalLayout mFrmQRShareModalLayout;         // 中间大浮层
    /**
     * Created by the first showShareSelectLayout call and reused afterwards, with only its path
     * replaced.
     */
    public FrmQRShareSelectLayout mFrmQRShareSelectLayout;       // 选择图片浮层
    public ControllerFragment     mControllerFragment;
    private String mCurrentQRCodeUrl;
    /**
     * Codes as logged in setQRShareStatus: 0 stopped, 1 uploading, 2 share failed, 3 network
     * error, 4 upload finished and waiting for scan, 5 share flow started (the select-picture
     * stage).
     */
    private int                   mQRShareStatus;
    /**
     * Values sent by the start methods here: 0 from annotation, 1 from gallery, 2 for a retry
     * after failure; sendStartQRShareStatus sends whatever the last notification stored.
     */
    private int                   mQRShareType;
    private int                   mFromSource;  //0:invaild 1:controller 2:home
    /**
     * Only created in init, so reset throws if it runs before init.
     */
    private List<String>          mCurrentNeedSharePathList;

    /**
     * Time in milliseconds when the select fragment was last committed; starts at 0, so
     * canShareSelectLayoutPop is true before the first show.
     */
    private              long      mLoadShareSelectLayoutTime;

    private static final int Handler_Flag_Show_Gallery_To_Start     = 1;
    private static final int Handler_Flag_Set_QrCode_Status_Or_Update_Url = 2;
    private static final int Handler_Flag_Set_Upload_Progress_Status      = 3;
    private static final int Handler_Flag_Set_QrShare_Failed_Status      = 4;
    private static final int Handler_Flag_Update_Upload_Progress         = 5;
    private static final int Handler_Flag_Stop_QrShare         = 6;
    private static final int Handler_Flag_Show_Big_Dialog       = 7;


    /**
     * Screenshot path from the latest status notification; sendStartQRShareStatus compares file
     * paths against it to leave the screenshot out of counting and uploading.
     */
    private String mCurrentScreenShotPath;


    /**
     * Returns every session field to its zero state: source 0, status 0, type 0, null URL and
     * screenshot path, and an empty pending-path list.
     */
    private void reset(){
        mFromSource = 0;
        mQRShareStatus = 0;
        mQRShareType = 0;
        mCurrentQRCodeUrl = null;
        mCurrentScreenShotPath = null;
        mCurrentNeedSharePathList.clear();
    }

    /**
     * The activity argument is stored only when the instance is first built; later calls ignore
     * it, so use init to change the activity.
     */
    public static synchronized FrmQRShareUIController getInstance(Activity activity) {
        if (mFrmQRShareUIController == null) {
            LogUtils.v("ccc 首次构造FrmQRShareUIController");
            mFrmQRShareUIController = new FrmQRShareUIController();
            mActivity = activity;
        }
        return mFrmQRShareUIController;
    }


    public String getCurrentScreenShotPath() {
        return mCurrentScreenShotPath;
    }

    public int getQRShareStatus() {
        return mQRShareStatus;
    }


    public String getQRCode() {
        return mCurrentQRCodeUrl;
    }

    /**
     * Replaces the activity given to getInstance and creates the pending-path list that reset
     * clears.
     */
    public void init(Activity activity, ControllerFragment controlerFragment) {
        mActivity = activity;
        mControllerFragment = controlerFragment;
        mCurrentNeedSharePathList = new ArrayList<>();
    }


    /**
     * Points ShareFileManager at port 9073 on the connected classroom's IPv4 address before
     * starting, so later duplicate checks and uploads reach that host; the request starts type 0
     * with no local files.
     */
    public void startQRShareFromAnnotation(){
        String ipAddr = EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4;
        //设置端口
        ShareFileManager.getInstance().setIpAddr("http://" + ipAddr + ":9073");
        QRShareDefines.tagRemoteQRShareStartRequest reqparam = new QRShareDefines.tagRemoteQRShareStartRequest();
        reqparam.QRShareType = 0;
        reqparam.LocalFileTotal = 0;
        sendStartRequest(reqparam);
    }


    /**
     * Does not set the share server address, so it reuses whatever address an earlier annotation
     * or gallery start set.
     */
    public void startQRShareFromFailedRetry(){
        QRShareDefines.tagRemoteQRShareStartRequest reqparam = new QRShareDefines.tagRemoteQRShareStartRequest();
        reqparam.QRShareType = 2;
        sendStartRequest(reqparam);
    }


    /**
     * Same address setup as the annotation start, but type 1 and LocalFileTotal is left at its
     * default.
     */
    public void startQRShareFromGallery(){
        String ipAddr = EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4;
        //设置端口
        ShareFileManager.getInstance().setIpAddr("http://" + ipAddr + ":9073");
        QRShareDefines.tagRemoteQRShareStartRequest reqparam = new QRShareDefines.tagRemoteQRShareStartRequest();
        reqparam.QRShareType = 1;
        sendStartRequest(reqparam);
    }

    /**
     * Fragment transactions must run on the main thread, so the pop is posted through
     * runOnUiThread; called when a notification reports status 0.
     */
    private void dismissShareModalLayout() {
        LogUtils.v("ccc 准备关闭扫码分享页面  ");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popBackStackFragment();
            }
        });
    }



    /**
     * Emits sigCloseSetting first, so mRefService must be non-null. It then pops one back-stack
     * entry for each share fragment that is currently added: zero, one or two pops. popBackStack
     * is asynchronous, so callers that need the pops applied must follow with
     * executePendingTransactions, as showShareModalLayout does.
     */
    public void popBackStackFragment() {
        mRefService.sigCloseSetting.emit();

        // The back-stack count and the two looked-up fragments are only logged here, not used in
        // any decision.
        int backStackEntryCount =  mActivity.getFragmentManager().getBackStackEntryCount();

        LoginFragment lf = (LoginFragment) mActivity.getFragmentManager().findFragmentByTag("LoginFragment");
        ControllerFragment cf = (ControllerFragment) mActivity.getFragmentManager().findFragmentByTag("ControlerFragment");

        LogUtils.v("ccc lf:" + lf + " lf.isAdd:" + (lf != null ? lf.isAdded() : "null") + " cf:" + cf + " cf.isAdd:" + (cf != null ? cf.isAdded() : "null"));

        LogUtils.v("ccc getFragmentManager。getBackStackEntryCount："+backStackEntryCount);

        if(mFrmQRShareModalLayout != null){
            LogUtils.v("ccc mFrmQRShareModalLayout.isAdded:"+mFrmQRShareModalLayout.isAdded()+" isVisible:"+mFrmQRShareModalLayout.isVisible());
            if(mFrmQRShareModalLayout.isAdded()){
                mActivity.getFragmentManager().popBackStack();
                LogUtils.v("ccc mFrmQRShareModalLayout 回退一次栈");
            }
        }

        if (mFrmQRShareSelectLayout != null) {
            LogUtils.v("ccc mFrmQRShareSelectLayout.isAdded:"+mFrmQRShareSelectLayout.isAdded() + " isVisible:"+ mFrmQRShareSelectLayout.isVisible());
            if ( mFrmQRShareSelectLayout.isAdded()) {
                mActivity.getFragmentManager().popBackStack();
                LogUtils.v("ccc mFrmQRShareSelectLayout 回退一次栈");
            }
        }



    }


    /**
     * Allows popping only after more than 1000 ms have passed since the select fragment was shown.
     * For example, shown at 5000 ms and asked at 5800 gives a diff of 800, so false; at 6200 the
     * diff is 1200, so true.
     */
    public boolean canShareSelectLayoutPop() {
        long diff = System.currentTimeMillis() - mLoadShareSelectLayoutTime;
        LogUtils.v("ccc canShareSelectLayoutPop ----------diff time : " + diff);
        if (diff > 1000) {
            return true;
        }
        return false;
    }

    /**
     * Creates the select fragment on first use and connects it to the service; later calls only
     * swap in the new path. The fromType and path are updated even when the fragment is already
     * visible, but the transaction runs only when it is hidden.
     */
    public void showShareSelectLayout(FrmQRShareSelectLayout.FromType fromType, final String path) {
        LogUtils.v("ccc 准备加载扫码分享选择图片页面  fromType:" + fromType);
        String shareFlag = "QRShareSelect";

        if (mFrmQRShareSelectLayout == null) {
            mFrmQRShareSelectLayout = new FrmQRShareSelectLayout(path);
            mFrmQRShareSelectLayout.onServiceConnected(mRefService);
        } else {
            mFrmQRShareSelectLayout.updateCurrentSharePath(path);
        }

        mFrmQRShareSelectLayout.setFromStatus(fromType);

        if (!mFrmQRShareSelectLayout.isVisible()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("ccc 准备加载扫码分享选择图片页面 fromType:" + String.valueOf(fromType));
                    Fragment old = null;
                    // Coming from file selection, the modal fragment tagged QRShare is hidden;
                    // otherwise the controller fragment tagged ControlerFragment is hidden,
                    // keeping that exact tag spelling.
                    if (fromType == FrmQRShareSelectLayout.FromType.SelectFile) {
                        old = mActivity.getFragmentManager().findFragmentByTag("QRShare");
                    } else {
                        old = mActivity.getFragmentManager().findFragmentByTag("ControlerFragment");
                    }
                    LogUtils.v("ccc 准备加载扫码分享选择图片页面");
                    FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_right_out);
                    if (old != null) {
                        transaction.hide(old);
                    }
                    // show is used for a fragment that is already added, because adding the same
                    // instance a second time is rejected by the FragmentManager.
                    if (mFrmQRShareSelectLayout.isAdded()) {
                        transaction.show(mFrmQRShareSelectLayout);
                    } else {
                        transaction.add(R.id.layoutLoginFrame, mFrmQRShareSelectLayout, "QRShareSelect");
                    }

                    // Adds the transaction to the back stack under the QRShareSelect name through
                    // FragmentHelper, which by its name avoids a duplicate entry.
                    FragmentHelper.addToBackStackDistinct(mActivity.getFragmentManager(),transaction, shareFlag);
                    transaction.commit();

                    // Executing now makes isAdded and isVisible true immediately, so a
                    // notification right after this does not add the fragment a second time.
                    mActivity.getFragmentManager().executePendingTransactions();

                    // Timestamp is taken after the commit has executed, which is what
                    // canShareSelectLayoutPop measures from.
                    mLoadShareSelectLayoutTime = System.currentTimeMillis();
                    LogUtils.v("ccc 准备加载扫码分享选择图片页面  44444");
                }
            });
        }
    }

    /**
     * Requires mFrmQRShareModalLayout to exist, which only a status notification guarantees. When
     * the modal is already visible it only toggles the loading indicator; otherwise it rebuilds
     * the modal on top of a cleared stack.
     */
    private void showShareModalLayout(boolean showLoading) {
        String shareFlag = "QRShare";
        LogUtils.v("ccc 准备加载扫码分享页面  showLoading " + showLoading);

        if(!mFrmQRShareModalLayout.isVisible()){
            LogUtils.v("ccc 准备加载扫码分享页面  43232323");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("ccc 准备加载扫码分享页面");
                    FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();

                    transaction.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_right_out);

                    if (mFrmQRShareModalLayout != null) {
                        mFrmQRShareModalLayout.showLoading(showLoading);
                    }

                    // Pops any added modal or select fragment and applies the pops now, so the
                    // modal is then added or shown against a clean stack and the select fragment
                    // no longer covers it.
                    popBackStackFragment();
                    mActivity.getFragmentManager().executePendingTransactions();

                    // Reconnects the modal to the service each time it is brought up, because it
                    // may have been created before mRefService was set.
                    mFrmQRShareModalLayout.onServiceConnected(mRefService);

                    if (mFrmQRShareModalLayout.isAdded()) {
                        transaction.show(mFrmQRShareModalLayout);
                    } else {
                        LogUtils.v("ccc ");
                        transaction.add(R.id.layoutLoginFrame, mFrmQRShareModalLayout, "QRShare");
                    }

                    // The back-stack name QRShare matches the tag that showShareSelectLayout looks
                    // up when coming from SelectFile.
                    FragmentHelper.addToBackStackDistinct(mActivity.getFragmentManager(),transaction, shareFlag);
                    transaction.commit();
                    mActivity.getFragmentManager().executePendingTransactions();

                    LogUtils.v("ccc 加载扫码分享页面 mFrmQRShareModalLayout add:" + mFrmQRShareModalLayout.isAdded());


                }
            });
        }else{
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFrmQRShareModalLayout != null) {
                        mFrmQRShareModalLayout.showLoading(showLoading);
                    }
                }
            });
        }
    }



    /**
     * Progress that arrives before the first status notification has no modal to update and is
     * dropped.
     */
    public void slotRemoteQRShareUploadProgressNotify(final QRShareDefines.tagRemoteQRShareUploadProgressNotify notify) {
        LogUtils.v("ccc slotRemoteQRShareUploadProgressNotify  progress:" + notify.UploadProgress);

        if (mFrmQRShareModalLayout != null) {
            mFrmQRShareModalLayout.updateLoading(notify.UploadProgress);
        }
    }




    /**
     * 收到扫码分享状态广播，更新并显示对应页面
     */
    public void slotRemoteQRShareStatusNotify(QRShareDefines.tagRemoteQRShareStatusNotify notify) {
        LogUtils.v("ccc notify:" + notify);
        // Synchronized on TAG so that two notifications arriving together cannot each create a
        // modal fragment.
        synchronized (TAG) {
            if (mFrmQRShareModalLayout == null) {
                mFrmQRShareModalLayout = new FrmQRShareModalLayout();
                LogUtils.v("ccc mRefService:" + mRefService);
                mFrmQRShareModalLayout.onServiceConnected(mRefService);
            }
        }

        // Stores the screenshot path, source, status and type before any routing, so
        // sendStartQRShareStatus and StopSelectQRShare read the latest values even when no
        // fragment changes.
        this.mCurrentScreenShotPath = notify.QRShareScreenShotPath;


        LogUtils.v("ccc  slotRemoteQRShareStatusNotify  1111");

        mFromSource = notify.Source;
        mQRShareStatus = notify.QRShareStatus;
        mQRShareType = notify.QRShareType;

        // The modal receives the new state even when it is not shown, so it is already current if
        // a later notification brings it up.
        mFrmQRShareModalLayout.setShareSource(notify.Source);
        mFrmQRShareModalLayout.setShareStatus(notify.QRShareStatus);
        mFrmQRShareModalLayout.setFilePathList(notify.QRSharePath,notify.QRShareScreenShotPath);
        mFrmQRShareModalLayout.doUpdateViewForUIThread();

        LogUtils.v("ccc  slotRemoteQRShareStatusNotify  222");
        // Routing: status 0 pops both fragments. Otherwise, source 2 with status 5 changes
        // nothing, and source 2 with any other status shows the modal. Any other source with
        // status 5 opens the select fragment with the screenshot path, for example source 1,
        // status 5; any other status shows the modal without a loading indicator.
        if (notify.QRShareStatus == 0) { //收到了结束的广播
            LogUtils.v("ccc  slotRemoteQRShareStatusNotify  333");
            dismissShareModalLayout();
        } else {

            LogUtils.v("ccc  slotRemoteQRShareStatusNotify  444");
            if (notify.Source == 2) { //HOME
                LogUtils.v("ccc  slotRemoteQRShareStatusNotify  555");
                if (notify.QRShareStatus == 5) {  //选择图片页面
                    LogUtils.v("ccc  slotRemoteQRShareStatusNotify  6666");
                } else {
                    LogUtils.v("ccc  slotRemoteQRShareStatusNotify  7777");
                    showShareModalLayout(false);
                }
            } else { //从CONTROLLER发起的
                LogUtils.v("ccc  slotRemoteQRShareStatusNotify  888");
                if (notify.QRShareStatus == 5) { //选择图片页面
                    showShareSelectLayout(FrmQRShareSelectLayout.FromType.Controller,notify.QRShareScreenShotPath);

                } else {
                    showShareModalLayout(false);
                }
            }
        }
    }

    /**
     * Status codes outside 0 to 5 log nothing but are stored all the same.
     */
    private void setQRShareStatus(int status) {
        switch (status) {
            case 0:
                LogUtils.v("ccc 设置大状态为:停止");
                break;
            case 1:
                LogUtils.v("ccc 设置大状态为:正在上传");
                break;
            case 2:
                LogUtils.v("ccc 设置大状态为:扫码分享失败");
                break;
            case 3:
                LogUtils.v("ccc 设置大状态为:扫码分享网络异常");
                break;
            case 4:
                LogUtils.v("ccc 设置大状态为:上传结束，等待扫码");
                break;
            case 5:
                LogUtils.v("ccc 设置大状态为:开始扫码分享流程");
                break;
        }
        mQRShareStatus = status;
    }



    /**
     * A null response is ignored. A Result of -2 shows the already-started notice; every other
     * result takes no action here.
     */
    public void slotRemoteQRShareStartResponse(QRShareDefines.tagRemoteQRShareStartResponse response) {
        LogUtils.v("ccc Response:" + response);
        if (response == null) {
            return;
        }
        if (response.Result == -2) {
            mRefService.showToast(R.string.remote_already_start_qrshare_notice);
        }
    }

    /**
     * The response body is only logged; the stop is signalled by posting the stop flag to
     * mHandler.
     */
    public void slotRemoteQRShareStopResponse(QRShareDefines.tagRemoteQRShareStopResponse response) {
        LogUtils.v("ccc Response:" + response);
        mHandler.sendEmptyMessage(Handler_Flag_Stop_QrShare);
    }

    /**
     * The dialog opens only while the modal is visible; a response that arrives while it is hidden
     * is dropped. The modal must already exist.
     */
    public void slotRemoteQRShareNetworkModeResponse(final QRShareDefines.tagRemoteQRShareNetworkModeResponse response) {
        LogUtils.v("ccc Response:" + response);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFrmQRShareModalLayout.isVisible()) {
                    mFrmQRShareModalLayout.showSettingDialog(response.QRShareNetworkMode);
                }
            }
        });
    }

    public void slotRemoteQRShareSetNetworkModeResponse(QRShareDefines.tagRemoteQRShareSetNetworkModeResponse response) {
        LogUtils.v("ccc Response:" + response);

    }

    /**
     * Shows the modal with its loading indicator, then sends a start request that carries the type
     * from the last notification and the chosen files. LocalFileTotal leaves out the screenshot:
     * three paths, one equal to mCurrentScreenShotPath, give 2. Only one is subtracted however
     * many entries match. For a local share, the hashing and upload run on a new background thread
     * so the caller is not blocked.
     */
    public void sendStartQRShareStatus(final List<MediaDefines.tagFileInfo> list, boolean isLocalShare) {
        LogUtils.v("ccc sendStartQRShareStatus  isLocal：" + isLocalShare);
        showShareModalLayout(true);
        QRShareDefines.tagRemoteQRShareStartRequest reqparam = new QRShareDefines.tagRemoteQRShareStartRequest();
        reqparam.QRShareType = mQRShareType;
        reqparam.QRSharePath = list;

        boolean hasScreenShot = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Path.equals(mCurrentScreenShotPath)) {
                hasScreenShot = true;
            }
        }

        if (isLocalShare) {
            reqparam.LocalFileTotal = hasScreenShot ? list.size() - 1 : list.size();
        }
        sendStartRequest(reqparam);

        if (isLocalShare) {
            // A local share holding only the screenshot has nothing to upload, so it stops after
            // the start request.
            if (list.size() <= 1 && hasScreenShot) {  // 应对: 当只存在初始截屏时，不需要上传
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.v("ccc 开始检测是否需要上传本地图片");
                    ShareFileModuleDefines.tagShareFileCheckDuplicate param = new ShareFileModuleDefines.tagShareFileCheckDuplicate();
                    param.fileIds = new ArrayList<>();

                    try {
                        LogUtils.v("ccc @@ mCurrentScreenShotPath：" + mCurrentScreenShotPath);
                        for (int i = 0; i < list.size(); i++) {
                            LogUtils.v("ccc for list.get(i).Path：" + list.get(i).Path);
                            // Screenshot entries are removed from the caller's list in place, with
                            // i stepped back to re-check the shifted slot. Afterwards list and
                            // param.fileIds line up index for index, which the duplicate callback
                            // relies on.
                            if (list.get(i).Path.equals(mCurrentScreenShotPath)) {
                                LogUtils.v("ccc 初始截屏，无需判断");
                                list.remove(i);
                                i--;
                                continue;
                            }
                            File file = new File(list.get(i).Path);
                            LogUtils.v("ccc 开始计算待发送文件md5: name:" + file.getName());
                            // Each file's MD5 hash is its fileId for the server's duplicate check.
                            String fileIds = Md5CaculateUtil.getHash(new FileInputStream(file));
                            LogUtils.v("ccc 计算完成md5:" + fileIds + " name:" + file.getName());
                            param.fileIds.add(fileIds);


                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        LogUtils.v("ccc 计算md5发生异常");
                        return;
                    }

                    LogUtils.v("ccc 开启检测重复文件:" + param);
                    ShareFileManager.getInstance().ShareFileCheckDuplicate(new AppUpdateVersionServer.CloudInterface() {
                        @Override
                        public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object response) {
                            LogUtils.v("ccc 重复文件检测结果:" + response);

                            if (status == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                                ShareFileModuleDefines.tagShareFileCheckDuplicateResponse resposne = (ShareFileModuleDefines.tagShareFileCheckDuplicateResponse) response;

                                List<String> filePath = new ArrayList<>();
                                List<ShareFileModuleDefines.tagShareFileUploadFilesParamForFile> files = new ArrayList<>();
                                // Assumes data[i] answers fileIds[i]. A null url means the server
                                // lacks the file, so its path is queued for upload. Otherwise the
                                // existing fileId is reused with the name after the last slash.
                                // For example, data for [/a/x.jpg, /b/y.png] with url null then
                                // set gives filePath [/a/x.jpg] and one file entry named y.png.
                                for (int i = 0; i < resposne.data.size(); i++) {
                                    ShareFileModuleDefines.ShareFileCheckDuplicateData item = resposne.data.get(i);
                                    if (item.url == null) {
                                        LogUtils.v("ccc fileIds：" + item.fileId + " 不存在，需要上传，加入filePath");
                                        filePath.add(list.get(i).Path);
                                    } else {
                                        ShareFileModuleDefines.tagShareFileUploadFilesParamForFile file = new ShareFileModuleDefines.tagShareFileUploadFilesParamForFile();
                                        file.fileId = item.fileId;
                                        file.fileName = list.get(i).Path.substring(list.get(i).Path.lastIndexOf("/") + 1);
                                        files.add(file);
                                    }
                                }

                                // One upload call carries both parts: raw paths that need sending
                                // and references to files already on the server.
                                ShareFileModuleDefines.tagShareFileUploadFiles para = new ShareFileModuleDefines.tagShareFileUploadFiles();

                                para.filePath = filePath;
                                para.upLoadParam = new ShareFileModuleDefines.tagShareFileUploadFilesParam();
                                para.upLoadParam.files = files;

                                LogUtils.v("ccc 开始上传文件:" + para);
                                ShareFileManager.getInstance().ShareFileUploadFiles(new AppUpdateVersionServer.CloudInterface() {
                                    @Override
                                    public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object response) {
                                        LogUtils.d("ccc 上传结果:" + response);
                                        ShareFileModuleDefines.tagShareFileUploadFilesResponse data = (ShareFileModuleDefines.tagShareFileUploadFilesResponse) response;

                                        // The upload outcome is only logged, and the progress
                                        // callback is empty, so the modal's progress comes from
                                        // upload-progress notifications.
                                        if (status == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                                            LogUtils.v("ccc 文件上传结束");
                                        } else {
                                            LogUtils.v("ccc 文件上传失败");
                                        }
                                    }
                                }, para, new INotifyProgress() {
                                    @Override
                                    public void notifyProgress(int current, int total) {
                                    }
                                });
                            } else {
                                // A failed duplicate check is only logged; nothing is uploaded and
                                // no retry happens here.
                                LogUtils.v("ccc 文件重复检测失败");
                            }
                        }
                    }, param);
                }
            }).start();

        }
    }


    /**
     * 发送扫码分享网络模式查询请求
     */
    public void sendQRShareNetworkModeResquest() {
        // Does nothing until onServiceConnected has found the module; the reply is observed once
        // and passed to slotRemoteQRShareNetworkModeResponse.
        if (mModule == null) {
            return;
        }
        mModule.sendNetworkModeRequest().observeOnce(this, new CastObserver<QRShareDefines.tagRemoteQRShareNetworkModeResponse>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareNetworkModeResponse tagRemoteQRShareNetworkModeResponse) {
                slotRemoteQRShareNetworkModeResponse(tagRemoteQRShareNetworkModeResponse);
            }
        });
    }

    /**
     * 发送扫码分享网络模式设置请求
     */
    public void sendQRShareSetNetworkModeResquest(int mode) {
        // Same guard as the query; the reply is only logged by its slot.
        if (mModule == null) {
            return;
        }
        mModule.sendSetNetworkModeRequest(mode).observeOnce(this, new CastObserver<QRShareDefines.tagRemoteQRShareSetNetworkModeResponse>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareSetNetworkModeResponse tagRemoteQRShareSetNetworkModeResponse) {
                slotRemoteQRShareSetNetworkModeResponse(tagRemoteQRShareSetNetworkModeResponse);
            }
        });
    }


    /**
     * No-op without a module; the single reply goes to slotRemoteQRShareStopResponse.
     */
    public void sendStopQRShareStatus() {
        if (mModule == null) {
            return;
        }
        mModule.sendStopRequest().observeOnce(this, new CastObserver<QRShareDefines.tagRemoteQRShareStopResponse>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareStopResponse tagRemoteQRShareStopResponse) {
                slotRemoteQRShareStopResponse(tagRemoteQRShareStopResponse);
            }
        });
    }

    /**
     * Sends a stop only when the last notification was source 1, type 1 and status 5, the select
     * stage of a gallery share started from the controller; any other state leaves the session
     * running.
     */
    public void StopSelectQRShare() {
        if (mFromSource == 1 && mQRShareType == 1 && mQRShareStatus == 5) {
            sendStopQRShareStatus();
        }

    }

    private void sendNetworkModeRequest() {

    }

    public void closeQRShare() {

    }

    public void cancelSelectPicture() {

    }


    public void confirmSelectPicture(ArrayList<MediaInfo> info) {
    }

    /**
     * Casts the stored activity, so it throws ClassCastException if getInstance or init received a
     * different Activity type.
     */
    public MainActivity getActivity() {
        return (MainActivity) mActivity;
    }


    /**
     * Null until onServiceConnected runs, and stays null if the SDK has no QRShareModule; every
     * send method checks it first.
     */
    private QRShareModule  mModule;

    /**
     * Stores the service, then, if the module exists, registers lasting observers with this as
     * owner: status notifications go to slotRemoteQRShareStatusNotify and progress goes to
     * slotRemoteQRShareUploadProgressNotify.
     */
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        mModule = EBoxSdkHelper.get().getModule(QRShareModule.class);
        if (mModule == null) {
            return;
        }
        mModule.getStatusNotify().observe(this, new CastObserver<QRShareDefines.tagRemoteQRShareStatusNotify>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareStatusNotify tagRemoteQRShareStatusNotify) {
                slotRemoteQRShareStatusNotify(tagRemoteQRShareStatusNotify);
            }
        });
        mModule.getUploadProgressNotify().observe(this, new CastObserver<QRShareDefines.tagRemoteQRShareUploadProgressNotify>() {

            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareUploadProgressNotify notify) {
                FrmQRShareUIController.this.slotRemoteQRShareUploadProgressNotify(notify);
            }
        });
    }

    /**
     * Calls removeOwner with this, the same owner passed to every observe and observeOnce call in
     * this class.
     */
    public void onServiceDisconnecting() {
        if (mModule != null) {
            mModule.removeOwner(this);
        }
    }


    /**
     * Does nothing without a module; the start response is observed once and handled by
     * slotRemoteQRShareStartResponse.
     */
    private void sendStartRequest(QRShareDefines.tagRemoteQRShareStartRequest startRequest) {
        if (mModule == null) {
            return;
        }
        mModule.sendStartRequest(startRequest).observeOnce(this, new CastObserver<QRShareDefines.tagRemoteQRShareStartResponse>() {
            @Override
            public void onChanged(QRShareDefines.tagRemoteQRShareStartResponse tagRemoteQRShareStartResponse) {
                slotRemoteQRShareStartResponse(tagRemoteQRShareStartResponse);
            }
        });

        LogUtils.v("ccc 发起扫码:" + startRequest);
    }

}
