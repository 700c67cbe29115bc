/*
 * Presenter base that keeps its view through a WeakReference, so the presenter never keeps the
 * view alive; callers check isViewAttached or a null getView before use.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * --------------------------------------------------
 * describe: 业务逻辑层基类
 * --------------------------------------------------
 */
public class BasePresenter<V extends IView> {
    protected String TAG = getClass().getSimpleName();
    private WeakReference<V> mView;

    /**
     * 绑定View
     *
     * @param view View
     */
    public void attachView(V view) {
        // A second call replaces the earlier view.
        mView = new WeakReference<>(view);
        Log.d(TAG, "attachView view:" + view);
    }

    /**
     * 解绑View
     */
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }

        Log.d(TAG, "detachView ");
    }

    /**
     * View绑定了吗
     *
     * @return boolean 是否绑定了
     */
    public boolean isViewAttached() {
        // False after detachView, and also once the view has been garbage-collected without a
        // detach.
        return getView() != null;
    }

    /**
     * 获取View
     *
     * @return
     */
    public V getView() {
        if (null != mView) {
            return mView.get();
        }
        return null;
    }
}
