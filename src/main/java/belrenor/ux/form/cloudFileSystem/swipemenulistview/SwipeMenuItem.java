package belrenor.ux.form.cloudFileSystem.swipemenulistview;

import android.content.Context;

/**
 * One button of a row's swipe menu: its title (text, colour, size in pixels), its background
 * (a colour or drawable resource) and its width in pixels.
 */
public class SwipeMenuItem {
    final Context mContext;
    String mTitle;
    int mTitleColor;
    int mTitleSize;
    int mBackground;
    int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setBackground(int resId) {
        mBackground = resId;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
