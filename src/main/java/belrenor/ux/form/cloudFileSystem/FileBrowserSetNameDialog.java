/*
 * Collects a new name for a file or folder and hands it to a Callback when confirmed. A type of 1
 * is handled as a folder and edited whole; any other type has its extension split off for editing
 * and appended again on confirm, so the extension is not editable. The input's length cap is at
 * least MAX_NAME_LENGTH and grows to fit a longer starting name, and a text watcher re-derives
 * that cap and the confirm button's enabled state on every edit. Setters check the views for null,
 * so called before setupUiHandlers they only record the type and old name.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.FileHelper;
import belrenor.ux.form.cloudFileSystem.base.BaseDialog;

/**
 * <p>
 * 重命名文件弹出窗口
 * </p>
 */
public class FileBrowserSetNameDialog extends BaseDialog {

    /**
     * Floor for the input's length cap; a starting name already longer than this keeps its own
     * length as the cap.
     */
    private static final int MAX_NAME_LENGTH = 20;
    // 1 为文件夹类型
    private int mFileType = 1;
    private Callback mCallback;
    /**
     * Original name as passed in, kept so the confirm handler can take the extension from it.
     */
    private String mOldName;

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private EditText mEtNewName;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;

    public FileBrowserSetNameDialog(Context context) {
        super(context);
    }

    public FileBrowserSetNameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTitleName(int titleStrId) {
        if (mTvTitle != null) {
            mTvTitle.setText(titleStrId);
        }
    }

    /**
     * Fills the edit box from the old name and sizes the length cap to it; for a non-folder the
     * text comes from FileHelper.getFileNameNoEx, so only that part is editable.
     */
    public void setNameAndType(String name, int fileType) {
        setFileType(fileType);
        mOldName = name;
        if (mEtNewName != null) {
            if (fileType != 1) {
                String nameNoEx = FileHelper.getFileNameNoEx(name);
                setInputNameMaxLength(nameNoEx != null ? nameNoEx.length() : 0);
                mEtNewName.setText(nameNoEx);
            } else {
                setInputNameMaxLength(name != null ? name.length() : 0);
                mEtNewName.setText(name);
            }
        }
    }

    public void setHintName(int nameHintStrId) {
        if (mEtNewName != null) {
            mEtNewName.setHint(nameHintStrId);
        }
    }

    private void setFileType(int fileType) {
        this.mFileType = fileType;
        if (mIvIcon != null) {
            // The icon is a level-list drawable and the file type is used directly as its level,
            // choosing the picture for that type.
            mIvIcon.setImageResource(R.drawable.icon_70px_file_type_level_list);
            mIvIcon.setImageLevel(fileType);
        }
        if (mEtNewName != null) {
            if (fileType == 1) {
                setHintName(R.string.please_input_new_folder_name);
            } else {
                setHintName(R.string.please_input_new_file_name);
            }
        }
    }

    /**
     * Replaces the whole filter array with one LengthFilter of max(given length, 20): 25 gives a
     * cap of 25, 12 gives a cap of 20.
     */
    private void setInputNameMaxLength(int oldNameLength) {
        if (mEtNewName != null) {
            if (oldNameLength > MAX_NAME_LENGTH) {
                mEtNewName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(oldNameLength)});
            } else {
                mEtNewName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
            }
        }
    }

    @Override
    public void show() {
        // Runs after the base dialog has shown and puts the cap back to MAX_NAME_LENGTH.
        super.show();
        setInputNameMaxLength(MAX_NAME_LENGTH);
    }

    @Override
    public void setupUiHandlers() {
        mTvTitle = findViewById(R.id.tvTitle);
        mIvIcon = findViewById(R.id.ivIcon);
        mEtNewName = findViewById(R.id.input_new_name_et);
        mTvBtnCancel = findViewById(R.id.textView_cancle);
        mTvBtnConfirm = findViewById(R.id.textView_confirm);
        // Stays disabled until the text watcher sees non-blank text.
        mTvBtnConfirm.setEnabled(false);
    }

    @Override
    public void setupUiEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileBrowserSetNameDialog.this.dismiss();
            }
        });
        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped; for a non-folder whose old name yields
                // a non-empty extension it is joined back with a dot, e.g. typed " notes " with
                // extension "txt" gives "notes.txt".
                String name = mEtNewName.getText().toString().trim();
                if (mFileType != 1) {
                    if (mOldName != null) {
                        String ex = FileHelper.getExtensionName(mOldName);
                        if (ex != null && !ex.isEmpty()) {
                            name += "." + ex;
                        }
                    }
                }
                // Blank input is ignored and the dialog stays open.
                if (name != null && !name.isEmpty()) {
                    mCallback.onConfirm(name);
                    FileBrowserSetNameDialog.this.dismiss();
                }
            }
        });
        mEtNewName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Feeding the trimmed length back as the cap makes the cap shrink with the text
                // toward 20: a 25-character name cut to 22 leaves a cap of 22.
                int length = editable != null ? editable.toString().trim().length() : 0;
                setInputNameMaxLength(length);
                enableConfirmIfAppropriate();
            }
        });
    }

    /**
     * Enabled only while the trimmed text is non-empty, so whitespace alone keeps confirm off.
     */
    private void enableConfirmIfAppropriate() {
        String fileName = mEtNewName.getText().toString().trim();
        if (fileName.length() > 0) {
            mTvBtnConfirm.setEnabled(true);
        } else {
            mTvBtnConfirm.setEnabled(false);
        }
    }

    @Override
    public void setupStrings() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_set_name_dialog;
    }

    @Override
    protected boolean isDialogFixHeight() {
        return false;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return false;
    }

    public interface Callback {
        void onConfirm(String newName);
    }

}
