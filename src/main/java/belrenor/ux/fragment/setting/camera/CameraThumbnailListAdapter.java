/*
 * Backs a GridView of camera thumbnails: the camera list is wrapped into CameraThumbnailItem rows
 * (optionally filtered), each cell shows name, label/stream text, status and a preview bitmap, and
 * clicks are routed to one of several shared listeners chosen by the view type and the two picture
 * flags. Selection is kept in two places that must agree: the uuid slot list mSelectPositions and
 * the isSelect/selectIndex fields on the rows, re-synced by handleResetSelectPositions after every
 * list or selection change. Previews come either from the adapter's own uuid-to-bitmap map, filled
 * from outside through onUpdateThumbnail, or from the NativeImageLoader singleton, which decodes
 * base64 JpegData on demand. mBitmapMemoryCache is only created by
 * setIsUseCustomThumbnailCache(true), so that call has to come before cells with status 0 are
 * drawn or thumbnails are looked up while the custom-cache flag is on. Results leave the adapter
 * only through EventListener, which may be null at any call site.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.model.camera.CameraDefines;
import belrenor.ux.NativeImageLoader;

/**
 * 摄像头缩略图,视频的Adapters
 *
 */
public class CameraThumbnailListAdapter extends BaseAdapter {
    private static final String TAG = "CameraThumbnailListAdapter";
    /**
     * Used for the layout inflater in getView, for resources in initStrings and getView, and as
     * the Toast context in the two-choice listener.
     */
    private Activity mActivity;
    /**
     * Stored by setGridView; the adapter reads positions only from view tags and its own data
     * list.
     */
    private GridView mGridView;

    /**
     * Receives selection, click and missing-camera callbacks; each call site checks for null
     * first, and the boolean results are never read here.
     */
    private EventListener mEventListener;
    /**
     * Created once in initEvent and shared by every cell; each listener finds its row through the
     * Integer position stored as the clicked view's tag.
     */
    private View.OnClickListener mThumbnailMultipleChoiceListener, mThumbnailMultipleTwoChoiceListener, mThumbnailSingleChoiceListener,
            mThumbnailSingleChoiceNoCancelListener, mThumbnailClickListener, mMoreClickListener, mRegainAuthenticationListener;

    /// 存放当前最后一个位置
    private int mLastPosition = -1;

    ///---------------------------------------
    private List<CameraThumbnailItem> mDataList;
    /**
     * Selection slots by uuid: the index of a uuid is the slot number shown as selectIndex, and
     * "0" or an empty string marks a free slot so later slots keep their index.
     */
    private List<String> mSelectPositions;//uuid
    /**
     * Read only by the multiple-choice listener as the upper bound on real (non-"0") uuids that
     * may be checked.
     */
    private int mMaxSelectNumber = 1;//最大选择数量
    /**
     * setList sets it to streamTypeIndex + 1 or 1, and streamTypeIndex only ever reaches 0, so the
     * value stays 1.
     */
    private int mTypeCount;//类型就只有 Item
    /**
     * True means previews come from mBitmapMemoryCache; false means they come from
     * NativeImageLoader's shared memory cache.
     */
    private volatile boolean mIsUseCustomThumbnailCache;
    /**
     * Handed to NativeImageLoader.requestDecodeBase64 so the decoder can report finished bitmaps;
     * the adapter does not handle the result itself.
     */
    private NativeImageLoader.NativeImageCallBack mNativeImageCallBack;
    /**
     * uuid -> preview bitmap, written by onUpdateThumbnail and read by getView and
     * getThumbnailBitmap; null until custom caching is switched on.
     */
    private Map<String, Bitmap> mBitmapMemoryCache;

    //---------------------------------------
    private boolean mIsShowSelfScreenPicture;
    /**
     * Kept only as a constructor value; the shown code does not read it back.
     */
    private boolean mIsShowAutoDirectorPicture;
    /**
     * Together with mIsShowSelfScreenPicture this picks the cell mode: sub-stream without
     * self-screen is the single-choice layout with the "1" info block.
     */
    private boolean mIsShowCameraSubStreamPicture;
    /**
     * MicroClass and RecordStrategy take precedence over both picture flags when the thumbnail
     * click listener is chosen.
     */
    private CameraThumbnailController.CameraThumbnailViewType mCameraThumbnailViewType;
    /**
     * When true, setList keeps only cameras with CameraSourceType 0 that are not auto-director
     * track cameras.
     */
    private boolean mIsOnlyShowNetCamera;

    //UI 适配需要
    private String mMainStreamName;
    /**
     * Shown by getLabelAndStreamName for category-2 cameras that are not host camera devices.
     */
    private String mSubStreamName;
    /**
     * Shown for cameras whose Label is 1, both in the plain label badge and in the label/stream
     * text.
     */
    private String mLabelTeacherName;
    /**
     * Shown for cameras whose Label is 2.
     */
    private String mLabelStudentName;
    /**
     * Replaces DeviceName as the cell title for auto-director track cameras.
     */
    private String mAutoDirectorPictureName;

    /**
     * Flags are stored before setList because setList and handleResetSelectPositions read the
     * fields, not the arguments; the selection list must exist before setList for the same reason.
     */
    public CameraThumbnailListAdapter(Activity activity, boolean isShowSelfScreenPicture, boolean isShowAutoDirectorPicture,
                                      boolean isShowCameraSubStreamPicture, boolean isOnlyShowNetCamera,
                                      CameraThumbnailController.CameraThumbnailViewType cameraThumbnailViewType, List<CameraDefines.tagIPCCameraListItem> list) {
        mActivity = activity;
        mSelectPositions = new ArrayList<>();
        mMaxSelectNumber = 1;
        mTypeCount = 1;
        // Only the flag is set here; the map itself is allocated by
        // setIsUseCustomThumbnailCache(true).
        mIsUseCustomThumbnailCache = true;
        mIsShowSelfScreenPicture = isShowSelfScreenPicture;
        mIsShowAutoDirectorPicture = isShowAutoDirectorPicture;
        mIsShowCameraSubStreamPicture = isShowCameraSubStreamPicture;
        mCameraThumbnailViewType = cameraThumbnailViewType;
        mIsOnlyShowNetCamera = isOnlyShowNetCamera;
        // mEventListener is still null at this point, so any missing-camera report from this first
        // build is not delivered; the selection list is empty anyway.
        setList(isShowSelfScreenPicture, isShowAutoDirectorPicture, isShowCameraSubStreamPicture,
                isOnlyShowNetCamera, list);
        // Listeners are created after the first build; getView does not run until the grid asks
        // for cells, so they exist before any cell is bound.
        initEvent();
        // Label and stream strings are loaded last; they are only read while cells are drawn.
        initStrings();
    }

