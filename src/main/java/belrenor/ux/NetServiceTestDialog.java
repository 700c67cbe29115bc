/*
 * Shows a dialog that can't be cancelled by back or outside touch, lists network test cases, asks
 * the network module to run them while the dialog is visible, and shows each case's result on its
 * own row. A static factory builds the dialog and passes the case list to addAllItem before it is
 * shown. onCreate then inflates one row per Item and indexes the rows in mViews by Item type.
 * onStart registers for test responses and sends all case types in one request. Each response is
 * posted to the main thread and updates the row with the matching type, and onStop unregisters,
 * drops pending updates and blanks every row.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;

public class NetServiceTestDialog extends Dialog implements View.OnClickListener {

    private final NetworkService mService;
    private LinearLayout mLlNetTestContent;
    /**
     * Cases in display order; addAllItem keeps the caller's list itself rather than a copy.
     */
    private ArrayList<Item> mData = new ArrayList<>();
    /**
     * Row holders keyed by Item type, the same key a response carries in its Type field; a second
     * Item with an equal type would replace the first holder here.
     */
    private final SparseArray<ViewHolder> mViews = new SparseArray<>();

    /**
     * Bound to the main looper so result callbacks can touch views no matter which thread delivers
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public NetServiceTestDialog(Context context, NetworkService service) {
        super(context, R.style.dialog_ios_style);
        this.mService = service;
        // With both flags off, only the cancel button wired in initListener closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each factory puts the network-access case (type 1) first, then the cases for one service;
     * these ints are the keys sent to the network module and matched against responses.
     */
    public static NetServiceTestDialog createCmsTest(Context context, NetworkService service) {
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> arrayList = new ArrayList<>();
        arrayList.add(new Item(R.string.test_case_network_access, 1));
        arrayList.add(new Item(R.string.belrenor_centralized_control_manager_system, 2));
        arrayList.add(new Item(R.string.local_centralized_control_manager_system, 3));
        dialog.addAllItem(arrayList);
        return dialog;
    }

    public static NetServiceTestDialog createCampusRadioTest(Context context, NetworkService service) {
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> arrayList = new ArrayList<>();
        arrayList.add(new Item(R.string.test_case_network_access, 1));
        arrayList.add(new Item(R.string.campus_radio_server, 4));
        dialog.addAllItem(arrayList);
        return dialog;
    }

    public static NetServiceTestDialog createOlcrTest(Context context, NetworkService service) {
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> arrayList = new ArrayList<>();
        arrayList.add(new Item(R.string.test_case_network_access, 1));
        arrayList.add(new Item(R.string.olcr_cloud_server, 5));
        arrayList.add(new Item(R.string.olcr_media_server, 6));
        dialog.addAllItem(arrayList);
        return dialog;
    }

    public static NetServiceTestDialog createBuyun3LessonTest(Context context, NetworkService service) {
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> arrayList = new ArrayList<>();
        arrayList.add(new Item(R.string.test_case_network_access, 1));
        arrayList.add(new Item(R.string.buyun3_record_server, 7));
        dialog.addAllItem(arrayList);
        return dialog;
    }

    public static NetServiceTestDialog createServerTest(Context context, NetworkService service) {
        NetServiceTestDialog dialog = new NetServiceTestDialog(context, service);
        ArrayList<Item> arrayList = new ArrayList<>();
        arrayList.add(new Item(R.string.test_case_network_access, 1));
        arrayList.add(new Item(R.string.remote_server_gateway, 8));
        arrayList.add(new Item(R.string.local_server_gateway, 9));
        dialog.addAllItem(arrayList);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_service_test);

        initView();
        initListener();

    }

    private void initView() {
        mLlNetTestContent = findViewById(R.id.ll_net_test_content);
        // With no cases no rows are built, and startServiceTest and stopServiceTest then return
        // early as well.
        if (mData == null || mData.isEmpty()) return;

        // Drops any rows already in the container so each Item appears once.
        mLlNetTestContent.removeAllViewsInLayout();
        for (Item item : mData) {
            ViewHolder viewHolder = createCaseView(mLlNetTestContent, item);
            bindCaseView(viewHolder, item);
        }
        mLlNetTestContent.requestLayout();
    }

    private void bindCaseView(ViewHolder holder, Item item) {
        holder.tvTestCase.setText(item.caseNameId);
        // Status 0 falls to the default branch, so a new row shows only its case name, with status
        // text and spinner hidden.
        updateItemStatus(holder, 0);
    }

    private ViewHolder createCaseView(ViewGroup parent, Item item) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the row can be indexed in mViews before addView places it
        // in the list.
        View itemView = inflater.inflate(R.layout.item_net_service_test, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        mViews.put(item.type, viewHolder);
        mLlNetTestContent.addView(itemView);
        return viewHolder;
    }

    /**
     * Maps a result code to status text, colour and spinner. Codes 1 to 5, 8 and 9 show red text,
     * and 6 and 7 show green. Only 8 also shows the rotating loading image. Any other code, 0
     * included, hides both. For example, result 8 shows its text in red and starts rotate_anim,
     * while 9 shows the same text with no spinner.
     */
    private void updateItemStatus(ViewHolder holder, int type) {
        TextView tvTestStatus = holder.tvTestStatus;
        ImageView ivTestLoading = holder.ivTestLoading;

        int statusId = -1;
        int colorId = R.color.lightRed;
        boolean isLoading = false;
        switch (type) {
            case 1:
                statusId = R.string.test_network_access_failed;
                break;
            case 2:
                statusId = R.string.test_unbound_account;
                break;
            case 3:
                statusId = R.string.test_address_not_configured;
                break;
            case 4:
                statusId = R.string.test_server_address_not_configured;
                break;
            case 5:
                statusId = R.string.test_service_access_failed;
                break;
            case 6:
                statusId = R.string.test_service_normal;
                colorId = R.color.lightGreen;
                break;
            case 7:
                statusId = R.string.test_network_normal;
                colorId = R.color.lightGreen;
                break;
            case 8:
                statusId = R.string.test_server_address_mcu_not_ready;
                isLoading = true;
                break;
            case 9:
                statusId = R.string.test_server_address_mcu_not_ready;
                break;
            default:
                colorId = R.color.lightBlue;
                break;
        }
        // -1 is the sentinel meaning no status string was chosen.
        if (statusId != -1) {
            tvTestStatus.setVisibility(View.VISIBLE);
            tvTestStatus.setText(statusId);
            tvTestStatus.setTextColor(tvTestStatus.getResources().getColor(colorId));
        } else {
            tvTestStatus.setVisibility(View.GONE);
        }
        if (isLoading) {
            ivTestLoading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(ivTestLoading.getContext(), R.anim.rotate_anim);
            ivTestLoading.startAnimation(animation);
        } else {
            // Clearing the animation before hiding stops the rotation a previous code 8 started.
            ivTestLoading.clearAnimation();
            ivTestLoading.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        View cancelBtn = findViewById(R.id.textView_cancle);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the test from onStart and stopping it in onStop ties it to visibility, so each
        // showing reruns every case from blank rows.
        startServiceTest();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forgets the last clicked view so the next click anywhere is handled at once instead of
        // being held to the 500 ms same-view window.
        OnMultiClickListener.lastClickView = null;
        stopServiceTest();
    }

    //启动当前网络及相关服务测试
    private void startServiceTest() {
        // Same guards as stopServiceTest, so the disconnect there only runs when this connect
        // could have run.
        if (mData == null || mData.isEmpty()) return;
        if (mLlNetTestContent == null) return;
        int childCount = mLlNetTestContent.getChildCount();
        if (childCount <= 0) return;

        // The receiver method is named as a string and must match slotNetworkTestResponse below.
        EBoxSdkHelper.get().getNetworkModule().getNetworkTestResponse().connect(this, "slotNetworkTestResponse");
        onTestWork();
    }

    //停止当前网络及相关服务测试
    private void stopServiceTest() {
        if (mData == null || mData.isEmpty()) return;
        if (mLlNetTestContent == null) return;
        int childCount = mLlNetTestContent.getChildCount();
        if (childCount <= 0) return;

        EBoxSdkHelper.get().getNetworkModule().getNetworkTestResponse().disconnectReceiver(this);
        // A null token removes every pending post, so a result that arrived just before stopping
        // cannot repaint a row after the reset below.
        mHandler.removeCallbacksAndMessages(null);
        for (Item item : mData) {
            updateItemStatus(mViews.get(item.type), 0);
        }
    }

    //网络测试结果回调，在主线程刷新对应测试项状态
    public void slotNetworkTestResponse(NetworkDefines.tagNetworkTestResponse response) {
        LogUtils.d("<--- SimpleNetWork slotNetworkTestResponse type " + response.Type + " status " + response.Result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // response.Type must be one of this dialog's Item types, since it selects the row;
                // response.Result picks the display in updateItemStatus.
                updateItemStatus(mViews.get(response.Type), response.Result);
            }
        });
    }

    private void onTestWork() {
        // Collects the types in display order and blanks each row first, so results from an
        // earlier showing are gone before new ones arrive.
        final ArrayList<Integer> arrayList = new ArrayList<>();
        for (Item item : mData) {
            arrayList.add(item.type);
            updateItemStatus(mViews.get(item.type), 0);
        }
        // All cases go to the network module in a single request.
        EBoxSdkHelper.get().getNetworkModule().sendNetworkTestCase(arrayList);
    }

    @Override
    public void onClick(View v) {
        // The cancel button is the only view given this listener, so any click here closes the
        // dialog.
        dismiss();
    }

    public void addAllItem(ArrayList<Item> arrayList) {
        // Clears the row index and adopts the list; this must run before the dialog is first
        // shown, since initView reads mData in onCreate.
        mViews.clear();
        mData = arrayList;
    }

    static class ViewHolder {
        private final View itemView;
        private final TextView tvTestCase;
        private final TextView tvTestStatus;
        private final ImageView ivTestLoading;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            tvTestCase = itemView.findViewById(R.id.tv_item_test_case);
            tvTestStatus = itemView.findViewById(R.id.tv_item_test_status);
            ivTestLoading = itemView.findViewById(R.id.iv_item_test_loading);
        }
    }

    /**
     * caseNameId is the string resource for the row label; type keys the row and is the case sent
     * to the network module.
     */
    static class Item {
        private int caseNameId;
        private int type;

        public Item(int caseNameId, int type) {
            this.caseNameId = caseNameId;
            this.type = type;
        }
    }
}
