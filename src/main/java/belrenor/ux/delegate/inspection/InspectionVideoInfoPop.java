/*
 * Popup that lists video info rows of title, up and down text, or shows an empty placeholder when
 * the list is null or empty. The constructor inflates the layout, makes the window focusable and
 * dismissible by outside touches, and then builds the rows. Each up and down text is measured at
 * its natural size and widened to the widest entry in its column, so the columns line up across
 * rows. showAt measures the bubble root if it has no width yet and places the popup above the
 * anchor, offset by the bubble's arrow position.
 */
package belrenor.ux.delegate.inspection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ThreeTuple;
import belrenor.liba.ViewUtils;
import belrenor.libj.CollectionUtils;
import belrenor.ux.pad.bubble.BubbleLayout;

public class InspectionVideoInfoPop extends PopupWindow {

    private BubbleLayout mBlRoot;
    private FrameLayout mFlEmpty;
    private LinearLayout mLlContent;

    public InspectionVideoInfoPop(Context context,
                                  List<ThreeTuple<String, String, String>> info) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_inspection_video_info, null);
        setContentView(view);

        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed for outside-touch dismissal on older Android versions;
        // being transparent, it leaves the bubble layout as the only visible frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(view);
        setupData(info);
    }

    private void initView(View view) {
        mBlRoot = view.findViewById(R.id.bl_root);
        mFlEmpty = view.findViewById(R.id.fl_inspection_empty);
        mLlContent = view.findViewById(R.id.ll_inspection_content);
    }

    private void setupData(List<ThreeTuple<String, String, String>> info) {
        if (CollectionUtils.isEmpty(info)) {
            // mutuallyVisibility is given the view to show first and the view to hide second; here
            // the placeholder is shown.
            ViewUtils.mutuallyVisibility(mFlEmpty, mLlContent);
        } else {
            ViewUtils.mutuallyVisibility(mLlContent, mFlEmpty);
            // Clears any existing rows before the new ones are built.
            mLlContent.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(mLlContent.getContext());

            int maxUpTitleTextViewWidth = -1;
            int maxDwTitleTextViewWidth = -1;
            // Up and down views are added in pairs, so 1-based odd positions are up views and even
            // positions are down views.
            List<TextView> titleTextViewList = new ArrayList<>(info.size() * 2);
            for (ThreeTuple<String, String, String> itemInfo : info) {
                View contentView = inflater.inflate(R.layout.item_inspection_video_info, mLlContent, false);
                TextView mTvInfoTitle = contentView.findViewById(R.id.tv_video_info_title);
                TextView mTvInfoUp = contentView.findViewById(R.id.tv_video_info_up);
                TextView mTvInfoDown = contentView.findViewById(R.id.tv_video_info_down);
                ViewUtils.setSafeText(mTvInfoTitle, itemInfo.first);
                ViewUtils.setSafeText(mTvInfoUp, itemInfo.second);
                ViewUtils.setSafeText(mTvInfoDown, itemInfo.third);

                // Measuring with UNSPECIFIED gives each text its natural width, before it is
                // attached or laid out.
                mTvInfoUp.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mTvInfoDown.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (maxUpTitleTextViewWidth < mTvInfoUp.getMeasuredWidth()) {
                    maxUpTitleTextViewWidth = mTvInfoUp.getMeasuredWidth();
                }
                if (maxDwTitleTextViewWidth < mTvInfoDown.getMeasuredWidth()) {
                    maxDwTitleTextViewWidth = mTvInfoDown.getMeasuredWidth();
                }
                titleTextViewList.add(mTvInfoUp);
                titleTextViewList.add(mTvInfoDown);
                mLlContent.addView(contentView);
            }

            // Align every up/down column to the widest entry of that column
            int viewWidth;
            // Starting at 1 lines the count up with the pairing. For 3 rows, the 6 views get
            // counts 1 to 6: counts 1, 3 and 5 take the up width, and 2, 4 and 6 take the down
            // width.
            int viewCount = 1;
            ViewGroup.LayoutParams layoutParams;
            Iterator<TextView> iterator = titleTextViewList.iterator();
            while (iterator.hasNext()) {
                TextView textView = iterator.next();
                layoutParams = textView.getLayoutParams();
                if (viewCount % 2 == 1) {
                    viewWidth = maxUpTitleTextViewWidth;
                } else {
                    viewWidth = maxDwTitleTextViewWidth;
                }
                // Views are only widened, never narrowed. The widest view keeps its params, and a
                // view with null params is skipped.
                if (layoutParams != null && viewWidth > textView.getMeasuredWidth()) {
                    layoutParams.width = viewWidth;
                    textView.setLayoutParams(layoutParams);
                }
                // Removing items only empties this local list; the views stay in their rows.
                iterator.remove();
                viewCount++;
            }
        }
    }

    public void showAt(View anchor) {
        int popupWidth = 0;
        int popupHeight = 0;
        if (mBlRoot != null) {
            // A width of 0 means the popup has not been laid out yet, for example on first show,
            // so the measured size is taken from an unconstrained measure.
            if (mBlRoot.getWidth() == 0) {
                mBlRoot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }

            popupHeight = mBlRoot.getMeasuredHeight();//当前View的高
            popupWidth = mBlRoot.getMeasuredWidth();//当前View的宽
        }
        // The x offset is -popupWidth + anchorWidth/2 + arrowPosition; a width of 200, an anchor
        // of 100 and an arrow at 40 give -110. The y offset of -(popupHeight + anchorHeight) moves
        // the popup from below the anchor to just above it.
        PopupWindowCompat.showAsDropDown(this, anchor,
                (int) (-popupWidth + (anchor.getWidth() / 2) + (mBlRoot == null ? 0f : mBlRoot.getArrowPosition())),
                -(popupHeight + anchor.getHeight()), Gravity.TOP);
    }

}
