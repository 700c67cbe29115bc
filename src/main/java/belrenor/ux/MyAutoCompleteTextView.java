/*
 * Extends the platform auto-complete field with reflective access to framework internals: the
 * drop-down ListPopupWindow, that window's PopupWindow, TextView's private text-watcher list, and
 * the private before- and after-change handlers. Styling for the drop-down list (background, side
 * padding, divider colour and height) is stored by setters and applied only in showDropDown, after
 * the framework has built the list. Conversion of a selection to text can be delegated to a
 * callback. Every reflective method catches all exceptions, logs them, and then either returns
 * null or does nothing.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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
     * Zero means no background resource, and showDropDown skips the background step in that case.
     */
    private int mListViewBackgroundDrawableId;
    private int mListViewPaddingLeft;
    private int mListViewPaddingTop;
    private int mListViewPaddingRight;
    private int mListViewPaddingBottom;
    private int mListViewDividerColor;
    private int mListViewDividerHeight;

    public MyAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle, defStyleRes, null);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyle, defStyleRes);
        // Every style value starts at zero, so a drop-down shown before any setter is called gets
        // no background change, zero side padding and a zero-height divider.
        mListViewBackgroundDrawableId = 0;
        mListViewPaddingLeft = 0;
        mListViewPaddingTop = 0;
        mListViewPaddingRight = 0;
        mListViewPaddingBottom = 0;
        mListViewDividerColor = 0;
        mListViewDividerHeight = 0;
    }

    public ListView getListView() {
        try {
            // Reads the private field "mPopup" declared in AutoCompleteTextView. If that field is
            // missing or has another type, the catch block logs the error and the method returns
            // null.
            Field mPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopupField.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) mPopupField.get(this);
            if (null != mPopup) {
                // The list is obtained only while the popup object exists; otherwise the method
                // falls through to return null.
                return mPopup.getListView();
            }
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getListView exception:" + e.getMessage());
        }
        return null;
    }

    public PopupWindow getPopupWindow() {
        try {
            Field mPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopupField.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) mPopupField.get(this);
            if (null != mPopup) {
                // Second step: the ListPopupWindow keeps its actual PopupWindow in its own private
                // field, which has the same name.
                Field mPopupField2 = ListPopupWindow.class.getDeclaredField("mPopup");
                mPopupField2.setAccessible(true);
                return (PopupWindow) mPopupField2.get(mPopup);
            }
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getPopupWindow exception:" + e.getMessage());
        }
        return null;
    }

    @Override
    public void showDropDown() {
        // The super call comes first so that the framework builds the list before it is styled.
        // The styling is repeated on every show.
        super.showDropDown();
        ListView lv = getListView();
        if (lv == null) {
            return;
        }
        if (mListViewBackgroundDrawableId != 0) {
            lv.setBackgroundResource(mListViewBackgroundDrawableId);
        }
        // Only the left and right values come from the stored padding; the top and bottom are
        // always set to 0 here.
        lv.setPadding(mListViewPaddingLeft, 0, mListViewPaddingRight, 0);
        // ColorDrawable reads the int as packed ARGB, so the default 0 draws a fully transparent
        // divider.
        lv.setDivider(new ColorDrawable(mListViewDividerColor));
        lv.setDividerHeight(mListViewDividerHeight);
    }

    public interface ConvertSelectionCallback {
        CharSequence convertSelectionToString(Object selectedItem);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        CharSequence result = null;
        if (mConvertSelectionCallback != null) {
            result = mConvertSelectionCallback.convertSelectionToString(selectedItem);
        } else {
            result = super.convertSelectionToString(selectedItem);
        }
        // A null result from either the callback or the framework becomes an empty string, so this
        // method never returns null.
        return result != null ? result : "";
    }

    private ConvertSelectionCallback mConvertSelectionCallback;

    /**
     * Passing null falls back to the framework's own conversion.
     */
    public void setConvertSelectionCallback(ConvertSelectionCallback callback) {
        mConvertSelectionCallback = callback;
    }

    /**
     * 保存下拉列表的背景资源id;
     * getListView()需要当MyAutoCompleteTextView显示出来才会返回非null.
     */
    public void setListViewBackgroundResource(int rsId) {
        mListViewBackgroundDrawableId = rsId;
    }

    public void setListViewPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mListViewPaddingLeft = paddingLeft;
        mListViewPaddingTop = paddingTop;
        mListViewPaddingRight = paddingRight;
        mListViewPaddingBottom = paddingBottom;
    }

    public void setListViewDividerColor(int rgb) {
        mListViewDividerColor = rgb;
    }

    public void setListViewDividerHeight(int divH) {
        mListViewDividerHeight = divH;
    }

    public void doBeforeTextChanged() {
        try {
            // Looks up the private framework method by name and invokes it on this view. This lets
            // a caller trigger the field's own before-change handling without editing the text.
            Class cls = Class.forName("android.widget.AutoCompleteTextView");
            Method method = cls.getDeclaredMethod("doBeforeTextChanged");
            method.setAccessible(true);
            method.invoke(this);    //调用该方法,即传递beforeTextChanged事件
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "doBeforeTextChanged exception:" + e.getMessage());
        }
    }

    public void doAfterTextChanged() {
        try {
            Class cls = Class.forName("android.widget.AutoCompleteTextView");
            // Counterpart of doBeforeTextChanged for the framework's private after-change handler;
            // failures are only logged.
            Method method = cls.getDeclaredMethod("doAfterTextChanged");
            method.setAccessible(true);
            method.invoke(this);    //调用该方法,即传递afterTextChanged事件
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "doAfterTextChanged exception:" + e.getMessage());
        }
    }

    //在TextView里,mListeners是所有的onTextChanged/beforeTextChanged/afterTextChanged事件组成的集合
    public ArrayList<TextWatcher> getTextWatcherList() {
        try {
            // Reads the private field "mListeners" declared in TextView and returns the object
            // held in it. No copy is made, so changes to the list affect this view's watchers.
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            return (ArrayList<TextWatcher>) field.get(this);
        } catch (Exception e) {
            Log.e("MyAutoCompleteTextView", "getTextWatcherList exception:" + e.getMessage());
        }
        return null;
    }
}
