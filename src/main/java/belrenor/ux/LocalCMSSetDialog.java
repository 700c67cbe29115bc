/*
 * A dialog with two text fields that edits a vswitch value and a backend value. setLocalCMSInfo
 * stores the values, and onStart writes them into the fields every time the dialog starts. Confirm
 * passes both trimmed strings to DialogCallback.onConfirm, then closes the dialog unless
 * setNoDismiss(false) was called.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class LocalCMSSetDialog extends Dialog {
    private String mVSwitch;
    private String mBackEnd;
    private EditText mInputVSwitch;
    private EditText mInputBackend;
    private TextView mTvBtCancel;
    private TextView mTvBtConfirm;
    private boolean mbDismiss = true;
    private DialogCallback mCallback;

    public LocalCMSSetDialog(Context context) {
        // Theme 0 selects the default dialog theme. This dialog has no callback, so confirm only
        // closes it.
        this(context, 0, null);
    }

    public LocalCMSSetDialog(Context context, int themeId, DialogCallback callback) {
        super(context, themeId);
        mCallback = callback;
    }

    public void setNoDismiss(boolean dismiss) {
        mbDismiss = dismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate always runs before onStart, so the fields already exist here. Reopening the
        // dialog overwrites any unconfirmed edits with the stored values.
        mInputVSwitch.setText(mVSwitch);
        mInputBackend.setText(mBackEnd);
    }

    /**
     * Only stores the values. They reach the fields at the next onStart.
     */
    public void setLocalCMSInfo(String vSwitch, String backend) {
        mVSwitch = vSwitch;
        mBackEnd = backend;
    }

    private void initView() {
        setContentView(R.layout.dialog_local_cms_set);
        mInputVSwitch = (EditText) findViewById(R.id.input_vswitch);
        mInputBackend = (EditText) findViewById(R.id.input_backend);
        mTvBtCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtConfirm = (TextView) findViewById(R.id.textView_confirm);

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vSwitch = mInputVSwitch.getText().toString().trim();
                String backend = mInputBackend.getText().toString().trim();

                // The callback may be null. Either value may be an empty string.
                if (mCallback != null) {
                    mCallback.onConfirm(vSwitch, backend);
                }
                // When mbDismiss is false, the dialog stays open after reporting.
                if (mbDismiss) {
                    dismiss();
                }
            }
        });
    }

    public interface DialogCallback {
        void onConfirm(String vSwitch, String backEnd);
    }

}
