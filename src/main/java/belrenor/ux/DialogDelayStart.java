/*
 * A dialog for entering a start delay in seconds, from 0 to 300, through an EditText with buttons
 * that step the value by 5. Every text change runs through a TextWatcher, which clamps values
 * above 300 and enables or disables the confirm, decrease and increase buttons. Confirm passes the
 * parsed value to a DialogCallback. onCreate wires the views, and onStart resets the text to the
 * default each time the dialog is shown. Values are read back through strToInt, where -1 marks
 * text that does not parse.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;

public class DialogDelayStart extends Dialog {

    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private ImageView mIvNumDecrease;
    private ImageView mIvNumIncrease;
    private EditText mEtInputDelaySecond;

    /**
     * The step for the increase and decrease buttons; increasing from below 5 jumps straight to 5,
     * and decreasing from below 5 goes to the minimum.
     */
    private static final int sDelaySecondStride = 5;     //每次增加、减少的步伐。减少时，如果发现默认的步伐往前走会超过最小值，则直接将输入的值定义为最小值（一般来说是0s）
    /**
     * Integer division, so the default shown is 1 second.
     */
    private static final int sDefaultDelaySecond = 50 / 50; //默认的间隔延时(unit:second)，用以作为默认显示
    private static final int sMinDelaySecond = 0;   //最小的延时delay值
    /**
     * The upper bound, enforced by the text watcher rather than by the step buttons.
     */
    private static final int MAX_DELAY_SECOND = 300;  //最大的延时delay值, 5分钟

    private Context mContext;
    /**
     * When this is null, confirm does nothing.
     */
    private DialogCallback mCallback;

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }


    public interface DialogCallback {
        /**
         * Receives the value parsed from the input field.
         */
        void onConfirm(int second);
        void onCancel();
    }

    public DialogDelayStart(Context context) {
        this(context, 0);
    }

    /**
     * A theme of 0 makes Dialog use its default theme.
     */
    public DialogDelayStart(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, after onCreate, so any earlier value is replaced by the default.
        // setText also runs the watcher, which sets the button states.
        mEtInputDelaySecond.setText(""+sDefaultDelaySecond);
        mTvBtnConfirm.setEnabled(true);
    }

    private void initView() {
        setContentView(R.layout.dialog_delay_start);

        mIvNumDecrease = (ImageView) findViewById(R.id.ivNumDecrease);
        mEtInputDelaySecond = (EditText) findViewById(R.id.etInputDelayTime);
        mIvNumIncrease = (ImageView) findViewById(R.id.ivNumIncrease);
        mTvBtnCancel = findViewById(R.id.textView_cancle);
        mTvBtnConfirm = findViewById(R.id.textView_confirm);

        // Confirm starts disabled here and is enabled by onStart.
        mTvBtnConfirm.setEnabled(false);

        View.OnClickListener btnListener = buildListener();
        mIvNumIncrease.setOnClickListener(btnListener);
        mIvNumDecrease.setOnClickListener(btnListener);

        mTvBtnConfirm.setOnClickListener(btnListener);
        mTvBtnCancel.setOnClickListener(btnListener);

        mEtInputDelaySecond.addTextChangedListener(buildInputDelaySecondWatcher());
    }

    /**
     * The field exists only after onCreate, and onStart overwrites the text on each show, so this
     * takes effect only while the dialog is showing.
     */
    public void setSecond(int second) {
        mEtInputDelaySecond.setText(second+"");
    }

    private void dealClickConfirm(int delaySecond) {
        if (mCallback!=null) {
            // Confirm only forwards the value; it does not dismiss the dialog.
            mCallback.onConfirm(delaySecond);
        }
    }

    private View.OnClickListener buildListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ivNumDecrease:
                        decreaseDelaySecond();
                        break;
                    case R.id.ivNumIncrease:
                        increaseDelaySecond();
                        break;
                    case R.id.textView_confirm:
                        dealClickConfirm(getDelaySecond());
                        break;
                    case R.id.textView_cancle:
                        // Cancel dismisses the dialog without calling the callback.
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    private TextWatcher buildInputDelaySecondWatcher() {
        return new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String sDelaySecond = editable.toString().trim();

                // Text that does not parse gives -1.
                int delaySecond = strToInt(sDelaySecond);
                LogUtils.v("ccc afterTextChanged: ,delaySeond:" + delaySecond);

                // Values above the cap are replaced with 300, for example typed 3000 becomes 300.
                // setText runs this watcher again with 300, and that pass sets the buttons, so
                // this pass returns early.
                if (delaySecond>MAX_DELAY_SECOND) {
                    mEtInputDelaySecond.setText(String.valueOf(MAX_DELAY_SECOND));
                    mEtInputDelaySecond.requestFocus();
                    mEtInputDelaySecond.setSelection(mEtInputDelaySecond.getText().length()); //光标移到最后

                    return;
                }

                // Text that does not parse disables confirm and decrease and leaves increase as it
                // was.
                if ( delaySecond< 0)  {
                    mTvBtnConfirm.setEnabled(false);
                    mIvNumDecrease.setEnabled(false);
                } else {
                    enableConfirmBtn();
                    // At 0, decrease is disabled; at 300, increase is disabled.
                    if (delaySecond<=0) {
                        mIvNumDecrease.setEnabled(false);
                    } else {
                        mIvNumDecrease.setEnabled(true);
                    }

                    if(delaySecond<MAX_DELAY_SECOND) {
                        mIvNumIncrease.setEnabled(true);
                    } else {
                        mIvNumIncrease.setEnabled(false);
                    }
                }
            }
        };
    }

    private void enableConfirmBtn() {
        // Reads the field again, which in the watcher path holds the same value of 0 or more, so
        // confirm ends up enabled.
        if (getDelaySecond() >= 0) {
            mTvBtnConfirm.setEnabled(true);
        } else {
            mTvBtnConfirm.setEnabled(false);
        }
    }

    private void increaseDelaySecond() {
        int delaySecond = getDelaySecond();
        // Unparseable text is left alone.
        if ( delaySecond<0 ) return;

        // Examples: 3 becomes 5 and 12 becomes 17. 298 becomes 303, which the watcher clamps to
        // 300.
        if(delaySecond < sDelaySecondStride) {
            mEtInputDelaySecond.setText(sDelaySecondStride+"");   //比步长少的话，直接设置为步长
            mEtInputDelaySecond.setSelection((sDelaySecondStride+"").length());
        } else {
            delaySecond = delaySecond + sDelaySecondStride;
            String sNewDelay = delaySecond+"";
            mEtInputDelaySecond.setText(sNewDelay);
            mEtInputDelaySecond.setSelection(sNewDelay.length());
        }

        if(delaySecond >= sDelaySecondStride) {
            mIvNumDecrease.setEnabled(true);
        }
    }

    private void decreaseDelaySecond() {
        int delaySecond = getDelaySecond();
        // Unparseable text is left alone.
        if (delaySecond<0) {
            return;
        }
        // Examples: 12 becomes 7, 5 becomes 0 and 3 becomes 0.
        if (delaySecond >=  sDelaySecondStride+ sMinDelaySecond) {    //如果当前的值大于，减去步伐后的最小值 ，则直接减就行了
            delaySecond = delaySecond - sDelaySecondStride;
            String sNewDelaySecond = delaySecond+"";
            mEtInputDelaySecond.setText(sNewDelaySecond );
            mEtInputDelaySecond.setSelection(sNewDelaySecond.length());
        } else {    //如果当前值小于，减去步伐后的最小值，则设置为最小值
            mEtInputDelaySecond.setText(sMinDelaySecond+"");
            mEtInputDelaySecond.setSelection((sMinDelaySecond+"").length());
        }
    }

    private int getDelaySecond() {
        String delaySecond = mEtInputDelaySecond.getText().toString().trim();
        return strToInt(delaySecond);
    }

    /**
     * Null gives 0; text that does not parse, such as "abc", "1.5" or a number beyond int range,
     * gives -1. "-3" parses to -3, which the watcher treats like unparseable input.
     */
    private int strToInt(String value) {
        int result = -1;
        if(value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                result = -1;
            }
        } else {
            result = 0;
        }

        return result;
    }
}
