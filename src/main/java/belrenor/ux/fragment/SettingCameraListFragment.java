/*
 * Shows the network cameras reported by the presenter as a grid, and lets the user open a camera's
 * detail page, rename it, delete it or re-enter its credentials. onServiceConnected and loadData
 * ask the presenter for the stored devices. The public slot methods take the responses: the device
 * list fills the adapter, and thumbnail responses decode pictures into the grid. A timer asks for
 * every shown camera's thumbnail every 5 seconds while the fragment is visible. Opening a camera
 * takes two steps: a tap stores the row position and asks for permission, and the permission
 * response later opens the detail fragment for that stored position.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.CameraDelegate;
import belrenor.nt.NetworkService;
import belrenor.ux.AbsDialog;
import belrenor.ux.AbsDialogView;
import belrenor.ux.AbsDialogViewAutoDismiss;
import belrenor.ux.DataListAdapter;
import belrenor.ux.FragmentHelper;
import belrenor.ux.MyTwoTextWatcher;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.CameraSdkPresenter;

/**
 * Grid of camera list items. Each row shows the camera name, its IP, a status icon and text, a
 * thumbnail, and a "more" icon that opens rename and delete.
 */
public class SettingCameraListFragment extends GridFragment<CameraDefines.tagIPCCameraListItem> {
    /**
     * Created lazily by getPresenter, which also attaches this fragment to it. Other code reads it
     * through getPresenter rather than through this field.
     */
    private CameraSdkPresenter mPresenter;

    /**
     * Both fields stay null until the credential button is first clicked, because they are taken
     * from the dialog built then. The confirm listener reads them when it sends the new
     * credentials.
     */
    private EditText mEditTextUser;
    private EditText mEditTextPwd;


    /**
     * StartThumbnailCheck replaces the task and the timer together. A cancelled Timer or TimerTask
     * cannot be scheduled again, so each start creates both anew.
     */
    private ThumbnailCheckTask mThumbnailCheckTask;
    private Timer mTimer;

    /**
     * Remembered so that doEnterCameraInfo does not open a second detail page while one is still
     * alive.
     */
    private SettingCameraPositionInfoFragment mSettingCameraPositionInfoFragment;

    /**
     * Row index from the last tap. The permission response handler opens the item at this index,
     * because it uses only Action and Result from the response.
     */
    private int mPreEnterCameraPosition;

