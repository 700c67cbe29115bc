/*
 * Shows a CustomLayoutView in the given layout mode and, on confirm, hands its rectangles to a
 * DialogCallback. Four region buttons act as a toggle group. Tapping a button highlights it,
 * resets the other three and marks that region selected in the view; tapping it again clears it.
 * The confirm button's enabled state follows two sources: the view's onResult reports, and a count
 * of the view's rectangles taken after each button tap. Confirm passes getCustomLayoutRectFs() to
 * the callback and dismisses the dialog; cancel only dismisses it.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;

public class CustomLayoutDialog extends Dialog {

    private CustomLayoutView customLayoutView;
    private TextView tvConfirm;
    private TextView tvCancle;
    private Button btnRectf1;
    private Button btnRectf2;
    private Button btnRectf3;
    private Button btnRectf4;
    private LinearLayout llRectfs;

    /**
     * 0 means no region button is highlighted and 1 to 4 names the highlighted one. It starts at
     * 1, so the first tap on button 1 takes the clearing branch of singleClick and sets it to 0.
     */
    private int selected = 1;
    /**
     * Passed to CustomLayoutView; the value 1 also hides the region buttons.
     */
    private int layoutMode;
    private int mCustomLayoutViewWidth;
    private int mCustomLayoutViewHeight;

    public CustomLayoutDialog(Context context, int themeResId, int layoutMode, int width, int height) {
        super(context, themeResId);
        this.mCustomLayoutViewWidth = width;
        this.mCustomLayoutViewHeight = height;
        this.layoutMode = layoutMode;
        // The content view is set here rather than in onCreate, so every view is found and wired
        // as soon as the dialog is constructed, before show().
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_custom_layout);
        customLayoutView = findViewById(R.id.custom_view);
        customLayoutView.setLayoutMode(layoutMode);
        customLayoutView.setCallback(new IOperaCallback() {
            @Override
            public void onResult(int resultType, Object result) {
                // A resultType of 0 enables confirm and any other value disables it; result is not
                // read. The isEnabled checks skip calls that would not change the state.
                if (resultType == 0) {
                    if (tvConfirm.isEnabled() == false) {
                        tvConfirm.setEnabled(true);
                    }
                } else {
                    if (tvConfirm.isEnabled()) {
                        tvConfirm.setEnabled(false);
                    }
                }
            }
        });

        llRectfs = findViewById(R.id.ll_rectfs);
        // 画中画布局不显示区域按钮
        if (layoutMode == 1) {
            llRectfs.setVisibility(View.GONE);
        }
        btnRectf1 = findViewById(R.id.btn_rectf1);
        btnRectf2 = findViewById(R.id.btn_rectf2);
        btnRectf3 = findViewById(R.id.btn_rectf3);
        btnRectf4 = findViewById(R.id.btn_rectf4);
        // Each of the four buttons passes its own index to singleClick.
        btnRectf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClick(1);
            }
        });
        btnRectf2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClick(2);
            }
        });
        btnRectf3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClick(3);
            }
        });
        btnRectf4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClick(4);
            }
        });

        tvConfirm = findViewById(R.id.textView_confirm);
        tvCancle = findViewById(R.id.textView_cancle);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback is used without a null check, so setDialogCallback must be called
                // before the user can press confirm. The list is read at tap time, so it reflects
                // the latest edits.
                mCallback.onConfirm(customLayoutView.getCustomLayoutRectFs());
                dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 单击事件（区域缩放事件）
     * @param who 1,2,3,4分别代表第几号缩放区域被点击
     */
    private void singleClick(int who) {
        // Example: with selected at 2, tapping button 3 paints button 3 blue on the highlight
        // background and buttons 1, 2 and 4 grey on white, sets selected to 3 and calls
        // setSelected(3, true). Tapping button 3 again greys only button 3, sets selected to 0 and
        // calls setSelected(3, false).
        switch (who){
            case 1:
                if (selected == 1){
                    btnRectf1.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf1.setBackgroundColor(Color.WHITE);
                    // Only this button is reset, because a highlight made here has already greyed
                    // the other three.
                    selected = 0;
                    customLayoutView.setSelected(1, false);
                }else{
                    btnRectf1.setTextColor(ResUtils.getColor(R.color.blue_006));
                    btnRectf1.setBackgroundResource(R.drawable.bg_rect_line_006fff_solid_660078ff);
                    btnRectf2.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf2.setBackgroundColor(Color.WHITE);
                    btnRectf3.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf3.setBackgroundColor(Color.WHITE);
                    btnRectf4.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf4.setBackgroundColor(Color.WHITE);
                    selected = 1;
                    customLayoutView.setSelected(1, true);
                }
                break;
            case 2:
                if (selected == 2){
                    btnRectf2.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf2.setBackgroundColor(Color.WHITE);
                    selected = 0;
                    customLayoutView.setSelected(2, false);
                }else{
                    btnRectf1.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf1.setBackgroundColor(Color.WHITE);
                    btnRectf2.setTextColor(ResUtils.getColor(R.color.blue_006));
                    btnRectf2.setBackgroundResource(R.drawable.bg_rect_line_006fff_solid_660078ff);
                    btnRectf3.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf3.setBackgroundColor(Color.WHITE);
                    btnRectf4.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf4.setBackgroundColor(Color.WHITE);
                    selected = 2;
                    customLayoutView.setSelected(2, true);
                }
                break;
            case 3:
                if (selected == 3){
                    btnRectf3.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf3.setBackgroundColor(Color.WHITE);
                    selected = 0;
                    customLayoutView.setSelected(3, false);
                }else{
                    btnRectf1.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf1.setBackgroundColor(Color.WHITE);
                    btnRectf2.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf2.setBackgroundColor(Color.WHITE);
                    btnRectf3.setTextColor(ResUtils.getColor(R.color.blue_006));
                    btnRectf3.setBackgroundResource(R.drawable.bg_rect_line_006fff_solid_660078ff);
                    btnRectf4.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf4.setBackgroundColor(Color.WHITE);
                    selected = 3;
                    customLayoutView.setSelected(3, true);
                }
                break;
            case 4:
                if (selected == 4){
                    btnRectf4.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf4.setBackgroundColor(Color.WHITE);
                    selected = 0;
                    customLayoutView.setSelected(4, false);
                }else{
                    btnRectf1.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf1.setBackgroundColor(Color.WHITE);
                    btnRectf2.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf2.setBackgroundColor(Color.WHITE);
                    btnRectf3.setTextColor(ResUtils.getColor(R.color.graph_gray90_6));
                    btnRectf3.setBackgroundColor(Color.WHITE);
                    btnRectf4.setTextColor(ResUtils.getColor(R.color.blue_006));
                    btnRectf4.setBackgroundResource(R.drawable.bg_rect_line_006fff_solid_660078ff);
                    selected = 4;
                    customLayoutView.setSelected(4, true);
                }
                break;
            default:
                break;
        }
        // Runs after every button tap and overrides whatever onResult last set. A count of 0
        // disables confirm and 1 or more enables it.
        if (customLayoutView.getCustomLayoutRectFs().size() > 0) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    private DialogCallback mCallback;
    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }
    public interface DialogCallback {
        void onConfirm(List<RectF> data);
    }
}
