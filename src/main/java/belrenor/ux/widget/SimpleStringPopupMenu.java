/*
 * A popup that lists strings. An ArrayAdapter feeds the ListView found in the popup layout, and
 * tapping a row reports that row's position to one registered listener. The superclass gets a
 * context wrapped with the chosen theme, so the views it builds use that theme. setNewData
 * replaces the rows in place, and the tag lets callers attach any object to the menu.
 */
package belrenor.ux.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.OnMultiClickListener;

public class SimpleStringPopupMenu extends SimplePopupMenu {
    private ListView                mListView;
    private ArrayAdapter<String>    mAdapter;
    private OnSimplePopupItemClickListener  mOnSimplePopupItemClickListener;
    private Object mTag;
    public interface OnSimplePopupItemClickListener{
        void onSimplePopupItemClick(int position);
    }
    public SimpleStringPopupMenu(@NonNull Context context,@NonNull List<String> data) {
        // Uses SimpleItemTheme when no theme is given.
        this(context, R.style.SimpleItemTheme,data);
    }

    public SimpleStringPopupMenu(@NonNull Context context, int themeId, @NonNull List<String> data) {
        super(new ContextThemeWrapper(context, themeId),R.layout.default_custom_list_popup_window);
        // Runs after the superclass constructor, because the list view is looked up inside the
        // content view that the superclass created.
        initView(mPopupWindow.getContentView(),data);
    }
    private void initView(View contentView, @NonNull List<String> dataStrings) {
        mListView = (ListView) contentView.findViewById(R.id.listview_custom_popup_window);
        // Each row uses item_simple_string, with its text placed in the tvText view.
        mAdapter = new ArrayAdapter<>(contentView.getContext(), R.layout.item_simple_string, R.id.tvText, dataStrings);
        mAdapter.setDropDownViewResource(R.layout.item_simple_string_dropdown);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnMultiClickListener.OnItemClick() {
            @Override
            public void onMultiClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at click time, so it can be set or replaced after
                // construction. With none set, taps do nothing.
                if (mOnSimplePopupItemClickListener != null){
                    mOnSimplePopupItemClickListener.onSimplePopupItemClick(position);
                }
            }
        });
    }

    public SimpleStringPopupMenu setTag(Object tag){
        mTag = tag;
        return this;
    }

    public Object getTag(){
        return mTag;
    }
    public void setNewData(@Nullable List<String> data){
        // Clears the adapter, then adds the new rows. Passing null leaves the list empty.
        if (mAdapter != null){
            mAdapter.clear();
            if (data != null) {
                mAdapter.addAll(data);
            }
        }
    }

    public boolean isShowing() {
        // Reports false when there is no window as well as when it is hidden.
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
    public void dismiss() {
        // Dismisses only a window that is showing, so calling this twice is harmless.
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    /**
     * @param l 回调监听
     */
    public SimpleStringPopupMenu setOnSimplePopupItemClickListener(OnSimplePopupItemClickListener l) {
        mOnSimplePopupItemClickListener = l;
        // Returns this so the setter can be chained with setTag.
        return this;
    }
}
