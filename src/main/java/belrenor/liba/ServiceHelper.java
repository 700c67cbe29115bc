package belrenor.liba;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/** Binding of a local Service: the bound side gets the Service object itself. */
public final class ServiceHelper
{
	/** Told when the bound service arrives and when its process goes away. */
	public interface IServiceConnection<ServiceType>
	{
		public abstract void onServiceConnected(ServiceType service);

		public abstract void onServiceDisconnected();
	}

	/** A Service whose binder hands out the service object. */
	public static class SimpleService extends Service
	{
		private final IBinder mBinder = new LocalBinder();

		public class LocalBinder extends Binder
		{
			public SimpleService getService()
			{
				return SimpleService.this;
			}
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return mBinder;
		}
	}

	/** Passes the SimpleService of the binder to the IServiceConnection set by setOnConnected(). */
	public static class SimpleServiceConnection implements ServiceConnection
	{
		private IServiceConnection mOnConnected;

		public void setOnConnected(IServiceConnection<?> onConnected)
		{
			mOnConnected = onConnected;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			if (!(binder instanceof SimpleService.LocalBinder))
			{
				Log.e("SimpleServiceConnection", "onServiceConnected(" + name + ") binder is not a SimpleService: " + binder);
				return;
			}
			if (mOnConnected != null)
			{
				mOnConnected.onServiceConnected(((SimpleService.LocalBinder) binder).getService());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			if (mOnConnected != null)
			{
				mOnConnected.onServiceDisconnected();
			}
		}
	}
}
