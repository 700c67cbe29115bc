/*
 * Shows a two-button alert from the dialog_setting_camera_change_binding_alert layout and reports
 * which button was tapped through CustomAlertDialogCallback. Callers store the title and body with
 * setTitle and setContent, register a callback, then show the dialog. onCreate inflates the layout
 * and wires the buttons once, and onStart copies the stored strings into the text views each time
 * the dialog starts.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class AlertDialogCameraChangeBindingGoup extends Dialog {

    private Context mContext;

    /**
     * The strings are held here rather than written straight to the views because the views do not
     * exist until onCreate runs. Text changed while the dialog is showing appears only at the next
     * onStart.
     */
    private String mTitleStr, mContentStr;

    private TextView mTitleTv, mContentTv;
    private TextView mCancelTextButton, mConfirmTextButton;

    private CustomAlertDialogCallback mCallback;

    public void setDialogCallback(CustomAlertDialogCallback callback) {
        mCallback = callback;
    }

    public AlertDialogCameraChangeBindingGoup(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public AlertDialogCameraChangeBindingGoup(Context context, int themeResId) {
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
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so only the
     * stored title changes and the window title is left alone.
     */
    public void setTitle(String title) {
        mTitleStr = title;
    }

    public void setContent(String content) {
        mContentStr = content;
    }

    private void initView() {
        setContentView(R.layout.dialog_setting_camera_change_binding_alert);
        mTitleTv = findViewById(R.id.custom_alert_title_tv);
        mTitleTv.setText(mTitleStr);

        mContentTv = findViewById(R.id.custom_alert_content_tv);
        mContentTv.setText(mContentStr);

        mCancelTextButton = findViewById(R.id.textView_cancle);
        mConfirmTextButton = findViewById(R.id.textView_confirm);
        // Both listeners call the callback first and then dismiss, so the dialog closes even when
        // no callback was set.
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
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
