/*
 * Full-screen preview screen for a list of file entries. The user can page through them, toggle a
 * selection on each page, play video entries and upload the chosen ones. setDataList must be
 * called before setupUiHandlers, which passes the list, the initially selected positions and the
 * start index to the pager and builds the title bar, upload bar, pager and play view into their
 * layout slots. From then on the pager owns the selection: title-bar choice clicks change it, page
 * changes feed the title bar, and taps beside the image toggle both bars. Leaving reports the
 * pager's current data and selection through Callback.onBack, and the upload button reports the
 * selected entries through Callback.onUpload.
 */
package belrenor.ux.form.cloudFileSystem.showBigPicture;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.liba.CustomApplication;
import belrenor.nt.model.file.FileModuleDefines;
import belrenor.ux.form.cloudFileSystem.base.BaseFragment;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

/**
 * 大图预览界面／图片全屏预览界面
 */
public class ShowBigPictureFragment extends BaseFragment {

    /**
     * Receiver of back and upload results; every use is null-checked, so the screen still works
     * without one.
     */
    private Callback mCallback;
    private ActionListener mActionListener;
    private ShowBigPictureTitleBar mShowBigPictureTitleBar;
    private ShowBigPictureUploadBar mShowBigPictureUploadBar;
    private ShowBigPicturePhotoViewPager mShowBigPicturePhotoViewPager;
    private ShowBigPicturePlayView mShowBigPicturePlayView;

    /**
     * Inputs held only until setupUiHandlers reads them; later selection changes live in the
     * pager, not in these fields.
     */
    private List<FileModuleDefines.FileBean> mDataList;
    private List<Integer> mSelectedPositionList;
    private int mFirstShowIndex;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Only stores references; it has to run before setupUiHandlers, since that is where the values
     * are read.
     */
    public void setDataList(List<FileModuleDefines.FileBean> dataList, List<Integer> selectedPositionList, int firstShowIndex) {
        mDataList = dataList;
        mSelectedPositionList = selectedPositionList;
        mFirstShowIndex = firstShowIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.show_big_picture_fragment;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        ViewGroup titleBar = getRootView().findViewById(R.id.title_bar);
        ViewGroup uploadBar = getRootView().findViewById(R.id.upload_bar);
        ViewGroup viewPager = getRootView().findViewById(R.id.viewPager);
        ViewGroup playView = getRootView().findViewById(R.id.playParent);

        mShowBigPictureTitleBar = new ShowBigPictureTitleBar(mActivity);
        mShowBigPictureTitleBar.setCallback(new ShowBigPictureTitleBar.Callback() {
            @Override
            public void onBack() {
                // The title-bar back button pops this fragment itself and reports isGoBack false,
                // unlike the system back path in onBackPress, which reports true.
                getFragmentManager().popBackStack();
                ShowBigPictureFragment.this.onBack(false);
            }

            @Override
            public void onClickChoice(boolean isChoice) {
                // Toggles the page currently shown, then recounts the selection so the upload
                // button label follows it.
                mShowBigPicturePhotoViewPager.setSelectPosition(isChoice, mShowBigPicturePhotoViewPager.getCurrentPosition());
                if (mShowBigPictureUploadBar != null) {
                    List<Integer> selectedPositionList = mShowBigPicturePhotoViewPager.getSelectedPositionList();
                    int uploadNumber = selectedPositionList == null ? -1 : selectedPositionList.size();
                    mShowBigPictureUploadBar.setUploadNumber(uploadNumber);
                }
            }
        });
        mShowBigPictureTitleBar.loadLayout(titleBar, false, false);

        mShowBigPictureUploadBar = new ShowBigPictureUploadBar(mActivity);
        mShowBigPictureUploadBar.loadLayout(uploadBar, false, false);
        // A null list gives -1, which the upload bar treats like zero and disables the button.
        int uploadNumber = mSelectedPositionList == null ? -1 : mSelectedPositionList.size();
        mShowBigPictureUploadBar.setUploadNumber(uploadNumber);

        mShowBigPicturePhotoViewPager = new ShowBigPicturePhotoViewPager(mActivity);
        // The pager copies both lists into its own, so later toggles don't touch the lists passed
        // to setDataList.
        mShowBigPicturePhotoViewPager.setDataList(mDataList, mSelectedPositionList, mFirstShowIndex);
        mShowBigPicturePhotoViewPager.setCallback(new ShowBigPicturePhotoViewPager.Callback() {
            @Override
            public void onPageSelected(boolean isSelected, int position, int savePathListSize) {
                ShowBigPictureFragment.this.onPageSelected(isSelected, position, savePathListSize);
            }

            @Override
            public void onClickViewPager() {
                toolbarAnimation();
            }

            @Override
            public void onClickPlayView(View view) {
                doClickPlay(view);
            }
        });
        mShowBigPicturePhotoViewPager.loadLayout(viewPager, false, false);

        mShowBigPicturePlayView = new ShowBigPicturePlayView(mActivity);
        mShowBigPicturePlayView.loadLayout(playView, false, false);
    }

