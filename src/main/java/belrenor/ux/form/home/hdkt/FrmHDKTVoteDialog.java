/*
 * Collects the settings for a vote and sends a start-question message built from them. The
 * settings are an option count from 2 to 6 (default 4), single or multiple choice, and, for
 * multiple choice, a minimum and maximum number of picks. show opens the dialog and resets this
 * state with initStatus. The plus and minus buttons change mCurrentOptionNumber and rebuild the
 * label list shared by both range spinners, and the switch shows or hides the range row. Confirm
 * sends the message and closes the dialog when a response arrives, passing any error to the base
 * class handler.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.hdkt.VoteExt;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.CustomDialog;
import belrenor.ux.CustomSpinner;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.controller.KTMessage;

/**
 * 投票弹框
 */
public class FrmHDKTVoteDialog extends FrmHDKTView {

    private Dialog mDialog;

    private static final int MinOptionNumber = 2;

    private static final int MaxOptionNumber = 6;

    private static final int DefaultOptionNumber = 4;

    /**
     * Kept between MinOptionNumber and MaxOptionNumber by the plus and minus handlers.
     */
    private int mCurrentOptionNumber;

    /**
     * Index 0 is the no-limit label and index n stands for n picks. The handlers read up to index
     * MaxOptionNumber, so the resource array needs at least 7 entries.
     */
    private String[] mArrVoteOptions;

    /**
     * Labels now offered by both spinners, entries 0 through mCurrentOptionNumber, so 4 options
     * give 5 labels.
     */
    private ArrayList<String> mArrCurrentVoteOptions;

    //xml中的控件
    private ImageView mIvOptionNumberDec;
    private ImageView mIvOptionNumberAdd;
    private TextView mTvOptionNumber;
    private Switch mSwOption;//开关
    private LinearLayout mLyRange;
    private Spinner mSpOptionNumberStart;
    private Spinner mSpOptionNumberEnd;

    public FrmHDKTVoteDialog(Activity act) {
        super(act);

        mDialog = new CustomDialog(act, R.style.dialog_ios_style, 0);
        mDialog.setContentView(getViewGroup());
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        // Inflated with no parent because the constructor makes this view the dialog's content.
        mView = (ViewGroup) mFlater.inflate(R.layout.pop_hdkt_vote, null);

        mIvOptionNumberDec = (ImageView) mView.findViewById(R.id.options_number_dec);
        mIvOptionNumberAdd = (ImageView) mView.findViewById(R.id.options_number_add);
        mTvOptionNumber = (TextView) mView.findViewById(R.id.options_number);
        mSwOption = (Switch) mView.findViewById(R.id.switch_button);
        mLyRange = (LinearLayout) mView.findViewById(R.id.range_layout);

        mSpOptionNumberStart = (Spinner) mView.findViewById(R.id.vote_options_number_start);
        mSpOptionNumberEnd = (Spinner) mView.findViewById(R.id.vote_options_number_end);
    }

    @Override
    public void setupUiHandlers() {

        View viewTvCancle = mView.findViewById(R.id.textView_cancle);
        View viewTvConfirm = mView.findViewById(R.id.textView_confirm);

        // Cancel and confirm share one OnMultiClickListener, and plus and minus share one plain
        // listener; each handler switches on the view id.
        View.OnClickListener listenerMultiListener = buildMultiClickListener();

        viewTvCancle.setOnClickListener(listenerMultiListener);
        viewTvConfirm.setOnClickListener(listenerMultiListener);

        View.OnClickListener listenerNormalListener = buildNormalListener();
        mIvOptionNumberDec.setOnClickListener(listenerNormalListener);
        mIvOptionNumberAdd.setOnClickListener(listenerNormalListener);

        //按下spinner，position为0时为不限。
        mSpOptionNumberStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.v("ccc position:" + position);
                // Keeps start no greater than end when both are limited: picking start 3 while end
                // is 2 moves end to 3. A 0 on either side skips the check.
                if (position != 0) {
                    int endPosition = mSpOptionNumberEnd.getSelectedItemPosition();
                    if (endPosition != 0) {
                        if (endPosition < position) {
                            mSpOptionNumberEnd.setSelection(position);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.v("ccc onNothingSelected");
            }
        });
        mSpOptionNumberEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.v("ccc position:" + position);
                // The same rule from the other side: picking end 1 while start is 3 moves start to
                // 1. The setSelection fires the start listener, which finds the pair in order and
                // changes nothing.
                if (position != 0) {
                    int startPosition = mSpOptionNumberStart.getSelectedItemPosition();

                    if (startPosition != 0) {
                        if (startPosition > position) {
                            mSpOptionNumberStart.setSelection(position);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtils.v("ccc onNothingSelected");
            }
        });

        // Filled here with every label; the switch and the plus and minus handlers later trim it
        // to the current count.
        mArrVoteOptions = mActivity.getResources().getStringArray(R.array.vote_options_type);
        mArrCurrentVoteOptions = new ArrayList<>();
        for (int i = 0; i < mArrVoteOptions.length; i++) {
            mArrCurrentVoteOptions.add(mArrVoteOptions[i]);
        }
        // Both spinners get this one adapter, so notifying it through either spinner refreshes
        // both.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mActivity, R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, mArrCurrentVoteOptions);
        spinnerAdapter.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);

