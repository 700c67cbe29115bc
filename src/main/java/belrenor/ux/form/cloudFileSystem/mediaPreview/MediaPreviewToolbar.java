/*
 * A media preview toolbar of ten text buttons that reports each tap to one ActionListener as an
 * Action value and lets callers choose which buttons are shown. setupUiHandlers looks up the
 * buttons and the tag key. setupUiEvents stores an Action on each button under that key and
 * attaches one shared click listener, so it must run after setupUiHandlers. The visibility methods
 * also use the button fields, so they need setupUiHandlers to have run first.
 */
package belrenor.ux.form.cloudFileSystem.mediaPreview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.ux.form.cloudFileSystem.base.BaseViewFrame;
import belrenor.ux.form.cloudFileSystem.component.Action;
import belrenor.ux.form.cloudFileSystem.component.ActionListener;

public class MediaPreviewToolbar extends BaseViewFrame {

    private TextView mTvBtnPreviousPage;
    private TextView mTvBtnNextPage;
    private TextView mTvBtnOnScreen;
    private TextView mTvBtnSendToSpecialGroup;
    private TextView mTvBtnSendToAllGroup;
    private TextView mTvBtnDownload;
    private TextView mTvBtnMove;
    private TextView mTvBtnRename;
    private TextView mTvBtnDelete;
    private TextView mTvBtnClose;
    /**
     * Key for the per-view tag that holds each button's Action. It stays 0 until setupUiHandlers
     * sets it. Android accepts only an app resource id as a keyed-tag key, which is why
     * R.id.action is used.
     */
    private int VIEW_TAG_ACTION ;

    public MediaPreviewToolbar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_media_preview_toolbar;
    }

    @Override
    public void setupUiHandlers() {
        mTvBtnPreviousPage = (TextView) getRootView().findViewById(R.id.tvBtnPreviousPage);
        mTvBtnNextPage = (TextView) getRootView().findViewById(R.id.tvBtnNextPage);
        mTvBtnOnScreen = (TextView) getRootView().findViewById(R.id.tvBtnOnScreen);
        mTvBtnSendToSpecialGroup = (TextView) getRootView().findViewById(R.id.tvBtnSendToSpecialGroup);
        mTvBtnSendToAllGroup = (TextView) getRootView().findViewById(R.id.tvBtnSendToAllGroup);
        mTvBtnDownload = (TextView) getRootView().findViewById(R.id.tvBtnDownload);
        mTvBtnMove  = (TextView) getRootView().findViewById(R.id.tvBtnMove);
        mTvBtnRename = (TextView) getRootView().findViewById(R.id.tvBtnRename);
        mTvBtnDelete = (TextView) getRootView().findViewById(R.id.tvBtnDelete);
        // The close button's layout id is tvBtnCancel, but setupUiEvents tags it as Action.Close.
        mTvBtnClose = (TextView) getRootView().findViewById(R.id.tvBtnCancel);

        VIEW_TAG_ACTION = R.id.action;
    }

    @Override
    public void setupUiEvents() {
        // One listener serves all ten buttons. It tells them apart by the Action read back from
        // the keyed tag, not by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = (Action)v.getTag(VIEW_TAG_ACTION);
                // The listener is read at tap time, so setActionListener can be called before or
                // after setupUiEvents. While it is null, taps are dropped.
                if (mActionListener != null) {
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

        mTvBtnClose.setTag(VIEW_TAG_ACTION, Action.Close);
        mTvBtnClose.setOnClickListener(clickListener);
    }

    private ActionListener mActionListener;
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    // VISIBLE: show only the listed items; otherwise show all and apply the visibility to the listed ones
    public void showItems(int visibility, List<Action> hasActionList) {

        // With VISIBLE the list is a whitelist: showItems(VISIBLE, [NextPage, Close]) hides all
        // ten buttons, then shows two. With any other value it is a blacklist: showItems(GONE,
        // [Delete]) shows all ten, then hides Delete, leaving nine. An empty list with VISIBLE
        // hides everything.
        if (visibility == View.VISIBLE) {
            hideAllItems();
            // A null list throws NullPointerException here, after all buttons have already been
            // hidden.
            for(Action action :  hasActionList) {
                showItem(visibility, action);
            }
        }else {
            showAllItems();
            // With INVISIBLE instead of GONE, the listed buttons keep their space in the layout.
            for(Action action :  hasActionList) {
                showItem(visibility, action);
            }
        }
    }

    /**
     * Changes only the one button mapped to the action and leaves the others as they are. A null
     * action throws NullPointerException at the switch.
     */
    public void showItem(int visibility, Action action) {
        switch (action) {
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
            case Close:
                setVisibility(mTvBtnClose, visibility);
                break;
            // Action values with no button in this toolbar are ignored.
            default:break;
        }
    }

    /**
     * Resets every button to VISIBLE regardless of earlier showItem calls.
     */
    public void showAllItems() {
        mTvBtnPreviousPage.setVisibility(View.VISIBLE);
        mTvBtnNextPage.setVisibility(View.VISIBLE);
        mTvBtnOnScreen.setVisibility(View.VISIBLE);
        mTvBtnSendToSpecialGroup.setVisibility(View.VISIBLE);
        mTvBtnSendToAllGroup.setVisibility(View.VISIBLE);
        mTvBtnDownload.setVisibility(View.VISIBLE);
        mTvBtnMove.setVisibility(View.VISIBLE);
        mTvBtnRename.setVisibility(View.VISIBLE);
        mTvBtnDelete.setVisibility(View.VISIBLE);
        mTvBtnClose.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the buttons from layout, so the remaining ones close up the space.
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
        mTvBtnClose.setVisibility(View.GONE);
    }

    private void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Does nothing; no button text is set in code here.
     */
    @Override
    public void setupStrings() {
    }
}
