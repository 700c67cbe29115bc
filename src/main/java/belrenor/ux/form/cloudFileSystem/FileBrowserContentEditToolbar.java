/*
 * Edit-mode toolbar with ten action buttons. Each button stores its Action as a tag under the
 * R.id.action key, and one shared click listener reads that tag and forwards it to the
 * ActionListener. showItems chooses which buttons appear, using showAllItems or hideAllItems as
 * the starting state and then applying showItem to the listed actions.
 */
package belrenor.ux.form.cloudFileSystem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

public class FileBrowserContentEditToolbar extends BaseViewFrame {

    private ActionListener mActionListener;

    /**
     * Tag key for each button's Action, assigned in setupUiHandlers; it must be set before
     * setupUiEvents attaches the tags, because View.setTag rejects a key that is not a resource
     * id.
     */
    private int VIEW_TAG_ACTION;
    private TextView mTvBtnPreviousPage;
    private TextView mTvBtnNextPage;
    private TextView mTvBtnOnScreen;
    private TextView mTvBtnSendToSpecialGroup;
    private TextView mTvBtnSendToAllGroup;
    private TextView mTvBtnDownload;
    private TextView mTvBtnMove;
    private TextView mTvBtnRename;
    private TextView mTvBtnDelete;
    private TextView mTvBtnCancel;