        mSpOptionNumberStart.setAdapter(spinnerAdapter);
        mSpOptionNumberEnd.setAdapter(spinnerAdapter);

        mSwOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on rebuilds the list to the current count and resets both
                // spinners to no limit; turning it off only hides the range row.
                if (isChecked) {
                    mArrCurrentVoteOptions.clear();
                    for (int i = 0; i <= mCurrentOptionNumber; i++) {
                        mArrCurrentVoteOptions.add(mArrVoteOptions[i]);
                    }
                    ((ArrayAdapter<?>) mSpOptionNumberStart.getAdapter()).notifyDataSetChanged();
                    mSpOptionNumberStart.setSelection(0);
                    mSpOptionNumberEnd.setSelection(0);
                }
                setOptionRangeLayoutStatus(isChecked);
            }
        });
    }

    /**
     * Runs on every show: count back to 4, switch off, range row hidden, both spinners at no
     * limit. setChecked(false) fires the switch listener only if the switch was on.
     */
    private void initStatus() {
        mCurrentOptionNumber = DefaultOptionNumber;
        mTvOptionNumber.setText("" + mCurrentOptionNumber);
        mSwOption.setChecked(false);
        setOptionRangeLayoutStatus(false);
        setSpinnerDropdwonHeight();
        mSpOptionNumberStart.setSelection(0);
        mSpOptionNumberEnd.setSelection(0);
    }

    //设置dropdown的最大高度，在2选项时，高度为自适应的wrap_content；多选时，不应超过最大值。
    private void setSpinnerDropdwonHeight() {
        // With 2 options the list holds 3 labels and uses wrap_content; any higher count is capped
        // at the dimension value. The casts below need both spinners in the layout to be
        // CustomSpinner.
        int spinnerMaxHeight = (int) mActivity.getResources().getDimension(R.dimen.vote_drop_down_max_height);
        if (mCurrentOptionNumber == MinOptionNumber) {
            spinnerMaxHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        ((CustomSpinner) mSpOptionNumberStart).setDropdownHeight(spinnerMaxHeight);
        ((CustomSpinner) mSpOptionNumberEnd).setDropdownHeight(spinnerMaxHeight);
    }

    private void setOptionRangeLayoutStatus(boolean isShow) {
        mLyRange.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener buildNormalListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.options_number_add:
                        // The increment stops at MaxOptionNumber, and the checks below set each
                        // button's enabled state: going from 5 to 6 disables plus and enables
                        // minus.
                        if (mCurrentOptionNumber < MaxOptionNumber) {
                            mCurrentOptionNumber++;
                        }
                        if (mCurrentOptionNumber <= MinOptionNumber) {
                            mCurrentOptionNumber = MinOptionNumber;
                            mIvOptionNumberDec.setEnabled(false);
                        } else {
                            mIvOptionNumberDec.setEnabled(true);
                        }
                        if (mCurrentOptionNumber >= MaxOptionNumber) {
                            mCurrentOptionNumber = MaxOptionNumber;
                            mIvOptionNumberAdd.setEnabled(false);
                        } else {
                            mIvOptionNumberAdd.setEnabled(true);
                        }

                        mTvOptionNumber.setText("" + mCurrentOptionNumber);

                        // Rebuilds the shared list to labels 0 through the count (6 options give 7
                        // labels), then resets both spinners to no limit because an old position
                        // could lie past the new end.
                        mArrCurrentVoteOptions.clear();
                        for (int i = 0; i <= mCurrentOptionNumber; i++) {
                            mArrCurrentVoteOptions.add(mArrVoteOptions[i]);
                        }
                        ((ArrayAdapter<?>) mSpOptionNumberStart.getAdapter()).notifyDataSetChanged();
                        setSpinnerDropdwonHeight();
                        mSpOptionNumberStart.setSelection(0);
                        mSpOptionNumberEnd.setSelection(0);
                        break;
                    case R.id.options_number_dec:
                        // Going from 3 to 2 disables minus and enables plus; at 2 a tap changes
                        // only the list and the selections.
                        if (mCurrentOptionNumber > MinOptionNumber) {
                            mCurrentOptionNumber--;
                        }
                        if (mCurrentOptionNumber <= MinOptionNumber) {
                            mCurrentOptionNumber = MinOptionNumber;
                            mIvOptionNumberDec.setEnabled(false);
                        } else {
                            mIvOptionNumberDec.setEnabled(true);
                        }
                        if (mCurrentOptionNumber >= MaxOptionNumber) {
                            mCurrentOptionNumber = MaxOptionNumber;
                            mIvOptionNumberAdd.setEnabled(false);
                        } else {
                            mIvOptionNumberAdd.setEnabled(true);
                        }
                        mTvOptionNumber.setText("" + mCurrentOptionNumber);

                        mArrCurrentVoteOptions.clear();
                        for (int i = 0; i <= mCurrentOptionNumber; i++) {
                            mArrCurrentVoteOptions.add(mArrVoteOptions[i]);
                        }
                        ((ArrayAdapter<?>) mSpOptionNumberStart.getAdapter()).notifyDataSetChanged();
                        setSpinnerDropdwonHeight();
                        mSpOptionNumberStart.setSelection(0);
                        mSpOptionNumberEnd.setSelection(0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private View.OnClickListener buildMultiClickListener() {
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()) {
                    case R.id.textView_cancle:
                        dismiss();
                        break;
                    case R.id.textView_confirm:
                        dealClickFinish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void dealClickFinish() {
        //发送开始投票信令，成功后关闭弹框。

        int min = mSpOptionNumberStart.getSelectedItemPosition();
        // Spinner positions are used directly as pick counts, with 0 for no limit: start at 2 and
        // end at 0 send min 2 and max 0.
        int max = mSpOptionNumberEnd.getSelectedItemPosition();

        HDKTModuleDefines.tagHDKTStartQuestion tagHDKTStartQuestion = new HDKTModuleDefines.tagHDKTStartQuestion();
        tagHDKTStartQuestion.data = new HDKTModuleDefines.HDKTStartQuestionData();
        tagHDKTStartQuestion.data.questionType = 7;
        // Carries the option count chosen with plus and minus; the range below is read only when
        // the switch is on.
        tagHDKTStartQuestion.data.stemItemCount = mCurrentOptionNumber;
        tagHDKTStartQuestion.data.voteExt = new VoteExt();
        //多选
        if (mSwOption.isChecked()) {
            tagHDKTStartQuestion.data.voteExt.isMultiChoice = 1;
            tagHDKTStartQuestion.data.voteExt.minItemCount = min;
            tagHDKTStartQuestion.data.voteExt.maxItemCount = max;
        }
        //单选
        else {
            // The min and max fields are not set for single choice.
            tagHDKTStartQuestion.data.voteExt.isMultiChoice = 0;
        }

        LogUtils.v("ccc 发起投票：" + tagHDKTStartQuestion.data);
        // The callback runs when the response arrives. It dismisses first, whatever the result,
        // and a non-zero Result then passes errCode and reason to dealErrorCode; a null response
        // only dismisses.
        FrmHomeHDKTController.sendMessage(tagHDKTStartQuestion, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                //开始投票的回应
                dismiss();
                LogUtils.v("ccc obj:" + obj);
                if (obj != null) {
                    // The cast requires the response object to be a tagHDKTStartQuestionResponse.
                    HDKTModuleDefines.tagHDKTStartQuestionResponse response = (HDKTModuleDefines.tagHDKTStartQuestionResponse) obj;
                    if (response.Result == 0) {
                        dismiss();
                        return;
                    }
                    //发生错误 显示错误信息
                    LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                    dealErrorCode(response.errCode, response.reason);
                }
            }
        });
    }

    @Override
    public void show() {
        mDialog.show();
        // Reset after show, so every opening starts from the default settings.
        initStatus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialog.dismiss();
    }

    public void myDismiss() {

    }

    @Override
    public boolean isShowing() {
        // Reports only whether the Dialog itself is on screen.
        return mDialog.isShowing();
    }
}
