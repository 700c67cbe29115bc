/*
 * Gives the app one process-wide entry point to a CastBoxSdk instance. init registers a JSON
 * adapter, two plugins and the module classes through a builder, initialized and destroy forward
 * lifecycle calls, and the getters hand out modules. Discovery and session modules come straight
 * from the SDK, while every other module is resolved through one ManagementSession that is created
 * on first use and then cached, as is each module fetched through it. The two registerAgain
 * methods switch between controller and sender mode by toggling which login and data modules are
 * enabled, and disconnect follows the same mode flag.
 */
package belrenor.nt;

import android.content.Context;
import android.util.Log;

import java.util.List;

import mw.android.utils.DebugUtils;
import mw.android.utils.LogUtils;
import mw.android.utils.ObjectUtils;

import belrenor.common.JsonSdkAdapter;
import belrenor.core.observer.CastObserver;
import belrenor.liba.CustomApplication;
import belrenor.liba.NetworkHelper;
import belrenor.model.DiscoveryModule;
import belrenor.model.SessionModule;
import belrenor.model.annotation.AnnotationModule;
import belrenor.model.basic.BasicDefines;
import belrenor.model.basic.BasicModule;
import belrenor.model.camera.CameraModule;
import belrenor.model.group.GroupModule;
import belrenor.model.media.MediaDefines;
import belrenor.model.media.MediaModule;
import belrenor.model.record.RecordModule;
import belrenor.model.rtmp.RtmpModule;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.model.setting.SettingModule;
import belrenor.model.showscreen.ShowScreenModule;
import belrenor.nt.bus.CustomSignalBus;
import belrenor.nt.model.app3rd.App3rdModule;
import belrenor.nt.model.basic.BoxBasicModule;
import belrenor.nt.model.bookmark.BookmarkModule;
import belrenor.nt.model.buyun3.Buyun3Module;
import belrenor.nt.model.camera.CameraExtendModule;
import belrenor.nt.model.campuslive.CampusLiveModule;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModule;
import belrenor.nt.model.cms.CmsModule;
import belrenor.nt.model.display.DisplayModule;
import belrenor.nt.model.file.FileTransferModule;
import belrenor.nt.model.hdkt.HDKTModuleManagement;
import belrenor.nt.model.login.CastLoginModule;
import belrenor.nt.model.network.NetworkModule;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModule;
import belrenor.nt.model.option.OptionModuleManagement;
import belrenor.nt.model.qrshare.QRShareModule;
import belrenor.nt.model.remote.RemoteModuleManagement;
import belrenor.nt.model.senderdata.SenderDataModuleManagement;
import belrenor.nt.model.senderlogin.SenderLoginModuleManagement;
import belrenor.nt.model.streamdata.StreamDataManagement;
import belrenor.nt.model.writeboard.WriteBoardModule;
import belrenor.nt.module.CustomDialogUiModel;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;
import belrenor.ux.form.home.campus.CampusLiveUIController;

/**
 * Singleton reached through get(): the constructor is private and the only instance lives in the
 * nested Holder class, which the JVM initialises once, on the first call of get().
 */
public final class EBoxSdkHelper {
    public static final String CALLER_FROM_HOME = "fromHome";
    public static final String CALLER_SWITCH_MODE = "switchMode";
    public static final String CALLER_FROM_PAD = "FromPad";// Pad 遥控
    public static final String CALLER_FROM_ANDROID_CONTROLLER = "fromAndroidController";

    public static final int NET_POLICY_DEFAULT = 0;
    public static final int NET_POLICY_MWWRT = 1;
    /**
     * Fetched once in the constructor; every lifecycle, mode, config and owner call in this class
     * is forwarded to it.
     */
    private final CastBoxSdk SDK;
    private SessionModule mSessionModule;
    /**
     * Set only inside getCurrentSession, so the first session obtained stays in use for the rest
     * of the helper's lifetime.
     */
    private ManagementSession mCurrentSession;
    //if this fields assign too early, see {@link setConnectClassRoomInfo}
    private volatile ClassRoomInfo mConnectClassRoomInfo;
    /**
     * Each module field below is filled on the first call of its getter and kept afterwards, so
     * once a lookup has succeeded the getter returns that same object; nothing in this class
     * clears these fields.
     */
    private CastLoginModule mLoginModule;
    private BoxBasicModule mBasicModule;
    private MediaModule mMediaModule;
    private ShowScreenModule mShowScreenModule;
    private CameraModule mCameraModule;
    private RemoteModuleManagement mRemoteModuleManagement;
    private OptionModuleManagement mOptionV3ModuleManagement;
    private SenderLoginModuleManagement mSenderLoginModuleManagement;
    private SenderDataModuleManagement mDataModuleManagement;
    private OnlineClassroomModule mOnlineClassroomModule;
    private HDKTModuleManagement mHDKTModuleManagement;
    private CloudFileSystemModule mCloudFileSystemModule;
    private CampusLiveModule mCampusLiveModule;
    private StreamDataManagement mStreamDataManagement;
    private SettingModule mSettingModule;
    private App3rdModule mApp3rdModule;
    private DisplayModule mDisplayModule;
    private NetworkModule mNetworkModule;
    private CmsModule mCmsModule;
    private CustomDialogUiModel mCustomDialogUiModel;
    private AnnotationModule mAnnotationModule;
    private WriteBoardModule mWriteBoardModule;
    private DiscoveryModule mDiscoveryModule;
    private HomeSurfaceDelegate mSurfaceDelegate;

