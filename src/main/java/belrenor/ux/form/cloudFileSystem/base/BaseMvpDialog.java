/*
 * Dialog base that binds its presenter while the dialog is shown: attachView in onCreate and
 * onStart, detachView after onStop, so mPresenter must be set before the dialog is first shown.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.content.Context;
import android.os.Bundle;

/**
 * @param <T>
 * @功能描述 Dialog Mvp基类
 */
public abstract class BaseMvpDialog<T extends BasePresenter> extends BaseDialog implements IView {

    protected T mPresenter;

    public BaseMvpDialog(Context context) {
        super(context);
    }

    public BaseMvpDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attaching before super.onCreate lets the presenter already reach this dialog during the
        // superclass's creation work.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Re-attach when the same dialog is shown again after onStop.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Both toast methods do nothing here; subclasses override them to show messages.
     */
    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

}
