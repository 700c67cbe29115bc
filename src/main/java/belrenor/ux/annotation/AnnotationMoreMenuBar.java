/*
 * Shows a pop-up menu of annotation actions, building one text item per (id, text, icon) resource
 * entry and reporting taps by view id through OnAnnotationMoreClickListener before dismissing. The
 * static factories choose the entries by passing menu ids to ResUtils along with the three
 * resource arrays. Each show method first runs onStart, which clears pending UI messages, restarts
 * a timer that begins the hide sequence after six seconds, and refreshes item visibility from the
 * IAnnoSupportChecker. The hide sequence runs through UiHandler: it starts a slide animation and
 * dismisses 200 ms later. setShareStatus and setRecordStatus update the share and record items'
 * state and text.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.ThreeTuple;
import belrenor.liba.HandlerUtils;
import belrenor.ux.annotation.base.common.TimerHandler;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;
import belrenor.ux.pad.bubble.BubbleLayout;
import belrenor.ux.widget.DrawableTextView;

/**
 * Discription: ShowWindow - 批注菜单的更多工具条
 */
public class AnnotationMoreMenuBar extends PopupWindow implements View.OnClickListener, IAnnotationBar {
    private BubbleLayout mBlRoot;
    private LinearLayout mLlMenu;
    private SparseArray<CheckedTextView> mMenuViews;
    private OnAnnotationMoreClickListener mOnAnnotationMoreClickListener;

    /**
     * Length of the hide animation in ms; hideActionBar schedules the dismiss after the same 200
     * ms, so the popup closes as the slide ends.
     */
    private static final int ANMATIONTIME = 200;
    /**
     * Values accepted by setRecordStatus; any other value only resets the record item's text
     * colour.
     */
    public static final int RECORD_START    = 1;
    public static final int RECORD_STOP     = 0;
    public static final int RECORD_PAUSE    = 2;
    /**
     * Values accepted by setShareStatus: GONE and VISIBLE change only visibility, and SELECTED and
     * UNSELECTED change only the selected state and text; any other value does nothing.
     */
    public static final int SHARE_GONE        = 0;
    public static final int SHARE_VISIBLE     = 1;
    public static final int SHARE_SELECTED    = 2;
    public static final int SHARE_UNSELECTED  = 3;

    /**
     * Time in ms from each show until the auto-hide sequence starts.
     */
    private static final int DISAPPEARTIME  = 6000;

    /**
     * UiHandler message codes: message 1, sent through the timer, starts the hide sequence,
     * STARTANIMATION runs the slide, and TIMEROUT dismisses the popup.
     */
    private static final int STARTANIMATION = 2;
    private static final int TIMEROUT = 3;

    /**
     * Start and end of the hide slide on the Y axis, as fractions of the content view's own
     * height.
     */
    private float                   mfTo;
    private float                   mfFrom;
    private IAnnoSupportChecker mAnnoSupportChecker;

    /**
     * Receives the timer and hide messages. It is created at the end of the constructor, so
     * nothing earlier in construction may post to it.
     */
    private final UiHandler mUiHandler; // UI 线程的 Handler
    private TimerHandler                mTimerHandler;//用于显示与隐藏PopupWindow的定时器线程 （Handle）


    public static AnnotationMoreMenuBar create(Context context) {
        return new AnnotationMoreMenuBar(context, ResUtils.getResIdsTupleList(
                context, R.array.anno_more_menu_ids, R.array.anno_more_menu_texts, R.array.anno_more_menu_icons));
    }

    /**
     * Uses the same three resource arrays as create, plus a list of menu ids that ResUtils applies
     * to the entries to build a different item set.
     */
    public static AnnotationMoreMenuBar createCondensed(Context context) {
        return new AnnotationMoreMenuBar(context, ResUtils.getResIdsTupleList(context,
                R.array.anno_more_menu_ids, R.array.anno_more_menu_texts, R.array.anno_more_menu_icons,
                R.id.anno_menu_all_send, R.id.anno_menu_special_send, R.id.anno_menu_cloud_save
        ));
    }

    /**
     * 发送相关
     * @param context
     * @return
     */
    public static AnnotationMoreMenuBar createSend(Context context) {
        return new AnnotationMoreMenuBar(context, ResUtils.getResIdsTupleList(context,
                R.array.anno_more_menu_ids, R.array.anno_more_menu_texts, R.array.anno_more_menu_icons,
                R.id.anno_menu_local_save, R.id.anno_menu_cloud_save,
                R.id.anno_menu_qr_share, R.id.anno_menu_share, R.id.anno_menu_record));
    }