    private EBoxSdkHelper() {
        SDK = CastBoxSdk.get();
    }

    /**
     * Builds the SDK configuration and hands it to SDK.config; passing a Context to the SDK is the
     * separate step in initialized(Context). DiscoveryModule and SessionModule are not added here
     * and are instead fetched from the SDK directly in getModule.
     */
    public void init(CustomApplication application) {
        CastBoxSdk.Builder builder = CastBoxSdk.Builder.create()
                .setJsonAdapter(new JsonSdkAdapter()) // 配置Json解析适配器
                .addPlugin(ShowScreenPlugin.class) // 添加 ShowScreen 解码器插件
                .addPlugin(AnnotationPlugin.class) // 添加 显控标注插件
                .addModule(BasicModule.class) // 添加基本模块
                .addModule(CastLoginModule.class) // 添加登录模块
                .addModule(BoxBasicModule.class)
                .addModule(ScreenLayoutModule.class) // 屏幕布局模块
                .addModule(ShowScreenModule.class) // 键鼠控制
                .addModule(CameraExtendModule.class) // 相机相关模块
                .addModule(SettingModule.class) // 设置相关模块
                .addModule(MediaModule.class) // 媒体相关模块
                .addModule(RtmpModule.class) // 流社相关模块
                .addModule(RecordModule.class)
                .addModule(GroupModule.class)
                .addModule(NetworkModule.class)
                .addModule(AnnotationModule.class)
                .addModule(App3rdModule.class)
                .addModule(WriteBoardModule.class)
                .addModule(QRShareModule.class)
                .addModule(BookmarkModule.class)
                .addModule(Buyun3Module.class)
                .addModule(DisplayModule.class)
                .addModule(CmsModule.class)
                .addModule(HDKTModuleManagement.class)
                .addModule(OnlineClassroomModule.class)
                .addModule(CloudFileSystemModule.class)
                .addModule(FileTransferModule.class)
                .addModule(CampusLiveModule.class)
                .addModule(OptionModuleManagement.class)
                .addModule(RemoteModuleManagement.class)
                .addModule(SenderLoginModuleManagement.class)
                .addModule(SenderDataModuleManagement.class)
                .addModule(StreamDataManagement.class)
                .addModule(CustomDialogUiModel.class);
        SDK.config(builder);
    }

    public void initialized(Context context) {
        SDK.initialized(context);
    }

    public void destroy(){SDK.destroy();}

    /**
     * Starts discovery on the DiscoveryModule with the given address; unInitJni below stops it
     * again.
     */
    public void initJni(String mdcaddr_) {
        getDiscoveryModule().startDiscovery(mdcaddr_);
    }

    public void unInitJni() {
        getDiscoveryModule().stopDiscovery();
    }

    /**
     * Resolves through getCurrentSession, so even this check creates the session if none exists
     * yet.
     */
    public boolean isInitSenderDataModule() {
        return getModule(SenderDataModuleManagement.class) != null;
    }

    /**
     * True only when the module resolves and also reports its binder as initialised.
     */
    public boolean isInitShowScreenModule() {
        ShowScreenModule module = getModule(ShowScreenModule.class);
        return module != null && module.isInitBinder();
    }

    /**
     * Switches to sender mode: controller mode off, connected classroom cleared, sender login and
     * sender data modules enabled, controller login module disabled.
     */
    public void registerAgainSenderModule(){
         SDK.setControllerMode(false);
         setConnectClassRoomInfo(null);
         getSenderLoginModule().enable();
         getDataModule().enable();
         getLoginModule().disable();
    }