    public FileBrowserContentEditToolbar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_browser_content_edit_toolbar;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mTvBtnPreviousPage = getRootView().findViewById(R.id.tvBtnPreviousPage);
        mTvBtnNextPage = getRootView().findViewById(R.id.tvBtnNextPage);
        mTvBtnOnScreen = getRootView().findViewById(R.id.tvBtnOnScreen);
        mTvBtnSendToSpecialGroup = getRootView().findViewById(R.id.tvBtnSendToSpecialGroup);
        mTvBtnSendToAllGroup = getRootView().findViewById(R.id.tvBtnSendToAllGroup);
        mTvBtnDownload = getRootView().findViewById(R.id.tvBtnDownload);
        mTvBtnMove = getRootView().findViewById(R.id.tvBtnMove);
        mTvBtnRename = getRootView().findViewById(R.id.tvBtnRename);
        mTvBtnDelete = getRootView().findViewById(R.id.tvBtnDelete);
        mTvBtnCancel = getRootView().findViewById(R.id.tvBtnCancel);
        VIEW_TAG_ACTION = R.id.action;
    }

    @Override
    public void setupUiEvents() {
        // One listener serves every button; the Action comes from the clicked view's tag, and
        // clicks are ignored while no ActionListener is set.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = (Action) v.getTag(VIEW_TAG_ACTION);
                if(mActionListener != null){
                    mActionListener.onClick(action, v);
                }
            }
        };

        mTvBtnPreviousPage.setTag(VIEW_TAG_ACTION, Action.PreviousPage);
        mTvBtnPreviousPage.setOnClickListener(clickListener);

        mTvBtnNextPage.setTag(VIEW_TAG_ACTION, Action.NextPage);
        mTvBtnNextPage.setOnClickListener(clickListener);

        mTvBtnOnScreen.setTag(VIEW_TAG_ACTION, Action.OnScreen);
        mTvBtnOnScreen.setOnClickListener(clickListener);

        mTvBtnSendToSpecialGroup.setTag(VIEW_TAG_ACTION, Action.SendToSpecialGroup);
        mTvBtnSendToSpecialGroup.setOnClickListener(clickListener);

        mTvBtnSendToAllGroup.setTag(VIEW_TAG_ACTION, Action.SendToAllGroup);
        mTvBtnSendToAllGroup.setOnClickListener(clickListener);

        mTvBtnDownload.setTag(VIEW_TAG_ACTION, Action.Download);
        mTvBtnDownload.setOnClickListener(clickListener);

        mTvBtnMove.setTag(VIEW_TAG_ACTION, Action.Move);
        mTvBtnMove.setOnClickListener(clickListener);

        mTvBtnRename.setTag(VIEW_TAG_ACTION, Action.Rename);
        mTvBtnRename.setOnClickListener(clickListener);

        mTvBtnDelete.setTag(VIEW_TAG_ACTION, Action.Delete);
        mTvBtnDelete.setOnClickListener(clickListener);

        mTvBtnCancel.setTag(VIEW_TAG_ACTION, Action.Cancel);
        mTvBtnCancel.setOnClickListener(clickListener);

    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    /**
     * With VISIBLE only the listed actions stay shown, so showItems(VISIBLE, [Delete, Cancel])
     * leaves two buttons. Any other value starts from all shown and applies it to the listed
     * actions, so showItems(GONE, [Delete]) leaves nine.
     */
    public void showItems(int visibility, List<Action> actions) {

        if(visibility == View.VISIBLE){
            hideAllItems();
            for (Action action : actions) {
                showItem(visibility, action);
            }
        }else {  //如果是gone隐藏部分，则意味着显示其他部分
            showAllItems();
            for (Action action : actions) {
                showItem(visibility, action);
            }
        }


    }

    /**
     * An Action without a case here changes no button.
     */
    public void showItem(int visibility, Action action){
        switch (action){
            case PreviousPage:
                setVisibility(mTvBtnPreviousPage, visibility);
                break;

            case NextPage:
                setVisibility(mTvBtnNextPage, visibility);
                break;

            case OnScreen:
                setVisibility(mTvBtnOnScreen, visibility);
                break;

            case SendToSpecialGroup:
                setVisibility(mTvBtnSendToSpecialGroup, visibility);
                break;

            case SendToAllGroup:
                setVisibility(mTvBtnSendToAllGroup, visibility);
                break;

            case Download:
                setVisibility(mTvBtnDownload, visibility);
                break;

            case Move:
                setVisibility(mTvBtnMove, visibility);
                break;

            case Rename:
                setVisibility(mTvBtnRename, visibility);
                break;

            case Delete:
                setVisibility(mTvBtnDelete, visibility);
                break;

            case Cancel:
                setVisibility(mTvBtnCancel, visibility);
                break;
        }
    }

    /**
     * Used by showItems as the baseline before listed actions are hidden.
     */
    public void showAllItems(){
        mTvBtnPreviousPage.setVisibility(View.VISIBLE);
        mTvBtnNextPage.setVisibility(View.VISIBLE);
        mTvBtnOnScreen.setVisibility(View.VISIBLE);
        mTvBtnSendToSpecialGroup.setVisibility(View.VISIBLE);
        mTvBtnSendToAllGroup.setVisibility(View.VISIBLE);
        mTvBtnDownload.setVisibility(View.VISIBLE);
        mTvBtnMove.setVisibility(View.VISIBLE);
        mTvBtnRename.setVisibility(View.VISIBLE);
        mTvBtnDelete.setVisibility(View.VISIBLE);
        mTvBtnCancel.setVisibility(View.VISIBLE);

    }

    /**
     * Used by showItems as the baseline before listed actions are shown.
     */
    public void hideAllItems(){
        mTvBtnPreviousPage.setVisibility(View.GONE);
        mTvBtnNextPage.setVisibility(View.GONE);
        mTvBtnOnScreen.setVisibility(View.GONE);
        mTvBtnSendToSpecialGroup.setVisibility(View.GONE);
        mTvBtnSendToAllGroup.setVisibility(View.GONE);
        mTvBtnDownload.setVisibility(View.GONE);
        mTvBtnMove.setVisibility(View.GONE);
        mTvBtnRename.setVisibility(View.GONE);
        mTvBtnDelete.setVisibility(View.GONE);
        mTvBtnCancel.setVisibility(View.GONE);
    }

    private void setVisibility(View view, int visibility){
        view.setVisibility(visibility);
    }


}
