/*
 * Shows the thumbnails of the students in one writing-board class as a grid and lets the
 * controller put a student on screen, choose students to compare, change thumbnail size or
 * orientation, or clear the drawings. After setClassName and the service connection, loadData
 * requests the class info. The get-response and notify slots copy that info into mClassTemplet,
 * mDevicesList and mShowMap on the UI thread, then updateView rebuilds the adapter and setGridView
 * sizes the grid. Setting changes go out as JSON configure-set messages and only show up locally
 * when the notify slot reports them back. Thumbnail images arrive through two decode tasks that
 * update the bitmap map shared with the write-board module and refresh the adapter.
 */
package belrenor.ux.fragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.writeboard.ZXYBModuleDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.DialogConfirmNotice;
import belrenor.ux.zxyb.ZXYBClassConfigView;
import belrenor.ux.zxyb.ZXYBClassTemplet;
import belrenor.ux.zxyb.ZXYBClassThumbnailAdapter;

public class ZXYBClassThumbnailFragment extends BaseFragment
{

    public static final String TAG = "ZXYBClassThumbnailFragment";
    // 班级名称
    private String mClassName;
    private TextView mTVTitle;
    private TextView mTVCompareTip; //对比模式提示
    private ImageView mIvBack;
    private TextView mTvCompare;
    private TextView mTvThumbnail;
    private TextView mTVOrientation;
    private TextView mTvClean; // 清空操作面板
    private GridView mGvStudent;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    /**
     * Which of these two panels is visible is the only record of the mode: normal when
     * mRlRightNormal is visible, compare otherwise. Item clicks, long clicks and updateView all
     * branch on it.
     */
    private RelativeLayout mRlRightNormal;
    private RelativeLayout mRlRightCompare;

    private ZXYBClassThumbnailAdapter mAdapter;
    private ArrayList<ZXYBModuleDefines.tagZXYBDeviceItem> mDevicesList = new ArrayList<>(); // 显示的学生的列表
    private HashMap<String, String> mCompareMap = new HashMap<>(); //比对的学生
    private HashMap<String, String> mShowMap = new HashMap<>(); // ShowInList 的学生
    /**
     * Filled in onServiceConnected from the write-board module, so it is null until then. The
     * decode tasks and the clean-history reply write into that module's map, not a private copy.
     */
    private HashMap<String, Bitmap> mStudentsBitmapMap; // 正在显示缩略图的学生
    private ZXYBClassConfigView mConfigView;
    private Dialog mDialog;

    /**
     * Local copy of the class state. It changes only when a class-info get response or notify
     * arrives, never directly from the size or orientation buttons.
     */
    private ZXYBClassTemplet mClassTemplet = new ZXYBClassTemplet(); //模板
    private NetworkService mRefService;
    /**
     * Anti-aliased paint used when a streamed frame is drawn onto a thumbnail that is already
     * cached.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Must be called before any class-info response arrives, because the slots call equals on
     * mClassName and loadData sends it as the request key.
     */
    public void setClassName(String mClassName)
    {
        this.mClassName = mClassName;
    }


    /**
     * Pops the back stack directly, without dismissing the popup or dialog the way
     * startAnimationGone does.
     */
    public void onBackPressed()
    {
        getFragmentManager().popBackStack();
    }


    @Override
    public void restoreUi()
    {
    }