    /**
     * Mirror of registerAgainSenderModule for controller mode; disconnect later chooses its login
     * module by the flag set here.
     */
    public void registerAgainModule(){
        SDK.setControllerMode(true);
        setConnectClassRoomInfo(null);
        getSenderLoginModule().disable();
        getDataModule().disable();
        getLoginModule().enable();
    }


    /**
     * Routes by type: DiscoveryModule and SessionModule come from the SDK itself, any other type
     * from the current session. The SessionModule branch is needed because getCurrentSession
     * obtains its SessionModule through this method; without it the lookup would call
     * getCurrentSession again while no session exists and recurse without end.
     */
    public <T extends ModuleHelper.IModule> T getModule(Class<T> type) {
        if (DiscoveryModule.class == type) {
            return SDK.getModule(type);
        } else if (SessionModule.class == type) {
            return SDK.getModule(type);
        } else
            return getCurrentSession().findModuleImpl(type);
    }

    /**
     * Created once around the ShowScreenModule and reused, so every caller gets the same delegate
     * and therefore the same TextureView it caches.
     */
    public HomeSurfaceDelegate getHomeSurfaceDelegate() {
        if (mSurfaceDelegate == null){
            mSurfaceDelegate = new HomeSurfaceDelegate(getShowScreenModule());
        }
        return mSurfaceDelegate ;
    }

    private DiscoveryModule getDiscoveryModule() {
        if (mDiscoveryModule == null) {
            mDiscoveryModule = getModule(DiscoveryModule.class);
        }
        ObjectUtils.checkNotNull(mDiscoveryModule);
        return mDiscoveryModule;
    }

    /**
     * No-argument overload that returns the cached SessionModule, fetched from the SDK through the
     * typed getModule.
     */
    private SessionModule getModule() {
        if (mSessionModule == null) {
            mSessionModule = getModule(SessionModule.class);
        }
        ObjectUtils.checkNotNull(mSessionModule);
        return mSessionModule;
    }

    /**
     * On first call creates the session with the CALLER_FROM_ANDROID_CONTROLLER tag, in both
     * controller and sender mode, and keeps it; every module getter below depends on this session.
     */
    private ManagementSession getCurrentSession() {
        if (mCurrentSession == null) {
            mCurrentSession = getModule().getOrCreateSession(CALLER_FROM_ANDROID_CONTROLLER);
        }
        ObjectUtils.checkNotNull(mCurrentSession);
        return mCurrentSession;
    }

    private CastLoginModule getLoginModule() {
        if (mLoginModule == null) {
            mLoginModule = getModule(CastLoginModule.class);
        }
        ObjectUtils.checkNotNull(mLoginModule);
        return mLoginModule;
    }

    public BoxBasicModule getBasicModule() {
        if (mBasicModule == null) {
            mBasicModule = getModule(BoxBasicModule.class);
        }
        ObjectUtils.checkNotNull(mBasicModule);
        return mBasicModule;
    }

    public WriteBoardModule getWriteBoardModule() {
        if (mWriteBoardModule == null) {
            mWriteBoardModule = getModule(WriteBoardModule.class);
        }
        ObjectUtils.checkNotNull(mWriteBoardModule);
        return mWriteBoardModule;
    }

    public MediaModule getMediaModule() {
        if (mMediaModule == null) {
            mMediaModule = getModule(MediaModule.class);
        }
        ObjectUtils.checkNotNull(mMediaModule);
        return mMediaModule;
    }

    ShowScreenModule getShowScreenModule() {
        if (mShowScreenModule == null) {
            mShowScreenModule = getModule(ShowScreenModule.class);
        }
        ObjectUtils.checkNotNull(mShowScreenModule);
        return mShowScreenModule;
    }

    public CameraModule getCameraModule() {
        if (mCameraModule == null) {
            // Looks up CameraExtendModule, the class registered in init, and stores it in the
            // field typed as CameraModule.
            mCameraModule = getModule(CameraExtendModule.class);
        }
        ObjectUtils.checkNotNull(mCameraModule);
        return mCameraModule;
    }

    public RemoteModuleManagement getRemoteModule() {
        if (mRemoteModuleManagement == null) {
            mRemoteModuleManagement = getModule(RemoteModuleManagement.class);
        }
        ObjectUtils.checkNotNull(mRemoteModuleManagement);
        return mRemoteModuleManagement;
    }

    public OptionModuleManagement getOptionModule() {
        if (mOptionV3ModuleManagement == null) {
            mOptionV3ModuleManagement = getModule(OptionModuleManagement.class);
        }
        ObjectUtils.checkNotNull(mOptionV3ModuleManagement);
        return mOptionV3ModuleManagement;
    }

