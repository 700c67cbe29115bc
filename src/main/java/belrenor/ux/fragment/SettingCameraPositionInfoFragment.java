/*
 * Shows one camera's stored positions as a thumbnail list and lets the user add, rename, delete,
 * clear, select and save them; every change goes out as a request through getPresenter(). The
 * matching device responses arrive through the slot methods and are applied on the UI thread,
 * where the list is rebuilt and the adapter refreshed. mPositionList, mnSelectedPosition and
 * mSaveImageView come from the base class and are shared by the click handlers, the dialogs and
 * the response handlers. When the save view is both enabled and selected, leaving the screen or
 * picking another row first asks whether to save. setupUiEvents uses views looked up in
 * setupViewGroup, so the latter has to run first.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.camera.CameraDefines;
import belrenor.nt.CameraDelegate;
import belrenor.ux.AbsDialog;
import belrenor.ux.AbsDialogViewAutoDismiss;
import belrenor.ux.NativeImageLoader;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.MainActivity;
import belrenor.ux.fragment.setting.camera.CameraUtils;
import belrenor.ux.pad.RenameDialog;

public class SettingCameraPositionInfoFragment extends AbsSettingCameraPositionInfoFragment {
    /**
     * Returned by getTAG and used when a thumbnail fails to decode.
     */
    private String TAG= "SettingCameraPositionInfoFragment";
    protected TextView mTvAddPosition;
    protected TextView mTvCleanAll;
    protected ListView mLvPosition;
    protected RelativeLayout mRlLoading;
    protected RelativeLayout mRlRightTitle;//右边标题栏
    private ImageView mIvReturn;
    protected TextView mTvTitle1;//左边标题栏

    /**
     * List index to move to once a save started by clicking another row succeeds;
     * refreshPositionViewPositionSet reads it when the caller is "clickOtherPosition".
     */
    private int mNeedSwitchPosition = 0;//保存成功后需要切到的机位，默认为0
    /**
     * Kept so showSavePositionDialog can return early while a save prompt is already showing.
     */
    private AbsDialog mSavePositionDialog;
    /**
     * Kept so showResultInfo can dismiss the add dialog after a successful add response (Type 1,
     * Result 0).
     */
    private Dialog mAddPositionDialog;
    private PositionAdapter mAdapter;
    /**
     * Becomes true in onDestroy and stays true afterwards.
     */
    public boolean mbDestroy;

    //缩略图加载回调，按tag找到对应的ImageView
    private final NativeImageLoader.NativeImageCallBack mThumbCallback = new NativeImageLoader.NativeImageCallBack() {
        @Override
        public void onImageLoader(Bitmap bitmap, String tag, int index) {
            ImageView imageView = (ImageView) mLvPosition.findViewWithTag(tag);
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * The list and adapter are created here, before any view exists, so the clearPositionList and
     * setNewPositionList overrides always find mAdapter set.
     */
    public SettingCameraPositionInfoFragment() {
        mPositionList = new ArrayList<>();
        mAdapter = new PositionAdapter();
        mbDestroy = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mbDestroy = true;
        LogUtils.v("ccc 发送退出相机详情请求");
        if(getPresenter()!=null){
            // Releases the permission for mUUID; slotConnectRecoverSyncCameraInfoLock asks for it
            // again after the connection recovers.
            getPresenter().sendRequestExitPermission(mUUID);//退出请求权限
        }
    }

    @Override
    public void slotOnBackPressed(MainActivity.OnBackResult onBackResult) {
        LogUtils.v("ccc 按下系统返回键");
        super.slotOnBackPressed(onBackResult);
        // Marks the back press as handled so the activity does not run its default back action;
        // doBackEvent decides whether and when to pop.
        onBackResult.bBack = false;//代表已处理
        doBackEvent();
    }

    private void doBackEvent() {
        // The cancel listener pops the back stack. showSavePositionDialog also calls that same
        // listener after sending the save for "clickBackButton", so either choice leaves the
        // screen.
        if (mSaveImageView.isEnabled() && mSaveImageView.isSelected()) {//保存按钮可用且处于选中状态,就弹框
            showSavePositionDialog("clickBackButton", mnSelectedPosition, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.v("ccc 取消保存，直接退出");
                    getFragmentManager().popBackStack();//如果点击取消的话,返回执行下Fragment出栈
                }
            });
        } else {
            LogUtils.v("ccc 直接退出");
            getFragmentManager().popBackStack(); // 返回
        }
    }

    @Override
    protected boolean freshRemoteView(int nPosition) {
        LogUtils.v("ccc freshRemoteView:"+nPosition);
        boolean ret = super.freshRemoteView(nPosition);//获得是否可用
        // The add button is enabled only when nPosition is 0 and the base class reports it usable;
        // for example nPosition 1 disables it even if the base returns true.
        if(nPosition == 0 && ret)
        {
            mTvAddPosition.setEnabled(true);//可点击
        }
        else
        {
            mTvAddPosition.setEnabled(false);//不可点击
        }
        return ret;
    }

    @Override
    public void setupUiEvents() {
        super.setupUiEvents();
        String strTitle = mTagCameraListItem.DeviceName;
        // Cameras with built-in tracking show a fixed title instead of the device name.
        if (CameraUtils.isAutoDirectorTrackCamera(mTagCameraListItem.Uuid)) {//自带AI
            strTitle = mActivity.getString(R.string.auto_director_picture);
        }
        refreshTitleContent(strTitle);//设置标题
        mTvTitle1.setText(strTitle);
        // The ListView shows this view on its own whenever the adapter count is 0.
        mLvPosition.setEmptyView(mView.findViewById(R.id.empty_view));
        // The base class add button and the text view share one listener, so both open the same
        // add dialog.
        mBtnAddPosition.setOnClickListener(mAddPositionListener);
        mTvAddPosition.setOnClickListener(mAddPositionListener);

        //返回键点击事件
        mIvReturn.setOnClickListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                doBackEvent();
            }
        });

        //清空按钮事件监听
        mTvCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only sends the clear-all request; the list is emptied later, when the
                // Type 4 response reaches refreshPositionViewPositionSet.
                final AbsDialog dialog = new AbsDialog(mActivity);
                final AbsDialogViewAutoDismiss dialogView = new AbsDialogViewAutoDismiss(mActivity);
                dialogView.setTitle(R.string.is_delete_all_telecamera_stand);
                dialogView.setOnConfirmListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        if (getPresenter() != null) {
                            getPresenter().sendDevicesPositionDeleteAll(mTagCameraListItem.Uuid);//清空机位事件
                        }
                    }
                });
                dialogView.initView(dialog);
                Common.showWindow(dialog.getWindow(), dialogView.getRootView(), false);
                dialog.show();
            }
        });

        //机位列表子项的点击事件
        mLvPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//在子项的点击事件中，把选中的机位切换下
                Log.v("ccc", "点击机位 position："+position);
                // Clicking the row that is already selected does nothing.
                if (mnSelectedPosition != position) {
                    // With unsaved changes, cancelling the prompt moves at once. Confirming saves
                    // first, and the move is sent only after the save response, using
                    // mNeedSwitchPosition.
                    if (mSaveImageView.isEnabled() && mSaveImageView.isSelected()) {
                        showSavePositionDialog("clickOtherPosition", position, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //取消
                                mnSelectedPosition = position;//更新当前点击的机位的index
                                if (getPresenter() != null) {//切机位
                                    // Moves by list position, passing 0 as the second argument and
                                    // the row's name; the move response later sets
                                    // mnSelectedPosition again.
                                    getPresenter().sendDeviceMoveToIndex(mTagCameraListItem.Uuid, 0, mnSelectedPosition, mPositionList.get(mnSelectedPosition).Name);
                                    Log.v("ccc", "点击机位 取消保存，直接切换机位，刷新适配器："+position);
                                }

                                // Redraws the rows so the selection marker follows
                                // mnSelectedPosition.
                                mAdapter.notifyDataSetChanged();//更新适配器
                            }
                        });
                    } else {
                        //直接移动过去
                        mnSelectedPosition = position;
                        if (getPresenter() != null) {//切机位
                            getPresenter().sendDeviceMoveToIndex(mTagCameraListItem.Uuid, 0, mnSelectedPosition, mPositionList.get(mnSelectedPosition).Name);
                            Log.v("ccc", "点击机位 直接切换机位，刷新适配器："+position);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        //机位列表子项长按事件
        mLvPosition.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.v("ccc", "长按机位 position："+position);
                // A small popup menu with rename and delete entries, anchored to the long-pressed
                // row.
                final Dialog mDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
                mDialog.setContentView(R.layout.dialog_camera_more);
                mDialog.findViewById(R.id.textView_rename).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        showPositionRenameDialog(position);
                    }
                });
                mDialog.findViewById(R.id.textView_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Deleting the selected row clears the selected state of the save view, so
                        // doBackEvent will no longer prompt for it.
                        if (position == mnSelectedPosition) {
                            mSaveImageView.setSelected(false);
                        }
                        showPositionDeleteDialog(position);
                    }
                });
                //对话框位置
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // With LEFT | TOP gravity, params.x and params.y are offsets from the window's
                // top-left corner.
                window.setGravity(Gravity.LEFT | Gravity.TOP);
                int[] location = new int[2];
                view.getLocationInWindow(location); // 布局xy位置
                int x = location[0];
                int y = location[1];
                // Puts the popup's right edge 20 px inside the row's right edge. For example, a
                // row at x = 100 with width 400 and a popup width of 200 gives 100 + 400 - 20 -
                // 200 = 280, so the popup ends at 480 against the row's 500.
                params.x = x + view.getWidth() - 20 - (int) mActivity.getResources().getDimension(R.dimen.dialog_camera_more_width);
                params.y = y;
                window.setAttributes(params);
                //show
                mDialog.show();
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    public void showSavePositionDialog(final String caller, final int position, final View.OnClickListener cancelListener) {
        // Only one save prompt at a time; a second call while it is showing neither opens a dialog
        // nor runs any listener.
        if (mSavePositionDialog != null && mSavePositionDialog.isShowing()) {
            return;
        }
        mSavePositionDialog = new AbsDialog(mActivity);
        AbsDialogViewAutoDismiss dialogView = new AbsDialogViewAutoDismiss(mActivity);
        dialogView.setTitle(R.string.is_save_the_position_change);
        dialogView.setOnConfirmListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // The loading view stays visible until a coordinate-save response
                // (SetPositionCoordinate == 1) hides it in refreshPositionViewPositionSet.
                mRlLoading.setVisibility(View.VISIBLE);//显示Loading
                LogUtils.v("ccc showSavePositionDialog 按下确认 UUID:" +mUUID +" mnSelectedPosition:"+mnSelectedPosition);
                // The caller strings chosen here are the ones refreshPositionViewPositionSet later
                // compares against info.Caller.
                if (caller.equals("clickBackButton")) {
                    LogUtils.v("ccc showSavePositionDialog 按下确认 退界面时的弹窗,点击确定还要执行下Fragment出栈");
                    if (getPresenter() != null) {
                        //保存机位坐标
                        getPresenter().sendDevicesPositionModify(caller, mUUID, mnSelectedPosition, null, true);
                    }
                    // Pops at once, without waiting for the save response; the listener is given a
                    // null view.
                    cancelListener.onClick(null);//还要执行下出栈
                } else if (caller.equals("clickOtherPosition")) {
                    // The move target is only stored here, because the current row has to be saved
                    // before switching.
                    mNeedSwitchPosition = position;//不能直接切机位，必须保存成功再切机位
                    if (getPresenter() != null) {
                        //保存机位坐标
                        getPresenter().sendDevicesPositionModify(caller, mUUID, mnSelectedPosition, null, true);
                    }
                    LogUtils.v("ccc showSavePositionDialog 按下确认 点击其他机位引起的保存弹窗");
                }
            }
        });
        // Runs on every dismissal, whether confirmed or cancelled, so the save view is never left
        // selected.
        mSavePositionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSaveImageView.setSelected(false);//确保能触发到
            }
        });
        dialogView.setOnCancelListener(cancelListener);
        dialogView.initView(mSavePositionDialog);
        Common.showWindow(mSavePositionDialog.getWindow(), dialogView.getRootView(), false);
        mSavePositionDialog.show();
    }

        public void showPositionRenameDialog(final int position) {
            // Renames by the item's device Index rather than its list position, with a null caller
            // and the flag false. The response comes back through the SetPositionName branch of
            // case 2.
            RenameDialog dialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
                @Override
                public void onConfirm(String name) {
                    if (getPresenter() != null) {
                        getPresenter().sendDevicesPositionModify(null, mTagCameraListItem.Uuid, mPositionList.get(position).Index, name, false);
                    }

                }
            });
            dialog.show();
            // The title and the old name are set after show().
            dialog.setCustomTitle(mActivity.getString(R.string.please_input_position_name));
            dialog.setOldName(mPositionList.get(position).Name);//作为显示名
        }

    public void showPositionDeleteDialog(final int position) {
        AbsDialog dialog = new AbsDialog(mActivity);
        AbsDialogViewAutoDismiss dialogView = new AbsDialogViewAutoDismiss(mActivity);
        dialogView.setTitle(getResources().getString(R.string.delete_position_1));
        dialogView.setOnConfirmListener(new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                if (getPresenter() != null) {//删机位用这个接口
                    // Deletes by the item's device Index; the list is rebuilt when the Type 3
                    // response arrives.
                    getPresenter().sendDevicesPositionDelete(mTagCameraListItem.Uuid, mPositionList.get(position).Index);//发送删机位请求
                }
            }
        });
        dialogView.initView(dialog);
        Common.showWindow(dialog.getWindow(), dialogView.getRootView(), false);
        dialog.show();
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        // 10 dp converted to pixels for this screen's density.
        int padding = Common.dip2px(mActivity, 10);
        setupTitleRightViewPadding(padding, padding, padding, padding);//设置标题右部分的边距
        mRlRightTitle = (RelativeLayout) mView.findViewById(R.id.right_layout_title);//右边的列表
        mTvAddPosition = (TextView) mView.findViewById(R.id.textView_add_position);//添加机位
        mTvCleanAll = (TextView) mView.findViewById(R.id.textView_clean_all);//清空
        mLvPosition = (ListView) mView.findViewById(R.id.listView_position);//机位列表
        mRlLoading = (RelativeLayout) mView.findViewById(R.id.relativeLayout_loading);//加载针效果
        mTvTitle1 = (TextView) mView.findViewById(R.id.tv_title1);//左边的标题
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return1);//返回键
        // getCount reads mPositionList directly, which the constructor has already made non-null.
        mLvPosition.setAdapter(mAdapter);

        // The right part stays hidden until a device-info or position response brings a non-empty
        // list.
        mRlRightTitle.setVisibility(View.GONE);//右边列表隐藏
        hideTitleView();
    }

    @Override
    public void slotOptionIPCCameraDeviceInfoGetResponse(final CameraDefines.tagOptionIPCCameraDeviceInfoGetResponse info) {
        // Only successful responses are used; the base class handles them first, then the list is
        // rebuilt on the UI thread.
        if ((info != null) && (!info.isNotSuccess())) {
            super.slotOptionIPCCameraDeviceInfoGetResponse(info); // 进入父类再处理
           mView.post(new Runnable() {
                @Override
                public void run() {
                    // A non-empty list replaces the old one and shows the right part; an empty or
                    // missing list clears the list and hides it.
                    if (info != null && info.PositionList != null && info.PositionList.size() > 0) {
                        clearPositionList(); // 先清除旧成员
                        setNewPositionList(info.PositionList);//创建一份新的机位列表

                        Log.v("ccc", "DeviceInfoGet 刷新适配器 mnSelectedPosition："+mnSelectedPosition +",info.CurrentPositon:"+info.CurrentPositon);
						mAdapter.notifyDataSetChanged();

                        mRlRightTitle.setVisibility(View.VISIBLE);//右边列表显示
                        return;
                    }
                    clearPositionList();

                    mAdapter.notifyDataSetChanged();

                    mRlRightTitle.setVisibility(View.GONE);//右边列表隐藏
                }
            });
        }
    }

    @Override
    public void refreshTitleContent(final String content) {
        if (mTvTitle1 != null) {
            // On the main thread the text is set at once; from any other thread the update is
            // posted to mView.
            if (Looper.getMainLooper() == Looper.myLooper()) {//主线程直接设置
                mTvTitle1.setText(content);
                return;
            }
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mTvTitle1.setText(content);
                }
            });
        }
    }

    //机位列表适配器
    class PositionAdapter extends BaseAdapter {

        // 缓存所有远程缩略图 hashMap来管理
        // 是否使用自定义的缓存来管理缩略图状态，默认使用
        private volatile boolean mIsUseCustomThumbnailCache = true;

        // 使用位置进行索引，缓存远程的位置
        private Map<Integer, Bitmap> mBitmapMemoryCache = new HashMap<Integer, Bitmap>();

        /**
         * Does nothing while mIsUseCustomThumbnailCache is false.
         */
        public void clearThumbnailCache() {
            if (mIsUseCustomThumbnailCache) {
                if (mBitmapMemoryCache != null)
                    mBitmapMemoryCache.clear();
            }
        }

        /**
         * Decodes the base64 JPEG snapshot into a bitmap. If decoding fails, nothing is cached,
         * and getView only logs that the thumbnail is missing.
         */
        private void onUpdateThumbnail(int positionIndex, String jpegData) {
            if (mIsUseCustomThumbnailCache) {
                Bitmap bitmap = Common.decodeBase64(jpegData);
                if (bitmap == null) {
                    Log.e(TAG, "onUpdateThumbnail ," + "positionIndex:" + positionIndex + " jpegData cast to null bitmap exit");
                    return;
                }

                mBitmapMemoryCache.put(positionIndex, bitmap);
            }
        }

        public void resetThumbnailCache() {
            // A null list gives -1 and an empty list gives 0, so the loop is skipped in both
            // cases. Decoding happens here once per list replacement, not on every getView.
            int nThumbCount = mPositionList == null ? -1 : mPositionList.size();
            if (nThumbCount > 0) {
                for (int position = 0; position < nThumbCount; position++) {
                    CameraDefines.tagIPCCameraPositionItem item = mPositionList.get(position);
                    // Keyed by the item's device Index, matching the lookup in getView.
                    onUpdateThumbnail(item.Index, item.JpegPositonSnapshot);
                }
            }
        }

        private Bitmap getThumbnailBitmap(int positionIndex) {
            // Returns null when the cache is switched off or has no entry for this Index.
            if (mIsUseCustomThumbnailCache && mBitmapMemoryCache.containsKey(positionIndex)) {
                return mBitmapMemoryCache.get(positionIndex);
            }
            return null;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // Clear-all is enabled exactly when the list has at least one entry, and is re-checked
            // on every refresh.
            if (mTvCleanAll != null) {
                if (mPositionList != null && !mPositionList.isEmpty()) {
                    mTvCleanAll.setEnabled(true);
                } else {
                    mTvCleanAll.setEnabled(false);
                }
            }
        }

        @Override
        public int getCount() {
            // Expects mPositionList to be non-null.
            return mPositionList.size();
        }


        @Override
        public Object getItem(int position) {
            // Rows are read from mPositionList by position instead of through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //提高listview显示效率的一种机制：用convertView缓冲
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;//设置采用convertView缓存机制的缓冲保持器
            if (convertView == null) {
                holder = new ViewHolder();
                // A new row is built only when no recycled view is offered; the holder keeps its
                // child views.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.setting_telecamera_position_list_item, null);

                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_pic);
                holder.textView = (TextView) convertView.findViewById(R.id.textView_name);//机位名称
                holder.selector = (ImageView) convertView.findViewById(R.id.imageView_selected);//选中提示

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();//框内的截图
                // The thumbnail keeps a 16:9 shape: for example, a 300 px list width with a 10 px
                // margin gives 280 px wide and 280 * 9 / 16 = 157 px tall (integer division).
                int nWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.seting_ipc_position_list_width);
                nWidth = nWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.seting_ipc_position_list_margin) * 2; // 边距
                params.width = nWidth;
                params.height = nWidth * 9 / 16;//高度
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);//存储在同一个View中；
            } else {
                holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
            }
            final CameraDefines.tagIPCCameraPositionItem item = mPositionList.get(position);
            // Must match the tag format that mThumbCallback looks up.
            holder.imageView.setTag(mUUID + "-" + position);//设置唯一ID，在展示的时候会查询是不是合适的ID
            // An item without a snapshot gets its image cleared, so a recycled row does not keep
            // another item's picture.
            if (item != null && item.JpegPositonSnapshot != null) {
                Bitmap positionThumb = getThumbnailBitmap(item.Index);
                if (positionThumb != null) {
                    holder.imageView.setImageBitmap(positionThumb);//机位快照显示
                } else {
                    Log.e("SettingCameraPositonInfoFragment", "getView ,position:" + position + ",positionIndex:" + item.Index + " not get thumbnail");
                }
            } else {
                holder.imageView.setImageDrawable(null);
            }
            holder.textView.setText(item.Name);//机位名称显示

            // The row is highlighted when its device Index equals mnSelectedPosition.
            if (SettingCameraPositionInfoFragment.this.mnSelectedPosition == item.Index) {//对比是不是当前机位
                holder.selector.setSelected(true);
            } else {
                holder.selector.setSelected(false);
            }

            return convertView;
        }

        //缓存控件的ViewHolder
        class ViewHolder {
            public ImageView imageView;
            public TextView textView;
            public ImageView selector;
        }
    }

    /**
     * 找到未使用的机位名称
     *
     * @param prefixName
     * @param order
     * @return 找到时返回，未找到陷入递归
     */
    private String findNoUsedPositionName(String prefixName, int order) {
        // Tries prefixName + order and moves to the next order until the name is free. With
        // "Position1" and "Position2" taken, a start at 1 returns "Position3". Each existing name
        // blocks at most one order, so there are at most list size + 1 calls.
        if (!isPositionNameNoUsed(prefixName, order)) {
            return findNoUsedPositionName(prefixName, ++order);
        }
        return prefixName + order;
    }


    /**
     * 是否名字未使用
     *
     * @param prefixName
     * @param order
     * @return true:未使用 false：使用了
     */
    private boolean isPositionNameNoUsed(String prefixName, int order) {
        // Exact, case-sensitive match; every item's Name has to be non-null for the equals call.
        String newName = prefixName + order;
        if (mPositionList == null || mPositionList.isEmpty()) { // 没有机位
            Log.v("ccc", "机位名："+newName + " 未使用");
            return true;
        }

        for (CameraDefines.tagIPCCameraPositionItem positionitem : mPositionList) {
            if (positionitem.Name.equals(newName)) { // 机位名相同
                Log.v("ccc", "机位名："+newName + " 已使用");
                return false;
            }
        }

        Log.v("ccc", "机位名："+newName + " 未使用");
        return true;
    }

    //添加机位
    private View.OnClickListener mAddPositionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by both add controls wired up in setupUiEvents.
            dealClickAddPositionList();
        }
    };

    //监听RenameDialog输入框确认事件
    protected void dealClickAddPositionList() {

        // Confirming sends the add request with the flag true; showResultInfo dismisses this
        // dialog once a successful add response comes back.
        mAddPositionDialog = new RenameDialog(mActivity, R.style.dialog_ios_style, new RenameDialog.DialogCallback() {
            @Override
            public void onConfirm(String name) {
                //添加机位
                Log.v("ccc", "添加机位列表操作");
                if (getPresenter() != null) {
                    getPresenter().sendDevicesPositionAdd(mTagCameraListItem.Uuid, name, true); // 添加机位并直接切到后续
                }

            }
        });
        mAddPositionDialog.show();
        ((RenameDialog) mAddPositionDialog).setCustomTitle(mActivity.getString(R.string.add_camera_stand));
        ((RenameDialog) mAddPositionDialog).setOldName(findNoUsedPositionName(getResources().getString(R.string.position), 1));
    }

    //机位设置结果
    public void slotOptionIPCCameraDevicePositionSetResponse(final CameraDefines.tagOptionIPCCameraDevicePositionSetResponse info) {
        Log.v("ccc", "infoFragment slotOptionIPCCameraDevicePositionSetResponse:" + info + " uuid:" + mUUID);
        // Ignores responses for other devices; info.Uuid has to be non-null.
        if ((info == null) || (!info.Uuid.equals(mUUID))) {
            LogUtils.v("info == null || !info.Uuid.equals(mUUID)");
            return;
        }

        // On failure only the message is shown and the list is left as it was.
        if (info.Result != 0) {
            LogUtils.v("ccc info.Result != 0");
            showResultInfo(info);
            return;

        } else {
            // Keeps the base class's device-info copy of the list in step with the device.
            mTagOptionIPCCameraDeviceInfoGetResponse.PositionList = info.PositionList;
        }

        // 刷新过程中可能报异常,拦下吧
        mView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshPositionViewPositionSet(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        showResultInfo(info);
    }

    private void refreshPositionViewPositionSet(CameraDefines.tagOptionIPCCameraDevicePositionSetResponse info) {
        // Cases 1, 3 and 4, and a case 2 that matches neither sub-branch, fall through to the
        // shared rebuild at the end. The two handled case-2 branches return early and skip the
        // scrolling.
        switch (info.Type) {
            case 1://机位新增响应
                Log.v("ccc", "机位新增响应");
                if (info.PositionList != null) {
                    // Selects the new last entry; for example, a returned list of 4 items gives
                    // index 3.
                    mnSelectedPosition = info.PositionList.size() - 1;
                }
                mSaveImageView.setEnabled(true);
                mSaveImageView.setSelected(false);//未保存
                break;
            case 2://机位修改响应
                LogUtils.v("ccc 机位修改响应 mnSelectedPosition:" + mnSelectedPosition + " info:" + info);
                // Coordinate save: hides the loading view, rebuilds the list on success and, for
                // "clickOtherPosition", sends the deferred move to mNeedSwitchPosition.
                if (info.SetPositionCoordinate == 1) {
                    mRlLoading.setVisibility(View.GONE);
                    if (info.Result != 0) {
                        mRefService.showToast(mActivity.getString(R.string.save_position_failed));
                    } else {
                        if (info.PositionList != null && info.Index >= 0) {

                            // Here info.Index is used as a list position to look up the saved
                            // name.
                            mRefService.showToast(mView.getResources().getString(R.string.save_position_success, info.PositionList.get(info.Index).Name));
                            clearPositionList(); // 先清除旧成员
                            setNewPositionList(info.PositionList);//创建一份新的机位列表
                        }
                    }
                    if (info.Caller.equals("clickSaveButton")) {
                        LogUtils.v("ccc 直接点击保存按钮引发的:" + mnSelectedPosition);
                    } else if (info.Caller.equals("clickOtherPosition")) {
                        LogUtils.v("ccc 点击了不同机位引起的保存,需要切到后续机位->:" + mNeedSwitchPosition+":"+mPositionList.get(mNeedSwitchPosition).Name);

                        if (getPresenter() != null) {//切机位
                            //移动到哪一个机位
                            getPresenter().sendDeviceMoveToIndex(mTagCameraListItem.Uuid, 0, mNeedSwitchPosition, mPositionList.get(mNeedSwitchPosition).Name);
                        }
                    } else if (info.Caller.equals("clickBackButton")) {
                        LogUtils.v("ccc 点击返回键引起的保存");
                    }
                    Log.v("ccc", "PositionSet refreshPositionView 设置机位坐标 刷新适配器 mnSelectedPosition："+mnSelectedPosition);
                    mAdapter.notifyDataSetChanged();
                    return;
                } else if (info.SetPositionName == 1) {
                    if (info.PositionName != null) {
                        if (info.Result == 0) {
                            mPositionList.get(info.Index).Name = info.PositionName;
                        } else {
                            mRefService.showToast(mActivity.getString(R.string.modify_faild));
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                break;
            case 3://机位删除响应
                Log.v("ccc", "机位删除响应");
                if (info.Result == 0) {
                    if (info.PositionList != null) {
                        // Pulls the selection back by one when it now lies past the end; for
                        // example, selection 3 with 3 items left becomes 2.
                        if (mnSelectedPosition > info.PositionList.size() - 1) {
                            mnSelectedPosition -= 1;
                        }
                    } else {
                        mnSelectedPosition = 0;
                    }
                    // With no positions left there is nothing to save, so the save view is
                    // disabled.
                    if (info.PositionList == null || info.PositionList.isEmpty()) {
                        mSaveImageView.setEnabled(false);
                    }
                } else {
                    mRefService.showToast(mActivity.getString(R.string.delete_faild));
                }
                break;
            case 4://机位清空响应
                Log.v("ccc", "机位清空响应");
                if (info.isSuccess()) {
                    mnSelectedPosition = 0; // 清空机位值并从0开始
                    mSaveImageView.setEnabled(false);
                }
                break;
        }

        // Replaces the list, shows the right part only when positions exist, then scrolls to the
        // selection.
        clearPositionList(); // 先清除旧成员
        setNewPositionList(info.PositionList);//创建一份新的机位列表
        if (info.PositionList == null || info.PositionList.isEmpty()) {
            mRlRightTitle.setVisibility(View.GONE);
        } else {
            mRlRightTitle.setVisibility(View.VISIBLE);
        }
        Log.v("ccc", "PositionSet refreshPositionView 刷新适配器 mnSelectedPosition："+mnSelectedPosition);
        mAdapter.notifyDataSetChanged();

        // setSelection jumps to the row and smoothScrollToPosition then brings it fully into view.
        mLvPosition.setSelection(mnSelectedPosition);// listview定位到当前机位
        mLvPosition.smoothScrollToPosition(mnSelectedPosition);

    }

    //显示结果信息
    private void showResultInfo(final CameraDefines.tagOptionIPCCameraDevicePositionSetResponse info) {
        // Add errors are shown through CameraDelegate.getErrText, except code 207, which shows
        // nothing here. Modify errors (Type 2) show nothing here either.
        if (info.Result != 0) {
            if (info.Type == 1) {//添加
                if (info.Result != 207) {
                    mRefService.showToast(CameraDelegate.getErrText(mActivity, info.Result));
                }
            } else if (info.Type == 3) {
                mRefService.showToast(R.string.delete_faild);
            } else if (info.Type == 4) {
                mRefService.showToast(R.string.delete_all_failed);
            }
            return;
        }
        // The add dialog closes only after a successful add response.
        if (info.Type == 1) {
            if (mAddPositionDialog != null) {
                mAddPositionDialog.dismiss();
            }
        }
    }


    //设备设置结果
    public void slotOptionIPCCameraDeviceSetResponse(CameraDefines.tagOptionIPCCameraDeviceSetResponse info) {
        Log.v("ccc", "infoFragment slotOptionIPCCameraDeviceSetResponse：" + info);
        if (info != null) {
            // Credential change: Result 0 closes the base class dialog mDialog, 202 shows the
            // invalid-credentials tip inside it, and any other code shows a generic tip.
            if (info.SetPassword == 1 && info.SetUserName == 1) {
                Log.d("qwe","AbsSettingCameraPositionInfoFragment  slotOptionIPCCameraDeviceSetResponse result:"+info.Result);
                if(info.Result == 0) {
                    if(mDialog != null)
                        mDialog.dismiss();
                }
                else {
                    if(info.Result == 202) {
                        if(mDialog!=null) {
                            TextView textView = (TextView) mDialog.findViewById(R.id.tips);
                            if (textView != null) {
                                textView.setText(R.string.ipc_camera_error_invalid_username_password);
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//其他提示
                        if(mDialog != null) {
                            TextView textView = (TextView) mDialog.findViewById(R.id.tips);
                            if (textView != null) {
                                textView.setText(R.string.operation_exception);
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


            }
            // Checked separately from the credential branch above, so any nonzero Result,
            // including a failed credential change, also shows the modify-failed message.
            if (info.Result == 0) {
                if (info.SetDeviceName == 1) { // 设置设备名称
                    mTagCameraListItem.DeviceName = info.DeviceName;
                    String strTitle = mTagCameraListItem.DeviceName; // 默认显示相机设置的名字
                    if (CameraUtils.isAutoDirectorTrackCamera(mTagCameraListItem.Uuid)) { // 自带AI相机显示对应标题
                        strTitle = mActivity.getString(R.string.auto_director_picture);
                    }
                    refreshTitleContent(strTitle);
                    mRefService.showToast(R.string.modify_success);
                }
                if (info.Type == 3) { // 删除设备
                    // Leaves the screen only when the deleted device is the one shown here.
                    if (info.Uuid.equals(mUUID)) { // 相机删除了，标题栏做出栈处理
                        LogUtils.v("ccc 删除导致出栈");
                        getFragmentManager().popBackStack();
                    }
                }

                // If the device is no longer a record device, the screen is left on the UI thread:
                // first onImageViewReturnPressed, then the pop.
                if (info.SetRecordDevice == 1) {//登录成功设置是否为录课相机
                    if (info.IsRecordDevice == 0) {//不是录课相机
                        mView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.v("ccc 删除录课相机导致出栈");
                                onImageViewReturnPressed();
                                getFragmentManager().popBackStack();
                            }
                        });
                    }
                }
            } else {
                mRefService.showToast(mActivity.getString(R.string.modify_faild));
            }
        }
    }

    //机位移动
    protected void dealPositionMove(int destIndex) {
        // Only updates the selection; it does not refresh the adapter.
        mnSelectedPosition = destIndex;
    }


    public void slotOptionIPCCameraDeviceMoveResponse(final CameraDefines.tagOptionIPCCameraDeviceMoveResponse response) {
        Log.v("ccc", "机位发生移动 slotOptionIPCCameraDeviceMoveResponse response:" + response);
        // Drops failed responses, responses for other devices and indexes past the end of the
        // list. An index of -1 still passes, since it is below the size.
        if (response == null || response.Result != 0 || response.PositionIndex >= mPositionList.size() || !response.Uuid.equals(mUUID)) {
            return;
        }

        //更新界面
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The save view is enabled and unselected only for a real move, not for index -1.
                if (response.SetMoveToPosition == 1 && response.PositionIndex != -1) {//-1 停止移动
                    mSaveImageView.setEnabled(true);//保存按钮可用
                    mSaveImageView.setSelected(false);
                }
                if (response.SetMoveToPosition == 1) {
                    Log.v("ccc", "发生机位切换，刷新适配器："+response.PositionIndex);
                    // The selection follows the device's reported index.
                    mnSelectedPosition = response.PositionIndex;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void slotConnectRecoverSyncCameraInfoLock() {
        LogUtils.v("ccc 网络恢复 发送请求进入权限");
        if(getPresenter()!=null){
            // The matching response handler below leaves the screen if entry is refused.
            getPresenter().sendRequestEnterPermission(mUUID);
        }
    }

    //请求进入权限的 回应
    public void slotOptionIPCCameraDeviceRequestEnterPermissionResponse(final CameraDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse response) {
        LogUtils.v("ccc :"+response);
        if (response == null) {
            return;
        }

        mView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.v("ccc 判断能否进入 Action:" + response.Action + " result:" + response.Result);
                // Only a refused entry (Action 1 with a nonzero Result) pops the fragment; other
                // responses are ignored.
                if (response.Action == 1 && response.Result != 0) {
                    LogUtils.v("ccc 不允许进,那就只能退出去");
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onServiceConnected(Service service) {
        super.onServiceConnected(service);
        if (getPresenter() != null) {
            // Subscribes to move, device-change and position-change notifications, which feed the
            // slot methods above.
            getPresenter().getDeviceMoveNotify();
            getPresenter().getDeviceChangeNotify();//设备属性变化
            getPresenter().getDevicePositionChangeNotify();//设备机位变化
        }
        // The receiver is named by a string, which must match the method name
        // slotConnectRecoverSyncCameraInfoLock.
        mRefService.sigConnectRecoverSyncCameraInfoLock.connect(this, "slotConnectRecoverSyncCameraInfoLock");

    }

    @Override
    public void onServiceDisconnecting() {
        super.onServiceDisconnecting();
        // Undoes the connect made in onServiceConnected.
        mRefService.sigConnectRecoverSyncCameraInfoLock.disconnectReceiver(this);
    }

    @Override
    public  String getTAG(){
        return TAG;
    }

    //左侧Fragment标题要显示的标题栏
    @Override
    public int getTitleStringId() {
        return R.string.telecamera;
    }

    @Override
    protected void clearPositionList() {
        if (mAdapter != null) {
            // The bitmaps are dropped together with the list they were decoded from.
            mAdapter.clearThumbnailCache();
        }
        super.clearPositionList();
    }

    @Override
    protected void setNewPositionList(List<CameraDefines.tagIPCCameraPositionItem> newPositionList) {
        // The base class stores the new list first, because resetThumbnailCache reads
        // mPositionList; the other order would decode the old list.
        super.setNewPositionList(newPositionList);
        if (mAdapter != null) {
            mAdapter.resetThumbnailCache();
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.base_setting_fragment_for_right_fragment;
    }
}
