/*
 * Shows a delete confirmation built from the pop_delete_file layout, where cancel only dismisses
 * and confirm dismisses and then runs the callback given to setDialogCallback, if there is one.
 * The callback is read only when confirm is clicked, so it may be set before or after the dialog
 * is shown.
 */
package belrenor.ux.gallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import belrenor.castbox.controller.pro.R;

/**
 * Asks before a media file is deleted; confirm closes it and calls DialogCallback.onConfirm.
 */
public class DialogDeleteConfirm extends Dialog {

    public interface DialogCallback {
        void onConfirm();
    }

    private DialogCallback mCallback;

    public DialogDeleteConfirm(Context context) {
        super(context, R.style.dialog_ios_style);
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_delete_file);
        findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the dialog closes whatever the callback
                // then does, even if it throws.
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
            }
        });
    }
}
