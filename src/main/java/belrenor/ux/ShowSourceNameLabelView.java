/*
 * Overlays a name label on each selected surface of a screen layout, placed over that surface's
 * area in the view. Three inputs drive it: a rect list with a parallel list of selected ids from
 * onSwitchShowSurfaceId, and the full surface item list, which supplies names, from
 * updateAllSurfaceItemList. Nothing is drawn until all three are set. Each of these calls, and any
 * real size change, rebuilds every label from scratch in
 * calculateSelectedSurfaceItemRectAndRefreshUI, which maps rects from a 0–65535 space to pixels.
 * onScreenTransform, setShowSourceNameLabel and switchShowSourceNameLabel then change the built
 * labels in place through mShowViewSourceItemList.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;

/***
 *主窗口左上角显示的 当前信号源名称 绘图依赖这个类
 */

public class ShowSourceNameLabelView extends AbsoluteLayout {

    /**
     * Label type returned for screen-casting sources; it is one of the values matched in
     * switchShowSourceNameLabel and passed to the preference lookup.
     */
    public final static int SHOW_NAME_LABEL_FOR_CASTNG0 = 4;//Castng 屏幕0下方显示封装信号源名称
    private final static String TAG = "ShowSourceNameLabelView";
    private NetworkService mRefService;
    private Context mContext;
    /**
     * One entry per label now on screen, rebuilt on every recalculation; the in-place update
     * methods only reach items held here.
     */
    private List<ShowViewSourceItem> mShowViewSourceItemList = new ArrayList<ShowViewSourceItem>();
    /**
     * Reset to 1.0 on every rebuild, so a scale from an earlier onScreenTransform is dropped once
     * labels are recreated.
     */
    private double mfScale = 1.0;// 屏幕缩放系数
    /**
     * Gap in pixels that is taken off each label width and added to its x and y; it is read from
     * dp2 in init.
     */
    private int mShowViewSourceItemDividerWidth = 0;// 每个ShowViewSourceItem之间的宽度 单位像素
    /**
     * Compared against the rect width in the 0–65535 layout space, not in pixels; narrower
     * surfaces get no label.
     */
    private int mMinRectWidth = 20; // 只有surface item 宽度 大于等于这个值，窗口上才显示对应名字

    /**
     * These three are stored by reference from the callers, so later changes the callers make to
     * the lists show up on the next rebuild.
     */
    private ArrayList<Rect> mSurfaceItemRectList;
    private ArrayList<Integer> mSurfaceItemSelectIdList;
    private ArrayList<ScreenLayoutDefines.tagSurfaceItem> mAllSurfaceItemList;


    public ShowSourceNameLabelView(Context context) {
        this(context, null);
    }

    public ShowSourceNameLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowSourceNameLabelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ShowSourceNameLabelView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setClickable(false);
        mShowViewSourceItemList = new ArrayList<ShowViewSourceItem>();
        mShowViewSourceItemDividerWidth = context.getResources().getDimensionPixelSize(R.dimen.dp2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs before and after the normal dispatch; the result is returned unchanged.
        Log.v("ccc", "ZXYBShowNameView -dispatchTouchEvent↓ action:" + ev.getAction());
        boolean result = super.dispatchTouchEvent(ev);
        Log.v("ccc", "ZXYBShowNameView -dispatchTouchEvent↑ action:" + ev.getAction() + " result:" + result);
        return result;
    }

    /* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        Log.d(TAG, "onSizeChanged:," + "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        // This skips no-op resizes. Posting defers the rebuild until
        // the current layout pass is over, so children are not removed and added during
        // onSizeChanged.
        if (w == oldw && h == oldh) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                calculateSelectedSurfaceItemRectAndRefreshUI(true);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout:," + "changed:" + changed + ",l:" + l + ",t:" + t + ",r:" + r + ",b:" + b);
        super.onLayout(changed, l, t, r, b);
    }

    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 切换窗口划分
     */
    public void onSwitchShowSurfaceId(ArrayList<Rect> surfaceItemRectList, ArrayList<Integer> surfaceItemSelectIdList) {
        // The lists are stored first and the rebuild runs after, so the rebuild sees the new rects
        // and ids.
        updateSurfaceItemList(surfaceItemRectList, surfaceItemSelectIdList);
        calculateSelectedSurfaceItemRectAndRefreshUI(false);
    }

