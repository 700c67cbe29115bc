/*
 * Collects an account, a password and a remember flag in a full-screen, non-cancelable dialog and
 * hands them to OnConfirmListener.login. The account field is an auto-complete backed by a
 * filtering adapter over saved Buyun3User entries. Picking an entry fills the account and the
 * remember box, and also the password when it was remembered. An inner click on an entry removes
 * it and reports deleteUser. Text watchers on both fields keep the confirm button enabled only
 * while both trimmed inputs are non-empty. setUserList may come before or after onCreate, since
 * onStart pushes the list into the adapter again.
 */
package belrenor.ux.buyun3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.db.dao.buyun3.Buyun3User;
import belrenor.ux.EyeEditText;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.form.home.hdkt.MyAutoCompleteTextView;

public class Buyun3LoginDialog extends Dialog implements View.OnClickListener {
    private MyAutoCompleteTextView mAtAccount;
    private EyeEditText mEtPassword;
    private CheckBox mCbRemember;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private OnConfirmListener mListener;
    private PwdDropDownAdapterWithFilter<Buyun3User> mAdapterWithFilter;
    /**
     * Held so setNewAdapter can push it to the adapter once onCreate has created it.
     */
    private List<Buyun3User> mUserList;

    public static Buyun3LoginDialog create(Context context) {
        return new Buyun3LoginDialog(context);
    }

    public Buyun3LoginDialog(Context context) {
        super(context, R.style.dialog_ios_style);
        // Back and outside touches are ignored; the cancel button is the only path in this class
        // that dismisses.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyun3_login);
        this.mAtAccount = this.findViewById(R.id.at_buyun3_account);
        this.mEtPassword = this.findViewById(R.id.et_buyun3_password);
        this.mCbRemember = this.findViewById(R.id.cb_buyun3_remember);
        this.mTvCancel = this.findViewById(R.id.textView_cancle);
        this.mTvConfirm = this.findViewById(R.id.textView_confirm);
        this.mTvCancel.setOnClickListener(this);
        this.mTvConfirm.setOnClickListener(this);
        // Both watchers run verifyInput after every edit, including text set from a picked entry.
        this.mAtAccount.addTextChangedListener(new TextWatcherAdapter() {
            public void afterTextChanged(Editable s) {
                Buyun3LoginDialog.this.verifyInput();
            }
        });
        this.mEtPassword.addTextChangedListener(new TextWatcherAdapter() {
            public void afterTextChanged(Editable s) {
                Buyun3LoginDialog.this.verifyInput();
            }
        });
        this.setupAutoComplete();
    }

    protected void onStart() {
        super.onStart();
        this.initData();
    }

    private void initData() {
        // Confirm starts disabled at each start and is re-enabled only by verifyInput when both
        // fields have text.
        this.updateLoginBtnEnabled(false);
        this.setNewAdapter();
    }

    private void verifyInput() {
        if (this.mAtAccount != null && this.mEtPassword != null) {
            int accountlen = this.getInputTextLen(this.mAtAccount);
            int pwdlen = this.getInputTextLen(this.mEtPassword);
            this.updateLoginBtnEnabled(accountlen > 0 && pwdlen > 0);
            // Only the focused field gets its selected state changed; a selected account field
            // also stops showDropDown from opening the list.
            if (this.mAtAccount.isFocused()) {
                this.mAtAccount.setSelected(accountlen > 0);
            } else if (this.mEtPassword.isFocused()) {
                this.mEtPassword.setSelected(pwdlen > 0);
            }

        }
    }

    public String getInputText(EditText et) {
        if (et != null && et.getText() != null) {
            String text = et.getText().toString();
            // Whitespace-only input counts as empty: "  " trims to "" and gives length 0.
            return text == null ? "" : text.trim();
        } else {
            return "";
        }
    }

    public int getInputTextLen(EditText et) {
        return this.getInputText(et).length();
    }

    private void setNewAdapter() {
        // A setUserList call before onCreate lands here with no adapter; the list is applied later
        // from initData.
        if (this.mAdapterWithFilter == null) {
            return;
        }

        this.mAdapterWithFilter.setNewData(this.mUserList);
    }

