/*
 * Shows a progress dialog while files are uploaded to a default directory, and turns the
 * presenter's upload callbacks into updates on that dialog. show() creates the dialog and attaches
 * this view to the presenter, and dismissing the dialog detaches it. uploadFile2DefaultDir stores
 * the batch and resets the success counter before starting the presenter. A single-file batch
 * reports progress and its result per row. A multi-file batch shows combined progress and reaches
 * its final result and dismissal only after every file succeeds. show() must run before any upload
 * or callback, because they all use mDialog.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Collections;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.libj.CollectionUtils;
import belrenor.ux.form.pad.FrmHomeSendFileProgressDialog;

public class CloudFileUploadView implements IFileManagerContract.IFileUploadView, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Paths of the current batch; callbacks find a file's dialog row from its position in this
     * list.
     */
    private List<String> mPathList;
    protected final FileUploadPresenter mPresenter = new FileUploadPresenter(new FileManagerModel());
    protected FrmHomeSendFileProgressDialog mDialog;
    /**
     * Successes counted so far in the current multi-file batch; it is reset for each new upload.
     */
    private int endFileNum = 0;

    private CloudFileUploadView(){}

    public static CloudFileUploadView create(){
        return new CloudFileUploadView();
    }

    /**
     * A new dialog is built on each call, and this object is registered as its show and dismiss
     * listener before it opens.
     */
    public void show(Context context){
        mDialog = new FrmHomeSendFileProgressDialog(context);
        mDialog.setOnShowListener(this);
        mDialog.setOnDismissListener(this);
        mDialog.show();
        if(null != mPresenter){
            mPresenter.attachView(this);
        }
    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching here stops presenter callbacks from reaching this view once the dialog is
        // closed.
        if(null != mPresenter){
            mPresenter.detachView();
        }
    }
    
    public void uploadFile2DefaultDir(int fileType, List<String> filePath){
        // A null or empty list returns before any state changes, so the previous batch stays in
        // place.
        if(CollectionUtils.isEmpty(filePath)){
            return;
        }
        endFileNum = 0;
        mPathList = filePath;
        // file type 2 is an annotation file
        boolean isAnnotation = fileType == 2;
        // The dialog gets one row whatever the file count, labelled with the annotation string for
        // type 2 and the whiteboard string otherwise.
        mDialog.setItemData(Collections.singletonList(ResUtils.getString(isAnnotation ? R.string.annotation : R.string.anno_white_board)));
        mPresenter.uploadDefaultDirFile(fileType, filePath);
    }

    public void uploadFile2DefaultDir(int fileType, String filePath){
        uploadFile2DefaultDir(fileType, Collections.singletonList(filePath));
    }

    @Override
    public void showUploadProgress(String filePath, int progress) {
        // Per-file progress runs only for batches of at most one path; a single path sits at index
        // 0, and reaching 100 marks that row successful.
        if(isShowing() && mPathList != null && mPathList.size() <= 1){
            final int fileIndex = mPathList.indexOf(filePath);
            //多个文件上传时，只显示总的文件浮标
            mDialog.refreshItemProgress(fileIndex, progress);
            if (progress >= 100) {
                mDialog.showResult(fileIndex, R.string.send_success, true);
            }
        }

    }

    @Override
    public void showSuccResult(String filePath) {
        if (isShowing() && (mPathList != null)) {
            int fileIndex = 0;
            // With three files, the first two successes refresh the total and return; the third
            // makes endFileNum 3, equal to the size, so row 0 shows success and the dialog closes.
            if (mPathList.size() > 1) {
                endFileNum++;
                //多个文件上传时，只显示总的文件浮标
                mDialog.refreshMultiProgress(fileIndex, endFileNum, mPathList.size());
                if (endFileNum < mPathList.size()) {
                    return;
                }
            } else {
                fileIndex = mPathList.indexOf(filePath);
            }
            mDialog.showResult(fileIndex, R.string.send_success, true);
            dismiss();
        }
    }

    @Override
    public void showErrResult(String filePath, int errContent) {
        if (mDialog.isShowing()) {//更改UI：给各个item显示发送结果
            if (mPathList != null) {
                // A null path reports on row 0; the dialog stays open so the error remains
                // visible.
                mDialog.showResult(filePath == null ? 0 : mPathList.indexOf(filePath), errContent, false);
            }
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }
}
