/*
 * Shows a grid of casting sources and turns user gestures on it into remote requests. A short tap
 * passes the item to the fragment. Dragging a source onto a screen slot rewrites the selected-id
 * list and sends a switch-screen request. A long-press popup sends stick, unstick, rename, remove
 * or move-to-group operations, and the clear button removes every common source not marked Top.
 * Incoming updates rebuild the shared source lists and thumbnail map in place, and the adapter
 * reads those same objects. setupViewGroup must create the views and lists before the constructor
 * builds the adapter, setupUiHandlers must create the popup before any popup method runs, and
 * setCallback must run before dragItemtoTarget.
 */
package belrenor.ux.form.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.liba.FrameHelper;
import belrenor.libj.SignalSlot;
import belrenor.model.camera.CameraDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.ux.AnimationHelper;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.LongPressDragRelativeLayout;
import belrenor.ux.LongPressDragScreenSrcRelativeLayout;
import belrenor.ux.MappingGridView;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.LongPressItemPopupView;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.fragment.SwitchGridAdapter;
import belrenor.ux.fragment.SwitchMappingSrcFragment;
import belrenor.ux.pad.DialogRename;

public class SwitchMappingSrcCast extends FrameHelper.AbsFrame {
    /**
     * Receives short taps on grid items through pressItem.
     */
    private SwitchMappingSrcFragment mSwitchMappingSrcFragment;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnecting; several send paths check it
     * for null before acting.
     */
    public NetworkService mRefService;
    private MappingGridView mGvFrequent;      //最常使用
    private FractionTranslateLayout mFractionTranslateLayout;
    /**
     * Clear-all button; dealSubScreenStatusChanged hides it while the sub screen is being set up.
     */
    private TextView mTvBtnClear;

    /**
     * Emitted when the sliding layout reports a slide-back gesture.
     */
    public SignalSlot.Signal sigBack = new SignalSlot.Signal();

    public static final int TEXTVIEW_OFFSET = 1000;
    /**
     * Displayed list, rebuilt in this order: pinned normal items (Top set true), fixed items,
     * teacher items sorted by name, then the remaining normal items.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListFrequent;
    /**
     * Teacher sources sorted with a Chinese-locale collator; the same items are also appended to
     * mSurfaceListFrequent.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListZXYBTeacher;
    private SwitchGridAdapter mFrequentAdapter;
    private SwitchMappingSrcFragment.Callback mCallback;
    /**
     * Holds only the NormalList of the last update; the clear-all action works on a copy of this
     * list.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> mSurfaceListCommon;
    private DialogRename mRenameDialog;
    private LongPressItemPopupView mPopLongPressItem;
    /**
     * Thumbnails keyed by "belrenor" + surface Id, the same string the grid uses as a view tag.
     */
    public HashMap<String, Bitmap> mThumbnailMap;
    private LongPressDragRelativeLayout.DoSomething mLongPressDragScreenSrcThumbDoSomething;
    /**
     * One confirm dialog shared by clear-all and move-to-group; a showing one is dismissed before
     * it is replaced.
     */
    private Dialog mConfirmDialog;

    /**
     * Connects the service first so the adapter is built with mRefService set. The adapter
     * receives the same list and map objects that later code refills in place. setCallback has not
     * run yet, so getSelectIds returns an empty list here.
     */
    public SwitchMappingSrcCast(Activity activity, SwitchMappingSrcFragment switchMappingSrcFragment, NetworkService service) {
        super(activity);
        this.mSwitchMappingSrcFragment = switchMappingSrcFragment;
        onServiceConnected(service);
        Log.v("ppp", "new mFrequentAdapter  ");
        mFrequentAdapter = getSwitchGridAdapter(mSurfaceListFrequent, getSelectIds(), mThumbnailMap, SwitchGridAdapter.SourceType.FrequentSource);
        mGvFrequent.setAdapter(mFrequentAdapter);
    }

