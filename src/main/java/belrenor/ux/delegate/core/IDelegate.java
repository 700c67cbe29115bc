/*
 * Lifecycle that a host forwards to a feature delegate, combined with meta-function routing and
 * the presenter view contract; AbsDelegate builds its presenter in onAttach, detaches it in
 * onDestroy, and ties observer subscriptions to the service calls.
 */
package belrenor.ux.delegate.core;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import belrenor.common.AbsBoxPresenter;
import belrenor.common.IBoxView;
import belrenor.ux.delegate.meta.IMetaFunc;

/**
 * 功能委托抽象类
 */
public interface IDelegate<P extends AbsBoxPresenter> extends IMetaFunc, IBoxView<P> {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(Context context);

    void onCreateView(View contentView);

    void onResume();

    void onPause();

    void onDestroy();

    void onServiceConnected(Service service);

    void onServiceDisconnecting();
}
