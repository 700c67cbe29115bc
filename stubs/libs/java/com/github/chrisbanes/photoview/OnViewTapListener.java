// Stand-in for chrisbanes PhotoView's OnViewTapListener (not served by any registry): told of a tap on
// the view outside the shown photo, with the tap's place in view pixels.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
