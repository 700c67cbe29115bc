/*
 * An EditText that shows a search icon on the left while unfocused. While focused it hides that
 * icon and shows a clear icon on the right whenever the text is not blank. Tapping the clear
 * icon's strip empties the field. The field registers itself as its own TextWatcher, so
 * afterTextChanged, gated by the focus flag set in onFocusChanged, drives the clear icon.
 */
package belrenor.ux.form.cloudFileSystem.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import belrenor.castbox.controller.pro.R;

public class SearchView extends EditText implements  TextWatcher{

    private  String TAG = this.getClass().getSimpleName();

    private Drawable mClearDrawable;
    private Drawable mSearchDrawable;
    /**
     * Kept in step by onFocusChanged so afterTextChanged shows the clear icon only while focused.
     */
    private boolean mIsFocus;//当前控件是否获得焦点

    public SearchView(Context context) {
        this(context, null);
    }

    //2个参数的，系统会调
    public SearchView(Context context, AttributeSet attrs) {
        // Passes the standard editTextStyle attribute so the field keeps the platform EditText
        // look.
        this(context, attrs, android.R.attr.editTextStyle);
        Log.d(TAG,"SearchView(2)");
    }

    // 3个参数的，系统也会调
    public SearchView(final Context context,
                      final AttributeSet attrs,
                      final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG,"SearchView(3)");
        init();
    }

    private void init() {
        mSearchDrawable = getResources().getDrawable(R.drawable.icon_20px_search_selector);
        mClearDrawable = getResources().getDrawable(R.drawable.icon_20px_cancel);

        //给图标设置宽和高
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        setSearchVisible(true);
        //默认隐藏
        setClearVisible(false);
        addTextChangedListener(this);

    }

    /**
     * 设置搜索图标是否显示
     *
     * @param visible
     */
    private void setSearchVisible(boolean visible) {
        //setCompoundDrawables该方法就是给文本框左、上、右、下设置图标的方法。
        this.setCompoundDrawables(visible ? mSearchDrawable : null, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    private void setClearVisible(boolean visible) {
        // Compound drawables are indexed left, top, right, bottom, so index 2 is the clear icon
        // and the others are preserved.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? mClearDrawable : null, getCompoundDrawables()[3]);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG,"onTouchEvent action:"+ event.getAction());
        // Only ACTION_UP is checked, and an existing right drawable is required, so taps do
        // nothing while the clear icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // getTotalPaddingRight includes the drawable's width and drawable padding, so this
                // range spans just the icon's width along the right side.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
                boolean isClearAction =isInnerWidth;

                if (isClearAction) {
                    //清空操作
                    this.setText(null);
                }
            }
        }
        // The event is always passed on so normal EditText touch handling still runs after
        // clearing.
        return super.onTouchEvent( event);
    }
    /**
     * 焦点变化时切换搜索图标的显示，失去焦点时隐藏清除图标
     */

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        Log.d(TAG,"focused:"+focused);
        mIsFocus = focused;
        if (focused) {
            // On gaining focus, the clear icon stays hidden even when text is present until the
            // text next changes.
            setSearchVisible(false);
        }else {
            setSearchVisible(true);
            //默认隐藏
            setClearVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG,"afterTextChanged:"+s+",mIsFocus:"+mIsFocus);
        if (mIsFocus) {
            // Whitespace-only text counts as empty. Clearing via setText(null) arrives here and
            // hides the icon.
            setClearVisible(s.toString().trim().length() > 0);
        }
    }

}
