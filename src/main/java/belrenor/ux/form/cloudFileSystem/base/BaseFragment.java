/*
 * Base fragment for the platform Fragment API: onCreateView inflates the layout id a subclass
 * returns from getLayoutId, then runs its setupStrings, setupUiHandlers and setupUiEvents hooks in
 * that order before the view is returned. Once the activity is created, the root view takes focus
 * and turns a released back key into a call to onBackPress, which subclasses override. Every
 * lifecycle callback calls printInfo, which logs a state snapshot only when mDebug is true.
 */
package belrenor.ux.form.cloudFileSystem.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描述：Fragment基类 <br>
 */

public abstract class BaseFragment extends Fragment implements IViewFrame {
    /**
     * Both TAG and FRAGMENT_TAG take the runtime subclass's simple name, so each subclass logs and
     * tags under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected LayoutInflater mLayoutInflater;
    protected Resources mResource;
    protected boolean mDebug = false; // debug 相关
    protected Activity mActivity = null;
    public String FRAGMENT_TAG = getClass().getSimpleName();

    private ViewGroup mRootView;

    /**
     * 保存宿主Activity及资源
     *
     * @param context
     */
    protected void onAttachToContext(Context context) {
        // mActivity stays null for a non-Activity context, but resources are taken from any
        // context.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            Log.d(TAG, "onAttachToContext(context) context:" + context + ",不是 Activity");
        }
        mResource = context.getResources();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach(activity) Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        super.onAttach(activity);
        onAttachToContext(activity);
        printInfo("onAttach(activity)");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() savedInstanceState:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        printInfo("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() savedInstanceState:" + savedInstanceState);
        mLayoutInflater = inflater;
        // attached is false because the framework adds the returned view to container itself.
        int res = loadLayout(container, false, true);
        View view = null;

        // A non-zero result means getLayoutId returned 0; the fragment then has no view, so
        // onActivityCreated skips the back-key setup.
        if (res == 0) {
            view = mRootView;
        }

        Log.d(TAG, "onCreateView exit view:" + view);
        printInfo("onCreateView()");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        printInfo("onActivityCreated()");

        if (getView() == null) {
            return;
        }
        //设置Back键
        getView().setFocusableInTouchMode(true);
        // The root view must be focusable and focused for its OnKeyListener to receive key events
        // such as back.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press call onBackPress once instead of on
                // both down and up; returning false leaves the event unconsumed, so the activity's
                // own back handling still runs.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d(TAG, "onKey onBackPressed");
                        onBackPress();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        printInfo("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        printInfo("onResume()");
    }

    /**
     * Empty hook for the back key; it runs in addition to, not instead of, the activity's
     * handling.
     */
    protected void onBackPress() {

    }

    @Override
    public void onPause() {
        super.onPause();
        printInfo("onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        printInfo("onStop()");
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        super.onDestroyView();
        printInfo("onDestroyView()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        printInfo("onDestroy()");
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "onDetach()");
        super.onDetach();
        printInfo("onDetach()");
    }

    protected volatile boolean mIsAdded;

    @Override
    public int loadLayout(ViewGroup parentView, boolean attached, boolean bLoadFromXml) {
        if (getLayoutId() != 0) {
            // The root layout must be a ViewGroup or this cast throws; mRootView is what
            // onCreateView returns and getRootView exposes.
            mRootView = (ViewGroup) mLayoutInflater.inflate(getLayoutId(), parentView, attached);
            initView(true);
        } else {
            Log.e(TAG, "loadLayout: parentView==null,bLoadFromXml:");
            return -1;
        }
        return 0;
    }

    /**
     * 1.控件初始化
     * 2.应用控件值或静态参数
     * 3.设置监听器
     */
    private void initView(boolean isAdd) {
        // mIsAdded is set before the hooks, so setup code already sees it true.
        mIsAdded = isAdd;
        setupStrings();
        setupUiHandlers();
        setupUiEvents();
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }


    protected void printInfo(String modeName) {
        // Returns before building anything unless mDebug is on, so the lifecycle snapshot costs
        // nothing by default.
        if (!mDebug) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(modeName);
        builder.append(",isAdded:").append(isAdded());
        builder.append(",isResumed:").append(isResumed());
        builder.append(",isVisible:").append(isVisible());
        builder.append(",isDetached:").append(isDetached());
        builder.append(",isHidden:").append(isHidden());
        builder.append(",isInLayout:").append(isInLayout());
        builder.append(",isRemoving:").append(isRemoving());
        Log.i(TAG, builder.toString());
    }

    public static String KEY_DATA_LIST = "data_list";

}
