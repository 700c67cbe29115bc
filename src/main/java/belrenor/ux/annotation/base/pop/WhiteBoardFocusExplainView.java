/*
 * Manages a layer of movable image annotations over a whiteboard, each backed by a
 * FocusExplainItem kept in mItemList and shown as a child view wrapped by EditableRectHelper.
 * Local additions go through addExplainImageView, and incoming updates go through
 * updateExplainImageView; both build views in createExplainImageView, whose deferred
 * postItemImageView adds the child and loads the image with Glide before editing is enabled. When
 * the user finishes moving a rect, onRectChanged records it on the item, selects the child in
 * curIndex and asks UiHandler to show the top/delete action bar. That bar hides itself through
 * TimerHandler. The bar's buttons then act on the selected child and report to
 * OnFocusExplainItemCallback, and getScreenshot flattens all loaded bitmaps into one image.
 */
package belrenor.ux.annotation.base.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.model.annotation.AnnotationDefines.FocusExplainItem;
import belrenor.ux.annotation.base.common.TimerHandler;
import belrenor.ux.annotation.base.common.WBShareCommon;
import belrenor.ux.annotation.base.pop.EditableRectHelper.OnRectChangedListener;
import belrenor.ux.annotation.base.pop.EditableRectHelper.OnRectChangingListener;

