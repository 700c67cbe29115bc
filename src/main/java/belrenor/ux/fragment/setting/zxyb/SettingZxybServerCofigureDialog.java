/*
 * Edits the port of one server entry. Callers set the port and a model code, then show the dialog,
 * which fills the port field and a fixed model label. Confirm hands the trimmed port text, the
 * model code and the old port to DialogCallback and keeps the dialog open. The caller reports back
 * through onModifyPortResult, and a result of 0 closes it. Cancel notifies the callback and always
 * closes.
 */
package belrenor.ux.fragment.setting.zxyb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;

public class SettingZxybServerCofigureDialog extends Dialog
{
    // region 外部接口
    private DialogCallback mCallback;

    public void setDialogCallback(DialogCallback callback)
    {
        mCallback = callback;
    }

    public interface DialogCallback
    {
        /**
         * The returned boolean is not used by this dialog.
         */
        boolean onConfirm(String portInfo, int deviceType, int oldDevicePort);
        void onCancel();
    }
    // endregion

    private LayoutInflater mLayoutInflater;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private TextView mTvModel;
    private EditText mEtServerPort;
    private int mModel;
    /**
     * The port shown when the dialog opens, also passed to onConfirm as the old port.
     */
    private int mPort;

    private Context mContext;
    private ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse mTagRemoteZXYBConfigure;
    /**
     * When true, text changes stop toggling the confirm button; show and onModifyPortResult reset
     * it to false.
     */
    private volatile boolean mbLockConfirmBtn;

    public SettingZxybServerCofigureDialog(Context context)
    {
        this(context, R.style.dialog_ios_style);
    }

    public SettingZxybServerCofigureDialog(Context context, int style)
    {
        super(context, style);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mbLockConfirmBtn = false;
    }

    @Override
    public void show()
    {
        // super.show() runs onCreate on the first show, so the views exist before updateView reads
        // mPort and mModel; setPort and setModel must therefore be called before show.
        super.show();
        mbLockConfirmBtn = false;
        updateView();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initView();
        initEvents();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    public void setPort(int port)
    {
        mPort = port;
    }

    public void setModel(int model)
    {
        mModel = model;
    }

    public void setConfirmEnable(boolean enable)
    {
        // Reaches the button directly, so it works only after a first show has created the views.
        mTvBtnConfirm.setEnabled(enable);
    }

    private void initView()
    {
        setContentView(R.layout.dialog_setting_zxyb_server_configure);
        mTvModel = (TextView)findViewById(R.id.tvModel);
        mEtServerPort = (EditText)findViewById(R.id.etServerPort);
        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
    }

    private void initEvents()
    {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCallback != null) mCallback.onCancel();
                dismiss();
            }
        });

        mTvBtnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mCallback != null)
                {
                    // The dialog stays open here; it closes only when onModifyPortResult reports
                    // 0.
                    mCallback.onConfirm(mEtServerPort.getText().toString().trim(), mModel, mPort);
                }
                else
                {
                    // Without a callback, confirm simply closes the dialog.
                    dismiss();
                }
            }
        });

        mEtServerPort.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty or blank field disables confirm; enableConfirmBtn ignores this while
                // the lock is set.
                int length = s.toString().trim().length();
                enableConfirmBtn(length);
            }
        });
    }

    private void updateView()
    {
        // setText fires the text watcher, so after show confirm is enabled for any port; e.g. 8080
        // becomes "8080" and the caret goes after its 4 characters.
        mEtServerPort.setText("" + mPort);
        mEtServerPort.setSelection(mEtServerPort.getText().toString().length());

        String model = null;
        // Model codes 1, 2 and 3 map to fixed labels; any other code passes null, which leaves the
        // label empty.
        switch (mModel)
        {
            case 1:
                model = "ZXYB";
                break;
            case 2:
                model = "YY";
                break;
            case 3:
                model = "YJ";
                break;
            default:
                break;
        }
        mTvModel.setText(model);
    }

    /**
     * @param result 0-成功，成功时关闭弹窗
     */
    public void onModifyPortResult(int result)
    {
        // Unlocks and re-enables confirm whatever the result, so a failed change can be retried
        // with the dialog still open.
        mbLockConfirmBtn = false;
        if (mTvBtnConfirm != null)
        {
            mTvBtnConfirm.setEnabled(true);
        }
        if (result == 0) dismiss();
    }

    private void enableConfirmBtn(int length)
    {
        if (!mbLockConfirmBtn)
        {
            if (length > 0)
            {
                mTvBtnConfirm.setEnabled(true);
            }
            else
            {
                mTvBtnConfirm.setEnabled(false);
            }
        }
    }
} // end of class SettingZxybServerCofigureDialog
