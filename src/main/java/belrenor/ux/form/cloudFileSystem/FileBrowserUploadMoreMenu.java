/*
 * Shows a two-item popup menu for choosing between uploading a picture and uploading a file. The
 * constructor inflates the layout through the base frame and wraps its root view in a PopupWindow.
 * showAsDropDown places that window relative to an anchor view. Each item tap is passed to the
 * EventListener, and its boolean result decides whether the menu closes. dismiss closes the window
 * and forgets the anchor.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

public class FileBrowserUploadMoreMenu extends BaseViewFrame {

    private final static String TAG = FileBrowserUploadMoreMenu.class.getSimpleName();
    private TextView mTvBtnUploadPicture;
    private TextView mTvBtnUploadFile;
    private PopupWindow mPopupWindow;
    private EventListener mEventListener;
    private View mAnchorView;
    //尺寸
    private int mDefaultXOff;
    private int mDefaultYOff;
    private int mPosition;

    /**
     * The layout has to be loaded before initPopupWindow runs, because the popup's content and its
     * measured size both come from the inflated root view.
     */
    public FileBrowserUploadMoreMenu(Context context) {
        super(context);
        loadLayout(null, false, true);
        mPopupWindow = initPopupWindow(getRootView());
        mIsAdded = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_upload_more_menu;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mTvBtnUploadPicture = (TextView) getRootView().findViewById(R.id.tvUploadPicture);
        mTvBtnUploadFile = (TextView) getRootView().findViewById(R.id.tvUploadFile);
    }

    @Override
    public void setupUiEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false when no listener is set or the tapped view is neither item, so in
                // those cases the menu stays open.
                boolean dismiss = false;
                switch (v.getId()) {
                    case R.id.tvUploadPicture: {
                        Log.d(TAG, "tvUploadPicture click ");
                        if (mEventListener != null) {
                            dismiss = mEventListener.onClick(Type.UploadPicture);
                        }
                        break;
                    }
                    case R.id.tvUploadFile: {
                        Log.d(TAG, "tvUploadFile click ");
                        if (mEventListener != null) {
                            dismiss = mEventListener.onClick(Type.UploadFile);
                        }
                        break;
                    }
                }

                if (dismiss) {
                    dismiss();
                }
            }
        };

        mTvBtnUploadPicture.setOnClickListener(onClickListener);
        mTvBtnUploadFile.setOnClickListener(onClickListener);
    }

    private PopupWindow initPopupWindow(ViewGroup viewGroup) {
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(viewGroup);
        // A background drawable set together with outside touchability lets a touch outside the
        // popup dismiss it, and a transparent colour keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        mPosition = -1;
        int[] popSize = getPopSize(viewGroup);
        int popWidth = popSize[0];
        int popHeight = popSize[1];
        // The offsets are the negated measured size; for example, a 240x160 menu gives -240 and
        // -160.
        mDefaultXOff = -popWidth;
        mDefaultYOff = -popHeight;

        Log.d(TAG, "initPopupWindow " + ",popWidth:" + popWidth + ",popHeight:" + popHeight);

        return popupWindow;
    }

    private int[] getPopSize() {
        return getPopSize(mPopupWindow.getContentView());
    }

    private int[] getPopSize(View view) {
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view reports its natural
        // wrap-content size rather than one limited by a parent.
        view.measure(0, 0);
        int[] result = new int[]{
                view.getMeasuredWidth(),
                view.getMeasuredHeight()
        };
        return result;
    }

    public void setEventListener(EventListener l) {
        this.mEventListener = l;
    }

    public void showAsDropDown(View anchor) {
        mAnchorView = anchor;
        View contentView = mPopupWindow.getContentView();
        Rect r = new Rect();
        // The visible rect and the screen location are gathered only for the log line below.
        contentView.getGlobalVisibleRect(r);
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        int locationX = location[0];
        int locationY = location[1];
        int[] popSize = getPopSize();
        int popWidth = popSize[0];
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        // Both offsets are negated when passed on, so the popup's right edge lands on the anchor's
        // horizontal centre and its top on the anchor's vertical centre. For a popup 300 wide and
        // an anchor of 100x80: xoff = 300 - 50 = 250 and yoff = 40, so the popup starts 250 px
        // left of the anchor's left edge and 40 px above its bottom. The halves use integer
        // division.
        int xoff = popWidth - width / 2;
        int yoff = height / 2;

        Log.d(TAG, "showAsDropDown " + ",globalRect:" + r + ",location:" + Arrays.toString(location) + ",xoff:"
                + xoff + ",yoff:" + yoff + ",anchor:" + anchor);

        mPopupWindow.showAsDropDown(anchor, -xoff, -yoff);
    }

    /**
     * Does nothing when no popup exists; otherwise it also drops the anchor reference kept since
     * showAsDropDown.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mAnchorView = null;
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public enum Type {
        UploadPicture,
        UploadFile
    }

    public interface EventListener {
        //返回true时关闭菜单
        boolean onClick(FileBrowserUploadMoreMenu.Type type);
    }
}