    public static AnnotationMoreMenuBar createSave(Context context) {
        return new AnnotationMoreMenuBar(context, ResUtils.getResIdsTupleList(context,
                R.array.anno_more_menu_ids, R.array.anno_more_menu_texts, R.array.anno_more_menu_icons,
                R.id.anno_menu_all_send, R.id.anno_menu_special_send,
                R.id.anno_menu_qr_share, R.id.anno_menu_share, R.id.anno_menu_record));
    }

    public AnnotationMoreMenuBar(@NonNull Context context, @NonNull List<ThreeTuple<Integer, Integer, Integer>> menus) {
        this(context, null, menus);
    }

    private AnnotationMoreMenuBar(@NonNull Context context, @Nullable AttributeSet attrs, @NonNull List<ThreeTuple<Integer, Integer, Integer>> menus) {
        this(context, attrs, -1, menus);
    }

    /**
     * Along the public constructor path, attrs is always null and defStyleAttr is always -1.
     */
    private AnnotationMoreMenuBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr
            , @NonNull List<ThreeTuple<Integer, Integer, Integer>> menus) {
        super(context, attrs, defStyleAttr);
        // 设置内容布局
        View view = View.inflate(context, R.layout.annotation_tool_menu_more_bar, null);
        setContentView(view);
        // 相关设置
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        initView(view);
        setUpView(view.getContext(), menus);
        initListener();
        mUiHandler = new UiHandler(this);
    }

    private void initView(View view) {
        mBlRoot = view.findViewById(R.id.bl_root);
        mLlMenu = view.findViewById(R.id.ll_content_menu);
    }

    /**
     * Each non-null tuple becomes a themed DrawableTextView whose view id is the tuple's first
     * value and whose text is the second. mMenuViews maps that id to the view for later lookups,
     * so if an id repeats, only the last view with it stays reachable; null tuples are skipped.
     */
    protected void setUpView(@NonNull Context context, @NonNull List<ThreeTuple<Integer, Integer, Integer>> menus) {
        mMenuViews = new SparseArray<>(menus.size());
        ThreeTuple<Integer, Integer, Integer> data;
        for (int index = 0; index < menus.size(); index++) {
            data = menus.get(index);
            if (data == null) {
                continue;
            }
            DrawableTextView tv = new DrawableTextView(
                    new ContextThemeWrapper(context, R.style.AnnoToolText_Menu));
            tv.setId(data.first);
            tv.setText(data.second);
            tv.setOnClickListener(this);
            mLlMenu.addView(tv);
            mMenuViews.put(tv.getId(), tv);
        }
    }

    @Override
    public void showAt(View anchor) {
        onStart();
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(anchorLoc);
        // 获取自身的长宽高
        int w = 0;
        if (mBlRoot != null) {
            mBlRoot.measure(0, 0);
            w = mBlRoot.getMeasuredWidth();
        }
        // Centres the popup horizontally on the anchor. With BOTTOM gravity, offsetY counts up
        // from the screen bottom, so heightPixels minus the anchor top plus dp4 puts the popup's
        // bottom dp4 above the anchor's top; for example, a 1080 px screen and an anchor top at
        // 900 give 180 plus dp4.
        int offsetX = anchorLoc[0] + anchor.getWidth() / 2 - w / 2;
        int offsetY = Common.s_Metric.heightPixels - anchorLoc[1] + anchor.getResources().getDimensionPixelSize(R.dimen.dp4);
        LogUtils.d("anno tool-more show === " + Arrays.toString(anchorLoc) + " offsetX:" + offsetX + " offsetY:" + offsetY);
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, offsetX, offsetY);
    }

    public void showBottomAt(View anchor) {
        if(anchor == null){
            return;
        }
        onStart();
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(anchorLoc);

        // bottomSpace is the distance from the anchor's bottom edge to the screen bottom.
        int bottomSpace = Common.s_Metric.heightPixels - anchorLoc[1] - anchor.getHeight();
        // 获取自身的长宽高
        int w = 0, h = 0;
        if (mBlRoot != null) {
            // Measures only while the popup has not been laid out; otherwise the sizes from the
            // last layout are reused.
            if(mBlRoot.getWidth() == 0){
                mBlRoot.measure(0, 0);
            }
            w = mBlRoot.getMeasuredWidth();
            h = mBlRoot.getMeasuredHeight();
        }
        // The popup's left edge starts at the anchor's horizontal centre. arrowHeight is a
        // negative third of the anchor height, so the popup overlaps the anchor by that much.
        int offsetX = anchorLoc[0] + anchor.getWidth() / 2;
        int arrowHeight       = -anchor.getHeight()/3;
        int offsetY = 0;
        // If the popup does not fit below, its bottom goes a third of the anchor height below the
        // anchor's top; otherwise its top goes a third above the anchor's bottom. For example,
        // with a 1000 px screen, anchor top 400, anchor height 90 and popup height 300,
        // bottomSpace is 510 and arrowHeight is -30; 510 is not below 270, so offsetY = 510 - 300
        // + 30 = 240 and the top lands at y 460, 30 px above the anchor's bottom at 490.
        if(bottomSpace < h +arrowHeight) {
            offsetY = bottomSpace + anchor.getHeight() + arrowHeight;
        }else {
            offsetY = bottomSpace - h - arrowHeight;
        }
        LogUtils.d("anno tool-more showBottomAt === space:" + bottomSpace + " w:" +
                w + " h:" + h + " offsetX:" + offsetX + " offsetY:" + offsetY+ " anchorLoc:"+ Arrays.toString(anchorLoc));
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, offsetX, offsetY);

    }

    /**
     * Works like showBottomAt, but starts the popup's left edge a quarter of the way across the
     * anchor, overlaps by half the anchor height, always re-measures, and does not check the
     * anchor for null.
     */
    public void showLeftBottomAt(View anchor) {
        onStart();
        int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchor.getLocationOnScreen(anchorLoc);

        int bottomSpace = Common.s_Metric.heightPixels - anchorLoc[1] - anchor.getHeight();
        // 获取自身的长宽高
        int w = 0, h = 0;
        if (mBlRoot != null) {
            mBlRoot.measure(0, 0);
            w = mBlRoot.getMeasuredWidth();
            h = mBlRoot.getMeasuredHeight();
        }
        int offsetX = anchorLoc[0] + anchor.getWidth() / 4;
        int arrowHeight       = -anchor.getHeight()/2;
        int offsetY = 0;
        if(bottomSpace < h +arrowHeight) {
            offsetY = bottomSpace + anchor.getHeight() + arrowHeight;
        }else {
            offsetY = bottomSpace - h - arrowHeight;
        }

        LogUtils.d("anno tool-more showBottomAt === space:" + bottomSpace + " w:"+
                w + " h:"+ h + " offsetX:" + offsetX + " offsetY:" + offsetY + " anchorLoc:"+Arrays.toString(anchorLoc));
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, offsetX, offsetY);
    }

    /**
     * Removing all UiHandler messages cancels a hide sequence already under way, so a popup
     * reopened during the slide is not closed by a pending TIMEROUT.
     */
    private void onStart() {
        mUiHandler.removeCallbacksAndMessages(null);
        startTimer();
        freshSupport();
    }

    @Override
    public void dismissToolBar() {
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    /**
     * Menu items are the only views given this listener; without a registered listener, a tap
     * neither reports nor dismisses.
     */
    @Override
    public void onClick(View view) {
        if (mOnAnnotationMoreClickListener != null) {
            mOnAnnotationMoreClickListener.onMoreClick(view.getId());
            dismissToolBar();
        }
    }

    /**
     * Any earlier timer is shut down first, so only the latest show's countdown can start the hide
     * sequence; the new timer wraps mUiHandler and is sent message 1 after DISAPPEARTIME.
     */
    public void startTimer() {
        if(mTimerHandler != null) {
            stopTimer();
        }
        mTimerHandler = TimerHandler.create(mUiHandler);
        mTimerHandler.removeMessages(1);
        mTimerHandler.sendEmptyMessageDelayed(1, DISAPPEARTIME);
    }

    public void stopTimer(){
        //停止定时器，并且销毁线程
        HandlerUtils.quitSafely(mTimerHandler);
        // Clearing the field lets startTimer create a fresh timer on the next show.
        mTimerHandler = null;
    }

    /**
     * The slide starts at once and the dismiss follows 200 ms later; each message is removed
     * before it is sent, so repeated calls leave only one of each pending.
     */
    private void hideActionBar(){
        mUiHandler.removeMessages(STARTANIMATION);
        mUiHandler.sendEmptyMessage(STARTANIMATION);

        mUiHandler.removeMessages(TIMEROUT);
        mUiHandler.sendEmptyMessageDelayed(TIMEROUT, 200);
    }

    private void hideActionBarAnima(){
        //消失动画
        if (getContentView() == null){
            return;
        }
        // Type 1 is Animation.RELATIVE_TO_SELF, so values are fractions of the content view's own
        // size; X stays at 0 and only Y moves, from mfTo to mfFrom.
        int fromXType    = 1;
        float fromXValue = 0.0f;
        int toXType      = 1;
        float toXValue   = 0.0f;
        int fromYType    = 1;
        int toYType      = 1;
        TranslateAnimation translateAnimation = new TranslateAnimation( fromXType, fromXValue,
                toXType, toXValue,
                fromYType,mfTo,
                toYType, mfFrom);
        translateAnimation.setDuration(ANMATIONTIME);
        // 使用动画集合，当需要实现多个动画同时进行，同时移动，同时旋转。
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        getContentView().startAnimation(animationSet);

    }

    /**
     * Hidden items use GONE, so they take no space in the menu; ids without a built item are
     * ignored.
     */
    public AnnotationMoreMenuBar setVisibleToolId(int id, boolean visible) {
        CheckedTextView view = getView(id);
        if (view == null) {
            return this;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public @Nullable CheckedTextView getView(int id) {
        if (mMenuViews == null) {
            return null;
        }
        return mMenuViews.get(id);
    }

    /**
     * Checker keys 1, 2 and 3 drive the all-send and special-send pair, the cloud-save item and
     * the share item; with no checker set, visibility stays as it was last set.
     */
    public void freshSupport() {
        if (mAnnoSupportChecker == null) {
            return;
        }
        setGroupVisible(mAnnoSupportChecker.onSupportChecker(1));
        setCloudVisible(mAnnoSupportChecker.onSupportChecker(2));
        setVisibleToolId(R.id.anno_menu_share, mAnnoSupportChecker.onSupportChecker(3));
    }

    public void setShareStatus(int type) {
        // The share item is looked up by id, so menus built without it ignore every status.
        CheckedTextView mCtvShare = getView(R.id.anno_menu_share);
        if(mCtvShare != null) {
            if (type == SHARE_GONE) {
                mCtvShare.setVisibility(View.GONE);
            } else if (type == SHARE_VISIBLE) {
                mCtvShare.setVisibility(View.VISIBLE);
            } else if (type == SHARE_SELECTED) {
                mCtvShare.setSelected(true);
                mCtvShare.setText(R.string.cancel_broadcast);
            } else if (type == SHARE_UNSELECTED) {
                mCtvShare.setSelected(false);
                mCtvShare.setText(R.string.share);
            }
        }
    }

    public void setRecordStatus(int recordType) {
       CheckedTextView recore = getView(R.id.anno_menu_record);
        if(recore != null) {
            // The text colour is reset to black_text on every call, even for an unknown
            // recordType.
            recore.setTextColor(recore.getResources().getColor(R.color.black_text));
            if(recordType == RECORD_START){
                recore.setText(R.string.recording);
            }else if(recordType == RECORD_STOP){
                recore.setText(R.string.record);
            }else if(recordType == RECORD_PAUSE){
                recore.setText(R.string.recode_pause_tips);
            }
        }
    }

    public AnnotationMoreMenuBar setOnAnnotationMoreClickListener(OnAnnotationMoreClickListener listener) {
        mOnAnnotationMoreClickListener = listener;
        return this;
    }

    public AnnotationMoreMenuBar setAnnoSupportChecker(IAnnoSupportChecker checker){
        mAnnoSupportChecker = checker;
        return this;

    }

    public AnnotationMoreMenuBar setDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    private void initListener() {
    }

    public AnnotationMoreMenuBar setGroupVisible(boolean visible) {
        setVisibleToolId(R.id.anno_menu_all_send, visible);
        setVisibleToolId(R.id.anno_menu_special_send, visible);
        return this;
    }

    public AnnotationMoreMenuBar setCloudVisible(boolean visible) {
        setVisibleToolId(R.id.anno_menu_cloud_save, visible);
        return this;
    }

    /**
     * Holds the bar weakly, so queued messages do not keep a closed popup reachable. It binds to
     * the looper of the thread that constructs it, so the bar must be created on a looper thread
     * such as the UI thread.
     */
    static class UiHandler extends Handler {
        private final WeakReference<AnnotationMoreMenuBar> mReference;
        public UiHandler(AnnotationMoreMenuBar moreMenuBar) {
            super(Looper.myLooper());
            mReference = new WeakReference<>(moreMenuBar);
        }

        @Override
        public void handleMessage(Message msg) {
            if(mReference.get() == null) {
                return;
            }

            // Message 1 arrives from the timer after DISAPPEARTIME; the other two are sent by
            // hideActionBar.
            if(msg.what == 1){
                //消失动画
                mReference.get().hideActionBar();
            }else if(msg.what == STARTANIMATION) {
                mReference.get().hideActionBarAnima();
            }else if(msg.what == TIMEROUT) {
                //消失
                mReference.get().dismiss();
            }
        }
    }

    public interface OnAnnotationMoreClickListener {
        void onMoreClick(int id);
    }


}
