/*
 * Asks the user to confirm a binding by showing a name and a head image, and calls
 * DialogCallback.onConfirm when confirm is tapped, while cancel closes without a callback.
 * initView, run from onCreate, inflates dialog_bind_belrenor_id_confirm and finds the views.
 * setName and getHeadImage therefore work only after the dialog has been created or shown.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.MyTextWatcher;

public class DialogBindBelrenorIdConfirm extends Dialog {

    private DialogCallback mCallback;
    private MyTextWatcher.DoSomething mDoSomething;

    private TextView mTvBtCancel;
    private TextView mTvBtConfirm;
    private TextView mTvName;
    private ImageView mIvHeadImage;

    public DialogBindBelrenorIdConfirm(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme, and with no callback
        // confirm only dismisses.
        this(context, 0, null);
    }

    public DialogBindBelrenorIdConfirm(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId);
        mCallback = callback;
    }

    public DialogBindBelrenorIdConfirm(Context context, int themeResId, DialogCallback callback, MyTextWatcher.DoSomething doSomething) {
        super(context, themeResId);
        mCallback = callback;
        mDoSomething = doSomething;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * This writes straight into the view, so calling it before onCreate has run throws a
     * NullPointerException.
     */
    public void setName(String name) {
        mTvName.setText(name);
    }

    private void initView() {
        setContentView(R.layout.dialog_bind_belrenor_id_confirm);
        mIvHeadImage = findViewById(R.id.dialog_bind_head_image);
        mTvName = findViewById(R.id.dialog_bind_name);
        mTvBtCancel = findViewById(R.id.textView_cancle);
        mTvBtConfirm = findViewById(R.id.textView_confirm);

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    // The callback runs first and then dismiss, so the dialog closes whether or
                    // not a callback was given.
                    mCallback.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * 返回头像控件
     */
    public ImageView getHeadImage() {
        // Lets the caller load a picture into the head image view; the result is null until
        // onCreate has found the view.
        return mIvHeadImage;
    }

    /**
     * 对话框回调
     */
    public interface DialogCallback {
        void onConfirm();
    }
}
