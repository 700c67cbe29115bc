/*
 * Hosts a FrmShowView inside the controller_video frame and relays between it and the owner's
 * CallBack. setupViewGroup builds the show view, gives it the service reference stored by
 * onServiceConnected, connects its double-tap signal and installs an adapter that forwards each
 * show-view query and action to mCallBack. The public update and slot methods pass their data
 * straight to the show view and do nothing until setupViewGroup has created it. Double taps travel
 * from the show view to slotVideoDoubleTap and on to the SDK presenter as a screen motion event.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.DragAndDropView;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.FrmShowView;
import belrenor.ux.presenter.ControllerSdkPresenter;

public class VideoFragment extends BaseFragment {
	
	private FrameLayout mFlShowView;
	private FrmShowView mFrmShowView;
	private CallBack mCallBack;
	private NetworkService mRefService;
	
	/**
	 * The adapter in setupViewGroup calls these one to one, except that the show view's
	 * getSdkController is answered by getSdkPresenter.
	 */
	public interface CallBack {
		DragAndDropView getDragAndDropView();
		boolean isSupportOnBoxControl();
		boolean isShowAnnotation();
		boolean isPIPType();
		
		int getLayoutSubMode();
		int getLayoutMode();
		
		boolean isDraggableFile(int showID);
		ArrayList<Integer> getSelectedList();
		void showToolsView(int type, MotionEvent event);
		void dismissToolsView();
		void dealOnFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		void doScreenTransform(float scale);
		
		ControllerSdkPresenter getSdkPresenter();
	}
	
	public void setCallBack(CallBack callBack)
	{
		mCallBack = callBack;
	}
	
	@Override
	public void setupStrings() {
	}

	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.controller_video, mContainer, false);
		mFlShowView = (FrameLayout)mView.findViewById(R.id.frameLayout_controller_video);
		
		mFrmShowView = new FrmShowView(mActivity);
		// The show view gets whatever reference onServiceConnected stored before this call, null
		// if it has not run yet; later connections update only this fragment's field.
		mFrmShowView.onServiceDisconnecting();
		mFrmShowView.onServiceConnected(mRefService);
		// The slot is bound by its method name as a string, so renaming slotVideoDoubleTap means
		// changing this string too.
		mFrmShowView.sigDoubleTap.connect(this, "slotVideoDoubleTap");
		mFrmShowView.setControlEnable(true);
		// Each forward dereferences mCallBack without a null check, so setCallBack must be called
		// before the show view raises any of these callbacks.
		mFrmShowView.setCallBack(new belrenor.ux.form.FrmShowView.CallBack() {
			@Override
			public boolean isSupportOnBoxControl() {
				return mCallBack.isSupportOnBoxControl();
			}
			
			@Override
			public int getLayoutSubMode() {
				return mCallBack.getLayoutSubMode();
			}
			
			@Override
			public int getLayoutMode() {
				return mCallBack.getLayoutMode();
			}
			
			@Override
			public DragAndDropView getDragAndDropView() {
				return mCallBack.getDragAndDropView();
			}
			
			@Override
			public boolean isPIPType() {
				return mCallBack.isPIPType();
			}
			
			@Override
			public void showToolsView(int arg0, MotionEvent arg1) {
				mCallBack.showToolsView(arg0, arg1);
			}
			
			@Override
			public void doScreenTransform(float dx) {
				mCallBack.doScreenTransform(dx);
			}
			
			@Override
			public void dismissToolsView() {
				mCallBack.dismissToolsView();
			}
			
			@Override
			public ArrayList<Integer> getSelectedList() {
				return mCallBack.getSelectedList();
			}
			
			@Override
			public boolean isDraggableFile(int fileID) {
				return mCallBack.isDraggableFile(fileID);
			}
			
			@Override
			public boolean isShowAnnotation() {
				return mCallBack.isShowAnnotation();
			}
			
			@Override
			public void dealOnFling(MotionEvent e1, MotionEvent e2,	float velocityX, float velocityY) {
				mCallBack.dealOnFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public ControllerSdkPresenter getSdkController() {
				return mCallBack.getSdkPresenter();
			}
		});
		// Clearing the frame first keeps a single show view in it if the view group is set up
		// again.
		mFlShowView.removeAllViews();
		mFlShowView.addView(mFrmShowView.getViewGroup());
	}

	@Override
	public void setupUiEvents() {
	}

	@Override
	public void setupUiHandlers() {
	}

	@Override
	public void restoreUi() {
	}
	
	public FrmShowView getFrmShowView()
	{
		return mFrmShowView;
	}

	@Override
	public void onServiceConnected(Service refService) {
		mRefService = (NetworkService) refService;
	}

	@Override
	public void onServiceDisconnecting() {
		
	}
	
	public void updateZXYBShowName(ArrayList<Rect> rects, ArrayList<Integer> listAllNames)
	{
		// mFrmShowView exists only after setupViewGroup, so calls here and in the methods below
		// made earlier are ignored.
		if(mFrmShowView!=null)
		{
			mFrmShowView.updateZXYBShowName(rects, listAllNames);
		}
	}
	
	public void switchShowSourceNameLabel(int showID, int displayMode)
	{
		if(mFrmShowView!=null)
		{
			mFrmShowView.switchShowSourceNameLabel(showID, displayMode);
		}
	}
	
	public void setFullScreen(boolean on, int showID, int showType)
	{
		if(mFrmShowView!=null)
		{
			mFrmShowView.setFullScreen(on, showID, showType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	// DoubleTap
	public void slotVideoDoubleTap(int showID, int showType) {
		// Ignores the tap when there is no callback or no presenter; the presenter is fetched
		// again for the call, and the fixed first argument is passed through unchanged.
		if (mCallBack != null && mCallBack.getSdkPresenter() != null) {
			mCallBack.getSdkPresenter().sendScreenMotionEvent(2, showID, showType);
		}
	}
	
	public void slotRemoteScreenTransform(ScreenLayoutDefines.tagRemoteScreenTransform data) {
		if (mFrmShowView!=null) {
			mFrmShowView.slotRemoteScreenTransform(data);
		}
	}
	
	public void slotAnnoTouch2Show(MotionEvent ev) {
		if (mFrmShowView!=null) {
			mFrmShowView.slotAnnoTouch2Show(ev);
		}
	}
}
