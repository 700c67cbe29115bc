/*
 * Collects shared pieces for activities: an interface listing setup steps, a three-state status
 * enum, an orientation setter interface, and ActivityWithService, a base activity that binds a
 * service. A subclass calls setupService, which binds to the class returned by getServiceClass.
 * Once the service is connected, the callback stores it and calls onServiceConnected. onDestroy
 * first calls onServiceDisconnecting and then unbinds if a connection was ever created.
 */
package belrenor.liba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** 用于 Activity 的实现，包含预编写的代码、接口、抽象。 */
public final class ActivityHelper
{
	/** Activity 初始化的各个步骤。 */
	public interface IActivity
	{
		/** 设置控件组。例如 Spinner OnItemSelectedListener */
		public abstract void setupLayout();

		/** 设置其他对话框。 */
		public abstract void setupDialogs();

		/** 设置消息处理。 */
		public abstract void setupUiHandlers();

		/** 设置事件。例如监听控件状态的改变事件。 */
		public abstract void setupUiEvents();

		/** 设置固定文字。例如对话框的提示文本 */
		public abstract void setupStrings();
	}

	/** Activity 的状态。 */
	public enum ActivityStatus
	{
		/** 正常展示 */
		shown,
		/** 被其他 Activity 覆盖 */
		paused,
		/** 回收 */
		destroyed;
	}

	/** Orientation 的状态设置。 */
	public interface IOrientationActivity
	{
		/**
		 * 设置是横屏还是竖屏。
		 * 
		 * @param orientation
		 */
		public abstract void setOrientation(int orientation);
	}

	/**
	 * 绑定 Service 的 Activity，使用 ServiceHelper 的连接回调 onServiceConnected()，销毁时回调 onServiceDisconnecting() 并解绑。
	 */
	public static abstract class ActivityWithService<ServiceType> extends Activity
	{
		/**
		 * setupService creates this. It stays null when setupService was never called, and
		 * unsetupService checks that before unbinding.
		 */
		private ServiceHelper.SimpleServiceConnection	mConnection;
		/**
		 * This is null until the connection callback runs, so getService returns null before then.
		 */
		ServiceType								mRefService;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
		}

		abstract public void onServiceConnected();

		abstract public void onServiceDisconnecting();

		/** 获得 Service 实例，如果是菜单项的事件，需要对 NullPointerException 进行处理。 */
		final public ServiceType getService()
		{
			return mRefService;
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			unsetupService();
		}

		abstract public Class<ServiceType> getServiceClass();

		/** 绑定 Service，连接后回调 onServiceConnected()。 */
		final public void setupService()
		{
			Log.i("ActivityWithService<ServiceType>", "setupService()");
			// Each call builds a new connection object. After a second call only the latest one is
			// unbound in onDestroy.
			mConnection = new ServiceHelper.SimpleServiceConnection();
			mConnection.setOnConnected(new ServiceHelper.IServiceConnection<ServiceType>()
			{
				@Override
				public void onServiceDisconnected()
				{
				}

				@Override
				public void onServiceConnected(ServiceType service)
				{
					Log.i("ActivityWithService<ServiceType>", "onServiceConnected(" + service.getClass().getSimpleName() + ")");
					mRefService = service;
					ActivityWithService.this.onServiceConnected();
				}
			});

			Intent intent = new Intent(this, getServiceClass());
			Log.i("ActivityWithService<ServiceType> ", "setupService() bindService");
			// BIND_AUTO_CREATE starts the service if it is not already running. The callback above
			// fires later, not during this call.
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

		final private void unsetupService()
		{
			Log.i("ActivityWithService<ServiceType>", "unsetupService()");
			// This runs even if the service never connected, so implementations must cope with
			// getService returning null.
			onServiceDisconnecting();
			if (mConnection != null)
			{
				Log.i("ActivityWithService<ServiceType> ", "unsetupService() unbindService");
				unbindService(mConnection);
			}
		}
	}
}
