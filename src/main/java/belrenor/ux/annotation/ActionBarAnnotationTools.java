/*
 * Builds an annotation tool bar whose buttons come from three parallel resource arrays (id, label,
 * top icon), plus a fixed page-navigation group and a close button taken from an inflated layout.
 * Each tool view is kept in a SparseArray keyed by view id, and every per-tool setter goes through
 * getView, so only views in that map can be changed by id. Clicks go through onClick, which first
 * updates the selection state in setClickedToolId (checked, activated, or neither) and then
 * forwards the id to the registered listener. The current and previous action ids are kept so
 * restoreLastAction can replay the prior selection.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.ThreeTuple;
import belrenor.liba.ViewUtils;
import belrenor.model.annotation.AnnotationDefines;
import belrenor.ux.annotation.base.widget.BadgeTextView;
import belrenor.ux.widget.DrawableTextView;

/**
 * Extends RelativeLayout so the tool layout can be inflated straight into this view, and listens
 * to clicks on its own child buttons.
 */
public class ActionBarAnnotationTools extends RelativeLayout implements View.OnClickListener {
    // 显示状态
    // 默认都隐藏
    public static final int ALLGONE = 0;
    /**
     * Status codes that are only stored by setToolBarStatus into mToolBarStatus; no method here
     * reads them back to change the views.
     */
    public static final int PENCOLORBAR = 1;
    public static final int MOREBAR = 3;
    public static final int SLIDEBAR = 4;
    public static final int FOCUS = 5;
    public static final int MORE = 6;
    public static final int PAGE = 7;
    public static final int HANDWRITING = 8;
    public static final int SHAPE = 9;
    public static final int WIDTH = 10;
    /**
     * 点击监听
     */
    public interface OnAnnotationToolsClickListener {
        /**
         * Called after the bar has updated its own selection state, with the raw view id of the
         * clicked button.
         */
        void onToolClick(int toolId);
    }
    private OnAnnotationToolsClickListener mClickListener;

    protected int mToolBarStatus = ALLGONE;  //当前状态
    /**
     * Id to replay in restoreLastAction; -1 means there is nothing to restore.
     */
    private int mRestoreLastActionId = -1;  //上次点击id
    /**
     * Id of the last recorded action; -1 means none. Page prev/next/add and close clicks never
     * change it.
     */
    private int mCurActionId= -1;
    /**
     * Holds the inverse of the flag last passed to setReturnView, and starts as true.
     */
    private boolean mbReturn = true;

    private LinearLayout mLlRoot;
    /**
     * Holds every generated tool view plus page prev, page number and page next; the close button
     * is not in it, so getView cannot reach it.
     */
    private SparseArray<View> mToolViews; // tool id -> view

    // 缩放翻页
    private LinearLayout mLlPage;
    private ImageView mIvPagePrev;
    private ImageView mIvPageNext;
    private TextView mTvPageNum;
    private ImageView mIvClose;



    /**
     * The three arrays are combined entry by entry into (id, text, icon) tuples, so they must be
     * the same length and in the same order.
     */
    public static ActionBarAnnotationTools create(Context context) {
        List<ThreeTuple<Integer,Integer,Integer>> list = ResUtils.
                getResIdsTupleList(context,R.array.anno_tool_ids, R.array.anno_tool_texts,R.array.anno_tool_icons);
        return new ActionBarAnnotationTools(context, list);
    }

    private ActionBarAnnotationTools(Context context, List<ThreeTuple<Integer,Integer,Integer> > idTextBgTupleList) {
        super(context);
        setUpView(context, idTextBgTupleList);
    }

