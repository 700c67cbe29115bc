/*
 * Bookmark panel on the home screen: a grid filled by BookmarkListAdapter, buttons to add, clear
 * and close, a long-press menu to rename or delete, and dragging a bookmark onto the screen layout
 * to cast it. setupUiEvents uses the adapter and buttons made by setupUiHandlers, which reads
 * views from the mView inflated in setupViewGroup, so the three must run in that order. User edits
 * are not applied to the local list: each becomes a tagRemoteBookMarkListOperaRequest sent through
 * the presenter, and the list is replaced later through freshData. mDialog keeps the last dialog
 * opened so that hide and the delete and clear dialogs can dismiss it.
 */
package belrenor.ux.form.home.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.AbsBoxFrame;
import belrenor.common.LogUtils;
import belrenor.common.ScreenLayoutManager;
import belrenor.common.Utils;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.NetworkService;
import belrenor.nt.model.bookmark.BookmarkDefines;
import belrenor.ux.DragAndDropView;
import belrenor.ux.FractionTranslateLayout;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.delegate.switchimpl.ScreenSwitchDelegate;
import belrenor.ux.form.LongPressItemPopupView;
import belrenor.ux.form.MainActivity;
import belrenor.ux.form.home.hdkt.DealDragEvent;
import belrenor.ux.fragment.ControllerFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.presenter.BookmarkPresenter;

public class FrmHomeLayoutBookmarkLayout extends AbsBoxFrame<BookmarkPresenter> {

    private static final String TAG = FrmHomeLayoutBookmarkLayout.class.getSimpleName();


    private FractionTranslateLayout mFractionTranslateLayout;
    /**
     * @brief Button: 添加、清空、关闭
     */
    private LinearLayout                        mLlBtnAdd;
    private LinearLayout                        mLlBtnClear;
    private LinearLayout                        mLlBtnClose;

    /**
     * @brief 数据为空提示
     */
    private View                                mEmptyView;

    /**
     * @brief GirdView 组件
     */
    private GridView                            mGridView;
    /**
     * Only ever assigned null, so the adapter built from it starts empty until freshData fills it.
     */
    private List<BookmarkDefines.WebViewBean>   mBookmarkList;
    private BookmarkListAdapter                 mBookmarkAdapter;

    /**
     * @brief Popwindow 实例
     */
    private LongPressItemPopupView              mPopLongPressItem;

    /**
     * @brief 界面显示标记
     */
    private volatile boolean                    mIsShow = false;

    /**
     * @brief Dialog 操作提示窗口
     */
    private Dialog                              mDialog;

    /**
     * @brief 待删除的书签
     */
    private BookmarkDefines.WebViewBean         mDeleteItem;


    /**
     * @brief 控制网络 Service 实例引用
     */
    private NetworkService                      mRefService;



    /**
     * @brief Construct a instance of <code>FrmHomeLayoutBookmarkLayout</code>
     *
     * @param activity
     */
    public FrmHomeLayoutBookmarkLayout(Activity activity) {
        super(activity);
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        // Inflated without a parent, so layout parameters on the root come from whatever later
        // attaches mView.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_view_layout_bookmark, null);
        mFractionTranslateLayout = (FractionTranslateLayout) mView.findViewById(R.id.fractionTranslateLayout);
    }
    @Override
    public void setupUiHandlers() {
        mLlBtnAdd = (LinearLayout) mView.findViewById(R.id.linearLayout_add);
        mLlBtnClear = (LinearLayout) mView.findViewById(R.id.linearLayout_clear);
        mLlBtnClose = (LinearLayout) mView.findViewById(R.id.linearLayout_close);

        mEmptyView = (View) mView.findViewById(R.id.llGridViewEmpty);
        mGridView = (GridView) mView.findViewById(R.id.gridView);

        // The adapter must exist before setupUiEvents installs its callback.
        mBookmarkAdapter = new BookmarkListAdapter(mActivity, mBookmarkList);
        mGridView.setAdapter(mBookmarkAdapter);
        // The grid shows mEmptyView whenever the adapter count is zero.
        mGridView.setEmptyView(mEmptyView);
        initLongPressPopup();
    }

