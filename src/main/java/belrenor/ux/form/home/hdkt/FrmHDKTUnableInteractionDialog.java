/*
 * Shows a notice layout in a custom dialog with the given message text. The constructor builds the
 * dialog around the inflated view and, when passed a non-null object, uses it as the message, so
 * that object must then be a String.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.CustomDialog;

/**
 * 无法互动时反馈的弹框
 */
public class FrmHDKTUnableInteractionDialog extends FrmHDKTView {

    private Dialog mDialog;

    public FrmHDKTUnableInteractionDialog(Activity act, Object obj) {
        super(act);

        mDialog = new CustomDialog(act, R.style.dialog_ios_style, 0);
        mDialog.setContentView(getViewGroup());

        if (obj != null) {
            setNoticeContext((String) obj);
        }
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        mView = (ViewGroup) mFlater.inflate(R.layout.dialog_hdkt_no_relation_feedback_notice, null);
    }

    @Override
    public void setupUiEvents() {

    }

    /**
     * Looks the TextView up on each call, so it works any time after setupViewGroup has inflated
     * mView, including while the dialog is shown.
     */
    public void setNoticeContext(String msg) {
        TextView notice = (TextView) mView.findViewById(R.id.notice);
        notice.setText(msg);
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unlike the select-school dialog, this calls dismiss without checking whether the dialog
        // is showing.
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