    public SenderLoginModuleManagement getSenderLoginModule() {
        if (mSenderLoginModuleManagement == null) {
            mSenderLoginModuleManagement = getModule(SenderLoginModuleManagement.class);
        }
        ObjectUtils.checkNotNull(mSenderLoginModuleManagement);
        return mSenderLoginModuleManagement;
    }

    public SenderDataModuleManagement getDataModule() {
        if (mDataModuleManagement == null) {
            mDataModuleManagement = getModule(SenderDataModuleManagement.class);
        }
        ObjectUtils.checkNotNull(mDataModuleManagement);
        return mDataModuleManagement;
    }

    public OnlineClassroomModule getOnlineClassroomModule() {
        if (mOnlineClassroomModule == null) {
            mOnlineClassroomModule = getModule(OnlineClassroomModule.class);
        }
        ObjectUtils.checkNotNull(mOnlineClassroomModule);
        return mOnlineClassroomModule;
    }

    public HDKTModuleManagement getHDKTModule() {
        if (mHDKTModuleManagement == null) {
            mHDKTModuleManagement = getModule(HDKTModuleManagement.class);
        }
        ObjectUtils.checkNotNull(mHDKTModuleManagement);
        return mHDKTModuleManagement;
    }


    public CloudFileSystemModule getCloudFileSystemModule() {
        if (mCloudFileSystemModule == null) {
            mCloudFileSystemModule = getModule(CloudFileSystemModule.class);
        }
        ObjectUtils.checkNotNull(mCloudFileSystemModule);
        return mCloudFileSystemModule;
    }

    public CampusLiveModule getCampusLiveModule() {
        if (mCampusLiveModule == null) {
            mCampusLiveModule = getModule(CampusLiveModule.class);
        }
        ObjectUtils.checkNotNull(mCampusLiveModule);
        return mCampusLiveModule;
    }

    public StreamDataManagement getStreamData() {
        if (mStreamDataManagement == null) {
            mStreamDataManagement = getModule(StreamDataManagement.class);
        }
        ObjectUtils.checkNotNull(mStreamDataManagement);
        return mStreamDataManagement;
    }

    public SettingModule getSettingModule() {
        if (mSettingModule == null) {
            mSettingModule = getModule(SettingModule.class);
        }
        ObjectUtils.checkNotNull(mSettingModule);
        return mSettingModule;
    }

    public App3rdModule getApp3rdModule() {
        if (mApp3rdModule == null) {
            mApp3rdModule = getModule(App3rdModule.class);
        }
        ObjectUtils.checkNotNull(mApp3rdModule);
        return mApp3rdModule;
    }

    public DisplayModule getDisplayModule() {
        if (mDisplayModule == null) {
            mDisplayModule = getModule(DisplayModule.class);
        }
        ObjectUtils.checkNotNull(mDisplayModule);
        return mDisplayModule;
    }

    public NetworkModule getNetworkModule() {
        if (mNetworkModule == null) {
            mNetworkModule = getModule(NetworkModule.class);
        }
        ObjectUtils.checkNotNull(mNetworkModule);
        return mNetworkModule;
    }

    public CmsModule getCmsModule() {
        if (mCmsModule == null) {
            mCmsModule = getModule(CmsModule.class);
        }
        ObjectUtils.checkNotNull(mCmsModule);
        return mCmsModule;
    }

    /**
     * Unlike most getters this one and getCustomDialogUiModel skip the null check and can return
     * null when the session has no such module, which is why setShowProgressDialog tests the
     * result before using it.
     */
    public AnnotationModule getAnnotationModule() {
        if (mAnnotationModule == null) {
            mAnnotationModule = getModule(AnnotationModule.class);
        }
        return mAnnotationModule;
    }
    public CustomDialogUiModel getCustomDialogUiModel() {
        if (mCustomDialogUiModel == null) {
            mCustomDialogUiModel = getModule(CustomDialogUiModel.class);
        }
        return mCustomDialogUiModel;
    }



    public ClassRoomInfo getConnectClassRoomInfo() {
        return mConnectClassRoomInfo;
    }

    /**
     * 销毁拥有者的所有单元函数
     *
     * @param owner 拥有者
     */
    public void destroyOwner(Object owner) {
        SDK.destroyOwner(owner);
    }

    /**
     * Writes the volatile field so reads on other threads see the new value, and logs it with
     * DebugUtils.getCallers(5) to trace who assigns it.
     */
    public void setConnectClassRoomInfo(ClassRoomInfo info) {
        mConnectClassRoomInfo = info;
        LogUtils.d("setConnectClassRoomInfo " + info + " debug:" + DebugUtils.getCallers(5));
    }

