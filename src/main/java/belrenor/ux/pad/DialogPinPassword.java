/*
 * Shows a PIN entry dialog whose digits are typed on an on-screen keypad into a row of boxes,
 * filled left to right. show(type, length) stores the length before calling show(), whose onStart
 * runs initView to build the box list and then either prefills the boxes from the initial PIN or
 * clears them. Each key press goes through PinPasswordKeyboardClickListener, which fills or clears
 * a box, moves mCursorPositon and calls freshKeyStatus to enable keys by how many boxes are
 * filled. When the callback's isAutoConnect() is false, the last box gets wps_pin_checksum of the
 * other digits instead of a typed digit. setDialogCallback must come before show(), because show,
 * initView and the listener call isAutoConnect on the callback directly.
 */
package belrenor.ux.pad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;

public class DialogPinPassword extends AlertDialog {
    /**
     * Number of PIN boxes. initView shows 4 to 8 boxes, and a value under 4 still gives 4, because
     * the three leading boxes and the final box are always used.
     */
    public int mPasswordLength = 4;
	
    private ImageView mCloseIv;
    /**
     * Boxes in entry order as built by initView. The last entry is always mPinPasswordTv8, and the
     * list size is the "count" used by freshKeyStatus and the keypad listener.
     */
    private List<TextView> mListPinPassword;
    private TextView mPinPasswordTv1;
    private TextView mPinPasswordTv2;
    private TextView mPinPasswordTv3;
    private TextView mPinPasswordTv4;
    private TextView mPinPasswordTv5;
    private TextView mPinPasswordTv6;
    private TextView mPinPasswordTv7;
    private TextView mPinPasswordTv8;  
	
    private TextView mKeyboardNumberTv0;
    private TextView mKeyboardNumberTv1;
    private TextView mKeyboardNumberTv2;
    private TextView mKeyboardNumberTv3;
    private TextView mKeyboardNumberTv4;
    private TextView mKeyboardNumberTv5;
    private TextView mKeyboardNumberTv6;
    private TextView mKeyboardNumberTv7;
    private TextView mKeyboardNumberTv8;
    private TextView mKeyboardNumberTv9;
    private ImageView mKeyboardDeleteIv;
    private ImageView mKeyboardConfirmIv;

    private PinPasswordEditTextTouchListener mPinPasswordEditTextTouchListener;
	private PinPasswordKeyboardClickListener mPinPasswordKeyboardClickListener;
    
    private DialogCallback mCallback;
    private String mStrPinPassword;
    /**
     * Index of the box the next digit goes into. It reaches count after the last digit in
     * auto-connect mode, and it stays at count - 1 when the last box holds a checksum or was
     * prefilled.
     */
    private int mCursorPositon;

