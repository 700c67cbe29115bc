/*
 * An Application subclass that starts logging, crash capture, preferences, two greenDAO databases
 * and the cast box SDK, and keeps a static instance for global access. It tracks the most recently
 * started MainActivity through a weak reference that is cleared whenever any activity is
 * destroyed. A Handler turns message codes into showing or dismissing a shared ProgressDialog and
 * into two kinds of toast. sendMessage shows toasts directly when already on the main thread and
 * otherwise posts to that Handler. createProgressDialog must run before any progress message is
 * handled.
 */
package belrenor.liba;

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
import belrenor.db.dao.hdkt.DaoMaster;
import belrenor.db.dao.hdkt.DaoSession;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.widget.ActivityToastHelper;

import org.greenrobot.greendao.database.Database;

/** 自定义的一些东西*/
public class CustomApplication extends Application
{
	private final String TAG = "CastController";

	private DaoSession mHDKTDaoSession; // 互动课堂数据库Dao
	private belrenor.db.dao.user.DaoSession mUserDaoSession; // 用户数据库Dao

	private ProgressDialog	mProgressDialog;
	/**
	 * When this is false, both the show and the dismiss messages leave the progress dialog alone.
	 */
	public static boolean	IS_PROGRESSDIALOG_SHOW = true;

	private Toast mToast;
	private Toast mGreyBgToast;

	/** 自定义的消息 */
	// 显示progressDialog
	public static final int	SHOW_PROGRESS_DIALOG	= 1;
	// 关闭progressDialog
	public static final int	DISMISS_PROGRESS_DIALOG	= 2;
	// 显示message
	public static final int	SHOW_MESSAGE			= 3;

	/**
	 * This toast is shown over the current MainActivity, and that window is dimmed while the toast
	 * is visible.
	 */
	public static final int	SHOW_CUSTOM_STYLE_MESSAGE = 4;

	private static CustomApplication sInstance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		LogUtils.setTag(TAG);
		mw.android.utils.LogUtils.initFileLogAppender(this);
		mw.android.utils.LogUtils.setConsoleLogOpen(true);
		mw.android.utils.SpUtils.init(this);
		mw.android.utils.XCrashUtils.initXCrash(this);
		// getInstance returns null until this assignment runs.
		sInstance = this;
		CrashHandler.getInstance().init(getApplicationContext());

		try
		{
			// 获取包管理器
			PackageManager pm = getPackageManager();
			// 获取包信息
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);

			// The version code is only logged. If the package is not found, the error is printed
			// and startup continues.
			int versionCode = packageInfo.versionCode; // 得到 AndroidManifest 中的 versionCode
			LogUtils.d("versionCode:" + versionCode);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		//互动课堂数据库
		Database hdktDb = new DaoMaster.DevOpenHelper(this, "hdkt-db").getWritableDb();
		// Opens or creates hdkt-db for writing and keeps one session for the life of the
		// application. getDaoSession returns it.
		mHDKTDaoSession = new DaoMaster(hdktDb).newSession();

