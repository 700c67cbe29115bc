/*
 * Pages up to five AbsSwitchFrame views in a ViewPager, each frame building its own view. addView
 * puts frames into fixed slots, and the page count stays five whether or not every slot is filled.
 */
package belrenor.ux.delegate.switchimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class SwitchTabPageAdapter extends PagerAdapter {

    private final AbsSwitchFrame[] mFrames = new AbsSwitchFrame[5];
    private LayoutInflater mInflater;

    @Override
    public int getCount() {
        return mFrames.length;
    }

    /**
     * The inflater is created from the first container's context and reused for every frame. An
     * empty slot adds nothing and returns null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(container.getContext());
        }
        if(getItem(position) == null){
            return null;
        }
        View view = getItem(position).getView(container, mInflater);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public AbsSwitchFrame getItem(int position) {
        return position >= 0 && position < mFrames.length ? mFrames[position] : null;
    }

    public void addView(AbsSwitchFrame frame, int position) {
        if (position >= 0 && position < mFrames.length) {
            mFrames[position] = frame;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page keys are the views themselves, as returned by instantiateItem.
        return view == object;
    }
}
