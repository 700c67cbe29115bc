/*
 * Gives dialogs a shared setup: onCreate sets the content view from getLayoutId, or falls back to
 * a supplied parent view when that id is 0, and then runs the string, handler and event setup
 * hooks in that order. When the subclass asks for it, the window is then sized as a fraction of
 * the screen metrics held in Common.s_Metric. Only when fixed height and window sizing are both on
 * is the inflated view kept as the root returned by getRootView.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import belrenor.common.Common;

public abstract class BaseDialog extends Dialog implements IViewFrame {
    protected String TAG = this.getClass().getSimpleName();

    protected volatile boolean mIsAdded;

    protected abstract boolean isDialogSetMaxHeight();

    protected abstract boolean isDialogFixHeight();

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context) {
        this(context, 0);
    }

    private ViewGroup mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // No parent view is passed here, so a subclass whose layout id is 0 fails with -1 and gets
        // neither content nor window sizing.
        this.loadLayout(null, false, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public int loadLayout(ViewGroup io_LayoutParamsFromUserSetted, boolean attachToRoot, boolean isInitNow) {
        // The attachToRoot argument is ignored and always replaced by false.
        return loadLayout(io_LayoutParamsFromUserSetted, false, isInitNow, isDialogSetMaxHeight(), isDialogFixHeight());
    }

    private int loadLayout(ViewGroup io_LayoutParamsFromUserSetted, boolean attachToRoot, boolean
            isInitNow, boolean bSetDialogWindowParams, boolean isFixedHeight) {
        int nFailedReason = 0;
        if (getLayoutId() != 0) {
            // Only this branch keeps the inflated view, so getRootView returns null after the
            // setContentView(int) path.
            if (isFixedHeight && bSetDialogWindowParams) {
                View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), io_LayoutParamsFromUserSetted, attachToRoot);
                mRootView = (ViewGroup) view;
                this.setContentView(view);
            } else {
                this.setContentView(getLayoutId());
            }
            this.initView(true);
        } else {
            if (io_LayoutParamsFromUserSetted == null) {
                Log.e(TAG, "loadLayout: parentView==null,isFixedHeight:" + isFixedHeight + ",bSetMaxHeight:" + bSetDialogWindowParams);
                nFailedReason = -1;
            } else {
                this.setContentView(io_LayoutParamsFromUserSetted);
                this.initView(true);
            }
        }
        // The window is sized only after the content is set, and only when isDialogSetMaxHeight is
        // true.
        if (nFailedReason == 0 && bSetDialogWindowParams) {
            initWidthAndHeightByPercent(this, getDialogWidthPercent(), getDialogHeightPercent());
        }
        return nFailedReason;
    }

    /**
     * The setup hooks run after setContentView, so views looked up inside them already exist.
     */
    private void initView(boolean isAdded) {
        mIsAdded = isAdded;

        this.setupStrings();

        this.setupUiHandlers();

        this.setupUiEvents();
    }

    //IViewFrame接口实现
    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    public static void initWidthAndHeightByPercent(Dialog dialog) {
        initWidthAndHeightByPercent(dialog, 0.6f, 0.75f);
    }

    /**
     * Example: on a 1080 by 1920 px screen with the default 0.6 and 0.75, the window becomes 648
     * by 1440 px. The decor padding is then zeroed so the content fills that size.
     */
    public static void initWidthAndHeightByPercent(Dialog dialog, float widthPercent, float heightPercent) {
        //1、使用百分比
        Window window = dialog.getWindow();
        int windowWidth = Common.s_Metric.widthPixels;
        int windowHeight = Common.s_Metric.heightPixels;

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (windowWidth * widthPercent);
        lp.height = (int) (windowHeight * heightPercent);

        Log.d("Dialog", "width:" + lp.width + ",lp.height:" + lp.height);

        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    protected float getDialogHeightPercent(){
        return 0.75f;
    }

    protected float getDialogWidthPercent() {
        return 0.6f;
    }
}