    private void setupAutoComplete() {
        // Built with the list held at this point, which may still be null; setNewAdapter replaces
        // the data later.
        this.mAdapterWithFilter = new PwdDropDownAdapterWithFilter(this.mUserList);
        this.mAtAccount.setAdapter(this.mAdapterWithFilter);
        int drop_down_item_padding_left_right = this.getContext().getResources().getDimensionPixelSize(R.dimen.login_account_drop_down_padding_left_right);
        int drop_down_item_padding_top_bottom = this.getContext().getResources().getDimensionPixelSize(R.dimen.login_account_drop_down_padding_top_bottom);
        this.mAtAccount.setListViewPadding(drop_down_item_padding_left_right, drop_down_item_padding_top_bottom, drop_down_item_padding_left_right, drop_down_item_padding_top_bottom);
        this.mAtAccount.setListViewDividerHeight(0);
        this.mAtAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Buyun3User usr = (Buyun3User) Buyun3LoginDialog.this.mAdapterWithFilter.getItem(position);
                if (usr == null) {
                    return;
                }

                // Setting the account text fires the watcher, so the confirm state is recomputed.
                Buyun3LoginDialog.this.mAtAccount.setText(usr.getAccount());
                Buyun3LoginDialog.this.mCbRemember.setChecked(usr.isRemember());
                // An entry without a saved password clears the password field and moves focus to
                // it for typing.
                if (!usr.isRemember()) {
                    Buyun3LoginDialog.this.mEtPassword.setText("");
                    Buyun3LoginDialog.this.mEtPassword.requestFocus();
                } else {
                    Buyun3LoginDialog.this.mEtPassword.setText(usr.getPassword() != null ? usr.getPassword() : "");
                }

            }
        });
        this.mAtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                Buyun3LoginDialog.this.showDropDown(hasFocus, view);
            }
        });
        this.mAtAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Buyun3LoginDialog.this.showDropDown(view.hasFocus(), view);
            }
        });
        this.mAtAccount.setOnTouchActionUpListener(new MyAutoCompleteTextView.OnTouchActionUpListener() {
            public void onTouch() {
                if (Buyun3LoginDialog.this.getWindow() == null) {
                    return;
                }

                Buyun3LoginDialog.this.showDropDown(Buyun3LoginDialog.this.mAtAccount.hasFocus(), Buyun3LoginDialog.this.mAtAccount);
            }
        });
        this.mAdapterWithFilter.setOnItemInnerClickListener(new PwdDropDownAdapterWithFilter.OnItemInnerClickListener() {
            public void onItemInnerClick(View view) {
                // The tag must hold the row position as an Integer; a missing tag would throw on
                // unboxing.
                int position = (Integer) view.getTag();
                Buyun3User usr = (Buyun3User) Buyun3LoginDialog.this.mAdapterWithFilter.getItem(position);
                if (usr == null) {
                    return;
                }

                // The entry is removed from the drop-down first, then the listener is told so it
                // can delete the stored user.
                Buyun3LoginDialog.this.mAdapterWithFilter.remove(usr);
                if (Buyun3LoginDialog.this.mListener != null) {
                    Buyun3LoginDialog.this.mListener.deleteUser(usr);
                }

            }
        });
    }

    private void showDropDown(boolean hasFocus, View view) {
        // The list opens only if it has entries, the account field has focus, the list is not
        // already open and the field is not selected, a state verifyInput sets while a focused
        // account field holds text.
        if (this.mAdapterWithFilter.getCount() > 0 && hasFocus && !this.mAtAccount.isPopupShowing() && !this.mAtAccount.isSelected()) {
            this.mAtAccount.setDropDownAnchor(view.getId());
            this.mAtAccount.showDropDown();
        }

    }

    public void onClick(View view) {
        if (view.getId() == R.id.textView_cancle) {
            this.dismiss();
        } else if (view.getId() == R.id.textView_confirm) {
            if (this.mListener != null) {
                this.mListener.login(this.getInputText(this.mAtAccount), this.getInputText(this.mEtPassword), this.mCbRemember.isChecked());
                // The button stays disabled after a login request until either field changes and
                // verifyInput runs again; without a listener nothing happens.
                this.updateLoginBtnEnabled(false);
            }

        }
    }

    public Buyun3LoginDialog setUserList(List<Buyun3User> userList) {
        this.mUserList = userList;
        this.setNewAdapter();
        return this;
    }

    public Buyun3LoginDialog setListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    public void updateLoginBtnEnabled(boolean enable) {
        if (this.mTvConfirm != null) {
            this.mTvConfirm.setEnabled(enable);
        }

    }

    /**
     * These getters return false or an empty string before onCreate has bound the views.
     */
    public boolean isRemember() {
        return this.mCbRemember != null && this.mCbRemember.isChecked();
    }

    public String getUsername() {
        return this.mAtAccount != null ? this.getInputText(this.mAtAccount) : "";
    }

    public String getPassword() {
        return this.mEtPassword != null ? this.getInputText(this.mEtPassword) : "";
    }

    public void show() {
        super.show();
        if (this.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions; this is applied
        // after super.show, when the window has its attributes.
        attributes.width = -1;
        attributes.height = -1;
        this.getWindow().setAttributes(attributes);
    }

    public interface OnConfirmListener {
        void login(String account, String password, boolean remember);

        void deleteUser(Buyun3User user);
    }
}
