/*
 * An auto-complete text field that acts as a fixed prompt list: while it has focus, it opens its
 * dropdown of preset strings whenever focus changes or a touch is released, without any typing.
 * The strings come from the first attribute of the FixedPromptTextView styleable or from
 * setPromptStringList. showPrompt is the shared gate and needs both focus and an adapter.
 * showDropDown restyles the popup list each time it opens.
 */
package belrenor.ux;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.CollectionUtils;
import belrenor.common.LogUtils;

/**
 * hasFocus() and getAdapter() not null 时候，弹出 DropDown
 */

public class FixedPromptTextView extends MyAutoCompleteTextView {

    public FixedPromptTextView(Context context) {
        this(context, null);
    }

    public FixedPromptTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FixedPromptTextView(Context context, AttributeSet attrs, int defStyle) {
        // The context is wrapped in the SimpleItemTheme_Prompt theme before the parent constructor
        // runs, so the view is styled from that theme.
        super(new ContextThemeWrapper(context, R.style.SimpleItemTheme_Prompt), attrs, defStyle);
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FixedPromptTextView);
        // Reads index 0 of the styleable. The TypedArray is recycled right after, so it must be
        // read before that call.
        final CharSequence[] textList = array.getTextArray(0);
        array.recycle();
        // With no strings in the layout, no adapter is set, and showPrompt does nothing until
        // setPromptStringList is called.
        if (!CollectionUtils.isEmpty(textList)) {
            setPromptStringList(CollectionUtils.newWrapStringList(textList));
        }
        setFocusable(true);
        setClickable(true);
        // Focus in touch mode lets the first tap give focus, which the hasFocus check in
        // showPrompt needs.
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showPrompt();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A released touch reopens the list, for example after it was dismissed while focus stayed
        // here. The event still goes on to the parent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                showPrompt();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPrompt() {
        if (hasFocus() && getAdapter() != null) {
            showDropDown();
            LogUtils.v("widget FixedPromptTextView showDropDown");
        }
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        // The popup list can be null, so it is restyled only when present, with an opaque
        // light-gray background.
        ListView lv = getListView();
        if (lv != null) {
            lv.setSelector(R.color.gray20_5b);
            lv.setBackgroundColor(0xfff1f1f1);
        }
    }

    /**
     * 设置提示列表
     */
    public void setPromptStringList(List<String> stringList) {
        // An empty list returns early and keeps whichever adapter was set before.
        if (CollectionUtils.isEmpty(stringList)) {
            return;
        }
        // Each string is shown in the tvText view of item_simple_string, while dropdown rows use
        // item_simple_string_dropdown.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_simple_string, R.id.tvText, stringList);
        adapter.setDropDownViewResource(R.layout.item_simple_string_dropdown);
        setListViewPadding(0, 0, 0, 0);
        setAdapter(adapter);
    }
}
