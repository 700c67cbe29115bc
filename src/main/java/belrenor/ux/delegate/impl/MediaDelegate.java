/*
 * Connects the storage feature's UI events to a MediaPresenter and sends the device's replies back
 * as notify_* messages. Meta events from the UI become presenter requests, and the public slot*
 * methods take the responses. The shared state is mDiskIdMap, which maps disk type keys to disk
 * ids. It is reset from DEFAULT_DISK on sync, rebuilt from each disk-list response and pruned when
 * a path reply says a disk is not found, and it translates types to ids and ids back to types.
 * Clicking the home function requests the disk lists, and the next disk response opens a dialog
 * for choosing the recording storage. It also launches the system camera, tracking each target
 * file by request code until the result callback registered in onViewCreated reports back.
 */
package belrenor.ux.delegate.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.libj.CollectionUtils;
import belrenor.model.media.MediaDefines;
import belrenor.ux.MarqueeTextView;
import belrenor.ux.UsbDiskListDialog;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;
import belrenor.ux.form.MainActivity;
import belrenor.ux.presenter.MediaPresenter;

/**
 * <p>
 * 文件媒体代理类
 * <p>
 */
public class MediaDelegate extends AbsMoreDelegate<MediaPresenter> {
  /**
   * Used two ways: as the gallery disk type in loadDiskFileList, and as the failure result in
   * slotDiskPathResponse that removes a disk type.
   */
  private static final int DISK_NOT_FOUND = -1;
  /**
   * Id given to the local types -4 to -7; because it is not -1, bindDiskMap keeps these entries on
   * every rebuild.
   */
  private static final int DISK_LOCAL = -2;

  private static final String FILE_PROVIDER_AUTHORITY = "belrenor.castbox.controller.pro.provider";

  /**
   * Default table from disk type to disk id. Its insertion order becomes the order of mDiskIdMap,
   * which sets the order of the key list sent by notifyDiskAndLocal and the search order in
   * findDiskTypeById.
   */
  private static final LinkedHashMap<Integer, Integer> DEFAULT_DISK = new LinkedHashMap<>(16);

  static {
    // Keeps its -1 id only in the reset done with a null update; updateDiskAndLocal overwrites it
    // with the response's SetDiskID, and sendDiskGalleryRequest treats any id that is not positive
    // as no gallery disk.
    DEFAULT_DISK.put(-1, -1);
    DEFAULT_DISK.put(1, 100000);
    DEFAULT_DISK.put(2, -1);
    DEFAULT_DISK.put(3, 110000);
    DEFAULT_DISK.put(0, 90000);
    DEFAULT_DISK.put(-4, DISK_LOCAL);
    DEFAULT_DISK.put(-5, DISK_LOCAL);
    DEFAULT_DISK.put(-6, DISK_LOCAL);
    DEFAULT_DISK.put(-7, DISK_LOCAL);
    DEFAULT_DISK.put(-3, 90020);
  }

  /**
   * Held in a field so that onDestroy can unregister the same instance that onViewCreated added.
   */
  private MainActivity.ActivityResultCallBack mAskActivityCallback;
  /**
   * Maps each camera request code to its target file. startSystemCamera fills it, and the activity
   * result callback reads and removes the entry.
   */
  private SparseArray<File> mFileSparseArray;
  /**
   * Latest USB disk list from slotRemoteUSBDiskResponse; the U-disk icon in the storage dialog
   * opens a list dialog only when this list is non-empty.
   */
  private MediaDefines.tagRemoteUSBDiskResponse mRemoteUSBDiskData;
  /**
   * One-shot flag set by onViewClick; the next slotDiskResponse clears it and opens the storage
   * dialog.
   */
  private boolean mbNeedShowStroageDialog = false;
  /**
   * True while the storage dialog is on screen, so each later disk response redraws it with fresh
   * data.
   */
  private boolean mbShowingStroageDialog = false;

  /**
   * Live mapping from disk type to disk id, rebuilt only through bindDiskMap or cleared by
   * updateDiskAndLocal.
   */
  private final LinkedHashMap<Integer, Integer> mDiskIdMap = new LinkedHashMap<>();


