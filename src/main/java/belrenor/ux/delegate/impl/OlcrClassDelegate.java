/*
 * Drives the home "class begin" button. It registers the function and two interceptors, and it
 * forwards meta events about group status, class status, annotation and cloud-file sending to the
 * singleton UI controllers. A click chooses a panel from the class type and login status held by
 * FrmHDKTUIController. setHDKTClassroomStatus sets the button and head images at once, then asks
 * for the lesson header and sets them again from the reply. Whether the button is shown depends on
 * feature flags, group status and record-live mode, all through enableKTClassBeginFunction. The
 * view fields are set in onCreateView, and the display methods use them, so those methods must run
 * after it.
 */
package belrenor.ux.delegate.impl;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.delegate.core.AbsHomeDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.FrmHDKTWriteBoardManagement;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;
import belrenor.ux.widget.DrawableTextView;

/**
 * 教育云上课按钮的控制器
 */
public class OlcrClassDelegate extends AbsHomeDelegate {
    /**
     * The button's text changes between three strings, and it shows its left icon only when logged
     * out.
     */
    protected DrawableTextView mTvOLCRClassBegin;
    private ImageView mIvHeadImage;

    /**
     * Shows the class order number next to the button.
     */
    private TextView mTvOlcrClassOrderIcon;

    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(R.id.home_func_class, R.string.class_begin, R.drawable.selector_func_olcr_class);
    }

    /**
     * Registers interception for one function id and one action key. The two onInterceptActionFunc
     * overloads below answer them.
     */
    @Override
    protected void initFuncInterceptor() {
        addFirstFuncInterceptor(R.id.home_func_application);
        addFirstFuncInterceptor("action_can_cloud_file_send_file");
    }

    @Override
    public boolean onInterceptActionFunc(int funcId) {
        // For the application function the result comes from isTeachMode; other ids go to the base
        // class.
        if (funcId == R.id.home_func_application) {
            // 老师模式禁用，否则可用
            return isTeachMode();
        }
        return super.onInterceptActionFunc(funcId);
    }

    @Override
    public boolean onInterceptActionFunc(String key) {
        // The result is the inverse of checkCanShowCloud.
        if ("action_can_cloud_file_send_file".equals(key)) {
            return !checkCanShowCloud();
        }
        return super.onInterceptActionFunc(key);
    }

    @Override
    protected void initMetaEvent() {
        registerFirstMetaEvent(new String[]{
                "notify_group_status",
                "set_olcr_status_change",
                "set_hdkt_classroom_status",
                "show_cloud_file_send_dialog",
                "notify_anno_close",
                "notify_anno_open",
                "notify_screen_switch_id_mode",
        });
    }

    /**
     * The warning is suppressed because the message object is cast to a raw List or ArrayList.
     * Unknown keys are ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onReceiveMetaEvent(MetaMessage message) {
        switch (message.getKey()) {
            case "notify_group_status": {
                freshFunctionToolView();
                break;
            }
            case "show_cloud_file_send_dialog": {
                FrmHDKTUIController.getInstance().showAnnoCloudFileUploadDialog((List) message.getObj(), message.isBool());
                break;
            }

            case "notify_screen_switch_id_mode": {
                FrmOLCRUIController.getInstance().sendShowSurfaceChangedNotify((ArrayList) message.getObj());
                break;
            }

            case "notify_anno_close": {
                FrmHDKTUIController.getInstance().destroyCloudFileUploadView();
                break;
            }
            case "set_hdkt_classroom_status": {
                setHDKTClassroomStatus(message.isBool(), message.getArg1(), message.getArg2());
                break;
            }
            case "notify_anno_open": {
                // The class view is closed before annotation starts.
                FrmOLCRUIController.getInstance().closeView();
                FrmHDKTUIController.getInstance().dealStartAnnotation();

                break;
            }
            case "set_olcr_status_change": {
                OnOLCRStatusChange((LoginCacheEntity.LoginStatus) message.getObj());
                break;
            }
        }
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // The casts require these ids to be the listed widget types in the inflated layout.
        mTvOLCRClassBegin = (DrawableTextView) view.findViewById(R.id.home_olcr_class_begin);
        mIvHeadImage = (ImageView) view.findViewById(R.id.imageView_headimage);
        mTvOlcrClassOrderIcon = (TextView) view.findViewById(R.id.tvOlcrClassOrderIcon);
    }

    @Override
    public void onRemoteSyncController() {
        // Recomputes the button's visibility after a sync.
        freshFunctionToolView();
    }

    @Override
    public void onDisconnectController() {
        super.onDisconnectController();
        if (FrmHDKTWriteBoardManagement.isWriteBoardManagementExist()) {
            FrmHDKTWriteBoardManagement.getWriteBoardManagement().destory();
        }
    }

    @Override
    public void onResetController() {
        // Returns to the logged-out look: begin text with its icon, both head images hidden, and
        // the button hidden. An existing write-board manager is then destroyed.
        showClassBeginBtn(false, 0, -1);
        showOrHideOlcrHeadImage(false, -1);
        showOrHideHDKTHeadImage(false, null);
        enableKTClassBeginFunction(false);
        if (FrmHDKTWriteBoardManagement.isWriteBoardManagementExist()) {
            FrmHDKTWriteBoardManagement.getWriteBoardManagement().destory();
        }
    }

    @Override
    protected void onViewClick(View view) {
        LogUtils.v("ccc 教育云：" + Common.getHDKTEduServerIpAddress());
        LogUtils.v("ccc 极域云：" + Common.getHDKTBelrenorFrontServerIpAddress());

        FrmHDKTUIController frmUIC = FrmHDKTUIController.getInstance();

        LogUtils.v("ccc " + "mFrmHDKTUIController.mCurrentHDKTStatus:" + frmUIC.mCurrentHDKTStatus + " classType:" + frmUIC.mFrmHomeHDKTController.mLoginCacheEntity.classType);

        // Class type 2 is checked first and opens the course panel whatever the login status. The
        // later branches compare enum ordinals, so they depend on LoginStatus's declaration order.
        // For example, class type 1 with a status at or after InClassed also opens the course
        // panel.
        if (frmUIC.mFrmHomeHDKTController.mLoginCacheEntity.classType == 2) {
            LogUtils.v("ccc 同步课堂，直接弹出上课面板");
            FrmOLCRUIController.getInstance().showView(FrmOLCRUIController.ViewType.EnterCourse);
        } else if (frmUIC.mCurrentHDKTStatus == LoginCacheEntity.LoginStatus.SelectAccounted) {
            LogUtils.v("ccc 选学校状态，弹出选学校");
            frmUIC.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowSelectSchool);
        } else if (frmUIC.mCurrentHDKTStatus.ordinal() >= LoginCacheEntity.LoginStatus.SelectSchooled.ordinal()) {
            if (frmUIC.mCurrentHDKTStatus.ordinal() >= LoginCacheEntity.LoginStatus.InClassed.ordinal()) {
                //正在上课，上课面板
                LogUtils.v("ccc 正在上课，弹出上课面板");
                FrmOLCRUIController.getInstance().showView(FrmOLCRUIController.ViewType.EnterCourse);
            } else {
                //已登录，弹出教师助手
                LogUtils.v("ccc 正在上课，弹出教师助手");
                frmUIC.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowTeacherHelp);
            }
        } else {
            //登出状态，弹出登录
            LogUtils.v("ccc 空闲状态，弹出登录, 有缓存自动登录");
            // The flag is set before the login layout is shown, so it is already in place when
            // that layout opens.
            frmUIC.mIsHasCacheAutoLogin = true;
            frmUIC.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowLogin);
        }
    }

    private void freshFunctionToolView() {
        // The button is hidden when feature 6(1) is unsupported and s_bSupportInteract is not 1.
        // Otherwise it is hidden when s_nGroupStatus is 2 and shown for any other value. For
        // example, an unsupported feature with s_bSupportInteract 1 and group status 0 gives a
        // shown button.
        if (!Common.isSupportFeature6(1) && Common.s_bSupportInteract != 1) {
            enableKTClassBeginFunction(false);
        }
        else {
            if (Common.s_nGroupStatus == 2) {
                enableKTClassBeginFunction(false);
            }
            else {
                enableKTClassBeginFunction(true);
            }
        }
    }

    /**
     * 更新教室的状态
     * @param bLogin 是否已登录
     * @param classType 上课类型
     * @param classOrder 课堂序号
     */
    public void setHDKTClassroomStatus(boolean bLogin, int classType, int classOrder) {
        LogUtils.v("ccc mTvOLCRClassBegin:" + mTvOLCRClassBegin + "," + "isLogin:" + bLogin + "," + "lessonType:" + classType + "," + "classOrder:" + classOrder);
        // Before onCreateView the field is null and the whole update, request included, is
        // skipped.
        if (mTvOLCRClassBegin != null) {
            if (bLogin) {
                showClassBeginBtn(true, classType, classOrder);
                // For types other than 1 and 2, the order badge is hidden and the head image shows
                // the local default icon, even before the header arrives.
                if (classType != 2 && classType != 1) {
                    showOrHideOlcrHeadImage(false, -1);
                    showOrHideHDKTHeadImage(true, null);
                }

                LogUtils.v("ccc -------------------------开始拉取LessonHeader");
                //拉取老师信息
                HDKTModuleDefines.tagHDKTLessonHeader lessonHeader = new HDKTModuleDefines.tagHDKTLessonHeader();
                lessonHeader.Caller = "FrmController";
                // The request is asynchronous. A null reply is ignored, which leaves the display
                // set above.
                FrmHomeHDKTController.sendMessage(lessonHeader, new KTMessage.UICallback() {
                    @Override
                    public void onEvent(Object response){
                        LogUtils.v("ccc " + "------------------------------拉取到lessonHeader:" + response );
                        if(response != null){
                            HDKTModuleDefines.tagHDKTLessonHeaderResponse lessonRes = (HDKTModuleDefines.tagHDKTLessonHeaderResponse)response;

                            // The header and teacher id are stored in the shared controller before
                            // the view is updated.
                            FrmHDKTUIController.getInstance().mFrmHomeHDKTController.setLessonHeader(lessonRes.data);

                            String userId = lessonRes.data.teacherAccountId;
                            FrmHDKTUIController.getInstance().saveTeacherUserId(userId);
                            String classTeacherPhoto = lessonRes.data.classTeacherPhoto;
                            //classType和classOrder可能为null，此时按0处理
                            int classType = 0;
                            if (lessonRes.data.classType != null) {
                                classType = lessonRes.data.classType;
                            }
                            int classOrder = 0;
                            if (lessonRes.data.classOrder != null) {
                                classOrder = lessonRes.data.classOrder;
                            }

                            LogUtils.v("ccc " + "找到的UserId:" + userId + " photo:" + classTeacherPhoto + ",lessonType:" + classType + "," + "classOrder:" + classOrder);
                            // The button text is recomputed from the server's values, which may
                            // differ from this method's arguments.
                            showClassBeginBtn(true, classType, classOrder);

                            //教育云
                            if (classType == 2) {
                                // For example, class type 2 with order 3 shows the badge "3",
                                // hides the photo and sets the text to listen_classroom. With
                                // order 0 the badge is hidden and the teacher photo is shown.
                                if (classOrder > 0) {
                                    OlcrClassDelegate.this.showOrHideOlcrHeadImage(true, classOrder);
                                    OlcrClassDelegate.this.showOrHideHDKTHeadImage(false, null);
                                } else {
                                    OlcrClassDelegate.this.showOrHideOlcrHeadImage(false, classOrder);
                                    OlcrClassDelegate.this.showOrHideHDKTHeadImage(true, classTeacherPhoto);
                                }
                            } else {
                                OlcrClassDelegate.this.showOrHideOlcrHeadImage(false, classOrder);
                                OlcrClassDelegate.this.showOrHideHDKTHeadImage(true, classTeacherPhoto);
                            }
                        }
                    }
                });

            } else {
                showClassBeginBtn(false, 0, -1);
                showOrHideOlcrHeadImage(false, -1);
                showOrHideHDKTHeadImage(false, null);
            }
        }
    }

    private void showClassBeginBtn(boolean isLogin, int classType, int classOrder) {
        int res;
        if(isLogin){
            // Type 2 with a positive order selects listen_classroom; any other logged-in
            // combination selects having_class.
            if (classType == 2 && classOrder > 0) {        //教育云上课
                res = R.string.listen_classroom;
            } else {
                res = R.string.having_class;
            }

            mTvOLCRClassBegin.setCompoundDrawables(null, null, null, null);
        }
        else{
            res = R.string.class_begin;
            Drawable classBeginIcon = mTvOLCRClassBegin.getResources().getDrawable(R.drawable.selector_func_olcr_class);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // bounds are set to its minimum size first.
            classBeginIcon.setBounds(0, 0, classBeginIcon.getMinimumWidth(), classBeginIcon.getMinimumHeight());
            mTvOLCRClassBegin.setCompoundDrawables(classBeginIcon,null,null,null);
        }

        String txt = mTvOLCRClassBegin.getResources().getString(res);
        mTvOLCRClassBegin.setText(txt);
    }

    private void enableKTClassBeginFunction(boolean b) {
        // Record-live mode hides the button whatever the argument says.
        if (isReocrdLiveMode()) {
            // 录播直播模式下不可使用教育云
            b = false;
        }
        if (mTvOLCRClassBegin != null) {
            setGone(!b);
        }
    }

    private boolean isReocrdLiveMode() {
        return EBoxSdkHelper.get().isRecordLiveMode();
    }

    private void showOrHideOlcrHeadImage(boolean show, int classOrder) {
        if (show) {
            mTvOlcrClassOrderIcon.setVisibility(View.VISIBLE);
            // The badge text changes only for a positive order, so showing with order 0 or less
            // keeps the previous text.
            if(classOrder>0){
                mTvOlcrClassOrderIcon.setText(""+classOrder);
            }
        } else {
            mTvOlcrClassOrderIcon.setVisibility(View.GONE);
        }
    }

    private void showOrHideHDKTHeadImage(boolean show, String imgUrl) {
        if (show) {
            mIvHeadImage.setVisibility(View.VISIBLE);
            // A null or empty url gives the local icon.
            if(imgUrl==null || imgUrl.isEmpty()){
                LogUtils.v("ccc "  );
                mIvHeadImage.setImageResource(R.drawable.icon_26px_coursing);
            }
            else {
                // A url without "http" is treated as a path and expanded with
                // spliceDownloadFileUrl.
                if(!imgUrl.contains("http")){
                    imgUrl = EBoxSdkHelper.get().spliceDownloadFileUrl(imgUrl);
                }
                // 更新头像图片
                LogUtils.v("ccc " + "url:" + imgUrl);
                // Disk caching is off and memory caching is allowed, so a url that is not in
                // memory is downloaded again.
                Glide.with(mIvHeadImage.getContext()).load(imgUrl).dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(mIvHeadImage);
            }
        } else {
            mIvHeadImage.setVisibility(View.GONE);
        }
    }

    public void OnOLCRRemainingTimeNotify(int seconds) {
        // Nothing happens until mRefService is set. A toast is shown only at exactly 300 or 60
        // seconds, with minutes by integer division: 300 gives 5 and 60 gives 1. Other values are
        // only logged.
        if (mRefService != null) {
            int minute = seconds / 60;
            String tips = ResUtils.getString(R.string.olcr_class_over_remain_time);
            Log.d("ControllerFragment", "OnOLCRRemainingTimeNotify:"+seconds+"s");
            if (seconds == 300) {
                mRefService.showToast(String.format(tips, minute));
            } else if (seconds == 60) {
                mRefService.showToast(String.format(tips, minute));
            }
        }
    }

    public void OnOLCRStatusChange(LoginCacheEntity.LoginStatus status) {
        Log.v("ControllerFragment", "OnOLCRStatusChange ,loginStatus:" + status);
        // Every branch makes the button visible; only the text changes, to having_class for the
        // four in-class states and class_begin otherwise.
        switch (status) {
            case Idle:
            case Logining:
            case Logined:
            case SelectSchooling:
            case SelectAccounted:
                mTvOLCRClassBegin.setText(R.string.class_begin);
                mTvOLCRClassBegin.setVisibility(View.VISIBLE);
                break;
            case SelectSchooled:
            case WaitingMaster:
            case InClassed:
            case InitialClassed:
                mTvOLCRClassBegin.setText(R.string.having_class);
                mTvOLCRClassBegin.setVisibility(View.VISIBLE);
                break;
            default:
                mTvOLCRClassBegin.setText(R.string.class_begin);
                mTvOLCRClassBegin.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 检查教育云是否可以显示云盘分享
     */
    public boolean checkCanShowCloud() {
        LoginCacheEntity.LoginStatus status = FrmHDKTUIController.getInstance().mCurrentHDKTStatus;
        // compareTo on an enum compares declaration order, so only states declared after Logined
        // pass. A null status, a missing controller or missing login cache, or teacherAccountType
        // 3 each return false.
        if (status != null && status.compareTo(LoginCacheEntity.LoginStatus.Logined) > 0) {
            FrmHDKTUIController hdktui = FrmHDKTUIController.getInstance();
            if (hdktui.mFrmHomeHDKTController != null && hdktui.mFrmHomeHDKTController.mLoginCacheEntity != null) {
                LoginCacheEntity entity = hdktui.mFrmHomeHDKTController.mLoginCacheEntity;
                return entity.teacherAccountType != 3;
            }
        }
        return false;
    }

    private boolean isTeachMode() {
        return false;
    }

    @Override
    public int getDefGroup() {
        return 6;
    }
}