    /**
     * 去掉不用统一显示的缩略图
     */
    public void clearThumbnailCache() {
        // Only the adapter's own map is emptied; bitmaps held by NativeImageLoader are left as
        // they are.
        if (mIsUseCustomThumbnailCache) {
            if (mBitmapMemoryCache != null) {
                mBitmapMemoryCache.clear();
            }
        }
    }

    /**
     * 设置已经选择的的uuid
     * 自己使用的是gridView添加不了selector的背景
     *
     * @param selectPositions
     */
    public void setSelectPositions(List<String> selectPositions) {
        // Old row flags and slots are dropped first so rows no longer in the new selection lose
        // their highlight and number badge.
        clearSelectPosition();
        if (selectPositions != null) {
            // Slots are copied in order, so a "0" at index 0 keeps the next uuid at slot 1; for
            // example ["0","A"] gives camera A selectIndex 1 and badge "2".
            mSelectPositions.addAll(selectPositions);
        }
        // false means uuids not present in the list are kept as they are and not reported, unlike
        // the check done after a list reload.
        handleResetSelectPositions(false);
        notifyDataSetChanged();
    }

    /**
     * 最大选择数量
     *
     * @param max
     */
    public void setMaxSelectNumber(int max) {
        // Any current selection is cleared because it may hold more entries than the new limit
        // allows.
        clearSelectPosition();
        mMaxSelectNumber = max;

        notifyDataSetChanged();
    }

    public void setGridView(GridView gridView) {
        this.mGridView = gridView;
    }

