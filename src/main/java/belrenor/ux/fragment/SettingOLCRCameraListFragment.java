/*
 * Shows a settings screen with two camera slots, one filled from stored devices whose
 * CameraProperty is 1 and one from those whose CameraProperty is 2. It sends rename, delete,
 * re-authentication and enter-details requests through the presenter returned by getPresenter().
 * loadData requests the stored devices on resume once a service is set, and again after each
 * device-set response; each slot*Response method then posts UI work onto mView. The slot items
 * mOLCRTeacherIPCCamerItem and mOLCRStudentIPCCamerItem are shared state, read by click handlers,
 * the thumbnail path and the timer task. Entering details takes two steps: doClickCameraView
 * records the slot in mPreEnterCameraPosition and asks for permission, and the permission response
 * opens the details fragment for that recorded slot.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines.tagIPCCameraListItem;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraDeviceSetResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraStoredDevicesResponse;
import belrenor.model.camera.CameraDefines.tagOptionIPCCameraThumbnailResponse;
import belrenor.nt.CameraDelegate;
import belrenor.nt.NetworkService;
import belrenor.ux.AbsDialog;
import belrenor.ux.AbsDialogView;
import belrenor.ux.AbsDialogViewAutoDismiss;
import belrenor.ux.FragmentHelper;
import belrenor.ux.MyTwoTextWatcher;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.pad.RenameDialog;
import belrenor.ux.presenter.CameraSdkPresenter;
import belrenor.ux.sdkview.BaseCameraFragment;

public class SettingOLCRCameraListFragment extends BaseCameraFragment {
    protected TextView mTvOLCRTeacherCameraName;
    protected TextView mTvOLCRTeacherCameraIP;
    protected TextView mTvOLCRTeacherCameraStatus;
    protected TextView mTvOLCRTeacherCameraRegainSystemPermissions;
    protected ImageView mIvOLCRTeacherCameraPic;
    protected ImageView mIvOLCRTeacherCameraMore;
    protected ImageView mIvOLCRTeacherCameraStatus;
    protected View mViewOLCRTeacherCamera;
    protected View mEmptyViewOLCRTeacherCamera;
    protected TextView mTvOLCRTeacherCameraClickSearch;
    /**
     * Item shown in the first slot, or null when the last stored-devices response held no device
     * with CameraProperty 1; click handlers, thumbnails and the timer task all read it.
     */
    protected tagIPCCameraListItem mOLCRTeacherIPCCamerItem;
    /**
     * Set in onServiceConnected and handed to every child fragment this screen opens; onResume
     * loads data only once it is non-null, and the toast paths call it directly.
     */
    protected NetworkService mRefService;

    protected TextView mTvOLCRStudentCameraName;
    protected TextView mTvOLCRStudentCameraIP;
    protected TextView mTvOLCRStudentCameraStatus;
    protected TextView mTvOLCRStudentCameraRegainSystemPermissions;
    protected ImageView mIvOLCRStudentCameraPic;
    protected ImageView mIvOLCRStudentCameraMore;
    protected ImageView mIvOLCRStudentCameraStatus;
    protected View mViewOLCRStudentCamera;
    protected View mEmptyViewOLCRStudentCamera;
    protected TextView mTvOLCRStudentCameraClickSearch;
    /**
     * Item shown in the second slot, or null when no stored device has CameraProperty 2.
     */
    protected tagIPCCameraListItem mOLCRStudentIPCCamerItem;
    private SettingCameraPositionInfoFragment mSettingCameraPositionInfoFragment;
    /**
     * Both credential fields belong to the shared authentication dialog and exist only after its
     * first build in doClickRegainSystemPermissions.
     */
    private EditText mEditTextUser;
    private EditText mEditTextPwd;
    /**
     * Authentication dialog, built once and reused for both slots; the device-set response shows
     * its tips view on a credential error and dismisses it on success.
     */
    private AbsDialog mAddAbsDialog;
    // 当前鉴权对话框对应的相机
    private tagIPCCameraListItem mRegainCameraItem;
    /**
     * The task and the timer that runs it are replaced together by StartThumbnailCheck and
     * cancelled together by StopThumbnailCheck.
     */
    private ThumbnailCheckTask mThumbnailCheckTask;
    private Timer mTimer;
    /**
     * 0 for the first slot, 1 for the second, -1 after setupUiHandlers; it is read when the
     * permission response arrives, so a click on the other slot before that response changes which
     * slot opens.
     */
    protected int mPreEnterCameraPosition;

    /**
     * Only asks for permission to enter; the details screen opens later, from the permission
     * response, using the position stored here. An empty slot does nothing.
     */
    protected void doClickCameraView(boolean bOLCRTeacherCamera) {
        LogUtils.v("OLCR 发送请求进入权限, bOLCRTeacherCamera:"+bOLCRTeacherCamera);
        tagIPCCameraListItem item = bOLCRTeacherCamera? mOLCRTeacherIPCCamerItem:mOLCRStudentIPCCamerItem;
        if(item != null){
            mPreEnterCameraPosition =  bOLCRTeacherCamera ? 0 : 1;
            if (getPresenter()!=null){
                getPresenter().sendRequestEnterPermission(item.Uuid);
            }
        }
    }

    /**
     * Opens a dialog that asks for an account and password for the slot's camera and sends them as
     * new credentials on confirm.
     */
    public void doClickRegainSystemPermissions(boolean bOLCRTeacherCamera) {
        LogUtils.d("OLCR 点击了健权按钮, bOLCRTeacherCamera:"+bOLCRTeacherCamera);
        tagIPCCameraListItem item = bOLCRTeacherCamera ? mOLCRTeacherIPCCamerItem:mOLCRStudentIPCCamerItem;
        if (item != null){
            // The dialog and its fields are built on the first call only; later calls just
            // retarget it, which is why the listeners read fields instead of capturing the item.
            if (mAddAbsDialog == null){
                mAddAbsDialog = new AbsDialog(mActivity);
                AbsDialogView absDialogView = new AbsDialogView(mActivity);
                absDialogView.setTitleVisibility(View.GONE);
                // Reads mRegainCameraItem at click time, so the credentials go to the camera the
                // dialog was last opened for.
                absDialogView.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        if (getPresenter()!=null){
                            getPresenter().sendModifyCameraAuthentication(mRegainCameraItem.Uuid,mEditTextUser.getText().toString(),mEditTextPwd.getText().toString());
                        }
                    }
                });
                View v = mFlater.inflate(R.layout.dialog_edittext_for_add_camera, absDialogView.getParentView(), false);
                absDialogView.setView(v);
                absDialogView.setConfirmText(R.string.confirm);
                absDialogView.initView(mAddAbsDialog);
                ((TextView) v.findViewById(R.id.textView1)).setText(R.string.account);
                ((TextView) v.findViewById(R.id.textView2)).setText(R.string.password);
                mEditTextUser = (EditText) v.findViewById(R.id.editText1);
                mEditTextPwd = (EditText) v.findViewById(R.id.editText2);
                mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // A password input type can switch the field to another typeface, so the user
                // field's typeface is copied to keep both fields alike.
                mEditTextPwd.setTypeface(mEditTextUser.getTypeface());
                // Passwords are cut to 30 characters; the account field gets no length filter
                // here.
                mEditTextPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                mAddAbsDialog.setContentView(absDialogView.getRootView());
                // Each watcher gets its own field first; confirm is enabled only when neither
                // string is empty, and whitespace is trimmed from s1 here but from s2 in the
                // second watcher, matching the swapped field order.
                mEditTextUser.addTextChangedListener(new MyTwoTextWatcher(
                        mEditTextUser, mEditTextPwd, (TextView) absDialogView.getConfirmView(),
                        new MyTwoTextWatcher.TwoEtDoSomething() {
                            @Override
                            public void deal() {
                                // Typing hides the error tips that a failed authentication
                                // response makes visible.
                                mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public boolean isEnableConfirm(String s1, String s2) {
                                return !s1.trim().equals("") && !s2.equals("");
                            }
                        }));
                mEditTextPwd.addTextChangedListener(new MyTwoTextWatcher(
                        mEditTextPwd, mEditTextUser, (TextView) absDialogView.getConfirmView(),
                        new MyTwoTextWatcher.TwoEtDoSomething() {
                            @Override
                            public void deal() {
                                mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public boolean isEnableConfirm(String s1, String s2) {
                                return !s1.equals("") && !s2.trim().equals("");
                            }
                        }));

                // Sets the bottom margin of the dialog's ll_parent container to 0.
                View llParent = mAddAbsDialog.findViewById(R.id.ll_parent);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llParent.getLayoutParams();
                lp.bottomMargin = 0;
                llParent.setLayoutParams(lp);
            }
            // Retarget the shared dialog at this slot's camera before it is shown.
            mRegainCameraItem = item;
            // Clear the error left from an earlier failed attempt and empty both fields, so old
            // input is not sent again.
            mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.INVISIBLE);

            ((TextView) mAddAbsDialog.findViewById(R.id.title_str)).setText(item.DeviceName);
            mEditTextUser.setText("");
            mEditTextPwd.setText("");
            mEditTextUser.requestFocus();
            Common.showWindow(mAddAbsDialog.getWindow(), true);
            mAddAbsDialog.show();
        }
    }

    /**
     * Opens the details fragment for the slot given by preEnterCameraPosition and passes it the
     * item and the service.
     */
    protected void doEnterCameraInfo(int preEnterCameraPosition) {
        if(mSettingCameraPositionInfoFragment!=null){
            LogUtils.d("OLCR mSettingCameraPositionInfoFragment:"+mSettingCameraPositionInfoFragment.isAdded());
        }
        // A details fragment that exists and has not set mbDestroy counts as still open, so a
        // repeated permission response does not stack a second one.
        if (mSettingCameraPositionInfoFragment!=null && !mSettingCameraPositionInfoFragment.mbDestroy) {
            LogUtils.v("OLCR doEnterCameraInfo return");
            return;
        }
        tagIPCCameraListItem item = null;
        // Any position other than 0 or 1, such as the initial -1, leaves item null, and nothing
        // opens.
        if(preEnterCameraPosition == 0){
            item = mOLCRTeacherIPCCamerItem;
        }else if(preEnterCameraPosition == 1){
            item = mOLCRStudentIPCCamerItem;
        }

        if (item != null) {
            LogUtils.d("OLCR 即将进入相机详情");
            mSettingCameraPositionInfoFragment = new SettingCameraPositionInfoFragment();
            // The fragment gets the service before it is shown, and the item travels as a
            // Serializable argument under the key list_item.
            mSettingCameraPositionInfoFragment.onServiceConnected(mRefService);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list_item", item);
            mSettingCameraPositionInfoFragment.setArguments(bundle);
            FragmentHelper.showFragment(mActivity,mSettingCameraPositionInfoFragment,this);
        }
    }

    /**
     * Shows a small popup with rename and delete entries next to the slot's more icon; each entry
     * closes the popup before opening its own dialog.
     */
    protected void doClickCameraMore(final boolean bOLCRTeacherCamera) {
        View anchor = bOLCRTeacherCamera?mIvOLCRTeacherCameraMore: mIvOLCRStudentCameraMore;
        final Dialog dialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
        dialog.setContentView(R.layout.dialog_camera_more);
        dialog.findViewById(R.id.textView_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showRenameDialog(bOLCRTeacherCamera);
            }
        });
        dialog.findViewById(R.id.textView_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showDeleteDialog(bOLCRTeacherCamera);
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        // With TOP|LEFT gravity, lp.x and lp.y place the popup's top-left corner: its right edge
        // sits 20px inside the anchor's right edge, and it sits two item heights plus 10px above
        // the anchor; e.g. anchor x=600, width 40, popup width 200 gives lp.x = 600+40-20-200 =
        // 420.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        lp.x = x + anchor.getWidth() - 20
                - (int)mActivity.getResources().getDimension(R.dimen.dialog_camera_more_width);
        lp.y = y - 10
                - (int)mActivity.getResources().getDimension(R.dimen.dialog_camera_more_item_height)*2;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Opens a rename dialog prefilled with the device's current name and sends the new name for
     * this slot's device on confirm.
     */
    public void showRenameDialog(final boolean bOLCRTeacherCamera) {
        tagIPCCameraListItem item = bOLCRTeacherCamera ? mOLCRTeacherIPCCamerItem:mOLCRStudentIPCCamerItem;
        if (item != null) {

            // The callback keeps the item from open time, so the rename targets that device even
            // if the slot refreshes before confirm.
            RenameDialog renameDialog = new RenameDialog(mActivity,
                    R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
                @Override
                public void onConfirm(String newName) {
                    if (getPresenter()!=null){
                        getPresenter().sendDeviceRenameRequest(item.Uuid,newName);
                    }
                }
            });
            renameDialog.show();
            renameDialog.setCustomTitle(mActivity.getString(R.string.please_input_camera_name));
            renameDialog.setOldName(item.DeviceName);
        }
    }

    /**
     * Builds a new confirmation dialog on every call; the device-set response reloads the list
     * after a successful delete and shows a delete toast when it fails.
     */
    public void showDeleteDialog(final boolean bOLCRTeacherCamera) {
        tagIPCCameraListItem item = bOLCRTeacherCamera ? mOLCRTeacherIPCCamerItem:mOLCRStudentIPCCamerItem;
        if (item != null) {
            final AbsDialog absDialog = new AbsDialog(mActivity);
            AbsDialogViewAutoDismiss absView = new AbsDialogViewAutoDismiss(mActivity);
            absView.setTitle(R.string.delete_telecamera);
            absView.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    if (getPresenter() != null) {
                        // Uses the item captured when the dialog opened, not the slot's current
                        // item.
                        getPresenter().sendRecordDevicesDelete(item.Uuid);
                    }
                    LogUtils.d("OLCR 删除:"+item.Uuid + ",bOLCRTeacherCamera="+bOLCRTeacherCamera);
                }
            });

            View v = mFlater.inflate(R.layout.dialog_delete_camera, absView.getParentView(), false);
            absView.setView(v);
            absView.setConfirmText(R.string.confirm);
            absView.initView(absDialog);
            String titleName = mActivity.getResources().getString(R.string.delete_position);
            ((TextView) v.findViewById(R.id.title_name)).setText(titleName);
            Common.showWindow(absDialog.getWindow(), absView.getRootView(), false);
            absDialog.show();
        }
    }


    @Override
    public void setupViewGroup() {
        // Inflated with no parent; mView must exist before setupUiHandlers looks up children in
        // it.
        mView = mFlater.inflate(R.layout.setting_olcr_camera, null);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // Resets the pending position so a permission response arriving before any slot click
        // opens nothing.
        mPreEnterCameraPosition = -1;
        // Both slots use the same child ids inside different container views, so each lookup is
        // scoped to its container; the empty views and add buttons are found directly on mView.
        mViewOLCRTeacherCamera = mView.findViewById(R.id.teacher_camera_view);
        mTvOLCRTeacherCameraName = (TextView) mViewOLCRTeacherCamera.findViewById(R.id.textView_name);
        mTvOLCRTeacherCameraIP = (TextView) mViewOLCRTeacherCamera.findViewById(R.id.ipAddress);
        mTvOLCRTeacherCameraStatus = (TextView) mViewOLCRTeacherCamera.findViewById(R.id.status);
        mTvOLCRTeacherCameraRegainSystemPermissions = (TextView) mViewOLCRTeacherCamera.findViewById(R.id.click_button);
        mIvOLCRTeacherCameraPic = (ImageView) mViewOLCRTeacherCamera.findViewById(R.id.imageView_pic);
        mIvOLCRTeacherCameraMore = (ImageView) mViewOLCRTeacherCamera.findViewById(R.id.imageView_more);
        mIvOLCRTeacherCameraStatus = (ImageView) mViewOLCRTeacherCamera.findViewById(R.id.status_pic);
        mEmptyViewOLCRTeacherCamera = mView.findViewById(R.id.emptyViewTeacher);
        mTvOLCRTeacherCameraClickSearch = (TextView) mView.findViewById(R.id.tv_add_teacher_camera);
        mViewOLCRStudentCamera = mView.findViewById(R.id.student_camera_view);
        mTvOLCRStudentCameraName = (TextView) mViewOLCRStudentCamera.findViewById(R.id.textView_name);
        mTvOLCRStudentCameraIP = (TextView) mViewOLCRStudentCamera.findViewById(R.id.ipAddress);
        mTvOLCRStudentCameraStatus = (TextView) mViewOLCRStudentCamera.findViewById(R.id.status);
        mTvOLCRStudentCameraRegainSystemPermissions = (TextView) mViewOLCRStudentCamera.findViewById(R.id.click_button);
        mIvOLCRStudentCameraPic = (ImageView) mViewOLCRStudentCamera.findViewById(R.id.imageView_pic);
        mIvOLCRStudentCameraMore = (ImageView) mViewOLCRStudentCamera.findViewById(R.id.imageView_more);
        mIvOLCRStudentCameraStatus = (ImageView) mViewOLCRStudentCamera.findViewById(R.id.status_pic);
        mEmptyViewOLCRStudentCamera = mView.findViewById(R.id.emptyViewStudent);
        mTvOLCRStudentCameraClickSearch = (TextView) mView.findViewById(R.id.tv_add_student_camera);
    }

    @Override
    public void restoreUi() {

    }

    @Override
    public void setupUiEvents() {
        // Every listener delegates to a method that takes a slot flag, so both slots share one
        // code path per action.
        mViewOLCRTeacherCamera.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickCameraView(true);
            }
        });
        mTvOLCRTeacherCameraRegainSystemPermissions.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickRegainSystemPermissions(true);
            }
        });
        mIvOLCRTeacherCameraMore.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickCameraMore(true);
            }
        });
        mTvOLCRTeacherCameraClickSearch.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // The add buttons pass 1 and 2, the same CameraProperty values that the
                // stored-devices response maps to the two slots, while the enter flow uses
                // positions 0 and 1.
                doClickSearchCamera(1);
            }
        });

        mViewOLCRStudentCamera.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickCameraView(false);
            }
        });
        mTvOLCRStudentCameraRegainSystemPermissions.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickRegainSystemPermissions(false);
            }
        });
        mIvOLCRStudentCameraMore.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickCameraMore(false);
            }
        });
        mTvOLCRStudentCameraClickSearch.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doClickSearchCamera(2);
            }
        });
    }

    /**
     * Adds the search fragment into layoutCenterFrame with slide animations, hides this fragment
     * and puts the transaction on the back stack, so back removes the search screen and shows this
     * one again.
     */
    private void doClickSearchCamera(int cameraPosition) {
        SelectClassifiedCameraFragment selectClassifiedCameraFragment = new SelectClassifiedCameraFragment(cameraPosition);
        selectClassifiedCameraFragment.onServiceConnected(mRefService);
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.animator.fragment_slide_right_in,
                R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in,
                R.animator.fragment_slide_right_out);
        if (selectClassifiedCameraFragment.isAdded()) {
            LogUtils.d("click to show SelectClassifiedCameraFragment("+cameraPosition+")");
            trans.show(selectClassifiedCameraFragment);
        } else {
            LogUtils.d("click to add SelectClassifiedCameraFragment("+cameraPosition+")");
            trans.add(R.id.layoutCenterFrame, selectClassifiedCameraFragment, "");
        }
        trans.hide(this);
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void onServiceConnected(Service service) {
        // Cast to NetworkService, so a service of any other class fails here.
        mRefService = (NetworkService) service;
        if (getPresenter()!=null){
            // Runs only when a presenter exists at connect time.
            getPresenter().getStoredNotify();
        }
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a service, the first data load waits for the service to connect.
        if (mRefService!=null){
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the thumbnail timer so its task no longer sends requests for slot items after the
        // views are gone.
        StopThumbnailCheck();
    }

    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        super.onDestroy();
    }

    /**
     * The stored-devices request goes out 100 ms after the call, on mView's thread, and only if a
     * presenter exists then.
     */
    private void loadData() {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPresenter()!=null){
                    getPresenter().sendRequestStoredDevices(3);
                }
            }
        }, 100L);
    }

    /**
     * Fills the two slots from the stored-device list. A null info or a non-zero Result leaves
     * both slots as they are; an empty list clears both.
     */
    public void slotOptionIPCCameraStoredDevicesResponse(final tagOptionIPCCameraStoredDevicesResponse info) {
        LogUtils.d("OLCR camera已添加列表 slotOptionIPCCameraStoredDevicesResponse:"+info);
        if (info==null ||info.Result !=0){
            return;
        }
        if (info.DeviceList == null || info.DeviceList.isEmpty()){
            mView.post(new Runnable() {
                @Override
                public void run() {
                    freshCameraDeviceData(true,null);
                    freshCameraDeviceData(false,null);
                }
            });
        }
        else{
            mView.post(new Runnable() {
                @Override
                public void run() {
                    boolean hasTeacherCamera  = false;
                    boolean hasStudentCamera = false;
                    // Property 1 fills the first slot and 2 the second; if several devices share a
                    // property, the last one in the list wins, and other values are ignored. For
                    // example, a list holding only one property-2 device shows the second slot and
                    // the first slot's empty view.
                    for (tagIPCCameraListItem item : info.DeviceList) {
                        if (item.CameraProperty == 1) {
                            hasTeacherCamera = true;
                            freshCameraDeviceData(true,item);
                        }else if(item.CameraProperty == 2){
                            hasStudentCamera = true;
                            freshCameraDeviceData(false,item);
                        }
                    }
                    if (!hasTeacherCamera){
                        freshCameraDeviceData(true,null);
                    }
                    if (!hasStudentCamera){
                        freshCameraDeviceData(false,null);
                    }
                }
            });
        }
    }

    /**
     * The two branches differ only in which slot's views and item field they use. A null item
     * hides the slot, shows its empty view, clears the picture tag so late thumbnail callbacks
     * match nothing, and stores null so clicks and the timer skip the slot.
     */
    public void freshCameraDeviceData( boolean bOLCRTeacherCamera, tagIPCCameraListItem item){
        ImageView ivPic;
        if(bOLCRTeacherCamera){
            TextView tvName ;
            TextView tvIpAddress;
            TextView tvStatus;
            TextView tvRegainSystemPermissions;
            ImageView ivStatus;
            if(item==null){
                mViewOLCRTeacherCamera.setVisibility(View.INVISIBLE);
                mEmptyViewOLCRTeacherCamera.setVisibility(View.VISIBLE);
                mIvOLCRTeacherCameraPic.setTag(null);
                tvName = null;
                tvIpAddress = null;
                tvStatus= null;
                tvRegainSystemPermissions= null;
                ivPic = null;
                ivStatus= null;
            }else{
                mViewOLCRTeacherCamera.setVisibility(View.VISIBLE);
                mEmptyViewOLCRTeacherCamera.setVisibility(View.INVISIBLE);
                tvName = mTvOLCRTeacherCameraName;
                tvIpAddress = mTvOLCRTeacherCameraIP;
                tvStatus= mTvOLCRTeacherCameraStatus;
                tvRegainSystemPermissions= mTvOLCRTeacherCameraRegainSystemPermissions;
                ivPic = mIvOLCRTeacherCameraPic;
                ivStatus= mIvOLCRTeacherCameraStatus;
            }
            mOLCRTeacherIPCCamerItem = item;

            if( item !=null){
                tvName.setText(item.DeviceName);
                if (item.IP == null || item.IP.isEmpty()) {
                    tvIpAddress.setVisibility(View.GONE);
                } else {
                    tvIpAddress.setVisibility(View.VISIBLE);
                    tvIpAddress.setText(item.IP);
                }
                // The re-authentication button is hidden first, then shown again only for status
                // 2.
                tvRegainSystemPermissions.setVisibility(View.GONE);
                // mThumbCallback compares this Uuid tag with the decode tag to find the view to
                // draw on.
                ivPic.setTag(item.Uuid);
                // Status 0 keeps the current picture so thumbnails can update it, 1 and 2 clear
                // it, and any other value leaves the status icon and text unchanged.
                if (item.Status == 0) {
                    ivStatus.setImageResource(R.drawable.camera_no_picture);
                    tvStatus.setText(R.string.not_getting_a_preview_screen);
                } else if (item.Status ==1) {
                    ivStatus.setImageResource(R.drawable.camera_offline);
                    tvStatus.setText(R.string.camera_offline);
                    ivPic.setImageDrawable(null);
                }else if (item.Status == 2){
                    ivStatus.setImageResource(R.drawable.camera_no_permission);
                    tvStatus.setText(R.string.camera_permissions_have_been_changed);
                    tvRegainSystemPermissions.setVisibility(View.VISIBLE);
                    tvRegainSystemPermissions.setTag(bOLCRTeacherCamera);
                    ivPic.setImageDrawable(null);
                }
            }
        }else{
            TextView tvName;
            TextView tvIpAddress;
            TextView tvStatus;
            TextView tvRegainSystemPermissions;
            ImageView ivStatus;
            if(item == null){
                mViewOLCRStudentCamera.setVisibility(View.INVISIBLE);
                mEmptyViewOLCRStudentCamera.setVisibility(View.VISIBLE);
                mIvOLCRStudentCameraPic.setTag(null);
                tvName = null;
                tvIpAddress = null;
                tvStatus= null;
                tvRegainSystemPermissions= null;
                ivPic = null;
                ivStatus= null;
            }else{
                mViewOLCRStudentCamera.setVisibility(View.VISIBLE);
                mEmptyViewOLCRStudentCamera.setVisibility(View.INVISIBLE);
                tvName = mTvOLCRStudentCameraName;
                tvIpAddress = mTvOLCRStudentCameraIP;
                tvStatus= mTvOLCRStudentCameraStatus;
                tvRegainSystemPermissions= mTvOLCRStudentCameraRegainSystemPermissions;
                ivPic = mIvOLCRStudentCameraPic;
                ivStatus= mIvOLCRStudentCameraStatus;
            }
            mOLCRStudentIPCCamerItem = item;
            if( item !=null){
                tvName.setText(item.DeviceName);
                if (item.IP == null || item.IP.isEmpty()) {
                    tvIpAddress.setVisibility(View.GONE);
                } else {
                    tvIpAddress.setVisibility(View.VISIBLE);
                    tvIpAddress.setText(item.IP);
                }
                tvRegainSystemPermissions.setVisibility(View.GONE);
                ivPic.setTag(item.Uuid);
                if (item.Status == 0) {
                    ivStatus.setImageResource(R.drawable.camera_no_picture);
                    tvStatus.setText(R.string.not_getting_a_preview_screen);
                } else if (item.Status ==1) {
                    ivStatus.setImageResource(R.drawable.camera_offline);
                    tvStatus.setText(R.string.camera_offline);
                    ivPic.setImageDrawable(null);
                }else if (item.Status == 2){
                    ivStatus.setImageResource(R.drawable.camera_no_permission);
                    tvStatus.setText(R.string.camera_permissions_have_been_changed);
                    tvRegainSystemPermissions.setVisibility(View.VISIBLE);
                    tvRegainSystemPermissions.setTag(bOLCRTeacherCamera);
                    ivPic.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Handles the result of an add, delete or rename request and reloads the list on success.
     */
    public void slotOptionIPCCameraDeviceSetResponse(tagOptionIPCCameraDeviceSetResponse ret) {
        LogUtils.d("OLCR, camera设置(add, delete, rename)响应 slotOptionIPCCameraDeviceSetResponse:"+ret+" isHidden:"+isHidden());
        // Failures are reported only while the fragment is visible and return without reloading;
        // Type 3 shows the delete toast, and other failures toast the text that
        // CameraDelegate.getErrText gives for Result.
        if (ret!=null && ret.isNotSuccess() && !isHidden()){
            if(ret.Type == 3) {
                mRefService.showToast(R.string.delete_faild);
                return;
            }
            else if(ret.Type == 2 && ret.Result == 202) {//认权失败 账户或密码错误
                LogUtils.d("OLCR 鉴权失败 账户或密码错误:");
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAddAbsDialog!=null && mAddAbsDialog.isShowing()){
                            mAddAbsDialog.findViewById(R.id.tips).setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            }
           mRefService.showToast(CameraDelegate.getErrText(mActivity, ret.Result));
            return;
        }
        // Reached on success, on a null response, or on any response while hidden; a Type 2
        // response here closes the authentication dialog, and the list is reloaded in every case.
        if(ret != null && ret.Type == 2 && mAddAbsDialog!=null){
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mAddAbsDialog.dismiss();
                }
            });
        }
        loadData();
    }
    /**
     * Routes a thumbnail to each slot whose item has the same Uuid; a slot with status other than
     * 0 gets null, so its picture is cleared.
     */
    public void slotIPCCameraThumbnailResponse(final tagOptionIPCCameraThumbnailResponse info){
        if (info==null||info.Result !=0){
            return;
        }
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (mOLCRTeacherIPCCamerItem !=null && info.Uuid.equals(mOLCRTeacherIPCCamerItem.Uuid)){
                    if (mOLCRTeacherIPCCamerItem.Status == 0){
                        freshThumbnail(true,info.Uuid, info.JpegData);
                    }else{
                        freshThumbnail(true,info.Uuid, null);
                    }
                }
                if (mOLCRStudentIPCCamerItem !=null && info.Uuid.equals(mOLCRStudentIPCCamerItem.Uuid)){
                    if (mOLCRStudentIPCCamerItem.Status == 0){
                        freshThumbnail(false,info.Uuid, info.JpegData);
                    }else{
                        freshThumbnail(false,info.Uuid, null);
                    }
                }
            }
        });
    }
    /**
     * Draws a decoded bitmap only if its tag still equals a slot's picture tag and that slot's
     * status is still 0, so a bitmap finishing after the slot was emptied or changed device is
     * dropped.
     */
    private NativeImageLoader.NativeImageCallBack mThumbCallback = new NativeImageLoader.NativeImageCallBack() {

        @Override
        public void onImageLoader(Bitmap bitmap, String tag, int viewIndex) {
            ImageView pic = null;
            if (tag.equals(mIvOLCRTeacherCameraPic.getTag())) {
                pic = mOLCRTeacherIPCCamerItem != null && mOLCRTeacherIPCCamerItem.Status == 0?mIvOLCRTeacherCameraPic:null;
            } else if(tag.equals(mIvOLCRStudentCameraPic.getTag())){
                pic = mOLCRStudentIPCCamerItem != null && mOLCRStudentIPCCamerItem.Status == 0?mIvOLCRStudentCameraPic:null;
            }
            if (pic!=null && bitmap != null){
                pic.setImageBitmap(bitmap);
            }
        }
    };
    /**
     * Skips unchanged data: the same string as item.JpegData, or null when the item already holds
     * null. New data is decoded asynchronously with the Uuid as tag, and null clears the view at
     * once.
     */
    private void freshThumbnail(boolean bOLCRTeacherCamera,String uuid, String jpegData){
        ImageView pic = bOLCRTeacherCamera ? mIvOLCRTeacherCameraPic : mIvOLCRStudentCameraPic;
        tagIPCCameraListItem item = bOLCRTeacherCamera? mOLCRTeacherIPCCamerItem:mOLCRStudentIPCCamerItem;
        if (item == null){
            return;
        }
        if (jpegData != null){
            if (jpegData.equals(item.JpegData)){
                return;
            }
        }else{
            if (item.JpegData == null){
                return;
            }
        }
        if (jpegData != null){
            NativeImageLoader.getInstance().requestDecodeBase64(item.Uuid, jpegData, mThumbCallback);
        }else{
            pic.setImageDrawable(null);
        }
        // Stored before the decode finishes, so if the same frame arrives again, e.g. "A" after
        // "A", it returns early and is not decoded twice.
        item.JpegData = jpegData;
    }

    /**
     * Only Action 1 is handled: Result 0 opens details for the slot recorded by the last
     * doClickCameraView, and any other result shows a toast.
     */
    public void slotOptionIPCCameraDeviceRequestEnterPermissionResponse(final tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
        if(response == null){
            return;
        }
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (response.Action == 1){
                    if (response.Result == 0) {
                        LogUtils.v("OLCR 可以进入:"+ mPreEnterCameraPosition);
                        doEnterCameraInfo(mPreEnterCameraPosition);
                    }else{
                        LogUtils.v("OLCR 无法进入,大屏正在设置相机");
                        mRefService.showToast(R.string.unable_to_enter_camera_info_notice);
                    }
                }
            }
        });
    }

    /**
     * Stops any running timer first, so at most one task polls; the first run comes after 5000 ms,
     * then one every PERIOD ms.
     */
    public void StartThumbnailCheck(){
        StopThumbnailCheck();
        mThumbnailCheckTask = new ThumbnailCheckTask(getPresenter());
        // A cancelled Timer cannot schedule tasks again, so each start creates a new one.
        mTimer = new Timer();
        mTimer.schedule(mThumbnailCheckTask, 5000, mThumbnailCheckTask.PERIOD);
    }

    /**
     * Safe to call repeatedly; the fields keep the cancelled objects until the next start replaces
     * them.
     */
    public void StopThumbnailCheck(){
        if(mTimer != null){
            mTimer.cancel();
        }
        if(mThumbnailCheckTask != null){
            mThumbnailCheckTask.cancel();
        }
    }


    /**
     * Runs on the Timer's own thread and asks for a thumbnail for each filled slot on every tick;
     * the answers come back through slotIPCCameraThumbnailResponse.
     */
    private class ThumbnailCheckTask extends TimerTask {
        public int PERIOD = 5000;// 常规5秒
        /**
         * Captured when the task is built; if getPresenter() returned null then, every tick does
         * nothing.
         */
        private final CameraSdkPresenter mPresenter;
        public ThumbnailCheckTask(CameraSdkPresenter presenter) {
            super();
            this.mPresenter = presenter;

        }

        @Override
        public void run() {

            if (mPresenter != null) {
                // Each slot field is copied to a local once per tick, so a slot cleared on the UI
                // thread during the run is not read as null halfway through.
                tagIPCCameraListItem teacherItem = mOLCRTeacherIPCCamerItem;
                if (teacherItem != null) {
                    // Calls setShowProgressDialog(false) before each thumbnail request.
                    mPresenter.setShowProgressDialog(false);
                    mPresenter.sendThumbnailGetRequestNormal(teacherItem.Uuid);
                }
                tagIPCCameraListItem studentItem = mOLCRStudentIPCCamerItem;
                if (studentItem != null) {
                    mPresenter.setShowProgressDialog(false);
                    mPresenter.sendThumbnailGetRequestNormal(studentItem.Uuid);
                }
            }
        }

    }


}
