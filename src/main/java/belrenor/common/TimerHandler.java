/*
 * Runs a repeating java.util.Timer whose task posts message 0 to a Handler. This makes
 * TimerHandlerCallback.doHandler run on the thread of the Handler's Looper rather than on the
 * timer thread. startTimer stops any earlier timer first, and finish cancels and drops both the
 * timer and its task.
 */
package belrenor.common;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHandler
{
	private Timer mTimer;

	private MyTimerTask mTimerTask;

	protected long mTimesMs;

	protected long mPeriodMs;

	private TimerHandlerCallback mTimerHandlerCallback;

	public void setTimerHandlerCallback( TimerHandlerCallback callback )
	{
		mTimerHandlerCallback = callback;
	}

	public interface TimerHandlerCallback
	{
		public void doHandler( Message msg );
	}

	private class MyTimerTask extends TimerTask
	{
		public void run()
		{
			// Skips posting once finish has cleared the task.
			if( mTimerTask != null )
			{
				mHandler.sendEmptyMessage( 0 );
			}
		}
	};

	public TimerHandler( )
	{
	}

	
	public TimerHandler( TimerHandlerCallback callback )
	{
		setTimerHandlerCallback( callback );
	}

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so a TimerHandler
	 * must be built on a thread that has one.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage( Message msg )
		{
			if( mTimerHandlerCallback != null )
				mTimerHandlerCallback.doHandler( msg );
		}
	};

	public void startTimer( long nDelayTime, long nPeriodTime )
	{
		finish();
		mPeriodMs = nPeriodTime;

		// A cancelled Timer cannot be scheduled again, so each start makes a new Timer and task;
		// schedule throws if nPeriodTime is not positive.
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();
		mTimer.schedule(
				mTimerTask,
				nDelayTime,
				nPeriodTime );
	}

	public void startTimer( long nPeriodTime )
	{
		startTimer(
				0,
				nPeriodTime );
	}

	public void finish()
	{
		
		LogUtils.v( "ccc finish :" + this);
		LogUtils.v( "ccc mTimerTask:" + mTimerTask +" mTimer:"+ mTimer);
		if( isRunning() )
		{
			LogUtils.v( "ccc do finish");
			mTimerTask.cancel();
			mTimer.cancel();
			// cancel ends the timer thread and purge drops cancelled tasks from its queue.
			mTimer.purge();
		}
		mTimerTask = null;
		mTimer = null;
	}

	public boolean isRunning()
	{
		return mTimerTask != null && mTimer != null;
	}

}
