/*
 * Shows a focus toolbar over a root view: a MarkSizeView where the user adjusts a marked
 * rectangle, plus a row of action buttons that floats next to that rectangle. setupViewGroup must
 * run before setupUiEvents, because the event wiring reads the views it finds. Each rectangle
 * change queues a message on mHandler; UiHandler then places the action row below the rectangle's
 * bottom edge, or over it when there is no room. After that, an auto-hide timer driven by
 * TimerHandler is started. Menu clicks, show, dismiss and light changes go out through
 * OnAnnotationFocusCallback, while mMenuViews, mHandler and mTimerHandler are state shared by the
 * show, hide and click paths.
 */
package belrenor.ux.annotation;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Service;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Callback;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.common.TimerHandler;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;
import belrenor.ux.annotation.base.pop.MarkSizeView;

public class FrmAnnotationFocusBar extends FrameHelper.AbsFrame implements MarkSizeView.OnMarkSizeChangeListener,
        View.OnClickListener, View.OnAttachStateChangeListener,
        IAnnotationBar, AnnotationMoreMenuBar.OnAnnotationMoreClickListener, PopupWindow.OnDismissListener {

    private OnAnnotationFocusCallback mAnnotationFocusCallback;

    public FrmAnnotationFocusBar(Activity context) {
        super(context);
    }

    @Override
    public void setupViewGroup() {
        // Inflated without a parent, so the bar stays detached until showAt adds it to a root.
        mView = (ViewGroup) View.inflate(mActivity, R.layout.annotation_tool_focus_frm, null);
        mMsvRectAdjust = mView.findViewById(R.id.msv_rect_adjust);
        mLlFocusActions = mView.findViewById(R.id.ll_focus_actions);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // Starts with the action row hidden and no show or hide messages queued.
        onMarkBefore();
    }

    @Override
    public void setupUiEvents() {
        mView.addOnAttachStateChangeListener(this);
        // Only direct children of the action row are registered by id, so getView, setVisibleId,
        // setCheckedId and isLightOff can reach only those children.
        mMenuViews = new SparseArray<>(mLlFocusActions.getChildCount());
        for (int i = 0; i < mLlFocusActions.getChildCount(); i++) {
            View childAt = mLlFocusActions.getChildAt(i);
            if (childAt != null) {
                childAt.setOnClickListener(this);
                mMenuViews.put(childAt.getId(), childAt);
            }
        }
        mMsvRectAdjust.setOnMarkSizeChangeListener(this);
        // The close button gets its own listener, so it works even though it is looked up on the
        // whole layout and not only in the action row.
        mView.findViewById(R.id.anno_tool_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissToolBar();
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }

    private SparseArray<View> mMenuViews;
    private LinearLayout mLlFocusActions;
    private MarkSizeView mMsvRectAdjust;

    /**
     * Resets state on every show: the action row is hidden and send is shown only when the checker
     * allows it. The lights toggle goes back to unchecked by calling setChecked directly, so
     * onFocusLightChanged is not fired for this reset.
     */
    private void updateView() {
        onMarkBefore();
        setVisibleId(R.id.anno_tool_focus_send, checkGroupMenuCanShow());

        View viewOff = getView(R.id.anno_tool_focus_lights_off);
        if (viewOff instanceof CheckedTextView) {
            CheckedTextView ctv = (CheckedTextView) viewOff;
            ctv.setText(R.string.anno_tool_focus_off_lights);
            ctv.setChecked(false);
        }
        mMsvRectAdjust.setUnmarkedColorId(R.color.graph_black41);
    }

    @Override
    public void showAt(View root) {
        showAt(root, true);
    }

    public void showAt(View root, boolean withAnimation) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup self = getViewGroup();
        if (self == null) {
            return;
        }

        // 把自己设置为根控件的子控件
        if (self.getParent() instanceof ViewGroup) {
            ((ViewGroup) self.getParent()).removeViewInLayout(self);
        }
        // Resets before addView, so the bar never appears with the previous session's lights or
        // send state.
        updateView();
        ((ViewGroup) root).addView(self);
        if (mMsvRectAdjust != null) {
            mMsvRectAdjust.reset();
        }
        LogUtils.d("anno tool-focus show === ");
        if (mAnnotationFocusCallback != null) {
            mAnnotationFocusCallback.onFocusShow(withAnimation);
        }
    }

    @Override
    public boolean isShowing() {
        // Counts as showing while attached to any parent, not only the root last passed to showAt.
        return getViewGroup() != null && getViewGroup().getParent() != null;
    }

    @Override
    public void dismissToolBar() {
        dismissToolBar(true);
    }

    public void dismissToolBar(boolean withAnimation) {
        // 从根控件上移除自己
        ViewGroup self = getViewGroup();
        if (self == null) {
            return;
        }
        if (!(self.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) self.getParent();
        // Finishes any running transition and clears the parent's LayoutTransition during
        // removeView, so the bar is gone at once instead of lingering while an animation runs. The
        // transition is put back afterwards for the parent's other children.
        root.endViewTransition(self);
        self.clearAnimation();
        LayoutTransition transition = root.getLayoutTransition();
        root.setLayoutTransition(null);
        root.removeView(self);
        root.setLayoutTransition(transition);
        if (mAnnotationFocusCallback != null) {
            mAnnotationFocusCallback.onFocusDismiss(withAnimation);
        }
    }

    @Override
    public void onMarkBefore() {
        // Called when marking starts: it cancels a queued show and a pending auto-hide, then hides
        // the row so it does not cover the area being marked.
        removeTimerMessages();
        if (mLlFocusActions != null) {
            mLlFocusActions.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMarkChanged(MarkSizeView.GraphicPath graphicPath) {

    }

    @Override
    public void onMarkChanged(Rect newMarkRect) {
        // Positions the actions first, then passes the same rectangle to the optional rect
        // callback.
        showFocusActionsAt(newMarkRect);
        if (mRectCallback != null) {
            mRectCallback.onEvent(newMarkRect);
        }
    }

    private void showFocusActionsAt(Rect rect) {
        // Rectangle changes that arrive while the bar is detached are ignored.
        if (mLlFocusActions == null || !isShowing()) {
            return;
        }
        // Clearing queued messages first means that, during a fast drag, only the latest rectangle
        // gets laid out.
        removeTimerMessages();
        LogUtils.d("anno tool-focus showFocusActionsAt 111 " + rect);
        Message message = mHandler.obtainMessage(UiHandler.KEY_SHOW_ACTIONS);
        // Copies the rectangle, so changes the caller makes after this call do not alter the
        // queued position.
        message.obj = new Rect(rect);
        message.sendToTarget();
    }

    public void showFocusActions(Rect rect) {
        int flWidth = mMsvRectAdjust.getWidth();
        int flHeight = mMsvRectAdjust.getHeight();

        // A row that is still GONE has width 0; measuring it with spec 0 (UNSPECIFIED) gives its
        // content size so the offsets below can be computed.
        if (mLlFocusActions.getWidth() == 0) {
            mLlFocusActions.measure(0, 0);
        }

        int actionWidth = mLlFocusActions.getMeasuredWidth();
        int actionHeight = mLlFocusActions.getMeasuredHeight();

        int padding = mLlFocusActions.getResources().getDimensionPixelSize(R.dimen.dp15);
        int offsetX;
        int offsetY;

        // 居中
        offsetX = (int) (rect.centerX() - actionWidth / 2.0f);
        if (offsetX < 0) {
            offsetX = 0;
        } else if (offsetX > mView.getWidth() - actionWidth) {
            offsetX = mView.getWidth() - actionWidth;
        }

        // 边线下方放不下时，盖在边线上
        if (flHeight - rect.bottom < actionHeight + padding) {
            offsetY = rect.bottom - (actionHeight + padding);
        } else {
            offsetY = rect.bottom + padding;
        }

        // The cast requires the action row's parent in the layout to be a FrameLayout; margins
        // then act as absolute offsets.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlFocusActions.getLayoutParams();
        layoutParams.leftMargin = offsetX;
        layoutParams.topMargin = offsetY;
        mLlFocusActions.setLayoutParams(layoutParams);
        mLlFocusActions.setVisibility(View.VISIBLE);
        LogUtils.d("anno tool-focus showFocusActionsAt 222 w:" + actionWidth
                + " h:" + actionHeight + " offsetX:" + offsetX + " offsetY:" + offsetY);
        // Each time the row is shown, the hide timer starts again.
        startAutoHideActions();
    }

    private void startAutoHideActions() {
        // The timer is built lazily on mHandler, so it is recreated after a detach has closed it.
        getTimerHandler().delayedHide3();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only TextView children are handled. Every click cancels the auto-hide first; lights
        // restarts it at once, while send and save restart it through onDismiss when their popup
        // closes.
        if (v instanceof TextView) {
            removeTimerMessages();
            if (id == R.id.anno_tool_focus_explain) {
                // Explain is forwarded as a menu click, and then the whole bar is dismissed.
                onMoreClick(id);
                dismissToolBar();
            } else if (id == R.id.anno_tool_focus_lights_off) {
                if (v instanceof CheckedTextView) {
                    // The toggle is passed as user-initiated, so the callback can tell it apart
                    // from programmatic changes.
                    setLightOff((CheckedTextView) v, !((CheckedTextView) v).isChecked(), true);
                }
                startAutoHideActions();
            } else if (id == R.id.anno_tool_focus_send) {
                AnnotationMoreMenuBar.createSend(v.getContext())
                        .setAnnoSupportChecker(mAnnoSupportChecker)
                        .setOnAnnotationMoreClickListener(this)
                        .setDismissListener(this)
                        .showLeftBottomAt(v);
            } else if (id == R.id.anno_tool_focus_save) {
                AnnotationMoreMenuBar.createSave(v.getContext())
                        .setAnnoSupportChecker(mAnnoSupportChecker)
                        .setOnAnnotationMoreClickListener(this)
                        .setDismissListener(this)
                        .showLeftBottomAt(v);
            } else if (id == R.id.anno_tool_close) {
                dismissToolBar();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LogUtils.d("anno tool-focus ===>  onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        LogUtils.d("anno tool-focus ===>  onViewDetachedFromWindow");
        // Closing and dropping the timer on detach stops it from firing into a removed view;
        // getTimerHandler builds a new one when needed.
        if (mTimerHandler != null) {
            mTimerHandler.close();
            mTimerHandler = null;
        }
    }

    public boolean isLightOff() {
        View view = getView(R.id.anno_tool_focus_lights_off);
        // False when the lights view is missing or is not Checkable.
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    public void refreshMarkRect(Rect rect) {
        if (mMsvRectAdjust == null) {
            return;
        }
        mMsvRectAdjust.refreshMarkRect(rect);
    }

    /**
     * Public entry for outside callers; does nothing if the lights view is absent or is not a
     * CheckedTextView.
     */
    public void setLightOff(boolean lightOff, boolean fromUser) {
        View view = getView(R.id.anno_tool_focus_lights_off);
        if (!(view instanceof CheckedTextView)) {
            return;
        }
        setLightOff((CheckedTextView) view, lightOff, fromUser);
    }

    private void setLightOff(CheckedTextView view, boolean lightOff, boolean fromUser) {
        // Does nothing when the state already matches, so onFocusLightChanged fires only on a real
        // change.
        if (view.isChecked() == lightOff) {
            return;
        }
        view.setChecked(lightOff);
        // Checked means lights off: the area outside the mark turns black and the label changes to
        // the turn-on text.
        if (view.isChecked()) {
            view.setText(R.string.anno_tool_focus_on_lights);
            mMsvRectAdjust.setUnmarkedColorId(R.color.black);
        } else {
            view.setText(R.string.anno_tool_focus_off_lights);
            mMsvRectAdjust.setUnmarkedColorId(R.color.graph_black41);
        }
        if (mAnnotationFocusCallback != null) {
            mAnnotationFocusCallback.onFocusLightChanged(view.isChecked(), fromUser);
        }
    }

    public AnnotationDefines.MarkRect getMarkRect() {
        if (mMsvRectAdjust != null) {
            return mMsvRectAdjust.getMarkRect();
        }
        // Null when the view has not been set up yet.
        return null;
    }

    public FrmAnnotationFocusBar setAnnotationFocusCallback(OnAnnotationFocusCallback annotationFocusCallback) {
        this.mAnnotationFocusCallback = annotationFocusCallback;
        return this;
    }

    @Override
    public void onMoreClick(int id) {
        if (mAnnotationFocusCallback != null) {
            mAnnotationFocusCallback.onFocusClick(id);
        }
    }

    /**
     * Holds the frame weakly, so queued messages do not keep it alive. It binds to the
     * constructing thread's Looper, so the frame must be created on a thread that has one.
     */
    static class UiHandler extends Handler {
        public UiHandler(FrmAnnotationFocusBar activity) {
            super(Looper.myLooper());
            mReference = new WeakReference<>(activity);
        }

        public static final int KEY_SHOW_ACTIONS = 2;

        private final WeakReference<FrmAnnotationFocusBar> mReference;

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() == null) {
                return;
            }
            // Message 1 hides the row the same way starting a new mark does; KEY_SHOW_ACTIONS
            // positions and shows it.
            if (msg.what == 1) {
                mReference.get().onMarkBefore();
            } else if (msg.what == KEY_SHOW_ACTIONS) {
                mReference.get().showFocusActions((Rect) msg.obj);
            }
        }
    }

    private TimerHandler mTimerHandler;

    public TimerHandler getTimerHandler() {
        if (mTimerHandler == null) {
            mTimerHandler = TimerHandler.create(mHandler);
        }
        return mTimerHandler;
    }

    /**
     * Removes the queued show message and every callback and message on the timer.
     */
    public void removeTimerMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(UiHandler.KEY_SHOW_ACTIONS);
        }
        if (mTimerHandler == null) {
            return;
        }
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created while the frame is being constructed, so it is ready before any setup method runs.
     */
    public final Handler mHandler = new UiHandler(this);

    public interface OnAnnotationFocusCallback {
        void onFocusShow(boolean withAnimation);

        void onFocusDismiss(boolean withAnimation);

        void onFocusLightChanged(boolean lightOff, boolean fromUser);

        void onFocusClick(int id);
    }

    public FrmAnnotationFocusBar setVisibleId(int id, boolean visible) {
        View view = getView(id);
        if (view == null) {
            return this;
        }
        // Hidden views use GONE, so they take no space in the action row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public FrmAnnotationFocusBar setCheckedId(int id, boolean visible) {
        View view = getView(id);
        if (!(view instanceof Checkable)) {
            return this;
        }
        ((Checkable) view).setChecked(visible);
        return this;
    }

    public View getView(int id) {
        return mMenuViews == null ? null : mMenuViews.get(id);
    }

    @Override
    public void onDismiss() {
        // A send or save popup was opened with the auto-hide cancelled; closing it starts the
        // countdown again.
        startAutoHideActions();
    }

    protected boolean checkGroupMenuCanShow() {
        // Returns false when no checker is set, which hides send.
        return mAnnoSupportChecker != null && mAnnoSupportChecker.onSupportChecker(1);
    }

    private IAnnoSupportChecker mAnnoSupportChecker;
    private Callback<Rect> mRectCallback;

    public FrmAnnotationFocusBar setAnnoSupportChecker(IAnnoSupportChecker annoSupportChecker) {
        mAnnoSupportChecker = annoSupportChecker;
        return this;
    }

    public void setRectCallback(Callback<Rect> rectCallback) {
        mRectCallback = rectCallback;
    }
}
