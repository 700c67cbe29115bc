/*
 * Tracks which participants are shown on the extension screen and whether that screen is itself
 * laid out, so member list items can be marked as on screen. The participant tokens arrive either
 * by pulling them with syncRemoteUpScreen or by a pushed notify through updateRemoteUpScreen. Both
 * paths go through setNewOnScreenList, which replaces the token list and then calls
 * onMemberStatusChanged to tell the single registered observer. updateOnScreenChanged re-reads the
 * local layout and notifies only when the screen state flips. handleMemberItemList applies the
 * combined state to items, and doClickMemberItem sends a request that puts a member on the
 * extension screen or takes it off.
 */
package belrenor.ux.form.home;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.OLCRRemoteDisplayData;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplay;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRGetRemoteDisplayResponse;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplay;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines.tagOLCRSetRemoteDisplayNotify;
import belrenor.ux.form.kt.FrmKTHelper.MemberItem;
import belrenor.ux.form.kt.controller.KTMessage.Callback;
import belrenor.ux.form.kt.controller.KTMessage.UICallback;
import belrenor.ux.form.kt.olcr.FrmOLCRUIController;

public class ScreenMemberRemoteMiddleCoordinator {

    /**
     * 扩展屏：是否在屏上的状态
     */
    private volatile boolean mRemoteOnScreen = false;
    /**
     * 扩展屏：当前上屏的参加方 ID
     */
    private ArrayList<String> mMemberRemoteFrameList;

    /**
     * Only one observer is held at a time; it may be null, in which case status changes are
     * dropped silently.
     */
    private OnMemberStatusObserver mOnMemberStatusObserver;

    public void setOnMemberStatusObserver(OnMemberStatusObserver onMemberStatusObserver) {
        mOnMemberStatusObserver = onMemberStatusObserver;
    }

    /**
     * After this call isMemberOnRemoteFrame returns false for everyone and no observer is told
     * anything until setOnMemberStatusObserver is called again.
     */
    public void destroy() {
        mMemberRemoteFrameList = null;
        mRemoteOnScreen = false;
        mOnMemberStatusObserver = null;
    }

