/*
 * Bottom bar with an upload button and a destination-folder area, both forwarding clicks to an
 * optional Callback. The button's label and enabled state follow the count set through
 * setUploadNumber, using a format string loaded in setupStrings.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;

/**
 * 上传按钮底部栏
 */
public class FileBrowserUploadBtnBar extends BaseViewFrame {

    private ViewGroup mViewSelectDestinationFolder;

    private TextView mTvBtnUpload;

    /**
     * Loaded in setupStrings; refreshUploadBtn formats a positive count with it, so that must have
     * run before a positive count is shown.
     */
    private String mHowManyUploadNumberFormatStr;

    private int mUploadNumber;
    private Callback mCallback;

    public FileBrowserUploadBtnBar(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Stores the count before refreshing, so a call made before the views exist is kept but not
     * drawn until a later call.
     */
    public void setUploadNumber(int uploadNumber) {
        mUploadNumber = uploadNumber;
        refreshUploadBtn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_upload_btn_bar;
    }

    @Override
    public void setupUiHandlers() {
        mViewSelectDestinationFolder = (ViewGroup) getRootView().findViewById(R.id.selectDestinationFolderParent);
        mTvBtnUpload = (TextView) getRootView().findViewById(R.id.tvBtnUpload);
        // Starts disabled until a positive count arrives.
        mTvBtnUpload.setEnabled(false);
    }

    @Override
    public void setupUiEvents() {
        mTvBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClickUpload();
                }
            }
        });
        mViewSelectDestinationFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClickSelectDestinationFolder();
                }
            }
        });
    }

    @Override
    public void setupStrings() {
        mHowManyUploadNumberFormatStr = mResource.getString(R.string.how_many_upload_numbers);
    }

    private void refreshUploadBtn() {
        if (mTvBtnUpload == null) {
            return;
        }
        // Zero or negative disables the button and shows the plain upload label; a count of 3
        // enables it with the format applied to 3.
        if (mUploadNumber <= 0) {
            mTvBtnUpload.setEnabled(false);
            mTvBtnUpload.setText(R.string.upload);
        } else {
            String format = String.format(mHowManyUploadNumberFormatStr, mUploadNumber);
            mTvBtnUpload.setText(format);
            mTvBtnUpload.setEnabled(true);
        }
    }

    public interface Callback {
        void onClickUpload();

        void onClickSelectDestinationFolder();
    }
}
