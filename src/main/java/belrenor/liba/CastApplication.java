/*
 * Central application object that keeps a static handle to itself, remembers the most recently
 * started MainActivity through a weak reference, and funnels progress-dialog and toast requests
 * onto a Handler so callers on any thread can trigger UI. Callers use sendMessage or
 * sendMessageDelay with one of the public message codes; the handler then shows or dismisses the
 * shared ProgressDialog or calls one of the toast builders. The toast builders read the weak
 * activity reference that the lifecycle callbacks registered in onCreate keep up to date.
 * createProgressDialog must run before any progress message is handled, since the handler uses
 * mProgressDialog without a null check.
 */
package belrenor.liba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.CrashHandler;
import belrenor.common.LogUtils;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;

public class CastApplication extends Application {

    private static CastApplication sInstance;

    /**
     * Set whenever a MainActivity starts and cleared when any activity is destroyed, so it can be
     * null or point to a collected activity; every reader checks both.
     */
    private WeakReference<MainActivity> sCurrentActivityWeakRef;

    private final String TAG = "CastController";
    private Toast mToast;
    private Toast mGreyBgToast;
    private Toast mCustomBgToast;

    private static final int BASE_POSITION = 0;

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    public static final int SHOW_MESSAGE = 3;
    public static final int SHOW_CUSTOM_STYLE_MESSAGE = 4;

    /**
     * Gates both showing and dismissing in the handler, so turning it off while a dialog is
     * visible also stops it from being dismissed by message.
     */
    public static boolean IS_PROGRESSDIALOG_SHOW = true;

    private ProgressDialog mProgressDialog;

