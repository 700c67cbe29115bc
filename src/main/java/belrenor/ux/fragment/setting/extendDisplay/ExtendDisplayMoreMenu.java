/*
 * Shows a small popup with rename and delete actions placed against an anchor view. The
 * constructor inflates the menu layout into a wrap-content PopupWindow that is focusable and
 * closes on outside touches, and it measures the layout once. showAsDropDown measures the content
 * again and shifts the popup left and up by its own width and height before showing it. A tap on
 * either action goes to the EventListener as a Type, and the popup closes only when the listener
 * returns true.
 */
package belrenor.ux.fragment.setting.extendDisplay;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import belrenor.castbox.controller.pro.R;

public class ExtendDisplayMoreMenu {
    private static final String TAG = ExtendDisplayMoreMenu.class.getSimpleName();

    private int mCurrentLabelCheckType = 0;
    private int mPosition;
    /**
     * Created once in the constructor and reused for every show, so its content view and click
     * listeners are set up only once.
     */
    private PopupWindow mPopupWindow;
    private EventListener mEventListener;

    private View mAnchorView;

    private TextView mTvBtnRename;
    private TextView mTvBtnDelete;
    private int mDefaultXOff;
    private int mDefaultYOff;

    public enum Type {
        Rename,
        Delete
    }

    public ExtendDisplayMoreMenu(Activity activity) {
        mPopupWindow = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.setting_extend_display_more_menu, null);
        initView(view);
        mPopupWindow.setContentView(view);

        initEvent();

        // Closing on outside touches depends on the popup having a background; a transparent one
        // leaves only the menu layout visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // Being focusable lets the popup receive key events such as back, which dismisses it.
        mPopupWindow.setFocusable(true);

        mPosition = -1;


        int popWidth = 0;
        int popHeight = 0;

        Resources resources = activity.getResources();

        {
            // Measures the content before it has ever been shown; getPopSize also stores the
            // negated size in the default offsets.
            int[] popSize = getPopSize(view);
            popWidth = popSize[0];
            popHeight = popSize[1];
            mDefaultXOff = -popWidth;
            mDefaultYOff = -popHeight;
        }

        Log.d(TAG, "CameraMoreMenu ,popWidth:" + popWidth + ",popHeight:" + popHeight);
    }

    private int[] getPopSize() {
        PopupWindow popupWindow = mPopupWindow;
        View contentView = popupWindow.getContentView();
        return getPopSize(contentView);
    }

    private int[] getPopSize(View contentView) {
        // Both measure specs are 0, which is UNSPECIFIED, so the result is the content's natural
        // wrap-content size, e.g. 300 by 200 pixels gives offsets of -300 and -200.
        contentView.measure(0, 0);

        int[] popSize = new int[2];
        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();
        mDefaultXOff = -(popSize[0] = popWidth);
        mDefaultYOff = -(popSize[1] = popHeight);
        return popSize;
    }

    private void initView(View view) {
        mTvBtnRename = (TextView) view.findViewById(R.id.tvRename);
        mTvBtnDelete = (TextView) view.findViewById(R.id.tvDelete);
    }

    private void initEvent() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false when no listener is set or the id matches neither action, and the
                // popup then stays open.
                boolean result = false;
                int id = v.getId();
                do {
                    switch (id) {
                        case R.id.tvRename: {
                            Log.d(TAG, "rename click ");

                            if (mEventListener != null) {
                                result = mEventListener.onClick(Type.Rename);
                            }
                            break;
                        }
                        case R.id.tvDelete: {
                            Log.d(TAG, "delete click ");
                            if (mEventListener != null) {
                                result =  mEventListener.onClick(Type.Delete);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } while (false);
                do {
                    // The listener decides whether the menu closes; returning false leaves it
                    // showing.
                    if (result) {
                        dismiss();
                    }
                } while (false);
            }
        };
        mTvBtnRename.setOnClickListener(listener);
        mTvBtnDelete.setOnClickListener(listener);
    }

    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        mAnchorView = anchor;
        PopupWindow pw = mPopupWindow;
        View v = pw.getContentView();
        Rect globalRect = new Rect();
        v.getGlobalVisibleRect(globalRect);
        v.getLocationOnScreen(location);
        int locationX = location[0];
        int locationY = location[1];

        int xoff = mDefaultXOff;
        int yoff = mDefaultYOff;

        // Measured again on each show, so the offsets follow any change in the content's size
        // since construction.
        int[] popSize = getPopSize();
        xoff = -popSize[0];
        yoff = -popSize[1];

        Log.d(TAG, "showAsDropDown ,globalRect:" + globalRect + ",location:" + Arrays.toString(location) + ",xoff:" + xoff + ",yoff:" + yoff + ",anchor:" + anchor);
        // showAsDropDown places the popup's top-left at the anchor's bottom-left, and the negative
        // offsets move it left by its width and up by its height. With a 300 by 200 popup, its
        // bottom-right corner lands on the anchor's bottom-left, unless the platform shifts it to
        // keep it on screen.
        pw.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        PopupWindow popupWindow = mPopupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            // The anchor is cleared only when a popup was actually dismissed.
            mAnchorView = null;
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public interface EventListener {
        /**
         * Return true to close the menu after handling the tap, or false to keep it open.
         */
        boolean onClick(Type type);
    }
}
