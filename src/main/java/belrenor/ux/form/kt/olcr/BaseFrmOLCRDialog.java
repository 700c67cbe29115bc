/*
 * Puts the frame's view group inside an Android Dialog and ties the dialog's visibility to
 * showView, hideView and closeView. createDialog must run before showView for a dialog to appear;
 * without it these overrides only run the base-class logic.
 */
package belrenor.ux.form.kt.olcr;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import belrenor.castbox.controller.pro.R;

/**
 * 将View封装在对话框中
 */
public abstract class BaseFrmOLCRDialog extends BaseFrmOLCRView {

    private DialogInterface.OnDismissListener mOnDismissListener;
    protected Dialog mDialog;

    public BaseFrmOLCRDialog(Activity context) {
        super(context);
    }

    public BaseFrmOLCRDialog(Activity context, FrmOLCRUIController olcrController) {
        super(context, olcrController);
    }

    /**
     * 创建对话框
     */
    public Dialog createDialog() {
        // Dismisses any earlier dialog first, so repeated calls never leave two dialogs on screen.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new Dialog(mActivity, R.style.dialog_ios_style);// 在此处使用自己重新设计的样式
        final DialogInterface.OnDismissListener onDismissListener = getDialogOnDismissListener();
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
        mDialog.setContentView(getViewGroup());
        return mDialog;
    }

    protected void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {

        // Only disabling has an effect: passing true leaves the dialog's current cancel behaviour
        // unchanged, and with no dialog yet nothing happens.
        if (!canceledOnTouchOutside && mDialog != null) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void showView(Object obj) {
        super.showView(obj);
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void hideView() {
        super.hideView();
        if (mDialog != null) {
            // hide keeps the dialog instance so a later showView can show it again, whereas
            // closeView dismisses it and drops the reference.
            mDialog.hide();
        }
    }

    @Override
    public void closeView() {
        super.closeView();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Hook for subclasses; a null result attaches no listener, and it is read only when
     * createDialog runs.
     */
    protected DialogInterface.OnDismissListener getDialogOnDismissListener() {
        return null;
    }
}
