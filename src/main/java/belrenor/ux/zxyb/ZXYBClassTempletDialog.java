/*
 * Lets the user browse a USB disk for a class template file to import, save a class template to
 * the disk from an export page, and review the students that failed an import. The dialog switches
 * among three pages held in mnShowType. updateView redraws the title, panels and buttons from that
 * value and from the USB flag. Requests go out through the write-board module of EBoxSdkHelper,
 * and their answers come back to the three slot methods. onServiceConnected hooks those slots up
 * and supplies mRefService, and onStop unhooks them, so onServiceConnected must run before any
 * answer is expected. A file-list answer rebuilds the breadcrumb bar and the file list; picking a
 * folder requests its listing, and picking a file starts an import whose result either leads to
 * CallBack.gotoClass or to the failure page.
 */
package belrenor.ux.zxyb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.media.MediaDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.DialogNotice;
import belrenor.ux.pad.DialogConfirmNotice;

/**
 * 班级模板导入导出弹框
 *
 */

public class ZXYBClassTempletDialog extends Dialog {

    //弹框显示: 导入，导出，导入结果
    private int mnShowType;    //显示状态1=导入，2=导出，3=导入结果
    /**
     * Page codes held in mnShowType: 1 is the file browser, 2 the export page, and 3 the failure
     * list shown after an import.
     */
    public static final int SHOW_TYPE_IMPORT = 1;
    public static final int SHOW_TYPE_EXPORT = 2;
    public static final int SHOW_TYPE_RESULT = 3;

    /**
     * Set by onServiceConnected and used for toasts and as the Context for inflating breadcrumb
     * views, so it must be set before the first file-list response arrives.
     */
    public NetworkService mRefService;
    private Context mContext;
    /**
     * Progress notice shown while an import runs; the import response closes it.
     */
    private Dialog mDialog;

    private ListView mImportFileListView, mImportResultListView;
    private TextView mTvCancel, mTvConfirm, mTvTitle, mTvImportResultTip, mTvNoUSBDiskTip;

    private LinearLayout mLlImport, mLlImportHead, mLlImportResult, mLlExport, mLlImportFrame;
    private View mViewBtDriver;

    private ZXYBImportAdapter mImportAdapter;
    private ZXYBImportAdapter mResultAdapter;
    /**
     * Listing of the directory last returned by the backend, replaced on each successful file-list
     * response and indexed by list position in the item click handler.
     */
    private ArrayList<MediaDefines.tagFileInfo> mFileList;
    /**
     * Path segments of the current directory as built by parseFilePath, one entry per breadcrumb.
     */
    private ArrayList<String> mFileNameList = new ArrayList<>();
    private ArrayList<ZXYBModuleDefines.ImportStudentFailedResult> mImportResultList = new ArrayList<>();
    /**
     * Starts as an empty result so the result page and the confirm button can read it before any
     * import; each successful import response replaces it.
     */
    private ZXYBModuleDefines.ImportClassResult mImportClassResult = new ZXYBModuleDefines.ImportClassResult();

    private CallBack mCallBack;

    private HorizontalScrollView mScrollView;

    /**
     * Checked again at click time before browsing or exporting, and read by updateView to choose
     * between the file list and the no-disk tip.
     */
    private boolean isUSBDiskExist = false;  //当前是否有U盘

    /**
     * The USB state passed here is only a starting value; later changes arrive through
     * setUSBDiskExistStatus, and the response slots are connected separately in
     * onServiceConnected.
     */
    public ZXYBClassTempletDialog(Context context, int style, boolean isUSBDiskExist, CallBack callBack) {
        super(context, style);
        mContext = context;
        this.isUSBDiskExist = isUSBDiskExist;
        mCallBack = callBack;
        LogUtils.v("ccc 构造传入U盘状态:" + this.isUSBDiskExist);
    }

