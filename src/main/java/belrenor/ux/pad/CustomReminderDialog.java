/*
 * Shows a single-button notice from the custom_reminder_dialog layout and notifies a
 * CustomReminderDialogCallback when confirm is tapped. setCustomTitle and setContent only store
 * strings, and initView, run from onCreate, finds the views and wires the button. onStart copies
 * the stored strings into the views every time the dialog starts, so the strings should be set
 * before show.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class CustomReminderDialog extends Dialog {

    private Context mContext;

    private String mTitleStr, mContentStr;

    private TextView mTitleTv, mContentTv;
    private TextView  mConfirmTextButton;

    private CustomReminderDialogCallback mCallback;

    public void setDialogCallback(CustomReminderDialogCallback callback) {
        mCallback = callback;
    }

    public CustomReminderDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    public CustomReminderDialog(Context context, int themeResId) {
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
     * This method's name differs from Dialog's setTitle, so the window title is untouched and only
     * custom_reminder_title_tv receives this text at the next start.
     */
    public void setCustomTitle(String title) {
        mTitleStr = title;
    }

    public void setContent(String content) {
        mContentStr = content;
    }

    private void initView() {
        setContentView(R.layout.custom_reminder_dialog);
        mTitleTv = findViewById(R.id.custom_reminder_title_tv);
        mTitleTv.setText(mTitleStr);

        mContentTv = findViewById(R.id.custom_reminder_content_tv);
        mContentTv.setText(mContentStr);


        mConfirmTextButton = findViewById(R.id.textView_confirm);
        // Confirm calls onConfirm when a callback is registered and dismisses in either case. No
        // cancel listener is set, so closing the dialog any other way never reaches the callback.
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

    public interface CustomReminderDialogCallback {
        void onConfirm();
    }
}