    /**
     * Must run before any lookup: it fills mToolViews, and every setter returns early or does
     * nothing while that map is null.
     */
    protected void setUpView(Context context, List<ThreeTuple<Integer,Integer,Integer> > idTextList) {
        inflate(context, R.layout.action_bar_annotation_tools, this);

        mLlRoot = (LinearLayout) findViewById(R.id.ll_tools_root);

        mLlPage = (LinearLayout) findViewById(R.id.ll_anno_page);
        mIvPagePrev = (ImageView) findViewById(R.id.iv_anno_page_prev);
        mIvPageNext = (ImageView) findViewById(R.id.iv_anno_page_next);
        mTvPageNum = (TextView) findViewById(R.id.tv_anno_page_num);
        mIvClose = (ImageView) findViewById(R.id.anno_tool_close);

        LayoutInflater inflater = LayoutInflater.from(context);
        mToolViews = new SparseArray<>(idTextList.size());
        // Null tuples are skipped, but the index i still counts them, so the margin and insert
        // position follow the list index, not the number of views added.
        for (int i = 0; i < idTextList.size(); ++i) {
            ThreeTuple<Integer,Integer,Integer>  pair = idTextList.get(i);
            if (pair != null) {
                BadgeTextView tv = (BadgeTextView)inflater.inflate(R.layout.item_annotation_tool, mLlRoot, false);
                tv.setId(pair.first);
                tv.setText(pair.second);
                tv.setDrawableTop(pair.third);
                ViewGroup.MarginLayoutParams lp  = (ViewGroup.MarginLayoutParams)tv.getLayoutParams();
                if (lp != null) { // 最后一个无需设置 margin 将会与父容器的 padding 重合
                    // For a list of 5 tools, indexes 0 to 3 get a right margin and index 4 does
                    // not, as its edge meets the parent's padding.
                    if (i != idTextList.size() - 1) { // add margin when it is not last one
                        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
                    }
                }
                // Only the pen button shows the badge point, which setPenBadgePointColor colours
                // later.
                tv.setBadgeShowPoint(pair.first == R.id.anno_tool_pen);
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tv.setOnClickListener(this);
                // Inserting at index i keeps the tool order of the resource arrays ahead of any
                // children the layout already holds.
                mLlRoot.addView(tv, i);

                mToolViews.put(pair.first, tv);
            }
        }
        // Registering the page views here lets the same id-based setters enable, check or relabel
        // them.
        mToolViews.put(mIvPagePrev.getId(), mIvPagePrev);
        mToolViews.put(mTvPageNum.getId(), mTvPageNum);
        mToolViews.put(mIvPageNext.getId(), mIvPageNext);

        initListener();
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mIvPagePrev.setOnClickListener(this);
        mTvPageNum.setOnClickListener(this);
        mIvPageNext.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both ids are reset on attach and detach, so a bar taken off screen and shown again
        // starts with no current or restorable action.
        mRestoreLastActionId = mCurActionId = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRestoreLastActionId = mCurActionId = -1;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        setClickedToolId(id);
        if (mClickListener != null) {
            mClickListener.onToolClick(id);
        }
    }

    public View getBarRootView() { return mLlRoot; }

    public View getBarMoreView() {
        return getView(R.id.anno_tool_more);
    }

    /**
     * 获取整个控制栏view
     * @return
     */
    public View getCompoundCurView() {
        if (mToolViews == null) {
            return null;
        }
        View compoundCurView = getView(mCurActionId);
        // The page number text belongs to the page group, so the whole group is returned for it
        // instead of the single text view.
        if (compoundCurView == mTvPageNum) {
            compoundCurView = mLlPage;
        }
        String resName = null;
        if (compoundCurView != null) {
            // The resource entry name is used only for the debug log; a view whose id has no
            // resource entry would make this lookup throw.
            resName = compoundCurView.getResources().getResourceEntryName(compoundCurView.getId());
        }
        LogUtils.d("anno-view getCompoundCurView cur:" + resName);
        return compoundCurView;
    }

    /**
     * 设置工具栏状态
     */
    public void setToolBarStatus(int iStatus){
        mToolBarStatus = iStatus;
    }

    /***********************************************对外开放的接口****************************************************/

    public boolean isAutoCleanSelected() {
        return false;
    }

    /**
     * 设置撤销按钮是否可点击
     */
    public void setUndoClickable(boolean clickable) {
        setEnabledToolId(R.id.anno_tool_revoke, clickable);
    }
    /**
     * 设置重做按钮是否可点击
     */
    public void setRedoClickable(boolean clickable) {
        setEnabledToolId(R.id.anno_tool_redo, clickable);
    }