    public void setCallback(SwitchMappingSrcFragment.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Uses mFrequentAdapter, so it only works after construction. It installs the long-press-drag
     * handler and the short-tap handler on each grid child.
     */
    public void setLongPressDragScreenSrcThumbDoSomething(LongPressDragRelativeLayout.DoSomething longPressDragScreenSrcThumbDoSomething) {
        this.mLongPressDragScreenSrcThumbDoSomething = longPressDragScreenSrcThumbDoSomething;
        mFrequentAdapter.setChildFunction(mActivity, R.layout.listview_screencast_item, mLongPressDragScreenSrcThumbDoSomething, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这时候出处理短按的逻辑
                LongPressDragScreenSrcRelativeLayout.DataHolder dataHolder = (LongPressDragScreenSrcRelativeLayout.DataHolder) v.getTag();
                // The tapped view's tag must be a LongPressDragScreenSrcRelativeLayout.DataHolder,
                // or the cast fails.
                int position = dataHolder.position;
                // Only positions 0 to 99 reach the fragment; for example, -1 or 100 is dropped
                // silently.
                if (position < 0 || position >= 100) {
                    return;
                }
                // Passes the displayed list along so the fragment can resolve the position to an
                // item.
                mSwitchMappingSrcFragment.pressItem(position, mSurfaceListFrequent);
            }
        });
    }

    /**
     * Reads the static ControllerFragment flag each time, so it must be called again whenever that
     * flag changes.
     */
    public void dealSubScreenStatusChanged() {
        if (ControllerFragment.isSetupSubScreen) {
            mTvBtnClear.setVisibility(View.GONE);
        } else {
            mTvBtnClear.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns a new ArrayList holding the same item objects, so callers can reorder or trim it
     * without touching mSurfaceListZXYBTeacher.
     */
    public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getZXYBSurfaceItem() {
        ArrayList<ScreenLayoutDefines.tagSurfaceItem> zxybSurfaceItem = new ArrayList<>();
        zxybSurfaceItem.addAll(mSurfaceListZXYBTeacher);
        return zxybSurfaceItem;
    }


    /**
     * 更新适配器
     *
     * @param oldSelectIds
     */

    public void update(ArrayList<Integer> oldSelectIds) {

        // With null, the adapter keeps its current selection and only redraws;
        // slotMappingStatusUpdate calls it this way.
        if (oldSelectIds != null) {
            mFrequentAdapter.setSelectIds(oldSelectIds);
        }

        mFrequentAdapter.notifyDataSetChanged();

    }
    @Override
    public void setupViewGroup() {
        Log.d("zj-qwe", "mapping  setupViewGroup time:" + SystemClock.currentThreadTimeMillis());
        // The empty view set below is shown by the grid while its adapter has no items.
        mView = (ViewGroup) mFlater.inflate(R.layout.switch_mapping_src_cast, null);
        mFractionTranslateLayout = (FractionTranslateLayout) mView.findViewById(R.id.fractionTranslateLayout);

        mGvFrequent = (MappingGridView) mView.findViewById(R.id.gridView_frequent);
        mTvBtnClear = (TextView) mView.findViewById(R.id.tv_btn_clear);

        mGvFrequent.setEmptyView(mView.findViewById(R.id.gridView_frequent_empty_view));

        // These collections are handed to the adapter, so later code must clear and refill them
        // rather than assign new ones.
        mSurfaceListFrequent = new ArrayList<>();
        //记录常规的可拖拽来源
        mSurfaceListCommon = new ArrayList<>();
        //保存老师列表
        mSurfaceListZXYBTeacher = new ArrayList<>();
        mThumbnailMap = new HashMap<>();
    }

    /**
     * Gives a fresh empty list when no callback is set, so callers never receive null.
     */
    private ArrayList<Integer> getSelectIds() {
        if (mCallback != null) {
            return mCallback.getSelectIds();
        }
        return new ArrayList<>();
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        initLongPressPopup();
    }

    /**
     * The camera list is fetched from mCallback at call time, so a callback set after the adapter
     * is built is still used; this source type always reports a null file list.
     */
    protected SwitchGridAdapter getSwitchGridAdapter(ArrayList<ScreenLayoutDefines.tagSurfaceItem> surfaceListFrequent, ArrayList<Integer> oldSelectIds, HashMap<String, Bitmap> thumbnailMap, SwitchGridAdapter.SourceType frequentSource) {
        SwitchGridAdapter.AdapterCallBack adapterCallBack = new SwitchGridAdapter.AdapterCallBack() {
            @Override
            public List<CameraDefines.tagIPCCameraListItem> getCameraStoredList() {
                return mCallback != null ? mCallback.getCameraStoredList() : null;
            }

            @Override
            public ArrayList<ScreenLayoutDefines.tagSurfaceItem> getFileList() {
                return null;
            }
        };
        return new SwitchGridAdapter(mRefService, surfaceListFrequent, oldSelectIds, thumbnailMap, frequentSource, adapterCallBack);
    }


    @Override
    public void setupUiEvents() {
        // The sliding layout may be missing from the inflated view, so it is checked for null;
        // mTvBtnClear is not checked.
        if (mFractionTranslateLayout != null) {
            mFractionTranslateLayout.setOnSlidingBackListener(new FractionTranslateLayout.OnSlidingBackListener() {
                @Override
                public void onSlidingBack() {
                    sigBack.emit();
                }
            });
        }
        // Builds a new confirm dialog on every tap and wires its two buttons.
        mTvBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
                mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
                TextView title_tv = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
                TextView content_tv = (TextView) mConfirmDialog.findViewById(R.id.notice);
                TextView confirm_tv = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
                TextView cancel_tv = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);

                title_tv.setText(R.string.delete_all);
                content_tv.setText(R.string.clean_device_source_tip);

                //确定
                confirm_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                        // Works on a clone so that dropping pinned items leaves mSurfaceListCommon
                        // untouched. For example, common [A(Top), B, C] becomes [B, C].
                        ArrayList<ScreenLayoutDefines.tagSurfaceItem> clone = (ArrayList<ScreenLayoutDefines.tagSurfaceItem>) mSurfaceListCommon.clone();

                        Log.v("ccc", "clone list:" + clone);
                        if (clone == null || clone.isEmpty()) {
                            return;
                        }
                        // Walks backward so that removing by index does not shift elements not yet
                        // visited.
                        for (int i = clone.size() - 1; i >= 0; i--) {
                            if (clone.get(i).Top) {
                                clone.remove(i);
                            }
                        }


                        // Only a non-empty list is reported to the callback. The operate request
                        // with type 4, the same type the long-press remove uses, is sent whenever
                        // a controller exists.
                        if (!clone.isEmpty() && mCallback != null) {
                            //告诉CallBack
                            mCallback.dealRemoveSourceForCustomCast(clone);
                        }

                        //发送删除协议
                        if (mCallback != null && mCallback.getSdkController() != null)
                            mCallback.getSdkController().sendSurfaceOperateRequest(4, clone);

                    }
                });

                //取消
                cancel_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mConfirmDialog.dismiss();
                    }
                });
                mConfirmDialog.show();

            }
        });

    }


    /**
     * Ignored while a fly animation runs, and dereferences mCallback directly. Ids are per screen
     * slot, with 0 meaning an empty slot. In layout mode 1, the list becomes just the dragged id.
     * Otherwise, a source already on screen moves to the target and swaps with any occupant:
     * [5,7,0,0] with id 5 dragged to 1 gives [7,5,0,0]. A source that is not yet on screen
     * overwrites the target slot.
     */
    public void dragItemtoTarget(int mDragid, int targetPostion) {
        if (AnimationHelper.isFlyAnimationWorking) {
            return;
        }
        ArrayList<Integer> oldSelectIds = mCallback.getSelectIds();
        Log.v("ppp", "拖拽视频源上屏 oldSelectIds:" + oldSelectIds + " mCallback.getLayoutMode():" + mCallback.getLayoutMode());
        // Every mode other than 1 takes the slot-by-slot path below; targetPostion must be a valid
        // index into the list.
        if (mCallback.getLayoutMode() != 1) {
            LogUtils.v("ppp 11");
            if (!oldSelectIds.isEmpty()) {
                for (int i = 0; i < oldSelectIds.size(); i++) {
                    if (oldSelectIds.get(i) == mDragid) {
                        // The target's occupant is read before any change, so it can be moved into
                        // the vacated slot afterwards.
                        int targetId = oldSelectIds.get(targetPostion);
                        int mDragindex = 0;
                        if (targetId != 0) {  // 当且目标位置处有视频源的时候
                            //  保存mDragid的位置  。
                            mDragindex = i;
                            // Keeps the last index that holds mDragid; with one occurrence this is
                            // i itself.
                            for (int j = 0; j < oldSelectIds.size(); j++) {
                                if (oldSelectIds.get(j) == mDragid) {
                                    mDragindex = j;
                                }
                            }
                        }
                        //remove掉mDragid的位置
                        oldSelectIds.remove(i);
                        //mDragid原来的位置置0
                        oldSelectIds.add(i, 0);
                        //remove掉targetPosition的位置
                        oldSelectIds.remove(targetPostion);
                        //拖上来的视频源占据targetPosition的位置
                        oldSelectIds.add(targetPostion, mDragid);
                        // Swap step: for example, [5,7] with 5 dragged to 1 first becomes [0,5],
                        // then slot 0 gets 7, giving [7,5].
                        if (targetId != 0) {
                            //remove掉mDragid的位置
                            oldSelectIds.remove(mDragindex);
                            //把原来targetPosition的源放到之前mDragid的位置
                            oldSelectIds.add(mDragindex, targetId);

                        }
                        break;
                    } else {
                        // Reached only at the last index with no match, meaning the dragged id is
                        // not on screen; for example, [7,0] with 5 dragged to 1 gives [7,5].
                        if (i == oldSelectIds.size() - 1) {
                            oldSelectIds.remove(targetPostion);
                            oldSelectIds.add(targetPostion, mDragid);
                        }
                    }
                }
            } else {//说明是AUTO模式下,全空直接拖拽上屏
                LogUtils.v("ppp 说明是AUTO模式下,全空直接拖拽上屏");
                oldSelectIds.add(mDragid);
            }

        } else {
            LogUtils.v("ppp 22");
            oldSelectIds.clear();
            oldSelectIds.add(mDragid);
        }

        // The request carries the callback's current mode and submode together with the rewritten
        // id list.
        ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
        mRequest.Mode = mCallback.getLayoutMode();
        mRequest.SubMode = mCallback.getLayoutSubMode();
        mRequest.SwitchIdList = oldSelectIds;
        mRequest.Caller = "dragScreenToUp";
        Log.v("ppp", "拖拽视频源上屏 mode:" + mRequest);

        sendSwitchScreen(mRequest);
    }


    public GridView getGridView() {
        return mGvFrequent;
    }

    /**
     * Runs on the UI thread and ignores operaType; any operation broadcast closes the rename
     * dialog and the long-press popup.
     */
    public void slotBroadCastOpera(NetworkService.BroadCastOperaType operaType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRenameDialog != null && mRenameDialog.isShowing()) {
                    mRenameDialog.dismiss();
                }

                if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
                    mPopLongPressItem.dismiss();
                }
            }
        });
    }

    @Override
    public void onServiceConnected(Service s) {
        Log.d("ppp", "SwitchMappingSrcCast onServiceConnected :" + s);
        // Reconnects only when a different service arrives, so the same service never gets this
        // slot twice.
        if (mRefService == null || mRefService != s) {
            mRefService = (NetworkService) s;

            // The slot is bound by method name, so renaming slotBroadCastOpera would break this
            // connection.
            mRefService.sigBroadCastOpera.connect(this, "slotBroadCastOpera");
        }
    }


    @Override
    public void onServiceDisconnecting() {
        if (mRefService != null) {
            // Detaches this receiver before dropping the reference, so no broadcast reaches a
            // disconnected frame.
            mRefService.sigBroadCastOpera.disconnectReceiver(this);
            mRefService = null;
        }
    }

    /**
     * 发送切屏请求。
     *
     * @param oldSelectIds
     */
    public void sendSwitchedSelectedIds(ArrayList<Integer> oldSelectIds) {
        // Needs both a connected service and a non-null mCallback, which is dereferenced without a
        // check.
        if (mRefService != null) {
            ScreenLayoutDefines.tagRemoteSwitchScreenMode mRequest = new ScreenLayoutDefines.tagRemoteSwitchScreenMode();
            mRequest.Mode = mCallback.getLayoutMode();
            mRequest.SubMode = mCallback.getLayoutSubMode();
            mRequest.SwitchIdList = oldSelectIds;
            mRequest.Caller = "dragScreenToswitch";
            Log.v("ppp", "交换模式拖拽 发送新的切屏请求：mode：" + mRequest);
            sendSwitchScreen(mRequest);
        }
    }

    /**
     * Searches the displayed list first and the teacher list second, returning the first item with
     * a matching Id, or null. The rename branch reads Name from the result without a null check.
     */
    public ScreenLayoutDefines.tagSurfaceItem getTagSurfaceItemBySurfaceId(int id) {
        //查询mSurfaceListFrequent 和老师列表中。
        if (mSurfaceListFrequent != null && !mSurfaceListFrequent.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem tagSurfaceItem : mSurfaceListFrequent) {
                if (tagSurfaceItem.Id == id) {
                    LogUtils.v("ppp getTagSurfaceItemBySurfaceId 找到：" + tagSurfaceItem);
                    return tagSurfaceItem;
                }
            }
        }

        if (mSurfaceListZXYBTeacher != null && !mSurfaceListZXYBTeacher.isEmpty()) {
            for (ScreenLayoutDefines.tagSurfaceItem tagSurfaceItem : mSurfaceListZXYBTeacher) {
                if (tagSurfaceItem.Id == id) {
                    LogUtils.v("ppp getTagSurfaceItemBySurfaceId 找到：" + tagSurfaceItem);
                    return tagSurfaceItem;
                }
            }
        }

        return null;

    }

    // 更新上屏的信号槽
    public void slotMappingStatusUpdate(final ScreenLayoutDefines.tagRemoteSurfaceUpdate update) {
        // Calls from other threads are re-posted to the main thread. With a null activity, the
        // method continues on the calling thread.
        if (mActivity != null && Looper.myLooper() != Looper.getMainLooper()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slotMappingStatusUpdate(update);
                }
            });
            return;
        }
        LogUtils.v("ppp update:" + update);
        // For example, top [A], fixed [F], teachers [T1,T2] and normal [N] give [A, F, T1, T2, N],
        // with the teachers in collator order.
        mSurfaceListFrequent.clear();
        for (ScreenLayoutDefines.tagSurfaceItem nor : update.NormalTopList) {
            // Marks pinned items so the clear-all action can skip them.
            nor.Top = true;
        }

        mSurfaceListFrequent.addAll(update.NormalTopList);
        mSurfaceListFrequent.addAll(update.FixedList);

        mSurfaceListZXYBTeacher.clear();
        // Only the teacher list may be null; NormalTopList, FixedList and NormalList are iterated
        // without checks.
        if (update.ZXYBTeacherList != null) {
            //老师来源按名称排序
            mSurfaceListZXYBTeacher.addAll(update.ZXYBTeacherList);
            TeacherSortComparator mTeacherComparator = new TeacherSortComparator();
            Collections.sort(mSurfaceListZXYBTeacher, mTeacherComparator);
        }
        mSurfaceListFrequent.addAll(mSurfaceListZXYBTeacher);
        mSurfaceListFrequent.addAll(update.NormalList);

        //记录常规的可拖拽来源
        mSurfaceListCommon.clear();
        mSurfaceListCommon.addAll(update.NormalList);
        //刷新适配器
        if (mActivity == null) {
            return;
        }
        // The lists are refilled in place on the UI thread; the adapter refresh follows them.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("ppp", "ccc SwitchMappingSrcCast slotMappingStatusUpdate 刷新适配器");
                // Passing null keeps the current selection and only redraws the grid from the
                // refilled lists.
                update(null);
            }
        });
    }

    /**
     * Compares surface names with a Locale.CHINA Collator; any argument that is not a
     * tagSurfaceItem causes a cast failure.
     */
    public static class TeacherSortComparator implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            ScreenLayoutDefines.tagSurfaceItem p1 = (ScreenLayoutDefines.tagSurfaceItem) o1;
            ScreenLayoutDefines.tagSurfaceItem p2 = (ScreenLayoutDefines.tagSurfaceItem) o2;
            // A Collator instance is fetched on every comparison.
            Collator collator = Collator.getInstance(Locale.CHINA);
            return collator.compare(p1.Name, p2.Name);
        }
    }

    public void slotUpdateThumbnail(final ScreenLayoutDefines.tagRemoteSurfaceThumbnail res) {
        // Decodes the Base64 JPEG on the calling thread; only the map write and view update run on
        // the UI thread.
        final Bitmap bitmap = Common.decodeBase64(res.JpegData);

        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key "belrenor" + Id is also the grid view tag, so a thumbnail on screen is
                // updated directly. The map holds the bitmap for the adapter, which was given this
                // same map.
                String bigViewId = "belrenor" + res.Id;
                // A newer thumbnail for the same Id replaces the older one.
                mThumbnailMap.put(bigViewId, bitmap);
                ImageView imageview = null;
                if (mGvFrequent != null) {
                    // The tag search only finds item views that are currently in the grid; other
                    // items rely on the map.
                    imageview = (ImageView) mGvFrequent.findViewWithTag(bigViewId);
                }
                if (imageview != null) {
                    imageview.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Needs the popup created in setupUiHandlers; calling it earlier throws a null-pointer
     * exception.
     */
    public boolean isShowMenuPopup() {

        return mPopLongPressItem.isShowing();
    }

    public void hideMenuPopup() {
        if (mPopLongPressItem.isShowing()) {
            // Calls myDismiss before the standard dismiss, and only while the popup is showing.
            mPopLongPressItem.myDismiss();
            mPopLongPressItem.dismiss();
        }

    }

    private void initLongPressPopup() {
        // The clicked button's tag must be an Integer surface Id. Button ids map to operation
        // codes: stick 1, cancel stick 2, rename 3, remove 4, move to group 8.
        mPopLongPressItem = new LongPressItemPopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(final View v) {
                LogUtils.d("ppp v tag=" + v.getTag());
                mPopLongPressItem.getCurrentThumbItem();
                int operaType = -1;
                final ArrayList<ScreenLayoutDefines.tagSurfaceItem> operateList = new ArrayList<>();
                final ScreenLayoutDefines.tagSurfaceItem item = new ScreenLayoutDefines.tagSurfaceItem();
                item.Id = (Integer) v.getTag();
                switch (v.getId()) {
                    case R.id.stick:
                        operaType = 1;
                        break;
                    case R.id.cancelStick:
                        operaType = 2;
                        break;
                    // Rename returns early: the type 3 request is sent only from the dialog's
                    // confirm callback, with the new name set on the bare item.
                    case R.id.rename:
                        //显示重命名dialog
                        mRenameDialog = new DialogRename(mActivity, R.style.dialog_ios_style, new DialogRename.DialogCallback() {
                            @Override
                            public void onConfirm(String curName) {
                                item.Name = curName;
                                operateList.add(item);
                                if (mRefService != null) {
                                    sendSurfaceOperateRequest(3, operateList);
                                }
                                mPopLongPressItem.dismiss();
                            }
                        }) {
                            // Closing the rename dialog in any way also closes the popup.
                            @Override
                            public void dismiss() {
                                super.dismiss();
                                mPopLongPressItem.dismiss();
                            }
                        };
                        mRenameDialog.show();
                        mRenameDialog.setCustomTitle(mActivity.getString(R.string.please_input_video_source_name));
                        // Prefills the current name, which needs the Id to be found in one of the
                        // two lists.
                        mRenameDialog.setOldName(getTagSurfaceItemBySurfaceId(item.Id).Name);
                        return;
                    case R.id.remove:
                        //移除。
                        operaType = 4;
                        // The callback receives the full stored item, while the request below
                        // carries an item holding only the Id.
                        ScreenLayoutDefines.tagSurfaceItem surfaceItem = getTagSurfaceItemBySurfaceId(item.Id);
                        LogUtils.v("ppp 长按移除源:" + surfaceItem);
                        if (mCallback != null && surfaceItem != null) {
                            //通知回调模块。
                            ArrayList<ScreenLayoutDefines.tagSurfaceItem> miniSurList = new ArrayList<>();
                            miniSurList.add(surfaceItem);
                            mCallback.dealRemoveSourceForCustomCast(miniSurList);
                        }
                        break;
                    // The popup closes at once; the type 8 request and its toast wait for the user
                    // to confirm.
                    case R.id.move_to_group:
                        //移动到组，弹出一个dialog
                        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                            mConfirmDialog.dismiss();
                        }
                        mConfirmDialog = new Dialog(mActivity, R.style.dialog_ios_style);
                        mConfirmDialog.setContentView(R.layout.dialog_confirm_notice);
                        TextView title_tv = (TextView) mConfirmDialog.findViewById(R.id.title_tv);
                        TextView content_tv = (TextView) mConfirmDialog.findViewById(R.id.notice);
                        TextView confirm_tv = (TextView) mConfirmDialog.findViewById(R.id.textView_confirm);
                        TextView cancel_tv = (TextView) mConfirmDialog.findViewById(R.id.textView_cancle);

                        title_tv.setText(R.string.move);
                        content_tv.setText(R.string.move_group_tip);

                        //确定
                        confirm_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                                operateList.add(item);
                                if (mRefService != null) {
                                    sendSurfaceOperateRequest(8, operateList);
                                    mRefService.showToast(R.string.cast_move_to_group_tip);
                                }
                            }
                        });

                        //取消
                        cancel_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mConfirmDialog.dismiss();
                            }
                        });
                        mConfirmDialog.show();
                        mPopLongPressItem.dismiss();
                        return;
                }
                // Shared path for stick, unstick and remove: the bare item is sent with the code
                // chosen above, and the request is skipped without a service.
                operateList.add(item);
                if (mRefService != null) {
                    sendSurfaceOperateRequest(operaType, operateList);
                }
                mPopLongPressItem.dismiss();
            }
        });
    }

    /**
     * Common.IsScreenNormal(position) selects popup status 2, otherwise 1. The popup is placed at
     * the touch's raw screen coordinates, kept within mView.
     */
    public void showPopMenu(MotionEvent event, int position, boolean showMove, boolean showMoveGroup, View target) {
        int showStatus = Common.IsScreenNormal(position) ? 2 : 1;
        mPopLongPressItem.setUIStatus(showStatus, showMove, showMoveGroup);

        mPopLongPressItem.setCurrentThumbItem(target);
        mPopLongPressItem.showAtLocationWithinBoundView(target, mView, position, Gravity.LEFT | Gravity.TOP, (int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Same dismissals as slotBroadCastOpera, but on the calling thread.
     */
    public void dismissAllDialog() {
        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }

        if (mPopLongPressItem != null && mPopLongPressItem.isShowing()) {
            mPopLongPressItem.dismiss();
        }
    }

    public View findGridItemViewByTag(Object tagId) {
        return mGvFrequent.findViewWithTag(tagId);
    }

    /**
     * 发送切屏请求。
     *
     * @param req
     */
    private void sendSwitchScreen(ScreenLayoutDefines.tagRemoteSwitchScreenMode req) {
        // The request is dropped without notice when no callback or controller is available.
        if (mCallback != null && mCallback.getSdkController() != null)
            mCallback.getSdkController().sendSwitchScreenModeRequest(req);
    }

    /**
     * Same silent drop rule as sendSwitchScreen; operateType is passed through unchanged.
     */
    private void sendSurfaceOperateRequest(int operateType, ArrayList<ScreenLayoutDefines.tagSurfaceItem> operateList) {
        if (mCallback != null && mCallback.getSdkController() != null)
            mCallback.getSdkController().sendSurfaceOperateRequest(operateType, operateList);
    }

}
