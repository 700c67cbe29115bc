/*
 * A horizontal strip of up to four tab buttons (left, middle, middle2 and right), inflated from a
 * layout, with one tab shown as selected. Tab captions come from styled attributes, and any tab
 * without a caption is hidden. Selection goes through setButtonStatus, which first resets every
 * button with allUnselected, then highlights one and records currentPosition. Click handlers,
 * restore and restoreRight then report the new position to OnTabChangeListener. setTabChildStatus
 * changes which tabs are visible and resizes the whole widget through its RelativeLayout parent's
 * layout params.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class TabWidget extends LinearLayout {
    /**
     * Tab positions reported to OnTabChangeListener and stored in currentPosition.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_MIDDLE2 = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int LINE_WIDTH_IN_DP = 1;
    /**
     * Position of the highlighted tab; click handlers compare against it, so tapping the current
     * tab does nothing.
     */
    private int currentPosition = POSITION_LEFT;
    private int textSelectedColor;
    private int textNormalColor;
    private String textLeft;
    private String textMiddle;
    private String textMiddle2;
    private String textRight;
    private ColorStateList tabTextColorNormal;
    private Drawable drawableLeftNormal;
    private Drawable drawableMiddleNormal;
    private Drawable drawableRightNormal;
    /**
     * Background for whichever tab is selected, while the normal drawables give the left, middle
     * and right ends their own shapes.
     */
    private Drawable drawableSelected;
    private Button buttonLeft;
    private Button buttonMiddle;
    private Button buttonMiddle2;
    private Button buttonRight;
    private OnTabChangeListener onTabChangeListener;

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaches the inflated tab_widget layout to this view and returns this view, so the
        // buttons are looked up under it.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_widget, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, 0, 0);
        // Indexes 0 to 3 are the left, middle, middle2 and right captions; a missing attribute
        // gives null.
        textLeft = typedArray.getString(0);
        textMiddle = typedArray.getString(1);
        textMiddle2 = typedArray.getString(2);
        textRight = typedArray.getString(3);
        typedArray.getDimensionPixelSize(4, context.getResources().getDimensionPixelSize(R.dimen.gallery_normal_text_size));
        typedArray.recycle();
        //--加载尺寸、图片--
        drawableLeftNormal = context.getResources().getDrawable(R.drawable.tab_bar_left_normal);
        drawableMiddleNormal = context.getResources().getDrawable(R.drawable.tab_bar_middle_normal);
        drawableRightNormal = context.getResources().getDrawable(R.drawable.tab_bar_right_normal);
        drawableSelected = context.getResources().getDrawable(R.drawable.transparent);
        textSelectedColor = context.getResources().getColor(R.color.tab_text_selected_color);
        textNormalColor = context.getResources().getColor(R.color.tab_text_normal_color);
        //--获取控件--
        buttonLeft = (Button) linearLayout.findViewById(R.id.button_left);
        buttonMiddle = (Button) linearLayout.findViewById(R.id.button_middle);
        buttonMiddle2 = (Button) linearLayout.findViewById(R.id.button_middle2);
        buttonRight = (Button) linearLayout.findViewById(R.id.button_right);
        //--根据设置控件--
        if (textLeft != null && !textLeft.isEmpty()){
            buttonLeft.setVisibility(VISIBLE);
            buttonLeft.setText(textLeft);
        } else {
            buttonLeft.setVisibility(GONE);
        }
        if (textMiddle != null && !textMiddle.isEmpty()){
            buttonMiddle.setVisibility(VISIBLE);
            buttonMiddle.setText(textMiddle);
        } else {
            buttonMiddle.setVisibility(GONE);
        }
        if (textMiddle2 != null && !textMiddle2.isEmpty()){
            buttonMiddle2.setVisibility(VISIBLE);
            buttonMiddle2.setText(textMiddle2);
        } else {
            buttonMiddle2.setVisibility(GONE);
        }
        if (textRight != null && !textRight.isEmpty()){
            buttonRight.setVisibility(VISIBLE);
            buttonRight.setText(textRight);
        } else {
            buttonRight.setVisibility(GONE);
        }
        //--设置控件初始状态--
        restore();
        //--按钮监听事件--
        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击了 buttonLeft");
                // The left tab goes through restore, so selecting it both highlights it and
                // notifies the listener with POSITION_LEFT.
                if (currentPosition != POSITION_LEFT) {
                    restore();
                }
            }
        });
        buttonMiddle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击了 buttonMiddle");
                if (currentPosition != POSITION_MIDDLE) {
                    // Highlights by view id, then reports this button's fixed position.
                    setButtonStatus(v.getId());
                    if (onTabChangeListener != null) {
                        onTabChangeListener.onTabChange(POSITION_MIDDLE);
                    }
                }
            }
        });
        buttonMiddle2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击了 buttonMiddle2");
                if (currentPosition != POSITION_MIDDLE2) {
                    setButtonStatus(v.getId());
                    if (onTabChangeListener != null) {
                        onTabChangeListener.onTabChange(POSITION_MIDDLE2);
                    }
                }
            }
        });
        buttonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 点击了 buttonRight");
                if (currentPosition != POSITION_RIGHT) {
                    setButtonStatus(v.getId());
                    if (onTabChangeListener != null) {
                        onTabChangeListener.onTabChange(POSITION_RIGHT);
                    }
                }
            }
        });
    }

    /**
     * 设置按钮状态
     */
    public void setButtonStatus(int id) {
        // Resetting all four first leaves at most one highlighted tab.
        allUnselected();
        // An id other than the four buttons' ids leaves every tab unselected and currentPosition
        // unchanged.
        if (id == R.id.button_left) {
            buttonLeft.setBackground(drawableSelected);
            buttonLeft.setTextColor(textSelectedColor);
            currentPosition = POSITION_LEFT;
        } else if (id == R.id.button_middle) {
            buttonMiddle.setBackground(drawableSelected);
            buttonMiddle.setTextColor(textSelectedColor);
            currentPosition = POSITION_MIDDLE;
        } else if (id == R.id.button_middle2) {
            buttonMiddle2.setBackground(drawableSelected);
            buttonMiddle2.setTextColor(textSelectedColor);
            currentPosition = POSITION_MIDDLE2;
        } else if (id == R.id.button_right) {
            buttonRight.setBackground(drawableSelected);
            buttonRight.setTextColor(textSelectedColor);
            currentPosition = POSITION_RIGHT;
        }
    }

    /**
     * 设置页卡样式
     */
    public void setTabChildStatus(boolean isLeft, boolean isMiddle, boolean isMiddle2, boolean isRight) {
        // The cast requires this widget to sit inside a RelativeLayout; any other parent's params
        // make it throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Counts the visible tabs to choose the widget width below.
        int count = 0;
        if (isLeft) {
            count++;
            buttonLeft.setVisibility(View.VISIBLE);
        } else {
            buttonLeft.setVisibility(View.GONE);
        }
        if (isMiddle) {
            count++;
            buttonMiddle.setVisibility(View.VISIBLE);
        } else {
            buttonMiddle.setVisibility(View.GONE);
        }
        if (isMiddle2) {
            count++;
            buttonMiddle2.setVisibility(View.VISIBLE);
        } else {
            buttonMiddle2.setVisibility(View.GONE);
        }
        if (isRight) {
            count++;
            buttonRight.setVisibility(View.VISIBLE);
            // Unless selected, Middle2 takes the right-end background whenever right is hidden,
            // since it is then the last visible button.
            buttonMiddle2.setBackground(currentPosition == POSITION_MIDDLE2 ? drawableSelected : drawableMiddleNormal);
        } else {
            buttonRight.setVisibility(View.GONE);
            buttonMiddle2.setBackground(currentPosition == POSITION_MIDDLE2 ? drawableSelected : drawableRightNormal);
        }
        // A single visible tab gets a third of tab_bar_width, so 300 px becomes 100 px. Zero, two,
        // three or four visible tabs get the full width.
        if (count == 1) {
            params.width = (int) (getResources().getDimension(R.dimen.tab_bar_width) / 3);
        } else {
            params.width = (int) getResources().getDimension(R.dimen.tab_bar_width);
        }
        setLayoutParams(params);
    }

    /**
     * Only hides the middle tab; the widget width and the other tabs' backgrounds stay as they
     * were.
     */
    public void hideMiddleTab() {
        buttonMiddle.setVisibility(View.GONE);
    }

    public void setRightText(int resId) {
        buttonRight.setText(resId);
    }

    /**
     * 设置所有按钮为未选中状态
     */
    private void allUnselected() {
        // Left and right take their end shapes here, and every tab's text returns to the normal
        // color.
        buttonLeft.setBackground(drawableLeftNormal);
        buttonMiddle.setBackground(drawableMiddleNormal);
        if (buttonRight.getVisibility() == GONE) {//右侧无按钮 中间2使用最右侧样式
            buttonMiddle2.setBackground(drawableRightNormal);
        } else {
            buttonMiddle2.setBackground(drawableMiddleNormal);
        }
        buttonRight.setBackground(drawableRightNormal);
        buttonLeft.setTextColor(textNormalColor);
        buttonMiddle.setTextColor(textNormalColor);
        buttonMiddle2.setTextColor(textNormalColor);
        buttonRight.setTextColor(textNormalColor);
    }

    /**
     * 恢复初始状态
     */
    public void restore() {
        // Selects the left tab and reports POSITION_LEFT. During construction the listener is
        // still null, so that first call reports nothing.
        setButtonStatus(R.id.button_left);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChange(POSITION_LEFT);
        }
    }

    public void restoreRight(){
        // Unlike a click on the right tab, this reselects and notifies even when the right tab is
        // already current.
        allUnselected();
        buttonRight.setBackground(drawableSelected);
        buttonRight.setTextColor(textSelectedColor);
        currentPosition = POSITION_RIGHT;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChange(POSITION_RIGHT);
        }
    }

    /**
     * 按页卡位置设置按钮自动点击
     * 仅支持最左和最右
     */
    public boolean performClick(int position) {
        // A simulated click runs the button's click listener, so an already current tab is left
        // alone and no callback fires. The result comes from the button's performClick, and middle
        // positions return false without clicking.
        if (position == POSITION_LEFT) {
            return buttonLeft.performClick();
        } else if (position == POSITION_RIGHT) {
            return buttonRight.performClick();
        }
        return false;
    }

    /**
     * 设置属性改变监听器
     */
    public void setOnTabChangeListener(OnTabChangeListener onButtonListener) {
        // Replaces any earlier listener; null stops notifications.
        this.onTabChangeListener = onButtonListener;

    }

    /**
     * Receives one of the POSITION_ constants after the new selection has been applied.
     */
    public interface OnTabChangeListener {
        void onTabChange(int position);
    }
}
