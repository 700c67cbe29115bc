/*
 * Shows a popup dialog of classroom actions in a four-column grid, grouped under full-width title
 * rows, and anchors it just above the screen's interactive view. setupViewGroup inflates and
 * configures the grid, setupUiHandlers builds the item list and adapter, and setupUiEvents
 * attaches the click listener, so it must run after setupUiHandlers has created mAdapter. A tapped
 * item either opens the register layout, opens the vote question layout, or sends a start-question
 * message and closes the dialog on success. show positions and opens the dialog, then loadData may
 * query the lesson header. A class-over (Idle) status notification also closes the dialog.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseMultiItemAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.FullyGridLayoutManager;
import belrenor.common.adapter.MultiItemEntity;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.common.adapter.SpanItemEntity;
import belrenor.http.entity.onlineclassroom.LoginCacheEntity;
import belrenor.nt.model.hdkt.HDKTModuleDefines;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.core.DialogManager;
import belrenor.ux.form.kt.controller.KTMessage;
import belrenor.ux.pad.bubble.BubbleLayout;
import belrenor.ux.widget.DrawableTextView;
import belrenor.ux.widget.GridTitleSpaceItemDecoration;

public class FrmHDKTQuestionDialog extends FrmHDKTView {

    /**
     * Negative so it can never equal a positive question type; the click handler uses it to route
     * the register entry to the register layout instead of sending a start-question message.
     */
    private final static int INTERACTIVE_REGISTER = -3;

    private RecyclerView mRvContent;
    private InteractiveAdapter mAdapter;

    /**
     * Created in the constructor and set to null by dismiss, which is why isShowing checks for
     * null.
     */
    private Dialog mDialog;

    /**
     * Its arrow tip offset is read in show so the bubble arrow lines up with the interactive view.
     */
    private BubbleLayout mBlRoot;

    public FrmHDKTQuestionDialog(Activity activity) {
        super(activity);
        mDialog = new Dialog(mActivity, R.style.dialog_ios_style_t);
        // Any close of the dialog, including one not made through dismiss, reaches myDismiss
        // through this listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDismiss();
            }
        });
        mDialog.setContentView(getViewGroup());
    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();
        // Inflated without a parent because the dialog takes the view as its content in the
        // constructor.
        mView = (ViewGroup) mFlater.inflate(R.layout.pop_hdkt_question, null);
        mBlRoot = (BubbleLayout) mView.findViewById(R.id.bl_root);
        mRvContent = (RecyclerView) mView.findViewById(R.id.rv_multi_content);
        // Four columns; title rows take all four through the span lookup set in setupUiHandlers.
        mRvContent.setLayoutManager(new FullyGridLayoutManager(mRvContent.getContext(), 4));
        mRvContent.addItemDecoration(new GridTitleSpaceItemDecoration(ResUtils.getDimensionPixelSize(R.dimen.dp22),
                ResUtils.getDimensionPixelSize(R.dimen.dp12)));
        mRvContent.setHasFixedSize(true);
    }

    @Override
    public void setupUiHandlers() {
        mAdapter = new InteractiveAdapter(getInteractiveItemList());
        mRvContent.setAdapter(mAdapter);
        // Title rows return the full span count (4) and data items return 1, so each title fills
        // its own row and the items after it start on a fresh row.
        mAdapter.setSpanSizeLoopUp(new BaseAdapter.SpanSizeLoopUp() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, int position) {
                if (mAdapter.getItemViewType(position) == InteractiveItem.ITEM_TYPE_TITLE)
                    return layoutManager.getSpanCount();
                return 1;
            }
        });
    }

    /**
     * Builds three sections: four activity entries, five screenshot question entries and one paper
     * entry, each preceded by a title. The numeric interact type is what doStartQuestion sends or
     * checks.
     */
    private List<InteractiveItem> getInteractiveItemList() {
        List<InteractiveItem> list = new ArrayList<>();
        InteractiveItem item = InteractiveItem.createTitle(R.string.hdkt_classroom_activities);
        list.add(item);
        item = InteractiveItem.create(INTERACTIVE_REGISTER, R.drawable.selector_interactive_register, R.string.register);
        list.add(item);
        item = InteractiveItem.create(7, R.drawable.selector_question_vote, R.string.vote);
        list.add(item);
        item = InteractiveItem.create(5, R.drawable.selector_question_random, R.string.random_questions);
        list.add(item);
        item = InteractiveItem.create(6, R.drawable.selector_question_responder, R.string.responder);
        list.add(item);
        item = InteractiveItem.createTitle(R.string.hdkt_screenshot_questions);
        list.add(item);
        item = InteractiveItem.create(1, R.drawable.selector_question_single_select, R.string.single_select);
        list.add(item);
        item = InteractiveItem.create(2, R.drawable.selector_question_multiple_select, R.string.multiple_select);
        list.add(item);
        item = InteractiveItem.create(3, R.drawable.selector_question_judge, R.string.judge);
        list.add(item);
        item = InteractiveItem.create(4, R.drawable.selector_question_arithmetic, R.string.arithmetic);
        list.add(item);
        item = InteractiveItem.create(9, R.drawable.selector_question_short_answer, R.string.short_answer);
        list.add(item);
        item = InteractiveItem.createTitle(R.string.hdkt_paper_class);
        list.add(item);
        item = InteractiveItem.create(8, R.drawable.selector_question_writing_problem, R.string.writing_problem);
        list.add(item);
        // span indexes restart after each title
        int index = 0;
        // Example: the screenshot section's five items get indexes 0 to 4, and the single paper
        // item gets 0 again. Titles keep their default index of 0.
        for (InteractiveItem item1 : list) {
            if (item1.isTitle()) {
                index = 0;
            } else {
                item1.setSpanIndex(index++);
            }
        }
        return list;
    }

    @Override
    public void setupUiEvents() {
        mAdapter.setListener(new OnItemClickListener<InteractiveItem>() {
            @Override
            public void onItemClick(InteractiveItem data, BaseViewHolder holder) {
                // Title rows are not actions, so a tap on them does nothing.
                if (data.isTitle()) {
                    return;
                }
                // The dialog is closed before the register layout is shown, and no start-question
                // message is sent.
                if (data.interactType == INTERACTIVE_REGISTER) {
                    dismiss();
                    FrmHDKTUIController.getInstance().showHDKTLayout(FrmHDKTUIController.Show_Type.ShowRegister);
                    return;
                }
                doStartQuestion(data.interactType);
            }
        });
    }

    /**
     * Type 7, the entry shown as vote, opens the vote layout locally. Every other type is wrapped
     * in a start-question message whose questionType is the item's interact type.
     */
    private void doStartQuestion(int questionType) {
        if (questionType == 7) {
            FrmHDKTUIController.getInstance()
                    .showHDKTQuestionLayout(FrmHDKTUIController.HDKT_Question_Type.Vote);
            return;
        }

        HDKTModuleDefines.tagHDKTStartQuestion getData = new HDKTModuleDefines.tagHDKTStartQuestion();
        getData.data = new HDKTModuleDefines.HDKTStartQuestionData();
        getData.data.questionType = questionType;
        // A null reply is ignored and leaves the dialog open. A non-zero Result passes errCode and
        // reason to dealErrorCode and also leaves it open. Only a zero Result closes the dialog.
        FrmHomeHDKTController.sendMessage(getData, new KTMessage.UICallback() {
            @Override
            public void onEvent(Object obj) {
                LogUtils.v("ccc hdkt obj:" + obj);
                if (obj != null) {
                    HDKTModuleDefines.tagHDKTStartQuestionResponse response = (HDKTModuleDefines.tagHDKTStartQuestionResponse) obj;
                    if (response.Result != 0) {
                        LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                        dealErrorCode(response.errCode, response.reason);
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // After this mDialog is null, so isShowing returns false from here on.
        super.dismiss();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void myDismiss() {

    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void show() {
        // show must not run after dismiss, because dismiss clears mDialog and this line uses it
        // directly.
        Window window = mDialog.getWindow();
        // With no window, nothing is shown and loadData is skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // With bottom-left gravity, params.x is measured from the left edge and params.y from the
        // bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        params.width = ResUtils.getDimensionPixelSize(R.dimen.dp382);
        View interactiveView = mFrmHDKTUIController.getScreenHDKTInteractiveView();
        int[] location = new int[2];
        interactiveView.getLocationOnScreen(location);
        int arrowTip = 0;
        if (mBlRoot != null) {
            arrowTip = mBlRoot.getArrowTip();
        }
        // Places the dialog's right part so its arrow tip sits under the centre of the interactive
        // view. Example: view left 1000, width 80, arrowTip 30 and dialog width 764 give x = 1000
        // + 40 + 30 - 764 = 306. An arrow width of 20 then adds 10, giving params.x = 316.
        int x = (location[0] + interactiveView.getWidth() / 2) + arrowTip - params.width;
        // The view's height plus the footer bar padding, measured from the bottom, lifts the
        // dialog above the function bar.
        int y = interactiveView.getHeight() + interactiveView.getResources().getDimensionPixelSize(R.dimen.home_footer_function_bar_padding);
        params.x = x + (int) interactiveView.getResources().getDimension(R.dimen.home_dialog_arrow_width) / 2;
        params.y = y;
        window.setAttributes(params);
        // Called after the position and width are applied and before the dialog is shown.
        DialogManager.verifyDialogHeight(mDialog);
        mDialog.show();
        loadData();
    }

    private void loadData() {
        // Device type 0 first requests the lesson header and saves its studentTerminalType into
        // the shared login cache. Any other device type goes straight to initStatus.
        if (mFrmHDKTUIController.getDevicesType() == 0) {
            FrmHomeHDKTController.sendMessage(new HDKTModuleDefines.tagHDKTLessonHeader(), new KTMessage.UICallback() {
                @Override
                public void onEvent(Object obj) {
                    LogUtils.v("ccc obj:" + obj);
                    if (obj != null) {
                        HDKTModuleDefines.tagHDKTLessonHeaderResponse response = (HDKTModuleDefines.tagHDKTLessonHeaderResponse) obj;
                        // Only a successful reply updates the cache; an error goes to
                        // dealErrorCode and initStatus is not called.
                        if (response.Result == 0) {
                            mFrmHDKTUIController.mFrmHomeHDKTController.mLoginCacheEntity.studentTerminalType = response.data.studentTerminalType;
                            initStatus();
                        } else {
                            LogUtils.v("ccc 发生错误 errCode:" + response.errCode);
                            dealErrorCode(response.errCode, response.reason);
                        }
                    }
                }
            });
        } else {
            initStatus();
        }
    }

    @Override
    public void sendHDKTStatusNotify(LoginCacheEntity.LoginStatus loginStatus) {
        // Only the Idle status closes the dialog; every other status is ignored here.
        if (loginStatus == LoginCacheEntity.LoginStatus.Idle) {
            LogUtils.v("ccc 下课通知");
            dismiss();
        }
    }

    private void initStatus() {
        // Only logs the current device type.
        LogUtils.v("ccc devicesType:" + mFrmHDKTUIController.getDevicesType());
    }

    @Override
    public void setupStrings() {

    }


    /**
     * Maps the title type and the data type to separate row layouts and forwards row clicks to the
     * listener set in setupUiEvents.
     */
    public static class InteractiveAdapter extends BaseMultiItemAdapter<InteractiveItem> {

        public InteractiveAdapter(List<InteractiveItem> items) {
            super(items);
            this.addItemType(InteractiveItem.ITEM_TYPE_TITLE, R.layout.frm_home_more_title_item);
            this.addItemType(InteractiveItem.ITEM_TYPE_DATA, R.layout.frm_home_more_popup_grid_item);
        }

        @Override
        protected void converter(BaseViewHolder baseViewHolder, InteractiveItem data) {
            // Title rows put their text into tv_multi_title. Data rows cast the row root to
            // DrawableTextView, so the data layout's root view must be that class.
            if (baseViewHolder.getItemViewType() == InteractiveItem.ITEM_TYPE_TITLE) {
                baseViewHolder.setText(R.id.tv_multi_title, data.textId);
            } else {
                DrawableTextView tv = (DrawableTextView) baseViewHolder.itemView;
                tv.setDrawableTopSize(ResUtils.getDimensionPixelSize(R.dimen.dp32));
                tv.setDrawableTop(data.drawableId);
                tv.setText(data.textId);
            }
        }

        @Override
        protected void initListeners(final BaseViewHolder holder, final InteractiveItem data) {
            holder.itemView.setOnClickListener(new OnMultiClickListener.OnClick() {
                @Override
                public void onMultiClick(View v) {
                    // Clicks that arrive before setupUiEvents has set a listener are dropped.
                    if (mListener != null) {
                        mListener.onItemClick(data, holder);
                    }
                }
            });
        }
    }

    /**
     * Holds one grid entry: a title, or an action with an interact type, icon and label.
     */
    public static class InteractiveItem implements MultiItemEntity, SpanItemEntity {
        public final static int ITEM_TYPE_TITLE = 1;
        public final static int ITEM_TYPE_DATA = 2;

        public static InteractiveItem createTitle(int textRes) {
            // Titles have no action or icon, so -1 fills interactType and drawableId.
            return new InteractiveItem(ITEM_TYPE_TITLE, -1, -1, textRes);
        }

        public static InteractiveItem create(int interactType, int drawableRes, int textRes) {
            return new InteractiveItem(ITEM_TYPE_DATA, interactType, drawableRes, textRes);
        }

        public final int type;

        public InteractiveItem(int type, int interactType, int drawableId, int textRes) {
            this.type = type;
            this.interactType = interactType;
            this.drawableId = drawableId;
            this.textId = textRes;
        }

        @Override
        public int getItemType() {
            return type;
        }

        public boolean isTitle() {
            return getItemType() == ITEM_TYPE_TITLE;
        }

        public int interactType;
        public int drawableId;
        public int textId;
        /**
         * Set only for data items by getInteractiveItemList; titles keep 0.
         */
        public int spanIndex;

        public InteractiveItem setSpanIndex(int spanIndex) {
            this.spanIndex = spanIndex;
            return this;
        }

        @Override
        public int getSpanIndex() {
            return spanIndex;
        }
    }
}
