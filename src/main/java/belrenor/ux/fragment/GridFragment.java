/*
 * Serves as the base for settings pages that show one GridView backed by a DataListAdapter.
 * onCreate takes the initial list and an int selection from the arguments, and addChildView
 * inflates the grid. setupUiHandlers builds the adapter from the subclass's ListAdapterInterface
 * and attaches it after a 300 ms delay. setupUiEvents installs the subclass's click listener,
 * which relies on the grid from addChildView. onResume reloads data through loadData, but only
 * once a service is connected.
 */
package belrenor.ux.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.Serializable;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.ux.DataListAdapter;

public abstract class GridFragment<T extends Serializable> extends BaseSettingFragment {
	
	public static final String KEY_DATA_LIST = "data_list";
	public static final String KEY_SELECT = "select";
	
    private DataListAdapter.ListAdapterInterface<T> mListAdapterInterface;
	protected DataListAdapter<T> mAdapter;
    protected List<T> mDatalist;
    protected GridView mGridView;
    protected int mSelected;
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing KEY_SELECT gives 0, and a missing list leaves mDatalist null.
            mDatalist = (List<T>) getArguments().getSerializable(KEY_DATA_LIST);
            mSelected = getArguments().getInt(KEY_SELECT);
            LogUtils.d("ll1 getArguments selected=" + mSelected);
        }
        
        super.onCreate(savedInstanceState);
    }
	

	@Override
    public void onResume() {
        super.onResume();
        // Without a connected service, loadData is skipped on resume.
        if (mRefService != null) {
            loadData();
        }
    }
	
	@Override
	public void addChildView(ViewGroup viewGroup) {
		// With attachToRoot true, inflate returns the given group, so the grid is searched inside
		// it. The layout must therefore contain an R.id.gridView.
		viewGroup = (ViewGroup)mFlater.inflate(getGridViewId(), viewGroup, true);
		mGridView = (GridView)viewGroup.findViewById(R.id.gridView);
		mGridView.setNumColumns(getNumColumns());
		View emptyView = getEmptyView(viewGroup);
		if (emptyView != null) {
			mGridView.setEmptyView(emptyView);
		}
	}

	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener);
	}
	protected int getGridViewId() {
		return R.layout.gridview_for_camera;
	}
	
	protected int getNumColumns() {
		return 1;
	}
	
	
	public abstract void loadData();
	public abstract DataListAdapter.ListAdapterInterface<T> getListAdapterInterface();
	public abstract AdapterView.OnItemClickListener getOnItemClick();
	public abstract View getEmptyView(ViewGroup viewgroup);

	@Override
    public void setupUiHandlers() {
        super.setupUiHandlers();
        mListAdapterInterface = getListAdapterInterface();
        mAdapter = new DataListAdapter<T>(mActivity, mListAdapterInterface , mDatalist);
        // The adapter is attached 300 ms later, so the grid shows no rows for that time, although
        // mAdapter itself can be used at once.
        mView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mGridView.setAdapter(mAdapter);

            }
        }, 300);
        LogUtils.d("ll1 data:" + mDatalist + " ms:" + mSelected + " siz：" + ((mDatalist == null) ? 0 : mDatalist.size()));
    }
	
	@Override
	public void setParentBg(View pager) {
		pager.setBackgroundColor(getResources().getColor(
				R.color.setting_content_bg));
	}

	@Override
	public void setupUiEvents() {
		super.setupUiEvents();
		AdapterView.OnItemClickListener click = getOnItemClick();
        // A subclass may return null, which leaves the rows without a click listener.
        if (click != null) {
            mGridView.setOnItemClickListener(click);
        }
	}
}