    /**
     * 把与扩展屏有关联的数据刷新一下
     * @param items 参加者列表
     * @param hasSpeaker 是否有发言人
     */
    public void handleMemberItemList(List<MemberItem> items, boolean hasSpeaker) {
        // A null or empty list is left untouched and nothing is logged.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (MemberItem memberItem : items) {
            // An item is marked only when there is no speaker, the extension screen is laid out,
            // and exactly one token is on it, which is this item's. Example: tokens ["a","b"] mark
            // no one, not even "a"; tokens ["a"] with no speaker and the screen on mark only "a".
            memberItem.onScreen = !hasSpeaker && mRemoteOnScreen && isSingleMemberOnRemoteFrame(memberItem.uuid);
        }
        LogUtils.d("hdkt-coord handleMemberItemList remoteOnScreen=" + mRemoteOnScreen
            + "  " + items + " hasSpeaker=" + hasSpeaker);
    }

    /**
     * 点击了某个参加者
     * @param item 参加者数据
     */
    public void doClickMemberItem(MemberItem item) {
        if (item == null) {
            return;
        }
        // The request below does not change any local flag; item.onScreen changes only after a new
        // token list is applied and this list is evaluated again by handleMemberItemList.
        LogUtils.v("hdkt-coord " + "doClickMemberItem 成员列表 " + item);
        tagOLCRSetRemoteDisplay setRemoteDisplay = new tagOLCRSetRemoteDisplay();
        if (!item.onScreen) {
            // 未上屏时把该参加者放到扩展屏；已上屏时不带数据，即撤下
            OLCRRemoteDisplayData data = new OLCRRemoteDisplayData();
            data.participantToken = item.uuid;
            data.videoSource = item.videoSource;
            // The request names only this one participant.
            setRemoteDisplay.data = Collections.singletonList(data);
        }
        setRemoteDisplay.fromOwner = 1;
        // The response is only logged; local state is not updated from it here.
        FrmOLCRUIController.getInstance().requestData(setRemoteDisplay, new UICallback() {
            @Override
            public void onEvent(Object netData) {
                LogUtils.v("hdkt-coord " + "doClickMemberItem :" + new Gson().toJson(netData));
            }
        });
    }

    /**
     * 从远程拉取一次当前上屏的数据
     */
    public void syncRemoteUpScreen() {
        // This reads the layout state synchronously, so the flag is current before the response
        // arrives. Unlike updateOnScreenChanged, this step alone does not notify the observer.
        mRemoteOnScreen = isRemoteFrameOnScreen(); // 本地先同步一次
        tagOLCRGetRemoteDisplay pSetRemoteDisplay = new tagOLCRGetRemoteDisplay();
        FrmOLCRUIController.getInstance().requestData(pSetRemoteDisplay, new Callback() {
            @Override
            public void onEvent(Object netData) {
                LogUtils.v("hdkt-coord " + "拉取远程班级数据:" + new Gson().toJson(netData));
                // The cast expects the response type of the get request. A null response or null
                // data keeps the previous token list.
                tagOLCRGetRemoteDisplayResponse response = (tagOLCRGetRemoteDisplayResponse) netData;
                if (response != null && response.data != null) {
                    setNewOnScreenList(response.data);
                }
            }
        });
    }

    /**
     * 主动通知修改中间面板
     * @param notify 新的中间区域数据
     */
    public void updateRemoteUpScreen(tagOLCRSetRemoteDisplayNotify notify) {
        LogUtils.v("hdkt-coord " + " notify:" + notify);
        // A null notify or null data is ignored, but an empty data list is applied and clears the
        // token list.
        if (notify == null || notify.data == null) {
            return;
        }
        // 更新到中间面板
        setNewOnScreenList(notify.data);
    }

    /**
     * The existing list is cleared and refilled rather than replaced, and it is recreated if
     * destroy nulled it. Duplicate tokens are kept, so ["a","a"] has size 2 and
     * isSingleMemberOnRemoteFrame returns false for "a". The observer is called only after the
     * list is filled, so it reads the new state.
     */
    private void setNewOnScreenList(List<OLCRRemoteDisplayData> dataList) {
        if (mMemberRemoteFrameList == null) {
            mMemberRemoteFrameList = new ArrayList<>();
        }
        mMemberRemoteFrameList.clear();
        for (OLCRRemoteDisplayData temp : dataList) {
            mMemberRemoteFrameList.add(temp.participantToken);
        }
        LogUtils.d("hdkt-coord " + " setNewOnScreenList " + mMemberRemoteFrameList);
        onMemberStatusChanged();
    }

    /**
     * This is a linear scan with equals on the stored token. It returns false before any list has
     * been applied.
     */
    public boolean isMemberOnRemoteFrame(String memberId) {
        if (mMemberRemoteFrameList == null) {
            return false;
        }

        int size = mMemberRemoteFrameList.size();
        for (int i = 0; i < size; i++) {
            if (mMemberRemoteFrameList.get(i).equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This requires exactly one token on the extension screen. Example: ["a"] returns true for "a"
     * and false for "b", while ["a","b"] returns false for both.
     */
    public boolean isSingleMemberOnRemoteFrame(String memberId) {
        if (CollectionUtils.size(mMemberRemoteFrameList) != 1) {
            return false;
        }
        return isMemberOnRemoteFrame(memberId);
    }

    /**
     * 扩展屏是否在屏上
     * @return true / false
     */
    public boolean isRemoteFrameOnScreen() {
        // 1000：扩展屏的屏幕序号
        return ScreenLayoutManager.get().hasScreenSelect(1000);
    }

    /**
     * The fresh layout state is compared with the cached flag, so repeated calls with no change
     * send no notification.
     */
    public void updateOnScreenChanged() {
        boolean remoteFrameOnScreen = isRemoteFrameOnScreen();
        if (mRemoteOnScreen == remoteFrameOnScreen) {
            return;
        }
        mRemoteOnScreen = remoteFrameOnScreen;
        LogUtils.d("hdkt-coord updateOnScreenChanged mRemoteOnScreen=" + mRemoteOnScreen);
        onMemberStatusChanged();
    }

    /**
     * 参加者的状态被改变了，需要通知 UI 层
     */
    public void onMemberStatusChanged() {
        // When the screen is off, the observer is notified even with no token list, so items can
        // be cleared. When the screen is on with a null or empty list, for example right after a
        // pushed empty list, nothing is sent.
        if (mRemoteOnScreen && CollectionUtils.isEmpty(mMemberRemoteFrameList)) {
            // 扩展屏已上屏但还没有上屏成员数据，暂不通知
            return;
        }
        doMemberStatusChanged();
    }

    /**
     * Unlike onMemberStatusChanged, this skips the empty-list check. The field is read once so the
     * null test and the call use the same reference, even if destroy runs in between.
     */
    public void doMemberStatusChanged() {
        OnMemberStatusObserver observer = mOnMemberStatusObserver;
        if (observer != null) {
            observer.onMemberStatusChanged();
        }
    }

    /**
     * The callback carries no data; the listener has to query the coordinator, for example through
     * handleMemberItemList, to read the new state.
     */
    public interface OnMemberStatusObserver {
        void onMemberStatusChanged();
    }
}