    @Override
    public DataListAdapter.ListAdapterInterface<CameraDefines.tagIPCCameraListItem> getListAdapterInterface() {
        return new DataListAdapter.ListAdapterInterface<CameraDefines.tagIPCCameraListItem>() {

            @Override
            public int getLayoutId() {
                return R.layout.setting_telecameralist_item;
            }

            @Override
            public boolean isSameObject(CameraDefines.tagIPCCameraListItem o1, CameraDefines.tagIPCCameraListItem o2) {
                // Every pair of items counts as different.
                return false;
            }

            @Override
            public void initLayout(View root, DataListAdapter.ViewHolder h) {
                // Slot meanings shared with initListViewItem and regesterListeners: tvs 0 name, 1
                // IP, 2 status text, 3 credential button; ivs 0 thumbnail, 1 more icon, 2 status
                // icon.
                h.tvs = new TextView[4];
                h.ivs = new ImageView[3];
                h.root = root;
                h.tvs[0] = (TextView) root.findViewById(R.id.textView_name);
                h.tvs[1] = (TextView) root.findViewById(R.id.ipAddress);
                h.tvs[2] = (TextView) root.findViewById(R.id.status);
                h.tvs[3] = (TextView) root.findViewById(R.id.click_button);
                h.ivs[0] = (ImageView) root.findViewById(R.id.imageView_pic);
                h.ivs[1] = (ImageView) root.findViewById(R.id.imageView_more);
                h.ivs[2] = (ImageView) root.findViewById(R.id.status_pic);
            }

            @Override
            public void initListViewItem(View root, DataListAdapter.ViewHolder h, DataListAdapter<CameraDefines.tagIPCCameraListItem> adapter, int position) {
                CameraDefines.tagIPCCameraListItem info = adapter.getItem(position);

                h.tvs[0].setText(info.DeviceName);
                h.tvs[1].setText(info.IP);
                // Row views are reused, so the credential button is hidden on every bind and made
                // visible again only in the status 2 branch.
                h.tvs[3].setVisibility(View.GONE);
                // The Uuid tag is how mThumbCallback and freshThumbnail find this ImageView later.
                // The same Uuid is also the decode key, so a decoded bitmap lands on the row that
                // is currently showing that camera.
                h.ivs[0].setTag(info.Uuid);
                // Status 0 shows this camera's stored preview, decoded again; statuses 1 and 2
                // clear it.
                if (info.Status == 0) {//摄像头正常在线状态
                    h.ivs[2].setImageResource(R.drawable.camera_no_picture);
                    h.tvs[2].setText(R.string.not_getting_a_preview_screen);
                    // Cleared before the asynchronous decode starts, so a reused row does not keep
                    // another camera's picture while it waits.
                    h.ivs[0].setImageDrawable(null);
                    if (info.JpegData != null) {
                        NativeImageLoader.getInstance().requestDecodeBase64(info.Uuid, info.JpegData, mThumbCallback);
                    }
                } else if (info.Status == 1) {//摄像头离线状态
                    h.ivs[2].setImageResource(R.drawable.camera_offline);
                    h.tvs[2].setText(R.string.camera_offline);
                    h.ivs[0].setImageDrawable(null);
                } else if (info.Status == 2) {//摄像头用户名或密码错误
                    h.ivs[2].setImageResource(R.drawable.camera_no_permission);
                    h.tvs[2].setText(R.string.camera_permissions_have_been_changed);
                    h.tvs[3].setVisibility(View.VISIBLE);
                    // The row index travels on the button's tag, and mButtonListener casts it back
                    // to Integer to look up the camera.
                    h.tvs[3].setTag(position);
                    h.tvs[3].setOnClickListener(mButtonListener);
                    h.ivs[0].setImageDrawable(null);
                }

            }

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder h, final int position) {
                // The more icon opens a small popup with rename and delete. Each action closes the
                // popup before opening its own dialog.
                h.ivs[1].setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        // A new dialog is built on each click. It is final so the rename and
                        // delete handlers can dismiss it.
                        final Dialog mDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
                        mDialog.setContentView(R.layout.dialog_camera_more);

                        mDialog.findViewById(R.id.textView_rename).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                showRenameDialog(position);
                            }
                        });

                        mDialog.findViewById(R.id.textView_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                showDeleteDialog(position);
                            }
                        });
                        Window dialogWindow = mDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // With TOP|LEFT gravity, lp.x and lp.y are offsets from the window's
                        // top-left corner, in the same coordinates as getLocationInWindow.
                        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
                        int[] p = new int[2];
                        v.getLocationInWindow(p);
                        int rx = p[0];
                        int ry = p[1];
                        // Aligns the popup's right edge 20 px left of the icon's right edge. For
                        // example, rx 600, popup width 300 and icon width 40 give 600 - 300 + 40 -
                        // 20 = 320.
                        lp.x = rx - (int) mActivity.getResources().getDimension(R.dimen.dialog_camera_more_width) + v.getWidth() - 20;
                        // Places the popup above the icon, two item heights tall plus 10 px. The
                        // int cast applies before the multiply, so rows 50 high with ry 800 give
                        // 800 - 100 - 10 = 690.
                        lp.y = ry - (int) mActivity.getResources().getDimension(R.dimen.dialog_camera_more_item_height) * 2 - 10;
                        dialogWindow.setAttributes(lp);
                        mDialog.show();
                    }

                    public void showRenameDialog(final int position) {
                        // On confirm, sends the rename for the camera at this position, reading
                        // its Uuid from the adapter at that moment. Nothing is sent while no
                        // presenter exists.
                        RenameDialog dialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
                            @Override
                            public void onConfirm(String newName) {
                                if (getPresenter() != null) {
                                    getPresenter().sendDeviceRenameRequest(mAdapter.getItem(position).Uuid, newName);
                                }
                            }
                        });
                        dialog.show();
                        dialog.setCustomTitle(mActivity.getString(R.string.please_input_camera_name));
                        dialog.setOldName(mAdapter.getItem(position).DeviceName);
                    }

                    public void showDeleteDialog(final int position) {
                        // Confirmation dialog for deleting the camera at this position. Confirming
                        // sends the delete request with that item's Uuid.
                        AbsDialog absDialog = new AbsDialog(mActivity);
                        AbsDialogViewAutoDismiss view = new AbsDialogViewAutoDismiss(mActivity);
                        view.setTitle(R.string.delete_telecamera);
                        view.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                            @Override
                            public void onMultiClick(View v) {
                                if (getPresenter() != null) {
                                    getPresenter().sendRecordDevicesDelete(mAdapter.getItem(position).Uuid);
                                }
                                Log.v("ccc", "删除mAdapter.getItem(position).Uuid：" + mAdapter.getItem(position).Uuid);
                            }
                        });
                        // The content view is inflated against the dialog's parent view without
                        // attaching it, so its layout params come from that parent.
                        View dialog_delete_contentView = mFlater.inflate(R.layout.dialog_delete_camera, view.getParentView(), false);
                        view.setView(dialog_delete_contentView);
                        view.setConfirmText(R.string.confirm);
                        view.initView(absDialog);
                        String str = mActivity.getResources().getString(R.string.delete_position);
                        ((TextView) dialog_delete_contentView.findViewById(R.id.title_name)).setText(str);
                        Common.showWindow(absDialog.getWindow(), view.getRootView(), false);
                        absDialog.show();

                    }
                });
                // A tap does not open the detail page directly. It records the position and asks
                // for permission, and slotOptionIPCCameraDeviceRequestEnterPermissionResponse
                // finishes the step.
                h.root.setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        LogUtils.v("ccc 发送请求进入权限");
                        mPreEnterCameraPosition = position;
                        if (getPresenter() != null) {
                            getPresenter().sendRequestEnterPermission(mAdapter.getItem((Integer) position).Uuid);
                        }
                    }
                });
            }
        };
    }


    /**
     * Handles the permission answer on the UI thread through mView.post. Only Action 1 is handled:
     * Result 0 opens the stored position, and any other Result shows a toast. Responses with other
     * Actions are ignored.
     */
    public void slotOptionIPCCameraDeviceRequestEnterPermissionResponse(
            final CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
        if (response == null)
            return;
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (response.Action == 1) {
                    if (response.Result == 0) {
                        LogUtils.v("ccc 可以进入:" + mPreEnterCameraPosition);
                        doEnterCameraInfo(mPreEnterCameraPosition);
                    } else {
                        LogUtils.v("ccc 无法进入,大屏正在设置相机");
                        mRefService.showToast(R.string.unable_to_enter_camera_info_notice);
                    }
                }
            }
        });
    }

    private void doEnterCameraInfo(int position) {
        if (mSettingCameraPositionInfoFragment != null) {
            LogUtils.d("ll1 mSettingCameraPositionInfoFragment:" + mSettingCameraPositionInfoFragment.isAdded());
        }
        // While an earlier detail fragment exists and mbDestroy is false, a second one is not
        // created.
        if (mSettingCameraPositionInfoFragment != null && !mSettingCameraPositionInfoFragment.mbDestroy) {
            LogUtils.v("ccc doEnterCameraInfo return");
            return;
        }
        LogUtils.v("ccc 即将进入相机详情");
        // The detail fragment gets the service before it is shown. The tapped item is passed in
        // its arguments under the key "list_item".
        mSettingCameraPositionInfoFragment = getSettingCameraPositionInfoFragment();
        mSettingCameraPositionInfoFragment.onServiceConnected(mRefService);
        Bundle b = new Bundle();
        // putSerializable takes a Serializable, so the list item type must implement it.
        b.putSerializable("list_item", mAdapter.getItem(position));
        mSettingCameraPositionInfoFragment.setArguments(b);
        FragmentHelper.showFragment(mActivity, mSettingCameraPositionInfoFragment, this);
    }

    /**
     * Protected factory, so a subclass can override it to supply a different detail fragment.
     */
    protected SettingCameraPositionInfoFragment getSettingCameraPositionInfoFragment() {
        return new SettingCameraPositionInfoFragment();
    }

    /**
     * Built on the first credential-button click and then reused for every camera.
     */
    private AbsDialog mAddAbsDialog;
    /**
     * The camera the credential dialog is currently for. It is a field because the confirm
     * listener is created only once, with the first dialog.
     */
    private CameraDefines.tagIPCCameraListItem mAuthDevInfo;
    private OnMultiClickListener.OnClick mButtonListener = new OnMultiClickListener.OnClick() {
        @Override
        public void onMultiClick(View v) {
            Log.v("ccc", "点击了健权按钮：" + v.getTag());
            int posi = (Integer) v.getTag();
            final CameraDefines.tagIPCCameraListItem devInfo = mAdapter.getItem(posi);
            // Updated on every click. If the listener captured devInfo directly, it would keep
            // sending credentials for the first camera clicked.
            mAuthDevInfo = devInfo;
            // The one-time setup: layout, field hints, password input rules and the text watchers.
            if (mAddAbsDialog == null) {
                mAddAbsDialog = new AbsDialog(mActivity);
                AbsDialogView view = new AbsDialogView(mActivity);
                view.setTitleVisibility(View.GONE);
                view.setOnConfirmListener(new OnMultiClickListener.OnClick() {


                    @Override
                    public void onMultiClick(View v) {
                        if (getPresenter() != null) {
                            getPresenter().sendModifyCameraAuthentication(mAuthDevInfo.Uuid, mEditTextUser.getText().toString(),
                                    mEditTextPwd.getText().toString());
                        }
                    }
                });
                View contentView = mFlater.inflate(R.layout.dialog_edittext_for_add_camera, view.getParentView(), false);
                view.setView(contentView);
                view.setConfirmText(R.string.confirm);
                view.initView(mAddAbsDialog);
                ((TextView) contentView.findViewById(R.id.textView1)).setText(R.string.account);
                ((TextView) contentView.findViewById(R.id.textView2)).setText(R.string.password);

                mEditTextUser = (EditText) contentView.findViewById(R.id.editText1);
                mEditTextPwd = (EditText) contentView.findViewById(R.id.editText2);
                mEditTextUser.setHint("");
                mEditTextUser.setHintTextColor(Color.parseColor("#999999"));
                mEditTextPwd.setHint("");
                mEditTextPwd.setHintTextColor(Color.parseColor("#999999"));
                // Masks the password field. The next line gives it the same typeface as the user
                // field so both look alike.
                mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditTextPwd.setTypeface(mEditTextUser.getTypeface());
                // Limits the password to 30 characters.
                mEditTextPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

                mAddAbsDialog.setContentView(view.getRootView());
                // Each watcher passes its own field as text and the other field as textOther, so
                // both apply one rule: the trimmed user name and the raw password must be
                // non-empty. A user of "  " with password "a" disables confirm, while user "a"
                // with password " " enables it. deal() hides the error tip.
                mEditTextUser.addTextChangedListener(new MyTwoTextWatcher(mEditTextUser, mEditTextPwd, (TextView) view.getConfirmView(),
                        new MyTwoTextWatcher.TwoEtDoSomething() {
                            @Override
                            public void deal() {
                                mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public boolean isEnableConfirm(String text, String textOther) {
                                if (!text.trim().equals("") && !textOther.equals("")) {
                                    return true;
                                } else
                                    return false;
                            }
                        }));

                mEditTextPwd.addTextChangedListener(new MyTwoTextWatcher(mEditTextPwd, mEditTextUser, (TextView) view.getConfirmView(),
                        new MyTwoTextWatcher.TwoEtDoSomething() {
                            @Override
                            public void deal() {
                                mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public boolean isEnableConfirm(String text, String textOther) {
                                if (!text.equals("") && !textOther.trim().equals("")) {
                                    return true;
                                } else
                                    return false;
                            }
                        }));

                // Sets the bottom margin of the ll_parent container to zero.
                View parent = mAddAbsDialog.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
                layoutParams.bottomMargin = 0;
                parent.setLayoutParams(layoutParams);
            }

            // Reset on every show: hide the error tip, title the dialog with this camera's name,
            // clear both fields and focus the user field.
            mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
            ((TextView) mAddAbsDialog.findViewById(R.id.title_str)).setText(devInfo.DeviceName);
            mEditTextUser.setText("");
            mEditTextPwd.setText("");
            mEditTextUser.requestFocus();

            Common.showWindow(mAddAbsDialog.getWindow(), true);
            mAddAbsDialog.show();
        }
    };

    @Override
    public View getEmptyView(ViewGroup fragmentRoot) {
        // The empty-state add button uses the same listener as the title's add icon.
        View root = fragmentRoot.findViewById(R.id.emptyView);

        root.findViewById(R.id.add_camera).setOnClickListener(getRightIconListener());

        return root;
    }

    public void initTitleRightView() {
        // The title's add icon opens SelectCameraFragment.
        setupTitleRightView(R.drawable.icon_32px_add_selector, R.string.add, getRightIconListener());
    }

    @Override
    public int getTitleStringId() {
        return R.string.network_camera;
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        initTitleRightView();
        int l = Common.dip2px(mActivity, 5);
        setupTitleRightViewPadding(l, l, l, l);
        // Thumbnail polling starts as soon as the views are set up.
        StartThumbnailCheck();
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClick() {
        return null;
    }

    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        super.onDestroy();
        // Stops the thumbnail timer after the base class has finished its destroy steps.
        StopThumbnailCheck();
    }

    @Override
    public void onServiceDisconnecting() {

    }

    /**
     * Polling runs only while the fragment is visible. Hiding stops it, and showing starts a fresh
     * timer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("ll1 hidden:" + hidden);
        if (hidden) {
            StopThumbnailCheck();
        } else {
            StartThumbnailCheck();
        }
    }

    /**
     * Calls StopThumbnailCheck first, so this fragment's fields reference only one live timer at a
     * time. The first run comes after 5000 ms, then every PERIOD, which is 5000 ms.
     */
    public void StartThumbnailCheck() {
        StopThumbnailCheck();

        // The presenter is fixed when the task is created. getPresenter creates it here if it does
        // not exist yet.
        mThumbnailCheckTask = new ThumbnailCheckTask(getPresenter());
        mTimer = new Timer();
        mTimer.schedule(mThumbnailCheckTask, 5000, mThumbnailCheckTask.PERIOD);
    }

    /**
     * Cancels without clearing the fields. A later StartThumbnailCheck always creates a new timer
     * and task instead of reusing these.
     */
    public void StopThumbnailCheck() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mThumbnailCheckTask != null) {
            mThumbnailCheckTask.cancel();
        }
    }

    /**
     * Runs on the Timer's own thread. On each tick it sends one thumbnail request for each camera
     * in the shown list.
     */
    private class ThumbnailCheckTask extends TimerTask {
        public int PERIOD = 5000;
        private final CameraSdkPresenter mPresenter;

        public ThumbnailCheckTask(CameraSdkPresenter presenter) {
            mPresenter = presenter;
        }

        @Override
        public void run() {
            for (CameraDefines.tagIPCCameraListItem item : mAdapter.getDataShowList()) {
                // If the presenter is null, the loop ends at the first item and no request is
                // sent.
                if (mPresenter == null)
                    break;
                // Turns the presenter's progress dialog off before each request.
                mPresenter.setShowProgressDialog(false);
                mPresenter.sendThumbnailGetRequestNormal(item.Uuid);
            }
        }
    }

    protected View.OnClickListener getRightIconListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // A new SelectCameraFragment is created on each click, given the service, and
                // shown from this fragment.
                SelectCameraFragment fragment = new SelectCameraFragment();
                fragment.onServiceConnected(mRefService);
                FragmentHelper.showFragment(mActivity, fragment, SettingCameraListFragment.this);
            }
        };
    }

    private NativeImageLoader.NativeImageCallBack mThumbCallback = new NativeImageLoader.NativeImageCallBack() {
        @Override
        public void onImageLoader(Bitmap bitmap, String picKey, int index) {
            // Finds the row by the Uuid tag set in initListViewItem. If no view carries that tag,
            // for example because the row scrolled away, the bitmap is dropped. index is not used.
            ImageView iv = (ImageView) mGridView.findViewWithTag(picKey);
            if (iv != null && bitmap != null) {
                iv.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Applies one thumbnail response on the UI thread, comparing it with the JpegData stored on
     * the matching item. Only a real change triggers a decode or a clear, so repeated polling with
     * the same picture does no work.
     */
    private void freshThumbnail(final CameraDefines.tagOptionIPCCameraThumbnailResponse info) {
        if (info == null)
            return;
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the post may run after the adapter is gone.
                if (mAdapter == null)
                    return;
                List<CameraDefines.tagIPCCameraListItem> dataList = mAdapter.getDataShowList();
                if (dataList != null) {
                    // 只处理第一个与截图Uuid匹配的摄像头
                    for (CameraDefines.tagIPCCameraListItem item : dataList) {
                        if (item == null || !item.Uuid.equals(info.Uuid)) {
                            continue;
                        }
                        // For a status 0 camera: stored "A" with new "A" returns at once, and both
                        // null also returns. Stored "A" with new null clears the picture. Stored
                        // null with new "B" decodes "B". The new data is then stored.
                        if (item.Status == 0) {
                            if (info.JpegData != null) {
                                if (info.JpegData.equals(item.JpegData)) {
                                    return;
                                }
                            } else if (item.JpegData == null) {
                                return;
                            }
                            if (info.JpegData != null) {
                                NativeImageLoader.getInstance().requestDecodeBase64(item.Uuid, info.JpegData, mThumbCallback);
                            } else {
                                ImageView iv = (ImageView) mGridView.findViewWithTag(item.Uuid);
                                if (iv != null) {
                                    iv.setImageDrawable(null);
                                }
                            }
                            item.JpegData = info.JpegData;
                            return;
                        }
                        // Any other status drops stored data and blanks the picture, which matches
                        // the row binding that shows no thumbnail for those statuses.
                        if (item.JpegData != null) {
                            ImageView iv = (ImageView) mGridView.findViewWithTag(item.Uuid);
                            if (iv != null) {
                                iv.setImageDrawable(null);
                            }
                            item.JpegData = null;
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * 请求存储的摄像头列表的响应
     */
    public void slotOptionIPCCameraStoredDevicesResponse(CameraDefines.tagOptionIPCCameraStoredDevicesResponse response) {
        // Only Result 0 changes the list; any other Result keeps the current list. A null or empty
        // DeviceList becomes a null list.
        Log.v("ccc", "cameralist slotOptionIPCCameraStoredDevicesResponse:" + response);
        if (response != null) {
            if (response.Result == 0) {
                if (response.DeviceList == null || response.DeviceList.isEmpty()) {
                    mAdapter.setShowDataList(null);
                } else {
                    List<CameraDefines.tagIPCCameraListItem> list = new ArrayList<CameraDefines.tagIPCCameraListItem>();
                    for (CameraDefines.tagIPCCameraListItem devInfo : response.DeviceList) {
                        // Keeps only items whose CameraProperty equals 4. If none match, an empty
                        // list is set rather than null.
                        if (devInfo.CameraProperty == 4) {
                            list.add(devInfo);
                        }
                    }
                    mAdapter.setShowDataList(list);
                }

            }
        }
    }

    /**
     * A null response is ignored. While the fragment is hidden, failures are not shown and the
     * code goes on to the same steps as a success.
     */
    public void slotOptionIPCCameraDeviceSetResponse(CameraDefines.tagOptionIPCCameraDeviceSetResponse response) {
        Log.v("ccc", "cameralist slotOptionIPCCameraDeviceSetResponse:" + response + " isHidden:" + isHidden());
        if (response == null) {
            return;
        }
        if ((response == null || response.isNotSuccess()) && !isHidden()) {
            // A failure with Type 3 shows the delete failure toast.
            if (response.Type == 3) {
                mRefService.showToast(R.string.delete_faild);
                return;
            }
            // Type 2 with Result 202 does not toast. It shows the error tip in the credential
            // dialog and leaves the dialog open so the user can retry.
            if (response.Type == 2 && response.Result == 202) {
                Log.v("ccc", "鉴权失败 账户或密码错误:");
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.VISIBLE);
                    }
                });

                return;
            }
            // Any other failure shows the text that CameraDelegate maps from the Result code.
            mRefService.showToast(CameraDelegate.getErrText(mActivity, response.Result));
            return;
        }
        // A successful Type 2 response closes the credential dialog. Every success then reloads
        // the list.
        if (response.Type == 2) {
            if (mAddAbsDialog != null) {
                mAddAbsDialog.dismiss();
            }
        }
        loadData();
    }

    public void slotIPCCameraThumbnailResponse(CameraDefines.tagOptionIPCCameraThumbnailResponse response) {
        // Thumbnail responses with a non-zero Result are ignored.
        if (response != null && response.Result == 0) {
            freshThumbnail(response);
        }
    }

    @Override
    public void onServiceConnected(Service service) {
        // The service is stored before the presenter is used, so later handlers can call
        // mRefService.showToast.
        mRefService = ((NetworkService) service);

        if (getPresenter() != null) {
            getPresenter().getStoredNotify();
        }
    }

    @Override
    public void loadData() {

        // The request runs 100 ms later on the UI thread. It asks for stored devices with 4, the
        // same value the list response filters CameraProperty by.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPresenter() != null) {
                    getPresenter().sendRequestStoredDevices(4);
                }
            }
        }, 100);

    }

    @Override
    public CameraSdkPresenter setupPresenter() {
        return new CameraSdkPresenter();
    }

    /**
     * Creates the presenter once and attaches this fragment to it. If setupPresenter returns null,
     * every call tries again, and callers skip their request when the result is null.
     */
    @Override
    public CameraSdkPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = setupPresenter();
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }

        return mPresenter;
    }
}
