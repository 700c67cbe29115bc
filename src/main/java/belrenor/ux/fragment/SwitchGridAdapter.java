/*
 * Backs a grid of cast sources with two kinds of row, screen sources and remote files (item Type
 * 7). getView inflates and caches each row's child views, clears the state a recycled row carries,
 * then fills the row from mSurfaceList. For screen sources it uses thumbnails from mThumbnailMap
 * and the selection in mSelectIds; for files it uses ImageLoader and the callback's file list. The
 * caller owns and changes the surface list and thumbnail map, since the constructor keeps its
 * references. mActivity is set only by setChildFunction, and both the margin step and the camera
 * label step read it.
 */
package belrenor.ux.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.libj.SignalSlot;
import belrenor.model.camera.CameraDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.form.home.SwitchMappingSrcFile;
import belrenor.ux.fragment.setting.camera.CameraUtils;
import belrenor.ux.gallery.ImageLoader;

public class SwitchGridAdapter extends BaseAdapter {

    public enum SourceType {
        FrequentSource,
        CommonSource,
        GroupSource,
        ZXYBSource
    }

    public SignalSlot.Signal sigBtnClick = new SignalSlot.Signal(Integer.class, ScreenLayoutDefines.tagSurfaceItem.class);
    private Activity mActivity;
    private View.OnClickListener mOnClickListener;
    public NetworkService mRefService;
    /**
     * Held by reference from the constructor, so caller edits to the list and map show on the next
     * getView.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceList;
    public HashMap<String, Bitmap> mThumbnailMap;
    /**
     * The adapter's own list: setSelectIds copies the caller's IDs into it instead of keeping
     * their list.
     */
    public ArrayList<Integer> mSelectIds;
    private int mItemLayoutId;
    private SourceType mSourceType;
    private AdapterCallBack mCallback;
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcDoSomeing;

    protected int mThumbnailWidth;
    protected int mThumbnailHeight;
    /**
     * 0 means not yet known. The first thumbnail sets it to height divided by width, e.g.
     * 1080/1920 gives 0.5625, and later bitmaps do not change it.
     */
    protected float mRatio = 0;

    /**
     * Lets the host supply the stored camera list for name suffixes and the file list used to mark
     * files already on screen.
     */
    public interface AdapterCallBack {

        List<CameraDefines.tagIPCCameraListItem> getCameraStoredList();

        ArrayList<ScreenLayoutDefines.tagSurfaceItem> getFileList();
    }

    public SwitchGridAdapter(NetworkService service, ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceList, ArrayList<Integer> selects, HashMap<String, Bitmap> thumbnailMap, SourceType sourceType, AdapterCallBack callback) {
        mRefService = service;
        mSurfaceList = surfaceList;
        mThumbnailMap = thumbnailMap;
        mItemLayoutId = 0;
        mSourceType = sourceType;
        mCallback = callback;

        mSelectIds = new ArrayList<>();
        // Goes through setSelectIds, so a null selection leaves an empty list rather than a null
        // field.
        setSelectIds(selects);

    }