public class WhiteBoardFocusExplainView extends FrameLayout implements OnClickListener,
        OnRectChangedListener, OnRectChangingListener {

    /**
     * Created lazily by getTimerHandler and closed and dropped on detach, so the next use after a
     * reattach builds a fresh one bound to mHandler.
     */
    private TimerHandler mTimerHandler;
    private LinearLayout mLlActions;
    /**
     * Child index of the selected item view, or -1 when none is selected; reset on attach and
     * detach because child positions may no longer match.
     */
    private int curIndex = -1;

    private List<FocusExplainItem> mItemList;
    private OnFocusExplainItemCallback mOnFocusExplainItemCallback;
    private boolean mbCanEditable = true;
    private boolean mbUseImageView = true;

    /**
     * Receives both the show-actions message and the TimerHandler auto-hide message, so both are
     * handled on the main thread.
     */
    public final Handler mHandler;

    /**
     * Bounds and minimum size handed to every EditableRectHelper; both are filled in by
     * onSizeChanged, so views created before the first layout receive an empty rect and zero
     * sizes.
     */
    private final Rect mMaxArea;
    private final int[] mMinSize;

    public WhiteBoardFocusExplainView(Context context) {
        super(context);
        init(context);
        mHandler = new UiHandler(this);
        mMaxArea = new Rect();
        mMinSize = new int[2];
    }

    private void init(Context context) {
        inflate(context, R.layout.annotation_white_board_explain_layout, this);
        mLlActions = (LinearLayout) findViewById(R.id.ll_explain_actions);
        mLlActions.setVisibility(GONE);
        findViewById(R.id.anno_explain_top).setOnClickListener(this);
        findViewById(R.id.anno_explain_del).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("anno-view-explain ===>  onAttachedToWindow");
        curIndex = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("anno-view-explain ===>  onDetachedFromWindow");
        if (mTimerHandler != null) {
            mTimerHandler.close();
            mTimerHandler = null;
        }
        curIndex = -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both limits come from a 5% margin, e.g. w=1000, h=600 gives marginX=50, marginY=30, a
        // max area of (50,30,950,570) and a minimum size of 50x30.
        int marginX = (int) (w * 0.05f);
        int marginY = (int) (h * 0.05f);
        mMaxArea.set(marginX, marginY, w - marginX, h - marginY);
        mMinSize[0] = marginX;
        mMinSize[1] = marginY;
    }

    public List<FocusExplainItem> getItemList() {
        return mItemList;
    }

    public int getCurViewIndex() {
        return curIndex;
    }

    /**
     * Returns null unless curIndex points at an existing child, so callers must handle a missing
     * selection.
     */
    public View getCurView() {
        if (mItemList != null && getChildCount() > getCurViewIndex()
                && getCurViewIndex() >= 0) {
            return getChildAt(getCurViewIndex());
        }
        return null;
    }

    /**
     * Builds the item's view and its helper but defers attaching it; returns the helper's outer
     * rect, or null for an empty item or when the helper yields no view.
     */
    public Rect createExplainImageView(FocusExplainItem item, boolean showAction) {
        if (item == null || item.isEmpty()) {
            return null;
        }
        final View finalView;
        ImageView view = null;
        if (mbUseImageView) {
            view = new ImageView(getContext());
            view.setScaleType(ScaleType.FIT_XY);
            finalView = view;
        } else {
            // Without an image view there is no Glide load, and postItemImageView goes straight to
            // setupItemImage.
            finalView = new View(getContext());
        }
        final EditableRectHelper helper = EditableRectHelper.create(finalView);
        helper.setOnRectChangingListener(this);
        helper.setCanEditable(mbCanEditable);
        helper.setMinSize(mMinSize);
        helper.setMaxUnilateralArea(mMaxArea);
        helper.setPositionRectFixedRatio(item.getRect());
        final View realView = helper.getView();
        if (realView == null) {
            return null;
        }
        helper.setOnRectChangedListener(this);
        realView.setTag(R.id.tag_value, item);
        realView.setVisibility(VISIBLE);
        // Editing stays off until the image is ready; setupItemImage turns it back on, so a
        // half-loaded view cannot be dragged.
        helper.setCanEditable(false);
        final ImageView finalImageView = view;
        // Posting runs the attach after the current message, so several items created in one pass
        // are added in call order.
        post(new Runnable() {
            @Override
            public void run() {
                postItemImageView(realView, finalImageView, item.getRealFile(), helper, showAction);
            }
        });
        LogUtils.d("anno-explain createExplainImageView " + item + " " + mItemList.size());
        return helper.getOutside();
    }

    /**
     * The parent check makes a repeated post for the same view a no-op instead of adding it twice.
     */
    public void postItemImageView(final View view, ImageView imageView, String realFile,
                                  final EditableRectHelper helper, final boolean showAction) {
        if (view.getParent() != null) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Inserted just below the current last child, which keeps the action bar (re-added last by
        // clearAll) drawn above every item.
        addView(view, getChildCount() - 1);
        if (imageView == null) {
            setupItemImage(view, helper, showAction);
            return;
        }
        // Both caches are skipped so each load reads realFile afresh; on failure the view is
        // removed, and on success editing is enabled. Returning false lets Glide still set the
        // drawable on the target.
        Glide.with(imageView.getContext())
                .load(realFile)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LogUtils.e("anno-explain-client onException", e);
                        removeView(view);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtils.d("anno-explain-client onResourceReady");
                        setupItemImage(view, helper, showAction);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Runs once the view has its content; with showAction set, doChanged selects the new item and
     * shows the action bar at its rect.
     */
    private void setupItemImage(View view, EditableRectHelper helper, boolean showAction) {
        if (view == null || helper == null) {
            return;
        }
        helper.setCanEditable(true);
        view.invalidate();
        if (showAction && mbCanEditable) {
            doChanged(view, helper.getOutside());
        }
    }

    public void addExplainImageView(FocusExplainItem item) {
        if (!addExplainItem(item)) {
            return;
        }
        createExplainImageView(item, true);
    }

    /**
     * Returns true only when the item is new and was appended. For an item already present, which
     * indexOf finds through equals, a delete removes it, otherwise the stored copy takes the
     * state, takes the new data when modified and moves to the end of the list when sticky; all
     * these paths return false.
     */
    public boolean addExplainItem(FocusExplainItem item) {
        if (item == null || item.isEmpty()) {
            return false;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        int index = mItemList.indexOf(item);
        if (index == -1) {
            mItemList.add(item);
            return true;
        }
        if (item.isDelete()) {
            mItemList.remove(index);
            return false;
        }
        FocusExplainItem temp = mItemList.get(index);
        temp.setState(item.getState());
        if (item.isModify()) {
            temp.updateItem(item);
        }
        if (item.isSticky()) {
            mItemList.remove(temp);
            mItemList.add(temp);
        }
        return false;
    }

    /**
     * Applies an item from outside without showing the action bar. A new non-deleted item is
     * appended and its view created; a deleted one is removed along with its view. Otherwise the
     * stored item is updated, its rect is pushed into the helper when the data changed, and sticky
     * items are moved to the end and drawn on top. Returns the affected stored item, or null when
     * nothing matched.
     */
    public FocusExplainItem updateExplainImageView(FocusExplainItem item) {
        if (item == null || item.isEmpty()) {
            return null;
        }
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        int index = mItemList.indexOf(item);
        if (index == -1 && !item.isDelete()) {
            mItemList.add(item);
            createExplainImageView(item, false);
            return item;
        }
        if (index == -1) {
            return null;
        }
        View view = findViewWithTagItem(item);
        if (view == null) {
            return null;
        }
        if (item.isDelete()) {
            FocusExplainItem temp = mItemList.remove(index);
            removeView(view);
            return temp;
        }
        FocusExplainItem old = mItemList.get(index);
        old.setState(item.getState());
        EditableRectHelper helper = EditableRectHelper.getHelper(view);
        if (item.isModify() && old.updateItem(item)) {
            if (helper != null) {
                helper.refreshPositionPoint(old.getRect());
            }
        }
        if (item.isSticky()) {
            mItemList.remove(old);
            mItemList.add(old);
            view.bringToFront();
            // Raising the item would cover the action bar, so the bar is raised again after it.
            mLlActions.bringToFront();
        }
        return old;
    }

    /**
     * Compares by equals against the item tag of each helper-managed child's raw view; children
     * without a helper are skipped.
     */
    public View findViewWithTagItem(FocusExplainItem item) {
        if (item == null) {
            return null;
        }
        int currChildCount = getChildCount();
        for (int i = 0; i < currChildCount; i++) {
            EditableRectHelper helper = EditableRectHelper.getHelper(getChildAt(i));
            if (helper == null) {
                continue;
            }
            View view = helper.getRawView();
            FocusExplainItem temp = (FocusExplainItem) view.getTag(R.id.tag_value);
            if (item.equals(temp)) {
                return view;
            }
        }
        return null;
    }

    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Only checks for a parent, which showActionsMsg uses as its attach test.
     */
    public boolean isShowing() {
        return getParent() != null;
    }

    public boolean hasExplain() {
        return !CollectionUtils.isEmpty(mItemList);
    }

    @Override
    public void onRectChangedBefore(View view) {
        LogUtils.d("anno-view-explain onChangedBefore 444 ");
        hideActions();
    }

    /**
     * Called when a drag ends: the new rect is stored on the tagged item, the item is marked
     * MODIFY and reported as changed.
     */
    @Override
    public void onRectChanged(View view, Rect rect, Rect lastRect) {
        if (mbCanEditable) {
            FocusExplainItem item = doChanged(view, rect);
            if (item != null) {
                item.setState(WBShareCommon.FocusExplainState.MODIFY.ordinal());
                if (mOnFocusExplainItemCallback != null) {
                    mOnFocusExplainItemCallback.onItemChanged(item);
                }
            }
        }
    }

    /**
     * Needs editing enabled, a list and a rect. curIndex becomes -1 if the view is not a direct
     * child.
     */
    public FocusExplainItem doChanged(View view, Rect rect) {
        if (!mbCanEditable || mItemList == null || rect == null) {
            return null;
        }
        FocusExplainItem item = (FocusExplainItem) view.getTag(R.id.tag_value);
        if (item == null) {
            return null;
        }
        item.setRect(rect);

        curIndex = indexOfChild(view);
        showActionsMsg(rect);
        return item;
    }

    /**
     * The list is cleared at once, but the views are removed in a posted task, so views posted
     * earlier by createExplainImageView are attached first and then removed too; the action bar is
     * put back as the only child.
     */
    public void clearAll() {
        if (mItemList != null) {
            mItemList.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViewsInLayout();
                addView(mLlActions);
                ViewUtils.hideView(true, mLlActions);
            }
        });
    }

    /**
     * The bar is centred horizontally on rect and clamped inside this view, then placed below rect
     * with dp15 padding unless it does not fit, in which case it goes above. E.g. view width 1000,
     * bar width 200, rect.centerX() 950 gives offsetX 850; since 1000-850 < 200 it becomes 800.
     */
    public void showActions(Rect rect) {
        if (mLlActions.getWidth() == 0) {
            // A hidden bar has no size yet; measuring with unspecified specs gives its natural
            // measured size.
            mLlActions.measure(0, 0);
        }
        int width = mLlActions.getMeasuredWidth();
        int height = mLlActions.getMeasuredHeight();
        int padding = mLlActions.getResources().
                getDimensionPixelSize(R.dimen.dp15);
        int offsetX = (int) (rect.centerX() - width / 2.0f);
        if (offsetX < 0) {
            offsetX = 0;
        } else if (getWidth() - offsetX < width) {
            offsetX = getWidth() - width;
        }
        int offsetY;
        if (getHeight() - rect.bottom < height + padding) {
            offsetY = rect.top - (height + padding);
        } else {
            offsetY = rect.bottom + padding;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlActions.getLayoutParams();
        params.leftMargin = offsetX;
        params.topMargin = offsetY;
        mLlActions.setLayoutParams(params);

        mLlActions.setVisibility(VISIBLE);
        LogUtils.d("anno-view-explain showActions 222 w:" + width + " h:" + height + " offsetX:" + offsetX + " offsetY:" + offsetY);
        startAutoHideActions();
    }

    /**
     * Also cancels a pending auto-hide, so an old timer cannot hide a bar shown later.
     */
    private void hideActions() {
        removeTimerMessages();
        if (mLlActions != null) {
            mLlActions.setVisibility(GONE);
        }
    }

    private void startAutoHideActions() {
        getTimerHandler().delayedHide3();
    }

    /**
     * Any click other than delete is taken as bring-to-top; either way the bar is hidden
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.anno_explain_del) {
            doDeleteItem();
        } else {
            doTopItem();
        }
        hideActions();
    }

    /**
     * With no callback nothing is deleted, so local and remote lists stay in step; the callback
     * gets the result of item.deleteItem().
     */
    private void doDeleteItem() {
        if (mOnFocusExplainItemCallback == null) {
            return;
        }
        View view = getCurView();
        if (!EditableRectHelper.hasHelper(view)) {
            return;
        }
        removeView(view);
        FocusExplainItem item = (FocusExplainItem) view.getTag(R.id.tag_value);
        mItemList.remove(item);
        if (mOnFocusExplainItemCallback != null && item != null) {
            mOnFocusExplainItemCallback.onItemChanged(item.deleteItem());
        }
    }

    /**
     * Raises the selected view, keeps the bar above it, and reports the result of
     * item.stickyItem().
     */
    private void doTopItem() {
        if (mOnFocusExplainItemCallback == null) {
            return;
        }
        View view = getCurView();
        if (!EditableRectHelper.hasHelper(view)) {
            return;
        }
        view.bringToFront();
        mLlActions.bringToFront();
        FocusExplainItem item = (FocusExplainItem) view.getTag(R.id.tag_value);
        if (mOnFocusExplainItemCallback != null && item != null) {
            mOnFocusExplainItemCallback.onItemChanged(item.stickyItem());
        }
    }

    /**
     * Pending timer messages are cleared first so an earlier auto-hide cannot hide the newly shown
     * bar; the rect is copied so later changes by the caller do not move the bar.
     */
    private void showActionsMsg(Rect rect) {
        if (!mbCanEditable || mLlActions == null || !isShowing()) {
            return;
        }
        removeTimerMessages();

        LogUtils.d("anno-view-explain showFocusActionsAt 111 cur:" + getCurViewIndex() + " rect:" + rect);

        Message msg = mHandler.obtainMessage(UiHandler.KEY_SHOW_ACTIONS);
        msg.obj = new Rect(rect);
        msg.sendToTarget();
    }

    public void setCanEditable(boolean canEditable) {
        mbCanEditable = canEditable;
    }

    public void setUseImageView(boolean useImageView) {
        mbUseImageView = useImageView;
    }

    /**
     * Lazily bound to mHandler, which receives its timed messages.
     */
    public TimerHandler getTimerHandler() {
        if (mTimerHandler == null) {
            mTimerHandler = TimerHandler.create(mHandler);
        }
        return mTimerHandler;
    }

    public void removeTimerMessages() {
        if (mTimerHandler == null) {
            return;
        }
        // A null token removes every pending callback and message of this handler.
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    public Bitmap getScreenshot() {
        return getScreenshot(getWidth(), getHeight(), 1);
    }

    /**
     * Returns null when there are no items or a zero size; scale must be non-zero. With scale 2, a
     * 1000x600 view gives a 500x300 bitmap and an item rect (100,50,300,250) is drawn at
     * (50,25,150,125), each by integer division.
     */
    public Bitmap getScreenshot(int width, int height, int scale) {
        if (CollectionUtils.isEmpty(mItemList) || width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                width / scale, height / scale,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(bitmap);
        drawCurrentBitmap(canvas, paint, null, scale);
        return bitmap;
    }

    /**
     * Draws bitmaps in child order so later children cover earlier ones; an item whose rect equals
     * rect is skipped, and a null rect skips nothing. Each bitmap is stretched into its item rect
     * divided by scale.
     */
    public void drawCurrentBitmap(Canvas canvas, Paint paint, Rect rect, int scale) {
        if (canvas == null || paint == null) {
            return;
        }
        int currChildCount = getChildCount();
        for (int i = 0; i < currChildCount; i++) {
            EditableRectHelper helper = EditableRectHelper.getHelper(getChildAt(i));
            if (helper == null) {
                continue;
            }
            View temp = helper.getRawView();
            // Only image views holding a bitmap drawable can be drawn; other children are skipped.
            if (!(temp instanceof ImageView) ||
                    getDrawableBitmap(((ImageView) temp).getDrawable()) == null) {
                continue;
            }
            ImageView view = (ImageView) temp;
            FocusExplainItem item = (FocusExplainItem) temp.getTag(R.id.tag_value);
            if (item == null || item.getRect() == null) {
                continue;
            }
            Rect tempRect = item.getRect();
            if (tempRect.equals(rect)) {
                continue;
            }
            Bitmap tempBitmap = getDrawableBitmap(view.getDrawable());
            if (tempBitmap == null || tempBitmap.isRecycled()) {
                continue;
            }
            canvas.drawBitmap(tempBitmap, null,
                    new Rect(tempRect.left / scale, tempRect.top / scale,
                            tempRect.right / scale, tempRect.bottom / scale), paint);
            LogUtils.d("anno- onDrawCurrentBitmapBefore =" + tempRect);
        }
    }

    /**
     * Handles the platform bitmap drawable and Glide's own bitmap drawable; any other drawable
     * yields null and is left out of screenshots.
     */
    private static Bitmap getDrawableBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; messages
     * arriving after it is collected are dropped.
     */
    static class UiHandler extends Handler {
        public static final int KEY_SHOW_ACTIONS = 2;

        private final WeakReference<WhiteBoardFocusExplainView> mReference;

        public UiHandler(WhiteBoardFocusExplainView view) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (mReference.get() == null) {
                return;
            }
            // 1: auto-hide message posted through TimerHandler
            if (msg.what == 1) {
                mReference.get().hideActions();
            } else if (msg.what == KEY_SHOW_ACTIONS) {
                mReference.get().showActions((Rect) msg.obj);
            }
        }
    }

    public void setOnFocusExplainItemCallback(OnFocusExplainItemCallback onFocusExplainItemCallback) {
        mOnFocusExplainItemCallback = onFocusExplainItemCallback;
    }

    /**
     * Forwards live drag positions without touching the item, unlike onRectChanged, which stores
     * the final rect.
     */
    @Override
    public void onRectChanging(View view, Rect rect, Rect lastRect) {
        if (view != null && mOnFocusExplainItemCallback != null) {
            mOnFocusExplainItemCallback.onItemChanging(
                    (FocusExplainItem) view.getTag(R.id.tag_value),
                    rect);
        }
    }

    /**
     * onItemChanged receives finished moves, deletions and bring-to-top results; onItemChanging
     * receives each intermediate rect during a drag.
     */
    public interface OnFocusExplainItemCallback {
        void onItemChanged(FocusExplainItem item);

        void onItemChanging(FocusExplainItem item, Rect rect);
    }

}
