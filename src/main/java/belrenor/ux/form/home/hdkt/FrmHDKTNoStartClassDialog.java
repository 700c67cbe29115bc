/*
 * Shows a notice dialog whose one button closes it, sets the controller's mIsHasCacheAutoLogin
 * flag and asks the controller to show the login layout. Show, dismiss and isShowing delegate to
 * the CustomDialog created in the constructor.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.CustomDialog;

public class FrmHDKTNoStartClassDialog extends FrmHDKTView {

    private Dialog mDialog;

    public FrmHDKTNoStartClassDialog(Activity activity) {
        super(activity);
        mDialog = new CustomDialog(activity, R.style.dialog_ios_style, 0);
        mDialog.setContentView(getViewGroup());
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        mView = (ViewGroup) mFlater.inflate(R.layout.dialog_hdkt_no_start_class_notice, null);
    }

    @Override
    public void setupUiHandlers() {
        mView.findViewById(R.id.start_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is set before the layout switch, so it is already in place when the
                // login layout is requested.
                mFrmHDKTUIController.mIsHasCacheAutoLogin = true;
                mFrmHDKTUIController.showHDKTLayout(FrmHDKTUIController.Show_Type.ShowLogin);
            }
        });
    }

    @Override
    public void setupStrings() {}

    @Override
    public void setupUiEvents() {}

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        // The base class dismiss runs first, and then the dialog closes.
        super.dismiss();
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