    private Context mContext;
    private TextView mTitle;
    
    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }
    public void setInitPinPassword(String pin) {
    	mStrPinPassword = pin;
    }

	public interface DialogCallback {
		void onCancel();		
        void onConfirm(String pin);
        boolean isAutoConnect();
    }
    
	public DialogPinPassword(Context context) {
		this(context, 0);
	}
    
	public DialogPinPassword(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mStrPinPassword = "";
        mCursorPositon = 0;
        mListPinPassword = new ArrayList<TextView>();
	}
    
    /**
     * The title is set after show() because mTitle is only assigned by initView, which onStart
     * runs during show(). A type other than 1, 2 or 3 leaves the layout's title as it is. In
     * auto-connect mode, resetPin then clears any digits that onStart prefilled.
     */
    public void show(int type, int length) {  
        LogUtils.d("ll1 show");
        mPasswordLength = length;
    	show();
    	if(mCallback.isAutoConnect()){
    		resetPin();
    	
	    	if(type == 1){
	    		mTitle.setText(R.string.input_pin_fixed);
	    	}else if(type == 2){
	    		mTitle.setText(R.string.input_pin_random);
	    	}else if(type == 3){
	    		mTitle.setText(R.string.server_check_numbers);
	    	}
    	}else{
    		//设置密码
    		mTitle.setText(R.string.set_type_fixed_pin);
    	}
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         LogUtils.d("ll1 onCreate");
    }              

    /**
     * Both overloads mark the box selected so that its filled background shows; clearPinNumber
     * undoes both the text and the selection.
     */
    private  void fillPinNumber(TextView tv, int number) {
		tv.setText(Integer.toString(number));
		tv.setSelected(true); //背景色选中
    }
	
    private  void fillPinNumber(TextView tv, String number) {
		tv.setText(number);
		tv.setSelected(true); //背景色选中
    }
	
	private  void clearPinNumber(TextView tv) {
		tv.setText(null);
		tv.setSelected(false);
	}
	
    /**
     * Clears every box in the list and returns the keys to the empty state. It does nothing until
     * initView has filled the list.
     */
    private  void resetPin() {
    	if (mListPinPassword == null || mListPinPassword.isEmpty())
    		return;
    	for (int i = 0; i < mListPinPassword.size(); i++) {
    		clearPinNumber(mListPinPassword.get(i));
		}
    	freshKeyStatus(0); 
    }

    /**
     * mode is the number of filled boxes. At 0, confirm and delete are disabled. From 1 to count -
     * 1, delete is enabled as well. At count, confirm and delete are enabled and every digit key
     * is locked, so no box past the end can be filled. Any other value only logs.
     */
    private void freshKeyStatus(int mode){
    	int count = mListPinPassword.size();
    	if(mode == 0){
    		mKeyboardConfirmIv.setEnabled(false);
    		mKeyboardDeleteIv.setEnabled(false);
			mKeyboardNumberTv0.setEnabled(true);
			mKeyboardNumberTv1.setEnabled(true);
			mKeyboardNumberTv2.setEnabled(true);
			mKeyboardNumberTv3.setEnabled(true);
			mKeyboardNumberTv4.setEnabled(true);
			mKeyboardNumberTv5.setEnabled(true);
			mKeyboardNumberTv6.setEnabled(true);
			mKeyboardNumberTv7.setEnabled(true);
			mKeyboardNumberTv8.setEnabled(true);
			mKeyboardNumberTv9.setEnabled(true);	
    	}else if(mode > 0 && mode < count){
    		mKeyboardConfirmIv.setEnabled(false);
    		mKeyboardDeleteIv.setEnabled(true);
			mKeyboardNumberTv0.setEnabled(true);
			mKeyboardNumberTv1.setEnabled(true);
			mKeyboardNumberTv2.setEnabled(true);
			mKeyboardNumberTv3.setEnabled(true);
			mKeyboardNumberTv4.setEnabled(true);
			mKeyboardNumberTv5.setEnabled(true);
			mKeyboardNumberTv6.setEnabled(true);
			mKeyboardNumberTv7.setEnabled(true);
			mKeyboardNumberTv8.setEnabled(true);
			mKeyboardNumberTv9.setEnabled(true);
    	}else if(mode == count){
    		mKeyboardConfirmIv.setEnabled(true);
    		mKeyboardDeleteIv.setEnabled(true);
    		mKeyboardNumberTv0.setEnabled(false);
    		mKeyboardNumberTv1.setEnabled(false);
    		mKeyboardNumberTv2.setEnabled(false);
    		mKeyboardNumberTv3.setEnabled(false);
    		mKeyboardNumberTv4.setEnabled(false);
    		mKeyboardNumberTv5.setEnabled(false);
    		mKeyboardNumberTv6.setEnabled(false);
    		mKeyboardNumberTv7.setEnabled(false);
    		mKeyboardNumberTv8.setEnabled(false);
    		mKeyboardNumberTv9.setEnabled(false);
    	}else{
    		Log.d("PinPassword", "error freshKeyStatus="+mode);
    	}
    }
	    
    /**
     * Must run after mPasswordLength is set, since the length decides which of boxes 4 to 7 are
     * added to mListPinPassword and shown. The list is cleared first so that a repeated onStart
     * does not append the boxes twice. Example: length 5 gives boxes 1, 2, 3, 4 and 8, five in
     * all.
     */
    private void initView(){
        setContentView(R.layout.dialog_change_pin_password);
        
        mPinPasswordEditTextTouchListener = new PinPasswordEditTextTouchListener();
        mPinPasswordKeyboardClickListener = new PinPasswordKeyboardClickListener();
        
        mTitle = (TextView)findViewById(R.id.pin_title);
        
        mCloseIv = (ImageView)findViewById(R.id.change_pin_close_iv);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(mCallback != null){
			        mCallback.onCancel();
			    }
			}
		});
        
        mListPinPassword.clear();
        mPinPasswordTv1 = (TextView)findViewById(R.id.textView_pin1);
        mPinPasswordTv1.setTag(0);
        mListPinPassword.add(mPinPasswordTv1);
        
        mPinPasswordTv2 = (TextView)findViewById(R.id.textView_pin2);
        mPinPasswordTv2.setTag(1);
        mListPinPassword.add(mPinPasswordTv2);
        
        mPinPasswordTv3 = (TextView)findViewById(R.id.textView_pin3);
        mPinPasswordTv3.setTag(2);
        mListPinPassword.add(mPinPasswordTv3);
        
        mPinPasswordTv4 = (TextView)findViewById(R.id.textView_pin4);
        mPinPasswordTv4.setTag(3);
        if(mPasswordLength > 4){
        	mPinPasswordTv4.setTag(3);
        	findViewById(R.id.view_pin4).setVisibility(View.VISIBLE);
        	mPinPasswordTv4.setVisibility(View.VISIBLE);
        	mListPinPassword.add(mPinPasswordTv4);
        }else{
        	findViewById(R.id.view_pin4).setVisibility(View.GONE);
        	mPinPasswordTv4.setVisibility(View.GONE);
        }
        
        mPinPasswordTv5 = (TextView)findViewById(R.id.textView_pin5);
        if(mPasswordLength > 5){
        	mPinPasswordTv5.setTag(4);
        	findViewById(R.id.view_pin5).setVisibility(View.VISIBLE);
        	mPinPasswordTv5.setVisibility(View.VISIBLE);
        	mListPinPassword.add(mPinPasswordTv5);
        }else{
        	findViewById(R.id.view_pin5).setVisibility(View.GONE);
        	mPinPasswordTv5.setVisibility(View.GONE);
        }
        
        mPinPasswordTv6 = (TextView)findViewById(R.id.textView_pin6);
        if(mPasswordLength > 6){
        	mPinPasswordTv6.setTag(5);
        	findViewById(R.id.view_pin6).setVisibility(View.VISIBLE);
        	mPinPasswordTv6.setVisibility(View.VISIBLE);
        	mListPinPassword.add(mPinPasswordTv6);
        }else{
        	findViewById(R.id.view_pin6).setVisibility(View.GONE);
        	mPinPasswordTv6.setVisibility(View.GONE);
        }
        
        mPinPasswordTv7 = (TextView)findViewById(R.id.textView_pin7);
        if(mPasswordLength > 7){
        	mPinPasswordTv7.setTag(6);
        	findViewById(R.id.view_pin7).setVisibility(View.VISIBLE);
        	mPinPasswordTv7.setVisibility(View.VISIBLE);
        	mListPinPassword.add(mPinPasswordTv7);
        }else{
        	findViewById(R.id.view_pin7).setVisibility(View.GONE);
        	mPinPasswordTv7.setVisibility(View.GONE);
        }
        
        // Box 8 is added last for every length, so it always receives the final digit or the
        // checksum.
        mPinPasswordTv8 = (TextView)findViewById(R.id.textView_pin8);
        mListPinPassword.add(mPinPasswordTv8);
        
        mKeyboardNumberTv0 = (TextView)findViewById(R.id.tv_pin_keyboard_0);
        mKeyboardNumberTv0.setTag(0);
        mKeyboardNumberTv1 = (TextView)findViewById(R.id.tv_pin_keyboard_1);
        mKeyboardNumberTv1.setTag(1);
        mKeyboardNumberTv2 = (TextView)findViewById(R.id.tv_pin_keyboard_2);
        mKeyboardNumberTv2.setTag(2);
        mKeyboardNumberTv3 = (TextView)findViewById(R.id.tv_pin_keyboard_3);
        mKeyboardNumberTv3.setTag(3);
        mKeyboardNumberTv4 = (TextView)findViewById(R.id.tv_pin_keyboard_4);
        mKeyboardNumberTv4.setTag(4);
        mKeyboardNumberTv5 = (TextView)findViewById(R.id.tv_pin_keyboard_5);
        mKeyboardNumberTv5.setTag(5);
        mKeyboardNumberTv6 = (TextView)findViewById(R.id.tv_pin_keyboard_6);
        mKeyboardNumberTv6.setTag(6);
        mKeyboardNumberTv7 = (TextView)findViewById(R.id.tv_pin_keyboard_7);
        mKeyboardNumberTv7.setTag(7);
        mKeyboardNumberTv8 = (TextView)findViewById(R.id.tv_pin_keyboard_8);
        mKeyboardNumberTv8.setTag(8);
        mKeyboardNumberTv9 = (TextView)findViewById(R.id.tv_pin_keyboard_9);
        mKeyboardNumberTv9.setTag(9);
        mKeyboardDeleteIv = (ImageView)findViewById(R.id.tv_pin_keyboard_delete);
        mKeyboardConfirmIv = (ImageView)findViewById(R.id.tv_pin_keyboard_confirm);
                 
        mKeyboardNumberTv0.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv1.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv2.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv3.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv4.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv5.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv6.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv7.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv8.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardNumberTv9.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardDeleteIv.setOnClickListener(mPinPasswordKeyboardClickListener);
        mKeyboardConfirmIv.setOnClickListener(mPinPasswordKeyboardClickListener);
        
		// The final box gets a grey background when isAutoConnect() is false, which is the mode
		// where it is filled by the checksum rather than typed.
		if(mCallback.isAutoConnect()){
			mPinPasswordTv8.setBackgroundResource(R.drawable.seting_dialog_pin_number_bg);
		}else{
			mPinPasswordTv8.setBackgroundResource(R.drawable.seting_dialog_pin_number_grey_bg);
		}
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		
        initView();
        LogUtils.d("ll1 ");
        // A stored PIN at least mPasswordLength characters long is copied one character per box.
        // For example, with "12345670" and eight boxes, every box fills, the cursor rests on the
        // last index, and freshKeyStatus(count) leaves only confirm and delete enabled. A shorter
        // or null PIN clears all boxes instead.
        if(mStrPinPassword != null && mStrPinPassword.length() >= mPasswordLength){
        	int count = mListPinPassword.size();
        	for (int i = 0; i < count; i++) {
        		fillPinNumber(mListPinPassword.get(i), mStrPinPassword.substring(i, i+1));
			}
        	mCursorPositon = count - 1;
        	freshKeyStatus(count);
        	return;
        }
        mCursorPositon = 0;
        freshKeyStatus(0);
    	int count = mListPinPassword.size();
		for (int i = 0; i < count; i++) {
			clearPinNumber(mListPinPassword.get(i));
		}
	}
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
    /**
     * Centers the dialog and sets its width to a third of the screen width held in
     * Common.s_Metric, with the height wrapping the content.
     */
    static public void setDialogWindowAttr(Dialog dlg, Context ctx)
    {
    	Window window = dlg.getWindow();
    	WindowManager.LayoutParams lp = window.getAttributes();
    	lp.gravity = Gravity.CENTER;
    	lp.width = Common.s_Metric.widthPixels/3;
    	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlg.getWindow().setAttributes(lp);
    }
    
    /**
     * Computes a check digit by walking the decimal digits from the right, weighting them 3, 1, 3,
     * 1 and so on, and returning the amount that brings the sum up to a multiple of 10. Example:
     * 1234567 gives 21+6+15+4+9+2+3 = 60, so the result is 0 and the full PIN is 12345670. An
     * input of 0 returns 0.
     */
    public static int wps_pin_checksum(int pin) 
    {
        int accum = 0;

        while (pin != 0) {
            accum += 3 * (pin % 10);
            pin /= 10;
            accum += pin % 10;
            pin /= 10;
        }
        return (10 - accum % 10) % 10;
    }

	/**
	 * On finger-up, re-enables all digit keys, posts a runnable that moves the caret to the end of
	 * the touched EditText and focuses it, and sets the cursor from the view's tag. The view must
	 * be an EditText carrying an Integer tag. Returning false lets the touch still reach the
	 * view's own handling.
	 */
	class PinPasswordEditTextTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP){
				mKeyboardNumberTv0.setEnabled(true);
    			mKeyboardNumberTv1.setEnabled(true);
    			mKeyboardNumberTv2.setEnabled(true);
    			mKeyboardNumberTv3.setEnabled(true);
    			mKeyboardNumberTv4.setEnabled(true);
    			mKeyboardNumberTv5.setEnabled(true);
    			mKeyboardNumberTv6.setEnabled(true);
    			mKeyboardNumberTv7.setEnabled(true);
    			mKeyboardNumberTv8.setEnabled(true);
    			mKeyboardNumberTv9.setEnabled(true);
				final EditText et = (EditText)v;
				et.post(new Runnable(){
					@Override
					public void run() {
						et.setSelection(et.getText().toString().length());
						et.requestFocus();
					}
				});
				mCursorPositon = (Integer)v.getTag();               
			}
			return false;
		}
	}
	
    /**
     * Handles every keypad button by view id. The box list size and the shared mCursorPositon
     * decide which box a digit or a delete acts on.
     */
    class PinPasswordKeyboardClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int count = mListPinPassword.size();
			StringBuffer sb = new StringBuffer();
            String stringvalue = null;
 			switch (v.getId()) {
			// Joins the trimmed text of each box. If any box is empty, it logs and returns without
			// calling the callback. In non-auto-connect mode the dialog is dismissed before
			// onConfirm receives the joined PIN.
			case R.id.tv_pin_keyboard_confirm:
				for (int i = 0; i < count; i++) {
	                stringvalue = mListPinPassword.get(i).getText().toString().trim();
					if(stringvalue == null || stringvalue.length() <= 0){
			            Log.e("PinPasswordDialog-zj", " tv_pin_keyboard_confirm i"+i+" no number");
			            return;
					}
		            sb.append(stringvalue);
				}
				mStrPinPassword = sb.toString();
				if(!mCallback.isAutoConnect()){
					//设置FixPin密码 密码输入8位成功后自动关闭对话框  
					dismiss();
				}
				if (mCallback != null) {
					mCallback.onConfirm(mStrPinPassword);
				}
				break;
			// In the full checksum state the cursor is count - 1, so both the checksum box and the
			// last typed digit are cleared: with eight boxes the cursor drops to 6 and the keys
			// refresh for six filled boxes. In auto-connect mode, after a full entry the cursor is
			// count, so only the last box is cleared.
			case R.id.tv_pin_keyboard_delete:				
				if(mCursorPositon == count-1)
					clearPinNumber(mPinPasswordTv8);
				if (mCursorPositon > 0){
					mCursorPositon--;
					TextView tv = mListPinPassword.get(mCursorPositon);
					clearPinNumber(tv);
				}
			    freshKeyStatus(mCursorPositon);
			    break;
			case R.id.tv_pin_keyboard_0:
			case R.id.tv_pin_keyboard_1:
			case R.id.tv_pin_keyboard_2:
			case R.id.tv_pin_keyboard_3:
			case R.id.tv_pin_keyboard_4:
			case R.id.tv_pin_keyboard_5:
			case R.id.tv_pin_keyboard_6:
			case R.id.tv_pin_keyboard_7:
			case R.id.tv_pin_keyboard_8:
			case R.id.tv_pin_keyboard_9:
				// cursor goes to the first empty position (at most count - 1)
				int i = 0;
				// The scan stops at count - 2, so when every earlier box is full, i ends at count
				// - 1, the last box. The digits found along the way are collected in sb for the
				// checksum.
				for (; i < count - 1; i++) {
					 String tempStr = mListPinPassword.get(i).getText().toString().trim();
					 if(tempStr == null || tempStr.length() <= 0){
						 break;
					 }else{
						 sb.append(tempStr);
					 }
				}
				mCursorPositon = i;
				// In non-auto-connect mode a typed digit is placed only in the first count - 1
				// boxes. Once those are full, the last box gets the checksum of sb read as an int
				// (for example, 1234567 puts 0 in box 8), and the keys switch to the full state.
				// Leading zeros dropped by Integer.valueOf add nothing to the checksum sum, so
				// they do not change the result.
				if(!mCallback.isAutoConnect()){
					//设置FixPin密码,密码输入7位成功后自动填入手机验证码
					if(mCursorPositon <= count - 2){//输入前7位
						int value = (Integer)v.getTag();
						fillPinNumber(mListPinPassword.get(mCursorPositon++), value);
						sb.append(String.valueOf(value));
					}
					if(mCursorPositon == count - 1){//输8位验证码
						int checksum = wps_pin_checksum(Integer.valueOf(sb.toString()));
						fillPinNumber(mPinPasswordTv8, checksum);
						
						//enabled btn
						freshKeyStatus(count);
					}else{
						freshKeyStatus(mCursorPositon);
					}
					return;
				}
				// In auto-connect mode the digit fills the cursor box and the cursor advances.
				// When the last box fills, the cursor equals count and the confirm button is
				// clicked from code, so a full PIN is submitted without a separate tap.
				int value = (Integer)v.getTag();
				fillPinNumber(mListPinPassword.get(mCursorPositon++), value);
				sb.append(String.valueOf(value));				
				if (mCursorPositon == count){
					mKeyboardConfirmIv.performClick();
				}else{
					freshKeyStatus(mCursorPositon);
				}		
				break;
			default:
				break;
			}
		}
	}
}
