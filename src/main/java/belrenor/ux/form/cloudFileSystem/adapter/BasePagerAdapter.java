/*
 * Supplies ViewPager pages from a list of items through holder objects, and each holder is the key
 * object the pager tracks for its page. instantiateItem asks the subclass to build a holder,
 * records its position, attaches its view and then asks the subclass to bind it. After setDataList
 * replaces the list, getItemPosition compares each live holder's stored data with the item now at
 * its position through the subclass's isEquals. Only pages whose item changed or fell past the end
 * are rebuilt. setPrimaryItem records the page currently shown.
 */
package belrenor.ux.form.cloudFileSystem.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    /**
     * Taken from the runtime class, so log lines carry the subclass's name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected boolean mDebug = true;
    protected Context mContext;

    /**
     * Created once in the constructor and afterwards only cleared and refilled, so the caller's
     * list is copied in and later changes to it do not reach the pager.
     */
    protected List<T> mDataList;
    private View mCurrentShowView;
    /**
     * 当前页面的 页码
     */
    private volatile int mCurrentShowPosition = 0;

    public BasePagerAdapter(Context context) {
        this(context, null);
    }

    public BasePagerAdapter(Context context, List<T> list) {
        mContext = context;
        mDataList = new ArrayList<T>();
        setDataList(list);
    }

    /**
     * A null list just empties the pager; notifyDataSetChanged makes the pager call
     * getItemPosition for every live page.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        if (mDebug) {
            Log.d(TAG, "setDataList: ,dataList:" + dataList);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Example: the list shrinks from 5 to 3 items; a holder at position 4 gets POSITION_NONE and
     * is destroyed, while a holder at 1 whose stored item still matches stays. Objects that are
     * not holders are always kept.
     */
    @Override
    public int getItemPosition(Object object) {
        int curCount = getCount();
        if (curCount == 0) {
            return POSITION_NONE;
        }

        if (PageViewHolder.class.isInstance(object)) {
            PageViewHolder viewHolder = (PageViewHolder) object;
            if (viewHolder.itemPosition >= curCount) {
                return POSITION_NONE;
            }
            if (isViewHolderChanged(viewHolder)) {
                return POSITION_NONE;
            }
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the holder returned by instantiateItem, so the cast holds for pages made
        // by this adapter.
        return view == ((PageViewHolder) object).itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mDebug) {
            Log.d(TAG, "instantiateItem ,position:" + position + ",container:" + container);
        }
        PageViewHolder viewHolder = onCreateViewHolder(container, position);
        // Set before binding, because isViewHolderChanged later reads the current item at this
        // position.
        viewHolder.itemPosition = position;
        if (viewHolder.itemView != null) {
            container.addView(viewHolder.itemView);
        }
        onBindViewHolder(position, viewHolder);
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mDebug) {
            Log.d(TAG, "destroyItem ,position:" + position + ",container:" + container + ",object:" + object);
        }

        container.removeView(((PageViewHolder) object).itemView);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mDebug) {
            Log.d(TAG, "setPrimaryItem ,position:" + position + ",container:" + container + ",object:" + object);
        }

        // Until the first call the view is null and the position is 0.
        mCurrentShowView = ((PageViewHolder) object).itemView;
        mCurrentShowPosition = position;
    }

    public View getPrimaryItem() {
        return mCurrentShowView;
    }

    public int getPrimaryPosition() {
        return mCurrentShowPosition;
    }

    protected abstract BasePagerAdapter<T>.PageViewHolder onCreateViewHolder(ViewGroup container,
                                                                             int position);

    protected abstract void onBindViewHolder(int position, BasePagerAdapter<T>.PageViewHolder viewHolder);

    protected abstract boolean isEquals(T objectNew, T objectOld);

    public T getItem(int position) {
        if (mDataList == null) {
            return null;
        }

        // Out-of-range positions, such as -1 or size(), give null instead of throwing.
        return (position < 0 || position >= mDataList.size()) ? null : mDataList.get(position);
    }

    protected boolean isViewHolderChanged(BasePagerAdapter<T>.PageViewHolder viewHolder) {
        T object = getItem(viewHolder.itemPosition);
        // The holder's stored data is passed first and the current item second; a vanished item
        // arrives as null and the subclass decides what that means.
        return !isEquals(viewHolder.data, object);
    }

    /**
     * Implement your own ViewHolder
     * <p>
     * for example:
     * <p>
     * public class ViewHolder : PageViewHolder{ ImageView img; }
     */
    protected abstract class PageViewHolder {
        public int itemPosition;
        public T data;
        public View itemView;
    }

}
