/*
 * Shows a popup that lists pen widths vertically, seeded from GraphHelper.NORMAL_PEN_WIDTH and
 * replaceable through setWidthData. Tapping an unselected row marks it, closes the popup and
 * passes the width value itself to OnAnnotationPenWidthCallback. showAt places the popup like the
 * color bar: right edge at the anchor's center, overlapping the anchor's lower third, clamped at
 * the screen's left edge. The stored DrawType is only kept for getDrawType and does not change
 * what is shown.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.CollectionUtils;
import belrenor.common.LogUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.ux.annotation.base.graph.GraphHelper;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;
import belrenor.ux.annotation.pop.WidthButton;

/**
 * <p>标注-笔宽度 功能栏</p>
 */
public class AnnotationToolWidthBar extends PopupWindow
        implements IAnnotationBar {

    private FrameLayout mBlRoot;
    private RecyclerView mRvContent;
    private WidthAdapter mWidthAdapter;
    private DrawType mDrawType;
    private OnAnnotationPenWidthCallback mPenWidthCallback;

    private Context mContext;

    public AnnotationToolWidthBar(Context context) {
        super(context, null);
        // The adapter built in initView during this constructor receives mContext, so this field
        // must be assigned before initView runs.
        mContext = context;
        View inflate = View.inflate(context, R.layout.annotation_tool_width_bar, null);
        setContentView(inflate);
        setFocusable(false);
        setOutsideTouchable(true);
        //设置宽高自适应
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(inflate);
        initListener();
    }

    protected void initView(View view) {
        mBlRoot = (FrameLayout) view.findViewById(R.id.bl_root);

        mRvContent = (RecyclerView) view.findViewById(R.id.rv_width_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator animator = mRvContent.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            //取消item刷新动画
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mWidthAdapter = new WidthAdapter(mContext, CollectionUtils.newWrapIntList(GraphHelper.NORMAL_PEN_WIDTH));
        mRvContent.setAdapter(mWidthAdapter);
    }

    protected void initListener() {

        mWidthAdapter.setListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer item, BaseViewHolder holder) {
                LogUtils.v("ccc item:" + item + " holder:" + holder.getAdapterPosition()
                        + " width:" + item);
                // Closes the popup before reporting, and reports the row's value (the width)
                // rather than its position.
                dismiss();
                if (mPenWidthCallback != null) {
                    mPenWidthCallback.onPenWidthChanged(item);
                }
            }
        });
    }

    public void setWidthData(List<Integer> widthList) {
        // Replaces the rows. selectedIndex is not touched here, so it keeps pointing at the same
        // position in the new list.
        mWidthAdapter.setNewData(widthList);
    }

    @Override
    public void showAt(View attachView) {
        int[] anchorLocation = new int[2];
        attachView.getLocationOnScreen(anchorLocation);
        //宽度未知，必须测量
        int bubbleWidth = 0;
        if (mBlRoot != null) {
            //bubbleWidth未测量时为0
            if (mBlRoot.getWidth() == 0) {
                mBlRoot.measure(0, 0);
            }

            bubbleWidth = mBlRoot.getMeasuredWidth();
        }

        //弹框偏移量
        int xOff = 0;
        //水平方向：弹框右边缘对齐锚点中心；垂直方向：锚点底部上移其高度的1/3
        xOff += -(bubbleWidth - attachView.getWidth() / 2);
        // Uses the same arithmetic as the color bar: anchor y 500 and height 60 give yOff 500 + 60
        // - 20 = 540.
        int yOff = -(attachView.getHeight() / 3);

        xOff += anchorLocation[0];
        yOff += anchorLocation[1] + attachView.getHeight();
        // Example: anchor x 30, width 60 and a bubble 200 wide give 30 - (200 - 30) = -140, which
        // is clamped to 0.
        if (xOff < 0) {
            xOff = 0;
        }

        LogUtils.d("anno-bar tool-color show === anchorLoc:" + Arrays.toString(anchorLocation) +
                " offsetX:" + xOff + " offsetY:" + yOff);

        showAtLocation(attachView, Gravity.START | Gravity.TOP, xOff, yOff);
    }

    @Override
    public void dismissToolBar() {
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    public DrawType getDrawType() {
        return mDrawType;
    }

    public void setPenType(DrawType drawType) {
        // The value is only stored; nothing in this class reads it except getDrawType.
        mDrawType = drawType;
    }

    /**
     * The argument is used as the adapter position to mark, not as a pen width, and the width
     * callback is not called.
     */
    public void setWidthByIndex(int width) {
        if (mWidthAdapter != null) {
            mWidthAdapter.setSelectedIndex(width);
        }
    }

    public interface OnAnnotationPenWidthCallback {

        /**
         * 画笔宽度
         *
         * @param penWidth 画笔宽度
         */
        void onPenWidthChanged(int penWidth);
    }

    public void setPenWidthCallback(OnAnnotationPenWidthCallback penWidthCallback) {
        mPenWidthCallback = penWidthCallback;
    }


    public static class WidthAdapter extends BaseAdapter<Integer> {

        private Context mContext;
        /**
         * -1 means no row is selected.
         */
        private int selectedIndex = -1;

        public WidthAdapter(Context context, List<Integer> dataList) {
            super(dataList, R.layout.item_annotation_tool_width);
            mContext = context;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public WidthAdapter setSelectedIndex(int newSelectedIndex) {
            if (selectedIndex == newSelectedIndex) {
                return WidthAdapter.this;
            }

            //取消之前选中
            int oldSelectedIndex = selectedIndex;
            selectedIndex = newSelectedIndex;

            // Example: switching from row 1 to row 3 rebinds both rows, while the first selection
            // from -1 rebinds only the new row.
            if (oldSelectedIndex != -1) {
                //清空选中
                notifyItemChanged(oldSelectedIndex);
            }
            //选中最新点击
            notifyItemChanged(selectedIndex);

            return WidthAdapter.this;
        }

        @Override
        protected void converter(BaseViewHolder holder, Integer item) {
            // The root view of the item layout must be a WidthButton, because this cast is
            // unchecked and throws otherwise.
            WidthButton widthButton = (WidthButton) holder.itemView;
            widthButton.setSelected(selectedIndex == holder.getAdapterPosition());
            widthButton.setDrawWidth(item);
            // Redraws with the new width and selection, because a recycled button may still show
            // an earlier row's state.
            widthButton.invalidate();
        }

        @Override
        protected void initListeners(BaseViewHolder holder, Integer val) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the selected row is ignored, so the popup stays open and no
                    // callback fires.
                    if (selectedIndex == holder.getAdapterPosition()) {
                        //连续点击
                        return;
                    }

                    setSelectedIndex(holder.getAdapterPosition());
                    if (mListener != null) {
                        mListener.onItemClick(val, holder);
                    }
                }
            });
        }
    }
}