    /**
     * 设置清屏按钮是否可点击
     * @param clickable
     */
    public void setCleanAllClickable(boolean clickable){
        setEnabledToolId(R.id.anno_tool_clear, clickable);
    }

    /**
     * Defers the change with post so it runs on the view's UI thread after any pending layout
     * work, which also makes it usable from other threads.
     */
    public void setSelectType(final AnnotationDefines.DrawType type) {
        post(new Runnable() {
            @Override
            public void run() {
                setClickedSelectType(type);
            }
        });
    }

    /**
     * Normal and highlight pens both select the pen button and differ only in its top drawable;
     * any other type clears all checked and activated states.
     */
    public void setClickedSelectType(AnnotationDefines.DrawType type) {
        if (type == AnnotationDefines.DrawType.DT_NORMALPEN) {
            setClickedToolId(R.id.anno_tool_pen);
            setDrawableTop(R.id.anno_tool_pen, R.drawable.anno_tool_color_pen_selector);
        } else if (type == AnnotationDefines.DrawType.DT_HIGHLIGHTPEN) {
            setClickedToolId(R.id.anno_tool_pen);
            setDrawableTop(R.id.anno_tool_pen, R.drawable.anno_tool_color_pen_highlight_selector);
        } else if (type == AnnotationDefines.DrawType.DT_ERASER) {
            setClickedToolId(R.id.anno_tool_eraser);
        } else {
            setAllNoActivated();
        }
    }

    /**
     * Groups ids by how they show selection: pen and eraser become activated (clearing all
     * checks); page number, more and width are checked without clearing others; undo, redo and
     * clear change no visual state; any other id becomes the single checked view.
     */
    private void setClickedToolId(int id) {
        switch (id){
            case R.id.iv_anno_page_prev:
            case R.id.iv_anno_page_next:
            case R.id.iv_anno_page_add:
            // These return before the ids are updated, so paging or closing keeps the current
            // action and its restore point.
            case R.id.anno_tool_close:{
                // 翻页和关闭不记录为当前操作
                return;
            }
            case R.id.anno_tool_pen:
            case R.id.anno_tool_eraser:{
                setActivatedToolId(id);
                break;
            }
            case R.id.tv_anno_page_num:
            case R.id.anno_tool_more:
            case R.id.anno_tool_width:
            {
                setForceCheckedToolId(id, true);
                break;
            }
            case R.id.anno_tool_revoke:
            case R.id.anno_tool_redo:
            case R.id.anno_tool_clear :{
                break;
            }
            default : {
                setCheckedToolId(id);
            }
        }
        // Shifts the current id into the restore slot. For example, pen then width gives current
        // width and restore pen; restoreLastAction then reselects pen and leaves restore as width.
        if (mCurActionId != -1){
            mRestoreLastActionId = mCurActionId;
        }
        mCurActionId = id;
    }

    public void setReturnView(boolean visible) {
        // Stored inverted, so getReturn is true while the return view is meant to be hidden.
        mbReturn  = !visible;
    }
    public boolean getReturn(){
        return mbReturn;
    }
    /**
     * Returns true when it changed visibility; showing an already visible page group returns false
     * and does nothing. The page group and the focus tool are toggled so that when one is shown
     * the other is hidden.
     */
    public boolean showPageView(boolean show) {
        if (mLlPage == null) {
            return false;
        }
        if (!show || mLlPage.getVisibility() != View.VISIBLE) {
            ViewUtils.mutuallyVisibility(show, mLlPage,
                    getView(R.id.anno_tool_focus));
            return true;
        }
        return false;
    }

    /**
     * Returns this so it can be chained; passing -1 disables restoreLastAction.
     */
    public ActionBarAnnotationTools setRestoreLastActionId(int id) {
        this.mRestoreLastActionId = id;
        return this;
    }

    /**
     * 恢复上次点击
     */
    public void restoreLastAction(){
        if (mRestoreLastActionId == -1){
            return;
        }
        setClickedToolId(mRestoreLastActionId);
    }