    @Override
    public void setupUiEvents() {
        // Relies on the upload bar and pager created in setupUiHandlers, so this must run after
        // it.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void onClick(Action action, View v) {
                // Pops the screen first, then hands over the selected entries; they come in list
                // order, not in the order they were picked.
                getFragmentManager().popBackStack();
                if (mCallback != null) {
                    List<FileModuleDefines.FileBean> selectedDataList = mShowBigPicturePhotoViewPager.getSelectedDataList();
                    mCallback.onUpload(selectedDataList);
                }
            }
        };
        mShowBigPictureUploadBar.setActionListener(actionListener);
    }

    @Override
    protected void onBackPress() {
        super.onBackPress();
        // super.onBackPress runs first; then the caller gets the pager's current lists with
        // isGoBack true.
        onBack(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null checks cover a view torn down before setupUiHandlers built the parts.
        if (mShowBigPicturePhotoViewPager != null) {
            mShowBigPicturePhotoViewPager.deInit();
        }
        if (mShowBigPicturePlayView != null) {
            mShowBigPicturePlayView.deInit();
        }
    }

    public void showToast(int strID) {
        showToast(mActivity.getString(strID));
    }

    public void showToast(String str) {
        CustomApplication.getInstance().sendMessage(3, str);
    }

    private void onBack(boolean isGoBack) {
        if (mCallback != null) {
            // Passes the pager's own lists, not copies, so the receiver holds the pager's live
            // selection list.
            mCallback.onBack(isGoBack, mShowBigPicturePhotoViewPager.getDataList(), mShowBigPicturePhotoViewPager.getSelectedPositionList());
        }
    }

    private void onPageSelected(boolean isSelected, int position, int savePathListSize) {
        // The title bar shows position+1 out of the total and sets its choice icon to match, e.g.
        // position 2 of 7 shows "3 / 7".
        mShowBigPictureTitleBar.setData(isSelected, position, savePathListSize);
    }

    private void toolbarAnimation() {
        // Both bars take the opposite of the title bar's current visibility, so a tap hides them
        // when shown and shows them when hidden.
        boolean isVisible = mShowBigPictureTitleBar.isVisible();
        Log.d(TAG, "toolbarAnimation isVisible:" + isVisible);
        if (isVisible) {
            mShowBigPictureTitleBar.toolbarAnimation(!isVisible);
            mShowBigPictureUploadBar.toolbarAnimation(!isVisible);
        } else {
            mShowBigPictureTitleBar.toolbarAnimation(!isVisible);
            mShowBigPictureUploadBar.toolbarAnimation(!isVisible);
        }
    }

    private void doClickPlay(View view) {
        // The play button's tag must hold a FileBean; a null tag or any other tag makes the click
        // do nothing.
        if (FileModuleDefines.FileBean.class.isInstance(view.getTag())) {
            FileModuleDefines.FileBean fileBean = (FileModuleDefines.FileBean) view.getTag();
            int type = fileBean.type;
            // Types 3 and 4 open in the play view by path and name; office documents only get a
            // toast, and any other type is ignored.
            if (type == 4 || type == 3) {
                // 可播放的类型，在播放视图中打开
                String path = fileBean.path;
                String name = fileBean.name;
                mShowBigPicturePlayView.showVideoFragment(path,name);
            } else if (FileModuleDefines.isOfficeDocument(type)) {
                showToast(R.string.can_not_preview);
            }
        }
    }

    /**
     * Implemented by whoever opens this screen, to get its results back.
     */
    public interface Callback {
        void onBack(boolean isGoBack, List<FileModuleDefines.FileBean> newDataList, List<Integer> selectedPositionList);

        void onUpload(List<FileModuleDefines.FileBean> selectedDataList);
    }
}
