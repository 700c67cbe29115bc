/*
 * Shows a MediaPreviewView as the whole content of a dialog and forwards data, deletion and
 * download-progress updates to it. The view is only built in onCreate, so every forwarding method
 * silently does nothing until then. Because the list is not kept here, setDataList has to be
 * called after the dialog is created. The cache path is read once, in onCreate, so it must be set
 * first. A Close action dismisses the dialog, and any other action goes to the registered
 * listener.
 */
package belrenor.ux.form.cloudFileSystem.mediaPreview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

public class MediaPreviewDialog extends BaseDialog {
    private MediaPreviewView mMediaPreviewView;
    private ActionListener mActionListener;
    private String mCachePath;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
    public MediaPreviewDialog(Context context) {
        super(context);
    }

    public MediaPreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected float getDialogWidthPercent() {
        return 1f;
    }

    @Override
    protected float getDialogHeightPercent() {
        return 1f;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return true;
    }

    @Override
    protected boolean isDialogFixHeight() {
        return true;
    }

    /**
     * No copy of the list is kept, so a call made before onCreate is lost rather than replayed.
     */
    public void setDataList(List<FileModuleDefines.FileBean> dataList, int showIndex) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.setDataList(dataList, showIndex);
        }
    }

    public void onDeleteData(String filePath) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.onDeleteData(filePath);
        }
    }

    public void onDeleteDataList(List<String> filePathList) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.onDeleteDataList(filePathList);
        }
    }

    /**
     * Forwards progress for the item at position, using the same position scheme the view uses for
     * its data list.
     */
    public void onNotifyDownload(int position, int progress) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.onNotifyDownload(position, progress);
        }
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    /**
     * No layout resource is used, because the content is the preview view's own root, which is
     * handed to loadLayout in onCreate.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mMediaPreviewView = new MediaPreviewView(getContext());
        mMediaPreviewView.init();
        // Has to come before the view's loadLayout so the view already has the cache path when it
        // builds its layout.
        mMediaPreviewView.setCachePath(mCachePath);
        mMediaPreviewView.loadLayout(null, false, true);
        // The dialog's content comes from the root view that the preview view has just built for
        // itself.
        loadLayout(mMediaPreviewView.getRootView(), false, false);
        mMediaPreviewView.setIsAdded(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field is not cleared after deInit, so a later forwarded call still reaches the
        // deinitialized view.
        if (mMediaPreviewView != null) {
            mMediaPreviewView.deInit();
        }
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        // Relies on onCreate having already created the view, because there is no null check here.
        mMediaPreviewView.setActionListener(new ActionListener() {
            @Override
            public void onClick(Action action, View view) {
                switch (action) {
                    // Close is handled here by dismissing the dialog and is never passed on to
                    // mActionListener.
                    case Close:
                        dismiss();
                        break;
                    default:
                        if (mActionListener != null) {
                            mActionListener.onClick(action, view);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void setupUiEvents() {
    }
}
