/*
 * Shows a layout picker dialog with two tabs that share one grid and one adapter. The source tab
 * lists fourteen fixed entries in four columns. The server tab lists two UI entries, or four when
 * relay and advanced group are on, in two columns. A second grid shows custom layouts when that
 * feature is on. updateLayout turns a remote mode into selected flags on these lists, and
 * getLayoutModeByPosition maps a source position back to a mode. The popup lets the user choose
 * the toolbar side and reports it through DialogCallback. Both grid touch handlers read
 * mCustomLayoutList and its adapter, so setCustomLayoutData must run before the user touches
 * either grid.
 */
package belrenor.ux.form.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.screen.CustomLayoutBean;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.ux.CustomLayoutItem;
import belrenor.ux.CustomPopupWindow;
import belrenor.ux.DialogLayoutAdapter;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.pad.bubble.BubbleLayout;

public class HomeLayoutDialog extends Dialog implements View.OnClickListener {
    public static final int INVALID_NETWORK_ID  = -1;
    /**
     * 自定义布局最大数
     */
    public static final int CustomLayoutMaxCount = 10;
    /**
     * Fires only when a popup choice changes the toolbar side; isToolLeft true means left.
     * updateLayout changes the side without firing it.
     */
    public interface DialogCallback{
        void onPopClick(boolean isToolLeft);
    }

    /**
     * 工具条在左
     */
    private boolean mIsToolLeft = true;

    private TextView mTabSourceLayout;
    private TextView mTabServerLayout;
    private BubbleLayout mBlRoot;
    /**
     * Shared by both tabs; onClick swaps its data between mSourceList and mUIList.
     */
    protected DialogLayoutAdapter mLayoutAdapter;
    private GridView mGridView;
    private GridView mGridViewCustomLayout;
    /**
     * The order in which initDatas adds entries fixes each index, and updateLayout and
     * getLayoutModeByPosition both depend on those indices.
     */
    private ArrayList<DialogLayoutAdapter.Bean> mSourceList;
    /**
     * Index 0 is the all entry and index 1 the tool-left entry; indices 2 and 3 exist only when
     * the discuss entries are added.
     */
    private ArrayList<DialogLayoutAdapter.Bean> mUIList;
    private LayoutInflater mLayoutInflater;
    private PopupWindow mPopupWindow;
    private View.OnClickListener mMoreClickListener;
    private Context mContext;
    private DialogCallback mCallback;
    private ImageView mSelectedLeft;
    private ImageView mSelectedRight;
    private LinearLayout mToolLeft;
    private LinearLayout mToolRight;

    private CustomLayoutAdapter mCustomLayoutAdapter;
    /**
     * Set only by setCustomLayoutData, which may append one type-0 entry at the end.
     */
    private List<CustomLayoutBean> mCustomLayoutList;


    /**
     * Views and data are built here, but listeners on the tabs and popup rows are attached later
     * in onCreate.
     */
    public HomeLayoutDialog(Context context,int theme) {
        super(context,theme);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView();
        initDatas();
    }


    public void setDialogCallback(DialogCallback callback){
        mCallback  = callback;
    }

    /**
     * Delegates with theme 0, which Dialog resolves to the context's default dialog theme.
     */
    public HomeLayoutDialog(Context context){
        this(context,0);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        initView();
        initDatas();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs, grid adapter and popup rows are wired here, so they respond only once the
        // dialog has been created.
        initEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        reset();
    }

    private void reset() {
    }

