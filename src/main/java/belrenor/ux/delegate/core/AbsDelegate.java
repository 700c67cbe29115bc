/*
 * Base for feature delegates that sit between a host Activity, a network Service and a presenter
 * P. onAttach keeps the Activity weakly and builds P by reflection from the subclass's generic
 * argument, and service connect and disconnect subscribe and unsubscribe P. setFuncRouter stores a
 * DelegateMetaRouter, then registers interceptors and message keys against the first registered
 * feature id, so features must be registered in initMetaFuncData before the router arrives.
 * Incoming MetaMessages are split by key: controller-lifecycle keys become hooks run on the UI
 * thread, and other keyed messages go to onReceiveMetaEvent. Outgoing messages come from the
 * router, addressed to the first feature id.
 */
package belrenor.ux.delegate.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.DelegateMetaRouter;
import belrenor.ux.delegate.meta.AbsMetaRouter;
import belrenor.ux.delegate.meta.MetaFuncData;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.FrmMainWork;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;

/**
 * 功能委托类
 */
public abstract class AbsDelegate<P extends AbsMetaPresenter> implements IDelegate<P>,
        View.OnClickListener, IControllerLifecycle {

    /**
     * Features this delegate exposes, filled through registerMetaFuncData; the entry at index 0 is
     * the first feature, whose id every First* helper uses.
     */
    private final List<MetaFuncData> mMetaFuncDataList;
    /**
     * Held weakly so the delegate does not keep a finished Activity alive; it is null until
     * onAttach, and getActivity needs onAttach to have run.
     */
    private WeakReference<Activity> mReference;
    protected NetworkService mRefService;
    private P mPresenter;
    /**
     * Set only by setFuncRouter. The registration helpers return quietly while it is null, but
     * obtainMessage and the interceptor checks call it directly and need it set.
     */
    private DelegateMetaRouter mRouter;

    public AbsDelegate() {
        mMetaFuncDataList = new ArrayList<>(1);
        // Runs the subclass hook during construction, so features are already registered when
        // setFuncRouter looks up the first id.
        initMetaFuncData();
    }

    @Override
    public void onAttach(Activity activity) {
        mReference = new WeakReference<>(activity);
        // The presenter is built here and attached to this view. A null result, from an
        // unresolvable generic argument or a failed instantiation, leaves the delegate without a
        // presenter, and every presenter call below checks for that.
        mPresenter = setupPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(Context context) {
    }

    @Override
    public void onCreateView(View contentView) {
        if (contentView == null) {
            return;
        }

        // Clicks on the content view reach onClick through the OnMultiClickListener wrapper, where
        // router interceptors are checked first.
        contentView.setOnClickListener(OnMultiClickListener.createClick(this));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clears the Activity reference before detaching the presenter; after this getActivity
        // returns null and runOnUiThread runs nothing.
        if (mReference != null) {
            mReference.clear();
        }

        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // The cast requires the bound service to be a NetworkService. Presenter observers are
        // subscribed only after the reference is stored, so they can reach the service.
        mRefService = (NetworkService) service;
        if (getPresenter() != null) {
            getPresenter().subscribeObserves();
        }
    }

    @Override
    public void onServiceDisconnecting() {
        // Drops the service reference, then calls EBoxSdkHelper.destroyOwner with this delegate
        // and unsubscribes the presenter, the reverse of onServiceConnected.
        mRefService = null;
        EBoxSdkHelper.get().destroyOwner(this);
        if (getPresenter() != null) {
            getPresenter().unsubscribeObserves();
        }
    }

    /**
     * 使用拦截器（字符串）
     */
    protected boolean doInterceptFuncActionCheck(String id) {
        return getRouter().doInterceptFuncActionCheck(id);
    }

    /**
     * 使用拦截器（id）
     */
    protected boolean doInterceptFuncActionCheck(int id) {
        return getRouter().doInterceptFuncActionCheck(id);
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    public NetworkService getRefService() {
        return mRefService;
    }

    /**
     * 获取Activity（若不存在返回空）
     */
    public Activity getActivity() {
        return mReference.get();
    }

    /**
     * 查找缓存自定义Fragment
     */
    protected ControllerFragment findControllerFragment() {
        // Looks up the fragment by the literal tag "ControlerFragment", which must match the tag
        // used when the fragment was added.
        return (ControllerFragment) findFragmentByTag("ControlerFragment");
    }

    /**
     * 查找当前主页面（若不存在返回空）
     */
    protected FrmMainWork findMainWorkView() {
        // Null when there is no Activity or the host is not a MainActivity.
        return !(getActivity() instanceof MainActivity) ? null
                : ((MainActivity) getActivity()).getFrmMainWork();
    }

    /**
     * 查找子组件
     */
    protected Fragment findFragmentByTag(String tag) {
        if (getActivity() == null) {
            return null;
        }
        android.app.FragmentManager manager = getActivity().getFragmentManager();
        return manager.findFragmentByTag(tag);
    }

    public DelegateMetaRouter getRouter() {
        return mRouter;
    }

    @Override
    public void setFuncRouter(AbsMetaRouter router) {
        mRouter = (DelegateMetaRouter) router;
        // Order matters: the router is stored before initFuncInterceptor and the registrations,
        // because addFuncInterceptor and registerMetaEvent do nothing while the router is null.
        initFuncInterceptor();
        // These five keys are registered for the first feature id of every delegate, so each one
        // receives the controller-lifecycle messages handled in onDispatchMetaEvent; with no
        // registered feature the id is -1.
        registerFirstMetaEvent("reset_controller",
                "remote_status_sync_before",
                "remote_status_sync",
                "logged_controller",
                "disconnect_controller");
        initMetaEvent();
    }

    @Override
    public void onDispatchMetaEvent(MetaMessage message) {
        // Keys are matched case-insensitively. Each lifecycle key is posted to the UI thread and
        // then returns, and nothing runs if the Activity is gone.
        if ("remote_status_sync_before".equalsIgnoreCase(message.getKey())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteSyncBeforeController();
                }
            });
            return;
        }

        if ("remote_status_sync".equalsIgnoreCase(message.getKey())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getPresenter() != null) {
                        // Presenter data is loaded before the subclass hook runs, so
                        // onRemoteSyncController can rely on it.
                        getPresenter().loadSyncData();
                    }
                    onRemoteSyncController();
                }
            });
            return;
        }

        if ("disconnect_controller".equalsIgnoreCase(message.getKey())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDisconnectController();
                }
            });
            return;
        }

        if ("logged_controller".equalsIgnoreCase(message.getKey())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoggedController();
                }
            });
            return;
        }

        if ("reset_controller".equalsIgnoreCase(message.getKey())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResetController();
                }
            });
            return;
        }

        // Other keys go to onReceiveMetaEvent on the calling thread, not the UI thread; messages
        // with a null key are dropped.
        if (message.getKey() != null) {
            onReceiveMetaEvent(message);
        }
    }

    @Override
    public boolean onInterceptActionFunc(Object action) {
        if (action == null) {
            return false;
        }
        // Only String and Integer actions are checked, each by its matching overload. For example,
        // Integer 5 goes to onInterceptActionFunc(5), while any other type yields false.
        return action instanceof String ? onInterceptActionFunc((String) action)
                : action instanceof Integer && onInterceptActionFunc(((Integer) action).intValue());
    }

    @Override
    public List<MetaFuncData> getMetaFuncData() {
        return mMetaFuncDataList;
    }

    public MetaFuncData getFirstMetaFuncData() {
        if (mMetaFuncDataList.isEmpty()) {
            return null;
        }
        return mMetaFuncDataList.get(0);
    }

    /**
     * -1 stands for "no registered feature" and is then passed on as the id by every First*
     * helper.
     */
    public int getFirstFuncId() {
        MetaFuncData meta = getFirstMetaFuncData();
        if (meta == null) {
            return -1;
        }
        return meta.id;
    }

    protected void registerMetaFuncData(int id, int titleId, int iconId) {
        // Features registered without a group fall back to getDefGroup.
        registerMetaFuncData(id, titleId, iconId, getDefGroup());
    }

    protected void registerMetaFuncData(int id, int titleId, int iconId, int group) {
        mMetaFuncDataList.add(new MetaFuncData(id, titleId, iconId, group));
    }

    /**
     * 注册消息事件
     */
    public void registerMetaEvent(int id, int... events) {
        if (getRouter() == null) {
            return;
        }
        getRouter().addRegisterEvent(id, events);
    }

    /**
     * 注册消息事件（第一个功能）
     */
    public void registerFirstMetaEvent(int... events) {
        // Reads the first feature id at call time, so it must run after initMetaFuncData has
        // registered that feature.
        registerMetaEvent(getFirstFuncId(), events);
    }

    /**
     * 注册消息事件
     */
    public void registerMetaEvent(int id, String... events) {
        if (getRouter() == null) {
            return;
        }
        getRouter().addRegisterEvent(id, events);
    }

    /**
     * 注册消息事件（第一个功能）
     */
    public void registerFirstMetaEvent(String... events) {
        registerMetaEvent(getFirstFuncId(), events);
    }

    /*
    实现事件拦截器
     */
    protected void initFuncInterceptor() {
    }

    /*
    添加拦截器
     */
    protected void addFuncInterceptor(int id, Object... actions) {
        if (mRouter == null) {
            return;
        }
        mRouter.addFuncInterceptor(id, actions);
    }

    protected void addFirstFuncInterceptor(Object... actions) {
        addFuncInterceptor(getFirstFuncId(), actions);
    }

    /**
     * 发送消息（数字）
     */
    public void sendWhatEvent(int what) {
        // Each send helper obtains a message from the router addressed to the first feature id,
        // fills it and sends it, so setFuncRouter must have run first.
        obtainSelfMessage()
                .setWhat(what)
                .sendToTarget();
    }

    /**
     * 发送消息
     */
    public void sendKeyEvent(String key) {
        obtainSelfMessage()
                .setKey(key)
                .sendToTarget();
    }

    /**
     * 发送消息（obj）
     */
    public void sendKeyObjEvent(String key, Object obj) {
        obtainSelfMessage()
                .setKey(key)
                .setObj(obj)
                .sendToTarget();
    }

    /**
     * 发送消息（arg1）
     */
    public void sendKeyArg1Event(String key, int arg1) {
        obtainSelfMessage()
                .setKey(key)
                .setArg1(arg1)
                .sendToTarget();
    }

    public MetaMessage obtainSelfMessage() {
        return obtainMessage(getFirstFuncId());
    }

    public MetaMessage obtainMessage(int id) {
        return getRouter().obtainMessage(id);
    }

    /**
     * Runs the specified action on the UI thread. If the current thread is the UI
     * thread, then the action is executed immediately. If the current thread is
     * not the UI thread, the action is posted to the event queue of the UI thread.
     */
    protected void runOnUiThread(Runnable action) {
        // Drops the action when no Activity is attached, so posted lifecycle hooks do not run
        // after onDestroy.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(action);
    }

    protected <D extends Dialog> D getDialog(Class<D> aClass) {
        // The dialog helpers forward to the shared DialogManager singleton, so dialogs are tracked
        // one per class across all delegates.
        return DialogManager.get().getDialog(aClass);
    }

    protected void showDialog(Dialog dialog) {
        DialogManager.get().showDialog(dialog);
    }

    protected void showSingleTopDialog(Dialog dialog) {
        DialogManager.get().showSingleTopDialog(dialog);
    }

    protected void showSingleDialog(Dialog dialog) {
        DialogManager.get().showSingleDialog(dialog);
    }

    protected void dismissDialog(Class<?> aClass) {
        DialogManager.get().dismissDialog(aClass);
    }

    /*
    设置绑定的Presenter
     */
    @SuppressWarnings("unchecked")
    @Override
    public P setupPresenter() {
        try {
            // Instantiates the first type argument through its no-argument constructor; any
            // failure is logged and yields null instead of throwing.
            Class<P> clazz = getPresenterClass();
            if (clazz == null) {
                return null;
            }
            return clazz.newInstance();
        } catch (Exception e) {
            LogUtils.e("delegate setupPresenter err class ", e);
        }
        return null;
    }

    private Class<P> getPresenterClass() {
        // Only the direct generic superclass is read. For class FooDelegate extends
        // AbsHomeDelegate<FooPresenter> this gives FooPresenter, but a subclass of FooDelegate has
        // a non-parameterized superclass and gets null.
        Type genType = getClass().getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return null;
        }
        Type[] types = ((ParameterizedType) genType).getActualTypeArguments();
        if (types == null || types.length < 1) {
            return null;
        }
        return (Class<P>) types[0];
    }

    public abstract int getDefGroup();

    @Override
    public void onClick(View v) {
        // Router interceptors run first; when one claims the view id, the click is consumed and
        // onViewClick is skipped.
        if (doInterceptFuncActionCheck(v.getId())) {
            return;
        }
        onViewClick(v);
    }

    @Override
    public void onResetController() {
        // By default a reset is handled as a disconnect.
        onDisconnectController();
    }

    @Override
    public void onDisconnectController() {
    }

    @Override
    public void onRemoteSyncBeforeController() {
    }

    @Override
    public void onLoggedController() {
    }

    @Override
    public void onRemoteSyncController() {
    }

    @Override
    public void onReceiveMetaEvent(MetaMessage message) {
    }

    /*
    页面拦截判断
     */
    public boolean onInterceptActionFunc(String id) {
        return false;
    }

    /*
    页面拦截判断
     */
    public boolean onInterceptActionFunc(int id) {
        return false;
    }

    /*
    初始化数据
     */
    protected void initMetaFuncData() {
    }

    /*
    初始化消息
     */
    protected void initMetaEvent() {
    }

    protected void onViewClick(View v) {
    }
}
