/*
 * Requests personal settings through SettingModule and forwards replies and change notifications
 * to SettingPersonalFragment. A get request carries per-field flags that choose what to fetch.
 * getData asks for every field here, while the name and wallpaper helpers ask for subsets, and all
 * of them share getPersonalGetRequest. getNotify registers long-lived observers for personal
 * change notifications and for screen layout snapshot notifications from a lazily fetched
 * ScreenLayoutModule. Set replies and change notifications reach the same view slot.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.core.observer.CastObserver;
import belrenor.model.screen.ScreenLayoutDefines.tagRemoteScreenLayoutSnapshotOperateNotify;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.model.setting.SettingDefines.tagOptionPersonalGet;
import belrenor.model.setting.SettingDefines.tagOptionPersonalGetResponse;
import belrenor.model.setting.SettingDefines.tagOptionPersonalSet;
import belrenor.model.setting.SettingDefines.tagOptionPersonalSetResponse;
import belrenor.model.setting.SettingModule;
import belrenor.ux.fragment.SettingPersonalFragment;

/**
 * 个性化设置请求
 */
public class PersonSdkPresenter extends AbsBoxPresenter<SettingPersonalFragment, SettingModule> {

    /**
     * Cached layout module, fetched on the first getScreenLayoutModule call and reused afterwards.
     */
    private ScreenLayoutModule mScreenLayoutModule;

    public ScreenLayoutModule getScreenLayoutModule() {
        if (mScreenLayoutModule == null) {
            mScreenLayoutModule = getModule(ScreenLayoutModule.class);
        }
        return mScreenLayoutModule;
    }

    /**
     * 订阅通知
     */
    public void getNotify() {
        // Subscribes to both layout snapshot notifications and personal change notifications. The
        // change observer uses the same view slot as the reply to sendPersonalSetRequest.
        getScreenLayoutNotify();
        getModule().getPersonalChangeNotify().observe(this, warpCastObserver(new CastObserver<tagOptionPersonalSetResponse>() {
            @Override
            public void onChanged(tagOptionPersonalSetResponse tagOptionPersonalSetResponse) {
                getView().slotPersonalSetResponse(tagOptionPersonalSetResponse);
            }
        }));
    }

    /**
     * 获取个性化设置数据
     */
    public void getData() {
        // Every flag set to 1 below asks the request to return that field, so one request fetches
        // all of them.
        tagOptionPersonalGet tagOptionPersonalGet = new tagOptionPersonalGet();
        tagOptionPersonalGet.GetName = 1;
        tagOptionPersonalGet.GetWallpaperIdSelect = 1;
        tagOptionPersonalGet.GetWallpaperIdList = 1;
        tagOptionPersonalGet.GetHomeDefaultLayout = 1;
        tagOptionPersonalGet.GetShowSourceNameLabel = 1;
        tagOptionPersonalGet.GetShowIpOnStatusBar = 1;
        // 帮助和控制
        tagOptionPersonalGet.GetHelpControlStatus = 1;
        tagOptionPersonalGet.GetShowQRCode = 1;
        tagOptionPersonalGet.GetResponseSubScreenDefaultLayout = 1;
        // 截屏隐藏鼠标开关
        tagOptionPersonalGet.GetResponseHideMouse = 1;
        // 截屏完成后显示小助手
        tagOptionPersonalGet.GetResponseScreenshotPopupAssistant = 1;
        // 文档默认打开方式开关
        tagOptionPersonalGet.GetResponseDocumentOpenWay = 1;
        // 在电子班牌中显示姓名
        tagOptionPersonalGet.GetResponseShowNameOnElectronicClassroom = 1;
        tagOptionPersonalGet.GetResponseShowApOnStatusBar = 1;

        // 独立布局
        tagOptionPersonalGet.GetHDMIOnePolicyOnMainScreen = 1;
        tagOptionPersonalGet.GetHDMITwoPolicyOnMainScreen = 1;
        tagOptionPersonalGet.GetCastSourcePolicyOnMainScreen = 1;
        tagOptionPersonalGet.GetHDMIOnePolicyOnSubScreen = 1;
        tagOptionPersonalGet.GetHDMITwoPolicyOnSubScreen = 1;
        tagOptionPersonalGet.GetCastSourcePolicyOnSubScreen = 1;

        // The reply is handled by getPersonalGetRequest's one-shot observer.
        getPersonalGetRequest(tagOptionPersonalGet);
    }

    /**
     * 获取个性化布局截屏 启用关闭 通知
     */
    private void getScreenLayoutNotify() {
        getScreenLayoutModule().getScreenLayoutSnapshotOperateNotify().observe(this, warpCastObserver(new CastObserver<tagRemoteScreenLayoutSnapshotOperateNotify>() {
            @Override
            public void onChanged(tagRemoteScreenLayoutSnapshotOperateNotify notify) {
                getView().slotScreenLayoutSnapshotOperateNotify(notify);
            }
        }));
    }

    /**
     * 个性化数据获取
     */
    private void getPersonalGetRequest(tagOptionPersonalGet getParam) {
        // One-shot: handles only this request's reply.
        getModule().sendPersonalGetRequest(getParam).observeOnce(this, warpCastObserver(new CastObserver<tagOptionPersonalGetResponse>() {
            @Override
            public void onChanged(tagOptionPersonalGetResponse tagOptionPersonalGetResponse) {
                // If the reply's GetShowSourceNameLabel is 1, the view first receives
                // ShowSourceNameLabelList and then the whole response.
                if (tagOptionPersonalGetResponse.GetShowSourceNameLabel == 1) {
                    getView().slotShowSourceNameLabelChanged(tagOptionPersonalGetResponse.ShowSourceNameLabelList);
                }
                getView().slotPersonalGetResponse(tagOptionPersonalGetResponse);
            }

        }));
    }

    /**
     * 获取姓名请求,仅获取姓名
     */
    public void sendPersonalNameGetRequest() {
        // Only GetName is flagged; the reply still goes through the shared handler to
        // slotPersonalGetResponse.
        tagOptionPersonalGet p = new tagOptionPersonalGet();
        p.GetName = 1;
        getPersonalGetRequest(p);
    }

    /**
     * 获取已经被选择的壁纸ID及壁纸列表
     */
    public void sendPersonalWallpaperSelectedRequest() {
        // Sets both the selected-wallpaper flag and the list flag, so one reply carries both.
        tagOptionPersonalGet p = new tagOptionPersonalGet();
        p.GetWallpaperIdSelect = 1;
        p.GetWallpaperIdList = 1;
        getPersonalGetRequest(p);
    }

    /**
     * 个性化设置数据请求
     *
     * @param tagOptionPersonalSet 请求对象
     */
    public void sendPersonalSetRequest(tagOptionPersonalSet tagOptionPersonalSet) {
        // The set reply goes to slotPersonalSetResponse, the same slot that change notifications
        // use.
        getModule().sendPersonalSetRequest(tagOptionPersonalSet).observeOnce(this, warpCastObserver(new CastObserver<tagOptionPersonalSetResponse>() {
            @Override
            public void onChanged(tagOptionPersonalSetResponse tagOptionPersonalSetResponse) {
                getView().slotPersonalSetResponse(tagOptionPersonalSetResponse);
            }
        }));
    }
}