  @Override
  protected void initMetaFuncData() {
    registerMetaFuncData(R.id.home_func_storage, R.string.storage, R.drawable.selector_func_storage);
  }

  @Override
  protected void initMetaEvent() {
    // Each key registered here needs a matching case in onReceiveMetaEvent, or the event is
    // received and dropped.
    registerFirstMetaEvent(new String[]{"to_send_file_cast",
            "to_send_delete_file",
            "get_disk_and_local_list",
            "to_upload_screen_file",
            "get_disk_file_list",
            "to_start_system_camera",
            "to_unmount_file"});
  }


  @Override
  public void onReceiveMetaEvent(MetaMessage message) {

    // The object is cast according to the key, so a sender must attach a String path list or a
    // String as each case expects, or the cast throws.
    switch (message.getKey()) {
      case "to_send_file_cast":
        if (getPresenter() != null) {
          getPresenter().sendFileCastRequest((String) message.getObj(), message.getArg1(), message.getArg2());
        }
        break;
      case "to_send_delete_file":
        if (getPresenter() != null) {
          getPresenter().sendDiskDeleteRequest(message.getArg1(), (List<String>) message.getObj());
        }
        break;
      // Re-sends the current type list from mDiskIdMap without asking the device again.
      case "get_disk_and_local_list":
        notifyDiskAndLocal();
        break;
      case "to_upload_screen_file":
        uploadFile((String) message.getObj(), message.getArg1());
        break;
      case "get_disk_file_list":
        loadDiskFileList(message.getArg1(), (String) message.getObj());
        break;
      case "to_start_system_camera":
        startSystemCamera(message.isBool(), message.getArg1());
        break;
      case "to_unmount_file":
        if (getPresenter() != null) {
          getPresenter().sendFileUnmountRequest();
        }
        break;

    }
  }

  @Override
  public int getDefGroup() {
    return 4;
  }


  @Override
  public void onRemoteSyncController() {
    // Resets the map to the defaults before the disk request, so types can be listed even before
    // the device replies.
    bindDiskMap(null);
    if (getPresenter() != null) {
      getPresenter().sendDiskRequest();
    }
  }

  @Override
  public void onViewClick(int id) {
    // Both requests are sent; the USB list is stored for the dialog, and the disk reply then shows
    // it because of this flag.
    mbNeedShowStroageDialog = true;
    if (getPresenter() != null) {
      getPresenter().sendDiskRequest();
      getPresenter().sendUsbDiskRequest();
    }
  }

