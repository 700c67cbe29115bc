/*
 * A text watcher that enables a confirm view only while an edit field holds non-whitespace text,
 * then runs an optional callback after each change. If the callback also implements
 * AfterTextChangedDoSomething, afterTextChanged replaces the field's text with the string the
 * callback returns. During that replacement the watcher removes itself from the field, then keeps
 * the cursor inside the new text and reattaches.
 */
package belrenor.ux;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

public class MyTextWatcher implements TextWatcher {
    public interface DoSomething{
        void deal();
    }

    public interface AfterTextChangedDoSomething extends DoSomething{
        String afterTextChanged(Editable editable);
    }

    protected EditText opinion;
    protected TextView tvConfirm;
    protected DoSomething mDoSomething;
    protected int editStart;
    protected int editEnd;
    protected int maxLen = 500;

    public MyTextWatcher(EditText perOpinion, TextView tvConfirm) {
        this.opinion = perOpinion;
        this.tvConfirm = tvConfirm;
    }
    public MyTextWatcher(EditText perOpinion, TextView tvConfirm, DoSomething mDo) {
        this.opinion = perOpinion;
        this.tvConfirm = tvConfirm;
        mDoSomething = mDo;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.v("ccc", "beforeTextChanged:"+s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.v("ccc", "onTextChanged:"+s);
        // Checks the watched field rather than s, and trims it first, so text made only of
        // whitespace still disables the confirm view.
        if(opinion.getText().toString().trim().equals("")){	//判断编辑框内容是否为空
            tvConfirm.setEnabled(false);	//如果内容为空，按钮不可用
        }else{								//如果内容不为空，按钮可用
            tvConfirm.setEnabled(true);
        }
        if (null!=mDoSomething){
            mDoSomething.deal();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.v("ccc", "afterTextChanged:"+s);
        if (null!=mDoSomething && mDoSomething instanceof AfterTextChangedDoSomething){
            String str = ((AfterTextChangedDoSomething)mDoSomething).afterTextChanged(s);
            // The cursor position is captured before setText, because setText resets the
            // selection.
            int start = opinion.getSelectionStart();
            // Without removing the watcher, setText would fire this watcher again and re-enter
            // afterTextChanged.
            opinion.removeTextChangedListener(this);
            opinion.setText(str);
            int len = str.length();
            // Clamps the cursor to the new length. For example, a cursor at 8 with a returned
            // string of length 5 ends up at 5.
            if (start>len){
                opinion.setSelection(len);
            }else {
                opinion.setSelection(start);
            }
            opinion.addTextChangedListener(this);
        }
    }

    private int calculateLength(String content){
        int count = 0;
        char[] ch = content.toCharArray();
        for(int i=0; i<ch.length; i++){
            char c = ch[i];
            if(c>=0x2e80&&c<=0xfe4f || c>=0xa13f&&c<=0xaa40 || c>=0x0080){
                count+=2;
            }else{
                count++;
            }
        }
        return count;
    }
}
