/*
 * Base for a frame view tied to a delegate: the constructor stores the delegate, inflates
 * getLayoutId() without a parent, then runs initView, initData and initListener in that order.
 * Whether the frame is showing is judged only by whether its root view has a parent, and dismiss
 * detaches it from that parent.
 */
package belrenor.ux.delegate.core;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;

import belrenor.liba.FrameHelper;

public abstract class AbsMetaFrame<D extends AbsDelegate> extends FrameHelper.AbsFrame {

    protected D mDelegate;

    public AbsMetaFrame(Activity activity, D delegate) {
        super(activity);
        // Assigned before inflation so the init hooks, which run inside this constructor, can use
        // the delegate; subclass field initializers have not yet run at that point.
        mDelegate = delegate;
        mView = (ViewGroup) mFlater.inflate(getLayoutId(), null);
        initView(mView);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected void initView(View view) {

    }

    protected void initData() {

    }

    protected void initListener() {

    }

    public void showAt(View view, boolean b) {
    }

    public void show() {
    }

    public void dismiss() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return mView != null && mView.getParent() != null;
    }

    @Override
    public void setupViewGroup() {

    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupStrings() {

    }


    @Override
    public void onServiceConnected(Service service) {

    }

    @Override
    public void onServiceDisconnecting() {

    }
}