    /**
     * Replaces any earlier dialog, so messages handled afterwards act on the dialog bound to this
     * activity; back cancels it, but touches outside do not.
     */
    public void createProgressDialog(Activity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Exactly one parameter means a toast text: on the main thread it is shown at once, and only
     * the two message codes are acted on; off the main thread it is posted with the text as
     * msg.obj. A null array or any other parameter count posts an empty message, and any
     * parameters are dropped.
     */
    public void sendMessage(int msgWhat, Object... parameters) {
        if (parameters != null && parameters.length == 1) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (msgWhat == SHOW_MESSAGE) {
                    showToast((String) parameters[0]);
                } else if (msgWhat == SHOW_CUSTOM_STYLE_MESSAGE) {
                    if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
                        final Activity aty = sCurrentActivityWeakRef.get();
                        showCustomToast(aty, (String) parameters[0]);
                    }
                }
            } else {
                Message message = Message.obtain();
                message.what = msgWhat;
                message.obj = parameters[0];
                mHandler.sendMessage(message);
            }
        } else {
            // Removing pending shows first means a show queued with sendMessageDelay, for example
            // at 500 ms, followed by a dismiss at 200 ms never displays the dialog.
            if (msgWhat == DISMISS_PROGRESS_DIALOG) {
                if (mHandler.hasMessages(SHOW_PROGRESS_DIALOG)) {
                    mHandler.removeMessages(SHOW_PROGRESS_DIALOG);
                }
            }
            mHandler.sendEmptyMessage(msgWhat);
        }
    }

    /**
     * Same one-parameter rule as sendMessage, but always posted, even from the main thread; delay
     * is in milliseconds.
     */
    public void sendMessageDelay(int one, int delay, Object... parameters) {
        if (parameters != null && parameters.length == 1) {
            Message message = Message.obtain();
            message.what = one;
            message.obj = parameters[0];
            mHandler.sendMessageDelayed(message, delay);
        } else {
            mHandler.sendEmptyMessageDelayed(one, delay);
        }
    }

    /**
     * Created with the no-argument constructor while the application is constructed, so it is
     * bound to that thread's looper and all dialog and toast work runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    if (IS_PROGRESSDIALOG_SHOW && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                        // The layout is set after show(), so the dialog's default content is
                        // replaced by the custom progress layout.
                        mProgressDialog.setContentView(R.layout.cloud_progress);
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    if (IS_PROGRESSDIALOG_SHOW && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;

                case SHOW_MESSAGE:
                    showToast((String) msg.obj);
                    break;

                case SHOW_CUSTOM_STYLE_MESSAGE:
                    if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
                        final Activity aty = sCurrentActivityWeakRef.get();
                        showCustomToast(aty, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    private void showToast(String desc, int offsetX, int offsetY) {
        if (mToast == null) {
            mToast = Toast.makeText(this, desc, Toast.LENGTH_SHORT);
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.toast_view, null);
            mToast.setView(v);
        }
        if (mGreyBgToast == null) {
            mGreyBgToast = Toast.makeText(this, desc, Toast.LENGTH_SHORT);
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.toast_view, null);
            v.setBackgroundResource(R.drawable.remind_dialog_grey_background);
            ((TextView) v.findViewById(R.id.tv_message_toast)).setTextColor(getResources().getColor(R.color.black));
            mGreyBgToast.setView(v);
        }
        // On tablets, when the MainActivity's controller fragment is present and visible, the grey
        // variant is used and the method returns early; in every other case the plain toast is
        // shown.
        if (Common.s_isTable) {
            if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
                Activity aty = sCurrentActivityWeakRef.get();
                ControllerFragment cf = (ControllerFragment) aty.getFragmentManager().findFragmentByTag
                        ("ControlerFragment");
                if (cf != null && !cf.isHidden()) {
                    mGreyBgToast.setGravity(Gravity.CENTER, offsetX, offsetY);
                    ((TextView) mGreyBgToast.getView().findViewById(R.id.tv_message_toast)).setText(desc);
                    mGreyBgToast.show();
                    return;
                }
            }
        }
        mToast.setGravity(Gravity.CENTER, offsetX, offsetY);
        ((TextView) mToast.getView().findViewById(R.id.tv_message_toast)).setText(desc);
        mToast.show();
    }

    private void showToast(String desc) {
        // With offsets 0 and BASE_POSITION, also 0, the toast sits exactly at the screen center.
        showToast(desc, 0, BASE_POSITION);
    }

    @SuppressLint("InflateParams")
    private void showCustomToast(final Activity aty, String desc) {
        if (mCustomBgToast == null) {
            mCustomBgToast = Toast.makeText(this, desc, Toast.LENGTH_SHORT);
            mCustomBgToast.setGravity(Gravity.CENTER, 0, BASE_POSITION);
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.toast_view, null);
            // Dimming is tied to attach and detach of the toast view, so the activity window is
            // faded to half opacity only while the toast is visible and restored when it goes
            // away.
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewDetachedFromWindow(View v) {
                    // 获取window，并将其透明度设置为1
                    WindowManager.LayoutParams params = aty.getWindow().getAttributes();
                    params.alpha = 1f;
                    aty.getWindow().setAttributes(params);
                    aty.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    // 获取window，并将其透明度设置为0.5
                    WindowManager.LayoutParams params = aty.getWindow().getAttributes();
                    params.alpha = 0.5f;
                    aty.getWindow().setAttributes(params);
                    aty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            });
            mCustomBgToast.setView(v);
        }
        ((TextView) mCustomBgToast.getView().findViewById(R.id.tv_message_toast)).setText(desc);
        mCustomBgToast.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.setTag(TAG);
        // Set before anything else that might call getInstance; before onCreate it returns null.
        sInstance = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        try {
            PackageManager pm = getPackageManager();
            // Only used to log the version code; a lookup failure is printed and startup
            // continues.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            LogUtils.d("versionCode:" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only MainActivity instances are tracked; starts of other activities leave the
                // previous reference untouched.
                if (MainActivity.class.isInstance(activity)) {
                    sCurrentActivityWeakRef = new WeakReference<>((MainActivity) activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference for whichever activity is destroyed, not only the tracked
                // MainActivity.
                sCurrentActivityWeakRef = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });

        disableAPIDialog();
    }

    private void disableAPIDialog() {
        // On SDK 28 and later, the current ActivityThread's mHiddenApiWarningShown flag is set
        // true through reflection, so the platform treats its hidden-API warning dialog as already
        // shown. Any reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CastApplication getInstance() {
        return sInstance;
    }

}
