/*
 * Connects a ViewPager to a creator callback that supplies the page count and builds each page
 * view. Each page is itself the item object: it is tagged with its position and added to the
 * container. isViewFromObject therefore compares identity, and destroyItem only removes the view.
 * Without a creator the pager has no pages.
 */
package belrenor.ux;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import belrenor.castbox.controller.pro.R;

public class SimpleInnerViewPagerAdapter extends PagerAdapter {
    private final OnInnerViewPageCreator mOnInnerViewPageCreator;

    public SimpleInnerViewPagerAdapter(OnInnerViewPageCreator onInnerViewPageCreator) {
        mOnInnerViewPageCreator = onInnerViewPageCreator;
    }

    @Override
    public int getCount() {
        if(mOnInnerViewPageCreator != null){
            return mOnInnerViewPageCreator.getSize();
        }
        return 0;
    }

    @Override
    public View instantiateItem(final ViewGroup container, int position) {
        // A null page is neither tagged nor added, but it is still returned as the item.
        View containView = mOnInnerViewPageCreator.createPageItemView(container, position);
        if(containView != null){
            containView.setTag(position);
            container.addView(containView);
        }
        return containView;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }



    /**
     * Stores itself on its root view under a keyed tag, separate from the plain position tag set
     * by instantiateItem, so the holder can be found from the page view.
     */
    public static abstract class PageViewHolder {
        public final View root;
        public PageViewHolder(View root) {
            this.root = root;
            root.setTag(R.id.tag_hdkt_olcr_class_page, this);
        }
    }

    public interface OnInnerViewPageCreator{
        View createPageItemView(final ViewGroup container, int position);
        int getSize();
    }


}