    /**
     * 设置textView文本
     */
    public ActionBarAnnotationTools setTextToolId(int id, int stringId){
        // Does nothing for ids not in the map, for non-text views, or when stringId is -1.
        View view = getView(id);
        if (view instanceof TextView){
            if (stringId != -1){
                TextView tv = (TextView)view;
                tv.setText(stringId);
            }
            return this;
        }
        return this;
    }

    /**
     * Sets only the given view, leaving other checked views as they are, unlike setCheckedToolId.
     */
    public ActionBarAnnotationTools setForceCheckedToolId(int id, boolean checked) {
        // getResourceName throws for an id that has no resource entry, so this log line needs a
        // real resource id.
        LogUtils.v("ccc id:" + getResources().getResourceName(id) + " checked:" + checked);
        if (mToolViews == null) {
            return this;
        }
        View view = getView(id);
        if (view instanceof Checkable) {
            setChecked((Checkable)view, checked);
        }
        return this;
    }

    /**
     * Makes the given id the only checked view and also clears the activated state of every
     * checkable view; non-checkable views such as the page arrows are left alone.
     */
    public ActionBarAnnotationTools setCheckedToolId(int id) {
        if (mToolViews == null) {
            return this;
        }
        int size = mToolViews.size();
        for (int i = 0; i < size; ++i) {
            View view = mToolViews.valueAt(i);
            if (view instanceof Checkable) {
                setActivated(view, false);
                setChecked((Checkable) view, view.getId() == id);
            }
        }
        return this;
    }

    public boolean isCheckedToolById(int id) {
        View view = getView(id);
        if (view instanceof Checkable) {
            return ((Checkable) view).isChecked();
        }
        return false;
    }

    /**
     * Calls setChecked only on a real change, so views are not notified when their state is
     * already correct.
     */
    private void setChecked(Checkable checkable, boolean checked) {
        if (checkable == null) {
            return;
        }
        if ((checkable.isChecked() && checked) // no change
                || (!checkable.isChecked() && !checked)) { // no change
            return;
        }
        checkable.setChecked(checked);
    }

    /**
     * Clears every checked state and then activates only the matching view, so pen and eraser
     * selections replace any checked tool.
     */
    public ActionBarAnnotationTools setActivatedToolId(int id) {
        if (mToolViews == null) {
            return this;
        }
        int size = mToolViews.size();
        for (int i = 0; i < size; ++i) {
            View view = mToolViews.valueAt(i);
            if (view != null) {
                if (view instanceof Checkable) {
                    setChecked((Checkable) view, false); // 取消选择
                }
                setActivated(view, view.getId() == id);
            }
        }
        return this;
    }

    public void setAllNoActivated() {
        if (mToolViews == null) {
            return;
        }
        int size = mToolViews.size();
        for (int i = 0; i < size; ++i) {
            View view = mToolViews.valueAt(i);
            if (view != null) {
                if (view instanceof Checkable) {
                    setChecked((Checkable) view, false); // 取消选择
                }
                setActivated(view, false);
            }
        }
    }

    /**
     * Same no-change guard as setChecked, applied to the activated state.
     */
    private void setActivated(View view, boolean activated) {
        if (view == null) {
            return;
        }
        if ((view.isActivated() && activated) // no change
                || (!view.isActivated() && !activated)) { // no change
            return;
        }
        view.setActivated(activated);
    }

    public ActionBarAnnotationTools setEnabledToolId(int id, boolean enabled) {
        View view = getView(id);
        if (view == null) {
            return this;
        }
        view.setEnabled(enabled);
        return this;
    }

    /**
     * Applies the single-id version to each id; ids missing from the map are skipped silently.
     */
    public ActionBarAnnotationTools setEnabledToolId(boolean enabled, int... ids) {
        if (mToolViews == null) {
            return this;
        }
        if (ids == null) {
            return this;
        }
        for (int id : ids) {
            setEnabledToolId(id, enabled);
        }
        return this;
    }

    public ActionBarAnnotationTools setVisibleToolId(int id, boolean visible) {
        View view = getView(id);
        if (view == null) {
            return this;
        }
        // Hidden views use GONE, so they take no space and the remaining tools close up.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
       return this;
    }