    /**
     * 更新surface item list
     */
    public void updateAllSurfaceItemList(ArrayList<ScreenLayoutDefines.tagSurfaceItem> allSurfaceItemList) {
        mAllSurfaceItemList = allSurfaceItemList;
        calculateSelectedSurfaceItemRectAndRefreshUI(false);
    }

    /**
     * 更新缩放系数
     */
    public void onScreenTransform(int OffX, int OffY, double fScale) {
        int width = getWidth();
        int height = getHeight();
        int x = 0;
        int y = 0;

        Log.d(TAG, "onScreenTransform " + " width:" + width + "  height:" + height + ", offx:" + OffX + ",offy:" + OffY + ",scale:" + fScale + "");
        mfScale = fScale;

        for (ShowViewSourceItem showViewSourceItem : mShowViewSourceItemList) {
            Rect rect = showViewSourceItem.rect;
            LinearLayout ll = showViewSourceItem.llParent;
            // Maps the stored rect to pixels, adds the divider, scales, then shifts. For example,
            // left 32768 on a 1000-pixel view with a 2-pixel divider and scale 1.5 gives (500.0 +
            // 2) * 1.5 = 753, plus OffX.
            x = (int) ((rect.left * width / 65535.0f + mShowViewSourceItemDividerWidth) * mfScale) + OffX;
            y = (int) ((rect.top * height / 65535.0f + mShowViewSourceItemDividerWidth) * mfScale) + OffY;

            AbsoluteLayout.LayoutParams llLayoutParams = (LayoutParams) ll.getLayoutParams();
            llLayoutParams.x = x;
            llLayoutParams.y = y;
            // Setting the params back requests a new layout so the move shows; label widths keep
            // the size they had at rebuild time.
            ll.setLayoutParams(llLayoutParams);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 更新 SurfaceId 对应的 SourceName
     */
    public void setShowSourceNameLabel(int surfaceId, String sourceNameLabel) {

        // Only the first label with a matching id is updated, and nothing happens if none matches;
        // the next rebuild resets the text to the name from the surface item list.
        for (int i = 0, count = mShowViewSourceItemList.size(); i < count; i++) {
            ShowViewSourceItem showViewSourceItem = mShowViewSourceItemList.get(i);
            if (showViewSourceItem.id == surfaceId) {
                showViewSourceItem.tvSourceNameLabel.setText(sourceNameLabel);
                break;
            }
        }
    }

    /**
     * 显示 模式对应的 SourceName
     */

    public void switchShowSourceNameLabel(int showSourceNameLabelType, int visibility) {

        for (int i = 0, count = mShowViewSourceItemList.size(); i < count; i++) {
            ShowViewSourceItem showViewSourceItem = mShowViewSourceItemList.get(i);
            if (showSourceNameLabelType == showViewSourceItem.showSourceNameLabelType) {
                // The flag is 0 to hide and any other value to show; it is not an Android View
                // visibility constant. Every label of the given type changes, but the stored
                // preference is untouched, so the next rebuild applies the preference again.
                if (0 == visibility) {
                    showViewSourceItem.llParent.setVisibility(View.GONE);
                } else {
                    showViewSourceItem.llParent.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////


    private TextView createShowSourceNameLabelTextView(Context context) {
        TextView tvSourceNameLabel = new TextView(context);
        tvSourceNameLabel.setGravity(Gravity.CENTER);
        tvSourceNameLabel.setBackgroundResource(R.drawable.src_name_bg);
        tvSourceNameLabel.setTextColor(context.getResources().getColor(R.color.white));
        // Kept to one line, ending in an ellipsis when the name is wider than the label.
        tvSourceNameLabel.setMaxLines(1);
        tvSourceNameLabel.setEllipsize(TextUtils.TruncateAt.END);
        return tvSourceNameLabel;
    }

    private int getShowSourceNameLabelType(int id) {
        final int SHOW_LAYER_DEFALUT = 0;
        final int SHOW_LAYER_MIDDLE = 1;
        final int SHOW_LAYER_ABOVE = 2;
        int showNameLabelType = SHOW_LAYER_DEFALUT;

        // Checks run in this order and the first match wins, so an id that passes more than one
        // test gets the earlier type; any other id stays type 0.
        if (Common.IsAirplay(id) || Common.IsMiracast(id) || Common.IsCustom(id) || Common.IsScreenGroup(id) || Common.IsProCap(id) || Common.IsV4L2Cap(id) || Common.IsIPCamera(id) || Common.IsDirectCamera(id)) {
            showNameLabelType = SHOW_LAYER_MIDDLE;
        } else if (Common.IsScreenFile(id)) {
            showNameLabelType = SHOW_LAYER_ABOVE;
        } else if (Common.IsZXYBTeacher(id)) {
            showNameLabelType = 3;
        } else if (Common.IsHDKTStudent(id)) {
            showNameLabelType = 3;
        } else if (Common.IsScreenCastng(id)) {
            showNameLabelType = SHOW_NAME_LABEL_FOR_CASTNG0;
        }

        return showNameLabelType;
    }

    private boolean isShowSourceNameLabel(int showNameLabelType) {
        // Reads the per-type setting from the shared preferences; any nonzero value means the
        // label is shown.
        int b = Common.s_SettingPreferences.GetShowSourceNameLabel(showNameLabelType);
        return b == 0 ? false : true;
    }

    /**
     * 更新本窗口需要显示的surface item
     */
    private void updateSurfaceItemList(ArrayList<Rect> surfaceItemRectList, ArrayList<Integer> surfaceItemSelectIdList) {
        mSurfaceItemRectList = surfaceItemRectList;
        mSurfaceItemSelectIdList = surfaceItemSelectIdList;
    }

    /**
     * 计算当前切换窗口上的所有的源的位置，ShowView 由这里来操作，显示 和 更新
     */
    private void calculateSelectedSurfaceItemRectAndRefreshUI(boolean bReason) {
        int x = 0;
        int y = 0;

        // If any of the three inputs is still unset, there is nothing to draw, so the rebuild is
        // skipped and the existing labels stay as they are.
        if (null == mSurfaceItemRectList) {
            Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI mSurfaceItemRectList:" + mSurfaceItemRectList);
            return;
        }

        if (null == mSurfaceItemSelectIdList) {
            Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI mSurfaceItemSelectIdList:" + mSurfaceItemSelectIdList);
            return;
        }

        if (null == mAllSurfaceItemList) {
            Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI mAllSurfaceItemList:" + mAllSurfaceItemList);
            return;
        }

        int width = getWidth();
        int height = getHeight();
        String nameLabel;
        float fTextSize = 0;
        int showNameLabelType = 0;
        boolean bShowNameLabel = false;
        int h_textview = 0;
        int margins_left = 0;
        // Old labels and their records are dropped together, so the view's children and
        // mShowViewSourceItemList stay in step.
        removeAllViewsInLayout();
        mShowViewSourceItemList.clear();
        mfScale = 1.0;

        Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI"
                + " ,width:" + width + "  height:" + height
                + " mSurfaceItemRectList:" + mSurfaceItemRectList
                + "  mSurfaceItemSelectIdList:" + mSurfaceItemSelectIdList + ""
                + ",mAllSurfaceItemList:" + mAllSurfaceItemList + ",reason:" + bReason);

        // Walks the shorter of the two parallel lists and pairs rect i with id i; extra entries in
        // the longer list are ignored.
        for (int i = 0; i < mSurfaceItemRectList.size() && i < mSurfaceItemSelectIdList.size(); i++) {
            int id = mSurfaceItemSelectIdList.get(i);
            if (0 == id) {
                // 不显示此位置窗口源
                continue;
            }

            Rect rect = mSurfaceItemRectList.get(i);
            if (Math.abs(rect.right - rect.left) < mMinRectWidth) {
                // rect.right - rect.left 宽度过小，不显示
                continue;
            }

            // Integer mapping from 0–65535 to pixels; for example, left 16384 on an 800-pixel-wide
            // view gives 16384 * 800 / 65535 = 200. mfScale was just reset to 1.0, so the scaling
            // below leaves x and y unchanged.
            x = rect.left * width / 65535;
            y = rect.top * height / 65535;
            x = (int) (x * mfScale);
            y = (int) (y * mfScale);
            // Width uses float math; for example, a rect 32767 wide on 800 pixels gives 399, and
            // then the divider is taken off.
            int p_width = (int) ((rect.right - rect.left) * width / 65535.0f * mfScale);
            p_width -= mShowViewSourceItemDividerWidth;

            // Surfaces at least 40% of the layout width get the larger text, height and padding. A
            // width of 32767 is about 0.5 and counts as large, while 16384 is 0.25 and counts as
            // small. Text size also depends on whether the device is flagged as a tablet.
            if (((rect.right - rect.left) / 65535.0f) >= 0.4f) {
                // 大窗口
                fTextSize = Common.s_isTable ? 14 : 9.3f;
                h_textview = (int) this.mContext.getResources().getDimension(R.dimen.dp24);
                margins_left = (int) this.mContext.getResources().getDimension(R.dimen.dp12);
            } else {
                // 小窗口
                fTextSize = Common.s_isTable ? 10 : 6.6f;
                h_textview = (int) this.mContext.getResources().getDimension(R.dimen.dp17);
                margins_left = (int) this.mContext.getResources().getDimension(R.dimen.dp8);
            }

            nameLabel = null;
            // If no surface item has this id, nameLabel stays null for the label text.
            for (ScreenLayoutDefines.tagSurfaceItem surfaceItem : mAllSurfaceItemList) {
                if (id == surfaceItem.Id) {
                    nameLabel = surfaceItem.Name;
                    break;
                }
            }

            LinearLayout ll = new LinearLayout(mContext);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setBackgroundColor(Color.TRANSPARENT);
            ll.setClickable(false);

            // Placed at the mapped corner plus the divider, with the divider already removed from
            // its width.
            this.addView(ll, new AbsoluteLayout.LayoutParams(
                    p_width,
                    LayoutParams.WRAP_CONTENT,
                    x + mShowViewSourceItemDividerWidth,
                    y + mShowViewSourceItemDividerWidth));

            TextView tvSourceNameLabel = createShowSourceNameLabelTextView(mContext);
            tvSourceNameLabel.setText(nameLabel);
            tvSourceNameLabel.setTextSize(fTextSize);
            {
                tvSourceNameLabel.setPadding(margins_left, 0, margins_left, 0);
            }
            ll.addView(tvSourceNameLabel, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, h_textview));

            {
                // The label is built even when the preference hides it, so
                // switchShowSourceNameLabel can show it later without a rebuild.
                showNameLabelType = getShowSourceNameLabelType(id);
                bShowNameLabel = isShowSourceNameLabel(showNameLabelType);
                if (!bShowNameLabel) {
                    ll.setVisibility(View.GONE);
                }

                Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI"
                        + " ,width:" + width
                        + ",height:" + height
                        + ",x:" + x
                        + ",y:" + y);

                Log.d(TAG, "calculateSelectedSurfaceItemRectAndRefreshUI"
                        + " ,id:" + id
                        + ",w:" + p_width
                        + ",nameLabel:" + nameLabel
                        + ",showNameLabelType:" + showNameLabelType + ""
                        + ",bShowNameLabel:" + bShowNameLabel);
            }

            {
                // The record keeps the rect and both views, so onScreenTransform and the text and
                // visibility updates can reach this label without recomputing it.
                ShowViewSourceItem showViewSourceItem = new ShowViewSourceItem();
                showViewSourceItem.id = id;
                showViewSourceItem.showSourceNameLabelType = showNameLabelType;
                showViewSourceItem.rect = rect;
                showViewSourceItem.llParent = ll;
                showViewSourceItem.tvSourceNameLabel = tvSourceNameLabel;
                mShowViewSourceItemList.add(showViewSourceItem);
            }
        }
    }

    /**
     * Links one drawn label to its surface id, its label type and its rect in 0–65535 units.
     */
    private static class ShowViewSourceItem {
        public int id;
        public int showSourceNameLabelType;
        public Rect rect;
        public LinearLayout llParent;
        public TextView tvSourceNameLabel;
    }
}
