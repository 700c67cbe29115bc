/*
 * Uploads local files to a server folder and shows the outcome on an attached upload view.
 * uploadDefaultDirFile replaces the upload-progress and add-document listeners on the shared
 * model, then asks the model to start the upload. Progress, per-file success and per-file failure
 * arrive later through those listeners, while the start callback reports only a failed start.
 * Every callback checks isViewAttached before it touches the view. detachView cancels any upload,
 * removes the listeners and destroys the model.
 */
package belrenor.ux.form.cloudFileSystem;

import android.util.Log;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.http.AppUpdateVersionServer;
import belrenor.libj.CollectionUtils;
import belrenor.nt.model.cloudFileSystem.CloudFileSystemModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.nt.model.file.UploadFileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BasePresenter;
import belrenor.ux.form.kt.controller.FrmKTController;

public class FileUploadPresenter extends BasePresenter<IFileManagerContract.IFileUploadView> implements IFileManagerContract.IFileUploadPresenter {
    /**
     * Model supplied by the caller and destroyed in detachView; listener registration, upload
     * operations and teardown all go through it.
     */
    private final FileManagerModel mModel;

    public FileUploadPresenter(FileManagerModel model) {
        mModel = model;
    }

    @Override
    public void attachView(IFileManagerContract.IFileUploadView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling sends operation 5 and removes both listeners before the model is destroyed on
        // the next line.
        cancelUploadDefDirFile();
        mModel.destroy();
    }

    @Override
    public void uploadDefaultDirFile(int serverPid, List<String> lsLocalFilePath) {
        // A null or empty list returns before any listener is changed or any operation is sent.
        if (CollectionUtils.isEmpty(lsLocalFilePath)) return;
        // Removing first keeps listeners from an earlier call from staying registered next to the
        // new ones.
        unregisterUploadNotify();
        registerUploadNotify();
        // operation 1: start upload
        mModel.uploadOperate(1, serverPid, lsLocalFilePath, new FrmKTController.KTCloudInterface() {
            @Override
            public void KTCloudCallback(AppUpdateVersionServer.CloudResponseStatus status, Object result) {
                if (!isViewAttached()) return;
                UploadFileModuleDefines.tagUploadOperateResponse response;
                // A null result becomes a response with Result -1, so it is reported as a failure
                // with no file path.
                if (null != result) {
                    response = (UploadFileModuleDefines.tagUploadOperateResponse) result;
                } else {
                    response = new UploadFileModuleDefines.tagUploadOperateResponse(null);
                    response.Result = -1;
                }
                // Only a failed start is reported here; success for each file is shown later by
                // the add-document listener.
                if (response.Result != 0) {
                    handleError(null, response.Result);
                }
            }
        });
    }

    private void registerUploadNotify() {
        mModel.getFileUploadNotify(new UploadFileModuleDefines.IFileUploadNotify() {
            @Override
            public void onUploadNotify(int fileModuleId, final UploadFileModuleDefines.UploadFileEntity data) {
                // Notifications for any other file module id are ignored.
                if (FileModuleDefines.FileModuleId.Annotation.ordinal() != fileModuleId) return;
                if (!isViewAttached()) {
                    Log.d(TAG, "onAddDocumentNotify is not view attached exit");
                    return;
                }
                // Percent of bytes sent, truncated: 512 of 2048 bytes gives 0.25 × 100 = 25; a
                // size of 0 or less gives 0 instead of dividing by it.
                int progress = data.size > 0 ? (int) ((data.uploadedSize * 1.0f / data.size) * 100) : 0;
                getView().showUploadProgress(data.path, progress);
            }
        });
        mModel.getCFSAddDocumentNotify(new CloudFileSystemModuleDefines.ICFSAddDocumentNotify() {
            @Override
            public void onAddDocumentNotify(CloudFileSystemModuleDefines.tagCFSAddDocumentResponse response) {
                // A null response passes this filter and falls through to the generic send_failed
                // error below.
                if (null != response && FileModuleDefines.FileModuleId.Annotation.ordinal() != response.fileModuleId) return;
                if (!isViewAttached()) {
                    Log.d(TAG, "onAddDocumentNotify is not view attached exit");
                    return;
                }
                if (null != response && null != response.uploadFile) {
                    if (response.Result == 0) {
                        getView().showSuccResult(response.uploadFile.path);
                    } else {
                        handleError(response.uploadFile.path, response.Result);
                    }
                } else {
                    getView().showErrResult(null, R.string.send_failed);
                }
            }
        });
    }

    public void cancelUploadDefDirFile() {
        // operation 5: cancel upload
        mModel.uploadOperate(5, -1, null, null);
        unregisterUploadNotify();
    }

    private void unregisterUploadNotify() {
        mModel.unregisterUploadNotify();
    }

    private void handleError(String path, int result) {
        // A code of -1 from handleErrorCode falls back to the generic send_failed string.
        int msg = ExceptionHandler.handleErrorCode(result);
        msg = msg == -1 ? R.string.send_failed : msg;
        getView().showErrResult(path, msg);
    }

}