    public void setNativeImageCallBack(NativeImageLoader.NativeImageCallBack nativeImageCallBack) {
        this.mNativeImageCallBack = nativeImageCallBack;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * key 类型 notifyByCameraThumbnailEvent
     *
     * @param isUseCustomThumbnailCache
     */
    public void setIsUseCustomThumbnailCache(boolean isUseCustomThumbnailCache) {
        // Switching on always replaces the map with an empty one, dropping cached bitmaps;
        // switching off keeps the old map but it is no longer read.
        mIsUseCustomThumbnailCache = isUseCustomThumbnailCache;
        if (mIsUseCustomThumbnailCache) {
            mBitmapMemoryCache = new HashMap<>();
        }
    }

    /**
     * key 类型 notifyByCameraThumbnailEvent
     *
     * @param uuid
     * @return
     */
    public Bitmap getThumbnailBitmap(String uuid) {
        // Null or empty uuids return null before either cache is touched.
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        if (mIsUseCustomThumbnailCache) {
            // The custom map is read directly, so it must already exist when the flag is true.
            if (mBitmapMemoryCache.containsKey(uuid)) {
                return mBitmapMemoryCache.get(uuid);
            }
        } else {
            return NativeImageLoader.getInstance().getBitmapFromMemCache(uuid);
        }
        return null;
    }

    /**
     * key 类型 notifyByCameraThumbnailEvent
     *
     * @param uuid
     * @param thumbnailBitmap
     */
    public void onUpdateThumbnail(String uuid, Bitmap thumbnailBitmap) {
        // Nothing is stored when the loader path is active, and no redraw is triggered here; the
        // caller has to refresh the grid to show the new bitmap.
        if (mIsUseCustomThumbnailCache) {
            mBitmapMemoryCache.put(uuid, thumbnailBitmap);
        }
    }

    /**
     * Reuses the flags given to the constructor, so the filtering and selection mode cannot change
     * after construction.
     */
    public void setList(List<CameraDefines.tagIPCCameraListItem> list) {
        setList(mIsShowSelfScreenPicture,
                mIsShowAutoDirectorPicture, mIsShowCameraSubStreamPicture,
                mIsOnlyShowNetCamera,
                list);
    }

    /**
     * Rebuilds the rows from scratch; new row objects start unselected, so selection marks are
     * restored from mSelectPositions afterwards.
     */
    private void setList(boolean isShowSelfScreenPicture,
                         boolean isShowAutoDirectorPicture, boolean isShowCameraSubStreamPicture,
                         boolean isOnlyShowNetCamera,
                         List<CameraDefines.tagIPCCameraListItem> list) {

        // The same list instance is cleared and reused so getItem and getCount keep working on one
        // object.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }

        if (list != null) {

            // Becomes 0 for a non-empty list and stays -1 for an empty one; every row gets
            // typeIndex 0.
            int streamTypeIndex = -1;
            if (list.size() > 0) {
                streamTypeIndex++;

                for (CameraDefines.tagIPCCameraListItem item : list) {
                    CameraThumbnailItem thumbnailItem = new CameraThumbnailItem();
                    thumbnailItem.typeIndex = streamTypeIndex;
                    thumbnailItem.cameraItem = item;
                    // Every row is marked as a camera stream thumbnail; the other ThumbnailType
                    // values are not assigned anywhere.
                    thumbnailItem.thumbnailType = ThumbnailType.CAMERA_STREAM_THUMBNAIL.ordinal();

                    // Filtering uses the field, not the isOnlyShowNetCamera argument.
                    if (mIsOnlyShowNetCamera) {
                        //过滤掉增值模块内，不需要显示的摄像机
                        if (thumbnailItem.cameraItem.CameraSourceType == 0) {
                            if (!CameraUtils.isAutoDirectorTrackCamera(thumbnailItem.cameraItem.Uuid)) {
                                mDataList.add(thumbnailItem);
                            }
                        }
                    } else {
                        mDataList.add(thumbnailItem);
                    }
                }
            }

            // With a null list this block is skipped and mTypeCount keeps its previous value.
            if (streamTypeIndex < 0) {
                mTypeCount = 1;
            } else {
                mTypeCount = streamTypeIndex + 1;
            }
        }
        // true makes uuids that vanished from the new list free their slot and be reported through
        // onCheckedIsNotExist.
        handleResetSelectPositions(true);
        notifyDataSetChanged();
    }

    /**
     * Applies mSelectPositions to the rows; multiple-choice mode marks every present uuid with its
     * slot, while single-choice mode marks only the first present uuid and records its row in
     * mLastPosition.
     */
    private void handleResetSelectPositions(boolean checkUuid) {
        //查找选中的摄像头
        if (mIsShowSelfScreenPicture) {
            // Example: slots ["A","B"] with only B in the list and checkUuid true gives ["0","B"],
            // B selected with selectIndex 1, and [A] reported as missing.
            int dataListSize = mDataList.size();
            int selectionListSize = mSelectPositions.size();

            Log.d(TAG, "handleResetSelectPositions ,dataListSize:" + dataListSize
                    + ",selectionListSize:" + selectionListSize);

            String selectedUuid;
            CameraThumbnailItem item;
            List<String> notExistCameraUuidList = new ArrayList<>();
            //特殊处理，当摄像头列表数据为0的时候，不检查是否被选中（选中的摄像头已经下线或者被删除，不用显示选中）
            if (dataListSize == 0) {
                for (int i = 0; i < selectionListSize; ++i) {
                    selectedUuid = mSelectPositions.get(i);
                    if (isSelectedUuid(selectedUuid)) {
                        if (checkUuid) {
                            //从选择串中已经被选中的摄像头被删除，重新给摄像头选择字符串赋值
                            mSelectPositions.set(i, "0");
                            notExistCameraUuidList.add(selectedUuid);
                        }
                    }
                }
            } else {
                for (int i = 0; i < selectionListSize; ++i) {
                    selectedUuid = mSelectPositions.get(i);
                    if (isSelectedUuid(selectedUuid)) {
                        item = getCameraThumbnailItem(selectedUuid);
                        if (item == null) {
                            if (checkUuid) {
                                //从选择串中已经被选中的摄像头被删除，重新给摄像头选择字符串赋值
                                mSelectPositions.set(i, "0");
                                notExistCameraUuidList.add(selectedUuid);
                            }
                        } else {
                            Log.d(TAG, "handleResetSelectPositions ,i:" + i
                                    + ",selectedUuid:" + selectedUuid);
                            // selectIndex is the slot number, which getView shows as selectIndex +
                            // 1.
                            item.isSelect = true;
                            item.selectIndex = i;
                        }
                    }
                }
            }

            // The callback fires even when the missing list is empty, so a listener also learns
            // that all selected cameras still exist.
            if (checkUuid) {
                Log.d(TAG, "handleResetSelectPositions ,notExistCameraUuidList:" + notExistCameraUuidList);
                if (mEventListener != null) {
                    mEventListener.onCheckedIsNotExist(notExistCameraUuidList);
                }
            } else {
                Log.d(TAG, "handleResetSelectPositions ,\u4e0d\u68c0\u67e5uuid\u5b58\u5728");
            }
        }
        // Single-choice mode: mLastPosition is reset first so a selection whose camera is gone
        // leaves no stale row.
        if (!mIsShowSelfScreenPicture && mIsShowCameraSubStreamPicture) {
            mLastPosition = -1;
            int dataListSize = mDataList.size();
            int selectionListSize = mSelectPositions.size();

            Log.d(TAG, "handleResetSelectPositions OLCR "
                    + ",dataListSize:" + dataListSize
                    + ",selectionListSize:" + selectionListSize);

            //查找选中的自己内部位置
            if (dataListSize > 0 && selectionListSize > 0) {
                for (int i = 0; i < selectionListSize; ++i) {
                    String selectedUuid = mSelectPositions.get(i);
                    if (isSelectedUuid(selectedUuid)) {
                        CameraThumbnailItem item = getCameraThumbnailItem(selectedUuid);
                        if (item != null) {
                            Log.d(TAG, "handleResetSelectPositions OLCR "
                                    + ",i:" + i
                                    + ",selectedUuid:" + selectedUuid);
                            item.isSelect = true;
                            item.selectIndex = i;
                            // Compared by identity to find the row index of the item returned by
                            // getCameraThumbnailItem.
                            for (int j = 0; j < mDataList.size(); ++j) {
                                if (mDataList.get(j) == item) {
                                    mLastPosition = j;
                                    Log.d(TAG, "handleResetSelectPositions OLCR set mLastPosition:" + mLastPosition);
                                    break;
                                }
                            }
                            // Stops at the first uuid that is found, so at most one row is marked
                            // in this mode.
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Both row flags and slot list are reset together so the two stay consistent; mLastPosition is
     * not touched here.
     */
    private void clearSelectPosition() {
        for (CameraThumbnailItem item : mDataList) {
            item.isSelect = false;
            item.selectIndex = -1;
        }
        mSelectPositions.clear();
    }

    /**
     * Linear scan with no early exit, so if two rows share a uuid the last one is returned;
     * returns null when none match, and each row's Uuid must be non-null.
     */
    private CameraThumbnailItem getCameraThumbnailItem(String uuid) {
        CameraThumbnailItem item;
        CameraThumbnailItem ret = null;
        for (int i = 0; i < mDataList.size(); ++i) {
            item = mDataList.get(i);
            if (item.cameraItem.Uuid.equals(uuid)) {
                ret = item;
            }
        }
        return ret;
    }

    /**
     * "0" and empty strings are the free-slot markers written by handleResetSelectPositions and
     * passed in by callers.
     */
    private boolean isSelectedUuid(String selectedUuid) {
        return selectedUuid != null && !selectedUuid.isEmpty() && !selectedUuid.equals("0");
    }

    /**
     * Resolves the uuid to a row; an unknown uuid results in a null row and nothing happens.
     */
    private void setSelect(String uuid, int selectIndex, boolean notifyDataSetChanged) {
        setSelect(getCameraThumbnailItem(uuid), selectIndex, notifyDataSetChanged);
    }

    /**
     * A null row is ignored; for a non-null row the grid is refreshed whatever the last argument
     * says.
     */
    private void setSelect(CameraThumbnailItem item, int selectIndex, boolean notifyDataSetChanged) {
        if (item != null) {
            item.isSelect = true;
            item.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Resolves the uuid to a row; an unknown uuid does nothing.
     */
    private void setCancelSelect(String uuid, boolean notifyDataSetChanged) {
        setCancelSelect(getCameraThumbnailItem(uuid), notifyDataSetChanged);
    }

    /**
     * Clears the row's selection and refreshes the grid; a null row is ignored.
     */
    private void setCancelSelect(CameraThumbnailItem item, boolean notifyDataSetChanged) {
        if (item != null) {
            item.isSelect = false;
            item.selectIndex = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 before the first setList, although the constructor always builds the list.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including mLastPosition -1, return null instead of throwing,
        // which the click listeners rely on.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change when the list is rebuilt.
        return position;
    }

    //----------------------------------------------------------------
    private static class CameraThumbnailItem {
        /**
         * Always 0, as set by setList.
         */
        public int typeIndex;
        /**
         * Holds a ThumbnailType ordinal; only CAMERA_STREAM_THUMBNAIL is used.
         */
        public int thumbnailType;//ThumbnailType
        public CameraDefines.tagIPCCameraListItem cameraItem;
        /**
         * Drives the cell's selected state and, in multiple-choice mode, the number badge.
         */
        public boolean isSelect;
        /**
         * Slot index in mSelectPositions in multiple-choice mode; the grid position in the
         * two-choice and single-choice listeners; -1 when not selected.
         */
        public int selectIndex = -1;//默认全部 为-1
    }

    /**
     * Views looked up once per inflated cell and reused when the cell is recycled; the fields
     * ending in 1 belong to the single-choice info block, the others to the normal one.
     */
    private static class ViewHolder {
        public View parentView;
        public View noThumbnailParentView;
        public ImageView ivStatusIcon;
        public TextView tvStatus;
        public View borderView;
        public TextView tvBtnRegainAuthentication;
        public ImageView ivRatioThumbnail;
        //---添加单选 OLCR
        public ImageView ivSingleChoice;
        public View thumbnailInfoParent1;
        public TextView tvLabelAndStreamName1;
        public TextView tvName1;
        //---------------
        public View thumbnailInfoParent;
        public TextView tvLabelAndStreamName;
        public ImageView ivMore;
        public TextView tvName;//视频源名称
        public TextView tvLabelName;
    }

    /**
     * Every field is reset on each bind because cells are recycled; the regain button is hidden
     * first and shown again only for Status 2.
     */
    private void updateThumbnailView(int position, CameraDefines.tagIPCCameraListItem source
            , ViewHolder viewHolder) {

        viewHolder.tvBtnRegainAuthentication.setVisibility(View.GONE);
        // The row position stored as tag is what the shared listeners read back to find the row.
        viewHolder.tvBtnRegainAuthentication.setTag(position);
        viewHolder.tvBtnRegainAuthentication.setOnClickListener(mRegainAuthenticationListener);

        viewHolder.ivRatioThumbnail.setTag(position);

        // The first matching case wins: MicroClass, then RecordStrategy, then self-screen multiple
        // choice, then sub-stream single choice, else a plain click.
        if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.MicroClass) {
            viewHolder.ivRatioThumbnail.setOnClickListener(mThumbnailSingleChoiceNoCancelListener);
        } else if (mCameraThumbnailViewType == CameraThumbnailController.CameraThumbnailViewType.RecordStrategy) {
            viewHolder.ivRatioThumbnail.setOnClickListener(mThumbnailMultipleTwoChoiceListener);
        } else if (mIsShowSelfScreenPicture) {
            viewHolder.ivRatioThumbnail.setOnClickListener(mThumbnailMultipleChoiceListener);
        } else if (mIsShowCameraSubStreamPicture) {
            viewHolder.ivRatioThumbnail.setOnClickListener(mThumbnailSingleChoiceListener);
        } else {
            viewHolder.ivRatioThumbnail.setOnClickListener(mThumbnailClickListener);
        }

        // Status 0 is a working camera, 1 offline and 2 authentication failed; any other value
        // leaves icon, text and image as the recycled cell had them.
        if (source.Status == 0) {
            viewHolder.ivRatioThumbnail.setVisibility(View.VISIBLE);
            viewHolder.ivStatusIcon.setImageResource(R.drawable.camera_no_picture);
            viewHolder.tvStatus.setText(R.string.not_getting_a_preview_screen);
            //正常摄像头
            if (mIsUseCustomThumbnailCache) {
                Bitmap bitmap = null;
                if (mBitmapMemoryCache.containsKey(source.Uuid)) {
                    bitmap = mBitmapMemoryCache.get(source.Uuid);
                }
                if (bitmap != null) {
                    viewHolder.ivRatioThumbnail.setImageBitmap(bitmap);
                } else {
                    viewHolder.ivRatioThumbnail.setImageDrawable(null);//开始显示黑色
                }
            } else {
                // Without JpegData there is nothing to decode, so the cell stays blank.
                if (source.JpegData == null) {
                    viewHolder.ivRatioThumbnail.setImageDrawable(null);//开始显示黑色
                } else {
                    NativeImageLoader instance = NativeImageLoader.getInstance();
                    Bitmap bitmap = instance.getBitmapFromMemCache(source.Uuid);
                    if (bitmap != null) {
                        viewHolder.ivRatioThumbnail.setImageBitmap(bitmap);
                    } else {
                        viewHolder.ivRatioThumbnail.setImageDrawable(null);//开始显示黑色
                        // Avoids queueing a second decode for the same uuid when the cell is
                        // rebound before the first one finishes.
                        if (!instance.isBeingRequest(source.Uuid)) {
                            instance.requestDecodeBase64(source.Uuid, source.JpegData, mNativeImageCallBack);
                        }
                    }
                }
            }
        } else if (source.Status == 1) {
            // The image view stays visible but empty, so the status icon and text carry the state.
            viewHolder.ivStatusIcon.setImageResource(R.drawable.camera_offline);
            viewHolder.tvStatus.setText(R.string.camera_offline);
            viewHolder.ivRatioThumbnail.setVisibility(View.VISIBLE);
            viewHolder.ivRatioThumbnail.setImageDrawable(null);
        } else if (source.Status == 2) {//认证失败
            viewHolder.ivStatusIcon.setImageResource(R.drawable.camera_no_permission);
            viewHolder.tvStatus.setText(R.string.camera_permissions_have_been_changed);
            // The tag is set again so the button's listener resolves the same row.
            viewHolder.tvBtnRegainAuthentication.setVisibility(View.VISIBLE);
            viewHolder.tvBtnRegainAuthentication.setTag(position);
            viewHolder.ivRatioThumbnail.setImageDrawable(null);
            // In the plain grid the image keeps its space but is hidden; in the two selection
            // modes it stays visible so it can still be clicked.
            if (!mIsShowSelfScreenPicture && !mIsShowCameraSubStreamPicture) {
                viewHolder.ivRatioThumbnail.setVisibility(View.INVISIBLE);//占着位置，不能显示别的
            }
        }
    }

    /**
     * Mode-dependent visibility and text sizes are set only when a cell is inflated, which is
     * valid because the mode flags never change after construction; per-row data is bound on every
     * call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mActivity.getLayoutInflater().inflate(
                    R.layout.setting_camera_thumbnail_item, parent, false);
            holder.parentView = view.findViewById(R.id.llParent);
            holder.noThumbnailParentView = view.findViewById(R.id.llNoThumbnailParent);
            holder.ivStatusIcon = (ImageView) view.findViewById(R.id.ivStatusIcon);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            holder.borderView = view.findViewById(R.id.borderView);
            holder.tvBtnRegainAuthentication = (TextView) view.findViewById(R.id.tvBtnRegainAuthentication);
            holder.ivRatioThumbnail = (ImageView) view.findViewById(R.id.ivRatioThumbnail);

            //添加单选控制
            holder.ivSingleChoice = (ImageView) view.findViewById(R.id.ivSingleChoice);

            //---------------------------------------------------
            holder.thumbnailInfoParent = view.findViewById(R.id.rlThumbnailInfoParent);
            holder.tvLabelAndStreamName = (TextView) view.findViewById(R.id.tvLabelAndStreamName);
            holder.ivMore = (ImageView) view.findViewById(R.id.ivMore);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvLabelName = (TextView) view.findViewById(R.id.tvLabelName);

            //---增加单选控制
            holder.thumbnailInfoParent1 = view.findViewById(R.id.rlThumbnailInfoParent1);
            holder.tvLabelAndStreamName1 = (TextView) view.findViewById(R.id.tvLabelAndStreamName1);
            holder.tvName1 = (TextView) view.findViewById(R.id.tvName1);
            // Single-choice mode uses the second info block and the radio-style icon; all other
            // modes use the first block.
            if (!mIsShowSelfScreenPicture && mIsShowCameraSubStreamPicture) {
                holder.thumbnailInfoParent.setVisibility(View.GONE);
                holder.thumbnailInfoParent1.setVisibility(View.VISIBLE);
                holder.ivSingleChoice.setVisibility(View.VISIBLE);
                holder.tvLabelAndStreamName1.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnailInfoParent.setVisibility(View.VISIBLE);
                holder.thumbnailInfoParent1.setVisibility(View.GONE);
                holder.ivSingleChoice.setVisibility(View.GONE);
                //是自己的模块并且不是旧版的OLCR
                if (mIsShowSelfScreenPicture) {
                    holder.ivMore.setVisibility(View.GONE);
                    holder.tvLabelAndStreamName.setVisibility(View.VISIBLE);
                } else {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.tvLabelAndStreamName.setVisibility(View.GONE);
                }
            }
            // The single-choice cells use the smaller text size for status and regain text.
            if (!mIsShowSelfScreenPicture && mIsShowCameraSubStreamPicture) {
                int textSize_super_small = mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_super_small);
                holder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_super_small);
                holder.tvBtnRegainAuthentication.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_super_small);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Null only when the position is out of range.
        final CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
        if (item != null) {
            // The uuid tag on the parent view lets outside code find a cell by camera uuid.
            holder.parentView.setTag(item.cameraItem.Uuid);

            // setSelected lets the cell's state-dependent background show the current single
            // choice.
            if (!mIsShowSelfScreenPicture && mIsShowCameraSubStreamPicture) {
                holder.parentView.setSelected(item.isSelect);
                String labelAndStreamName = getLabelAndStreamName(item.cameraItem);
                if (labelAndStreamName != null) {
                    holder.tvLabelAndStreamName1.setVisibility(View.VISIBLE);
                    holder.tvLabelAndStreamName1.setText(labelAndStreamName);
                } else {
                    holder.tvLabelAndStreamName1.setVisibility(View.GONE);
                }

                holder.tvName1.setVisibility(View.GONE);
                // Track cameras get the fixed auto-director title; all others show their
                // DeviceName.
                if (CameraUtils.isAutoDirectorTrackCamera(item.cameraItem.Uuid)) {
                    holder.tvName1.setVisibility(View.VISIBLE);
                    holder.tvName1.setText(mAutoDirectorPictureName);
                } else {
                    holder.tvName1.setVisibility(View.VISIBLE);
                    holder.tvName1.setText(item.cameraItem.DeviceName);
                }
            } else {
                //是自己的模块并且不是旧版的OLCR
                if (mIsShowSelfScreenPicture) {
                    holder.parentView.setSelected(item.isSelect);
                    // The number badge appears only for the numbered multiple choice; for example
                    // selectIndex 0 is shown as "1".
                    if (mCameraThumbnailViewType != CameraThumbnailController.CameraThumbnailViewType.MicroClass
                            && mCameraThumbnailViewType != CameraThumbnailController.CameraThumbnailViewType.RecordStrategy
                            && item.isSelect) {
                        holder.tvLabelName.setVisibility(View.VISIBLE);
                        holder.tvLabelName.setText("" + (item.selectIndex + 1));
                    } else {
                        holder.tvLabelName.setVisibility(View.GONE);
                    }

                    String labelAndStreamName = getLabelAndStreamName(item.cameraItem);
                    if (labelAndStreamName != null) {
                        holder.tvLabelAndStreamName.setVisibility(View.VISIBLE);
                        holder.tvLabelAndStreamName.setText(labelAndStreamName);
                    } else {
                        holder.tvLabelAndStreamName.setVisibility(View.GONE);
                    }
                } else {
                    // Label 0 hides the badge, 1 shows the teacher text, 2 the student text; other
                    // values leave the recycled cell's badge unchanged.
                    if (item.cameraItem.Label == 0) {
                        holder.tvLabelName.setVisibility(View.GONE);
                    } else if (item.cameraItem.Label == 1) {
                        holder.tvLabelName.setVisibility(View.VISIBLE);
                        holder.tvLabelName.setText(mLabelTeacherName);
                    } else if (item.cameraItem.Label == 2) {
                        holder.tvLabelName.setVisibility(View.VISIBLE);
                        holder.tvLabelName.setText(mLabelStudentName);
                    }

                    // The more button carries the row position for mMoreClickListener.
                    holder.ivMore.setTag(position);
                    holder.ivMore.setOnClickListener(mMoreClickListener);
                }
                holder.tvName.setVisibility(View.GONE);
                if (CameraUtils.isAutoDirectorTrackCamera(item.cameraItem.Uuid)) {
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvName.setText(mAutoDirectorPictureName);
                } else {
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvName.setText(item.cameraItem.DeviceName);
                }
            }

            // Status, preview and click handling are bound last, after the text parts.
            updateThumbnailView(position, item.cameraItem, holder);

        } else {
            // Reached only when the grid asks for a position outside the list; the inflated cell
            // is returned unbound.
            Log.e(TAG, "getView error ,position:" + position
                    + ",convertView:" + convertView + ",parent:" + parent);
        }
        return view;
    }

    /**
     * Passed to EventListener to say which control raised the callback.
     */
    public enum Type {
        More,
        RegainAuthentication,
        ThumbnailClick,
        ThumbnailSingleChoice,
        ThumbnailMultipleChoice,
    }


    /**
     * Callbacks are made on the thread that runs the click listeners and list updates; the
     * returned booleans are ignored by this adapter.
     */
    public interface EventListener {
        boolean onCheckedChanged(Type type, boolean checked, String uuid);

        boolean onCheckedChanged(Type type, boolean checked, CameraDefines.tagIPCCameraListItem source);

        boolean onCheckedIsNotExist(List<String> notExistUuidList);

        boolean onClick(Type type, String uuid, View view);

        boolean onClick(Type type, CameraDefines.tagIPCCameraListItem source, View view);
    }

    /**
     * Only CAMERA_STREAM_THUMBNAIL is assigned to rows; the enum is used through its ordinal.
     */
    private static enum ThumbnailType {
        SELF_SCREEN_THUMBNAIL,//自己本地计算出来的图片
        TRACK_CAMERA_AUTO_DIRECTOR_THUMBNAIL,//追踪摄像头缩略图
        CAMERA_STREAM_THUMBNAIL,//摄像头物理串流图
    }

    //----------------------------------------------------------------

    private void initEvent() {
        // Decides whether a click would check or uncheck a camera and only reports it; neither
        // mSelectPositions nor row flags change, so the caller has to push the new selection back,
        // e.g. through setSelectPositions. Acts only when sub-stream pictures are also shown.
        mThumbnailMultipleChoiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowSelfScreenPicture) {
                    // The tag is the Integer position set in updateThumbnailView.
                    int position = (Integer) v.getTag();
                    CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                    String uuid = null;
                    CameraDefines.tagIPCCameraListItem source = null;
                    if (item != null && item.cameraItem != null) {
                        source = item.cameraItem;
                        uuid = source.Uuid;
                    }
                    if (uuid == null || uuid.isEmpty()) {
                        Log.e(TAG, "click camera thumbnail MultipleChoice "
                                + ",position:" + position + ",uuid==null");
                    } else {
                        Log.d(TAG, "click camera thumbnail MultipleChoice "
                                + ",position:" + position + ",uuid:" + uuid);

                        if (mIsShowCameraSubStreamPicture) {
                            /// 遍历一次，统计已选中的数量
                            int currentSelectedSize = 0;
                            boolean isHasEmptyPosition = false;
                            boolean isHasChecked = false;
                            int unSelectPosition = -1;
                            int hasCheckedPosition = -1;
                            boolean isChecked = false;
                            boolean isHandleChecked = false;
                            String usedUuid;

                            int lastSelectSize = mSelectPositions.size();
                            // Defaults to the append index when no free slot is found; the value
                            // is only logged.
                            unSelectPosition = lastSelectSize;
                            for (int i = 0; i < lastSelectSize; ++i) {
                                usedUuid = mSelectPositions.get(i);
                                if (isSelectedUuid(usedUuid)) {
                                    currentSelectedSize++;
                                    if (!isHasChecked && usedUuid.equals(uuid)) {//被选中
                                        isHasChecked = true;
                                        hasCheckedPosition = i;
                                    }
                                } else {
                                    if (!isHasEmptyPosition) {
                                        isHasEmptyPosition = true;
                                        unSelectPosition = i;
                                    }
                                }
                            }

                            // Example with mMaxSelectNumber 2: slots ["A","0"], clicking B gives 1
                            // < 2, so checked; slots ["A","B"], clicking C gives 2, not < 2, so
                            // ignored; clicking A reports unchecked.
                            if (isHasChecked) {
                                isChecked = false;
                                isHandleChecked = true;
                            } else {
                                if (currentSelectedSize < mMaxSelectNumber) {
                                    isChecked = true;
                                    isHandleChecked = true;
                                } else {
                                    isHandleChecked = false;
                                }
                            }

                            if (isHandleChecked) {
                                int lastSelectedSize = currentSelectedSize;
                                if (isChecked) {
                                    currentSelectedSize++;
                                } else {
                                    currentSelectedSize--;
                                }
                                Log.d(TAG, "click camera thumbnail MultipleChoice "
                                        + ",isHasEmptyPosition:" + isHasEmptyPosition
                                        + ",unSelectPosition:" + unSelectPosition
                                        + ",isHasChecked:" + isHasChecked
                                        + ",hasCheckedPosition:" + hasCheckedPosition
                                        + ",mMaxSelectNumber:" + mMaxSelectNumber
                                        + ",lastSelectSize:" + lastSelectSize
                                        + ",currentSelectSize:" + mSelectPositions.size()
                                        + ",lastSelectedSize:" + lastSelectedSize
                                        + ",mCurrentSelectedSize:" + currentSelectedSize
                                        + "==> isChecked:" + isChecked);
                                if (mEventListener != null) {
                                    mEventListener.onCheckedChanged(Type.ThumbnailMultipleChoice, isChecked, source);
                                }
                            } else {
                                Log.d(TAG, "click camera thumbnail MultipleChoice "
                                        + ",isHasEmptyPosition:" + isHasEmptyPosition
                                        + ",unSelectPosition:" + unSelectPosition
                                        + ",isHasChecked:" + isHasChecked
                                        + ",hasCheckedPosition:" + hasCheckedPosition
                                        + ",mMaxSelectNumber:" + mMaxSelectNumber
                                        + ",lastSelectSize:" + lastSelectSize
                                        + ",currentSelectSize:" + mSelectPositions.size()
                                        + ",lastSelectedSize:" + currentSelectedSize
                                        + ",mCurrentSelectedSize:" + currentSelectedSize
                                        + "==> \u4e0d\u54cd\u5e94");
                            }
                        }
                    }
                }
            }
        };

        // Toggles the row directly, storing the grid position as selectIndex, and refuses to clear
        // the last selected row; mMaxSelectNumber and mSelectPositions are not used here.
        mThumbnailMultipleTwoChoiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                String uuid = null;
                CameraDefines.tagIPCCameraListItem source = null;
                if (item != null && item.cameraItem != null) {
                    source = item.cameraItem;
                    uuid = source.Uuid;
                }
                if (uuid == null || uuid.isEmpty()) {
                    Log.e(TAG, "click camera thumbnail MultipleChoice "
                            + ",position:" + position + ",uuid==null");
                } else {
                    Log.d(TAG, "click camera thumbnail MultipleChoice "
                            + ",position:" + position + ",uuid:" + uuid);

                    boolean isChecked = true;

                    // item is non-null here because a uuid was found through it.
                    if (item.isSelect) {
                        // 至少保留一个选中项
                        int selectedCount = 0;
                        for (CameraThumbnailItem thumbnailItem : mDataList) {
                            if (thumbnailItem.isSelect) {
                                selectedCount++;
                            }
                        }
                        // With exactly one selected row, deselecting it would leave none, so a
                        // toast is shown and nothing changes or is reported.
                        if (selectedCount == 1) {
                            Toast.makeText(mActivity, R.string.record_frame_cannot_be_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        isChecked = false;
                        setCancelSelect(item, true);
                    } else {
                        // Selecting has no upper limit in this mode.
                        setSelect(item, position, true);
                    }

                    if (mEventListener != null) {
                        mEventListener.onCheckedChanged(Type.ThumbnailMultipleChoice, isChecked, item.cameraItem);
                    }
                }
            }
        };

        // Radio-style choice tracked by mLastPosition: clicking row 5 while row 3 is chosen clears
        // 3, selects 5 and reports checked; clicking 5 again clears it, sets -1 and reports
        // unchecked.
        mThumbnailSingleChoiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsShowSelfScreenPicture && mIsShowCameraSubStreamPicture) {
                    //====添加单选控制
                    int position = (Integer) v.getTag();
                    CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                    String uuid = null;
                    CameraDefines.tagIPCCameraListItem source = null;
                    if (item != null && item.cameraItem != null) {
                        source = item.cameraItem;
                        uuid = source.Uuid;
                    }
                    if (uuid == null || uuid.isEmpty()) {
                        Log.e(TAG, "click camera thumbnail SingleChoice "
                                + ",position:" + position + ",uuid==null");
                    } else {
                        Log.d(TAG, "click camera thumbnail SingleChoice "
                                + ",position:" + position + ",uuid:" + uuid);

                        Log.d(TAG, "click camera thumbnail SingleChoice "
                                + ",mLastPosition:" + mLastPosition
                                + ",position:" + position);
                        // With mLastPosition -1 getItem returns null, which setCancelSelect
                        // ignores.
                        CameraThumbnailItem lastItem = (CameraThumbnailItem) getItem(mLastPosition);
                        boolean isChecked = true;
                        if (mLastPosition != -1) {
                            setCancelSelect(lastItem, true);
                        }
                        if (mLastPosition == position) {
                            mLastPosition = -1;
                            isChecked = false;
                        } else {
                            setSelect(item, position, true);
                            mLastPosition = position;
                        }
                        if (mEventListener != null) {
                            mEventListener.onCheckedChanged(Type.ThumbnailSingleChoice, isChecked, item.cameraItem);
                        }
                    }
                } else {
                    Log.e(TAG, "click camera thumbnail SingleChoice "
                            + " \u975e\u540c\u6b65\u8bfe\u5802\u9009\u62e9\u753b\u9762\u754c\u9762");
                }
            }
        };

        // Clears every row and selects the clicked one, so one row always stays chosen and the
        // report is always checked; each cleared row triggers its own grid refresh.
        mThumbnailSingleChoiceNoCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                String uuid = null;
                CameraDefines.tagIPCCameraListItem source = null;
                if (item != null && item.cameraItem != null) {
                    source = item.cameraItem;
                    uuid = source.Uuid;
                }
                if (uuid == null || uuid.isEmpty()) {
                    Log.e(TAG, "click camera thumbnail SingleChoice "
                            + ",position:" + position + ",uuid==null");
                } else {
                    Log.d(TAG, "click camera thumbnail SingleChoice "
                            + ",position:" + position + ",uuid:" + uuid);

                    Log.d(TAG, "click camera thumbnail SingleChoice "
                            + ",mLastPosition:" + mLastPosition
                            + ",position:" + position);

                    for (CameraThumbnailItem tempItem : mDataList) {
                        setCancelSelect(tempItem, true);
                    }
                    setSelect(item, position, true);
                    if (mEventListener != null) {
                        mEventListener.onCheckedChanged(Type.ThumbnailSingleChoice, true, item.cameraItem);
                    }
                }
            }
        };

        // Plain click mode only forwards the uuid; in either selection mode the click is ignored
        // here.
        mThumbnailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowSelfScreenPicture || mIsShowCameraSubStreamPicture) {
                    //跳过
                } else {
                    int position = (Integer) v.getTag();
                    CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                    String uuid = null;
                    CameraDefines.tagIPCCameraListItem source = null;
                    if (item != null && item.cameraItem != null) {
                        source = item.cameraItem;
                        uuid = source.Uuid;
                    }
                    if (uuid == null || uuid.isEmpty()) {
                        Log.e(TAG, "click camera thumbnail Click "
                                + ",position:" + position + ",uuid==null");
                    } else {
                        Log.d(TAG, "click camera thumbnail Click "
                                + ",position:" + position + ",uuid:" + uuid);
                        if (uuid != null && !uuid.isEmpty() && mEventListener != null) {
                            mEventListener.onClick(Type.ThumbnailClick, uuid, v);
                        }
                    }
                }
            }
        };

        // The more button is wired only in the plain grid mode; the source item is forwarded for
        // the caller's menu.
        mMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Log.d(TAG, "onClick more ,position:" + position);
                if (mEventListener != null) {
                    CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                    if (item != null) {
                        CameraDefines.tagIPCCameraListItem source = item.cameraItem;
                        if (source != null) {
                            mEventListener.onClick(Type.More, source, v);
                        } else {
                            Log.e(TAG, "onClick more ,position:" + position + "tagIPCCameraListItem==null");
                        }
                    } else {
                        Log.e(TAG, "onClick more ,position:" + position + "CameraThumbnailItem==null");
                    }
                }
            }
        };

        // The button is visible only for Status 2 cells; the camera item is forwarded so the
        // caller can retry authentication.
        mRegainAuthenticationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Log.d(TAG, "onClick Authentication ,position:" + position);
                if (mEventListener != null) {
                    CameraThumbnailItem item = (CameraThumbnailItem) getItem(position);
                    if (item != null) {
                        CameraDefines.tagIPCCameraListItem source = item.cameraItem;
                        if (source != null) {
                            mEventListener.onClick(Type.RegainAuthentication, source, v);
                        } else {
                            Log.e(TAG, "onClick Authentication ,position:" + position + "tagIPCCameraListItem==null");
                        }
                    } else {
                        Log.e(TAG, "onClick Authentication ,position:" + position + "CameraThumbnailItem==null");
                    }
                }
            }
        };

    }

    /**
     * 加载标签和码流的显示名称
     */
    private void initStrings() {
        // Strings are cached once so getView does not reload them per cell.
        Resources resources = mActivity.getResources();
        mLabelTeacherName = resources.getString(R.string.teacher);
        mLabelStudentName = resources.getString(R.string.student);
        mMainStreamName = resources.getString(R.string.feature);
        mSubStreamName = resources.getString(R.string.overall);
        mAutoDirectorPictureName = resources.getString(R.string.auto_director_picture);
    }

    /**
     * Builds "( label stream )" text, e.g. Label 1 on a category-2 host device gives "( " +
     * teacher + feature + " )", and Label 0 on a non-host category-2 camera gives "( " + overall +
     * " )"; returns null for a null source, a track camera, or when neither part applies.
     */
    private String getLabelAndStreamName(CameraDefines.tagIPCCameraListItem source) {
        if (source != null && !CameraUtils.isAutoDirectorTrackCamera(source.Uuid)) {
            int labelType = 0;
            int streamType = 0;
            String labelAndStream = "";
            String labelName = "";
            // Label 2 also sets labelType to 1, which is only a flag meaning a label part exists.
            if (source.Label == 1) {
                labelName = mLabelTeacherName;
                labelType = 1;
            } else if (source.Label == 2) {
                labelName = mLabelStudentName;
                labelType = 1;
            }

            // Only category 2 gets a stream part: host camera devices show the main-stream name,
            // others the sub-stream name.
            if (source.CameraSourceCategory == 2) {
                labelAndStream = CameraUtils.IsHostCameraDevice(source.Uuid) ?
                        (CameraUtils.isAutoDirectorTrackCamera(source.Uuid) ? ""
                                : mMainStreamName) : mSubStreamName;
                streamType = 1;
            }

            // With a label but no stream part the stream string stays empty, giving e.g. "( " +
            // student + " )".
            if (labelType != 0 || streamType != 0) {
                return "( " + labelName + labelAndStream + " )";
            }
        }
        return null;
    }
}
