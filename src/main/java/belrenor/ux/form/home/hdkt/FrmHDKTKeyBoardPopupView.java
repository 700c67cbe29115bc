/*
 * A numeric keypad shown in a popup window above an anchor view that the caller's DialogCallback
 * supplies. The text view mTvContext is the only input buffer: digit keys append to it, the sign
 * key toggles a leading minus, the point key adds one decimal point, and clear empties it. Confirm
 * closes the popup, normalizes the text by dropping a trailing point, redundant leading zeros and
 * trailing fraction zeros, and hands the result to DialogCallback.confirm; cancel just closes.
 * Calling show while the popup is open closes it instead.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.ux.CustomPopupWindow;

/**
 * 数字键盘
 */
public class FrmHDKTKeyBoardPopupView extends FrmHDKTView {

    /**
     * Created once in the constructor and reused for every show; its content is the inflated
     * keypad layout.
     */
    private PopupWindow mPopupWindow;
    private DialogCallback mDialogCallback;
    /**
     * Display of the number being typed; its text is the state that every key handler reads and
     * rewrites.
     */
    private TextView mTvContext;
    /**
     * Limit on digit characters only, as counted by countNumber; the minus sign and the decimal
     * point do not count toward it.
     */
    private static final int MAX_INPUT_NUMBER_COUNT = 20;
    private ImageView mIvKeyboardConfirm;
    private TextView mTvKeyboardCancel;
    private TextView mTvKeyNum0;
    private TextView mTvKeyNum1;
    private TextView mTvKeyNum2;
    private TextView mTvKeyNum3;
    private TextView mTvKeyNum4;
    private TextView mTvKeyNum5;
    private TextView mTvKeyNum6;
    private TextView mTvKeyNum7;
    private TextView mTvKeyNum8;
    private TextView mTvKeyNum9;
    private ImageView mIvKeyNumAddDec;
    private ImageView mIvKeyNumPoint;
    private ImageView mIvKeyClear;

