package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

/**
 * Content of a confirm dialog: a title, a parent for the caller's own view (setView) and a bottom
 * bar with cancel and confirm. Cancel calls its listener and closes; confirm calls its listener,
 * then confirmDismiss, which subclasses use to close.
 */
public class AbsDialogView {

    /**
     * What hosts the view.
     */
    public enum ViewType {
        DIALOG
    }

    protected Context mContext;
    protected ViewGroup mRootView;
    protected ViewGroup mLlParent;
    private TextView mTvTitle;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private View.OnClickListener mOnConfirmListener;
    private View.OnClickListener mOnCancelListener;
    private Dialog mDialog;

    public AbsDialogView(Context context) {
        mContext = context;
        mRootView = inflateRootView();
        mLlParent = (ViewGroup) mRootView.findViewById(R.id.ll_parent);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvConfirm = (TextView) mRootView.findViewById(R.id.textView_confirm);
        mTvCancel = (TextView) mRootView.findViewById(R.id.textView_cancle);
        InitRootLayout();
    }

    protected ViewGroup inflateRootView() {
        return (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.abs_dialog, null);
    }

    /**
     * Called once the root view is inflated; subclasses change the layout here.
     */
    protected void InitRootLayout() {
    }

    /**
     * Wires the bottom buttons for the host.
     */
    protected void InitBottomLayout(ViewType type, Dialog dialog, PopupWindow pop) {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                }
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onClick(v);
                }
                confirmDismiss();
            }
        });
    }

    /**
     * Called after the confirm listener. The base keeps the dialog open (the caller closes it,
     * for example once the box has answered).
     */
    protected void confirmDismiss() {
    }

    /**
     * Binds this view to the dialog that shows it. The caller then sets getRootView() as the
     * dialog's content.
     */
    public void initView(AbsDialog dialog) {
        mDialog = dialog;
        InitBottomLayout(ViewType.DIALOG, dialog, null);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public View getRootView() {
        return mRootView;
    }

    public ViewGroup getParentView() {
        return mLlParent;
    }

    public View getConfirmView() {
        return mTvConfirm;
    }

    /**
     * Puts the caller's view into the parent.
     */
    public void setView(View view) {
        mLlParent.addView(view);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTvTitle.setVisibility(visibility);
    }

    public void setConfirmText(int resId) {
        mTvConfirm.setText(resId);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mOnCancelListener = listener;
    }
}
