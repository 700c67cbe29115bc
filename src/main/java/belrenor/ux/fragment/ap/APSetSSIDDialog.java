/*
 * Dialog for entering an access point name or, after setPassWordInput, a password, and handing the
 * text to DialogCallback.onConfirm when confirm is pressed. initView builds the views in onCreate,
 * so setters that touch views work only after show(). onStart empties the field each time the
 * dialog is shown, so setOldName must also come after show(). MyTextWatcher keeps confirm enabled
 * only while the text reaches mnMinInputLen, and cuts the trimmed text back whenever its byte
 * length passes mnMaxInputLen. The eye icon toggles between hidden and visible password input.
 */
package belrenor.ux.fragment.ap;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belrenor.castbox.controller.pro.R;

public class APSetSSIDDialog extends Dialog {
    private DialogCallback mCallback;
    private EditText mInputNewNameEt;
    private TextView mTvTitle;
    private TextView mTvBtConfirm;
    private TextView mTvBtCancel;
    private InputFilter mInputFilter;
    /**
     * These limits apply when no setter is called. The maximum is a byte count checked by
     * afterTextChanged; the minimum is a character count checked by onTextChanged.
     */
    private int mnMaxInputLen = 32;
    private int mnMinInputLen = 1;
    private ImageView mIvEye;
    /**
     * When true, confirm passes the text untouched; when false, it passes the trimmed text and
     * ignores an all-blank entry.
     */
    private boolean mIgnoreWhitespace;

    public interface DialogCallback {
        void onConfirm(String newSSID);
    }

    public void ignoreWhitespace(boolean ignore){
        mIgnoreWhitespace = ignore;
    }

    public APSetSSIDDialog(Context context) {
        this(context, 0, null);
    }

