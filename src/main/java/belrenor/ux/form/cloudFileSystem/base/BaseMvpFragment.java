/*
 * Fragment base that attaches its presenter just before the view is built and detaches it once the
 * view is destroyed, and routes toasts to the application.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belrenor.liba.CustomApplication;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements IView {
    protected T mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showToast(int resId) {
        // Uses mActivity, so it only works while the fragment is attached to an activity.
        showToast(mActivity.getString(resId));
    }

    @Override
    public void showToast(String msg) {
        CustomApplication.getInstance().sendMessage(3, msg);
    }
}
