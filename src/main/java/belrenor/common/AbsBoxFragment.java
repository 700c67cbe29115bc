/*
 * Base fragment that creates its presenter lazily on the first getPresenter call, attaches itself
 * as that presenter's view, and detaches and drops the presenter when the fragment is destroyed.
 */
package belrenor.common;

import android.app.Fragment;
import android.os.Bundle;

public abstract class AbsBoxFragment<P extends AbsBoxPresenter> extends Fragment implements IBoxView<P> {
    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public P getPresenter() {
        // If setupPresenter returns null, nothing is attached and the next call tries to create a
        // presenter again.
        if (mPresenter == null) {
            mPresenter = setupPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);

            }
        }
        return mPresenter;
    }

}
