/*
 * Shows a modal notice dialog whose cancel button closes it; show, dismiss and isShowing all
 * delegate to the one CustomDialog created in the constructor.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.CustomDialog;

public class FrmHDKTNoLicenseDialog extends FrmHDKTView {

    private Dialog mDialog;

    public FrmHDKTNoLicenseDialog(Activity activity) {
        super(activity);
        mDialog = new CustomDialog(activity, R.style.dialog_ios_style, 0);
        mDialog.setContentView(getViewGroup());
    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.dialog_hdkt_no_license_notice, null);
    }

    @Override
    public void setupUiHandlers() {
        // The cancel button is the only control wired, and its click closes the dialog without any
        // other action.
        mView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * There is nothing to set up for strings or events, so these overrides are left empty.
     */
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
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