    public ActionBarAnnotationTools setVisibleToolId(boolean visible, int... ids) {
        if (mToolViews == null) {
            return this;
        }
        if (ids == null) {
            return this;
        }
        for (int id : ids) {
            setVisibleToolId(id, visible);
        }
        return this;
    }
    /**
     * 设置srcImage
     */
    public ActionBarAnnotationTools setViewImageSrc(int id, int resDrawable){
        // Ignores ids not in the map, non-image views, and a resDrawable of -1.
        View view = getView(id);
        if (view instanceof ImageView){
            if (resDrawable != -1){
                ImageView imageView = (ImageView)view;
                imageView.setImageResource(resDrawable);
            }
            return this;
        }
        return this;
    }

    /**
     * Changes the view id and re-keys the map, so later getView calls and the id passed to
     * onToolClick both use newId. An id missing from the map makes this a no-op.
     */
    public ActionBarAnnotationTools setViewNewId(int id, int newId){
        View view = getView(id);
        if (view == null) return this;
        if (newId != -1){
            view.setId(newId);
            mToolViews.remove(id);
            mToolViews.put(newId, view);
        }
        return this;
    }

    /**
     * 设置页码
     */
    public ActionBarAnnotationTools setPageNum(int cur, int total) {
        if (cur <= 0){
            cur = 1;
        }
        if (total <= 0){
            total = 1;
        }
        LogUtils.d("setPageNum: " + cur + " " + total);
        View view = getView(R.id.tv_anno_page_num);
        //设置页码
        if (view instanceof TextView) {
            CharSequence text = view.getResources().getString(R.string.anno_tool_page_num, cur, total);
            SpannableString ss = new SpannableString(text);
            TextAppearanceSpan span = new TextAppearanceSpan(null, Typeface.BOLD, 0,
                    view.getResources().getColorStateList(R.color.color_ff0078ff_ff_nc_selector), null);
            // Styles the first one character for pages 1 to 9 and the first two for pages 10 and
            // above, e.g. cur 12 styles two characters.
            ss.setSpan(span, 0, cur > 9 ? 2 : 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView textView = (TextView) view;
            textView.setText(ss);
        }

        //设置图标
        int oldId = R.id.iv_anno_page_add;
        int newId = R.id.iv_anno_page_next;
        // On the last page the next button takes the add id; on other pages it takes the next id
        // back. Because setViewNewId ignores ids it cannot find, repeating a call for the same
        // state leaves the id unchanged.
        if (cur == total) {
            oldId = R.id.iv_anno_page_next;
            newId = R.id.iv_anno_page_add;
        }
        // Previous is disabled only on page 1.
        setEnabledToolId(R.id.iv_anno_page_prev, cur == 1 ? false : true);
        setViewNewId(oldId, newId);
        // The icon follows the same test as the id swap, so the add id always shows the add
        // drawable and the next id shows the next drawable.
        int resId = (cur == total) ? R.drawable.anno_page_add_selector : R.drawable.anno_page_next_selector;
        setViewImageSrc(newId, resId);
        return this;
    }

    /**
     * Returns null before setup or for any id not in the map, which every setter here treats as a
     * no-op.
     */
    public View getView(int id) {
        if (mToolViews == null) {
            return null;
        }
        return mToolViews.get(id);
    }

    public ActionBarAnnotationTools setPenBadgePointColor(int color) {
        View view = getView(R.id.anno_tool_pen);
        if (!(view instanceof BadgeTextView)) {
            return this;
        }
        ((BadgeTextView)view).setPointColor(color == Color.WHITE ? ResUtils.getColor(R.color.graph_gray_d9) : Color.WHITE, color);
        return this;
    }

    /**
     * Only works on DrawableTextView instances, and a resId of -1 leaves the current drawable in
     * place.
     */
    public ActionBarAnnotationTools setDrawableTop(int id, int resId) {
        View view = getView(id);
        if (!(view instanceof DrawableTextView)) {
            return this;
        }
        if (resId != -1) {
            ((DrawableTextView) view).setDrawableTop(resId);
        }
        return this;
    }

    public void setOnAnnotationToolsClickListener(OnAnnotationToolsClickListener listener) {
        mClickListener = listener;
    }
}
