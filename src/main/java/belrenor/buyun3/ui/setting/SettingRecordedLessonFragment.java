/*
 * Shows the recorded-lesson server address and the classroom binding state, and lets the user
 * change the address, bind or unbind a room, or test the service. Data is loaded through the
 * shared Buyun3UIController on resume and whenever the fragment is shown again. Replies arrive in
 * the slot methods, which onServiceConnected connects to the delegate's module by method name; the
 * string passed to connect must match each slot's name. onDestroy removes this fragment from the
 * module, and onDestroyView clears the delegate callback, so neither path reaches a fragment that
 * is gone.
 */
package belrenor.buyun3.ui.setting;

import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import belrenor.buyun3.model.Buyun3Defines;
import belrenor.buyun3.ui.Buyun3UIController;
import belrenor.buyun3.ui.InputAddressDialog;
import belrenor.buyun3.ui.NetServiceTestDialog;
import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class SettingRecordedLessonFragment extends BaseFragment implements View.OnClickListener,
		Buyun3UIController.OnServerInfoCallback {
	private TextView mTvBuyun3LessonContent;
    private TextView mTvBuyun3LessonRoom;
    private TextView mTvBuyun3Bind;
	
	/**
	 * Holds the last address from a successful get or set reply, so the input dialog opens
	 * prefilled with it.
	 */
	private volatile String address;
	private Buyun3UIController mDelegate;
	/**
	 * Only the first connected service is kept, and the test dialog uses it; before any connection
	 * it is still null.
	 */
	private NetworkService mRefService;
    public SettingRecordedLessonFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setupViewGroup() {
		mView = mFlater.inflate(R.layout.setting_buyun3_recorded_lesson, mContainer, false);
		mTvBuyun3LessonContent = (TextView) mView.findViewById(R.id.tv_buyun3_lesson_content);
        mTvBuyun3LessonRoom = (TextView) mView.findViewById(R.id.tv_buyun3_lesson_room);
        mTvBuyun3Bind = (TextView) mView.findViewById(R.id.tv_buyun3_bind);
	}

	@Override
	public void setupUiHandlers() {
		mView.findViewById(R.id.tv_buyun3_lesson_deploy).setOnClickListener(OnMultiClickListener.createClick(this));
		mView.findViewById(R.id.ll_buyun3_lesson_service_test).setOnClickListener(OnMultiClickListener.createClick(this));
        mTvBuyun3Bind.setOnClickListener(OnMultiClickListener.createClick(this));
	}

	@Override
	public void setupUiEvents() {
		// Registers for onBound and onUnBound; onDestroyView sets the callback back to null.
		getDelegate().setCallback(this);
	}

	@Override
	public void setupStrings() {
	}

	@Override
	public void restoreUi() {
	}
	
	/**
	 * Only sends the two queries; the label and room text change later, when the module's replies
	 * reach the connected slots.
	 */
	public void loadData(){
        if (getDelegate() != null){
            getDelegate().sendBuyun3GetServer();
            getDelegate().sendBuyun3GetRoom();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_buyun3_lesson_deploy:
			showInputAddressDialog();
			break;
		case R.id.ll_buyun3_lesson_service_test:
			showServiceTestDialog();
			break;
        case R.id.tv_buyun3_bind:
            showRoomBindDialog();
            break;
		default:
			break;
		}
	}

	private void showRoomBindDialog()
	{
	    // The bind view's activated flag is true only when the last room reply had a non-empty
	    // RoomId, so the delegate can tell a bind from an unbind.
	    getDelegate().openSetup(getActivity(), mTvBuyun3Bind.isActivated());
    }

    private void showInputAddressDialog(){
		// When the delegate refuses setup changes, the click does nothing.
		if(getDelegate().checkCanChangeSetup()){
			new InputAddressDialog(getActivity(), new InputAddressDialog.DialogCallback() {
				
				@Override
				public void onConfirm(String address) {
					if (getDelegate() != null){
						// Neither the field nor the label changes here; both wait for a set reply
						// with Result 0.
						getDelegate().getModule().sendBuyun3SetServer(address);
					}
				}
			}).setTitle(getString(R.string.buyun3_recorded_server)).setAddress(address).show();
		}
	}
	
	private void updateServerAddress(String address){
		this.address = address;
		if(mTvBuyun3LessonContent != null){
			mTvBuyun3LessonContent.setText(address);
		}
	}
	
	private void showServiceTestDialog(){
	    NetServiceTestDialog.createBuyun3LessonTest(getActivity(), mRefService).show();
	}
	
	
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		onServiceDisconnecting();
	}
	
	@Override
	public void onDestroyView() {
	    getDelegate().setCallback(null);
		super.onDestroyView();
		OnMultiClickListener.lastClickView = null;
	}
	
	@Override
    public void onResume()
    {
        super.onResume();
        Log.d("ccc", "SettingTimeFragment onResume");
        // Hidden fragments get no new onResume when they are shown again, so onHiddenChanged
        // reloads as well.
        loadData();
    }
	
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        if(!hidden)
        {
            Log.d("ccc", "SettingTimeFragment onHiddenChanged");
            loadData();
        }
    }
    
    @Override
	public void onServiceConnected(Service service) {
		if (mRefService == null){
			mRefService = (NetworkService)service;
		}
		if(getDelegate() != null && getDelegate().getModule() != null){
			getDelegate().getModule().getOptionBuyun3GetServerResponse().connect(this, "slotOptionBuyun3GetServerResponse");
			getDelegate().getModule().getOptionBuyun3SetServerResponse().connect(this, "slotOptionBuyun3SetServerResponse");
            getDelegate().getModule().getOptionBuyun3GetRoomResponse().connect(this, "slotOptionBuyun3GetRoomResponse");
		}
	}
	
	@Override
	public void onServiceDisconnecting() {
		if(getDelegate() != null && getDelegate().getModule() != null){
			getDelegate().getModule().removeOwner(this);
		}
	}
	
	public void slotOptionBuyun3GetServerResponse(
			Buyun3Defines.tagOptionBuyun3GetServerResponse response) {
		// Any non-zero Result keeps the address shown before.
		if(response.Result == 0){
			updateServerAddress(response.Address);
		}
    }
	
	public void slotOptionBuyun3SetServerResponse(
			Buyun3Defines.tagOptionBuyun3SetServerResponse response) {
		if(response.Result == 0){
			updateServerAddress(response.Address);
		}
    }
	
	public void slotOptionBuyun3GetRoomResponse(Buyun3Defines.tagOptionBuyun3GetRoomResponse response) {
	    // A failed query and a success with an empty RoomId both show the unbound text; for
	    // example, RoomId "" gives isBound false whatever RoomName holds.
	    if (response.Result != 0){
	        setupBindText(null, false);
	    }else{
	        setupBindText(response.RoomName, !TextUtils.isEmpty(response.RoomId));
	    }
    }

    private void setupBindText(String roomName, boolean isBound)
    {
        // The views are null until setupViewGroup has run, so a reply that arrives earlier is
        // ignored.
        if (mTvBuyun3LessonRoom != null)
        {
            mTvBuyun3Bind.setActivated(isBound);
            mTvBuyun3Bind.setText(isBound ? R.string.buyun3_unbind : R.string.bind);
            mTvBuyun3LessonRoom.setText(isBound ? getDelegate().trimToEmpty(roomName)
                    : getResources().getString(R.string.buyun3_unbound_classroom));
        }
    }

	public Buyun3UIController getDelegate() {
		// If get() returns null, nothing is cached and the next call asks again.
		if (mDelegate == null)
			mDelegate = Buyun3UIController.get();
		return mDelegate;
	}

    @Override
    public void onBound()
    {
        if (getDelegate() != null){
            // A bind triggers a fresh room query, but an unbind resets the text directly without
            // asking.
            getDelegate().sendBuyun3GetRoom();
        }
    }

    @Override
    public void onUnBound()
    {
        setupBindText(null, false);
    }
	
}
