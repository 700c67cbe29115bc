/*
 * Shows a full-screen, non-cancelable login form with an account field that drops down a list of
 * saved users, a password field and a remember check box. Text watchers on both fields call
 * verifyInput, which enables the login button only while both trimmed inputs are non-empty.
 * Picking a saved user fills the account and remember state, plus the password if it was
 * remembered. The login button passes the trimmed account, password and remember flag to the
 * listener and disables itself but leaves the dialog open, so the caller decides whether to
 * dismiss it or re-enable the button. Deleting a saved user from the drop-down removes it from the
 * adapter and reports it through deleteUser.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import belrenor.buyun3.db.Buyun3User;
import belrenor.castbox.controller.pro.R;
import belrenor.ux.EyeEditText;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.home.hdkt.MyAutoCompleteTextView;

public class Buyun3LoginDialog extends Dialog implements View.OnClickListener {

    public static Buyun3LoginDialog create(Context context) {
        return new Buyun3LoginDialog(context);
    }

    private OnConfirmListener mListener;

    private EyeEditText mEtPassword;
    private MyAutoCompleteTextView mAtAccount;
    private CheckBox mCbRemember;
    private TextView mTvCancel;
    private TextView mTvConfirm;

    private List<Buyun3User> mUserList;
    private PwdDropDownAdapterWithFilter<Buyun3User> mAdapterWithFilter;

    public Buyun3LoginDialog(@NonNull Context context) {
        super(context, R.style.dialog_ios_style);

        setCanceledOnTouchOutside(false);   // 点击外部区域是否可以取消
        setCancelable(false);               // 能否按返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyun3_login);  // 设置根布局

        mAtAccount = findViewById(R.id.at_buyun3_account);
        mEtPassword = findViewById(R.id.et_buyun3_password);
        mCbRemember = findViewById(R.id.cb_buyun3_remember);

        mTvCancel = findViewById(R.id.textView_cancle);
        mTvConfirm = findViewById(R.id.textView_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // 输入框监听
        mAtAccount.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                verifyInput();
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                verifyInput();
            }
        });
        setupAutoComplete();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * This runs on every start, so the login button begins disabled even if the fields already
     * hold text, until the next edit calls verifyInput.
     */
    private void initData() {
        // 默认登录按键不可用
        updateLoginBtnEnabled(false);
        // 更新历史登录列表
        setNewAdapter();
    }

    private void verifyInput() {
        if (mAtAccount == null || mEtPassword == null) {
            return;
        }
        int accountLen = getInputTextLen(mAtAccount);
        int pwdLen = getInputTextLen(mEtPassword);
        // Example: account "  bob " and an empty password give lengths 3 and 0, so the button
        // stays disabled.
        updateLoginBtnEnabled(accountLen > 0 && pwdLen > 0);

        // Only the focused field gets its selected state updated. showDropDown reads the account's
        // selected flag, so the list stays hidden once the user has typed there.
        if (mAtAccount.isFocused()) {
            mAtAccount.setSelected(accountLen > 0);
        } else if (mEtPassword.isFocused()) {
            mEtPassword.setSelected(pwdLen > 0);
        }
    }

    public String getInputText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        String s = editText.getText().toString();
        // Because the text is trimmed, input of only spaces counts as empty.
        return s == null ? "" : s.trim();
    }

    public int getInputTextLen(EditText editText) {
        return getInputText(editText).length();
    }

    /**
     * This does nothing before onCreate, because the adapter is built only in setupAutoComplete,
     * whose constructor takes mUserList directly.
     */
    private void setNewAdapter() {
        if (mAdapterWithFilter != null) {
            mAdapterWithFilter.setNewData(mUserList);
        }
    }

    private void setupAutoComplete() {
        mAdapterWithFilter = new PwdDropDownAdapterWithFilter<>(mUserList);
        mAtAccount.setAdapter(mAdapterWithFilter);

        int paddingLeftRight = getContext().getResources().getDimensionPixelSize(R.dimen.login_account_drop_down_padding_left_right);
        int paddingTopBottom = getContext().getResources().getDimensionPixelSize(R.dimen.login_account_drop_down_padding_top_bottom);
        mAtAccount.setListViewPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        mAtAccount.setListViewDividerHeight(0);

        mAtAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Buyun3User user = mAdapterWithFilter.getItem(position);
                if (user != null) {
                    mAtAccount.setText(user.getAccount());
                    mCbRemember.setChecked(user.isRemember());
                    // A user saved without remember gets an empty password, and focus moves to the
                    // password field so it can be typed.
                    if (!user.isRemember()) {
                        mEtPassword.setText("");
                        mEtPassword.requestFocus();
                    } else {
                        mEtPassword.setText(user.getPassword() == null ? "" : user.getPassword());
                    }
                }
            }
        });
        mAtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showDropDown(hasFocus, v);
            }
        });
        mAtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown(v.hasFocus(), v);
            }
        });
        mAtAccount.setOnTouchActionUpListener(new MyAutoCompleteTextView.OnTouchActionUpListener() {
            @Override
            public void onTouch() {
                // The list is shown only while the dialog has a window.
                if (getWindow() != null) {
                    showDropDown(mAtAccount.hasFocus(), mAtAccount);
                }
            }
        });
        mAdapterWithFilter.setOnItemInnerClickListener(new PwdDropDownAdapterWithFilter.OnItemInnerClickListener() {
            @Override
            public void onItemInnerClick(View view) {
                // The row's tag holds its position, so a tap on the inner view deletes the user
                // shown in that row.
                int position = (int) view.getTag();
                Buyun3User user = mAdapterWithFilter.getItem(position);
                if (user != null) {
                    mAdapterWithFilter.remove(user);
                    if (mListener != null) {
                        mListener.deleteUser(user);
                    }
                }
            }
        });
    }

    private void showDropDown(boolean hasFocus, View view) {
        // Example: with two saved users and focus on an empty account field, the list opens
        // anchored to the given view. With no users, no focus, the popup already open, or text
        // typed while the field was focused, nothing happens.
        if (mAdapterWithFilter.getCount() > 0 && hasFocus) {
            if (!mAtAccount.isPopupShowing() && !mAtAccount.isSelected()) {
                mAtAccount.setDropDownAnchor(view.getId());
                mAtAccount.showDropDown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_cancle) {
            dismiss();
        } else if (v.getId() == R.id.textView_confirm) {
            if (mListener != null) {
                mListener.login(getInputText(mAtAccount), getInputText(mEtPassword), mCbRemember.isChecked());
                // The button is disabled only when a listener received the request, which blocks
                // repeat taps. The caller can re-enable it with updateLoginBtnEnabled(true), and
                // any edit re-enables it through verifyInput.
                updateLoginBtnEnabled(false);
            }
        }
    }

    public Buyun3LoginDialog setUserList(List<Buyun3User> userList) {
        mUserList = userList;
        setNewAdapter();
        return this;
    }

    public Buyun3LoginDialog setListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    public void updateLoginBtnEnabled(boolean enabled) {
        if (mTvConfirm != null) {
            mTvConfirm.setEnabled(enabled);
        }
    }

    /**
     * These getters tolerate being called before onCreate binds the views; they then return false
     * or an empty string.
     */
    public boolean isRemember() {
        if (mCbRemember != null) {
            return mCbRemember.isChecked();
        }
        return false;
    }

    public String getUsername() {
        return mAtAccount != null ? getInputText(mAtAccount) : "";
    }

    public String getPassword() {
        return mEtPassword != null ? getInputText(mEtPassword) : "";
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window fills the screen in both directions; the size is applied after
            // super.show.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
    }

    public interface OnConfirmListener {
        void login(String username, String password, boolean remember);
        void deleteUser(Buyun3User user);
    }
}