    public APSetSSIDDialog(Context context, int themeResId, DialogCallback callback) {
        super(context, themeResId);
        mCallback = callback;
        mInputFilter = new InputFilter() {
            // The pattern must match the whole inserted source as one character from the listed
            // set. Single typed characters pass, while an insertion of two or more characters at
            // once, such as a paste, is dropped whole.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9!@#$%^&*.~/\\\\{\\}|()'\"?><,.`\\+-=_\\[\\]:; ]$");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the insertion and returning "" discards it. For a deletion
                // the source is empty, so "" is returned, which leaves the deletion in effect.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return "";
                }
                return null;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Ignores zero and negative values. Replaces every current filter with a character-count
     * LengthFilter, so calling this after setPassWordInput drops the character filter;
     * afterTextChanged also uses the new value as its byte limit.
     */
    public void setNameMaxLength(int length) {
        if (length > 0){
            mInputNewNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            mnMaxInputLen = length;
        }
    }

    /**
     * The value is not checked; zero or below leaves confirm enabled even for empty text.
     */
    public void setNameMinLength(int length) {
        mnMinInputLen = length;
    }

    /**
     * Showing the eye icon is also what switches onTextChanged to counting raw length, whitespace
     * included. Replacing the filters drops any LengthFilter set by setNameMaxLength.
     */
    public void setPassWordInput() {
        mIvEye.setVisibility(View.VISIBLE);
        mInputNewNameEt.setGravity(Gravity.START | Gravity.CENTER);
        mInputNewNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInputNewNameEt.setFilters(new InputFilter[]{mInputFilter});
    }

    public void setCustomTitle(String title){
        mTvTitle.setText(title);
    }

    /**
     * The cursor is placed after the last character.
     */
    public void setOldName(String oldName) {
        EditText editText = findViewById(R.id.input_new_name_et);
        editText.setText(oldName);
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing fires the watcher, so confirm starts disabled whenever mnMinInputLen is at
        // least 1.
        mInputNewNameEt.setText(null);
    }

    private void initView() {
        setContentView(R.layout.dialog_net_ssid);
        mTvTitle = findViewById(R.id.title_tv);
        mInputNewNameEt = findViewById(R.id.input_new_name_et);
        mTvBtCancel = findViewById(R.id.textView_cancle);
        mTvBtConfirm = findViewById(R.id.textView_confirm);
        mIvEye = findViewById(R.id.imageView_eye);
        // Hidden until setPassWordInput makes it visible.
        mIvEye.setVisibility(View.GONE);
        mInputNewNameEt.addTextChangedListener(new MyTextWatcher(getContext(), mInputNewNameEt));
        mInputNewNameEt.setHint("");
        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APSetSSIDDialog.this.dismiss();
            }
        });
        mTvBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = mInputNewNameEt.getText().toString();
                // Confirm is clickable only while onTextChanged has enabled it, so the minimum
                // length has already been met here.
                if (mIgnoreWhitespace){
                   mCallback.onConfirm(newName);
                    APSetSSIDDialog.this.dismiss();
                }else {
                    // An all-blank entry leaves the dialog open without calling the callback.
                    if (newName.trim() != null && !newName.trim().isEmpty()) {
                        mCallback.onConfirm(newName.trim());
                        APSetSSIDDialog.this.dismiss();
                    }
                }

            }
        });

        mIvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters are removed while the input type changes and the cursor moves to the
                // end. Afterwards only mInputFilter is put back, so a LengthFilter from
                // setNameMaxLength does not survive a toggle.
                mInputNewNameEt.setFilters(new InputFilter[]{});
                if (mIvEye.isSelected()) {
                    mIvEye.setSelected(false);
                    mIvEye.setImageResource(R.drawable.pwd_eye_close_bg);
                    mInputNewNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else {
                    mIvEye.setSelected(true);
                    mIvEye.setImageResource(R.drawable.pwd_eye_open_bg);
                    mInputNewNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                mInputNewNameEt.setSelection(mInputNewNameEt.getText().toString().length());
                mInputNewNameEt.setFilters(new InputFilter[]{mInputFilter});
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {
        private Context context;
        private EditText editText;
        private String msBefore; // 修改前的字符串

        public MyTextWatcher(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            msBefore = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // 密码输入时按原长度判断，否则去掉首尾空白后判断是否达到最小长度
            if (mIvEye.getVisibility() == View.VISIBLE){
                if (charSequence.length() < mnMinInputLen){
                    mTvBtConfirm.setEnabled(false);
                }else {
                    mTvBtConfirm.setEnabled(true);
                }
            }else {
                if (charSequence.toString().trim().length() < mnMinInputLen){
                    mTvBtConfirm.setEnabled(false);
                }else {
                    mTvBtConfirm.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 按键完成后，调用一次
            String afterStr = editable.toString().trim();
            // Leading and trailing whitespace is not counted. The limit is measured in bytes of
            // the default charset, not in characters, so multi-byte characters use it up faster.
            int afterStrLen = afterStr.getBytes().length;
            if (afterStrLen > mnMaxInputLen) {
                mInputNewNameEt.removeTextChangedListener(this); // 去掉监听器，删除对应字符串后再回调的改变内容依然会通知监听器，会形成死循环
                // The filters are saved and cleared so setText below is not run through them, and
                // they are restored at the end.
                InputFilter[] filters = mInputNewNameEt.getFilters();
                mInputNewNameEt.setFilters(new InputFilter[]{});
                int selectionPosition = afterStr.length();
                int processLength = selectionPosition; // 从末尾开始往前逐个删除字符

                boolean whetherWriteCompleted = false;
                String replase2Str = ""; // 当前处理后的字符串
                int newLength = 0;
                byte[] newBytes;
                // Each pass drops one character from the end of the trimmed text, and the flag
                // forces at least one pass. For example, with max 32, 31 ASCII letters plus one
                // three-byte character make 34 bytes; the first pass keeps the first 31
                // characters, 31 bytes, and stops.
                while (mnMaxInputLen - newLength < 0 || whetherWriteCompleted == false) {// 循环计算字节长度，直至不超过最大长度
                    replase2Str = afterStr.substring(0, processLength - 1); // 处理一个字符
                    newBytes = replase2Str.getBytes();// 获取二进制数组
                    newLength = newBytes.length;
                    whetherWriteCompleted = true; // 至少已处理一次

                    processLength--;
                }
                // The field gets the trimmed, shortened text, so leading and trailing spaces are
                // lost. editText is the same field as mInputNewNameEt.
                editText.setText(replase2Str);
                // 光标移到末尾
                Selection.setSelection(editText.getEditableText(), replase2Str.length());
                mInputNewNameEt.addTextChangedListener(this);// 再将监听器加回去
                mInputNewNameEt.setFilters(filters);
            }
        }
    }

}
