/*
 * Thin pass-through presenter: each method hands its arguments unchanged to the matching CmsModule
 * request and returns nothing, with no response handling or argument checks in this class.
 */
package belrenor.ux.presenter;

import belrenor.common.AbsBoxPresenter;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.nt.model.cms.CmsModule;
import belrenor.ux.fragment.SettingCmsFragment;

/**
 * Built on AbsBoxPresenter with the settings fragment as its view type.
 */
public class CmsSdkPresenter extends AbsBoxPresenter<SettingCmsFragment, CmsModule> {
    /**
     * 获取cms信息
     */
    public void sendCmsInfoGet() {
        getModule().sendCmsInfoGet();
    }

    /**
     * 下发cms设备
     *
     * @param device 设备信息
     * @param type   操作类型
     */
    public void sendCmsDeviceOperate(CMSTeacherInfo device, int type) {
        // The device and type go to the module unchanged.
        getModule().sendCmsDeviceOperate(device, type);
    }

    /**
     * @param type            操作类型
     * @param machineRoomName 机房名称
     */
    public void sendCmsSecurityPolity(int type, String machineRoomName) {
        getModule().sendCmsSecurityPolity(type, machineRoomName);
    }

    /**
     * 下发自动广播策略
     *
     * @param mode       模式
     * @param safeModify 修改
     */
    public void sendCmsAutoBroadCastPolity(int mode, int safeModify) {
        // Forwards to sendCmsAutoBroadcastPolity, whose spelling differs from this method's name.
        getModule().sendCmsAutoBroadcastPolity(mode, safeModify);
    }

    /**
     * 获取访客权限
     */
    public void sendCmsGuestRoleRequest() {
        getModule().sendCmsGuestRoleRequest();
    }
}
