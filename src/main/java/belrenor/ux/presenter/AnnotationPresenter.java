/*
 * Relays annotation, screenshot, document-operation and linkage traffic between the annotation and
 * screen-layout modules and the AnnotationDelegate view. subscribeObserves registers two
 * long-lived observers, one for annotation notifications and one for linkage notifications, and
 * both push state into the view. Each send method fires one request and attaches a one-shot
 * observer that hands the reply to a view slot. The four screenshot methods issue the same
 * sendScreenshotRequest and differ only in which slot, and which flag, receives the reply. The
 * screen-layout and group modules are looked up lazily and cached, so code should reach them
 * through their getters rather than the fields.
 */
package belrenor.ux.presenter;

import android.text.TextUtils;
import android.util.Log;

import belrenor.core.observer.CastObserver;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.model.annotation.AnnotationModule;
import belrenor.model.group.GroupModule;
import belrenor.model.record.RecordDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.model.screen.ScreenLayoutModule;
import belrenor.ux.delegate.core.AbsMetaPresenter;
import belrenor.ux.delegate.impl.AnnotationDelegate;
import belrenor.ux.form.home.hdkt.StringUtils;

public class AnnotationPresenter extends AbsMetaPresenter<AnnotationDelegate, AnnotationModule> {

    /**
     * Stays null until the first getScreenLayoutModule call fills it; read it only through that
     * getter.
     */
    private ScreenLayoutModule mScreenLayoutModule;
    /**
     * Lazy cache filled by getGroupModule; nothing else in this class reads it.
     */
    private GroupModule mGroupModule;

    /**
     * 订阅，并创建观察者
     */
    @Override
    public void subscribeObserves() {
        //大屏注解事件
        getModule().getNotify().observe(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationResponse>() {
            @Override
            public void onChanged(AnnotationDefines.tagRemoteAnnotationResponse msg) {
                // Only the log depends on Caller being empty; the view is updated for every
                // notification either way.
                if (TextUtils.isEmpty(msg.Caller)) {
                    Log.d("xupu", "大屏" + (msg.isStart() ? "开启" : "关闭") + "注解");
                }
                // Uses the same three arguments as the accepted request reply, so a remote
                // notification and a local request end in the same view state.
                getView().slotAnnotation(msg.isStart(), msg.isWhiteBoard(), true);
            }
        }));

