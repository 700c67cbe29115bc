/*
 * Shows and edits the recorded-lesson server address and the classroom binding, working through a
 * Buyun3ClassDelegate that it looks up from MainActivity. It registers itself as the delegate's
 * callback in setupUiEvents and clears that in onDestroyView. In between, loadData asks for the
 * server and the room, and the answers come back through onServerAddress and onRoomData, which
 * update the text views. Clicks open the address dialog, a service test dialog built on
 * mRefService, or the delegate's bind setup. Every delegate call is skipped when getDelegate()
 * returns null.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.NetworkService;
import belrenor.ux.InputAddressDialog;
import belrenor.ux.NetServiceTestDialog;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.impl.Buyun3ClassDelegate;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;

public class SettingRecordedLessonFragment extends BaseFragment
        implements View.OnClickListener, Buyun3ClassDelegate.OnServerInfoCallback {

    private TextView mTvBuyun3LessonContent;
    private TextView mTvBuyun3LessonRoom;
    private TextView mTvBuyun3Bind;
    /**
     * Last address reported through onServerAddress, used to prefill the input dialog. It stays
     * null until the first report arrives.
     */
    private volatile String address;
    /**
     * Set when the service connects and cleared in onServiceDisconnecting. The test dialog
     * receives whatever value it holds at click time, null included.
     */
    private NetworkService mRefService;
    /**
     * Cached once found. While the activity is not a MainActivity it stays null, so getDelegate
     * repeats the lookup on every call.
     */
    private Buyun3ClassDelegate mDelegate;

    public SettingRecordedLessonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupStrings() {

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
        // Registering here routes the delegate's server and room results to this fragment's
        // callback methods.
        if (getDelegate() != null) {
            getDelegate().setCallback(this);
        }
    }

    @Override
    public void onServiceConnected(Service refService) {
        mRefService = (NetworkService) refService;
    }

    @Override
    public void onServiceDisconnecting() {
        mRefService = null;
    }

    @Override
    public void restoreUi() {

    }

    public void loadData() {
        // Sends both requests back to back. The results arrive later through onServerAddress and
        // onRoomData, not as return values.
        if (getDelegate() != null) {
            getDelegate().sendBuyun3GetServer();
            getDelegate().sendBuyun3GetRoom();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    ///////////////////////////////////////////////////////////////////////////
    // UI
    ///////////////////////////////////////////////////////////////////////////

    private void showRoomBindDialog() {
        if (getDelegate() != null) {
            // The activated state set in setupBindText tells the delegate whether the room is
            // currently bound, so the same button serves for both bind and unbind.
            getDelegate().openSetup(getActivity(), mTvBuyun3Bind.isActivated());
        }
    }

    private void showInputAddressDialog() {
        // If the delegate exists and refuses changes, no dialog opens. If there is no delegate at
        // all, the dialog still opens, but confirming it does nothing.
        if (getDelegate() != null && !getDelegate().checkCanChangeSetup()) {
            return;
        }

        new InputAddressDialog(getActivity(), new InputAddressDialog.DialogCallback() {
            @Override
            public void onConfirm(String address) {
                // The text view is not updated here; it changes only when the delegate reports
                // back through onServerAddress.
                if (getDelegate() != null) getDelegate().sendBuyun3SetServer(address);
            }
        })
                .setTitle(getString(R.string.buyun3_recorded_server))
                .setAddress(address)
                .show();
    }

    private void updateServerAddress(String address) {
        // The field is stored before the view check, so the dialog still gets the latest address
        // even if the text view is not created yet.
        this.address = address;
        if (mTvBuyun3LessonContent == null) {
            return;
        }
        mTvBuyun3LessonContent.setText(address);

    }

    private void showServiceTestDialog() {
        // mRefService may be null here if the service has not connected yet or has already
        // disconnected.
        NetServiceTestDialog.createBuyun3LessonTest(getActivity(), mRefService).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceDisconnecting();
    }

    @Override
    public void onDestroyView() {
        // Clears the callback before the views go away, so later delegate results no longer reach
        // this fragment's text views.
        if (getDelegate() != null) {
            getDelegate().setCallback(null);
        }
        super.onDestroyView();
        // Resets OnMultiClickListener's shared static last-click view so it does not keep a view
        // from this page after the page is destroyed.
        OnMultiClickListener.lastClickView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ccc","SettingTimeFragment onResume");
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.d("ccc","SettingTimeFragment onHiddenChanged");
            loadData();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 绑定房间
    ///////////////////////////////////////////////////////////////////////////

    private void setupBindText(String roomName, boolean bind) {
        // Only the room view is checked. The bind view is found in the same setupViewGroup call,
        // so the two become non-null together.
        if (mTvBuyun3LessonRoom == null) {
            return;
        }

        mTvBuyun3Bind.setActivated(bind);
        // For example, an empty classroom_id gives bind false: the button shows the bind label and
        // the room shows the unbound-classroom text.
        mTvBuyun3Bind.setText(bind ? R.string.buyun3_unbind : R.string.bind);
        mTvBuyun3LessonRoom.setText(bind ? Buyun3ClassDelegate.trimToEmpty(roomName) : getResources().getString(R.string.buyun3_unbound_classroom));
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter
    ///////////////////////////////////////////////////////////////////////////

    public Buyun3ClassDelegate getDelegate() {
        // Looks up the delegate through MainActivity's router, using the home_func_buyun3_class id
        // as the key.
        if (mDelegate == null && getActivity() instanceof MainActivity) {
            mDelegate = (Buyun3ClassDelegate) ((MainActivity) getActivity()).getDelegateMetaRouter().getMetaFunc(R.id.home_func_buyun3_class);
        }
        return mDelegate;
    }

    @Override
    public void onServerAddress(String ip) {
        updateServerAddress(ip);
    }

    @Override
    public void onRoomData(String classroom_id, String name) {
        // Whether the room counts as bound depends only on classroom_id being non-empty. The name
        // is shown only when it is bound.
        setupBindText(name, !TextUtils.isEmpty(classroom_id));
    }

    @Override
    public void onBound() {
        if (getDelegate() == null) {
            return;
        }

        // After a bind, the room is fetched again so the name comes from the delegate rather than
        // being set here.
        getDelegate().sendBuyun3GetRoom();
    }

    @Override
    public void onUnBound() {
        setupBindText(null, false);
    }

}