    /**
     * Returns silently while the SDK is not initialized; otherwise passes the classroom, session
     * tag, net policy (the NET_POLICY constants above name the values 0 and 1) and bandwidth to
     * the controller login module.
     */
    public void setFromCast2Logged(ClassRoomInfo info, String sessionTag,
                                   int mNetPolicy,int mBandwidth){
        if (!isInitialized())
            return;
        getLoginModule().setFromCast2Logged(info,sessionTag,mNetPolicy,mBandwidth);
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        if (getCustomDialogUiModel()!=null){
            getCustomDialogUiModel().setShowProgressDialog(showProgressDialog);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Picks the controller login module or the sender login module by the mode flag that
        // registerAgainModule and registerAgainSenderModule set.
        if (isControllerMode())
            getLoginModule().disconnect();
        else
            getSenderLoginModule().disconnect();
    }

    /**
     * Resets the campus live UI controller and, when an activity is current, posts it a
     * remote_status_sync_before message; only after that is the sync request sent through the
     * basic module.
     */
    public void sendStatusSync(){

        Log.v("ccc", "onLoginSuccess 发送同步信号");
        CampusLiveUIController.getInstance().reset();
        if (CustomApplication.getInstance().getCurrentActivity() != null){
            CustomApplication.getInstance().getCurrentActivity().getDelegateMetaRouter().obtainSelfMessage().setKey("remote_status_sync_before").sendToTarget();
        }
        // Observed once with this singleton as owner; the single response is re-emitted on the
        // status sync signal of CustomSignalBus for other listeners.
        EBoxSdkHelper.get()
                .getBasicModule()
                .sendStatusSync()
                .observeOnce(this, new CastObserver<BasicDefines.tagRemoteStatusSyncResponse>() {
                    @Override
                    public void onChanged(BasicDefines.tagRemoteStatusSyncResponse response) {
                        CustomSignalBus.get().getStatusSync().emit(response);
                    }
                });
    }

    public boolean isControllerMode() {
        return SDK.isControllerMode();
    }

    public boolean isConfig() {
        return SDK.isConfig();
    }

    public boolean isInitialized() {
        return SDK.isInitialized();
    }

    /**
     * These state checks always read the controller login module, even while the helper is in
     * sender mode.
     */
    public boolean isConnectErr() {
        return getLoginModule().isConnectErr();
    }

    public boolean isLogged() {
        return getLoginModule().isLogged();
    }

    public boolean isRecordLiveMode() {
        return getLoginModule().isUseRecordLive();
    }

    /**
     * Maps the first argument onto DiskID and the second onto Type; the path list is set as given.
     * Example: (1, 2, paths) sends DiskID 1 and Type 2.
     */
    public void sendRemoteDiskThumbnailRequest(int type,int kind,List<String> mList) {
        MediaDefines.tagRemoteDiskThumbnailRequest request = new MediaDefines.tagRemoteDiskThumbnailRequest();
        request.DiskID = type;
        request.Type = kind;
        request.FilePathList =mList;
        getMediaModule().sendDiskThumbnailRequest(request);
    }

    /**
     * With no connected classroom the file id comes back unchanged; otherwise the classroom's IPv4
     * address and the id are passed to MediaModule to build the URL.
     */
    public String spliceDownloadFileUrl(String fileId) {
        ClassRoomInfo info = getConnectClassRoomInfo();
        if (info == null)
            return fileId;
        return MediaModule.spliceDownloadFileUrl(info.ipv4, fileId);
    }

    /**
     * With no connected classroom the host string, not the file id, is returned as is; otherwise
     * the classroom's IPv4 address, the host and the file id go to MediaModule.
     */
    public String spliceImageFileUrl(String downloadHttpHost, String fileId) {
        ClassRoomInfo info = getConnectClassRoomInfo();
        if (info == null)
            return downloadHttpHost;
        return MediaModule.spliceImageFileUrl(info.ipv4, downloadHttpHost, fileId);
    }

    /**
     * Reads the IPv4 string of whichever interface NetworkHelper.getNetInterface picks; the
     * connected classroom plays no part.
     */
    public String getCurrentIp() {
        return NetworkHelper.getLocalIpV4StringByNetInterface(NetworkHelper.getNetInterface());
    }

    public static EBoxSdkHelper get() {
        return EBoxSdkHelper.Holder.HOLDER;
    }

    private static final class Holder {
        private static final EBoxSdkHelper HOLDER = new EBoxSdkHelper();
    }
}
