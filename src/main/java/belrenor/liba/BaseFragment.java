/*
 * Gives fragments a fixed setup order and keeps their hidden state across recreation. onAttach
 * stores the activity and an inflater. onCreate reapplies the saved hidden flag with a fragment
 * transaction, then calls onServiceConnected, setupViewGroup, setupUiHandlers, setupUiEvents and
 * setupStrings in that order. onCreateView hands back mView, so the view a subclass builds during
 * setup is the one that gets shown. Subclasses react to screen size changes and UI restores
 * through onScreenSwitch and restoreUi.
 */
package belrenor.liba;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragment 的基类，统一 Fragment 的生命周期与初始化步骤，并在重建时恢复其隐藏状态。 */
public abstract class BaseFragment extends Fragment
{
	/**
	 * This is the bundle key under which onSaveInstanceState stores isHidden and onCreate reads it
	 * back.
	 */
	private final String						HIDDEN				= "hidden";

	/** 跟随用户最后点选的 Fragment，将其保存到 Activity 中。 */
	public interface IFragmentListener
	{
		/** 用户最后点选的 Fragment 的 Tag */
		public abstract void setCurrentTag(String tag);
	}

	protected Activity								mActivity;
	protected LayoutInflater						mFlater;
	protected View									mView;
	protected IFragmentListener	mIFragmentListener;


	/**
	 * On any broadcast it reads the real display size, which includes system decorations, and
	 * passes width and height to onScreenSwitch. It uses mActivity, so it works only after
	 * onAttach.
	 */
	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Display mDisplay = mActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			mDisplay.getRealMetrics(mDisplayMetrics);
			onScreenSwitch(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// The tag is reported as current only when the fragment becomes visible and only if the
		// activity implements IFragmentListener.
		if (!hidden && mActivity instanceof IFragmentListener)
		{
			mIFragmentListener = (IFragmentListener) mActivity;
			mIFragmentListener.setCurrentTag(getTag());
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
		mFlater = LayoutInflater.from(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs only on recreation. A fragment that was hidden is hidden again, and a missing
		// key reads as false, which shows the fragment.
		if (savedInstanceState != null)
		{
			boolean shouldHidden = savedInstanceState.getBoolean(HIDDEN);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (shouldHidden)
			{
				ft.hide(BaseFragment.this);
			}
			else
			{
				ft.show(BaseFragment.this);
			}
			ft.commit();
		}
		// This is called before the setup hooks and straight from onCreate, not from any real
		// service binding.
		onServiceConnected();
		setupViewGroup();
		setupUiHandlers();
		setupUiEvents();
		setupStrings();
	}

	public void onServiceConnected()
	{

	}

	public void onServiceConnected(Service s)
	{

	}

	abstract public void onServiceDisconnecting();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Returns whatever mView holds. It is null unless a subclass assigned it, for example in
		// setupViewGroup, which onCreate has already called.
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean(HIDDEN, isHidden());
	}

	/** 在主线程安全恢复界面 */
	public void safelyRestoreUi()
	{
		// This lets restoreUi be triggered from any thread. It needs mActivity, which is set in
		// onAttach.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				restoreUi();
			}
		});
	}

	protected void setOrientationSensor()
	{
		// Each orientation helper makes a request only when the requested orientation differs, so
		// calling one again changes nothing.
		if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
		{
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	protected void setOrientationSensorPortrait()
	{
		if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
		{
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	protected void setOrientationSensorLandScape()
	{
		if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
		{
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/** 设置布局控件。 */
	abstract public void setupViewGroup();

	/** 设置控件事件。 */
	abstract public void setupUiEvents();

	/** 设置写明的文字。 */
	abstract public void setupStrings();

	/** 设置 Handler。 */
	abstract public void setupUiHandlers();

	/** 屏幕尺寸变化时 Fragment 需要做的改变（例如重新排版界面）。 */
	public void onScreenSwitch(int screenNewWidth, int screenNewHeight)
	{

	}

	/** 恢复动态控件，例如 EditText、ProgressDialog 等。 */
	abstract public void restoreUi();

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