    public void setSelectIds(ArrayList<Integer> selects) {
        // Clears before copying, so each call replaces the old selection instead of adding to it.
        mSelectIds.clear();
        if (selects != null) {
            mSelectIds.addAll(selects);
        }
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    /**
     * A nonzero itemLayoutId switches getView to this layout. It also turns on parent margins and
     * the drag, click and long press wiring for each row.
     */
    public void setChildFunction(Activity activity, int itemLayoutId, LongPressDragRelativeLayout.DoSomething longPressDragScreenSrcDoSomeing, View.OnClickListener onClickListener) {
        mItemLayoutId = itemLayoutId;
        mActivity = activity;
        mLongPressDragScreenSrcDoSomeing = longPressDragScreenSrcDoSomeing;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The count is read straight from the shared list, so it must be non-null before the grid
        // asks for a count.
        return mSurfaceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // IDs are row positions, so they shift when the caller reorders mSurfaceList.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag. thumbnailScaleType records the scale type from
     * the layout, so screen rows can restore it after a file row set CENTER or CENTER_CROP on the
     * same recycled view.
     */
    class ViewHolder {
        LongPressDragScreenSrcRelativeLayout thumbnailLongPressDragScreenSrcRelativeLayout;
        ImageView thumbnailStickIv;
        ImageView thumbnailExtendScreenIv;
        ImageView thumbnailIv;
        ImageView.ScaleType thumbnailScaleType;
        ImageView videoIcon;
        ImageView thumbnailOfflineIv;
        TextView thumbnailNameTv;
        View thumbnailStatusIv;
        View thumbnailShareIv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //优化ListView
        ViewHolder holder;
        if (convertView == null) {
            //构建一个ListView自定义的子项视图，在BaseAdapter中最终返回这个视图，并在ListView中显示
            if (mItemLayoutId == 0) {
                // Layout ID 0 means setChildFunction was never called, so the default row layout
                // is used.
                convertView = LayoutInflater.from(mRefService).inflate(R.layout.listview_screencast_item, parent, false);
            } else {
                convertView = LayoutInflater.from(mRefService).inflate(mItemLayoutId, parent, false);
            }

            holder = new ViewHolder();
            holder.thumbnailNameTv = (TextView) convertView.findViewById(R.id.thumb_name);
            holder.thumbnailStickIv = (ImageView) convertView.findViewById(R.id.stick_icon);
            holder.thumbnailExtendScreenIv = (ImageView) convertView.findViewById(R.id.up_extend_screen_icon);
            holder.thumbnailLongPressDragScreenSrcRelativeLayout = (LongPressDragScreenSrcRelativeLayout) convertView.findViewById(R.id.longPressDragRelativeLayout);
            holder.thumbnailIv = (ImageView) convertView.findViewById(R.id.thumbnailImageView);
            holder.thumbnailScaleType = holder.thumbnailIv.getScaleType();
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
            holder.thumbnailOfflineIv = (ImageView) convertView.findViewById(R.id.statusOfflineIcon);
            holder.thumbnailStatusIv = convertView.findViewById(R.id.statusIcon);
            holder.thumbnailShareIv = convertView.findViewById(R.id.groupShareStatus);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the icons and selection of whatever item they last showed, so every
        // indicator is reset before the new item is bound.
        holder.thumbnailStickIv.setVisibility(View.GONE);
        holder.thumbnailExtendScreenIv.setVisibility(View.GONE);
        holder.thumbnailOfflineIv.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.GONE);
        holder.thumbnailShareIv.setVisibility(View.GONE);
        holder.thumbnailStatusIv.setSelected(false);

        holder.thumbnailShareIv.setOnClickListener(mOnClickListener);
        // The shared click listener reads the row position from this tag to tell which share icon
        // was pressed.
        holder.thumbnailShareIv.setTag(position);

        int nCount = mSurfaceList.size();
        // Positions past the end give a null item, and the row then shows only the reset state.
        ScreenLayoutDefines.tagSurfaceItem item = (mSurfaceList != null && nCount > position) ? mSurfaceList.get(position) : null;
        if (nCount >= 1) {
            if (mItemLayoutId != 0) {
                // The margins go on the parent grid, not the row, and are set again on every bind.
                // setMargins does nothing unless the parent's layout params are
                // MarginLayoutParams.
                setMargins(parent, mActivity.getResources().getDimensionPixelSize(R.dimen.switch_screen_src_classification_list_left_margin),
                        mActivity.getResources().getDimensionPixelSize(R.dimen.switch_screen_src_classification_list_top_margin),
                        mActivity.getResources().getDimensionPixelSize(R.dimen.switch_screen_src_classification_list_right_margin),
                        mActivity.getResources().getDimensionPixelSize(R.dimen.switch_screen_src_classification_list_bottom_margin));
            }
        }

        if (item != null) {
            if (mItemLayoutId != 0) {
                holder.thumbnailLongPressDragScreenSrcRelativeLayout.setActivity(mActivity);
                holder.thumbnailLongPressDragScreenSrcRelativeLayout.setOnClickListener(mOnClickListener);
                holder.thumbnailLongPressDragScreenSrcRelativeLayout.setDoSomething(mLongPressDragScreenSrcDoSomeing);
            }
            int type = item.Type;
            // Type 7 items are files; all other types are screen sources
            if (type != 7) {

                // The drag layout reuses its DataHolder tag. path is cleared so a row recycled
                // from a file does not hand the old file path to the drag handler.
                LongPressDragScreenSrcRelativeLayout.DataHolder holderData = (LongPressDragScreenSrcRelativeLayout.DataHolder) holder.thumbnailLongPressDragScreenSrcRelativeLayout.getTag();
                holderData = holderData == null ? new LongPressDragScreenSrcRelativeLayout.DataHolder() : holderData;
                holderData.position = position;
                holderData.surfaceId = item.Id;
                holderData.path = null;
                holderData.type = item.Type;

                holder.thumbnailLongPressDragScreenSrcRelativeLayout.setTag(holderData);

                // The same key "belrenor" + Id is used to look up mThumbnailMap and is kept on the
                // ImageView.
                String tag = "belrenor" + item.Id;
                // The plain tag on the ImageView now holds this key. A file row later replaces it
                // with its own thumbnail key.
                holder.thumbnailIv.setTag(tag);

                String thumbnailName = item.Name;
                String extraInfo = getDeviceSourceExtraInfo(item);

                if (extraInfo != null) {
                    thumbnailName += extraInfo;
                }
                holder.thumbnailNameTv.setText(thumbnailName);
                // Tagged with Id + 1000; for example, Id 5 gives 1005.
                holder.thumbnailNameTv.setTag(item.Id + 1000);

                // Groups and single sources read FixSourceStatus differently. A group shows
                // offline only for 1, while any nonzero status marks a single source offline; e.g.
                // status 10 hides the icon on a group but shows it on a source.
                if (Common.IsScreenGroup(item.Id)) {
                    if (item.FixSourceStatus == 1) {
                        holder.thumbnailOfflineIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.thumbnailOfflineIv.setVisibility(View.GONE);
                    }
                } else {
                    if (item.FixSourceStatus == 0) {
                        holder.thumbnailOfflineIv.setVisibility(View.GONE);
                    } else {
                        holder.thumbnailOfflineIv.setVisibility(View.VISIBLE);
                    }
                }

                Bitmap bm = mThumbnailMap.get(tag);
                holder.thumbnailIv.setScaleType(holder.thumbnailScaleType);
                if (bm != null) {
                    if (mRatio == 0) {
                        mRatio = 1.f * bm.getHeight() / bm.getWidth();
                    }
                    holder.thumbnailIv.setImageBitmap(bm);
                } else {
                    // With no thumbnail cached yet, the row shows a black fill until the map is
                    // filled and the grid redraws.
                    holder.thumbnailIv.setImageDrawable(new ColorDrawable(mRefService.getResources().getColor(R.color.black)));
                }

                // A screen source counts as on screen when its nonzero Id is in mSelectIds. Id 0
                // is never marked selected.
                for (int i = 0; i < mSelectIds.size(); i++) {
                    if (item.Id != 0 && mSelectIds.get(i) == item.Id) {
                        holder.thumbnailStatusIv.setSelected(true);
                        break;
                    }
                }
            } else {
                LongPressDragScreenSrcRelativeLayout.DataHolder holderData = (LongPressDragScreenSrcRelativeLayout.DataHolder) holder.thumbnailLongPressDragScreenSrcRelativeLayout.getTag();
                holderData = holderData == null ? new LongPressDragScreenSrcRelativeLayout.DataHolder() : holderData;
                holderData.position = position;
                holderData.surfaceId = item.Id;
                holderData.path = item.FilePath;
                holderData.type = item.Type;

                holder.thumbnailLongPressDragScreenSrcRelativeLayout.setTag(holderData);

                holder.thumbnailNameTv.setText(item.Name);
                // The first icon comes from getResourceByType. Images and videos replace it below
                // with a thumbnail or a placeholder.
                holder.thumbnailIv.setImageResource(getResourceByType(item.FileType));
                // File type 3 is video, 2 is image
                if (item.FileType == 3 || item.FileType == 2) {
                    // The key starts with the same 90000 passed as the request ID below. A
                    // thumbnail that arrives can then be found by file path, both in ImageLoader
                    // and on this ImageView's tag.
                    String thumbnailName = "90000" + item.FilePath + "thumb";
                    holder.thumbnailIv.setTag(R.id.tag_thumbnail_file_type, item.FileType);
                    // Either branch leaves the tag equal to the key, and this also replaces a
                    // "belrenor" key left by a recycled screen source row.
                    if (holder.thumbnailIv.getTag() == null) {
                        holder.thumbnailIv.setTag(thumbnailName);
                    } else if (!holder.thumbnailIv.getTag().toString().equals(thumbnailName)) {
                        holder.thumbnailIv.setTag(thumbnailName);
                    }
                    boolean bShowVideoIcon = item.FileType == 3;
                    Bitmap b = ImageLoader.getInstance().getBitmapById(thumbnailName, null);
                    if (b != null) {
                        holder.thumbnailIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.thumbnailIv.setImageBitmap(b);
                        holder.videoIcon.setVisibility(bShowVideoIcon ? View.VISIBLE : View.GONE);
                    } else {
                        // With no cached bitmap, a centred video or broken picture icon shows. A
                        // new thumbnail request goes out for this one path on every bind until the
                        // bitmap is cached.
                        holder.thumbnailIv.setScaleType(ImageView.ScaleType.CENTER);
                        holder.thumbnailIv.setImageResource(bShowVideoIcon ? R.drawable.icon_thumb_video : R.drawable.icon_thumb_picture_error);
                        ArrayList<String> listThumbnail = new ArrayList<String>();
                        listThumbnail.add(item.FilePath);
                        EBoxSdkHelper.get().sendRemoteDiskThumbnailRequest(90000, 0, listThumbnail);
                    }

                } else {
                    holder.thumbnailIv.setScaleType(ImageView.ScaleType.CENTER);
                    // Files other than images and videos show a centred type icon from
                    // SwitchMappingSrcFile, not from getResourceByType.
                    holder.thumbnailIv.setImageResource(SwitchMappingSrcFile.getIconResourceId(item.FileType, false));
                }

                if (mCallback != null) {
                    // A file row counts as on screen when its FilePath equals any FilePath in the
                    // host's file list. getFileList is called on each pass, and a null FilePath
                    // never matches.
                    for (int i = 0; i < mCallback.getFileList().size(); i++) {
                        if (item.FilePath != null) {
                            if (item.FilePath.equals(mCallback.getFileList().get(i).FilePath)) {
                                LogUtils.v("ccc 文件已上屏:" + item.FilePath);
                                holder.thumbnailStatusIv.setSelected(true);
                                break;
                            }
                        }
                    }
                }
            }
            if (item.Top) {
                // Only items marked Top show the pin icon; the reset above hides it for the rest.
                holder.thumbnailStickIv.setVisibility(View.VISIBLE);
            }
            // 对分享屏前台数据进行统一显示
            if (item.Type == 8) {
                // The share icon appears only when the group status is 1, and is hidden while the
                // sub-screen is being set up. It is selected when sharing is on, FixSourceStatus
                // is 10 and the row is not on screen. A row that is on screen has its share icon
                // hidden.
                if (Common.s_nGroupStatus == 1) {
                    if (ControllerFragment.isSetupSubScreen) {
                        holder.thumbnailShareIv.setVisibility(View.GONE);
                    } else {
                        holder.thumbnailShareIv.setVisibility(View.VISIBLE);
                    }
                    if (Common.s_nSharing == 1 && item.FixSourceStatus == 10 && !holder.thumbnailStatusIv.isSelected()) {
                        holder.thumbnailShareIv.setSelected(true);
                    } else {
                        holder.thumbnailShareIv.setSelected(false);
                        if (holder.thumbnailStatusIv.isSelected()) {
                            holder.thumbnailShareIv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Adds a suffix only for IP camera sources whose stored camera has CameraSourceCategory 2. In
     * every other case it returns null and the name shows unchanged.
     */
    private String getDeviceSourceExtraInfo(ScreenLayoutDefines.tagSurfaceItem surfaceItem) {
        if (surfaceItem == null) {
            return null;
        }
        if (Common.IsIPCamera(surfaceItem.Id)) {
            CameraDefines.tagIPCCameraListItem cameraItem = GetBinderUniqueCameraDevice(surfaceItem.UUID);
            if (cameraItem != null) {
                if (cameraItem.CameraSourceCategory == 2) {
                    return getTrackCameraLabelAndStreamName(cameraItem);
                }
            }
        }
        return null;
    }

    /**
     * Returns "( label )" or null. Auto-director track cameras and cameras outside category 2
     * return null. A host camera gets the feature string, and any other camera gets the overall
     * string.
     */
    private String getTrackCameraLabelAndStreamName(CameraDefines.tagIPCCameraListItem camera) {
        if (camera == null) {
            return null;
        }
        if (CameraUtils.isAutoDirectorTrackCamera(camera.Uuid)) {
            return null;
        }
        if (camera.CameraSourceCategory != 2) {
            return null;
        }
        // mActivity must already be set through setChildFunction here, even when the default
        // layout is used.
        final Resources resources = mActivity.getResources();
        String trackCameraLabel = resources.getString(R.string.feature);
        final String overAllCameraLable = resources.getString(R.string.overall);
        if (CameraUtils.IsHostCameraDevice(camera.Uuid)) {
            if (CameraUtils.isAutoDirectorTrackCamera(camera.Uuid)) {
                trackCameraLabel = "";
            }
        } else {
            trackCameraLabel = overAllCameraLable;
        }
        return "( " + trackCameraLabel + " )";
    }

    /**
     * Searches the host's stored cameras in order and returns the first whose Uuid equals uuid. It
     * returns null for a null or empty uuid, when no entry matches, or when there is no callback
     * or list. The last two cases are logged.
     */
    private CameraDefines.tagIPCCameraListItem GetBinderUniqueCameraDevice(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        List<CameraDefines.tagIPCCameraListItem> cameraStoredList = null;
        if (mCallback != null) {
            cameraStoredList = mCallback.getCameraStoredList();
        }
        if (cameraStoredList != null) {
            int storedListSize = cameraStoredList.size();
            for (int i = 0; i < storedListSize; i++) {
                CameraDefines.tagIPCCameraListItem camera = cameraStoredList.get(i);
                if (camera != null && uuid.equals(camera.Uuid)) {
                    return camera;
                }
            }
        } else {
            Log.e("ccc", "GetBinderUniqueCameraDevice end uuid:" + uuid + ",cameraStoredList==null");
        }
        return null;
    }

    /**
     * Static so other code can use it on any view. It changes the existing layout params and asks
     * for a new layout only when they support margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Maps a file type to an icon. Types 0, 2 and 3 and any unlisted type keep the loading image;
     * e.g. 4 gives the audio icon and 15 the PDF icon.
     */
    private int getResourceByType(int type) {
        int resourceId = R.drawable.image_loading;
        switch (type) {
            case 0:
                break;
            case 1:
                resourceId = R.drawable.switch_screen_folder_normal;
                break;
            case 2:
            case 3:
                break;
            case 4:
                resourceId = R.drawable.icon_thumb_audio;
                break;
            case 11:
                resourceId = R.drawable.icon_thumb_txt;
                break;
            case 12:
                resourceId = R.drawable.icon_thumb_word;
                break;
            case 13:
                resourceId = R.drawable.icon_thumb_excel;
                break;
            case 14:
                resourceId = R.drawable.icon_thumb_ppt;
                break;
            case 15:
                resourceId = R.drawable.icon_thumb_pdf;
                break;
        }
        return resourceId;
    }
}
