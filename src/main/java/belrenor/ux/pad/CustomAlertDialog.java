/*
 * Displays a two-button alert from the custom_alert_dialog layout and tells a
 * CustomAlertDialogCallback whether cancel or confirm was tapped. setTitle and setContent keep the
 * strings in fields, and onStart copies them into the views on each show, because initView looks
 * the views up only during onCreate. The strings and the callback should be set before show is
 * called.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class CustomAlertDialog extends Dialog {

    private Context mContext;

    private String mTitleStr, mContentStr;

    private TextView mTitleTv, mContentTv;
    private TextView mCancelTextButton, mConfirmTextButton;

    private CustomAlertDialogCallback mCallback;

    public void setDialogCallback(CustomAlertDialogCallback callback) {
        mCallback = callback;
    }

    public CustomAlertDialog(Context context) {
        // Without an explicit theme the dialog uses R.style.dialog_ios_style.
        this(context, R.style.dialog_ios_style);
    }

    public CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTitleTv.setText(mTitleStr);
        mContentTv.setText(mContentStr);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A String argument matches this method more closely than Dialog's setTitle(CharSequence), so
     * such calls land here, and this method only stores the text.
     */
    public void setTitle(String title) {
        mTitleStr = title;
    }

    public void setContent(String content) {
        mContentStr = content;
    }

    private void initView() {
        setContentView(R.layout.custom_alert_dialog);
        mTitleTv = findViewById(R.id.custom_alert_title_tv);
        mTitleTv.setText(mTitleStr);

        mContentTv = findViewById(R.id.custom_alert_content_tv);
        mContentTv.setText(mContentStr);

        mCancelTextButton = findViewById(R.id.textView_cancle);
        mConfirmTextButton = findViewById(R.id.textView_confirm);
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
        // The callback runs before dismiss, and a null callback still closes the dialog.
        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
                dismiss();
            }
        });
    }

    public interface CustomAlertDialogCallback {
        void onCancel();

        void onConfirm();
    }
}
