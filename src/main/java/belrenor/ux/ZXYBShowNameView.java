/*
 * Overlays name labels on video regions whose rectangles are given in a 0–65535 coordinate space.
 * The list-based updateView rebuilds every label from scratch. For each rectangle with a nonzero
 * student or teacher id, it creates a TextView sized by the region's width and positions it by
 * scaling the rectangle's top-left corner to this view's pixel size. It also records the rectangle
 * in mTvNameMap. The offset-and-scale updateView then moves those same labels for panning or
 * zooming without recreating them, and rename changes label text by matching the stored name tag,
 * so both act only on labels built by a prior list-based call.
 */
package belrenor.ux;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.nt.NetworkService;
import belrenor.model.screen.ScreenLayoutDefines;

public class ZXYBShowNameView extends AbsoluteLayout {

    private NetworkService mRefService;
    private Context mContext;

    /**
     * Maps each label to its source rectangle in 0–65535 units, so repositioning can recompute
     * pixels and rename can walk every label; it is emptied on each rebuild.
     */
    private HashMap<TextView, Rect> mTvNameMap = new HashMap<TextView, Rect>();
    /**
     * Current zoom factor applied to label positions; the rebuild resets it to 1 so new labels
     * start unzoomed.
     */
    private double mfScale = 1.0f;

    public ZXYBShowNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ZXYBShowNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ZXYBShowNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * When built in code, the overlay starts invisible and not clickable, so the owner has to make
     * it visible.
     */
    public ZXYBShowNameView(Context context, NetworkService refService) {
        super(context);

        mRefService = refService;
        mContext = context;

        setClickable(false);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Passes touches to the normal dispatch, logging the action before and after, and returns that
     * result unchanged.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.v("ccc", "ZXYBShowNameView -dispatchTouchEvent↓ action:" + ev.getAction());
        boolean result = super.dispatchTouchEvent(ev);
        Log.v("ccc", "ZXYBShowNameView -dispatchTouchEvent↑ action:" + ev.getAction() + " result:" + result);
        return result;
    }

    public void updateView(ArrayList<Rect> SwitchRectList, ArrayList<Integer> Ids,
                           ArrayList<ScreenLayoutDefines.tagSurfaceItem> list) {

        // Pixel size is read now; before the first layout both are 0, which places every label at
        // (2,2).
        int width = getWidth();
        int height = getHeight();

        // Old labels and their map entries are both dropped, so a rebuild never leaves stale
        // rectangles behind for repositioning or rename.
        removeAllViewsInLayout();

        mTvNameMap.clear();
        mfScale = 1.0f;

        Log.d("xxxx", "updateView width:" + width + "  height:" + height);
        Log.d("xxxx", "updateView SwitchRectList:" + SwitchRectList + "  ids:" + Ids);
        // Walks only as far as the shorter list; an id of 0, or one that is neither student nor
        // teacher, gets no label.
        for (int i = 0; i < SwitchRectList.size() && i < Ids.size(); i++) {
            if(Ids.get(i) != 0) {
                if(Common.IsZXYBStudent(Ids.get(i)) || Common.IsZXYBTeacher(Ids.get(i))){
                    Rect rect = SwitchRectList.get(i);
                    if (Math.abs(rect.right - rect.left) < 20) {// too narrow to label
                        continue;
                    }

                    // Integer division runs before scaling: left 32768 with width 1000 gives
                    // 32768000/65535 = 500, times 1.0 = 500 px.
                    int x = (int) ((rect.left) * width / 65535 * mfScale);
                    int y = (int) (((rect.top) * height) / 65535 * mfScale);
                    // 缩略图按比例缩小之后使用小模型显示
                    float textsize = 0;
                    int h = 0;
                    int margin = 0;
                    TextView tvName = new TextView(mContext);
                    // Regions at least 40% of full width (26214 units or more) get the larger
                    // text, height and padding, and s_isTable picks the bigger text size within
                    // each tier.
                    if ((float) (rect.right - rect.left) / (float) 65535 >= 0.4f) {
                        if (Common.s_isTable) {
                            textsize = (float) 14.0;
                        } else {
                            textsize = (float) 9.3;
                        }
                        h = (int) (mContext.getResources().getDimension(R.dimen.dp24));
                        margin = (int) (mContext.getResources().getDimension(R.dimen.dp12));
                    } else {
                        if (Common.s_isTable) {
                            textsize = (float) 10.0;
                        } else {
                            textsize = (float) 6.6;
                        }
                        h = (int) (mContext.getResources().getDimension(R.dimen.dp17));
                        margin = (int) (mContext.getResources().getDimension(R.dimen.dp8));
                    }

                    // The name comes from comparing the id against every surface item; if several
                    // match the last one wins, and if none match the label stays empty with a null
                    // tag.
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        ScreenLayoutDefines.tagSurfaceItem s = (ScreenLayoutDefines.tagSurfaceItem) iterator.next();
                        if(Ids.get(i) == s.Id) {
                            tvName.setTag(s.Name);
                            tvName.setText(s.Name);
                        }
                    }
                    tvName.setGravity(Gravity.CENTER);
                    tvName.setBackgroundResource(R.drawable.src_name_bg);
                    tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvName.setTextSize(textsize);
                    tvName.setPadding(margin, 0, margin, 0);
                    // Width wraps the name and height is the tier height; the 2 px offset from the
                    // region corner is mirrored by the 2*scale term when repositioning.
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, h, x + 2, y + 2);

                    addView(tvName, lp);
                    mTvNameMap.put(tvName, rect);

                }
            }
        }
    }

    /**
     * Recomputes each label's position from its stored rectangle with the new scale plus a pixel
     * offset, keeping label size and text.
     */
    public void updateView(int offx, int offy, double scale) {
        int width = getWidth();
        int height = getHeight();

        Log.d("xxxx", "------ width:" + width + "  height:" + height);
        mfScale = scale;

        for (Iterator<Entry<TextView, Rect>> it = mTvNameMap.entrySet().iterator(); it.hasNext(); ) {
            Entry<TextView, Rect> entry = it.next();
            TextView tv = entry.getKey();
            Rect rect = entry.getValue();

            // Example: scale 0.5, left 32768, width 1000 gives 500*0.5 = 250, plus offx, plus
            // (int)(2*0.5) = 1.
            int x = (int) ((rect.left) * width / 65535 * mfScale) + offx + (int) (2 * mfScale);
            int y = (int) (((rect.top) * height) / 65535 * mfScale) + offy + (int) (2 * mfScale);

            // Edits the params object created at rebuild and sets it back so the layout is
            // requested again.
            LayoutParams lp = (LayoutParams) tv.getLayoutParams();
            lp.x = x;
            lp.y = y;
            tv.setLayoutParams(lp);
        }
    }

    /**
     * Relabels every label whose tag equals oldName; oldName must be non-null because equals is
     * called on it, and labels with a null tag never match.
     */
    public void rename(String oldName, String newName) {
        for (Iterator<Entry<TextView, Rect>> it = mTvNameMap.entrySet().iterator(); it.hasNext(); ) {
            Entry<TextView, Rect> entry = it.next();
            TextView tv = entry.getKey();
            String name = (String) tv.getTag();
            if (oldName.equals(name)) {
                tv.setTag(newName);
                tv.setText(newName);
            }
        }
    }
}
