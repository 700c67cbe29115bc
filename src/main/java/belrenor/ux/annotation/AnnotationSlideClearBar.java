/*
 * Shows a popup with a slide toggle that clears the annotation board. Sliding the toggle to index
 * 1 calls onClearBoard on the registered callback, hides the popup and puts the toggle back. The
 * constructor must run initView before initListener, because the listener is attached to the
 * toggle that initView finds. showAt places the popup below the anchor and a little to its left,
 * and dismissToolBar hides it only while it is showing.
 */
package belrenor.ux.annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Arrays;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.annotation.base.iinterface.IAnnotationBar;
import belrenor.ux.annotation.base.widget.slide.SlideToggleView;
import belrenor.ux.pad.bubble.BubbleLayout;

/**
 * <p>标注-擦除 功能栏</p>
 */
public class AnnotationSlideClearBar extends PopupWindow implements IAnnotationBar {

    private OnAnnotationSlideClearCallback mCallback;
    private SlideToggleView mStvEraseDo;
    private BubbleLayout mBlRoot;

    public AnnotationSlideClearBar(Context context) {
        super(context, null);

        View inflate = View.inflate(context, R.layout.annotation_tool_slide_clear_bar, null);
        setContentView(inflate);
        // The popup is focusable and outside-touchable with a transparent background drawable, so
        // a touch outside the popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        //设置宽高自适应
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(inflate);
        initListener();
    }

    protected void initView(View view) {
        mBlRoot = (BubbleLayout) view.findViewById(R.id.bl_root);
        mStvEraseDo = (SlideToggleView) view.findViewById(R.id.stv_erase_do);
    }

    protected void initListener() {
        mStvEraseDo.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            @Override
            public void onSlideListener(SlideToggleView toggleView, int index) {
                // Only index 1 clears the board; any other index leaves it untouched. If no
                // callback is set, the popup still closes and the toggle still resets.
                if (index == 1) {
                    //清空画板
                    if (mCallback != null) {
                        mCallback.onClearBoard();
                    }
                    dismissToolBar();
                    // Puts the toggle back at its start so it can be slid again the next time the
                    // popup opens.
                    mStvEraseDo.resetToggle();
                }
            }

            @Override
            public void onBlockPositionChanged(SlideToggleView toggleView, int blockIndex, int oldPosition,
                    int newPosition) {
            }
        });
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
                // measure(0, 0) passes UNSPECIFIED specs, so the layout takes its content size
                // even before the popup has ever been laid out.
                mBlRoot.measure(0, 0);
            }

            bubbleWidth = mBlRoot.getMeasuredWidth();
        }

        //弹框偏移量
        int xOff = 0;
        //水平方向：x轴偏移 = 锚点的x值 - 10dp
        int anchorViewCenterPosition = anchorLocation[0];
        // The left edge sits the dp10 dimension to the left of the anchor's left edge. Vertically
        // the popup goes below the anchor with a gap of a third of its height: anchor y 500 and
        // height 60 give yOff 500 + 60 + 20 = 580.
        xOff += anchorViewCenterPosition - attachView.getResources().getDimensionPixelSize(R.dimen.dp10);

        //垂直方向：y轴偏移 = 锚点的y值 + 锚点的高度(获取到在屏幕中的绝对位置) + 间隙
        int yOff = anchorLocation[1] + attachView.getHeight() + attachView.getHeight() / 3;

        LogUtils.d("anno-bar tool-slide show === " + Arrays.toString(anchorLocation) + " offsetX:" + xOff + " offsetY:" + yOff);

        showAtLocation(attachView, Gravity.START | Gravity.TOP, xOff, yOff);
    }

    @Override
    public void dismissToolBar() {
        // Returns early when the popup is hidden, so callers can invoke this without checking
        // isShowing.
        if (!isShowing()) {
            return;
        }
        dismiss();
    }

    public void setOnAnnotationSlideClearCallback(OnAnnotationSlideClearCallback callback) {
        mCallback = callback;
    }

    public interface OnAnnotationSlideClearCallback {

        /**
         * 清除画板批注
         */
        void onClearBoard();
    }
}
