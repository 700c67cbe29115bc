/*
 * Bottom-anchored action sheet for one member entry. show(memberItem) opens the dialog, then
 * relabels the video-source button and shows, hides or relabels the mute and master buttons from
 * the item's fields. All five buttons share one listener that dismisses the sheet and passes the
 * tapped view to DialogCallback, so the caller tells the actions apart by the view's id.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.kt.FrmKTHelper;

public class DialogHDKTSetPosition extends Dialog {

    /**
     * Called on every button tap without a null check, so it must be set through the constructor
     * or setDialogCallback before the user taps.
     */
    private DialogCallback mCallback;
    private TextView mTvBtVideoSource;
    private TextView mTvBtMute;
    private TextView mTvBtMaster;
    private TextView mTvBtAlias;
    private TextView mTvBtClose;

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    public DialogHDKTSetPosition(Context context, DialogCallback callback) {
        super(context, R.style.BottomPopDialog);
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Window settings come after initView so the content view already exists; BOTTOM gravity
        // with MATCH_PARENT width and WRAP_CONTENT height gives a full-width sheet at the screen
        // bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected void initView() {
        setContentView(R.layout.dialog_hdkt_set_position);
        mTvBtVideoSource=findViewById(R.id.tv_bt_video_source);
        mTvBtMute=findViewById(R.id.tv_bt_mute);
        mTvBtMaster=findViewById(R.id.tv_bt_master);
        mTvBtAlias=findViewById(R.id.tv_bt_alias);
        mTvBtClose=findViewById(R.id.tv_bt_close);

        // A single listener instance serves all five buttons.
        View.OnClickListener listener=buildListener();
        mTvBtVideoSource.setOnClickListener(listener);
        mTvBtMute.setOnClickListener(listener);
        mTvBtMaster.setOnClickListener(listener);
        mTvBtAlias.setOnClickListener(listener);
        mTvBtClose.setOnClickListener(listener);

    }

    private View.OnClickListener buildListener(){
        return new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View v) {
                // The sheet is dismissed before the callback runs, so the callback sees it already
                // closed.
                dismiss();
                mCallback.doClickView(v);
            }
        };
    }

    public void show(FrmKTHelper.MemberItem memberItem) {
        // super.show() must come first: the first show runs onCreate, which finds the views, so
        // setting text before it on a new dialog would hit null fields.
        super.show();
        // videoSource 1 gets switch_student_frame; any other value, such as 0 or 2, gets
        // switch_platform_frame.
        if(memberItem.videoSource==1){
            mTvBtVideoSource.setText(R.string.switch_student_frame);
        }else{
            mTvBtVideoSource.setText(R.string.switch_platform_frame);
        }

        // Type 1 hides mute and master, and types 2 and 3 show both; any other value leaves their
        // visibility as the previous show or the layout set it.
        if(memberItem.lessonIdentityType==1){
            mTvBtMute.setVisibility(View.GONE);
            mTvBtMaster.setVisibility(View.GONE);
        }else if(memberItem.lessonIdentityType==2){
            mTvBtMute.setVisibility(View.VISIBLE);
            mTvBtMaster.setVisibility(View.VISIBLE);

            // Mic on gives an unselected button labelled mute; mic off gives a selected one
            // labelled cancel_mute.
            if(memberItem.micStatus){
                mTvBtMute.setSelected(false);
                mTvBtMute.setText(R.string.mute);
            }else{
                mTvBtMute.setSelected(true);
                mTvBtMute.setText(R.string.cancel_mute);
            }

            mTvBtMaster.setSelected(false);
            mTvBtMaster.setText(R.string.set_master);

        }else if(memberItem.lessonIdentityType==3){
            mTvBtMute.setVisibility(View.VISIBLE);
            mTvBtMaster.setVisibility(View.VISIBLE);
            if(memberItem.micStatus){
                mTvBtMute.setSelected(false);
                mTvBtMute.setText(R.string.mute);
            }else{
                mTvBtMute.setSelected(true);
                mTvBtMute.setText(R.string.cancel_mute);
            }
            // Type 3 differs from type 2 only here: the master button is selected and labelled
            // cancel_master.
            mTvBtMaster.setSelected(true);
            mTvBtMaster.setText(R.string.cancel_master);
        }

    }

    public interface DialogCallback {
        void doClickView(View v);
    }

}
