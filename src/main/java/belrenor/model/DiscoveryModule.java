/*
 * Wraps a discovery engine for the module framework and turns each discovery result, a JSON
 * string, into a ClassRoomInfo published through an observable. The engine is created on the first
 * startDiscovery, gets this object as its callback, and is dropped by releaseDiscovery. The
 * observable is created lazily by getDiscoveryNotify. Results are delivered only after
 * getDiscoveryNotify has been called at least once; results that arrive earlier are discarded.
 */
package belrenor.model;

import mw.android.utils.LogUtils;

import belrenor.core.observer.CastLiveData;
import belrenor.core.observer.CastLiveDataImpl;
import belrenor.mrpc.foundation.bridge.DiscoveryEngine;
import belrenor.mrpc.foundation.core.DiscoveryCallback;
import belrenor.nt.CastBoxSdk;
import belrenor.nt.ClassRoomInfo;
import belrenor.nt.module.ModuleHelper;

/**
 * 发现管理模块
 * <p>
 * 负责管理课堂发现功能，包括启动/停止发现和处理发现结果回调。
 * </p>
 *
 */
public class DiscoveryModule implements ModuleHelper.IModule, DiscoveryCallback {

    private final CastBoxSdk mCastBoxSdk;

    private DiscoveryEngine mDiscoveryEngine;
    private CastLiveDataImpl<ClassRoomInfo> mDiscoveryLiveData;

    public DiscoveryModule(CastBoxSdk castBoxSdk) {
        this.mCastBoxSdk = castBoxSdk;
    }

    /**
     * 发现通知
     * @return {@link ClassRoomInfo} 发现信息
     */
    public CastLiveData<ClassRoomInfo> getDiscoveryNotify() {
        if (mDiscoveryLiveData == null) {
            mDiscoveryLiveData = new CastLiveDataImpl<>();
        }
        return mDiscoveryLiveData;
    }

    /**
     * 开启发现
     * @param userIp 用户ip
     */
    public void startDiscovery(String userIp) {
        // Rejects a null or empty address before touching the engine, so such a call leaves the
        // current discovery state unchanged.
        if (userIp == null || userIp.isEmpty()) {
            LogUtils.e("mrpc", "Discovery failed, ip is null or empty");
            return;
        }
        if (mDiscoveryEngine == null) {
            mDiscoveryEngine = new DiscoveryEngine();
        }
        // The callback is set on every start, so an engine reused after stopDiscovery still
        // reports to this module.
        mDiscoveryEngine.setCallback(this);
        mDiscoveryEngine.startDiscovery(userIp);
        LogUtils.d("mrpc", "Discovery started ip:" + userIp);

    }

    /**
     * 停止发现
     */
    public void stopDiscovery() {
        if (mDiscoveryEngine != null) {
            mDiscoveryEngine.stopDiscovery();
            LogUtils.d("mrpc", "Discovery stopped");
        }
    }

    /**
     * 释放发现（停止并清理资源）
     */
    public void releaseDiscovery() {
        if (mDiscoveryEngine != null) {
            mDiscoveryEngine.release();
            // Clearing the reference makes the next startDiscovery build a new engine instead of
            // reusing the released one.
            mDiscoveryEngine = null;
            LogUtils.d("mrpc", "Discovery released");
        }
    }

    // ==================== IModule 接口实现 ====================

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement) {
        // DiscoveryModule 不需要网络管理接口
    }

    @Override
    public void removeOwner(Object owner) {
        if (mDiscoveryLiveData != null) {
            mDiscoveryLiveData.removeObserver(owner);
        }
    }

    @Override
    public void clearAll() {
        // 停止并释放发现
        stopDiscovery();
        // Stop runs before release. The observable object itself is kept, so a later
        // getDiscoveryNotify returns the same instance.
        releaseDiscovery();
        // 清理观察者
        if (mDiscoveryLiveData != null) {
            mDiscoveryLiveData.clearAll();
        }
    }

    @Override
    public void enable() {
        // 无需处理
    }

    @Override
    public void disable() {
        // 无需处理
    }

    @Override
    public boolean isEnabled() {
        // 发现功能始终可用
        return true;
    }

    // ==================== DiscoveryCallback 回调实现 ====================

    @Override
    public void onDiscovery(String json) {
        if (mDiscoveryLiveData != null) {
            try {
                // Any exception from parsing or casting is logged, and no value is posted, so a
                // malformed result does not propagate back into the engine's callback.
                ClassRoomInfo classRoomInfo = (ClassRoomInfo) mCastBoxSdk.getJsonAdapter().fromJson(json, ClassRoomInfo.class);
                mDiscoveryLiveData.postValue(classRoomInfo);
            } catch (Exception e) {
                LogUtils.e("mrpc", "fromJson e", e);
            }
        }
    }
}