    @Override
    public void setupUiEvents() {
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three buttons and dispatches on the clicked view's id.
                switch (v.getId()) {
                    case R.id.linearLayout_add:
                        doClickAdd();
                        break;
                    case R.id.linearLayout_clear:
                        doClickClear();
                        break;
                    case R.id.linearLayout_close:
                        doClickClose();
                        break;
                }
            }
        };
        mLlBtnAdd.setOnClickListener(ocl);
        mLlBtnClear.setOnClickListener(ocl);
        mLlBtnClose.setOnClickListener(ocl);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }
        });

        mBookmarkAdapter.setDoSomething(new BookmarkListAdapter.Callback() {
            @Override
            public void onItemClick(View view) {
                // The tag is the bean that the adapter's getView set on the row.
                BookmarkDefines.WebViewBean webViewBean =(BookmarkDefines.WebViewBean)view.getTag();

                LogUtils.v("ccc 点击了item");
                if (null != mPresenter) {
                    mPresenter.getView().dealClickBookmark(webViewBean);
                }
            }
            @Override
            public DealDragEvent getTargetView() {
                // getTargetView returns null when no controller fragment exists, so a drag that
                // ends then sends nothing.
                MainActivity activity = (MainActivity) mActivity;
                ControllerFragment controllerFragment = activity.getFrmMainWork().getControlerFragment();
                if (controllerFragment == null) {
                    return null;
                }
                return (DealDragEvent) controllerFragment.getDragAndDropView();
            }

            @Override
            public View getBoundView() {
                return mView;
            }

            @Override
            public void dealDragEnd(MotionEvent e,Object param) {
                DragAndDropView targetView = (DragAndDropView) getTargetView();
                if (targetView != null) {
                    ScreenLayoutManager slManager = ScreenLayoutManager.get();
                    // The slot index is worked out from the current layout mode and sub-mode, then
                    // sent plus one: a drop on index 0 is sent as 1.
                    int index = targetView.calcIndexForEvent(e, slManager.getLayoutMode(), slManager.getLayoutSubMode());
                    LogUtils.v("ccc param:"+param+" index:"+index);

                    if(null!=mPresenter){
                        mPresenter.sendRemoteFileCastRequest(((BookmarkDefines.WebViewBean) param).Url,index+1);
                    }
                }
            }

            @Override
            public boolean isCanDrag() {
                return true;
            }

            @Override
            public boolean isCanShowPopMenu() {
                // The long-press menu is blocked while the static isSetupSubScreen flag is set.
                boolean isSetting = ControllerFragment.isSetupSubScreen;
                return !isSetting;
            }

            @Override
            public void showPopMenu(MotionEvent e, Object param,View view) {
                // Suppressed while the panel is sliding, so a drag on a moving panel does not open
                // the menu.
                boolean isSliding = getSlideStatus();
                if(!isSliding) {
                    FrmHomeLayoutBookmarkLayout.this.showPopMenu(e, param,view);
                }
            }
        });
    }

    public void updateSelectStatus(List<ScreenLayoutDefines.tagSurfaceItem> fileList){
        LogUtils.v("ccc fileList:"+fileList);
        mBookmarkAdapter.setSelectedList(getSelectListByFileList(fileList));
        mBookmarkAdapter.refresh();
    }
    /**
     * Keeps only entries with FileType 99 and a non-empty FilePath; the paths are compared with
     * bookmark Url values in the adapter's getView.
     */
    private List<String> getSelectListByFileList(List<ScreenLayoutDefines.tagSurfaceItem> fileList)   {
        List<String> list = new ArrayList<>();
        if(Utils.isNoEmpty(fileList)) {
            final int size = fileList.size();
            for(int i = 0;i<size;i++){
                ScreenLayoutDefines.tagSurfaceItem fileItem = fileList.get(i);
                if(fileItem.FileType==99&&Utils.isNoEmpty(fileItem.FilePath))
                    list.add(fileItem.FilePath);

            }
        }
        return list;
    }
    /**
     * Replaces the rows, reapplies the highlight from the switch delegate's surface file list when
     * that delegate exists, and only then refreshes, so a single redraw shows both.
     */
    public void freshData(List<BookmarkDefines.WebViewBean> mList){
        mBookmarkAdapter.setList(mList);
        ScreenSwitchDelegate screenSwitchDelegate= (ScreenSwitchDelegate) mPresenter.getView().getRouter().getMetaFunc(R.id.home_func_switch);
        if(null!=screenSwitchDelegate){
            mBookmarkAdapter.setSelectedList(getSelectListByFileList(screenSwitchDelegate.getSurfaceFileList()));
        }
        mBookmarkAdapter.refresh();
    }
    /**
     * @brief 保存网络 Service 引用并传给适配器
     * @param service
     *
     */
    @Override
    public void onServiceConnected(Service service) {
        Log.d(TAG,"onServiceConnected ,service:"+service);
        // Passed to the adapter only if it already exists; an adapter made later does not receive
        // it here.
        mRefService = (NetworkService) service;
        if (null != mBookmarkAdapter) {
            mBookmarkAdapter.setNetworkService(mRefService);
        }
    }




    public boolean isShowing() {
        return mIsShow;
    }

    public void show() {
        Log.d(TAG,"show");
        mIsShow = true;
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        Log.d(TAG,"hide");
        mIsShow = false;
        mView.setVisibility(View.GONE);
        //关闭dialog
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    @Override
    public void onServiceDisconnecting() {
    }

    public void reset() {
        Log.d(TAG,"reset");
        // Clears the list field and hides the panel; the adapter's rows stay until the next
        // freshData.
        mBookmarkList = null;
        hide();
    }



    public boolean getSlideStatus() {
        return mFractionTranslateLayout.isSliding();
    }

    /**
     * Sends flag 0 with no item only when the service is connected; otherwise the call does
     * nothing.
     */
    public void loadData(){
        LogUtils.v("ccc ");
        if (mRefService != null) {
            BookmarkDefines.tagRemoteBookMarkListOperaRequest tagRemomBookMarkOperaRequest = new BookmarkDefines.tagRemoteBookMarkListOperaRequest();
            tagRemomBookMarkOperaRequest.Caller = "fromAndroidController";
            tagRemomBookMarkOperaRequest.operaFlag = 0;
            sendBookMarkListOperaRequest(tagRemomBookMarkOperaRequest);
        }
    }

    private void sendBookMarkListOperaRequest(BookmarkDefines.tagRemoteBookMarkListOperaRequest request){
        // Without a presenter the request is dropped without notice.
        if(null!=mPresenter){
            mPresenter.sendRemoteBookMarkListOperaRequest(request);
        }
    }
    /******************************************PopWindow操作*******************************************************/

    private void initLongPressPopup() {
        // The popup is dismissed first, then the bean is read from the menu view's tag, which
        // showPopMenu stored with setViewTag.
        mPopLongPressItem = new LongPressItemPopupView(mActivity, new OnMultiClickListener.OnClick() {
            @Override
            public void onMultiClick(View view) {
                mPopLongPressItem.dismiss();
                int id =view.getId();
                //视图数据
                BookmarkDefines.WebViewBean webViewBean = (BookmarkDefines.WebViewBean) view.getTag();
                switch (id){
                    case R.id.rename:
                            doClickModfiy(webViewBean);
                        break;
                    case R.id.delete:
                        doClickDelete(webViewBean);
                        break;
                }


            }
        });
    }

    /**
     * @brief 显示项目长按弹出菜单
     * @param param
     */
    private void showPopMenu(MotionEvent e, Object param,View view) {
        mPopLongPressItem.setUIStatus(9, false, false);
        mPopLongPressItem.setCurrentThumbItem(view);
        // The popup is placed at the raw touch point but kept within mView's bounds.
        mPopLongPressItem.showAtLocationWithinBoundView(view, mView,Gravity.LEFT|Gravity.TOP, (int)e.getRawX(), (int)e.getRawY());
        // The bean is stored on the popup so a rename or delete click can read it back from the
        // view tag.
        mPopLongPressItem.setViewTag(param);
    }


    private void doClickAdd() {
        // The confirm listener sends flag 1 with the trimmed name and URL; mDialog is set only
        // after show, so an older dialog is not dismissed here.
        final BookmarkSetupDialog dialog = new BookmarkSetupDialog(mActivity, R.style.dialog_ios_style);
        dialog.show(mView.getResources().getString(R.string.add_webview_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookmarkDefines.tagRemoteBookMarkListOperaRequest tagRemomBookMarkOperaRequest = new BookmarkDefines.tagRemoteBookMarkListOperaRequest();
                tagRemomBookMarkOperaRequest.Caller = "fromAndroidController";
                tagRemomBookMarkOperaRequest.operaFlag = 1;
                tagRemomBookMarkOperaRequest.item = new BookmarkDefines.WebViewBean(dialog.getName(),dialog.getUUID());
                sendBookMarkListOperaRequest(tagRemomBookMarkOperaRequest);
                dialog.dismiss();
            }
        });

        mDialog = dialog;
    }

    private void doClickClear() {
        showClearDialog();
    }

    private void doClickClose() {
        hide();
    }
    /***
     * 编辑
     */
    private void doClickModfiy(final BookmarkDefines.WebViewBean webViewBean){
        final BookmarkSetupDialog dialog = new BookmarkSetupDialog(mActivity, R.style.dialog_ios_style);
        dialog.show(mView.getResources().getString(R.string.modfiy_bookmark), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is looked up again at confirm time. A missing bookmark only shows a
                // toast; otherwise flag 2 is sent with that index, so a bookmark at index 3 is
                // sent with index 3. The dialog closes in both cases.
                int position  =mBookmarkAdapter.getPositionByBean(webViewBean);
                if(position<0){

                    mRefService.showToast(R.string.bookmark_data_no_exist);
                }
                else{
                    BookmarkDefines.tagRemoteBookMarkListOperaRequest tagRemomBookMarkOperaRequest = new BookmarkDefines.tagRemoteBookMarkListOperaRequest();
                    tagRemomBookMarkOperaRequest.Caller = "fromAndroidController";
                    tagRemomBookMarkOperaRequest.operaFlag = 2;
                    tagRemomBookMarkOperaRequest.item = new BookmarkDefines.WebViewBean(dialog.getName(),dialog.getUUID());
                    tagRemomBookMarkOperaRequest.index = position;
                    sendBookMarkListOperaRequest(tagRemomBookMarkOperaRequest);

                }

                dialog.dismiss();
            }
        });
        // Prefilled after show; the watchers then enable confirm because both fields are
        // non-empty.
        dialog.setMSG(webViewBean.Name,webViewBean.Url);
        mDialog =  dialog;
    }

    /**
     * @brief 删除
     * @param item
     */
    private  void doClickDelete(BookmarkDefines.WebViewBean item) {
        // Checks that the bookmark exists before asking; mDeleteItem holds it for the confirm
        // callback.
        int position  =mBookmarkAdapter.getPositionByBean(item);
        if(position<0){
            mRefService.showToast(R.string.bookmark_data_no_exist);
        }
        else{
            mDeleteItem = item;
            showDeleteDialog(position);
        }
    }
    /**
     * @brief 显示删除书签对话框
     */
    private void showDeleteDialog( final int position) {
        // Closes any open dialog before building the new one, so only one dialog shows at a time.
        if(mDialog!=null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        DialogConfirmNotice dialog = new DialogConfirmNotice(this.mActivity,
                R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {

            @Override
            public void onConfirm() {
                // The position is looked up again when confirm is pressed, so a list change
                // before confirm is taken into account.
                int index = mBookmarkAdapter.getPositionByBean(mDeleteItem);
                if(index<0){
                    mRefService.showToast(R.string.bookmark_data_no_exist);
                    return;
                }
                BookmarkDefines.tagRemoteBookMarkListOperaRequest tagRemomBookMarkOperaRequest = new BookmarkDefines.tagRemoteBookMarkListOperaRequest();
                tagRemomBookMarkOperaRequest.Caller = "fromAndroidController";
                tagRemomBookMarkOperaRequest.operaFlag = 3;
                // Flag 3 carries only the index, not the bean.
                tagRemomBookMarkOperaRequest.index = index;
                sendBookMarkListOperaRequest(tagRemomBookMarkOperaRequest);
            }
        });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.delete));
        dialog.setCustomNotice(mActivity.getString(R.string.delete_tip));

        mDialog = dialog;

    }


    /**
     * @brief 显示清空书签列表对话框
     */
    private void showClearDialog() {
        //关闭旧的dialog,重建
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        DialogConfirmNotice dialog = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style,
                new DialogConfirmNotice.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        BookmarkDefines.tagRemoteBookMarkListOperaRequest tagRemomBookMarkOperaRequest = new BookmarkDefines.tagRemoteBookMarkListOperaRequest();
                        tagRemomBookMarkOperaRequest.Caller = "fromAndroidController";
                        // Flag 4 carries neither item nor index.
                        tagRemomBookMarkOperaRequest.operaFlag = 4;
                        sendBookMarkListOperaRequest(tagRemomBookMarkOperaRequest);
                    }
                });
        dialog.show();
        dialog.setCustomTitle(mActivity.getString(R.string.delete_all));
        dialog.setCustomNotice(mActivity.getString(R.string.is_clear_layout_bookmark));
        // Kept so that hide or a later dialog can dismiss this one.
        mDialog = dialog;
    }

}
