/*
 * A variant watcher for a form with two edit fields. On each change, the callback's
 * isEnableConfirm receives the current text of both fields and decides whether the confirm view is
 * enabled, replacing the parent's non-empty test. afterTextChanged is inherited, so the text
 * rewrite only applies if the callback also implements AfterTextChangedDoSomething.
 */
package belrenor.ux;

import android.widget.EditText;
import android.widget.TextView;

public class MyTwoTextWatcher extends MyTextWatcher {
    public interface TwoEtDoSomething extends DoSomething{
        boolean isEnableConfirm(String et1,String et2);
    }
    private EditText opinionOther;

    /**
     * This constructor sets no callback, so onTextChanged leaves the confirm view's enabled state
     * unchanged.
     */
    public MyTwoTextWatcher(EditText opinion, EditText opinionOther, TextView tvConfirm) {
        super(opinion,tvConfirm);
        this.opinionOther = opinionOther;
    }
    public MyTwoTextWatcher(EditText opinion,EditText opinionOther,TextView tvConfirm,TwoEtDoSomething mDo) {
        super(opinion, tvConfirm);
        this.opinionOther = opinionOther;
        mDoSomething = mDo;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mDoSomething instanceof TwoEtDoSomething) {
            if(((TwoEtDoSomething)mDoSomething).isEnableConfirm(opinion.getText().toString(),opinionOther.getText().toString())){
                tvConfirm.setEnabled(true);	//满足确认条件，按钮可用
            }else{
                tvConfirm.setEnabled(false);	//否则按钮不可用
            }
        }
        if (null!=mDoSomething){
            mDoSomething.deal();
        }
    }
}