    /**
     * Does nothing when the state is unchanged. When a disk appears while the browser page is up,
     * the page is redrawn and the root listing is requested again. When the disk goes away,
     * updateView swaps the list for the no-disk tip if the browser page is current.
     */
    public void setUSBDiskExistStatus(boolean isUSBDiskExist) {
        LogUtils.v("ccc U盘状态发生变化 oldStatus:" + this.isUSBDiskExist + " ---> " + isUSBDiskExist);
        if (isUSBDiskExist != this.isUSBDiskExist) {
            this.isUSBDiskExist = isUSBDiskExist;

            if (isUSBDiskExist) {
                //从没有U盘 --> 有U盘
                if (mnShowType == SHOW_TYPE_IMPORT) {
                    //在当前显示导入任务
                    updateView();
                    //刷新预览
                    loadData("/");

                }
            } else {
                //从有U盘 --> 没有U盘
                LogUtils.v("ccc 更新");
                updateView();

            }


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookups happen in initView, so updateView and the slots rely on the dialog
        // having been created first.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_zxyb_class);

        mImportFileListView = (ListView) findViewById(R.id.listView_file);                      //导入文件路径列表

        mImportResultListView = (ListView) findViewById(R.id.listView_import_result);           //导入结果展示列表
        mTvCancel = (TextView) findViewById(R.id.textView_cancle);                              //取消按钮
        mTvConfirm = (TextView) findViewById(R.id.textView_confirm);                            //确定按钮
        mViewBtDriver = findViewById(R.id.button_driver);                                       //按钮分割线

        mTvTitle = (TextView) findViewById(R.id.title_tv);                                      //标题

        mTvImportResultTip = (TextView) findViewById(R.id.textView_result);                     //导入结果提示

        mTvNoUSBDiskTip = (TextView) findViewById(R.id.textView_import_empty);                  //没有优盘时的提示

        mLlImport = (LinearLayout) findViewById(R.id.linearLayout_import);                      //导入界面布局

        mLlImportResult = (LinearLayout) findViewById(R.id.linearLayout_import_result);         //导入结果界面布局

        mLlExport = (LinearLayout) findViewById(R.id.linearLayout_export);                      //导出界面布局

        mLlImportHead = (LinearLayout) findViewById(R.id.linearLayout_import_head);             //导航界面标题

        mLlImportFrame = (LinearLayout) findViewById(R.id.linearLayout_import_frame);            //导航路径列表界面

        mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);              //水平滚动条

        //取消按钮
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is hidden on the result page, so only two pages are handled: the browser
                // closes the dialog and the export page returns to the browser.
                switch (mnShowType) {
                    case SHOW_TYPE_IMPORT:
                        //取消导入任务
                        dismiss();
                        break;

                    case SHOW_TYPE_EXPORT:
                        //返回列表
                        mnShowType = SHOW_TYPE_IMPORT;
                        updateView();

                        break;

                }

            }
        });

        //确定按钮
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm moves from the browser to the export page, asks the backend to save on
                // the export page, and on the result page either jumps to the class or goes back
                // to browsing.
                switch (mnShowType) {
                    case SHOW_TYPE_IMPORT:
                        //显示导出界面
                        mnShowType = SHOW_TYPE_EXPORT;
                        updateView();
                        break;

                    case SHOW_TYPE_EXPORT:
                        //保存到U盘
                        //判断是否有U盘
                        if (!isUSBDiskExist) {
                            // Nothing is sent when no disk is present, and the export failure
                            // toast is reused for this case.
                            mRefService.showToast(R.string.zxyb_export_class_failed_tip);
                            return;
                        }
                        // The save request carries no argument, and its outcome arrives in
                        // slotRemoteZXYBClassTempletSaveResponse.
                        EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassTempletSave(null);

                        break;
                    case SHOW_TYPE_RESULT:
                        //返回列表或者确定
                        //判断是否有导入成功的学生
                        if (mImportClassResult.Success > 0) {
                            // At least one student was imported, for example Success 28 and Failed
                            // 2, so the dialog closes and the class named in the result is opened.
                            dismiss();
                            //跳转班级
                            mCallBack.gotoClass(mImportClassResult.ClassName);

                        } else {
                            //全部失败
                            mnShowType = SHOW_TYPE_IMPORT;
                            // These are the same settings as the browser branch of updateView
                            // written out inline; no new listing is requested, so the last listing
                            // is shown again.
                            mTvTitle.setText(R.string.please_select);
                            mTvConfirm.setEnabled(true);
                            mLlImport.setVisibility(View.VISIBLE);
                            mLlExport.setVisibility(View.GONE);
                            mLlImportResult.setVisibility(View.GONE);
                            mTvCancel.setVisibility(View.VISIBLE);
                            // Must follow the cancel visibility change, because setButtonBg picks
                            // the button backgrounds from it.
                            setButtonBg();
                            mTvCancel.setText(R.string.cancel);
                            mTvConfirm.setText(R.string.check_import_format);

                            if (isUSBDiskExist) {
                                //显示列表
                                mTvNoUSBDiskTip.setVisibility(View.GONE);
                                mLlImportHead.setVisibility(View.VISIBLE);
                                mImportFileListView.setVisibility(View.VISIBLE);

                            } else {
                                //没有U盘
                                mTvNoUSBDiskTip.setVisibility(View.VISIBLE);
                                mLlImportHead.setVisibility(View.GONE);
                                mImportFileListView.setVisibility(View.GONE);

                            }

                        }

                        break;
                }
            }
        });

        // Starts on the browser page and asks for the disk root; the listing appears once the
        // response slot fires.
        mnShowType = SHOW_TYPE_IMPORT;
        updateView();

        loadData("/");
    }

    /**
     * With both buttons visible, they get left and right backgrounds and a divider between them; a
     * lone confirm button gets the single-button background and no divider.
     */
    private void setButtonBg() {
        if (mTvCancel.getVisibility() == View.VISIBLE) {
            mTvCancel.setBackgroundResource(R.drawable.text_button_left_bg);
            mTvConfirm.setBackgroundResource(R.drawable.text_button_right_bg);
            mViewBtDriver.setVisibility(View.VISIBLE);
        } else {
            mTvConfirm.setBackgroundResource(R.drawable.text_button_bg);
            mViewBtDriver.setVisibility(View.GONE);
        }
    }

    /**
     * Only sends the request; all view changes happen in slotRemoteZXYBFileListGetResponse when
     * the answer comes back.
     */
    private void loadData(String filePath) {
        LogUtils.v("ccc 拉取路径:" + filePath);
        //向后台发送获取文件列表请求
        EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBFileListGet(filePath);

    }


    /**
     * Each branch sets all three page panels, the title and the button texts, so switching pages
     * hides the panels of the other pages.
     */
    private void updateView() {
        LogUtils.v("ccc updateView:" + mnShowType);
        if (mnShowType == SHOW_TYPE_IMPORT) {
            mTvTitle.setText(R.string.please_select);
            mTvConfirm.setEnabled(true);
            mLlImport.setVisibility(View.VISIBLE);
            mLlExport.setVisibility(View.GONE);
            mLlImportResult.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            setButtonBg();
            mTvCancel.setText(R.string.cancel);
            mTvConfirm.setText(R.string.check_import_format);
            // Within the browser page the USB flag picks between the list with its breadcrumb
            // header and the no-disk tip.
            if (isUSBDiskExist) {
                LogUtils.v("ccc 有优盘");
                //显示列表
                mTvNoUSBDiskTip.setVisibility(View.GONE);
                mLlImportHead.setVisibility(View.VISIBLE);
                mImportFileListView.setVisibility(View.VISIBLE);

            } else {
                LogUtils.v("ccc 没有优盘");
                //没有U盘
                mTvNoUSBDiskTip.setVisibility(View.VISIBLE);
                mLlImportHead.setVisibility(View.GONE);
                mImportFileListView.setVisibility(View.GONE);

            }

        } else if (mnShowType == SHOW_TYPE_EXPORT) {
            mTvTitle.setText(R.string.jy_zxyb_import_format);
            mTvConfirm.setEnabled(true);
            mLlImport.setVisibility(View.GONE);
            mLlExport.setVisibility(View.VISIBLE);
            mLlImportResult.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            setButtonBg();
            mTvCancel.setText(R.string.cancel);
            mTvConfirm.setText(R.string.save_import_format);

        } else if (mnShowType == SHOW_TYPE_RESULT) {
            mTvTitle.setText(R.string.zxyb_import_result);
            // Fills the summary with the success and failed counts, for example 28 and 2.
            mTvImportResultTip.setText(
                    mContext.getString(R.string.zxyb_import_total, mImportClassResult.Success, mImportClassResult.Failed));

            // The failure list is hidden when nothing failed.
            if (mImportClassResult.Failed == 0) {
                mImportResultListView.setVisibility(View.GONE);

            } else {
                mImportResultListView.setVisibility(View.VISIBLE);

            }

            mTvConfirm.setEnabled(true);
            mLlImport.setVisibility(View.GONE);
            mLlExport.setVisibility(View.GONE);
            mLlImportResult.setVisibility(View.VISIBLE);
            // Cancel is hidden here, so the setButtonBg call below gives confirm the single-button
            // background.
            mTvCancel.setVisibility(View.GONE);
            setButtonBg();
            mTvConfirm.setText(R.string.confirm);
        }
    }

    /**
     * 回调方法:
     * 获取路径下的文件
     */

    public void slotRemoteZXYBFileListGetResponse(final ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse response) {
        // Invoked by the write-board module's response signal; the work is posted to mTvTitle so
        // the views are changed on the UI thread.
        LogUtils.v("ccc 获取路径下的文件 :" + response);

        mTvTitle.post(new Runnable() {
            @Override
            public void run() {

                //保存文件
                if (response.Result == 0) {
                    mFileList = response.FileList;
                    String filePath = response.FilePath;

                    //解析路径
                    parseFilePath(filePath);
                    LogUtils.v("ccc 生成导航路径列表:" + mFileNameList);

                    //更新导航路径
                    mLlImportFrame.removeAllViewsInLayout();
                    // For /a/b the segments are empty, a and b: the empty one becomes the USB disk
                    // crumb, and each non-empty one gets an arrow inserted before it.
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        String name = mFileNameList.get(i);

                        if (!"".equals(name)) {
                            ImageView iv = (ImageView) LayoutInflater.from(mRefService).inflate(R.layout.dialog_zxyb_class_title_item_arrow, null);
                            mLlImportFrame.addView(iv);

                        }

                        TextView tv = (TextView) LayoutInflater.from(mRefService).inflate(R.layout.dialog_zxyb_class_title_item, null);

                        if ("".equals(name)) {
                            tv.setText(R.string.usb_disk);

                        } else {
                            tv.setText(name);
                        }

                        // The tag joins the non-empty segments up to this crumb, so for /a/b the
                        // crumbs carry an empty tag, /a and /a/b, and a click reloads that
                        // directory.
                        String path = "";
                        for (int j = 0; j <= i; j++) {
                            String temp = mFileNameList.get(j);
                            if (!"".equals(temp)) {
                                path = path + "/" + temp;

                            }
                        }

                        tv.setTag(path);

                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String loadPath = (String) v.getTag();

                                //重新拉取列表
                                loadData(loadPath);

                            }
                        });

                        LogUtils.v("ccc 添加导航路径:" + tv.getText());

                        mLlImportFrame.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                (int) mContext.getResources().getDimension(R.dimen.dp30)));

                    }

                    //滚动到最新位置
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the scroll runs after the new crumbs are laid out, which
                            // leaves the deepest crumb in view.
                            mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });

                    // A new adapter over the fresh listing replaces the old one on every
                    // successful response.
                    mImportAdapter = new ZXYBImportAdapter(mContext, mFileList);
                    mImportFileListView.setAdapter(mImportAdapter);

                    mImportFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // Reads mFileList at click time, which is the listing this adapter was
                            // built from.
                            final MediaDefines.tagFileInfo fileInfo = mFileList.get(position);

                            // The disk may be removed after the listing was shown, so the state is
                            // checked again on each click.
                            if (!isUSBDiskExist) {
                                mRefService.showToast(R.string.no_usb);

                                return;
                            }
                            if (fileInfo.IsDir) {
                                //文件夹
                                String loadPath = filePath + (("/".equals(filePath)) ? "" : "/") + fileInfo.Name;

                                //重新拉取列表
                                loadData(loadPath);

                            } else {
                                //文件,开始导入班级模板

                                final DialogNotice dialog = new DialogNotice(mContext, R.style.dialog_ios_style);
                                // The notice is kept in mDialog so the import response can close
                                // it.
                                dialog.show();
                                dialog.setNoticeText(mContext.getString(R.string.import_class_notice));
                                mDialog = dialog;

                                // The file's full path is sent, not its name; the result comes
                                // back to slotRemoteZXYBClassTempletImportResponse.
                                EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassTempletImport(fileInfo.Path);

                                LogUtils.v("ccc 开始导入班级模型:"+fileInfo.Path);

                            }
                        }
                    });

                }

            }
        });


    }

    /**
     * 导入班级模板回调
     */
    public void slotRemoteZXYBClassTempletImportResponse
    (final ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse response) {
        // The progress notice is closed first, whatever the outcome.
        LogUtils.v("ccc 导入班级结果:" + response);

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (response.Result == 0) {
            //保存导入结果
            mImportResultList.clear();
            // The failure tips are copied into the list that the result adapter is built from.
            mImportResultList.addAll(response.FailedTips);
            mImportClassResult = response.ImportClassResultData;

            // There are three outcomes. If nothing failed and some students succeeded, this dialog
            // closes and offers a jump to the class. If nothing succeeded either, a notice leads
            // back to browsing. If any student failed, the result page lists the failures.
            if (mImportClassResult.Failed == 0) {
                //没有失败,判断是否有成功
                if (mImportClassResult.Success > 0) {
                    dismiss();

                    // The confirm callback reads mImportClassResult when pressed, and that field
                    // still holds this import's data.
                    DialogConfirmNotice notice = new DialogConfirmNotice(mContext, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            //跳转班级
                            mCallBack.gotoClass(mImportClassResult.ClassName);

                        }
                    });
                    notice.show();
                    notice.setCustomTitle(mContext.getString(R.string.zxyb_import_result));
                    notice.setCustomNotice(mContext.getString(R.string.zxyb_import_total, mImportClassResult.Success, mImportClassResult.Failed));
                    notice.setButtonStatus(false, true);

                } else {
                    DialogConfirmNotice notice = new DialogConfirmNotice(mContext, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            mnShowType = SHOW_TYPE_IMPORT;
                            updateView();

                        }
                    });
                    notice.show();
                    notice.setCustomTitle(mContext.getString(R.string.zxyb_import_result));
                    notice.setCustomNotice(mContext.getString(R.string.zxyb_import_total, mImportClassResult.Success, mImportClassResult.Failed));
                    notice.setButtonStatus(false, true);

                }
            } else {
                //有失败情况
                mResultAdapter = new ZXYBImportAdapter(mContext, mImportResultList,false);
                // The adapter over this import's failure tips is set before switching to the
                // result page.
                mImportResultListView.setAdapter(mResultAdapter);

                mnShowType = SHOW_TYPE_RESULT;
                updateView();
            }

        } else {
            // Result 12 has its own toast; any other nonzero code goes to showZXYBErrToast.
            if (response.Result==12){
                mRefService.showToast(R.string.zxyb_class_max_add_tip);

            }else{
                mRefService.showZXYBErrToast(response.Result);
            }

            //返回导入界面
            mnShowType = SHOW_TYPE_IMPORT;
            // Any failed import request puts the dialog back on the browser page.
            updateView();


        }


    }

    /**
     * 导出班级模板回调
     */

    public void slotRemoteZXYBClassTempletSaveResponse
    (final ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse response) {
        LogUtils.v("ccc 导出班级模板结果:" + response);

        // On success the dialog returns to the browser; on failure it stays on the export page
        // with confirm still enabled.
        if (response.Result == 0) {
            mRefService.showToast(R.string.zxyb_export_class_success_tip);

            //成功显示导入界面
            mnShowType = SHOW_TYPE_IMPORT;
            updateView();


        } else {
            mRefService.showToast(R.string.zxyb_export_class_failed_tip);

        }

    }


    /**
     * Sets mRefService and connects the three slots by method name, so the strings here must match
     * the slot method names exactly.
     */
    public void onServiceConnected(NetworkService refService) {
        mRefService = refService;

        //接受响应
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBFileListGetResponse()
                .connect(this, "slotRemoteZXYBFileListGetResponse");

        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletImportResponse()
                .connect(this, "slotRemoteZXYBClassTempletImportResponse");

        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletSaveResponse()
                .connect(this, "slotRemoteZXYBClassTempletSaveResponse");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog unhooks the slots, so a dialog shown again needs onServiceConnected
        // to run again before it receives responses.
        onServiceDisconnecting();
    }

    /**
     * Disconnects this dialog from all three response signals connected in onServiceConnected.
     */
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBFileListGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletImportResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassTempletSaveResponse().disconnectReceiver(this);

    }

    /**
     * 解析路径
     */
    private void parseFilePath(String filePath) {
        // The root '/' gives one empty segment. Other paths are split on '/', so a leading slash
        // yields an empty first segment: /a/b gives empty, a and b. Trailing empty segments are
        // dropped by split.
        LogUtils.v("ccc 解析路径:" + filePath);

        mFileNameList.clear();
        if ("/".equals(filePath)) {
            //U盘根目录
            mFileNameList.add("");

        } else {
            String[] temp = filePath.split("/");
            for (int i = 0; i < temp.length; i++) {
                mFileNameList.add(temp[i]);

            }

        }
    }

    /**
     * Implemented by the owner of the dialog; gotoClass receives the imported class name after an
     * import in which at least one student succeeded.
     */
    public interface CallBack {
        void gotoClass(String className);

        int getClassNum();
    }


}