    private void initView() {
        // The content view is set in the constructor so every findViewById below can resolve
        // before the dialog is shown.
        setContentView(R.layout.dialog_home_layout);
        mBlRoot = (BubbleLayout) findViewById(R.id.bl_root);
        mTabSourceLayout = (TextView) findViewById(R.id.source_layout);
        mTabServerLayout = (TextView) findViewById(R.id.server_ui_layout);
        mGridView = (GridView) findViewById(R.id.gridView_layout);
        mGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mGridViewCustomLayout = (GridView) findViewById(R.id.gridView_layout_custom);
        mGridViewCustomLayout.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Holds the left and right toolbar options whose rows are looked up just below.
        mPopupWindow = new CustomPopupWindow(mContext, R.layout.pop_home_layout_item, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mToolLeft = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.show_left);
        mToolRight = (LinearLayout) mPopupWindow.getContentView().findViewById(R.id.show_right);
        mSelectedLeft = (ImageView) mPopupWindow.getContentView().findViewById(R.id.selected_left);
        mSelectedRight = (ImageView) mPopupWindow.getContentView().findViewById(R.id.selected_right);


        // Type-0 entries ignore long presses. Otherwise the pressed entry toggles its deletable
        // flag and all others are cleared, so at most one entry is deletable. For example, with A
        // deletable, pressing B leaves B deletable and A not, and pressing A again clears A.
        // Returning true consumes the long press.
        mGridViewCustomLayout.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CustomLayoutBean layoutBean = mCustomLayoutList.get(position);
                if (layoutBean.getType() != 0){
                    for (int i = 0;i<mCustomLayoutList.size();i++){
                        if (i == position){
                            mCustomLayoutList.get(i).setDeletable(!layoutBean.isDeletable());
                        }else{
                            mCustomLayoutList.get(i).setDeletable(false);
                        }
                    }
                    mCustomLayoutAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // Event x and y are relative to this grid. Subtracting the grid's global left and top from
        // each child's global rect puts both in the same space. For example, with the grid at
        // global left 100 and a child spanning 130 to 230, the child covers 30 to 130, so x=50
        // hits it.
        mGridViewCustomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    boolean onItems = false;
                    Rect gridRect = new Rect();
                    mGridViewCustomLayout.getGlobalVisibleRect(gridRect);
                    float x = event.getX();
                    float y = event.getY();
                    for (int i = 0; i < mGridViewCustomLayout.getChildCount(); i++) {
                        View child = mGridViewCustomLayout.getChildAt(i);
                        Rect rect = new Rect();
                        child.getGlobalVisibleRect(rect);
                        if (x > rect.left - gridRect.left
                                && x < rect.right - gridRect.left
                                && y > rect.top - gridRect.top
                                && y < rect.bottom - gridRect.top) {
                            onItems = true;
                        }
                    }
                    // A release on empty grid space clears every deletable flag and consumes the
                    // event. A release on an item returns false, so normal click handling
                    // continues.
                    if (!onItems){
                        for (int i = 0;i<mCustomLayoutList.size();i++){
                            mCustomLayoutList.get(i).setDeletable(false);
                        }
                        mCustomLayoutAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
            }
        });
        // Uses the same hit test as the custom grid, but a release outside the items here clears
        // the custom list's deletable flags.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    boolean onItems = false;
                    Rect gridRect = new Rect();
                    mGridView.getGlobalVisibleRect(gridRect);
                    float x = event.getX();
                    float y = event.getY();
                    for (int i = 0; i < mGridView.getChildCount(); i++) {
                        View child = mGridView.getChildAt(i);
                        Rect rect = new Rect();
                        child.getGlobalVisibleRect(rect);
                        if (x > rect.left - gridRect.left
                                && x < rect.right - gridRect.left
                                && y > rect.top - gridRect.top
                                && y < rect.bottom - gridRect.top) {
                            onItems = true;
                        }
                    }
                    if (!onItems){
                        for (int i = 0;i<mCustomLayoutList.size();i++){
                            mCustomLayoutList.get(i).setDeletable(false);
                        }
                        mCustomLayoutAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
            }
        });

        // Sets the starting visibility; onClick applies the same rule again when the tabs switch.
        if (Common.s_bSupportCustomLayout){
            mGridViewCustomLayout.setVisibility(View.VISIBLE);
        } else {
            mGridViewCustomLayout.setVisibility(View.GONE);
        }
    }

    private void initDatas() {
        mSourceList = new ArrayList<>();
        mUIList = new ArrayList<>();
        // Opens the popup below the pressed view, shifted left by dp12, and does nothing if the
        // popup is already showing.
        mMoreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(view, -1 * mContext.getResources().getDimensionPixelSize(R.dimen.dp12), 0);
                }
            }
        };
        // Starts bound to the source list, which matches the source tab that initEvents selects.
        mLayoutAdapter = new DialogLayoutAdapter(mContext, mSourceList);
        mLayoutAdapter.setOnClicListener(mMoreClickListener);

        DialogLayoutAdapter.Bean sourceLayout0 = mLayoutAdapter.new Bean(R.drawable.layout_0_normal, R.drawable.layout_0_selected);
        mSourceList.add(sourceLayout0);

        DialogLayoutAdapter.Bean sourceLayout1 = mLayoutAdapter.new Bean(R.drawable.layout_1_normal, R.drawable.layout_1_selected);
        mSourceList.add(sourceLayout1);

        DialogLayoutAdapter.Bean sourceLayout2 = mLayoutAdapter.new Bean(R.drawable.layout_2_normal, R.drawable.layout_2_selected);
        mSourceList.add(sourceLayout2);

        DialogLayoutAdapter.Bean sourceLayout3 = mLayoutAdapter.new Bean(R.drawable.layout_3_normal, R.drawable.layout_3_selected);
        mSourceList.add(sourceLayout3);

        // This entry sits at position 4 even though its drawables are numbered 13; positions come
        // from the order of adds.
        DialogLayoutAdapter.Bean sourceLayout4 = mLayoutAdapter.new Bean(R.drawable.layout_13_normal, R.drawable.layout_13_selected);
        mSourceList.add(sourceLayout4);

        DialogLayoutAdapter.Bean sourceLayout5 = mLayoutAdapter.new Bean(R.drawable.layout_4_normal, R.drawable.layout_4_selected);
        mSourceList.add(sourceLayout5);

        DialogLayoutAdapter.Bean sourceLayout6 = mLayoutAdapter.new Bean(R.drawable.layout_5_normal, R.drawable.layout_5_selected);
        mSourceList.add(sourceLayout6);

        DialogLayoutAdapter.Bean sourceLayout7 = mLayoutAdapter.new Bean(R.drawable.layout_12_normal, R.drawable.layout_12_selected);
        mSourceList.add(sourceLayout7);

        DialogLayoutAdapter.Bean sourceLayout8 = mLayoutAdapter.new Bean(R.drawable.layout_6_normal, R.drawable.layout_6_selected);
        mSourceList.add(sourceLayout8);

        DialogLayoutAdapter.Bean sourceLayout9 = mLayoutAdapter.new Bean(R.drawable.layout_7_normal, R.drawable.layout_7_selected);
        mSourceList.add(sourceLayout9);

        DialogLayoutAdapter.Bean sourceLayout10 = mLayoutAdapter.new Bean(R.drawable.layout_8_normal, R.drawable.layout_8_selected);
        mSourceList.add(sourceLayout10);

        DialogLayoutAdapter.Bean sourceLayout11 = mLayoutAdapter.new Bean(R.drawable.layout_9_normal, R.drawable.layout_9_selected);
        mSourceList.add(sourceLayout11);

        DialogLayoutAdapter.Bean sourceLayout12 = mLayoutAdapter.new Bean(R.drawable.layout_10_normal, R.drawable.layout_10_selected);
        mSourceList.add(sourceLayout12);

        DialogLayoutAdapter.Bean sourceLayout13 = mLayoutAdapter.new Bean(R.drawable.layout_11_normal, R.drawable.layout_11_selected);
        mSourceList.add(sourceLayout13);

        // Only the tool-left entry is built with true as the second argument.
        DialogLayoutAdapter.Bean ui0 = mLayoutAdapter.new Bean(R.drawable.server_layout_all, false);
        mUIList.add(ui0);
        DialogLayoutAdapter.Bean ui1 = mLayoutAdapter.new Bean(R.drawable.server_layout_tool_left, true);
        mUIList.add(ui1);
        // Both discuss entries are added only when relay is supported and advanced group equals 1.
        if (Common.s_bSupportRelay && 1 == Common.s_bSupportAdvancedGroup) {
            DialogLayoutAdapter.Bean ui2 = mLayoutAdapter.new Bean(R.drawable.server_layout_discuss_left, false);
            mUIList.add(ui2);
            DialogLayoutAdapter.Bean ui3 = mLayoutAdapter.new Bean(R.drawable.server_layout_discuss_right, false);
            mUIList.add(ui3);
        }
    }

    private void initEvents() {
        // The source tab starts selected, which matches the adapter's initial data.
        mTabServerLayout.setSelected(false);
        mTabSourceLayout.setSelected(true);
        mTabSourceLayout.setOnClickListener(this);
        mTabServerLayout.setOnClickListener(this);
        mGridView.setAdapter(mLayoutAdapter);
        // The callback fires only if the side actually changes. The popup and the dialog close
        // either way.
        mToolLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsToolLeft){
                    mIsToolLeft = true;
                    mSelectedLeft.setVisibility(View.VISIBLE);
                    mSelectedRight.setVisibility(View.INVISIBLE);
                    if (mCallback != null){
                        mCallback.onPopClick(mIsToolLeft);
                    }

                }
                mPopupWindow.dismiss();
                dismiss();
            }
        });
        // Mirrors the left option: the side becomes right only if it was left, and both windows
        // close in every case.
        mToolRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsToolLeft){
                    mIsToolLeft = false;
                    mSelectedLeft.setVisibility(View.INVISIBLE);
                    mSelectedRight.setVisibility(View.VISIBLE);
                    if (mCallback != null){
                        mCallback.onPopClick(mIsToolLeft);
                    }
                }
                mPopupWindow.dismiss();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both tabs are cleared first, so only the tapped tab ends up selected.
        resetImgs();
        switch (v.getId()) {
            case R.id.source_layout: {
                mTabSourceLayout.setSelected(true);
                mLayoutAdapter.setData(mSourceList, true);
                mGridView.setNumColumns(4);// 一行4个
                mLayoutAdapter.notifyDataSetChanged();
                // Custom layouts appear only on the source tab, and only when the feature flag
                // allows it.
                mGridViewCustomLayout.setVisibility(Common.s_bSupportCustomLayout ? View.VISIBLE : View.GONE);
            }
                break;
            case R.id.server_ui_layout: {
                mTabServerLayout.setSelected(true);
                mLayoutAdapter.setData(mUIList, false);
                mGridView.setNumColumns(2);// 一行2个
                mLayoutAdapter.notifyDataSetChanged();
                // The server tab always hides the custom grid.
                mGridViewCustomLayout.setVisibility(View.GONE);
            }
                break;
        }
    }

    private void resetImgs() {
        mTabSourceLayout.setSelected(false);
        mTabServerLayout.setSelected(false);
    }

    /**
     * Clears every source flag, then selects one entry from Mode and SubMode. For example, Mode 3
     * with SubMode 4 selects index 5, which is what getLayoutModeByPosition(5) returns. A pair
     * with no match, such as Mode 5 or Mode 3 with SubMode 0, leaves no source entry selected.
     */
    public void updateLayout(final ScreenLayoutDefines.tagRemoteSwitchScreenMode mode) {
        Log.v("ppp", "HomeLayoutDialog updateLayout mode:" + mode);
        if (mSourceList != null) {
            for (int i = 0; i < mSourceList.size(); i++) {
                mSourceList.get(i).isSelected = false;
            }
            // 布局模式与子模式对应到源布局列表的位置
            switch (mode.Mode) {
                case 0:
                    mSourceList.get(0).isSelected = true;
                    break;
                case 1:
                    mSourceList.get(1).isSelected = true;
                    break;
                case 2:
                    if (mode.SubMode == 0) {
                        mSourceList.get(2).isSelected = true;
                    } else if (mode.SubMode == 1) {
                        mSourceList.get(3).isSelected = true;
                    } else if (mode.SubMode == 2) {
                        mSourceList.get(4).isSelected = true;
                    }
                    break;
                case 3:
                    if (mode.SubMode == 1) {
                        mSourceList.get(6).isSelected = true;
                    } else if (mode.SubMode == 4) {
                        mSourceList.get(5).isSelected = true;
                    }else if (mode.SubMode == 5) {
                        mSourceList.get(7).isSelected = true;
                    }
                    break;
                case 4:
                    if (mode.SubMode == 0) {
                        mSourceList.get(8).isSelected = true;
                    }else if (mode.SubMode == 1) {
                        mSourceList.get(9).isSelected = true;
                    }
                    break;
                case 6:
                    mSourceList.get(10).isSelected = true;
                    break;
                // Mode 8 selects index 11 whatever its SubMode.
                case 8:
                    mSourceList.get(11).isSelected = true;
                    break;
                case 9:
                    mSourceList.get(12).isSelected = true;
                    break;
                case 16:
                    mSourceList.get(13).isSelected = true;
                    break;
            }
            // ScreenLayout 0 leaves the server selection as it is. A value of 1 selects index 1
            // and 2 selects index 0. Any other value selects index ScreenLayout-1, so 3 selects 2
            // and 4 selects 3. Those indices exist only when the discuss entries were added.
            if (mode.ScreenLayout != 0) {
                for (int i = 0; i < mUIList.size(); i++) {
                    mUIList.get(i).isSelected = false;
                }
                if (mode.ScreenLayout == 1) {
                    mUIList.get(1).isSelected = true;
                } else if (mode.ScreenLayout == 2) {
                    mUIList.get(0).isSelected = true; // 当前是默认全布局
                } else {
                    mUIList.get(mode.ScreenLayout - 1).isSelected = true;
                }
            }
            if (mTabSourceLayout != null) {
                // post runs the refresh and the view changes on the UI thread, whatever thread
                // calls updateLayout.
                mTabSourceLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes only the list the adapter is bound to now; the other list's
                        // flags show on the next tab switch.
                        mLayoutAdapter.notifyDataSetChanged();
                        // ToolbarLocation 0 keeps the current side, 1 means right, and any other
                        // nonzero value means left. The popup is closed and its check marks are
                        // updated without firing the callback.
                        if (mode.ToolbarLocation != 0){
                            if (mPopupWindow != null){
                                mPopupWindow.dismiss();
                            }
                            if (mode.ToolbarLocation == 1){
                                mIsToolLeft = false;
                                mSelectedLeft.setVisibility(View.INVISIBLE);
                                mSelectedRight.setVisibility(View.VISIBLE);
                            }else{
                                mIsToolLeft = true;
                                mSelectedLeft.setVisibility(View.VISIBLE);
                                mSelectedRight.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示在某个view的上面
     *
     * @param v
     */
    public void showAtView(View v) {

        // Returns without showing when there is no anchor view or no window.
        if (null == v)
            return;

        if (null == getWindow())
            return;

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        final Window dialogWindow = getWindow();

        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom-left gravity, lp.x is measured from the left edge and lp.y from the bottom
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // 布局设置
        int arrowMargin = (int) v.getResources().getDimension(R.dimen.home_dialog_layout_arrow_margin);
        // Places the dialog from the anchor's centre, minus the arrow margin and half the arrow
        // width. For example, an anchor at x=40 with width 80 has centre 80, and with margin 60
        // and arrow width 20 this gives lp.x = 80-60-10 = 10.
        lp.x = location[0] + v.getWidth() / 2 - arrowMargin
                - (int) v.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2;
        // Lifts the dialog by the anchor's height plus the footer padding.
        lp.y = v.getHeight() + v.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);

        // If the dialog would start at or left of the screen edge, it is pinned at 0 and the arrow
        // moves instead. The arrow goes to the anchor centre minus its real width, so a centre of
        // 40 puts the arrow at 40 minus that width.
        if (lp.x <= 0) {
            lp.x = 0;
            if (mBlRoot != null) {
                mBlRoot.setArrowPosition(location[0] + v.getWidth() / 2.0F - mBlRoot.getRealArrowWidth());
            }
        }

        // Attributes are applied before the dialog is shown, so it opens at the computed position.
        dialogWindow.setAttributes(lp);
        DialogManager.verifyDialogHeight(this);
        DialogManager.get().showDialog(this);
    }

    /**
     * Returns {Mode, SubMode} for a source-list position, matching how updateLayout selects
     * entries. For example, position 7 gives {3, 5}. Any position not listed gives {0, 0}, the
     * same result as position 0.
     */
    public static int[] getLayoutModeByPosition(int position) {
        int[] modes = new int[2];
        switch (position) {
            case 0:
                modes[0] = 0;
                break;
            case 1:
                modes[0] = 1;
                break;
            case 2:
                modes[0] = 2;
                modes[1] = 0;
                break;
            case 3:
                modes[0] = 2;
                modes[1] = 1;
                break;
            case 4:
                modes[0] = 2;
                modes[1] = 2;
                break;
            case 5:
                modes[0] = 3;
                modes[1] = 4;
                break;
            case 6:
                modes[0] = 3;
                modes[1] = 1;
                break;
            case 7:
                modes[0] = 3;
                modes[1] = 5;
                break;
            case 8:
                modes[0] = 4;
                modes[1] = 0;
                break;
            case 9:
                modes[0] = 4;
                modes[1] = 1;
                break;
            case 10:
                modes[0] = 6;
                modes[1] = 0;
                break;
            case 11:
                modes[0] = 8;
                modes[1] = 1;
                break;
            case 12:
                modes[0] = 9;
                modes[1] = 0;
                break;
            case 13:
                modes[0] = 16;
                modes[1] = 0;
                break;
        }
        return modes;
    }


    /**
     * Changes the caller's list in place. Type-0 entries are removed, then one is appended at the
     * end if fewer than CustomLayoutMaxCount entries remain. For example, 3 custom layouts become
     * 4 entries, while 10 get no extra entry.
     */
    public void setCustomLayoutData(List<CustomLayoutBean> layoutBeans,List<RectF> selectLayout){
        for (int i = 0;i<layoutBeans.size();i++){
            if (layoutBeans.get(i).getType() == 0){
                layoutBeans.remove(i);
            }
        }
        if (layoutBeans.size() < CustomLayoutMaxCount){
            layoutBeans.add(new CustomLayoutBean(0));
        }

        // When selectLayout has entries, the source-list selections are cleared. Otherwise every
        // custom entry is marked unselected.
        if (selectLayout != null && selectLayout.size() > 0){
            for (int j = 0;j<mSourceList.size();j++){
                mSourceList.get(j).isSelected = false;
            }
            mLayoutAdapter.notifyDataSetChanged();
        }else{
            for (CustomLayoutBean layoutBean : layoutBeans){
                layoutBean.setSelected(false);
            }
        }
        mCustomLayoutList = layoutBeans;
        // A new adapter is built on each call, bound to the same list object that the long-press
        // and touch handlers read.
        mCustomLayoutAdapter = new CustomLayoutAdapter(getContext(),mCustomLayoutList);
        mGridViewCustomLayout.setAdapter(mCustomLayoutAdapter);

    }

    /**
     * 把自定义布局全部去除删除状态
     */
    public void refreshCusomLayout(){
        // Requires setCustomLayoutData to have run first, because both the list and its adapter
        // start null.
        for (CustomLayoutBean layoutBean : mCustomLayoutList){
            layoutBean.setDeletable(false);
        }
        mCustomLayoutAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the list by reference, so flag changes made elsewhere appear after
     * notifyDataSetChanged.
     */
    private class CustomLayoutAdapter extends BaseAdapter{
        private Context mContext;
        private List<CustomLayoutBean> customLayoutBeans;

        public CustomLayoutAdapter(Context context,List<CustomLayoutBean> customLayoutBeans){
            mContext = context;
            this.customLayoutBeans = customLayoutBeans;
        }


        @Override
        public int getCount() {
            return customLayoutBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return customLayoutBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when entries are removed or added.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled item view through its ViewHolder tag and inflates a new one only
            // when none is given.
            final CustomLayoutBean bean = customLayoutBeans.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_item,null);
                viewHolder = new ViewHolder();
                viewHolder.layoutItem = (CustomLayoutItem) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Type-0 entries are drawn in mode 2 with no rects or selection state. Other entries
            // take their rects, mode and selection from the bean.
            if (bean.getType() == 0){
                viewHolder.layoutItem.setLayoutMode(2);
            } else{
                viewHolder.layoutItem.setRectFs(bean.getRectFs());
                viewHolder.layoutItem.setLayoutMode(bean.getMode());
                viewHolder.layoutItem.setSelected(bean.isSelected());
            }
            // Applies to every entry, including type 0.
            viewHolder.layoutItem.setDeletable(bean.isDeletable());
            viewHolder.layoutItem.setItemListener(new CustomLayoutItem.OnItemListener() {
                @Override
                public void delete() {

                }
            });
            return convertView;
        }

        /**
         * Caches the item view in the row's tag, so reused rows skip findViewById.
         */
        class ViewHolder{
            CustomLayoutItem layoutItem;
        }

    }

}
