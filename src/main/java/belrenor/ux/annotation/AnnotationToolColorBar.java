/*
 * Shows a popup for choosing the annotation pen: a normal-pen button, a highlight-pen button and a
 * three-column grid of colors from GraphHelper.COLOR. Picking a pen updates both buttons and
 * reports the DrawType through OnAnnotationPenCallback. Tapping a new color reports its adapter
 * position as the color index, not the color value. setPenType and setPenColor sync the popup to
 * the caller's state: each stores the value and posts the view update onto mBlRoot. showAt
 * measures the bubble, aligns its right edge to the anchor's center, makes the grid square and
 * shows the popup.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.libj.CollectionUtils;
import belrenor.model.annotation.AnnotationDefines.DrawType;
import belrenor.ux.annotation.base.graph.GraphHelper;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;
import belrenor.ux.annotation.base.widget.ColorSquareView;
import belrenor.ux.pad.bubble.BubbleLayout;

/**
 * <p>标注-画笔颜色 功能栏</p>
 */
public class AnnotationToolColorBar extends PopupWindow
        implements View.OnClickListener, IAnnotationBar {

    private BubbleLayout mBlRoot;
    private RecyclerView mRvContent;
    private ColorAdapter mColorAdapter;
    private ImageView mIvPen;
    private ImageView mIvHighlightPen;

    private DrawType mType;
    private OnAnnotationPenCallback mPenCallback;
    private int mPenColorIndex;

    public AnnotationToolColorBar(Context context) {
        super(context, null);

        View inflate = View.inflate(context, R.layout.annotation_tool_color_bar, null);
        setContentView(inflate);
        // Not focusable, so the popup does not take input focus from the window below. Because
        // outside touch is enabled and a background is set, touching outside still dismisses it.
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
        mIvPen = (ImageView) view.findViewById(R.id.iv_color_pen);
        mIvHighlightPen = (ImageView) view.findViewById(R.id.iv_color_highlight_pen);

        mBlRoot = (BubbleLayout) view.findViewById(R.id.bl_root);

        mRvContent = (RecyclerView) view.findViewById(R.id.rv_color_content);
        // The grid has three columns per row; resetContentHeight later makes its height equal to
        // its width.
        mRvContent.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        mRvContent.setHasFixedSize(true);

        mColorAdapter = new ColorAdapter(CollectionUtils.newWrapIntList(GraphHelper.COLOR));
        mRvContent.setAdapter(mColorAdapter);
    }

    protected void initListener() {
        mIvPen.setOnClickListener(this);
        mIvHighlightPen.setOnClickListener(this);

        mColorAdapter.setListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer item, BaseViewHolder holder) {
                if (mPenCallback != null) {
                    // Reports the clicked row's adapter position, which the caller treats as the
                    // color index. By this point the adapter has already marked the row selected
                    // and filtered out repeat clicks.
                    mPenCallback.onPenColorChanged(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setPenCallback(OnAnnotationPenCallback penCallback) {
        mPenCallback = penCallback;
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
        int yOff = -(attachView.getHeight() / 3);

        // Example: anchor x 400, width 80 and a bubble 300 wide give xOff 400 - (300 - 40) = 140.
        // Anchor y 500 and height 60 give yOff 500 + 60 - 20 = 540, so the popup overlaps the
        // anchor's lower third.
        xOff += anchorLocation[0];
        yOff += anchorLocation[1] + attachView.getHeight();
        // Clamped at 0, so a bubble wider than the space to the left of the anchor starts at the
        // screen's left edge instead of off it.
        if (xOff < 0) {
            xOff = 0;
        }


        LogUtils.d("anno-bar tool-color show === anchorLoc:" + Arrays.toString(anchorLocation) +
                " offsetX:" + xOff + " offsetY:" + yOff);

        // Runs before showAtLocation, so the window is sized with the squared grid.
        resetContentHeight();
        showAtLocation(attachView, Gravity.START | Gravity.TOP, xOff, yOff);
    }

    private void resetContentHeight() {
        if (mRvContent == null) {
            return;
        }
        ViewGroup.LayoutParams params = mRvContent.getLayoutParams();
        // Uses the width from the latest measure pass to make the grid square. This relies on
        // showAt having measured the layout, or on the layout having been laid out before.
        params.height = mRvContent.getMeasuredWidth();
        mRvContent.setLayoutParams(params);
    }

    @Override
    public void dismissToolBar() {
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Updates the button states first, then tells the callback which pen type was chosen.
        if (id == R.id.iv_color_pen) {
            setPenType(DrawType.DT_NORMALPEN);
            doPenOrShapeChanged(DrawType.DT_NORMALPEN);
        } else if (id == R.id.iv_color_highlight_pen) {
            setPenType(DrawType.DT_HIGHLIGHTPEN);
            doPenOrShapeChanged(DrawType.DT_HIGHLIGHTPEN);
        }
    }

    /**
     * 设置批注类型
     */
    public void setPenType(DrawType type) {
        LogUtils.v("ccc mType:" + mType + " ---> " + type);
        mType = type;
        // View.post runs the update on the UI thread. run reads mType only when it executes, so if
        // several calls are queued, each one applies the latest pen type. The shape branch,
        // however, uses the type passed to this particular call.
        mBlRoot.post(new Runnable() {
            @Override
            public void run() {
                if (mType == DrawType.DT_NORMALPEN) {
                    //普通笔
                    setToolsPenStatus(mIvPen, true);
                    setToolsPenStatus(mIvHighlightPen, false);
                    setShapeByIndex(-1);
                } else if (mType == DrawType.DT_HIGHLIGHTPEN) {
                    //荧光笔
                    setToolsPenStatus(mIvPen, false);
                    setToolsPenStatus(mIvHighlightPen, true);
                    setShapeByIndex(-1);
                } else {
                    //点、线、矩形
                    setToolsPenStatus(mIvPen, false);
                    setToolsPenStatus(mIvHighlightPen, false);

                    int index = GraphHelper.getShapeIndexByDrawType(type);
                    setShapeByIndex(index);
                }
            }
        });
    }

    public DrawType getType() {
        return mType;
    }

    private void setToolsPenStatus(View target, boolean status) {
        // An unselected pen is drawn at half opacity; the selected one is drawn at full opacity.
        if (!status) {
            target.setSelected(false);
            target.setAlpha(0.5f);
        } else {
            target.setSelected(true);
            target.setAlpha(1f);
        }
    }

    /**
     * 设置选中颜色的框
     *
     * @param adapterPosition 当前弹框显示的颜色下标
     */
    public void setColorFrameByIndex(int adapterPosition) {
        // Selects the given position without calling the pen callback. It applies at once, whereas
        // setPenColor posts the same change.
        if (mColorAdapter != null) {
            mColorAdapter.setSelectedIndex(adapterPosition);
        }
    }

    private void setShapeByIndex(int index) {
        //批注栏不设置形状状态
    }

    private void doPenColorChanged(int penColorIndex) {
        if (mPenCallback != null) {
            mPenCallback.onPenColorChanged(penColorIndex);
        }
    }

    private void doPenOrShapeChanged(DrawType drawType) {
        if (mPenCallback != null) {
            mPenCallback.onPenOrShapeChanged(drawType);
        }
    }

    public interface OnAnnotationPenCallback {

        /**
         * @param drawType 切换画笔类型
         */
        void onPenOrShapeChanged(DrawType drawType);

        /**
         * 画笔颜色改变
         *
         * @param penColorIndex 颜色下标
         */
        void onPenColorChanged(int penColorIndex);
    }

    /**
     * 设置当前画笔颜色
     */
    public void setPenColor(int penColorIndex) {
        LogUtils.v("ccc mPenColorIndex:" + mPenColorIndex + " ---> " + penColorIndex);
        mPenColorIndex = penColorIndex;
        // The index is stored at once but applied through a post, as in setPenType, so the
        // selection changes on the UI thread.
        mBlRoot.post(new Runnable() {
            @Override
            public void run() {
                setColorByIndex(penColorIndex);
            }
        });
    }

    private void setColorByIndex(int index) {
        if (mColorAdapter != null) {
            mColorAdapter.setSelectedIndex(index);
        }
    }


    public static class ColorAdapter extends BaseAdapter<Integer> {

        /**
         * -1 means no color is selected; any other value is an adapter position.
         */
        private int selectedIndex = -1;

        public ColorAdapter(List<Integer> dataList) {
            super(dataList, R.layout.item_annotation_tool_color);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public ColorAdapter setSelectedIndex(int newSelectedIndex) {
            if (selectedIndex == newSelectedIndex) {
                return ColorAdapter.this;
            }

            //取消之前选中
            int oldSelectedIndex = selectedIndex;
            selectedIndex = newSelectedIndex;

            // Example: moving the selection from 2 to 5 rebinds rows 2 and 5, while the first
            // selection from -1 rebinds only the new row. The adapter is returned so calls can be
            // chained.
            if (oldSelectedIndex != -1) {
                //清空选中
                notifyItemChanged(oldSelectedIndex);
            }
            //选中最新点击
            notifyItemChanged(selectedIndex);

            return ColorAdapter.this;
        }

        @Override
        protected void converter(BaseViewHolder holder, Integer item) {
            if (!(holder.itemView instanceof ColorSquareView)) {
                return;
            }
            ColorSquareView squareView = (ColorSquareView) holder.itemView;
            // As an ARGB int, -1 is opaque white, so that entry gets a gray one-dp stroke and a
            // gray right color. Every other color resets this styling, which matters because a
            // recycled view may still carry the white entry's look.
            if (item == -1) {
                squareView.setStrokeColor(R.color.graph_gray_d9, R.dimen.dp1)
                        .setRightColor(R.color.graph_gray_d9)
                        .invalidateBg();
            } else {
                squareView.resetColor().invalidateBg();
            }
            // A row shows as selected when its current position equals selectedIndex, so the rows
            // that setSelectedIndex rebinds pick up the change.
            squareView.setSelect(selectedIndex == holder.getAdapterPosition())
                    .setColor(item);
        }

        @Override
        protected void initListeners(BaseViewHolder holder, Integer val) {
            if (!(holder.itemView instanceof ColorSquareView)) {
                return;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time. Tapping the color that
                    // is already selected is ignored, so the listener fires only when the
                    // selection changes.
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
