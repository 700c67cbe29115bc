/*
 * Edit-mode bar that shows how many items are selected and a button that toggles between select
 * all and deselect all. The button's tag holds the toggle state: 0 means a tap selects all and 1
 * means it deselects. reset() sets the tag and label from the counts, and the click handler reads
 * the tag and passes the choice to the Callback.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

public class FileBrowserContentEditNavigationBar extends BaseViewFrame {
    private ViewGroup mEditNavigationBar;
    private TextView mTvSelectedNumbers;
    private TextView mTvBtnAllSelect;

    private List<String> mSelectedIdList;
   private View.OnClickListener mClickListener;
/**
 * May stay null; a tap then does nothing.
 */
private Callback mCallback;

    public FileBrowserContentEditNavigationBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_content_edit_navigation_bar;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mEditNavigationBar = getRootView().findViewById(R.id.edit_navigation_bar);
        mTvSelectedNumbers = getRootView().findViewById(R.id.tvSelectNumbers);
        mTvBtnAllSelect = getRootView().findViewById(R.id.tvBtnAllSelect);
        // Starting at tag 0 makes the first tap ask to select all.
        mTvBtnAllSelect.setTag(0);
        mTvBtnAllSelect.setText(R.string.select_all);
    }

    @Override
    public void setupUiEvents() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so it reflects the latest reset(); the Integer cast
                // works because this class only ever stores ints there.
                boolean isSelectAll = ((Integer) v.getTag()) == 0;
                if(mCallback != null){
                    mCallback.onClickAllSelect(isSelectAll);
                }
            }
        };
        mTvBtnAllSelect.setOnClickListener(mClickListener);

    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void show() {
        mEditNavigationBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mEditNavigationBar.setVisibility(View.GONE);
    }

    /**
     * reset(3, 5) shows select all with tag 0; reset(5, 5) shows deselect all with tag 1; reset(0,
     * 0) also takes the else branch, because 0 is not less than 0.
     */
    public void reset(int selectedNumbers, int totalNumbers) {
        Log.d(TAG, "reset,selectedNumbers:"+ selectedNumbers+",totalNumbers:"+totalNumbers);
        String text = mContext.getString(R.string.how_many_select_numbers, selectedNumbers);
        mTvSelectedNumbers.setText(text);

        if(selectedNumbers < totalNumbers){
            mTvBtnAllSelect.setTag(0);
            mTvBtnAllSelect.setText(R.string.select_all);
        }else {
            mTvBtnAllSelect.setTag(1);
            mTvBtnAllSelect.setText(R.string.deselect_all);
        }
    }

    public interface Callback{
        void onClickAllSelect(boolean isSelectAll);
    }
}
