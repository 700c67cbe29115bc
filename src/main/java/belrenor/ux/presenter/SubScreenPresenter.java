/*
 * Forwards sub-screen notifies and remote linkage notifies from ScreenLayoutModule to the
 * SubScreenDelegate view. It also sends the sub-screen on/off request and turns its result code
 * into log lines or an error tip. Linkage notifies are filtered by Owner, and the view receives
 * only a start/stop boolean.
 */
package belrenor.ux.presenter;

import belrenor.common.LogUtils;
import belrenor.core.observer.CastObserver;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.SubScreenDelegate;

public class SubScreenPresenter extends AbsMetaPresenter<SubScreenDelegate, ScreenLayoutModule> {

    @Override
    public void subscribeObserves() {
        getModule().getSubScreenNotify()
                .observe(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSubScreenNotify>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteSubScreenNotify tagRemoteSubScreenNotify) {
                        getView().slotRemoteSubScreenNotify(tagRemoteSubScreenNotify);
                    }
                }));
        getModule().getLinkageNotify()
                .observe(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteLinkageNotify>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteLinkageNotify tagRemoteLinkageNotify) {
                        // Linkage notifies with Owner 1 are dropped; every other notify reaches
                        // the view, where Start == 1 means true and any other value means false.
                        if (tagRemoteLinkageNotify.Owner == 1) {
                            return;
                        }

                        getView().slotRemoteLinkageNotify(tagRemoteLinkageNotify.Start == 1);
                    }
                }));
    }

    public void sendRemoteSubScreenSet(int status) {
        getModule().sendRemoteSubScreenSet(status)
                .observeOnce(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSubScreenSetResponse>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteSubScreenSetResponse tagRemoteSubScreenSetResponse) {
                        dealRemoteSubScreenSetResponse(tagRemoteSubScreenSetResponse);
                    }
                }));
    }

    private void dealRemoteSubScreenSetResponse(ScreenLayoutDefines.tagRemoteSubScreenSetResponse data) {
        LogUtils.v("ccc 开启或者关闭副屏设置结果：" + data);
        // Result 0 and 1 only write logs, and for 1 the Start value chooses which message; 2 shows
        // error tip 2; any other result does nothing.
        if (data.Result == 0) {
            LogUtils.v("ccc 设置成功");
        } else if (data.Result == 1) {
            if (data.Start == 1) {
                LogUtils.v("ccc 当前已经是副屏模式，不操作");
            } else {
                LogUtils.v("ccc 副屏模式已经关闭，不操作");
            }
        } else if (data.Result == 2) {
            getView().showErrTips(2);
        }
    }

}