  @Override
  public void onViewCreated(Context context) {
    super.onViewCreated(context);
    if (getActivity() == null) {
      return;
    }
    mAskActivityCallback = new MainActivity.ActivityResultCallBack() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results from other features also arrive here; only request codes stored by
        // startSystemCamera find a file.
        if (mFileSparseArray == null) {
          return;
        }
        File original = mFileSparseArray.get(requestCode);
        if (original != null && resultCode == Activity.RESULT_OK) {
          obtainSelfMessage()
                  .setKey("notify_disk_take_camera_result")
                  .setObj(original)
                  .sendToTarget();
        } else if (original != null && resultCode != Activity.RESULT_OK) {
          LogUtils.v("ccc 启动系统相机被取消或失败，resultCode=" + resultCode);
          if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.camera_not_found_tip, Toast.LENGTH_SHORT).show();
          }
        }
        // Removed whatever the outcome, so a later request with the same code starts clean.
        mFileSparseArray.remove(requestCode);
      }
    };

    ((MainActivity) getActivity()).addActivityResultCallBack(mAskActivityCallback);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // If the activity was null in onViewCreated, the callback was never created and this passes
    // null.
    if (getActivity() != null) {
      ((MainActivity) getActivity()).removeActivityResultCallBack(mAskActivityCallback);
    }
  }

  private void loadDiskFileList(int diskType, String diskPath) {
    if (getPresenter() == null) {
      return;
    }

    // Special types are checked first: -1 is the gallery, -4 a local directory, -5 local images
    // and videos. Any other type is looked up in mDiskIdMap and is ignored if absent.
    if (diskType == DISK_NOT_FOUND) {
      sendDiskGalleryRequest();
      return;
    }
    if (diskType == -4) {
      getPresenter().loadLocalDiskFileList(diskPath);
      return;
    }
    if (diskType == -5) {
      getPresenter().loadLocalImageAndVideo();
      return;
    }
    Integer diskId = mDiskIdMap.get(diskType);
    if (diskId != null) {
      // A null path means the disk's root, "/".
      diskPath = diskPath == null ? "/" : diskPath;
      LogUtils.v("ccc " + "loadDiskFileList getDiskData type:" + diskType + " diskId:" + diskId + " mCurrentDiskPath:" + diskPath);
      getPresenter().sendDiskPathRequest(diskId, diskPath);
    }

  }


  public void slotDiskResponse(MediaDefines.tagRemoteDiskResponse response) {
    // Opens the dialog when the user asked for it, or refreshes it while it is open; the type map
    // is updated either way.
    if (mbNeedShowStroageDialog || mbShowingStroageDialog) {
      mbNeedShowStroageDialog = false;
      showStroageDialog(response);
    }
    updateDiskAndLocal(response);
  }


  /**
   * 更新硬件列表
   */
  private void updateDiskAndLocal(MediaDefines.tagRemoteDiskResponse response) {
    // An empty list clears every type, including the local ones, so listeners receive an empty key
    // list.
    if (CollectionUtils.isEmpty(response.DiskList)) {
      mDiskIdMap.clear();
    } else {
      // Starts from the defaults so that fixed and local entries carry over, then sets types 1, 3
      // and 2 to -1 so that they survive only if this response lists them. For example, if the
      // list holds only 100000 and SetDiskID is 100000, the result maps -1 and 1 to 100000, and
      // bindDiskMap drops types 2 and 3.
      HashMap<Integer, Integer> update = (HashMap<Integer, Integer>) DEFAULT_DISK.clone();
      update.put(1, -1);
      update.put(3, -1);
      update.put(2, -1);
      for (MediaDefines.DiskInfo diskInfo : response.DiskList) {
        if (diskInfo == null) {
          continue;
        }
        if (diskInfo.DiskID == 100000) {
          update.put(1, diskInfo.DiskID);
        } else if (diskInfo.DiskID == 110000) {
          update.put(3, diskInfo.DiskID);
        } else if (diskInfo.DiskID == response.SelectCloudDiskID) {
          update.put(2, diskInfo.DiskID);
        }
      }
      // Type -1 always carries the disk the device records to; a SetDiskID of -1 removes it in
      // bindDiskMap.
      update.put(-1, response.SetDiskID);
      LogUtils.d("dele-meta updateDiskAndLocal " + update);
      bindDiskMap(update);
    }
    notifyDiskAndLocal();
  }

  private void notifyDiskAndLocal() {
    obtainSelfMessage()
            .setKey("notify_disk_and_local_update")
            .setObj(new ArrayList<>(mDiskIdMap.keySet()))
            .sendToTarget();


  }

  protected void showStroageDialog(MediaDefines.tagRemoteDiskResponse dataInfo) {
    if (getActivity() == null) {
      return;
    }

    // An open dialog is reused only if it already holds the storage layout; any other dialog is
    // dismissed and replaced.
    Dialog dialog = getDialog(Dialog.class);

    if (dialog != null) {
      if (dialog.findViewById(R.id.relativeLayout_u_disk) == null) {
        dialog.dismiss();
        dialog = new Dialog(getActivity(), R.style.dialog_ios_style_t);
        dialog.setContentView(R.layout.dialog_home_storage);
      }
    } else {
      dialog = new Dialog(getActivity(), R.style.dialog_ios_style_t);
      dialog.setContentView(R.layout.dialog_home_storage);
    }
    RelativeLayout rlUDisk = dialog.findViewById(R.id.relativeLayout_u_disk);
    RelativeLayout rlCloudDisk = dialog.findViewById(R.id.relativeLayout_cloud_disk);
    RelativeLayout rlHddDisk = dialog.findViewById(R.id.relativeLayout_hdd_disk);
    ImageView ivUDisk = dialog.findViewById(R.id.imageView_u_selected);
    ImageView ivCloudSelected = dialog.findViewById(R.id.imageView_cloud_selected);
    ImageView ivHddSelected = dialog.findViewById(R.id.imageView_hdd_selected);
    TextView tvCloudDiskName = dialog.findViewById(R.id.textView_cloud_disk_name);
    TextView tvUDiskName = dialog.findViewById(R.id.textView_u_disk_name);
    TextView tvHddDiskName = dialog.findViewById(R.id.textView_hdd_disk_name);
    MarqueeTextView mttUDisk = dialog.findViewById(R.id.marqueeTextView_u_disk);
    MarqueeTextView mttCloudDisk = dialog.findViewById(R.id.marqueeTextView_cloud_disk);
    MarqueeTextView mttHddDisk = dialog.findViewById(R.id.marqueeTextView_hdd_disk);
    TextView tvConfirm = dialog.findViewById(R.id.textView_confirm);

    // Every row is first reset to unselected, disabled and "not found", so a refresh does not keep
    // rows from an earlier response. Disabled rows do not fire their click listeners.
    rlUDisk.setSelected(false);
    rlUDisk.setEnabled(false);
    ivUDisk.setVisibility(View.VISIBLE);
    mttUDisk.setVisibility(View.GONE);
    tvUDiskName.setText(R.string.u_disk_not_find);
    if (Common.isGeeControl()) {
      rlCloudDisk.setVisibility(View.GONE);
    }
    rlCloudDisk.setSelected(false);
    rlCloudDisk.setEnabled(false);
    ivCloudSelected.setVisibility(View.INVISIBLE);
    mttCloudDisk.setVisibility(View.GONE);
    tvCloudDiskName.setText(R.string.cloud_disk_not_set);

    // The hard-disk row is shown only when feature 8 is supported; its state is still filled
    // below.
    if (Common.isSupportFeature1(8)) {
      rlHddDisk.setVisibility(View.VISIBLE);
    } else {
      rlHddDisk.setVisibility(View.GONE);
    }
    rlHddDisk.setSelected(false);
    rlHddDisk.setEnabled(false);
    ivHddSelected.setVisibility(View.INVISIBLE);
    tvHddDiskName.setText(R.string.no_find_hdd);
    mttHddDisk.setVisibility(View.GONE);

    if (null != dataInfo.DiskList && !dataInfo.DiskList.isEmpty()) {
      for (MediaDefines.DiskInfo diskInfo : dataInfo.DiskList) {
        // Ranges are tested from the highest down, since ids of 110000 and above also pass the
        // 100000 test.
        if (diskInfo.DiskID >= 110000) {  //硬盘
          Log.v("ccc", "找到可选硬盘，提取信息:" + diskInfo.DiskID);
          // Status 2 makes the disk usable; status 1 only changes the label, and the row stays
          // disabled.
          if (diskInfo.DiskStatus == 2) {
            rlHddDisk.setEnabled(true);
            if (Common.s_bSupportShowDefaultRecordStorage) {
              tvHddDiskName.setText(R.string.external_hdd);
            } else {
              tvHddDiskName.setText(R.string.internal_hdd);
            }
            //显示硬盘容量
            showStorageContent(mttHddDisk, diskInfo);
            if (diskInfo.DiskID == dataInfo.SetDiskID) {
              rlHddDisk.setSelected(true);
              ivHddSelected.setVisibility(View.VISIBLE);
            }
          } else if (diskInfo.DiskStatus == 1) {
            tvHddDiskName.setText(R.string.need_format_hdd_to_use);
          }

        } else if (diskInfo.DiskID >= 100000) {  //U盘
          Log.v("ccc", "找到可选U盘，提取信息:" + diskInfo.DiskID);
          // A USB entry with no usable space is skipped, leaving the row as it was.
          if (diskInfo.DiskUsableSize == 0) {
            continue;
          }
          rlUDisk.setEnabled(true);
          if (TextUtils.isEmpty(diskInfo.UsbDiskLabel)) {
            // The generic name only replaces the "not found" text, so a label set by an earlier
            // USB entry is kept.
            if (tvUDiskName.getText().toString().equals(getActivity().getString(R.string.u_disk_not_find))) {
              tvUDiskName.setText(R.string.u_disk);
            }
          } else {
            tvUDiskName.setText(diskInfo.UsbDiskLabel);
          }
          showStorageContent(mttUDisk, diskInfo);
          if (diskInfo.DiskID == dataInfo.SetDiskID) {
            rlUDisk.setSelected(true);
            ivUDisk.setVisibility(View.VISIBLE);
          }
        } else if (diskInfo.DiskID >= 0 && diskInfo.DiskID <= 65535) { //云盘
          if (diskInfo.DiskID == dataInfo.SelectCloudDiskID) {
            Log.v("ccc", "找到可选云盘，提取信息:" + diskInfo.DiskID + " SelectCloudDiskID:" + dataInfo.SelectCloudDiskID);
            rlCloudDisk.setVisibility(View.VISIBLE);
            rlCloudDisk.setEnabled(true);
            tvCloudDiskName.setText(R.string.cloud_disk);
            //显示云盘容量
            showStorageContent(mttCloudDisk, diskInfo);
            if (diskInfo.DiskID == dataInfo.SetDiskID) {
              rlCloudDisk.setSelected(true);
              ivCloudSelected.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    }
    //事件
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // While no USB disk has been found, the row ignores taps.
        if (tvUDiskName.getText().toString().equals(getActivity().getString(R.string.u_disk_not_find))) {
          return;
        }
        rlCloudDisk.setSelected(false);
        rlUDisk.setSelected(true);
        rlHddDisk.setSelected(false);

        ivUDisk.setVisibility(View.VISIBLE);
        ivCloudSelected.setVisibility(View.INVISIBLE);
        ivHddSelected.setVisibility(View.INVISIBLE);
      }
    };

    rlUDisk.setOnClickListener(listener);
    rlCloudDisk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        rlCloudDisk.setSelected(true);
        rlUDisk.setSelected(false);
        rlHddDisk.setSelected(false);

        // The U-disk icon stays visible under every choice, because it is also the button that
        // opens the USB list.
        ivUDisk.setVisibility(View.VISIBLE);
        ivCloudSelected.setVisibility(View.VISIBLE);
        ivHddSelected.setVisibility(View.INVISIBLE);
      }
    });

    rlHddDisk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        rlCloudDisk.setSelected(false);
        rlUDisk.setSelected(false);
        rlHddDisk.setSelected(true);

        ivUDisk.setVisibility(View.VISIBLE);
        ivCloudSelected.setVisibility(View.INVISIBLE);
        ivHddSelected.setVisibility(View.VISIBLE);
      }
    });

    ivUDisk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (tvUDiskName.getText().toString().equals(getActivity().getString(R.string.u_disk_not_find))) {
          return;
        }
        // The USB list dialog opens only if a non-empty USB list arrived earlier; it replaces the
        // storage dialog.
        if (mRemoteUSBDiskData == null || mRemoteUSBDiskData.UsbDiskList == null || mRemoteUSBDiskData.UsbDiskList.isEmpty()) {
          return;
        }
        dismissDialog(Dialog.class);
        UsbDiskListDialog diskListDialog = new UsbDiskListDialog(getActivity(), R.style.dialog_ios_style_t);
        diskListDialog.show();
        diskListDialog.setData(mRemoteUSBDiskData);
        diskListDialog.setPresenter(getPresenter());
      }
    });

    // Records the selection shown on opening (1 cloud, 2 USB, 3 hard disk), so the intercept
    // branch can tell whether the user changed it.
    if (rlCloudDisk.isSelected()) {
      tvConfirm.setTag(1);
    } else if (rlUDisk.isSelected()) {
      tvConfirm.setTag(2);
    } else if (rlHddDisk.isSelected()) {
      tvConfirm.setTag(3);
    }
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // When the check intercepts the action, an unchanged choice just closes the dialog, while
        // a changed one shows a toast and leaves the dialog open without sending anything.
        if (doInterceptFuncActionCheck("action_do_change_record_storage")) {
          int tag = 0;
          if (rlCloudDisk.isSelected()) {
            tag = 1;
          } else if (rlUDisk.isSelected()) {
            tag = 2;
          } else if (rlHddDisk.isSelected()) {
            tag = 3;
          }
          // no tag is set when nothing was selected on opening
          Object oldTag = tvConfirm.getTag();
          if ((oldTag == null ? 0 : (int) oldTag) == tag) {
            LogUtils.v("ccc 路径未改变,直接退出");
            dismissDialog(Dialog.class);
            return;
          }
          mRefService.showToast(R.string.now_recoding);
          return;
        }
        dismissDialog(Dialog.class);

        // Maps the selected row to the id sent to the device: the response's cloud disk id, 100000
        // or 110000. With nothing selected, no request is sent.
        int diskID = 0;
        if (rlCloudDisk.isSelected()) {
          diskID = dataInfo.SelectCloudDiskID;
          Log.v("ccc", "存储dialog 发送云盘设置 " + diskID);
        } else if (rlUDisk.isSelected()) {
          Log.v("ccc", "存储dialog 发送U盘设置 100000");
          diskID = 100000;
        } else if (rlHddDisk.isSelected()) {
          Log.v("ccc", "存储dialog 发送硬盘设置 110000");
          diskID = 110000;
        } else {
          Log.v("ccc", "存储dialog 什么也不发送 ");
          return;
        }
        if (getPresenter() != null) {
          getPresenter().sendDiskSetDiskRequest(diskID);
        }

      }
    });

    // Clears the showing flag however the dialog closes, so later disk responses stop redrawing
    // it.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        mbShowingStroageDialog = false;
      }
    });
    showDialog(dialog);
    // Set after showDialog, and the dismiss listener is already attached, so the flag follows the
    // dialog's life.
    mbShowingStroageDialog = true;
  }

  private void showStorageContent(TextView textView, MediaDefines.DiskInfo diskInfo) {

    String usableSize = FileHelper.formatFileSize(diskInfo.DiskUsableSize);
    // UsableRecordTime is split into whole hours and leftover minutes: 5400 gives 1 h 30 min,
    // while 1800 gives h 0 and uses the string without hours.
    int h = (int) (diskInfo.UsableRecordTime / 3600);
    int m = (int) ((diskInfo.UsableRecordTime % 3600) / 60);
    if (h == 0) {
      textView.setText(textView.getResources().getString(R.string.disk_message_tip_no_hour, usableSize, m));
    } else {
      textView.setText(textView.getResources().getString(R.string.disk_message_tip, usableSize, h, m));
    }

    textView.setVisibility(View.VISIBLE);
  }

  public void slotDiskThumbnailResponse(MediaDefines.tagRemoteDiskThumbnailResponse response) {
    // Type and DiskID are passed through unchanged; they are not looked up in mDiskIdMap.
    obtainSelfMessage()
            .setKey("notify_thumbnail_update")
            .setArg1(response.Type)
            .setArg2(response.DiskID)
            .setObj(response.ThumbnailList)
            .sendToTarget();

  }

  public void slotDiskSetResponse(MediaDefines.tagRemoteDiskSetDiskResponse response) {
    Log.v("ccc", "slotDiskSetResponse result:" + response.Result);
  }

  public void slotDiskDeleteResponse(MediaDefines.tagRemoteDiskDeleteResponse response) {
    // A delete reply for a disk id with no known type is dropped.
    Integer diskType = findDiskTypeById(response.DiskID);
    if (diskType == null) {
      return;
    }
    obtainSelfMessage()
            .setKey("notify_disk_file_delete_result")
            .setArg1(diskType)
            .setObj(response.PathList)
            .sendToTarget();
  }

  /**
   * Rebuilds mDiskIdMap in DEFAULT_DISK order, and only for keys that DEFAULT_DISK holds. A null
   * update copies the defaults as they are; otherwise entries whose id is null or -1 are left out.
   * Type 1 is always skipped when USB disks are not supported.
   */
  private void bindDiskMap(HashMap<Integer, Integer> update) {
    mDiskIdMap.clear();
    for (Integer diskType : DEFAULT_DISK.keySet()) {
      if (diskType == 1 && !Common.s_bSupportUDisk) {
        continue;
      }
      if (update == null) {
        mDiskIdMap.put(diskType, DEFAULT_DISK.get(diskType));
        continue;
      }
      Integer diskId = update.get(diskType);
      if (diskId != null && diskId != -1) {
        mDiskIdMap.put(diskType, diskId);
      }
    }
  }


  private void uploadFile(String filePath, int type) {
    if (getPresenter() != null) {
      getPresenter().uploadScreenFile(filePath, type);
    }
  }


  /**
   * The gallery reads the disk stored under type -1. If it is missing or not positive, listeners
   * get result -404 with no data.
   */
  private void sendDiskGalleryRequest() {
    if (getPresenter() == null) {
      return;
    }
    Integer diskId = mDiskIdMap.get(-1);
    if (diskId != null && diskId > 0) {
      getPresenter().sendDiskGalleryRequest(diskId);
    } else {
      notifyDiskFileList(-1, -404, null, null);
    }
  }

  public void showErrorTips(int result) {
    // A result of -1 shows no toast.
    if (mRefService == null || result == -1) {
      return;
    }
    mRefService.showCenterToast(result);
  }

  /**
   * Type -1 is skipped because it repeats the set disk's id, and the lookup should return the
   * disk's own type. Any id in the cloud range resolves to type 2, even if it differs from the
   * stored cloud id.
   */
  private Integer findDiskTypeById(Integer id) {
    for (Integer diskType : mDiskIdMap.keySet()) {
      if (-1 == diskType) {
        continue;
      }
      if (Objects.equals(id, mDiskIdMap.get(diskType)) || (isCloudDiskId(id) && diskType == 2)) {
        return diskType;
      }
    }
    return null;
  }

  private boolean isCloudDiskId(Integer id) {
    return id != null && id >= MediaDefines.STORAGE_CLOUD_ID_START && id <= MediaDefines.STORAGE_CLOUD_ID_MAX;
  }

  private void removeDiskTypeById(Integer id) {
    for (Integer diskType : mDiskIdMap.keySet()) {
      // A cloud-range id removes type 2. Any other id removes the first type whose stored id
      // equals it; the -1 entry is not skipped and is checked first.
      if (!isCloudDiskId(id) || diskType != 2) {
        if (!Objects.equals(id, mDiskIdMap.get(diskType))) {
          continue;
        }
      }
      // Returning straight after the removal ends the iteration before the changed key set is
      // touched again, which avoids a ConcurrentModificationException.
      mDiskIdMap.remove(diskType);
      notifyDiskAndLocal();
      return;
    }
  }

  public void slotDiskPathResponse(MediaDefines.tagRemoteDiskPathResponse response) {
    if (response == null) {
      return;
    }
    // A successful listing is forwarded only if its disk id still resolves to a type. A failure
    // with result -1 drops that disk's type instead.
    if (response.isSuccess()) {
      Integer diskType = findDiskTypeById(response.DiskID);
      if (diskType != null) {
        notifyDiskFileList(diskType, 0, response.DirPath, response.DataList);
      }
    } else {
      if (response.Result == DISK_NOT_FOUND) {
        removeDiskTypeById(response.DiskID);
      }
    }
  }

  public void slotGalleryDiskPathResponse(MediaDefines.tagRemoteDiskGalleryResponse response) {
    LogUtils.v("ccc "  + response);
    if (response.isNotSuccess()) {
      return;
    }
    Integer diskId = mDiskIdMap.get(-1);
    if (diskId != null && diskId > 0) {
      // A gallery reply for a disk other than the current set disk is dropped.
      if (diskId.intValue() == response.DiskID) {
        notifyDiskFileList(-1, 0, null, response.DataList);
      }
    } else {
      notifyDiskFileList(-1, -404, null, null);
    }
  }

  public void notifyLocalDiskFileList(String path, List<MediaDefines.tagFileInfo> fileList) {
    // Local directory listings always use type -4 and result 0.
    notifyDiskFileList(-4, 0, path, fileList);
  }

  public void notifyLocalImageAndVideo(HashMap<String, List<MediaDefines.tagFileInfo>> date) {
    // Local media, grouped by string key, always uses type -5 and result 0.
    notifyDiskFileList(-5, 0, null, date);
  }

  public void notifyDiskFileList(int diskType, int result, String dirPath, Object data) {
    // Every file-list reply goes through here: arg1 is the disk type, arg2 the result (0 for
    // success, -404 when no gallery disk is set), obj the data, and the directory path is under
    // "dirPath".
    obtainSelfMessage()
            .setKey("notify_disk_file_list")
            .setArg1(diskType)
            .setArg2(result)
            .setObj(data)
            .putDataString("dirPath", dirPath)
            .putDataString("dirPath", dirPath)
            .sendToTarget();
  }


  private void startSystemCamera(boolean takeVideo, int position) {
    if (getActivity() == null) {
      return;
    }
    Intent intent = new Intent(
            takeVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
    if (mFileSparseArray == null) {
      mFileSparseArray = new SparseArray<>(2);
    }
    File original = createImageFile(takeVideo);
    // The file is stored under the request code before the null check, so the result callback can
    // look it up by that code.
    mFileSparseArray.put(position, original);
    if (original == null) {
      return;
    }
    // The FileProvider authority is built as the package name plus ".provider".
    Uri photo = FileProvider.getUriForFile(getActivity(),
            getActivity().getPackageName() + ".provider", original);
    if (takeVideo) {
      //设置视频的存储质量，值为1表示高质量，耗费资源较多
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
      //限制视频拍摄时间为30分钟
      intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30 * 60);
    }
    // The camera app writes straight to the provider URI, and the grant flags give it access to
    // that URI.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      getActivity().startActivityForResult(intent, position);
    } catch (ActivityNotFoundException e) {
      // If no camera app can handle the intent, the stored file is removed, since no result will
      // come back for this code.
      mFileSparseArray.remove(position);
      LogUtils.e("ccc 启动系统相机失败：未找到可用的相机应用");
      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.camera_not_found_tip, Toast.LENGTH_SHORT).show();
      }
    }
  }

  private File createImageFile(boolean takeVideo) {
    if (getActivity() == null) {
      return null;
    }
    // A second-resolution timestamp; File.createTempFile adds its own unique part to the name, so
    // two captures in the same second still get separate files.
    @SuppressLint("SimpleDateFormat") String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + format + "_";
    // The file goes in the app's own external Pictures directory; video captures also use the
    // "JPEG_" prefix and differ only in the ".mp4" suffix.
    File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File imageFile = null;
    try {
      // On an IOException the method returns null, and startSystemCamera then stops without
      // launching the camera.
      imageFile = File.createTempFile(imageFileName, takeVideo ? ".mp4" : ".jpg", storageDir);
      Log.d("ppp", "createImageFile imageFile path:" + imageFile.getPath());
    } catch (IOException e) {
      e.printStackTrace();
    }
    return imageFile;
  }

  public void slotRemoteUSBDiskResponse(MediaDefines.tagRemoteUSBDiskResponse response) {
    // Replaces any earlier list; the USB list dialog in showStroageDialog reads the latest one.
    mRemoteUSBDiskData = response;
  }

  public void showReceivingTip() {
    // Posted to the UI thread so that callers on other threads can show the toast.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mRefService.showToast(R.string.now_receiving_campuslive);
      }
    });

  }
}
