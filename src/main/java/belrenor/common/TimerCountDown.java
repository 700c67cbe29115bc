/*
 * Counts down on top of TimerHandler. Each tick arrives on the handler's thread, reports the
 * remaining time and subtracts one period. Once the remainder drops below zero, the timer stops
 * and onTimerEnd fires.
 */
package belrenor.common;

import android.os.Message;

public class TimerCountDown extends TimerHandler
{
	public interface TimerCallback
	{
		/** 定时结束事件 **/
		public void onTimerEnd();
	}
	
	public interface TimerCallbackAtUpdate extends TimerCallback
	{
		/**
		 * 定时 刷新事件
		 * @param leftTimeMs 剩余毫秒
		 */
		public void onUpdate( long leftTimeMs );
	}

	/** 最大时间 **/
	private long MaxTimersMs;

	/** 设置定时回调 **/
	public void setTimerCallback( TimerCallback callback )
	{
		mTimerCallback = callback;
	}

	/** 定时回调 **/
	private TimerCallback mTimerCallback;

	public TimerCountDown( long timersMs )
	{
		this(
				timersMs,
				null );
	}

	public TimerCountDown( long timersMs, TimerCallback callback )
	{
		this.MaxTimersMs = timersMs;
		this.mTimerCallback = callback;

		setTimerHandlerCallback( new TimerHandlerCallback()
		{
			public void doHandler( Message msg )
			{
				switch ( msg.what )
				{
					case 0:
					{
						// Example: with a maximum of 3000 and a period of 1000, four ticks report
						// 3000, 2000, 1000 and 0. The fourth tick also ends the timer, because the
						// remainder then becomes -1000.
						if( mTimesMs >= 0 )
						{
							if( mTimerCallback instanceof TimerCallbackAtUpdate )
								((TimerCallbackAtUpdate)mTimerCallback).onUpdate( mTimesMs );
							mTimesMs -= mPeriodMs;
						}

						if( mTimesMs < 0 )
						{
							finish();
							// The callback must be non-null by this point, set through the
							// constructor or setTimerCallback.
							mTimerCallback.onTimerEnd();
						}
					}
						break;
					default:
						break;
				}
			}
		} );
	}

	public void startTimer( long nDelayTime, long nPeriodTime )
	{
		// Resets the remainder before the base class restarts the schedule, so every start counts
		// down from the full time.
		resetTime();
		super.startTimer(
				nDelayTime,
				nPeriodTime );
	}

	public void resetTime()
	{
		mTimesMs = MaxTimersMs;
	}

}
