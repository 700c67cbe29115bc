/*
 * Extends AutoCompleteTextView and uses reflection on private framework fields and methods. It
 * styles the suggestion list, exposes the internal popup objects and the text watcher list, and
 * runs the base class's text-change hooks. The list setters only store values; showDropDown
 * applies them after the superclass has shown the dropdown, so changes take effect on the next
 * show. Turning a selection into text can be handed to a callback. Touch-up events are reported to
 * a listener before normal handling. Reflection failures are logged and give null or do nothing.
 */
package belrenor.ux.form.home.hdkt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MyAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * Whatever this returns is used as the field text for the chosen item; a null return is turned
     * into an empty string.
     */
    public interface ConvertSelectionCallback {
        CharSequence convertSelectionToString(Object selectedItem);
    }

    /**
     * 0 means no resource, and then showDropDown leaves the list's own background unchanged.
     */
    private int mListViewBackgroundDrawableId = 0;

    private int mListViewPaddingLeft = 0;
    private int mListViewPaddingTop = 0;
    private int mListViewPaddingRight = 0;
    private int mListViewPaddingBottom = 0;

    /**
     * With the default of 0, the divider colour is fully transparent and the divider is zero
     * pixels high.
     */
    private int mListViewDividerColor = 0;
    private int mListViewDividerHeight = 0;

    private ConvertSelectionCallback mConvertSelectionCallback;

    public MyAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        // Passing the platform's autocomplete style attribute keeps the standard dropdown styling
        // when the view is inflated from XML.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr, defStyleRes, null);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme theme) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads AutoCompleteTextView's private mPopup field as a ListPopupWindow and returns its list.
     * The result can be null before the dropdown has been shown, and any reflection failure is
     * logged and also gives null.
     */
    public ListView getListView() {
        ListView listView = null;
        try {
            Field field = AutoCompleteTextView.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) field.get(this);
            if (null != listPopupWindow) {
                listView = listPopupWindow.getListView();
            }
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getListView exception:"+e.getMessage());
        }
        return listView;
    }

    /**
     * Goes through two private fields, AutoCompleteTextView.mPopup and then
     * ListPopupWindow.mPopup, to reach the PopupWindow that holds the list.
     */
    public PopupWindow getPopupWindow() {
        PopupWindow popupWindow = null;
        try {
            Field field = AutoCompleteTextView.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow listPopupWindow = (ListPopupWindow) field.get(this);
            if (null != listPopupWindow) {
                Field field2 = ListPopupWindow.class.getDeclaredField("mPopup");
                field2.setAccessible(true);
                popupWindow = (PopupWindow) field2.get(listPopupWindow);
            }
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getPopupWindow exception:"+e.getMessage());
        }
        return popupWindow;
    }

    @Override
    public void showDropDown() {
        // The superclass runs first so that the list view exists before it is styled.
        super.showDropDown();

        ListView listView = getListView();
        if (null != listView) {
            if (mListViewBackgroundDrawableId != 0) {
                listView.setBackgroundResource(mListViewBackgroundDrawableId);
            }
            // Applies only the stored left and right padding; top and bottom are set to 0.
            listView.setPadding(mListViewPaddingLeft, 0, mListViewPaddingRight, 0);
            listView.setDivider(new ColorDrawable(mListViewDividerColor));
            // Set after setDivider, because setDivider resets the height to the drawable's
            // intrinsic height.
            listView.setDividerHeight(mListViewDividerHeight);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        CharSequence result;
        if (null != mConvertSelectionCallback) {
            result = mConvertSelectionCallback.convertSelectionToString(selectedItem);
        } else {
            result = super.convertSelectionToString(selectedItem);
        }

        // Callers never receive null.
        return null==result?"":result;
    }

    public void setConvertSelectionCallback(ConvertSelectionCallback callback) {
        mConvertSelectionCallback = callback;
    }

    public void setListViewBackgroundResource(int drawableId) {
        mListViewBackgroundDrawableId = drawableId;
    }

    public void setListViewPadding(int left, int top, int right, int bottom) {
        mListViewPaddingLeft = left;
        mListViewPaddingTop = top;
        mListViewPaddingRight = right;
        mListViewPaddingBottom = bottom;
    }

    public void setListViewDividerColor(int color) {
        mListViewDividerColor = color;
    }

    public void setListViewDividerHeight(int height) {
        mListViewDividerHeight = height;
    }

    /**
     * Finds the base class's private no-argument hook by name and calls it on this view; failures
     * are only logged.
     */
    public void doBeforeTextChanged() {
        try {
            Class<?> cls = Class.forName("android.widget.AutoCompleteTextView");
            Method method = cls.getDeclaredMethod("doBeforeTextChanged");
            method.setAccessible(true);
            method.invoke(this);
        } catch(Exception e) {
            Log.e("MyAutoCompleteTextView", "doBeforeTextChanged exception:"+e.getMessage());
        }
    }

    public void doAfterTextChanged() {
        try {
            Class<?> cls = Class.forName("android.widget.AutoCompleteTextView");
            Method method = cls.getDeclaredMethod("doAfterTextChanged");
            method.setAccessible(true);
            method.invoke(this);
        } catch(Exception e) {
            Log.e("MyAutoCompleteTextView", "doAfterTextChanged exception:"+e.getMessage());
        }
    }

    /**
     * Returns the reference held in TextView's private mListeners field, so changing the list
     * changes the watchers the view calls. Returns null if no watcher list has been created or if
     * reflection fails.
     */
    public ArrayList<TextWatcher> getTextWatcherList() {
        try {
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            return (ArrayList<TextWatcher>) field.get(this);
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getTextWatcherList exception:"+e.getMessage());
        }
        return null;
    }

    public interface OnTouchActionUpListener {
        public void onTouch();
    }

    private OnTouchActionUpListener mOnTouchActionUpListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compares the raw action with ACTION_UP. The listener runs before the superclass and
        // cannot consume the event, because the superclass result is always returned.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != mOnTouchActionUpListener) {
                mOnTouchActionUpListener.onTouch();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchActionUpListener(OnTouchActionUpListener l) {
        mOnTouchActionUpListener = l;
    }
}
