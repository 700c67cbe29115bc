/*
 * Drives the dialog that sends files to the members of a group and shows each member's progress.
 * startSendFile asks the presenter to start a send. The reply arrives in
 * slotRemoteSendFileToMemberResponse, which shows the dialog and, for local files (source 2),
 * uploads them one at a time through ShareFileManager. Progress notifies then update each member's
 * row, found by its position in mGroupIdList, so buildGroupItemUI must run first and keep ids in
 * the same order as the names it gives the dialog. Failed members are collected so the dialog's
 * retry callback can reset their rows and resend with the same task ID, while cancel clears
 * pending uploads and asks the presenter to stop.
 */
package belrenor.ux.form.pad;

import android.app.Activity;
import android.app.Service;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.common.LogUtils;
import belrenor.http.AppUpdateVersionServer;
import belrenor.http.UploadAsyncTask;
import belrenor.http.client.ShareFileManager;
import belrenor.model.group.GroupDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.module.ShareFileModuleDefines;
import belrenor.ux.presenter.GroupPresenter;

/**
 * 发送文件给组成员功能特有的操作。
 *
 */
public class FrmHomeSendFileToGroup extends AbsBoxFrame<GroupPresenter>
        implements FrmHomeSendFileProgressDialog.OnSendFileProgressCallback {
    /**
     * Set in onServiceConnected; every toast below goes through it, so responses must not arrive
     * before the service is connected.
     */
    private NetworkService mRefService;
    private List<String> mUUIDList;
    private List<String> mNameList;
    private List<String> mPathList;
    private int mFileFrom;
    /**
     * Paths still to upload for a local send; the head is the file in flight and is removed only
     * after its upload succeeds.
     */
    private ArrayList<String> mNeedUploadFile;
    /**
     * UUIDs of members whose send ended with a non-zero error code; read by onRetrySend and
     * cleared by it and by dismiss.
     */
    private List<String> mSendFailureUUIDList;
    /**
     * Taken from the send response and from every notify, then reused as the upload ID, in the
     * stop request and in a retry request.
     */
    private int mSendFileToMemberId;//发送文件任务ID
    public FrmHomeSendFileProgressDialog mDialog;

    /**
     * Group UUIDs in the same order as the dialog rows, so indexOf on a member UUID gives the row
     * to update; null until buildGroupItemUI runs and again after a stop.
     */
    private List<String> mGroupIdList;

    public FrmHomeSendFileToGroup(Activity activity) {
        super(activity);

        // The dialog reports cancel and retry back through this object's onCancelSend and
        // onRetrySend.
        mDialog = new FrmHomeSendFileProgressDialog(activity);
        mDialog.setOnSendFileProgressCallback(this);

        init();
    }

    private void init() {
        mSendFailureUUIDList = new ArrayList<>();
    }

    /**
     * Clearing the pending list as well as the queued tasks means an upload callback that still
     * reports success finds the list empty and starts no further file.
     */
    private void stopSendFile() {
        UploadAsyncTask.clearNetworkAsyncTaskList();
        if (mNeedUploadFile != null) {
            mNeedUploadFile.clear();
        }
        //发送停止发送协议
        if (mPresenter != null)
            mPresenter.sendFileStopToMember(mSendFileToMemberId);

        mGroupIdList = null;
    }

    /**
     * Stores the lists so a retry can rebuild the same request; the request itself goes out only
     * when a presenter is attached.
     */
    public void startSendFile(List<String> uuidList, List<String> pathList, List<String> nameList, boolean isRetry, int fileFrom) {
        mUUIDList = uuidList;
        mPathList = pathList;
        mNameList = nameList;
        mFileFrom = fileFrom;

        GroupDefines.tagRemoteSendFileToMember tag = new GroupDefines.tagRemoteSendFileToMember();
        tag.FileFrom = fileFrom;
        tag.UUIDList = uuidList;
        tag.FileCount = pathList.size();
        if (fileFrom == 2) {
            //本地文件需要逐个上传，保存待上传列表
            mNeedUploadFile = (ArrayList<String>) ((ArrayList<String>) pathList).clone();
        }
        tag.PathList = pathList;
        tag.NameList = nameList;
        // A retry carries the previous task ID so the same task is resumed; a first send leaves
        // the field at its default.
        if (isRetry) {
            tag.SendFileToMemberId = mSendFileToMemberId;
        }
        LogUtils.v("ccc 开始发送文件请求：" + tag.toString());
        if (mPresenter != null)
            mPresenter.sendFileToMember(tag);
    }

    /**
     * Example: groups A then B give mGroupIdList [A's UUID, B's UUID] and rows ["A", "B"], so a
     * later notify for B updates row 1.
     */
    public void buildGroupItemUI(List<ScreenLayoutDefines.tagSurfaceItem> groups) {

        if (mGroupIdList == null) {
            mGroupIdList = new ArrayList<>(16);
        }

        mGroupIdList.clear();
        List<String> groupNames = new ArrayList<>();
        ScreenLayoutDefines.tagSurfaceItem tempSurfaceItem;
        for (int i = 0; i < groups.size(); i++) {
            tempSurfaceItem = groups.get(i);
            mGroupIdList.add(tempSurfaceItem.UUID);
            groupNames.add(tempSurfaceItem.Name);
        }

        LogUtils.v("ccc mMapView已构建结束 uuid:" + mGroupIdList + " values:" + groupNames);

        mDialog.setItemData(groupNames);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        onServiceDisconnecting();
        mDialog.dismiss();
        if (mSendFailureUUIDList != null) {
            mSendFailureUUIDList.clear();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Result 0 shows the dialog; -1, 101 and 110 each show their own toast and close the dialog;
     * any other result changes nothing.
     */
    public void slotRemoteSendFileToMemberResponse(GroupDefines.tagRemoteSendFileToMemberResponse resp) {
        LogUtils.v("ccc resp:" + resp);
        if (resp.Result == 0) {
            show();

            //本地文件需要先上传
            if (mFileFrom == 2) {
                // The upload needs the task ID from this response, so uploading can only begin
                // here and not in startSendFile.
                mSendFileToMemberId = resp.data.SendFileToMemberId;
                LogUtils.v("ccc 本地文件，需要上传");

                sendFileToGroupByUploadFile();
            }
        } else if (resp.Result == -1 || resp.Result == 101 ||
                resp.Result == 110) {
            if (resp.Result == -1) {
                mRefService.showCenterToast(R.string.send_failed);
            } else if (resp.Result == 101) {
                mRefService.showCenterToast(R.string.sending_file_toast);
            } else if (resp.Result == 110) {
                mRefService.showCenterToast(R.string.send_failed_storage_full);
            }

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void slotRemoteStopSendFileToMemberResponse(GroupDefines.tagRemoteStopSendFileToMemberResponse resp) {
        LogUtils.v("ccc resp:" + resp);
        if (resp.Result == -1) {
            mRefService.showCenterToast(R.string.send_failed);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void slotRemoteSendFileToMemberNotify(GroupDefines.tagRemoteSendFileToMemberNotify notify) {
        LogUtils.v("ccc notity:" + notify);
        mSendFileToMemberId = notify.SendFileToMemberId;

        GroupDefines.MemberInfo member = notify.MemberInfo;
        // Status 1 marks the end of preparation; 2, 3 and 4 each carry one member's state, with 4
        // also enabling the dialog buttons and 3 closing the dialog.
        if (notify.Status == 1) {
            //准备阶段完成
            LogUtils.v("ccc 准备阶段完成");
        } else if (notify.Status == 2 || notify.Status == 4 || notify.Status == 3) {
            int index = -1;
            if (mGroupIdList != null) {
                // A member not found in mGroupIdList yields -1, which is passed to the dialog as
                // is.
                index = mGroupIdList.indexOf(member.UUID);
            }

            if (member.Status == 1) {
                //处于发送过程中
                if (member.FileList.size() == 1) {
                    //单文件情况
                    LogUtils.v("ccc 单文件情况 uuid:" + notify.MemberInfo.UUID);
                    mDialog.refreshItemProgress(index, member.FileList.get(0).Progress);
                } else {
                    //多文件情况
                    int completeCount = 0;
                    LogUtils.v("ccc 多文件情况");

                    // Example: files at progress 100, 40 and 100 give completeCount 2 and
                    // refreshMultiProgress(index, 2, 3).
                    for (int i = 0; i < member.FileList.size(); i++) {
                        if (member.FileList.get(i).Progress == 100) {
                            completeCount++;
                        }
                    }

                    mDialog.refreshMultiProgress(index, completeCount, member.FileList.size());
                }
            } else {
                //发送完成
                if (member.ErrorCode == 0) {
                    mDialog.showResult(index, R.string.send_success, true);
                } else {
                    // Error 110 gets the storage-full text and every other non-zero code the
                    // generic failure text; both mark the member for retry.
                    if (member.ErrorCode == 110) {
                        mDialog.showResult(index, R.string.send_failed_storage_full, false);
                    } else {
                        mDialog.showResult(index, R.string.send_failed, false);
                    }
                    mSendFailureUUIDList.add(member.UUID);
                }
            }

            // Status 4 lets the user act on the buttons, such as retrying failed members; Status 3
            // goes through dismiss, which also empties the failure list before the success toast.
            if (notify.Status == 4) {
                mDialog.freshButtonStatus(true);
            } else if (notify.Status == 3) {
                //所有发送完成
                dismiss();

                mRefService.showCenterToast(R.string.send_success);
            }
        }
    }

    /**
     * Uploads the head of mNeedUploadFile and, on each success, removes it and calls itself for
     * the next, so files go one at a time in list order; the list must be non-empty on entry.
     */
    private void sendFileToGroupByUploadFile() {
        ShareFileModuleDefines.tagSendFileToGroupByUploadFile file = new ShareFileModuleDefines.tagSendFileToGroupByUploadFile();
        List<String> files = new ArrayList<String>();
        String realFilePath = mNeedUploadFile.get(0);
        files.add(realFilePath);
        file.files = files;
        file.upLoadParam = new ShareFileModuleDefines.tagSendFileToGroupByUploadFileParam();
        file.upLoadParam.uploadId = mSendFileToMemberId;
        File compressed_jpg = new File(realFilePath);

        file.upLoadParam.fileSize = compressed_jpg.length();
        file.upLoadParam.fileName = compressed_jpg.getName();
        LogUtils.v("ccc 开始传送文件:" + realFilePath);

        // The upload is sent to the IPv4 address of the classroom that the SDK helper reports as
        // connected.
        ShareFileManager.getInstance().SendFileToGroupByUploadFile(new AppUpdateVersionServer.CloudInterface() {
            @Override
            public void cloudCallback(AppUpdateVersionServer.CloudResponseStatus cloudResponseStatus, Object o) {
                LogUtils.v("ccc " + "上传结果: cloudResponseStatus:" + cloudResponseStatus + "  @:" + o);

                ShareFileModuleDefines.tagSendFileToGroupByUploadFileResponse resp = (ShareFileModuleDefines.tagSendFileToGroupByUploadFileResponse) o;
                if (cloudResponseStatus == AppUpdateVersionServer.CloudResponseStatus.Succ) {
                    // A stop may have emptied the list while this upload was in flight; returning
                    // here keeps remove(0) from running on an empty list.
                    if (mNeedUploadFile == null || mNeedUploadFile.isEmpty()) {
                        return;
                    }
                    mNeedUploadFile.remove(0);

                    LogUtils.v("ccc " + "一个文件上传成功，剩余:" + mNeedUploadFile);
                    if (mNeedUploadFile == null || mNeedUploadFile.isEmpty()) {
                        LogUtils.v("ccc " + "全部上传完成");
                        return;
                    }

                    LogUtils.v("ccc " + "还需要上传" + mNeedUploadFile.size() + "个文件");

                    sendFileToGroupByUploadFile();
                } else {
                    // On failure the file stays at the head of the list and no further upload
                    // starts until the user retries, which rebuilds the list in startSendFile.
                    Log.v("ppp", "文件上传失败,　等带用户点击重试");
                }
            }
        }, file, EBoxSdkHelper.get().getConnectClassRoomInfo().ipv4);
    }

    @Override
    public void setupViewGroup() {

    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void onCancelSend() {
        stopSendFile();
    }

    @Override
    public void onRetrySend() {
        // -1 stands for a missing list and fails every size check below.
        int localPathSize = mPathList != null ? mPathList.size() : -1;
        int localUUIDSize = mUUIDList != null ? mUUIDList.size() : -1;
        int sendFailureSize = mSendFailureUUIDList != null ? mSendFailureUUIDList.size() : -1;

        // Rows are reset only when some members failed, there are no more failures than target
        // members, and at least one file exists.
        if (sendFailureSize > 0
                && localUUIDSize >= sendFailureSize
                && localPathSize > 0) {
            for (String sendFailureUUID : mSendFailureUUIDList) {
                int index = -1;
                if (mGroupIdList != null) {
                    index = mGroupIdList.indexOf(sendFailureUUID);
                }

                // Example: with one path a failed row goes back to progress 0; with three paths it
                // shows refreshMultiProgress(index, 0, 3).
                if (localPathSize == 1) {
                    //单文件情况
                    LogUtils.v("ccc 重试 单文件情况 sendFailureUUID:" + sendFailureUUID);
                    mDialog.refreshItemProgress(index, 0);
                } else if (localPathSize > 1) {
                    //多文件情况
                    LogUtils.v("ccc 重试 多文件情况 sendFailureUUID:" + sendFailureUUID);
                    mDialog.refreshMultiProgress(index, 0, localPathSize);
                }
            }
        }

        if (mSendFailureUUIDList != null) {
            mSendFailureUUIDList.clear();
        }

        // Buttons stay disabled until a later notify with Status 4 enables them again.
        mDialog.freshButtonStatus(false);
        // Resends with the same lists and isRetry true; for local files this copies the full path
        // list again, so every file is uploaded anew.
        startSendFile(mUUIDList, mPathList, mNameList, true, mFileFrom);
    }
}
