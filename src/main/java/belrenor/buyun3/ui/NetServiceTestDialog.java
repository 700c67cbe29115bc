/*
 * A dialog that lists network test cases, each row showing a name and a status, and runs the tests
 * through the NetworkService option module. Items are supplied with addAllItem before the dialog
 * is created, and onCreate inflates one row per item, registering it in mViews under the item's
 * type. onStart connects the response slot by method name and sends every type in a single
 * request. Each response is posted to the main thread and updates the row whose type matches.
 * onStop disconnects the slot, drops pending updates and resets the rows; only the cancel button
 * closes the dialog.
 */
package belrenor.buyun3.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.module.OptionModuleDefines;
import belrenor.ux.OnMultiClickListener;

public class NetServiceTestDialog extends Dialog implements View.OnClickListener {

    /**
     * When null, rows are still shown, but no request is sent and no slot is connected, so the
     * rows stay in their reset state.
     */
    private final NetworkService mService;
    private ArrayList<Item> mData = new ArrayList<>();
    private LinearLayout mLlNetTestContent;
    /**
     * Maps a test type to its row. With duplicate types in mData, a later item overwrites the
     * earlier holder, so lookups by that type reach only the last row.
     */
    private final SparseArray<ViewHolder> mViews = new SparseArray<>();
    /**
     * Bound to the main looper so posted status updates touch views on the UI thread.
     * stopServiceTest clears it so that late responses cannot change rows after the reset.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public NetServiceTestDialog(Context context, NetworkService service) {
        super(context, R.style.dialog_ios_style);
        mService = service;
        // Back and outside touches are disabled, so onClick on the cancel button is the way this
        // dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * 创建布云3成端 上课主页面，网络测试
     */
    public static NetServiceTestDialog createBuyun3LessonTest(Context context, NetworkService service) {
        // Each type is sent to the service as a test case and is also the key that a response's
        // Type must match to update its row.
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> items = new ArrayList<>();
        // 网络访问
        items.add(new Item(R.string.test_case_network_access, 1));
        // 布云记录服务
        items.add(new Item(R.string.buyun3_record_server, 7));
        dialog.addAllItem(items);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_service_test);
        initView();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mLlNetTestContent = (LinearLayout) findViewById(R.id.ll_net_test_content);
        // With no data, no rows are built. startServiceTest and stopServiceTest then return early
        // because the layout has no children.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mLlNetTestContent.removeAllViewsInLayout();
        for (Item datum : mData) {
            bindCaseView(createCaseView(mLlNetTestContent, datum), datum);
        }
        mLlNetTestContent.requestLayout();
    }

    private void bindCaseView(ViewHolder viewHolder, Item item) {
        viewHolder.tvTestCase.setText(item.caseNameId);
        // Status 0 falls to the default branch, which hides the status text and the spinner, so
        // each row starts blank.
        updateItemStatus(viewHolder, 0);
    }

    private ViewHolder createCaseView(ViewGroup parent, Item item) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_net_service_test, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        mViews.put(item.type, viewHolder);
        mLlNetTestContent.addView(view);
        return viewHolder;
    }

    static class ViewHolder {
        private final View itemView;
        private final TextView tvTestCase;
        private final TextView tvTestStatus;
        private final ImageView ivTestLoading;

        public ViewHolder(View view) {
            itemView = view;
            tvTestCase = (TextView) view.findViewById(R.id.tv_item_test_case);
            tvTestStatus = (TextView) view.findViewById(R.id.tv_item_test_status);
            ivTestLoading = (ImageView) view.findViewById(R.id.iv_item_test_loading);
        }
    }

    private void updateItemStatus(ViewHolder viewHolder, int status) {
        final TextView tvTestStatus = viewHolder.tvTestStatus;
        final ImageView ivTestLoading = viewHolder.ivTestLoading;
        // The value -1 means no status text: the view is hidden further down.
        int statusResId = -1;
        int statusColorResId = R.color.lightRed;
        boolean sLoading = false;
        switch (status) {
            case 1:
                statusResId = R.string.test_network_access_failed;
                break;
            case 2:
                statusResId = R.string.test_unbound_account;
                break;
            case 3:
                statusResId = R.string.test_address_not_configured;
                break;
            case 4:
                statusResId = R.string.test_server_address_not_configured;
                break;
            case 5:
                statusResId = R.string.test_service_access_failed;
                break;
            case 6:
                statusResId = R.string.test_service_normal;
                statusColorResId = R.color.lightGreen;
                break;
            case 7:
                statusResId = R.string.test_network_normal;
                statusColorResId = R.color.lightGreen;
                break;
            // Case 8 has no break and falls into default, which switches the colour to blue. For
            // example, 8 gives the running text in lightBlue with a rotating icon, 3 gives its
            // text in lightRed, and 0 or any unlisted value hides the text.
            case 8:
                statusResId = R.string.test_running;
                sLoading = true;
                // 测试中同样使用蓝色
            default:
                statusColorResId = R.color.lightBlue;
                break;
        }
        if (statusResId != -1) {
            tvTestStatus.setVisibility(View.VISIBLE);
            tvTestStatus.setText(statusResId);
            tvTestStatus.setTextColor(tvTestStatus.getResources().getColor(statusColorResId));
        } else {
            tvTestStatus.setVisibility(View.GONE);
        }
        if (sLoading) {
            ivTestLoading.setVisibility(View.VISIBLE);
            ivTestLoading.startAnimation(AnimationUtils.loadAnimation(ivTestLoading.getContext(), R.anim.rotate_anim));
        } else {
            // Stops a rotation started by an earlier status 8 before hiding the icon.
            ivTestLoading.clearAnimation();
            ivTestLoading.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.textView_cancle).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so reopening the dialog sends the full test request again.
        startServiceTest();
    }


    @Override
    protected void onStop() {
        super.onStop();
        OnMultiClickListener.lastClickView = null; // 清除上一次点击记录
        stopServiceTest();
    }


    /**
     * 开始请求test
     */
    private void startServiceTest() {
        // Requires both items and rows inflated by onCreate; otherwise there is nothing to update
        // and no request is sent.
        if (mData == null || mData.isEmpty() || mLlNetTestContent == null || mLlNetTestContent.getChildCount() <= 0) {
            return;
        }
        // The slot is found by its method name, so renaming slotNetworkTestResponse would stop
        // responses from reaching this dialog.
        if(mService != null)
            mService.mEboxJNIBinder.mOptionV3ModuleManagement.sigNetworkTestResponse.connect(this, "slotNetworkTestResponse");
        onTestWork();
    }

    /**
     * 停止请求test
     */
    private void stopServiceTest() {
        if (mData == null || mData.isEmpty() || mLlNetTestContent == null || mLlNetTestContent.getChildCount() <= 0) {
            return;
        }
        if(mService != null)
            mService.mEboxJNIBinder.mOptionV3ModuleManagement.sigNetworkTestResponse.disconnectReceiver(this);
        // Removes the queued status updates before the rows are reset to status 0.
        mHandler.removeCallbacksAndMessages(null);
        for (Item datum : mData) {
            ViewHolder viewHolder = mViews.get(datum.type);
            updateItemStatus(viewHolder, 0);
        }
    }

    /**
     * 服务返回
     */
    public void slotNetworkTestResponse(final OptionModuleDefines.tagNetworkTestResponse response) {
        LogUtils.d("<--- SimpleNetWork slotNetworkTestResponse type " + response.Type + " status " + response.Result);
        // The view update is posted so that it runs on the main thread whichever thread calls the
        // slot.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Type selects the row and Result is one of the status codes handled by
                // updateItemStatus.
                updateItemStatus(mViews.get(response.Type), response.Result);
            }
        });
    }


    /**
     * 开始请求 test
     */
    private void onTestWork() {
        // Every row is cleared before the request, then all types go out in one list, e.g. [1, 7]
        // for the lesson test.
        ArrayList<Integer> types = new ArrayList<>();
        for (Item datum : mData) {
            types.add(Integer.valueOf(datum.type));
            updateItemStatus(mViews.get(datum.type), 0);
        }
        if(mService != null)
            mService.mEboxJNIBinder.mOptionV3ModuleManagement.sendNetworkTestCase(types);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * 测试项
     */
    static class Item {
        /**
         * 测试项名称
         */
        @StringRes
        private int caseNameId;
        /**
         * 测试项类型
         */
        private int type;

        public Item(@StringRes int caseNameId, int type) {
            this.caseNameId = caseNameId;
            this.type = type;
        }
    }

    /**
     * 添加测试项
     */
    public void addAllItem(ArrayList<Item> items) {
        // Rows are built from mData in onCreate, so items take effect when the dialog is created.
        // Clearing mViews drops holders that belonged to earlier items.
        mViews.clear();
        mData = items;
    }


}
