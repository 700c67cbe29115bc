/*
 * Embeds a MediaPreviewView in the fragment's layout and keeps it in step with the host's data and
 * downloads. The list and show index are stored, so a list given before the view exists is applied
 * once setupUiHandlers creates it. The same happens when the view is rebuilt after onDestroyView.
 * Deletion and download updates are not stored and are ignored while the view is null. A Close
 * action pops this fragment off the back stack, and other actions go to the registered listener.
 */
package belrenor.ux.form.cloudFileSystem.mediaPreview;

import android.view.View;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.file.DownloadFileModuleDefines;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseFragment;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

public class MediaPreviewFragment extends BaseFragment {

    public static final String KEY_SHOW_INDEX = "show_index";
    private MediaPreviewView mMediaPreviewView;
    private ActionListener mActionListener;
    private List<FileModuleDefines.FileBean> mDataList;
    private int mShowIndex;
    private String mCachePath;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Stores the list and index so that setupUiHandlers can apply them to a view created later,
     * and also pushes them at once if a view already exists.
     */
    public void setDataList(List<FileModuleDefines.FileBean> dataList, int showIndex) {
        mDataList = dataList;
        mShowIndex = showIndex;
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

    public void onNotifyDownload(int position, int progress) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.onNotifyDownload(position, progress);
        }
    }

    /**
     * Overload that passes a whole download entity rather than a position and progress value.
     */
    public void onNotifyDownload(DownloadFileModuleDefines.DownloadFileEntity downloadFileEntity) {
        if (mMediaPreviewView != null) {
            mMediaPreviewView.onNotifyDownload(downloadFileEntity);
        }
    }

    public void setCachePath(String cachePath) {
        mCachePath = cachePath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_preview_fragment;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMediaPreviewView != null) {
            mMediaPreviewView.deInit();
            // Clearing the field turns the forwarding methods into no-ops until a new view is
            // created.
            mMediaPreviewView = null;
        }
    }

    @Override
    public void setupUiHandlers() {
        mMediaPreviewView = new MediaPreviewView(mActivity);
        mMediaPreviewView.init();
        mMediaPreviewView.setCachePath(mCachePath);
        // The cache path is set before the layout is loaded, and the stored data is applied only
        // after the layout exists.
        mMediaPreviewView.loadLayout(getRootView(), true, true);
        mMediaPreviewView.setDataList(mDataList, mShowIndex);
    }

    @Override
    public void setupUiEvents() {
        // Assumes setupUiHandlers already ran, because mMediaPreviewView is used without a null
        // check.
        mMediaPreviewView.setActionListener(new ActionListener() {
            @Override
            public void onClick(Action action, View view) {
                switch (action) {
                    case Close:
                        // Close is handled by popping the back stack and is not forwarded to
                        // mActionListener.
                        getFragmentManager().popBackStack();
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
}
