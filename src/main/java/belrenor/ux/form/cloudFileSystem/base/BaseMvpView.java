/*
 * View-frame base holding a presenter given through setPresenter; setPresenter only stores it and
 * does not call attachView, and both toast methods are no-ops.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.content.Context;

/**
 * @param <T>
 * @功能描述 Mvp view基类
 */
public abstract class BaseMvpView<T extends BasePresenter> extends BaseViewFrame implements IView {

    protected T mPresenter;

    public BaseMvpView(Context context) {
        super(context);
    }

    public void setPresenter(T presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }
}