    @Override
    public void setupViewGroup()
    {
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_zxyb_thumbnail_layout, null);

    }

    public void loadData()
    {
        // Does nothing until onServiceConnected has stored the service. The reply comes back
        // through slotRemoteZXYBClassInfoGetResponse.
        if (mRefService != null)
        {
            EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBClassInfoGetRequest(mClassName);
        }
    }

    // 关闭这个page
    public void startAnimationGone()
    {
        // Dismisses the shared popup and the clean dialog first so neither outlives the page, then
        // pops the back stack if the fragment still has a manager.
        hideDialog();
        FragmentManager manager = getFragmentManager();
        if (manager != null)
        {
            manager.popBackStack();
        }
    }

    @Override
    public void setupUiHandlers()
    {
        mTVTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTVCompareTip = (TextView) mView.findViewById(R.id.tv_compare_tip);
        mIvBack = (ImageView) mView.findViewById(R.id.back);
        mTvCompare = (TextView) mView.findViewById(R.id.tv_compare);
        mTvThumbnail = (TextView) mView.findViewById(R.id.tv_thumbnail);
        mTVOrientation = (TextView) mView.findViewById(R.id.tv_orientation);
        mTvClean = (TextView) mView.findViewById(R.id.tv_clean);

        mGvStudent = (GridView) mView.findViewById(R.id.gridView);

        mTvConfirm = (TextView) mView.findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) mView.findViewById(R.id.tv_cancel);

        mRlRightNormal = (RelativeLayout) mView.findViewById(R.id.relativeLayout_normal);
        mRlRightCompare = (RelativeLayout) mView.findViewById(R.id.relativeLayout_compare);

        // Starts in normal mode. The compare tip's visibility is set later by updateView.
        mRlRightNormal.setVisibility(View.VISIBLE);
        mRlRightCompare.setVisibility(View.GONE);
        // 属性设置
        mGvStudent.setEmptyView(mView.findViewById(R.id.linearLayout_empty));
    }

    @Override
    public void setupUiEvents()
    {
        mIvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startAnimationGone();
            }
        });
        mTvClean.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only one clean confirmation is kept: an earlier dialog is dismissed before the
                // new one replaces it in mDialog.
                if (mDialog != null)
                {
                    mDialog.dismiss();
                }

                DialogConfirmNotice dialogNotice = new DialogConfirmNotice(mActivity, R.style.dialog_ios_style, new DialogConfirmNotice.DialogCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        // 发送清空请求
                        ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet configureSet = new ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet("fromController");
                        configureSet.ClassName = mClassName;
                        // The reply reaches slotRemoteZXYBClassInfoSetResponse, which empties the
                        // cached thumbnails when SetCleanHistory is 1.
                        configureSet.SetCleanHistory = 1;
                        Gson gson = new Gson();
                        String strSend = gson.toJson(configureSet);
                        EBoxSdkHelper.get().getRemoteModule().send(strSend);
                    }
                });
                // show is called before the custom texts are set, so the title, notice and confirm
                // label are applied to a dialog that is already showing.
                dialogNotice.show();
                dialogNotice.setCustomTitle(mActivity.getString(R.string.zxyb_clean_draw));
                dialogNotice.setCustomNotice(mActivity.getString(R.string.zxyb_clean_draw_tip));
                dialogNotice.setCustomConfirm(mActivity.getString(R.string.confirm)); //确认
                mDialog = dialogNotice;
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The compare list is the key set of mCompareMap, so its order follows the HashMap
                // and not the order in which students were picked.
                ArrayList<String> uuids = new ArrayList<>();
                uuids.addAll(mCompareMap.keySet());
                // With nothing selected only a toast is shown, and the page stays in compare mode.
                if (uuids.size() == 0)
                {
                    mRefService.showToast(R.string.zxyb_compare_no_student_tip);
                    return;
                }

                // 发送对比请求
                ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet configureSet = new ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet("fromController");
                configureSet.ClassName = mClassName;
                configureSet.SetCompareList = 1;
                configureSet.CompareList = uuids;
                Gson gson = new Gson();
                String strSend = gson.toJson(configureSet);
                EBoxSdkHelper.get().getRemoteModule().send(strSend);

                // After sending, switches back to normal mode and closes the page. mCompareMap is
                // not cleared here; that happens only when updateView next runs in normal mode.
                mRlRightNormal.setVisibility(View.VISIBLE);
                mRlRightCompare.setVisibility(View.GONE);
                startAnimationGone();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switching panels before updateView makes it take the normal-mode branch, which
                // clears mCompareMap and hides the tip.
                mRlRightNormal.setVisibility(View.VISIBLE);
                mRlRightCompare.setVisibility(View.GONE);
                updateView();
            }
        });


        mTvCompare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Compare mode needs a loaded, non-empty student list. StudentList stays null
                // until the first class-info response arrives.
                if (mClassTemplet.StudentList == null)
                {
                    Log.d("xxxx", "ZXYBClassThumbnailFragment  mTvCompare onClick  mClassTemplet.StudentList null return");
                    return;
                }


                if (mClassTemplet.StudentList.size() == 0)
                {
                    Log.d("xxxx", "ZXYBClassThumbnailFragment  mTvCompare onClick  mClassTemplet.StudentList size 0 return");
                    return;
                }

                // Panels are switched before updateView so it takes the compare branch and shows
                // the selection-count tip.
                mRlRightNormal.setVisibility(View.GONE);
                mRlRightCompare.setVisibility(View.VISIBLE);
                updateView();
            }
        });


        mTvThumbnail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The size and orientation buttons share one lazily created popup. Its dismiss
                // listener deselects both buttons, whichever one opened it.
                if (mConfigView == null)
                {
                    mConfigView = new ZXYBClassConfigView(getActivity());
                    mConfigView.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            mTVOrientation.setSelected(false);
                            mTvThumbnail.setSelected(false);
                        }
                    });
                }
                // An open popup is closed before it is shown again, for example when size is
                // tapped while the orientation choice is open.
                if (mConfigView.isShowing())
                {
                    mConfigView.dismiss();
                }
                mTvThumbnail.setSelected(true);
                // Mode 0 is the thumbnail-size choice. The current ThumbnailSize is passed in, and
                // each option view carries its size as an Integer tag, which the click handler
                // unboxes.
                mConfigView.show(0, mClassTemplet.ThumbnailSize, mTvThumbnail, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TextView textView = (TextView) v;
                        int size = (int) textView.getTag();
                        // Picking the current size sends nothing. Otherwise the templet stays
                        // unchanged until a notify with ConfigureChange set brings the new size
                        // back.
                        if (size != mClassTemplet.ThumbnailSize)
                        {
                            // 发送 尺寸改变
                            ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet configureSet = new ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet("fromController");
                            configureSet.ClassName = mClassName;
                            configureSet.SetThumbnailSize = 1;
                            configureSet.ThumbnailSize = size;
                            Gson gson = new Gson();
                            String strSend = gson.toJson(configureSet);
                            EBoxSdkHelper.get().getRemoteModule().send(strSend);
                        }
                        mConfigView.dismiss();
                    }
                });


            }
        });


        mTVOrientation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mConfigView == null)
                {
                    mConfigView = new ZXYBClassConfigView(getActivity());
                    mConfigView.setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            mTVOrientation.setSelected(false);
                            mTvThumbnail.setSelected(false);
                        }
                    });
                }
                if (mConfigView.isShowing())
                {
                    mConfigView.dismiss();
                }
                mTVOrientation.setSelected(true);
                // Mode 1 is the orientation choice, with the same Integer-tag convention as the
                // size popup.
                mConfigView.show(1, mClassTemplet.Orientation, mTVOrientation, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TextView textView = (TextView) v;
                        int tag = (int) textView.getTag();
                        // Only a different orientation is sent. mClassTemplet.Orientation and the
                        // grid layout change when the notify slot reports the new value.
                        if (tag != mClassTemplet.Orientation)
                        {
                            // 发送 方向改变
                            ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet configureSet = new ZXYBModuleDefines.tagRemoteZXYBClassConfigureSet("fromController");
                            configureSet.ClassName = mClassName;
                            configureSet.SetThumbnailOrientation = 1;
                            configureSet.ThumbnailOrientation = tag;
                            Gson gson = new Gson();
                            String strSend = gson.toJson(configureSet);
                            EBoxSdkHelper.get().getRemoteModule().send(strSend);
                        }

                        mConfigView.dismiss();
                    }
                });
            }
        });
        mFractionTranslateLayout.setOnSlidingBackListener(null);

        // item 点击事件
        // 显示多的设备列表  普通模式 和 对比模式
        mGvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes mDevicesList, the list given to the adapter, so both slots
                // replace its contents in place rather than swapping the list object.
                ZXYBModuleDefines.tagZXYBDeviceItem item = mDevicesList.get(position);
                final int orientation = mClassTemplet.Orientation;
                // Normal mode puts the student on screen. The reply arrives in
                // slotRemoteZXYBStudentOnScreenResponse, which closes the page when Result is 0.
                if (mRlRightNormal.getVisibility() == View.VISIBLE)
                {
                    // 上屏
                    if (item.Online == 1 && item.Authorized == 1)
                    {
                        // 发送上屏请求
                        EBoxSdkHelper.get().getWriteBoardModule().sendRemoteZXYBStudentOnScreen(mClassName, item.UUID);
                    }
                    else
                    {
                        // Authorization is checked before online state, so an offline student who
                        // is also unauthorized gets the no-auth toast.
                        if (item.Authorized == 0)
                        {
                            mRefService.showToast(R.string.zxyb_student_click_no_auth);
                        }
                        else if (item.Online == 0)
                        {
                            mRefService.showToast(R.string.zxyb_student_click_no_online);
                        }
                    }

                }
                else
                {

                    // 添加删除
                    if (mCompareMap.get(item.UUID) != null)
                    {
                        // Tapping a student who is already selected removes them; removal needs no
                        // online or authorization check.
                        mCompareMap.remove(item.UUID);
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // 判断合法性 未连接 未授权 达到数量上限
                        if (item.Online == 1 && item.Authorized == 1)
                        {
                            //判断是否超出比对最大限制
                            if (mCompareMap.size() < EBoxSdkHelper.get().getWriteBoardModule().getSupportMaxWindows())
                            {
                                // Key and value are both the UUID; only the key set is read when
                                // the compare request is sent.
                                mCompareMap.put(item.UUID, item.UUID);
                            }
                            else
                            {
                                // For example, with a limit of 4 windows and 4 students selected,
                                // the size check fails, so a fifth tap only shows this toast and
                                // the count stays 4.
                                mRefService.showToast(R.string.zxyb_show_item_over_flow);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        else if (item.Online == 0)
                        {
                            // In compare mode the offline check comes before authorization, the
                            // reverse of the normal-mode order.
                            mRefService.showToast(R.string.zxyb_student_not_online);
                        }
                        else if (item.Authorized == 0)
                        {
                            mRefService.showToast(R.string.zxyb_student_no_auth);
                        }
                    }
                    // The tip is refreshed after every tap, including rejected ones, as the
                    // selected count over the module's window limit.
                    mTVCompareTip.setText(mActivity.getString(R.string.zxyb_student_compare_tip, mCompareMap.size(), EBoxSdkHelper.get().getWriteBoardModule().getSupportMaxWindows()));

                }

            }
        });

        mGvStudent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press in normal mode is a shortcut into compare mode with the pressed
                // student already selected. In compare mode it does nothing.
                if (mRlRightNormal.getVisibility() == View.VISIBLE)
                {
                    ZXYBModuleDefines.tagZXYBDeviceItem item = mDevicesList.get(position);
                    {
                        if (item.Online == 1 && item.Authorized == 1)
                        {
                            // Added before the panels switch so that updateView, now in the
                            // compare branch, keeps the entry and counts it in the tip.
                            mCompareMap.put(item.UUID, item.UUID);

                            mRlRightNormal.setVisibility(View.GONE);
                            mRlRightCompare.setVisibility(View.VISIBLE);
                            updateView();
                        }
                    }
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
    }


    @Override
    public void setupStrings()
    {
        // Class info is requested once strings are set up. Without a connected service the request
        // is skipped.
        loadData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Disconnects every slot registered in onServiceConnected so no response reaches a
        // destroyed fragment.
        onServiceDisconnecting();

    }

    // 学生上屏回复
    public void slotRemoteZXYBStudentOnScreenResponse(ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse student)
    {
        LogUtils.v("ccc 学生上屏回复:" + student);
        // A Result of 0 closes the page. Any other code is passed to the service's ZXYB error
        // toast.
        if (student.Result == 0)
        {
            startAnimationGone();
        }
        else
        {
            mRefService.showZXYBErrToast(student.Result);
        }
    }

    @Override
    public void onServiceConnected(Service service)
    {
        // Kept for the toasts. loadData and every handler that shows a toast rely on this being
        // set.
        mRefService = (NetworkService) service;
        // Bound before the slots are connected, so decode tasks started by thumbnail updates find
        // the map.
        mStudentsBitmapMap = EBoxSdkHelper.get().getWriteBoardModule().getStudentsBitmapMap();
        // Slots are registered by method name, so these strings must match the public slot methods
        // below; onServiceDisconnecting removes all five.
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoGetResponse().connect(this, "slotRemoteZXYBClassInfoGetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoNotify().connect(this, "slotRemoteZXYBClassInfoNotify");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassConfigureSetResponse().connect(this, "slotRemoteZXYBClassInfoSetResponse");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentThumbnailUpdate().connect(this, "slotRemoteZXYBStudentThumbnailUpdate");
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentOnScreenResponse().connect(this, "slotRemoteZXYBStudentOnScreenResponse");


    }

    @Override
    public void onServiceDisconnecting()
    {
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassInfoNotify().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBClassConfigureSetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentThumbnailUpdate().disconnectReceiver(this);
        EBoxSdkHelper.get().getWriteBoardModule().getRemoteZXYBStudentOnScreenResponse().disconnectReceiver(this);
    }

    public void hideDialog()
    {
        // Either one may still be null if the popup or dialog was never opened.
        if (mConfigView != null)
        {
            mConfigView.dismiss();
        }
        if (mDialog != null)
        {
            mDialog.dismiss();
        }
    }

    // 按钮置灰 + 重置布局
    private boolean updateView()
    {
        // Rebuilds the screen from mClassTemplet and the current mode. Every slot and every mode
        // switch ends here.
        mTVTitle.setText(mClassTemplet.Name);
        // In normal mode the compare selection is dropped, so leaving compare mode by any route
        // discards it.
        if (mRlRightNormal.getVisibility() != View.VISIBLE)
        {
            mTVCompareTip.setText(mActivity.getString(R.string.zxyb_student_compare_tip, mCompareMap.size(), EBoxSdkHelper.get().getWriteBoardModule().getSupportMaxWindows()));
            mTVCompareTip.setVisibility(View.VISIBLE);
        }
        else
        {
            // 重置对比模式的上的图标和 提示
            mCompareMap.clear();
            mTVCompareTip.setVisibility(View.GONE);
        }


        if (mClassTemplet.StudentList != null && mClassTemplet.StudentList.size() > 0)
        {
            mTvCompare.setEnabled(true);
            mTvClean.setEnabled(true);
        }
        else
        {
            mTvCompare.setEnabled(false);
            mTvClean.setEnabled(false);
        }

        // This check runs after the student-list check, so the final enabled state of both buttons
        // follows OnlineSize. For example, a class with 3 students and 0 online leaves both
        // buttons disabled.
        if (mClassTemplet.OnlineSize > 0)
        {
            mTvClean.setEnabled(true);
            mTvCompare.setEnabled(true);
        }
        else
        {
            mTvClean.setEnabled(false);
            mTvCompare.setEnabled(false);
        }

        setGridView();

        // A new adapter is made on each call. It gets the same list and map instances the fragment
        // keeps changing, plus the bitmap map shared with the write-board module.
        mAdapter = new ZXYBClassThumbnailAdapter(mActivity, mDevicesList, mCompareMap, mStudentsBitmapMap, mShowMap);
        mGvStudent.setAdapter(mAdapter);
        // Orientation and size are applied after setAdapter. The notifyDataSetChanged that follows
        // asks the grid to rebind with them.
        mAdapter.setOrientation(mClassTemplet.Orientation);
        mAdapter.setThumbnailSize(mClassTemplet.ThumbnailSize);
        mAdapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Picks the column count, spacing and total grid width from Orientation and ThumbnailSize.
     * When the summed width is wider than the screen in pixels, it drops one column, or falls to a
     * single column.
     */
    private void setGridView()
    {
        // item size;
        int horizontalSpacing = 0;
        int verticalSpacing = 0;
        int height = 0;
        int width = 0;
        int numColumns = 0;

        int orientation = mClassTemplet.Orientation;
        int size = mClassTemplet.ThumbnailSize; // 0 1 2
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int widthPixels = displayMetrics.widthPixels;


        // Orientation 1 uses its own set of item dimensions. Every other orientation value takes
        // the else branch.
        if (orientation == 1)
        {
            switch (size)
            {
                case 0:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);

                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp40);
                    // getDimension is truncated to int here, whereas the spacing comes from
                    // getDimensionPixelSize, which rounds.
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp291);
                    numColumns = 3;
                    // Total width is columns times item width plus the gaps between them. For
                    // example, a 300 px item with 20 px spacing gives 3*300+2*20 = 940 px. On a
                    // 900 px screen that is too wide, so two columns are used and the width
                    // becomes 2*300+20 = 620 px.
                    int tempW = numColumns * width + (numColumns - 1) * horizontalSpacing;

                    if (tempW > widthPixels)
                    {
                        numColumns = 2;
                        width = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    }
                    else
                    {
                        width = tempW;
                    }
                    break;
                case 1:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);

                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp18);
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp446);
                    numColumns = 2;
                    int tempW1 = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    // If two columns do not fit, one column is used and width stays the single
                    // item width.
                    if (tempW1 > widthPixels)
                    {
                        numColumns = 1;
                    }
                    else
                    {
                        width = tempW1;
                    }
                    break;
                case 2:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp24);
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp594);
                    // The largest size always uses one column at the item width, with no
                    // screen-width check.
                    numColumns = 1;
                    break;
                default:
                    // An unknown size leaves spacing and width at zero and sets five columns.
                    numColumns = 5;
                    break;
            }
        }
        else
        {
            switch (size)
            {
                case 0:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);

                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp114);
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp206);
                    numColumns = 5;
                    // For example, five 200 px items with 20 px gaps need 1080 px. On a 1000 px
                    // screen, four columns are used instead, giving 4*200+3*20 = 860 px.
                    int tempW = numColumns * width + (numColumns - 1) * horizontalSpacing;

                    if (tempW > widthPixels)
                    {
                        numColumns = 4;
                        width = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    }
                    else
                    {
                        width = tempW;
                    }
                    break;
                case 1:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);

                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp78);
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp315);
                    numColumns = 3;
                    int tempW1 = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    // Falls back from three columns to two when three do not fit.
                    if (tempW1 > widthPixels)
                    {
                        numColumns = 2;
                        width = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    }
                    else
                    {
                        width = tempW1;
                    }
                    break;
                case 2:
                    horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);
                    verticalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.dp20);

                    height = mActivity.getResources().getDimensionPixelSize(R.dimen.dp40);
                    width = (int) mActivity.getResources().getDimension(R.dimen.dp420);
                    numColumns = 2;
                    int tempW2 = numColumns * width + (numColumns - 1) * horizontalSpacing;
                    // If two columns do not fit, one column is used and width stays the single
                    // item width.
                    if (tempW2 > widthPixels)
                    {
                        numColumns = 1;
                    }
                    else
                    {
                        width = tempW2;
                    }
                    break;
                default:
                    numColumns = 5;
                    break;
            }
        }

        mGvStudent.setNumColumns(numColumns);
        // The grid gets half of the spacing value that was used in the width sums above.
        mGvStudent.setHorizontalSpacing(horizontalSpacing / 2);
        mGvStudent.setVerticalSpacing(verticalSpacing);
        // The cast requires the grid's parent in the layout to be a LinearLayout; any other parent
        // type throws ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGvStudent.getLayoutParams(); // 取 GridView 当前的布局参数
        linearParams.width = width;
        mGvStudent.setLayoutParams(linearParams);


    }

    // 获取班级的信息 获取模板
    public void slotRemoteZXYBClassInfoGetResponse(final ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse resp)
    {
        Log.d("magewell", "asdasdasdasdasdasdasdasd" + " mClassName:" + mClassName + "  resp.ClassName:" + resp.ClassName);
        // Responses for other classes are ignored. A null mClassName would throw here, which is
        // why setClassName has to come first.
        if (mClassName.equals(resp.ClassName))
        {
            // Posted to the grid's message queue so the templet, lists and views change on the UI
            // thread.
            mGvStudent.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mClassTemplet.Name = resp.ClassName;
                    mClassTemplet.AuthorizedSize = resp.AuthorizedStudents;
                    mClassTemplet.OnlineSize = resp.OnlineSize;
                    mClassTemplet.TotalSize = resp.TotalSize;
                    mClassTemplet.Orientation = resp.ThumbnailOrientation;
                    mClassTemplet.ThumbnailSize = resp.ThumbnailSize;
                    mClassTemplet.StudentList = resp.StudentList;
                    mDevicesList.clear();
                    // mDevicesList keeps the same object and only its contents change, so the
                    // adapter and click listeners see the new entries.
                    mDevicesList.addAll(mClassTemplet.StudentList);

                    // 记录 ShowInList 的学生
                    mShowMap.clear();
                    // mShowMap is rebuilt from scratch with the UUIDs whose ShowInList is 1.
                    for (ZXYBModuleDefines.tagZXYBDeviceItem item : mDevicesList)
                    {
                        if (item.ShowInList == 1)
                        {
                            mShowMap.put(item.UUID, item.UUID);
                        }
                    }

                    updateView();
                }
            });

        }
    }

    // 值变化 更新
    public void slotRemoteZXYBClassInfoNotify(final ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify resp)
    {
        // Filtered by the current name. After a rename below, later notifies match only if they
        // carry the new name.
        if (mClassName.equals(resp.ClassName))
        {
            mActivity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    // The two flags are independent: a notify may change settings, members, both
                    // or neither, and updateView runs in every case.
                    if (resp.ConfigureChange == 1)
                    {
                        mClassTemplet.Orientation = resp.ThumbnailOrientation;
                        mClassTemplet.ThumbnailSize = resp.ThumbnailSize;
                        mClassTemplet.Name = resp.ClassNewName;
                        // Keeping mClassName in step with the rename keeps this filter, loadData
                        // and the outgoing configure-set messages pointed at the renamed class.
                        mClassName = resp.ClassNewName; //如果有改名
                    }

                    if (resp.MemberChange == 1)
                    {
                        mClassTemplet.AuthorizedSize = resp.AuthorizedSize;
                        mClassTemplet.OnlineSize = resp.OnlineSize;
                        mClassTemplet.TotalSize = resp.TotalSize;
                        // Same rebuild as in the get response: the list contents are replaced and
                        // mShowMap is recomputed.
                        mClassTemplet.StudentList = resp.StudentList;
                        mDevicesList.clear();
                        mDevicesList.addAll(mClassTemplet.StudentList);
                        // 记录 ShowInList 的学生
                        mShowMap.clear();
                        for (ZXYBModuleDefines.tagZXYBDeviceItem item : mDevicesList)
                        {
                            if (item.ShowInList == 1)
                            {
                                mShowMap.put(item.UUID, item.UUID);
                            }
                        }
                    }
                    updateView();
                }
            });

        }
    }

    // 缩略图更新
    public void slotRemoteZXYBStudentThumbnailUpdate(final ZXYBModuleDefines.tagRemoteZXYBStudentThumbnailUpdate update)
    {
        // Started from the UI thread because AsyncTask.execute must be called there; the decoding
        // itself runs in the background.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("xxxx", "slotRemoteZXYBStudentThumbnailUpdate " + "uuid:" + update.UUID);
                // Parameters are UUID, class name and base64 data, and the task reads only the
                // first and the last.
                new AsyncTaskBitmapDecodeFromBase64().execute(update.UUID, update.ClassName, update.ThumbnailData);
            }
        });

    }


    // 实时更新缩略图
    public void slotStreamZXYBStudentThumbnailUpdate(final String classId, final String uuid, final int width, final int height, final int compress, final byte[] data)
    {
        // Hands the frame bytes, with their size and compress mode, to a decode task keyed by
        // uuid, started on the UI thread.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Parameter order is uuid first, then classId, matching how doInBackground reads
                // them.
                new AsyncTaskBitmapDecodeFromBytes(width, height, compress, data).execute(uuid, classId);
            }
        });
    }

    public void slotRemoteZXYBClassInfoSetResponse(final ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse resp)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Result 7 ends handling with the class_not_exist toast, so a clean-history flag
                // in that reply is not acted on.
                if (resp.Result == 7)
                {
                    mRefService.showToast(R.string.class_not_exist);
                    return;
                }
                // A clean-history reply empties the shared bitmap map, then refreshes the grid if
                // an adapter exists yet.
                if (resp.SetCleanHistory == 1)
                {
                    mStudentsBitmapMap.clear();
                    if (mAdapter != null)
                    {
                        Log.d("xxxx", "***********  notifyDataSetChanged  ***********");

                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void setSlideBackEnable(boolean enable)
    {
        mFractionTranslateLayout.setSlidingStatus(enable);
    }

    /**
     * Decodes one streamed frame off the UI thread, then merges it into the cached thumbnail for
     * that UUID on the UI thread.
     */
    public class AsyncTaskBitmapDecodeFromBytes extends AsyncTask<String, Integer, Bitmap>
    {
        // bitmap 数据
        private byte[] data;
        // bitmap 压缩方式
        private int mnCompress;
        // 缓存在map中的key
        private String msUUID;
        // 图片宽度
        private int mnWidth;
        // 图片高度
        private int mnHeight;
        private String mClassId;

        public AsyncTaskBitmapDecodeFromBytes(int width, int height, int compress, byte[] data)
        {
            this.data = data;
            this.mnWidth = width;
            this.mnHeight = height;
            this.mnCompress = compress;
        }


        @Override
        protected Bitmap doInBackground(String... params)
        {
            msUUID = params[0];
            mClassId = params[1];

            // params comes from the execute() call: params[0] is the msUUID.
            Bitmap bitmap = null;
            if (mnCompress == 0)// 原始码流
            {
                // Raw frames are ARGB_4444, 2 bytes per pixel, so the buffer must hold at least
                // width*height*2 bytes; a 100x50 frame, for example, needs 10000. The long
                // multiply keeps large sizes from overflowing int.
                if (data != null && mnWidth > 0 && mnHeight > 0
                        && (long) mnWidth * mnHeight * 2 <= data.length)
                {
                    bitmap = Bitmap.createBitmap(mnWidth, mnHeight, Bitmap.Config.ARGB_4444);
                    // copyPixelsFromBuffer reads the bytes as packed ARGB_4444 pixels starting at
                    // the beginning of the wrapped array.
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                }
            }
            else if (mnCompress == 2 || mnCompress == 1) // 压缩数据
            {
                Bitmap decoded = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
                if (decoded != null)
                {
                    // The decoded image is copied into a mutable ARGB_4444 bitmap, matching the
                    // raw path, so it can be cached and later drawn onto through a Canvas.
                    bitmap = decoded.copy(Bitmap.Config.ARGB_4444, true);
                }
            }
            // Null when the compress mode is unknown or decoding failed, and onPostExecute then
            // skips the refresh. The cache is updated in onPostExecute, on the UI thread.
            return bitmap;


        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            Bitmap myBitmap = null;
            // The cached entry, if any, becomes the drawing target, so the map keeps the same
            // Bitmap object for that UUID.
            Bitmap tmp = mStudentsBitmapMap.get(msUUID);
            Log.d("xxxx", "AsyncTaskBitmapDecodeFromBytes msUUID:" + msUUID + " tmp:" + tmp);

            // 画图
            if (bitmap != null)
            {
                // The first frame for a UUID becomes the cache entry itself and is not recycled.
                if (tmp == null)
                {
                    tmp = bitmap;
                    mStudentsBitmapMap.put(msUUID, tmp);
                }
                else
                {
                    // 画上去
                    Canvas canvas = new Canvas(tmp);
                    // Cleared to transparent first because the new frame is drawn at 0,0 at its
                    // own size, which would otherwise leave older pixels visible around it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(bitmap, 0, 0, mPaint);
                    // 销毁
                    if (!bitmap.isRecycled())
                    {
                        // The frame's pixels now live in tmp, so the decoded bitmap is freed
                        // immediately.
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
                myBitmap = tmp;
            }

            //判断是否在 显示范围内
            if (mAdapter != null && myBitmap != null)
            {
                // Refreshes only when the updated UUID sits on a visible row, so frames for
                // off-screen students do not rebind the grid.
                final int first = mGvStudent.getFirstVisiblePosition();
                final int last = mGvStudent.getLastVisiblePosition();
                for (int i = first; i <= last; i++)
                {
                    // Skips visible positions beyond the end of mDevicesList, such as while the
                    // list is being replaced.
                    if (mDevicesList.size() > i)
                    {
                        if (mDevicesList.get(i).UUID.equalsIgnoreCase(msUUID))
                        {
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            super.onPostExecute(myBitmap);
        }
    }

    /**
     * Decodes a base64 thumbnail in the background and swaps it into the shared bitmap map on the
     * UI thread.
     */
    public class AsyncTaskBitmapDecodeFromBase64 extends AsyncTask<String, Integer, Bitmap>
    {
        // 缓存在map中的key
        private String msUUID;

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // params comes from the execute() call: params[0] is the msUUID, params[2] the thumbnail data.
            msUUID = params[0];
            // Common.decodeBase64 supplies the Bitmap passed to onPostExecute; params[1], the
            // class name, is not read.
            return Common.decodeBase64(params[2]);
        }

        @Override
        protected void onPostExecute(Bitmap myBitmap)
        {
            // The new bitmap is put into the map before the old one is recycled, so the map stops
            // pointing at the old bitmap before it becomes unusable. A failed decode keeps the old
            // bitmap.
            if (myBitmap != null)
            {
                Bitmap oldBitmap = mStudentsBitmapMap.get(msUUID);
                mStudentsBitmapMap.put(msUUID, myBitmap);
                if (oldBitmap != null)
                {
                    oldBitmap.recycle();
                }
            }

            if (mAdapter != null)
            {
                if (myBitmap != null)
                {
                    // Unlike the byte-stream task, this refreshes the whole grid after any
                    // successful decode, whether or not the student is on a visible row.
                    mAdapter.notifyDataSetChanged();
                }
            }
            super.onPostExecute(myBitmap);
        }
    }


}