    public FrmHDKTKeyBoardPopupView(Activity activity, DialogCallback callback) {
        super(activity);
        mDialogCallback = callback;
        // Every close of the window, including one caused by an outside touch, goes through this
        // override, so myDismiss runs after each close.
        mPopupWindow = new CustomPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                myDismiss();
            }
        };

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background is set so that, together with outside-touchable and focusable, a tap
        // outside or the back key closes the popup on platform versions that require one for this.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(getViewGroup());
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        mView = (ViewGroup) mFlater.inflate(R.layout.dialog_number_soft_keyboard, null);
        mTvContext = mView.findViewById(R.id.context);

        mTvKeyNum0 = mView.findViewById(R.id.tv_pin_keyboard_0);
        // Each digit key carries its digit as an Integer tag, and the click handler appends that
        // tag rather than the key's label text.
        mTvKeyNum0.setTag(0);
        mTvKeyNum1 = mView.findViewById(R.id.tv_pin_keyboard_1);
        mTvKeyNum1.setTag(1);
        mTvKeyNum2 = mView.findViewById(R.id.tv_pin_keyboard_2);
        mTvKeyNum2.setTag(2);

        mTvKeyNum3 = mView.findViewById(R.id.tv_pin_keyboard_3);
        mTvKeyNum3.setTag(3);
        mTvKeyNum4 = mView.findViewById(R.id.tv_pin_keyboard_4);
        mTvKeyNum4.setTag(4);
        mTvKeyNum5 = mView.findViewById(R.id.tv_pin_keyboard_5);
        mTvKeyNum5.setTag(5);

        mTvKeyNum6 = mView.findViewById(R.id.tv_pin_keyboard_6);
        mTvKeyNum6.setTag(6);
        mTvKeyNum7 = mView.findViewById(R.id.tv_pin_keyboard_7);
        mTvKeyNum7.setTag(7);
        mTvKeyNum8 = mView.findViewById(R.id.tv_pin_keyboard_8);
        mTvKeyNum8.setTag(8);

        mTvKeyNum9 = mView.findViewById(R.id.tv_pin_keyboard_9);
        mTvKeyNum9.setTag(9);
        mTvKeyboardCancel = mView.findViewById(R.id.tv_pin_keyboard_cancel);
        mIvKeyNumAddDec = mView.findViewById(R.id.iv_pin_keyboard_adddec);
        mIvKeyNumPoint = mView.findViewById(R.id.iv_pin_keyboard_point);
        mIvKeyClear = mView.findViewById(R.id.clear);
        mIvKeyboardConfirm = mView.findViewById(R.id.iv_pin_keyboard_confirm);
    }

    @Override
    public void setupUiHandlers() {
        // One shared listener serves all fifteen keys and dispatches on the clicked view's id.
        View.OnClickListener listener = buildListener();
        mTvKeyNum0.setOnClickListener(listener);
        mTvKeyNum1.setOnClickListener(listener);
        mTvKeyNum2.setOnClickListener(listener);

        mTvKeyNum3.setOnClickListener(listener);
        mTvKeyNum4.setOnClickListener(listener);
        mTvKeyNum5.setOnClickListener(listener);

        mTvKeyNum6.setOnClickListener(listener);
        mTvKeyNum7.setOnClickListener(listener);
        mTvKeyNum8.setOnClickListener(listener);

        mTvKeyNum9.setOnClickListener(listener);
        mIvKeyNumAddDec.setOnClickListener(listener);
        mIvKeyNumPoint.setOnClickListener(listener);
        mIvKeyClear.setOnClickListener(listener);
        mTvKeyboardCancel.setOnClickListener(listener);
        mIvKeyboardConfirm.setOnClickListener(listener);
    }

    private View.OnClickListener buildListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read fresh on every click, so text set through setValueStr is edited
                // the same way as typed text.
                String valueStr = mTvContext.getText().toString();
                switch (v.getId()) {
                    case R.id.tv_pin_keyboard_1:
                    case R.id.tv_pin_keyboard_2:
                    case R.id.tv_pin_keyboard_3:
                    case R.id.tv_pin_keyboard_4:
                    case R.id.tv_pin_keyboard_5:
                    case R.id.tv_pin_keyboard_6:
                    case R.id.tv_pin_keyboard_7:
                    case R.id.tv_pin_keyboard_8:
                    case R.id.tv_pin_keyboard_9:
                    case R.id.tv_pin_keyboard_0:
                        int currentNumber = (int) v.getTag();
                        // Digit keys are ignored once 20 digits are present or when the text is
                        // exactly "0", which keeps a lone leading zero from growing into "07". The
                        // check is on the exact string, so "-0" still accepts digits: "-0" then 5
                        // gives "-05", which confirm later turns into "-5".
                        if (countNumber(valueStr) >= MAX_INPUT_NUMBER_COUNT || valueStr.equals("0")) {
                            return;
                        }
                        valueStr = valueStr + currentNumber;
                        mTvContext.setText(valueStr);
                        break;
                    case R.id.iv_pin_keyboard_adddec:
                        // The minus key toggles, so "12" becomes "-12" and "-12" becomes "12"; on
                        // empty text it does nothing.
                        if (valueStr.length() != 0) {
                            //当不输入任何数的时候不能先输入加号或减号，否则不进行任何操作
                            if (valueStr.substring(0, 1).equals("-")) {
                                mTvContext.setText(valueStr.substring(1, valueStr.length()));
                            } else {
                                valueStr = "-" + valueStr;
                                mTvContext.setText(valueStr);
                            }
                        }
                        break;
                    case R.id.iv_pin_keyboard_point:
                        if (valueStr.length() != 0) {
                            //当不输入任何数的时候不能出现点（.），否则不进行任何操作
                            //已有小数点或最后一位是负号时不能输入小数点，否则不进行任何操作
                            String symbol = valueStr.substring(valueStr.length() - 1);
                            // A second point is never added and a point cannot directly follow the
                            // sign, so "12" becomes "12." while "12.5" is left unchanged.
                            if (!valueStr.contains(".")
                                    && !symbol.equals("-")) {
                                valueStr = valueStr + ".";
                                mTvContext.setText(valueStr);
                            }
                        }
                        break;

                    case R.id.clear:
                        mTvContext.setText("");
                        break;
                    case R.id.iv_pin_keyboard_confirm:

                        // Closing first runs the dismiss override and myDismiss; the text view
                        // keeps its content, so it can still be read afterwards.
                        dismiss();
                        String resultStr = mTvContext.getText().toString();
                        // With no callback the value is dropped after closing. Empty text skips
                        // all normalization and is passed on as an empty string.
                        if (mDialogCallback != null) {
                            if (resultStr.length() > 0) {
                                //  过滤字符串最后一位小数点
                                if (resultStr.substring(resultStr.length() - 1).equals(".")) {
                                    resultStr = resultStr.substring(0, resultStr.length() - 1);
                                }
                                //  过滤字符串前面的0
                                if (resultStr.startsWith("-")) {
                                    String subStr = resultStr.substring(1);
                                    String a = processForward(subStr);
                                    String b = processBackward(a);
                                    resultStr = "-" + b;
                                } else {
                                    String a = processForward(resultStr);
                                    String b = processBackward(a);
                                    resultStr = b;
                                }

                                //  去掉末尾0后可能剩下的小数点
                                if (resultStr.substring(resultStr.length() - 1).equals(".")) {
                                    resultStr = resultStr.substring(0, resultStr.length() - 1);
                                }
                            }
                            LogUtils.v("ccc result:" + resultStr);
                            // The caller receives the normalized text, not a parsed number.
                            mDialogCallback.confirm(resultStr);
                        }
                        break;
                    // Cancel closes without calling the callback, and the typed text stays in the
                    // view.
                    case R.id.tv_pin_keyboard_cancel:
                        dismiss();
                        break;
                }
            }
        };
    }

    /**
     * 处理开头的0
     * 00231.
     * -00231.
     * 00231.0
     */
    private String processForward(String subStr) {
        // A leading '0' is dropped only while at least two characters remain and the second is not
        // '.', so one zero before the point or a lone "0" survives: "00231" becomes "231", "000.5"
        // becomes "0.5", and "0" stays "0".
        while (subStr.length() > 0) {
            if (subStr.length() < 2)
                break;
            char a = subStr.charAt(0);
            char b = subStr.charAt(1);
            if (a == '0' && b != '.') {
                subStr = subStr.substring(1);
            } else
                break;
        }
        return subStr;
    }

    /**
     * 处理后面的0
     */
    private String processBackward(String str) {
        // Only strings containing a point are trimmed, so the zeros of a whole number such as
        // "100" are kept; "12.500" becomes "12.5" and "0.00" becomes "0.", and a non-empty input
        // always keeps at least one character.
        if (str.contains(".")) {
            while (str.length() > 1) {
                char a = str.charAt(str.length() - 1);
                if (a == '0') {
                    str = str.substring(0, str.length() - 1);
                } else {
                    break;
                }
            }
        }
        return str;
    }

    @Override
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * PopupWindow 是否正在显示
     */
    @Override
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    @Override
    public void show() {
        // The anchor view comes from the callback on each show, so the callback must be non-null;
        // the anchor's screen position decides where the popup goes.
        showLeft(mDialogCallback.getPurposeView());
        // initStatus is empty, so showing does not reset the text, and the popup reopens with
        // whatever was last typed unless setValueStr or clear changed it.
        initStatus();
    }

    private void initStatus() {
    }

    /**
     * mTvContext is assigned in setupViewGroup, and until then this call does nothing.
     */
    public void setValueStr(String valueStr) {
        if (mTvContext != null) {
            mTvContext.setText(valueStr);
        }
    }

    /**
     * 统计str中有几个数字
     */
    private int countNumber(String str) {
        // Null or empty text counts as zero digits; otherwise every character from '0' to '9' is
        // counted, so "-12.5" gives 3.
        int count = 0;
        if (str == null || str.isEmpty()) {
            return count;
        }
        for (int i = 0; i < str.length(); i++) {
            char firstChar = str.charAt(i);
            if (firstChar >= '0' && firstChar <= '9') {
                count++;
            }
        }
        return count;
    }

    private void showLeft(View showOnView) {

        Log.v("ccc", "showLeft");
        // A second show while the popup is open closes it and returns, so show acts as a toggle.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        int[] showOnViewLocation = new int[2];
        showOnView.getLocationOnScreen(showOnViewLocation);
        // viewCenterX, viewCenterY and the dialog size below only feed the log line; placement
        // uses just the anchor's y coordinate and the content height.
        float viewCenterX = showOnViewLocation[0];
        float viewCenterY = showOnViewLocation[1] + showOnView.getMeasuredHeight() / 2f;

        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, and that
        // height sets the y offset below.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float dialogWidth = mPopupWindow.getContentView().getMeasuredWidth();
        float dialogHeight = mPopupWindow.getContentView().getMeasuredHeight();
        Log.v("ccc", "showOnViewLocation:"
                + showOnViewLocation[0] + "," + showOnViewLocation[1]
                + " showOnView:" + showOnView.getMeasuredWidth() + "," + showOnView.getMeasuredHeight()
                + " center:" + viewCenterX + "," + viewCenterY
                + " contentView:" + mPopupWindow.getContentView().getMeasuredWidth() + "," + mPopupWindow.getContentView().getMeasuredHeight()
                + " mPopupWindow:" + dialogWidth + "," + dialogHeight
                + " Common.Height:" + Common.s_Metric.heightPixels
        );


        // With TOP gravity the y value is measured from the top, so the anchor's top minus the
        // popup height puts the popup's bottom edge on the anchor's top edge. For example, an
        // anchor at y=900 and a popup 600 tall give y=300, and an x offset of 0 with
        // CENTER_HORIZONTAL centers the popup.
        mPopupWindow.showAtLocation(mDialogCallback.getPurposeView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                showOnViewLocation[1] - mPopupWindow.getContentView().getMeasuredHeight());
    }

    /**
     * Empty hook that runs after every close of the popup, because the window's dismiss override
     * calls it.
     */
    public void myDismiss() {
    }

    /**
     * Supplied by the owner of the keypad: confirm receives the normalized text, and
     * getPurposeView gives the view the popup is placed above and attached to.
     */
    public interface DialogCallback {
        void confirm(String valueStr);

        View getPurposeView();
    }
}