        getScreenLayoutModule().getLinkageNotify().observe(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteLinkageNotify>() {
            @Override
            public void onChanged(ScreenLayoutDefines.tagRemoteLinkageNotify msg) {
                // Notifications whose Owner is anything but 1 are dropped before reaching the
                // view.
                if (msg.Owner != 1) {
                    return;
                }

                // Only Start equal to 1 passes true; any other Start value, including 0, passes
                // false.
                getView().showLinkageBar(msg.Start == 1);
            }
        }));
    }

    /**
     * 发送注解请求
     *
     * @param open         true开启 false关闭
     * @param isWhiteBoard true白板 false画布
     */
    public void sendAnnotationRequest(boolean open, boolean isWhiteBoard) {
        // open becomes 1 or 0, and the canvas type is sent as the enum ordinal, so reordering the
        // ELCSB_CANVAS_TYPE constants would change the number sent.
        getModule().sendRequest(open ? 1 : 0, isWhiteBoard ? AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_WHITEBOARD.ordinal() : AnnotationDefines.ELCSB_CANVAS_TYPE.ELC_CANVAS_TYPE_DRAW.ordinal())
                .observeOnce(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationResponse>() {
                    @Override
                    public void onChanged(AnnotationDefines.tagRemoteAnnotationResponse response) {
                        // A rejected request is only logged and the view is not called, so the UI
                        // keeps whatever annotation state it had before.
                        if (response.isNotSuccess()) {
                            Log.e("xupu", "大屏拒绝了注解请求");
                            return;
                        }
                        Log.d("xupu", "大屏回复注解请求" + (response.isStart() ? "开启" : "关闭"));
                        getView().slotAnnotation(response.isStart(), response.isWhiteBoard(), true);
                    }
                }));
    }

    /**
     * 发送群组分享全屏截屏请求
     *
     * @param rectPercent 截屏区域
     */
    public void sendGroupAllSnapshotRequest(AnnotationDefines.MarkRect rectPercent) {
        // The reply goes to the group slot with true; sendGroupSpecialSnapshotRequest uses the
        // same slot with false.
        getModule().sendScreenshotRequest(rectPercent).observeOnce(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationScreenshotResponse>() {
            @Override
            public void onChanged(AnnotationDefines.tagRemoteAnnotationScreenshotResponse responseData) {
                getView().slotAnnoGroupSnapshotResponse(responseData.Result, responseData.Path, true);
            }
        }));
    }

    /**
     * 发送注解截屏请求
     *
     * @param rectPercent 截屏区域
     */
    public void sendAnnoSnapshotRequest(AnnotationDefines.MarkRect rectPercent) {
        getModule().sendScreenshotRequest(rectPercent).observeOnce(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationScreenshotResponse>() {
            @Override
            public void onChanged(AnnotationDefines.tagRemoteAnnotationScreenshotResponse responseData) {
                // Copies the annotation screenshot reply into a RecordDefines snapshot response,
                // so the view can use its general snapshot slot.
                RecordDefines.tagRemoteSnapshotResponse local = new RecordDefines.tagRemoteSnapshotResponse();
                //转换为通用截屏回复，成功但无路径时视为失败
                local.Caller = responseData.Caller;
                local.FilePath = responseData.Path;
                local.Result = responseData.Result;
                local.DiskType = responseData.DiskType;

                // Result is overwritten with 1 only here; failure replies keep their own code, and
                // successes that carry a path pass through unchanged.
                if (local.isSuccess() && StringUtils.isEmpty(responseData.Path)) {
                    local.Result = 1;
                }
                getView().slotSnapshotResponse(local);
            }
        }));
    }

    /**
     * 发送群组分享指定区域截屏请求
     *
     * @param rectPercent 截屏区域
     */
    public void sendGroupSpecialSnapshotRequest(AnnotationDefines.MarkRect rectPercent) {
        // Same request and slot as the full-screen variant, but false marks the reply as a
        // specified-area capture.
        getModule().sendScreenshotRequest(rectPercent).observeOnce(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationScreenshotResponse>() {
            @Override
            public void onChanged(AnnotationDefines.tagRemoteAnnotationScreenshotResponse responseData) {
                getView().slotAnnoGroupSnapshotResponse(responseData.Result, responseData.Path, false);
            }
        }));
    }

    /**
     * 发送云文件截屏请求
     *
     * @param rectPercent 截屏区域
     */
    public void sendCloudFileSnapshotRequest(AnnotationDefines.MarkRect rectPercent, boolean isDesktop) {
        // isDesktop is captured by the anonymous observer and passed through unchanged to the
        // cloud-file slot.
        getModule().sendScreenshotRequest(rectPercent).observeOnce(this, warpCastObserver(new CastObserver<AnnotationDefines.tagRemoteAnnotationScreenshotResponse>() {
            @Override
            public void onChanged(AnnotationDefines.tagRemoteAnnotationScreenshotResponse responseData) {
                getView().slotAnnoCloudFileSnapshotResponse(responseData.Result, responseData.Path, isDesktop);
            }
        }));
    }

    /**
     * 发送注解文档操作请求
     *
     * @param op 操作类型
     */
    public void sendAnnoSurfaceItemOfficeOperateRequest(int op) {
        // Only op varies between callers; -1 and 1 are fixed. The whole reply goes to the view
        // without a result check here.
        getScreenLayoutModule().sendSurfaceItemOfficeOperateRequest(-1, op, 1)
                .observeOnce(this, warpCastObserver(new CastObserver<ScreenLayoutDefines.tagRemoteSurfaceItemOfficeOperateResponse>() {
                    @Override
                    public void onChanged(ScreenLayoutDefines.tagRemoteSurfaceItemOfficeOperateResponse responseData) {
                        getView().slotAnnoSurfaceItemOfficeOperateResponse(responseData);
                    }
                }));
    }

    /**
     * 发送联动设置
     *
     * @param flag 联动设置值
     */
    public void sendRemoteLinkageSet(int flag) {
        // unObserve is called on the returned object at once, so no handler is attached and no
        // reply reaches this presenter or the view.
        getScreenLayoutModule().sendRemoteLinkageSet(flag, 1).unObserve();
    }

    /**
     * Calls getModule(Class) only while the cached field is null; later calls return the stored
     * instance.
     */
    public ScreenLayoutModule getScreenLayoutModule() {
        if (mScreenLayoutModule == null) {
            mScreenLayoutModule = getModule(ScreenLayoutModule.class);
        }
        return mScreenLayoutModule;
    }

    /**
     * Same lazy lookup-and-cache pattern as getScreenLayoutModule.
     */
    public GroupModule getGroupModule() {
        if (mGroupModule == null) {
            mGroupModule = getModule(GroupModule.class);
        }
        return mGroupModule;
    }

}
