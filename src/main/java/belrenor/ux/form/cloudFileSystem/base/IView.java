/*
 * Toast methods every MVP view exposes to its presenter.
 */
package belrenor.ux.form.cloudFileSystem.base;

/**
 * @功能描述 IView基类
 */
public interface IView {

    void showToast(int textResId);

    void showToast(String message);

}
