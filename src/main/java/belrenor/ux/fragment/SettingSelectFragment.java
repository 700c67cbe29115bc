/*
 * A single-choice list page: it shows mList through PopAdapter, passing the index of the entry
 * equal to mSelected, or -1 when nothing matches. Tapping a row hands that string to Callback and
 * pops the back stack. The title comes either from a resource id, resolved right away through the
 * given activity, or from a plain string. setLanguageList and setLanguageSelected redo the index
 * search and rebuild the adapter, so they use mListView and need the view to have been created.
 */
package belrenor.ux.fragment;

import android.app.Activity;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.setting.PopAdapter;

public class SettingSelectFragment extends BaseFragment
        implements View.OnClickListener {
    private ListView mListView;
    private PopAdapter mAdapter;

    private ImageView mIvReturn;

    private Callback mCallback;
    private NetworkService mRefService;
    /**
     * Index of mSelected in mList, or -1 when there is no match. Recomputed each time the list or
     * the selection changes.
     */
    private int mnSelected = -1;
    private TextView mTvTitle;
    private String mTitleStr;

    private ArrayList<String> mList;
    private String mSelected;

    /**
     * With this constructor mCallback stays null, so tapping a row only pops the page.
     */
    public SettingSelectFragment() {
        super();
    }

    public SettingSelectFragment(Callback callback, int nTitleResId, Activity a, ArrayList<String> list, String currentSelected) {
        super();
        mCallback = callback;
        // The title string is resolved at construction time, so the activity must be able to
        // resolve resources here.
        mTitleStr = a.getString(nTitleResId);
        mList = list;
        mSelected = currentSelected;
    }

    public SettingSelectFragment(Callback callback, String sTitle, Activity a, ArrayList<String> list, String currentSelected) {
        super();
        mCallback = callback;
        mTitleStr = sTitle;
        mList = list;
        mSelected = currentSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_return:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void setupStrings() {
        // A null list is replaced with an empty one, so the adapter always gets a list and nothing
        // is preselected.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The first entry equal to mSelected wins. A null mSelected matches nothing, which leaves
        // the index at -1.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(mSelected)) {
                mnSelected = i;
                break;
            }
        }
        mAdapter = new PopAdapter(mList, mActivity, mnSelected);
        // Relies on mListView having already been set by setupViewGroup.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setupViewGroup() {
        mView = mFlater.inflate(R.layout.setting_personal_language, mContainer, false);
        mListView = (ListView) mView.findViewById(R.id.listView_language);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvTitle = (TextView) mView.findViewById(R.id.textView_title);
        // A null title leaves whatever text the layout already has.
        if (mTitleStr != null) {
            mTvTitle.setText(mTitleStr);
        }
    }

    @Override
    public void setupUiEvents() {
        mIvReturn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps made while the page is sliding are ignored completely: no callback and no
                // pop.
                if (null != mFractionTranslateLayout && mFractionTranslateLayout.isSliding()) {
                    Log.d("sliding", " sliding   triggered  onClick");
                    return;
                }
                if (mCallback != null) {
                    // Passes the string at the tapped position, not its index.
                    mCallback.onItemClick(mList.get(position));
                }
                // The page pops whether or not a callback is set.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void onServiceConnected(Service refService) {
        mRefService = (NetworkService) refService;
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void onServiceDisconnecting() {
    }

    public interface Callback {
        abstract void onItemClick(String sLanguage);
    }

    /**
     * Unlike setupStrings, this does not guard against null, so the list passed in must be
     * non-null. The old selection string is kept and searched for in the new list.
     */
    public void setLanguageList(ArrayList<String> list) {
        mList = list;
        mnSelected = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(mSelected)) {
                mnSelected = i;
                break;
            }
        }
        mAdapter = new PopAdapter(mList, mActivity, mnSelected);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Keeps the current list and only moves the selection. For example, with list [a, b] and
     * selected "b", the index becomes 1.
     */
    public void setLanguageSelected(String selected) {
        mSelected = selected;
        mnSelected = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).equals(mSelected)) {
                mnSelected = i;
                break;
            }
        }
        mAdapter = new PopAdapter(mList, mActivity, mnSelected);
        mListView.setAdapter(mAdapter);
    }

}
