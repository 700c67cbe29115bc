/*
 * Shows a line chart in a dialog placed next to an anchor view, with an optional tab bar and a
 * legend area made of rows. The constructor inflates and caches every view, so callers can chain
 * setters such as tabs, unit, axis maximum and line data before or after showing it. Each
 * GroupItem becomes a row tagged "<id>_group", and each LineItem gets a legend entry tagged
 * "<index>_legend" inside its row. A line's chart data is drawn only after its legend entry is
 * found or created, so a line's group row must exist first. Selecting a tab passes that tab's
 * Integer tag to the registered listener.
 */
package belrenor.ux.delegate.inspection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ResUtils;
import belrenor.common.TwoTuple;
import belrenor.liba.ShadowUtils;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.ux.widget.DrawableTextView;

public class InspectionLineChartDialog extends Dialog implements View.OnClickListener {

    private View mRoot;
    private TextView mTvTitle;
    private TabLayout mTlTab;
    private LinearLayout mLlLegends;
    private TextView mTvDescLeft;
    private TextView mTvDescRight;
    private LineChart mLcChart;
    private String mUnit;

    /**
     * The views are built here rather than in onCreate, so the chained setters can run before
     * show() creates the window.
     */
    public InspectionLineChartDialog(Context context) {
        super(context, R.style.dialog_ios_style_t);
        initView(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view inflated in the constructor is reused, so views and values set earlier
        // stay in place.
        setContentView(mRoot);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Lookups go to the cached root rather than the window, because initView runs before
     * setContentView and the dialog has no content view yet.
     */
    @Override
    public View findViewById(int id) {
        return mRoot.findViewById(id);
    }

    private void initView(Context context) {
        mRoot = View.inflate(context, R.layout.dialog_inspection_tab_chart, null);

        mTvTitle = (TextView) findViewById(R.id.tv_inspection_title);
        mTlTab = (TabLayout) findViewById(R.id.tl_inspection_tab);
        mLlLegends = (LinearLayout) findViewById(R.id.ll_chart_legends);
        mLcChart = (LineChart) findViewById(R.id.lc_inspection_chart);
        mTvDescLeft = (TextView) findViewById(R.id.tv_chart_desc_1);
        mTvDescRight = (TextView) findViewById(R.id.tv_chart_desc_2);

        findViewById(R.id.tv_close).setOnClickListener(this);

        ShadowUtils.apply(mRoot, new ShadowUtils.Config()
                .setShadowSize(ResUtils.getDimensionPixelSize(R.dimen.dp2))
                .setShadowRadius(ResUtils.getDimension(R.dimen.dp14)));

        InspectionUtility.setupSimpleLineChartMark(mLcChart);

        // TabLayout selects the first tab added to an empty bar, so this listener also fires while
        // setupTab rebuilds the tabs if a listener is already registered.
        mTlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer tag = (Integer) tab.getTag();
                // A tab whose tag is null, for example from a tuple whose first value is null,
                // never reaches the listener.
                if (tag == null) return;
                if (mOnLineChartTabListener != null) {
                    mOnLineChartTabListener.onChartTabChanged(tag);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();
        }
    }

    public void showAt(View anchorView, boolean showAboveAnchor) {
        // show() is called first so that onCreate has run and getWindow() returns the window whose
        // attributes are changed below.
        show();

        Window window = getWindow();
        if (window == null) return;

        WindowManager.LayoutParams lp = window.getAttributes();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // The root is measured only while it has no measured width yet; otherwise its existing
        // measured width is used.
        int dialogWidth = 0;
        if (mRoot != null) {
            if (mRoot.getMeasuredWidth() == 0) mRoot.measure(0, 0);
            dialogWidth = mRoot.getMeasuredWidth();
        }

        int verticalOffset = ResUtils.getDimensionPixelSize(R.dimen.dp4);
        // With BOTTOM | END gravity, lp.x is the distance from the screen's right edge to the
        // dialog's right edge, and lp.y is the distance from the bottom edge.
        lp.gravity = Gravity.BOTTOM | Gravity.END;

        if (showAboveAnchor) {
            // Example: width 1080, anchor left 200, dialog width 500 gives x = 1080 - 200 - 400 =
            // 480. The dialog's right edge is then at 600 and its left edge at 100, so the
            // anchor's left edge sits 20% into the dialog. With height 1920, anchor top 1000 and
            // anchor height 100, y = 842, which puts the dialog's bottom 78 px below the anchor's
            // top.
            lp.x = Common.s_Metric.widthPixels - location[0] - (int) (dialogWidth * 0.8f);
            lp.y = Common.s_Metric.heightPixels - location[1] - (int) (anchorView.getHeight() * 0.78f);
        } else {
            // The dialog's right edge lines up with the anchor's horizontal center, for example
            // 1080 - 900 - 100/2 = 130. Its bottom edge sits dp4 below the anchor's top.
            lp.x = Common.s_Metric.widthPixels - location[0] - anchorView.getWidth() / 2;
            lp.y = Common.s_Metric.heightPixels - location[1] - verticalOffset;
        }

        window.setAttributes(lp);
    }

    public InspectionLineChartDialog setTitle(String title) {
        ViewUtils.setSafeText(mTvTitle, title);
        return this;
    }


    public InspectionLineChartDialog setTabList(List<TwoTuple<Integer, String>> list) {
        setupTab(list);
        return this;
    }


    public InspectionLineChartDialog setUnit(String unit) {
        // The unit is stored so that legend text built later by updateLineData can append it. Set
        // it before adding line data, because the unit is read when each legend string is built.
        this.mUnit = unit;

        if (mTvDescLeft == null) return this;
        ViewUtils.setSafeText(mTvDescLeft, unit);

        return this;
    }

    public InspectionLineChartDialog setMaximum(int maxValue) {
        if (mLcChart == null) return this;

        // Passing -1 leaves the current Y-axis maximum unchanged.
        if (maxValue != -1) {
            InspectionUtility.setupAxisYMaximum(mLcChart, maxValue);
        }
        return this;
    }


    /**
     * Given to every chart update in updateLineData; set with setMaxYRange.
     */
    private int[] mMaxYRange;

    private OnLineChartTabListener mOnLineChartTabListener;

    private void initData() {
    }


    /**
     * 曲线数据
     */
    public static class LineItem {
        /**
         * index identifies both the chart data set and the "<index>_legend" tag, so it must be
         * unique across all groups. groupId chooses the legend row, and divisor scales the last
         * value for the legend text.
         */
        public int index;
        public int lineColor;
        public int legendId;
        public int tintColor;
        public int divisor;
        public Integer[] data;
        public int groupId;

        public LineItem setIndex(int index) {
            this.index = index;
            return this;
        }

        public LineItem setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public LineItem setLegendId(int legendId) {
            this.legendId = legendId;
            return this;
        }

        public LineItem setDivisor(int divisor) {
            this.divisor = divisor;
            return this;
        }

        public LineItem setData(Integer[] data) {
            this.data = data;
            return this;
        }

        public LineItem setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        public LineItem setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        @Override public String toString() {
            final StringBuilder sb = new StringBuilder("LineItem{");
            sb.append("groupId=").append(groupId);
            sb.append(", index=").append(index);
            sb.append(", lineColor=").append(lineColor);
            sb.append(", legendId=").append(legendId);
            sb.append(", divisor=").append(divisor);
            sb.append(", data=").append(Arrays.toString(data));
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * gravity becomes the row's layout gravity inside the legend area. id forms the "<id>_group"
     * tag and stays 0 unless setId is called.
     */
    public static class GroupItem {
        public String groupName;
        public int id;
        public int gravity;
        public List<LineItem> lineList;

        public GroupItem(String groupName, int gravity) {
            this.groupName = groupName;
            this.gravity = gravity;
        }

        public static GroupItem create(String groupName, int gravity) {
            return new GroupItem(groupName, gravity);
        }

        public GroupItem addLine(LineItem item) {
            // The list is created lazily, so a group with no lines keeps a null list, and
            // setupGroupItem then skips it.
            if (lineList == null) {
                lineList = new ArrayList<>(2);
            }
            lineList.add(item);
            return this;
        }

        public GroupItem setId(int id) {
            this.id = id;
            return this;
        }

        @Override public String toString() {
            final StringBuilder sb = new StringBuilder("GroupItem{");
            sb.append("groupName='").append(groupName).append('\'');
            sb.append(", id=").append(id);
            sb.append(", gravity=").append(gravity);
            sb.append(", lineList=").append(lineList);
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * 动态更新线
     */
    public InspectionLineChartDialog updateLineData(final LineItem lineItem, boolean post) {
        if (mLcChart == null || lineItem == null || mLlLegends == null) return this;

        // Null data removes the line's data set from the chart, but its legend entry stays.
        if (lineItem.data == null) {
            InspectionUtility.removeDataSet(mLcChart, lineItem.index);
            return this;
        }


        Integer endValue = null;
        if (lineItem.data.length > 0) {
            // Only the last sample is shown in the legend, and an empty array is shown as 0.
            endValue = lineItem.data[lineItem.data.length - 1];
        }

        final String legendContent;
        if (endValue != null && lineItem.divisor > 0) {
            final float oneValue = 1.0f * endValue / lineItem.divisor;
            // Example: last value 1234, divisor 100 and unit "V" give 12.34, rounded to two
            // decimals, then "12.34V". A divisor of 0 or less shows the raw integer, so "1234V".
            legendContent = (Math.round(oneValue * 100f) * 1F / 100) + mUnit;
        } else {
            legendContent = (endValue == null ? 0 : endValue) + mUnit;
        }

        if (post) {
            // Posting defers the update to the legend container's message queue. It then runs
            // after work posted earlier, such as the rows queued by setupGroupItemList.
            mLlLegends.post(new Runnable() {
                @Override
                public void run() {
                    // The chart is updated only when the legend succeeds, meaning the entry
                    // already exists or its group row was found.
                    if (updateLegendByTag(lineItem.groupId, lineItem.index, lineItem.legendId, lineItem.tintColor, legendContent)) {
                        InspectionUtility.updateLineChartIntData(mLcChart, lineItem.lineColor, lineItem.index, lineItem.data, lineItem.divisor, mMaxYRange);
                    }
                }
            });
        } else {
            if (updateLegendByTag(lineItem.groupId, lineItem.index, lineItem.legendId, lineItem.tintColor, legendContent)) {
                InspectionUtility.updateLineChartIntData(mLcChart, lineItem.lineColor, lineItem.index, lineItem.data, lineItem.divisor, mMaxYRange);
            }
        }
        return this;
    }


    public InspectionLineChartDialog createLegendGroup(GroupItem groupItem) {
        if (mLlLegends == null || groupItem == null) return this;

        // A new LinearLayout is horizontal by default, so the group label and its legend entries
        // line up in one row.
        LinearLayout virtualLayout = new LinearLayout(mLlLegends.getContext());
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        groupParams.gravity = groupItem.gravity;
        // Only rows after the first get a top margin.
        if (mLlLegends.getChildCount() > 0) {
            groupParams.topMargin = ResUtils.getDimensionPixelSize(R.dimen.dp6);
        }

        if (groupItem.groupName != null) {
            // The group name reuses the legend item layout, but no drawable is set on it, so it
            // serves as a plain label.
            DrawableTextView groupTextView = (DrawableTextView) View.inflate(virtualLayout.getContext(), R.layout.item_inspection_chart_legend, null);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labelParams.setMarginEnd(ResUtils.getDimensionPixelSize(R.dimen.dp6));
            groupTextView.setText(groupItem.groupName);
            virtualLayout.addView(groupTextView, labelParams);
        }
        // updateLegendByTag finds this row by the tag. If two groups share an id, only the first
        // row added is found.
        virtualLayout.setTag(groupItem.id + "_group");
        mLlLegends.addView(virtualLayout, groupParams);
        return this;
    }

    public boolean updateLegendByTag(int groupId, int index, int drawableId,
                                     int tintColor, String text) {
        // An index of -1 and an empty legend area both report failure, so updateLineData then
        // leaves the chart untouched.
        if (mLlLegends == null || index == -1) return false;

        if (mLlLegends.getChildCount() <= 0) return false;
        // 查找 index
        DrawableTextView targetView = mLlLegends.findViewWithTag(index + "_legend");

        if (targetView == null) {
            LinearLayout groupLayout = mLlLegends.findViewWithTag(groupId + "_group");
            if (groupLayout == null) return false;

            targetView = (DrawableTextView) LayoutInflater.from(groupLayout.getContext()).inflate(R.layout.item_inspection_chart_legend, groupLayout, false);
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();

            // The end margin is added only when the row already has children, such as a group
            // label or earlier legends.
            if (groupLayout.getChildCount() > 0 && itemParams != null) {
                itemParams.setMarginEnd(ResUtils.getDimensionPixelSize(R.dimen.dp12));
                targetView.setLayoutParams(itemParams);
            }

            targetView.setTag(index + "_legend");
            groupLayout.addView(targetView);
        }
        targetView.setDrawableLeft(drawableId, tintColor);
        ViewUtils.setSafeText(targetView, text);

        return true;
    }

    public InspectionLineChartDialog reset() {
        if (mLcChart == null) return this;

        // Chart data is cleared and all legend rows are removed. Later line updates fail until
        // createLegendGroup adds rows again.
        mLcChart.clear();

        // The legend rows are removed and a layout pass is requested.
        mLlLegends.removeAllViews();
        return this;
    }

    /**
     * tab页切换监听
     */
    public interface OnLineChartTabListener {
        void onChartTabChanged(int tab);
    }

    private void setupTab(List<TwoTuple<Integer, String>> tabList) {
        if (mTlTab == null) {
            return;
        }

        // A null list hides the tab bar, while an empty list shows it with no tabs.
        if (tabList == null) {
            ViewUtils.setVisible(false, mTlTab);
            return;
        }

        ViewUtils.setVisible(true, mTlTab);

        // Old tabs are removed so that calling this again replaces the tabs rather than adding
        // more.
        mTlTab.removeAllTabs();

        for (int i = 0; i < tabList.size(); i++) {
            TwoTuple<Integer, String> model = tabList.get(i);
            // Null entries are skipped, so tab positions can differ from list positions. Listeners
            // receive the tag, not the position.
            if (model == null) continue;
            TabLayout.Tab tab = mTlTab.newTab();
            tab.setText(model.second);
            tab.setTag(model.first);
            mTlTab.addTab(tab);
        }
    }


    public InspectionLineChartDialog setupGroupItem(GroupItem groupItem) {
        if (groupItem == null || CollectionUtils.isEmpty(groupItem.lineList)) {
            return this;
        }
        // The row is created before its lines are updated synchronously, so each line finds its
        // group row and its legend can be added.
        createLegendGroup(groupItem);
        for (LineItem lineItem : groupItem.lineList) {
            updateLineData(lineItem, false);
        }
        return this;
    }

    public InspectionLineChartDialog setupGroupItemList(final List<GroupItem> groupItemList) {
        if (CollectionUtils.isEmpty(groupItemList) || mLlLegends == null) {
            return this;
        }
        // The whole list is built later on the legend container's queue. Lines updated right after
        // this call with post set to false run before the rows exist, so they fail.
        mLlLegends.post(new Runnable() {
            @Override
            public void run() {
                for (GroupItem groupItem : groupItemList) {
                    setupGroupItem(groupItem);
                }
            }
        });
        return this;
    }

    public InspectionLineChartDialog setOnLineChartTabListener(OnLineChartTabListener onLineChartTabListener) {
        mOnLineChartTabListener = onLineChartTabListener;
        return this;
    }

    /**
     * @param maxYRange 动态曲线最大 Y 范围
     */
    public InspectionLineChartDialog setMaxYRange(int[] maxYRange) {
        // Applied to each later updateLineData call. Lines already drawn are not redrawn.
        this.mMaxYRange = maxYRange;
        return this;
    }
}
