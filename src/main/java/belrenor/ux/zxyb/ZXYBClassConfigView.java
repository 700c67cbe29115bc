/*
 * Builds a popup with three text options and reuses it either to pick a small, middle or large
 * size or to pick vertical or horizontal orientation. The popup is created once in the
 * constructor. Each show call then relabels the options, attaches the caller's click listener and
 * marks the checked option with an icon. It also places the popup just below the anchor view,
 * aligned from the screen's end edge.
 */
package belrenor.ux.zxyb;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.CustomPopupWindow;

/**
 * 互动教学窗口配置对话框
 * 主要功能
 * 设置互动教学窗口大小格式
 * 设置互动教学窗口横竖屏格式
 */
public class ZXYBClassConfigView {
    /**
     * Mode value for show: the three options are labelled small, middle and large.
     */
    public static final int THUMBNAIL_SIZE = 0;
    /**
     * Mode value for show: only two options are shown, vertical first and horizontal second.
     */
    public static final int THUMBNAIL_ORIENTATION = 1;

    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;

    private Context mContext;
    private CustomPopupWindow mPopupWindow;

    private View.OnClickListener mListener;

    public ZXYBClassConfigView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        mPopupWindow = new CustomPopupWindow(mContext, R.layout.dialog_zxyb_class_config, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.zxyb_class_config_dialog_bg) {
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View contentView = mPopupWindow.getContentView();
        mTv1 = (TextView) contentView.findViewById(R.id.textView_1);
        mTv2 = (TextView) contentView.findViewById(R.id.textView_2);
        mTv3 = (TextView) contentView.findViewById(R.id.textView_3);
        // The tags 0, 1 and 2 match the checkedId values in show. A single shared click listener
        // can read the tag to learn which option was tapped.
        mTv1.setTag(0);
        mTv2.setTag(1);
        mTv3.setTag(2);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Type selects the labels. Any value other than the two mode constants leaves the labels and
     * visibility from the previous call. The same listener is attached to all three options.
     */
    public void show(int Type, int checkedId, View view, View.OnClickListener mListener) {
        this.mListener = mListener;
        mTv1.setOnClickListener(this.mListener);
        mTv2.setOnClickListener(this.mListener);
        mTv3.setOnClickListener(this.mListener);
        switch (Type){
            case THUMBNAIL_SIZE:
                mTv3.setVisibility(View.VISIBLE);
                mTv1.setText(R.string.zxyb_small);
                mTv2.setText(R.string.zxyb_middle);
                mTv3.setText(R.string.zxyb_large);
                break;
            case THUMBNAIL_ORIENTATION:
                mTv3.setVisibility(View.GONE);
                mTv2.setText(R.string.zxyb_horizontal);
                mTv1.setText(R.string.zxyb_vertical);
                break;
        }
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zxyb_class_config);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only one option keeps the check icon, drawn at its end side. A checkedId outside 0 to 2
        // leaves the icons from the previous show unchanged.
        switch (checkedId) {
            case 0:
                mTv3.setCompoundDrawables(null, null, null, null);
                mTv2.setCompoundDrawables(null, null, null, null);
                mTv1.setCompoundDrawables(null, null, drawable, null);
                break;
            case 1:
                mTv3.setCompoundDrawables(null, null, null, null);
                mTv2.setCompoundDrawables(null, null, drawable, null);
                mTv1.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                mTv3.setCompoundDrawables(null, null, drawable, null);
                mTv2.setCompoundDrawables(null, null, null, null);
                mTv1.setCompoundDrawables(null, null, null, null);
                break;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Resources r = mContext.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float density = metrics.density;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // With Gravity.END, x is measured from the screen's right edge. For example, a width of
        // 1080, anchor left 900, anchor width 100 and a dimen of 20 give x = 1080 - 900 - 50 - 20
        // = 110. That puts the popup's right edge at 970, which is the anchor's centre (950) plus
        // the dimen.
        int x = widthPixels - location[0] - view.getWidth()/2 - r.getDimensionPixelOffset(R.dimen.zxyb_class_thumbnail_pop_end);
        // With Gravity.TOP, y places the popup's top at the anchor's bottom edge in screen
        // coordinates.
        int y = location[1] + view.getHeight();
        mPopupWindow.showAtLocation(view, Gravity.END | Gravity.TOP, x, y);
    }

}
