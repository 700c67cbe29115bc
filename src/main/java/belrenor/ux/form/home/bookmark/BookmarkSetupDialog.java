/*
 * Dialog for entering a bookmark's name and URL, where the confirm button is enabled only while
 * both trimmed fields are non-empty. Every constructor calls initView to inflate the layout and
 * wire the fields and watchers. To edit a bookmark, the caller prefills the fields with setMSG.
 * show(title, listener) opens the dialog and replaces the confirm handler, and that listener reads
 * the trimmed values through getName and getUUID.
 */
package belrenor.ux.form.home.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.TextWatcherAdapter;

public class BookmarkSetupDialog extends Dialog {
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtUrl;


    private View.OnClickListener mListener;

    public BookmarkSetupDialog(Context context) {
        super(context);
        initView();
    }

    public BookmarkSetupDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public BookmarkSetupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_bookmark_setup);
        mTvCancel       = (TextView) findViewById(R.id.textView_cancle);
        mTvConfirm      = (TextView) findViewById(R.id.textView_confirm);
        mTvTitle        = (TextView) findViewById(R.id.title_tv);
        mEtName         = (EditText) findViewById(R.id.editText_name);
        mEtUrl          = (EditText) findViewById(R.id.editText_id);
        // Cancel only dismisses; it reports nothing to the caller.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        // Replaced when show(String, OnClickListener) installs the caller's listener.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Both watchers apply one rule: each checks its own text and the other field's text, so
        // typing in either field updates the button.
        mEtUrl.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()>0){
                    if(mEtName.getText().toString().trim().length()>0){
                        mTvConfirm.setEnabled(true);
                        return;
                    }
                }
                mTvConfirm.setEnabled(false);
            }
        });

        mEtName.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()>0){
                    if(mEtUrl.getText().toString().trim().length()>0){
                        mTvConfirm.setEnabled(true);
                        return;
                    }
                }
                mTvConfirm.setEnabled(false);
            }
        });

        // Starts disabled; setMSG's setText calls fire the watchers, so prefilling a name and a
        // URL enables it.
        mTvConfirm.setEnabled(false);
    }


    public void setMSG(String name,String ip){
        mEtName.setText(name);
        mEtUrl.setText(ip);
        mEtName.requestFocus();
    }

    @Override
    public void setTitle(int res) {
        mTvTitle.setText(res);
    }

    /**
     * Returns the trimmed URL field.
     */
    public String getUUID(){
        return mEtUrl.getText().toString().trim();
    }
    public String getName(){
        return mEtName.getText().toString().trim();
    }

    /**
     * The views already exist from the constructor, so title and listener can be set after show;
     * the listener replaces the earlier confirm handler.
     */
    public void show(String title,View.OnClickListener listener){
        show();
        mListener = listener;
        mTvTitle.setText(title);
        mTvConfirm.setOnClickListener(mListener);
    }
}
