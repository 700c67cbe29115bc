/*
 * Draws divider lines over a ViewGroup by adding plain coloured child Views placed with
 * AbsoluteLayout.LayoutParams. drawSplitLine maps each rect from 0..65535 space to the group's
 * measured pixel size. For each rect it adds a horizontal line along the top edge and a vertical
 * line along the left edge, skipping an edge that lies within 10 px of the group's border. Every
 * added view is kept in mLineViewList so removeLine can take them all out again. The group must
 * already be measured.
 */
package belrenor.ux.form.home.hdkt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;

public class DrawLineHelper {
    private Context mContext;
    private ViewGroup mViewGroup;

    public DrawLineHelper(Context context, ViewGroup viewGroup) {
        this.mContext = context;
        this.mViewGroup = viewGroup;
    }

    /**
     * Holds every line view added since the last removeLine.
     */
    public List<View> mLineViewList = new ArrayList<>();

    /**
     * The line's top-left corner is at (x, y) and it extends width pixels right and height pixels
     * down.
     */
    private void AddLine(int color, int width, int height, int x, int y)
    {
        View view = new View(mContext);
        view.setBackgroundColor(color);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
        mViewGroup.addView(view, layoutParams);
        mLineViewList.add(view);
    }

    public void drawSplitLine(ArrayList<Rect> SwitchRectList, int color)
    {
        Log.v("ccc", "绘制分割线 drawSplitLine SwitchRectList:"+SwitchRectList);
        // An empty list draws nothing.
        final int size = SwitchRectList.size();
        for (int i = 0; i < size; i++) {
            drawSplitLineRect(SwitchRectList.get(i), color);
        }
    }

    public void removeLine() {
        if (mLineViewList != null) {
            for (View line : mLineViewList) {
                mViewGroup.removeView(line);
            }
            mLineViewList.clear();
            System.gc();
        }
    }

    private void drawSplitLineRect(Rect SwitchRect, int color) {
        // Rect coordinates are normalized to 0..65535
        final int MAX = 65535;
        // Before layout these are 0, which maps every rect to zero, and no line passes the edge
        // checks below.
        int mLayoutViewWidth = mViewGroup.getMeasuredWidth();
        int mLayoutViewHeight = mViewGroup.getMeasuredHeight();
        int line_split_size = (int)mContext.getResources().getDimension(R.dimen.screen_cutoff_line_width);
        // The int multiply happens before the float divide, so widths or heights above 32768 could
        // overflow it. For example, with width 1920 and left 32768: 32768*1920/65535 ≈ 960.0.
        RectF rf = new RectF(SwitchRect.left * mLayoutViewWidth / (float)MAX, SwitchRect.top * mLayoutViewHeight / (float)MAX,
                SwitchRect.right * mLayoutViewWidth / (float)MAX, SwitchRect.bottom * mLayoutViewHeight / (float)MAX);
        Log.v("ccc", "drawSplitLine rf:"+rf);

        // Edges within 10 px of the group's border are skipped, so the outer frame gets no line. A
        // rect with top 0 gets no horizontal line, and one whose top maps to 540 gets one.
        final int OVERAGE = 10;
        if (rf.top > OVERAGE && rf.top < mLayoutViewHeight-OVERAGE) {
            AddLine(color, (int) rf.width(), line_split_size, (int) rf.left, (int) rf.top);
        }
        if (rf.left > OVERAGE && rf.left < mLayoutViewWidth-OVERAGE) {
            AddLine(color, line_split_size, (int) rf.height(), (int) rf.left, (int) rf.top);
        }
        Log.v("ccc", "绘制分割线");
    }
}
