/*
 * Presenter base driven by AbsDelegate: subscribeObserves runs on service connect,
 * unsubscribeObserves on disconnect, and loadSyncData on a remote status sync message, before the
 * delegate's own hook.
 */
package belrenor.ux.delegate.core;

import belrenor.common.AbsBoxPresenter;
import belrenor.nt.module.ModuleHelper;

/**
 * 功能数据MVP的P层
 */
public class AbsMetaPresenter<V extends AbsDelegate<?>, M extends ModuleHelper.IModule>
        extends AbsBoxPresenter<V, M> {

    /**
     * 订阅观察者（空方法）
     */
    public void subscribeObserves() {

    }

    /**
     * 取消订阅观察者
     */
    public void unsubscribeObserves() {
        getModule().removeOwner(this);
    }

    /**
     * 同步数据
     */
    public void loadSyncData() {
    }
}