		// A second, separate database named user-db, built with the user DAO package and returned
		// by getUserDaoSession.
		Database userDb = new belrenor.db.dao.user.DaoMaster.DevOpenHelper(this, "user-db").getWritableDb();
		mUserDaoSession = new belrenor.db.dao.user.DaoMaster(userDb).newSession();

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityStopped(Activity activity)
			{
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
				// Only MainActivity instances are tracked. Starting any other activity leaves the
				// reference unchanged.
				if(MainActivity.class.isInstance(activity))
				{
					sCurrentActivityWeakRef = new WeakReference<MainActivity>((MainActivity) activity);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				// This clears on the destruction of any activity, not only the tracked one. Toasts
				// that need an activity are skipped until a MainActivity starts again.
				sCurrentActivityWeakRef = null;
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
			}
		});

		disableAPIDialog();

		initCastBoxSdk();

	}

	/**
	 * 关闭 Android P 及以上调用隐藏 API 时的警告弹框
	 */
	private void disableAPIDialog ()
	{
		// Nothing is changed below Android P.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
		try
		{
			// Reflection fetches this process's ActivityThread and sets its mHiddenApiWarningShown
			// field to true. Any failure is printed and ignored.
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 配置ProgressDialog
	 * 
	 * @param context
	 */
	public void createProgressDialog(Activity context)
	{
		// Replaces any earlier dialog, and the Handler uses whichever dialog was created last. A
		// dialog must exist before SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG is handled.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(false);
		// Back can cancel the dialog but a touch outside cannot. The key listener returns false,
		// so keys keep their default handling.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return false;
			}
		});
	}

	/**
	 * The Handler is created while the application object is constructed, so it uses that thread's
	 * Looper. Every case below runs there.
	 */
	private Handler	mHandler	= new Handler()
								{
									public void handleMessage(Message msg)
									{
										switch (msg.what)
										{
											case SHOW_PROGRESS_DIALOG:
											{
												if (IS_PROGRESSDIALOG_SHOW)
												{
													if (!mProgressDialog.isShowing())
													{
														// The custom layout is set after show because the
														// dialog builds its own content when first shown,
														// and that would replace an earlier layout. A dialog
														// that is already showing is left as it is.
														mProgressDialog.show();
														mProgressDialog.setContentView(R.layout.cloud_progress);
													}
												}
											}
												break;
											case DISMISS_PROGRESS_DIALOG:
											{
												if (IS_PROGRESSDIALOG_SHOW && mProgressDialog.isShowing())
												{
													mProgressDialog.dismiss();
												}
											}
												break;
											case SHOW_MESSAGE:
												showToast((String) msg.obj);
												break;
											case SHOW_CUSTOM_STYLE_MESSAGE:
											{
												// A started MainActivity is required. Without one,
												// the message is dropped.
												if (null != sCurrentActivityWeakRef && null != sCurrentActivityWeakRef.get())
												{
													Activity activity = sCurrentActivityWeakRef.get();
													showCustomToast(activity, (String) msg.obj);
												}
											}
												break;
											default:
												break;
										}
									}
								};

	/**
	 * 一个参数时携带该参数发送消息，否则发送空消息
	 * 
	 * @param wht
	 * @param params
	 */
	public void sendMessage(int wht, Object... params)
	{
		// Exactly one argument means a payload. On the main thread only SHOW_MESSAGE and
		// SHOW_CUSTOM_STYLE_MESSAGE are acted on, and other codes with one argument do nothing
		// there. Off the main thread any code is posted with params[0] as its obj.
		if (null != params && params.length == 1)
		{
			// 在主线程
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				if (wht == SHOW_MESSAGE)
				{
					showToast((String) params[0]);
				}else if(wht == SHOW_CUSTOM_STYLE_MESSAGE){
					if (null != sCurrentActivityWeakRef && null != sCurrentActivityWeakRef.get())
					{
						showCustomToast(sCurrentActivityWeakRef.get(),(String) params[0]);
					}
				}
			} else
			{
				Message msg = Message.obtain();
				msg.what = wht;
				msg.obj = params[0];
				mHandler.sendMessage(msg);
			}
		} else
		{
			// 关闭时移除尚未处理的显示消息
			if (wht == DISMISS_PROGRESS_DIALOG)
			{
				// Drops any show still waiting in the queue, so a show posted just before this
				// dismiss cannot open the dialog afterwards. For example, show and then dismiss
				// from a worker thread in quick succession leaves no dialog.
				if (mHandler.hasMessages(SHOW_PROGRESS_DIALOG))
				{
					mHandler.removeMessages(SHOW_PROGRESS_DIALOG);
				}
			}
			// Zero arguments, or two or more, all end up here. Only the bare code is sent and any
			// arguments are ignored.
			mHandler.sendEmptyMessage(wht);
		}
	}

	/**
	 * Always goes through the Handler after delay milliseconds, even on the main thread. Unlike
	 * sendMessage, it does not cancel pending shows when the code is DISMISS_PROGRESS_DIALOG.
	 */
	public void sendMessageDelay(int wht, int delay, Object... params)
	{
		if (null != params && params.length == 1)
		{
			Message msg = Message.obtain();
			msg.what = wht;
			msg.obj = params[0];
			mHandler.sendMessageDelayed(msg, delay);
		} else
		{
			mHandler.sendEmptyMessageDelayed(wht, delay);
		}
	}

	private static final int BASE_POSITION = 0;
	/**
	 * @param message
	 *            Toast显示内容
	 * @param x
	 *            Toast显示位置X的偏移量
	 * @param y
	 *            Toast显示在位置Y的偏移量
	 */
	private void showToast(String message, int x, int y)
	{
		// Both toasts are built once and then reused. Each later call only sets their text and
		// gravity.
		if (mToast == null)
		{
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.toast_view, null);
			mToast.setView(view);
		}
		if(null== mGreyBgToast){
			mGreyBgToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.toast_view, null);
			view.setBackgroundResource(R.drawable.remind_dialog_grey_background);
			((TextView)view.findViewById(R.id.tv_message_toast)).setTextColor(getResources().getColor(R.color.black));
			mGreyBgToast.setView(view);
		}
		// 平板上控制界面可见时使用灰色背景的Toast
	    if (Common.s_isTable)
		{
			if (null != sCurrentActivityWeakRef && null != (sCurrentActivityWeakRef.get()))
			{
				// Finds the fragment by the tag string ControlerFragment. When it is absent or
				// hidden, the default toast below is used instead.
				ControllerFragment controllerFragment = (ControllerFragment) sCurrentActivityWeakRef.get().getFragmentManager().findFragmentByTag("ControlerFragment");
				if (null != controllerFragment && !controllerFragment.isHidden())
				{
					// Offsets are measured from the center and BASE_POSITION is 0. So
					// showToast(msg) is exactly centered, and showToast(msg, 0, 100) is moved 100
					// pixels vertically.
					mGreyBgToast.setGravity(Gravity.CENTER, BASE_POSITION + x, BASE_POSITION + y);
					TextView tv = (TextView) (mGreyBgToast.getView().findViewById(R.id.tv_message_toast));
					tv.setText(message);
					ActivityToastHelper.showSupportToast(mGreyBgToast);
					return;
				}
			}
		}
		mToast.setGravity(Gravity.CENTER, 0 + x, 0 + y);
		TextView tv = (TextView) (mToast.getView().findViewById(R.id.tv_message_toast));
		tv.setText(message);
		ActivityToastHelper.showSupportToast(mToast);
	}


	private void showToast(String message)
	{
		showToast(message, BASE_POSITION, BASE_POSITION);
	}

	private Toast mCustomBgToast;

	private void showCustomToast(Activity activity,String message)
	{
		// The toast is built on the first call. The attach listener captures the activity passed
		// at that time, so later calls dim and restore that same activity's window.
		if (mCustomBgToast == null)
		{
			mCustomBgToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mCustomBgToast.setGravity(Gravity.CENTER, BASE_POSITION, BASE_POSITION);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view =  inflater.inflate(R.layout.toast_view, null);
			view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{
				@Override
				public void onViewAttachedToWindow(View view)
				{
					// While the toast view is attached, the activity window drops to half alpha
					// with FLAG_DIM_BEHIND set. Detaching sets alpha back to 1 and clears the
					// flag.
					WindowManager.LayoutParams params = activity.getWindow().getAttributes();
					params.alpha = 0.5f;
					activity.getWindow().setAttributes(params);
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}

				@Override
				public void onViewDetachedFromWindow(View view)
				{
					WindowManager.LayoutParams params = activity.getWindow().getAttributes();
					params.alpha = 1f;
					activity.getWindow().setAttributes(params);
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			});
			mCustomBgToast.setView(view);
		}
		TextView tv = mCustomBgToast.getView().findViewById(R.id.tv_message_toast);
		
		tv.setText(message);
		ActivityToastHelper.showSupportToast(mCustomBgToast);
	}

	/**
	 * 添加database接口
	 */
	public DaoSession getDaoSession()
	{
		return mHDKTDaoSession;
	}
	public belrenor.db.dao.user.DaoSession getUserDaoSession()
	{
		return mUserDaoSession;
	}

	public static CustomApplication getInstance()
	{
		return sInstance;
	}

	private void initCastBoxSdk()
	{
		// Runs last in onCreate, after the databases and crash handling are in place.
		EBoxSdkHelper.get().init(this);
	}

	/**
	 * Holds the tracked MainActivity weakly so it can still be collected. getCurrentActivity and
	 * the toast code read it.
	 */
	private WeakReference<belrenor.ux.form.MainActivity> sCurrentActivityWeakRef;
	
	public belrenor.ux.form.MainActivity getCurrentActivity(){

		// Returns null when nothing is tracked or the activity has already been collected.
		if(sCurrentActivityWeakRef != null){
			return sCurrentActivityWeakRef.get();
		}
		return null;
	}
}
