/*
 * A dialog for choosing how a network interface gets its IPv4 settings. It uses a two-page pager,
 * with read-only DHCP labels on page 0 and editable static fields on page 1, plus an uplink-type
 * spinner shown for route and STA-route modes. Callers set the work modes, the starting config and
 * the route, switch and Wi-Fi data before show(), because onCreate reads them once to build and
 * prefill the views; onStart then refills from the starting config and onStop clears the fields
 * again. Spinner changes, page changes, field edits and losing focus on the IP field all feed
 * enableSubmitIfAppropriate, which validates the static page and can autofill an empty mask and
 * gateway. Confirm builds a new config from the visible page and the spinner, hands it to the
 * DialogCallback, then dismisses.
 */
package belrenor.ux.fragment.setting.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.liba.NetworkUtils;
import belrenor.model.network.NetworkDefines;
import belrenor.ux.CustomSpinner;
import belrenor.ux.TextWatcherAdapter;
import belrenor.ux.WrapContentHeightAndWidthViewPager;

public class SettingNetworkIpAdvancedConfigNewDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = SettingNetworkIpAdvancedConfigNewDialog.class.getSimpleName() + "-zj";
    public static final int INVALID_NETWORK_ID = -1;
    /**
     * The config the dialog opens with. handle() reads its IpAssignment to pick the page, and in
     * route or STA-route mode initView also reads its UpLinkWay, so it must be non-null there
     * before the dialog is created.
     */
    private NetworkDefines.tagIpConfig mIpConfig;
    /**
     * Compared with mSelectWorkMode throughout: when the selected mode is route or STA route and
     * differs from this one, the dialog treats it as a mode change and doesn't fill fields from
     * existing configs.
     */
    public int mCurrentWorkMode;
    public int mSelectWorkMode;
    /**
     * Its DHCP data fills the static edit fields in handle() and both pages in setRouteConfig();
     * both read it directly, so it must be set before either runs.
     */
    public NetworkDefines.tagIpConfig mCurrentResponseRouteConfig;
    private LayoutInflater mLayoutInflater;
    private TextView mTvTabDhcp;
    private TextView mTvTabStatic;
    private TextView mTvDhcpIpAddress;
    private TextView mTvDhcpSubnetMask;
    private TextView mTvDhcpGateway;
    private TextView mTvDhcpDns1;
    private TextView mTvDhcpDns2;
    private EditText mEtStaticIpAddress;
    private EditText mEtStaticSubnetMask;
    private EditText mEtStaticGateway;
    private EditText mEtStaticDns1;
    private EditText mEtStaticDns2;
    private ViewPager mIpConfigViewPager;
    private PagerAdapter mIpConfigViewPagerAdapter;
    private List<View> mIpConfigViewPagerTabList;
    private TextView mTvBtnCancel;
    private TextView mTvBtnConfirm;
    private Context mContext;
    private DialogCallback mCallback;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvWifiStatus;
    private Handler mTextViewChangedHandler;
    /**
     * Only its Base64 ssid is read, once in initView, to build the Wi-Fi status line.
     */
    private NetworkDefines.ConnectedNetworkInfo mStaRouteConnectedInfo;
    /**
     * Read only by setSwitchConfig(), which tolerates a null config or null DhcpInfo.
     */
    public NetworkDefines.tagIpConfig mCurrentResponseSwitchConfig;
    private LinearLayout mLlWifiStatus;
    private LinearLayout mLlUpLink;
    private CustomSpinner mSpinner;
    private LinearLayout mLlContent;
    /**
     * The uplink position recorded in initView; dealUpStreamTypeChanged compares against it to
     * decide whether choosing position 0 clears the static fields.
     */
    private int mIsSpinnerSelected;


    /**
     * Both confirm paths in this dialog pass false for isChanged and isPreSet, and onCancel is
     * only called from the cancel button, not when the dialog is dismissed some other way.
     */
    public interface DialogCallback {
        public void onConfirm(NetworkDefines.tagIpConfig config, boolean isChanged, boolean isPreSet);

        public void onCancel();
    }

    /**
     * Must run before the dialog is first shown, since initView reads both modes once in onCreate;
     * later changes only affect handle, freshUpStreamUI and the confirm handler.
     */
    public void setWorkMode(int currentWorkMode, int selectWorkMode){
        this.mSelectWorkMode = selectWorkMode;
        this.mCurrentWorkMode = currentWorkMode;
    }

    public void setResponseRouteConfig(NetworkDefines.tagIpConfig currentResponseRouteConfig){
        mCurrentResponseRouteConfig = currentResponseRouteConfig;
    }

    public void setStaRouteConnectedInfo(NetworkDefines.ConnectedNetworkInfo staRouteConnectedInfo) {
        mStaRouteConnectedInfo = staRouteConnectedInfo;
    }

    public void setResponseSwitchConfig(NetworkDefines.tagIpConfig currentResponseSwitchConfig){
        mCurrentResponseSwitchConfig = currentResponseSwitchConfig;
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public SettingNetworkIpAdvancedConfigNewDialog(Context context) {
        this(context, R.style.dialog_ios_style);
    }

    /**
     * Only stores the context and prepares the inflater and an empty page list; the views exist
     * only after onCreate, so the fill and validation methods can't run before that.
     */
    public SettingNetworkIpAdvancedConfigNewDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mIpConfigViewPagerTabList = new ArrayList<>();
    }

    public void setIpConfig(NetworkDefines.tagIpConfig ipConfig) {
        mIpConfig = ipConfig;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView fills the page list that the adapter built in initDatas serves,
        // and initEvents attaches listeners to views that initView looked up.
        initView();
        initDatas();
        initEvents();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so fields cleared by reset() in onStop are refilled from mIpConfig.
        handle(mIpConfig);
    }

    @Override
    protected void onStop(){
        super.onStop();
        reset();
    }
    /**
     * Only written in initDatas and logged in onPageSelected.
     */
    private int mLastTabItem = 0;
    /**
     * Clears both pages' fields. setText on the static edits fires their text watchers, which post
     * validations to run afterwards.
     */
    private void reset(){
        mTvDhcpIpAddress.setText(null);
        mTvDhcpGateway.setText(null);
        mTvDhcpSubnetMask.setText(null);
        mTvDhcpDns1.setText(null);
        mTvDhcpDns2.setText(null);
        mEtStaticIpAddress.setText(null);
        mEtStaticGateway.setText(null);
        mEtStaticSubnetMask.setText(null);
        mEtStaticDns1.setText(null);
        mEtStaticDns2.setText(null);
    }


    private void initView() {
        setContentView(R.layout.dialog_new_network_ip_advanced_config);
        // Created on the thread running onCreate; the text and focus listeners post validation to
        // it so each check runs after the current callback returns.
        mTextViewChangedHandler = new Handler();
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvName.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mIpConfigViewPager = (WrapContentHeightAndWidthViewPager) findViewById(R.id.ipConfigViewPager);
        mTvTabDhcp = (TextView) findViewById(R.id.tvDHCPTab);
        mTvTabStatic = (TextView) findViewById(R.id.tvStaticTab);

        // Both pages are inflated without a parent and kept in mIpConfigViewPagerTabList. Index 0
        // is the DHCP page and 1 the static page, the same indexes getCurrentItem() is compared
        // with when confirming and validating.
        View dhcpLayout = mLayoutInflater.inflate(R.layout.setting_network_ip_config_dhcp_tab, null);
        View staticLayout = mLayoutInflater.inflate(R.layout.setting_network_ip_config_static_tab, null);
        mTvDhcpIpAddress = (TextView) dhcpLayout.findViewById(R.id.tvIp);
        mTvDhcpGateway = (TextView) dhcpLayout.findViewById(R.id.tvGateway);
        mTvDhcpSubnetMask = (TextView) dhcpLayout.findViewById(R.id.tvSubnetMask);
        mTvDhcpDns1 = (TextView) dhcpLayout.findViewById(R.id.tvDns1);
        mTvDhcpDns2 = (TextView) dhcpLayout.findViewById(R.id.tvDns2);
        mEtStaticIpAddress = (EditText) staticLayout.findViewById(R.id.etIp);
        mEtStaticGateway = (EditText) staticLayout.findViewById(R.id.etGateway);
        mEtStaticSubnetMask = (EditText) staticLayout.findViewById(R.id.etSubnetMask);
        mEtStaticDns1 = (EditText) staticLayout.findViewById(R.id.etDns1);
        mEtStaticDns2 = (EditText) staticLayout.findViewById(R.id.etDns2);
        mIpConfigViewPagerTabList.add(dhcpLayout);
        mIpConfigViewPagerTabList.add(staticLayout);

        mTvBtnCancel = (TextView) findViewById(R.id.textView_cancle);
        mTvBtnConfirm = (TextView) findViewById(R.id.textView_confirm);
        // The listener removes itself first so it runs only on the first layout, then asks the
        // pager to lay out once more after its pages have been added.
        mIpConfigViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mIpConfigViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mIpConfigViewPager.requestLayout();
            }
        });

        mLlUpLink = findViewById(R.id.ll_up_load_mode);
        mLlWifiStatus = findViewById(R.id.ll_wifi_status);
        mTvWifiStatus = findViewById(R.id.tv_setup_wifi_info);
        // The ssid is Base64-decoded as UTF-8. A decode failure or an empty result leaves ssid
        // empty, and the status then reads as disconnected.
        if(mStaRouteConnectedInfo != null){
            String ssid = "";
            try {
                byte[] bytes = Base64.decode(mStaRouteConnectedInfo.ssid, Base64.DEFAULT);
                ssid = new String(bytes, StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(ssid)) {
                mTvWifiStatus.setText(mContext.getString(R.string.disconnected));
            } else {
                mTvWifiStatus.setText(mContext.getString(R.string.network_wifi_connect_to, ssid));
            }
        }
        // The uplink row is shown only for route and STA-route targets; the Wi-Fi status row is
        // shown there only when the device is already in STA-route mode.
        if (mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE || mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE) {
            mLlUpLink.setVisibility(View.VISIBLE);
            if (mCurrentWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE){
                mLlWifiStatus.setVisibility(View.VISIBLE);
            } else {
                mLlWifiStatus.setVisibility(View.GONE);
            }
        }
        mSpinner = (CustomSpinner) findViewById(R.id.sp_upstream_type);
        // Selecting an item calls dealUpStreamTypeChanged, which refills the fields and shows or
        // hides the content by position.
        ArrayAdapter<String> spinnerAdapter = buildSpinnerData(getContext(), R.array.upstream_type);
        mSpinner.setAdapter(spinnerAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dealUpStreamTypeChanged(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //初始化
        if(mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE
                || mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE){
            // Records the starting uplink position from mIpConfig so dealUpStreamTypeChanged can
            // tell a real change to position 0; in switch mode, position 1 is forced just after
            // and overrides this.
            mIsSpinnerSelected = mIpConfig.UpLinkWay;
            mSpinner.setSelection(mIpConfig.UpLinkWay);
        }

        if (mCurrentWorkMode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH) {
            mIsSpinnerSelected = 1;
            mSpinner.setSelection(1);
        }

        mLlContent = (LinearLayout)findViewById(R.id.ll_select);
        // Switching into route or STA route from another mode hides the content with INVISIBLE,
        // which keeps its space, and confirm then sends a DHCP config without addresses. Otherwise
        // the switch config prefills both pages.
        if((mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE && mCurrentWorkMode != SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE)
                || (mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE && mCurrentWorkMode != NetworkDefines.NETWORK_WORKING_MODE_ROUTE)){
            mLlContent.setVisibility(View.INVISIBLE);
        } else {
            mLlContent.setVisibility(View.VISIBLE);
            setSwitchConfig();
        }
    }

    /**
     * Refills from mIpConfig first, then adjusts by position. Example: opened with UpLinkWay 1 in
     * STA-route mode, choosing position 0 clears the static edits (0 differs from the recorded 1),
     * hides the Wi-Fi row and blanks the DHCP labels. Choosing 1 again refills both pages from the
     * route config. Any other position only refills and revalidates.
     */
    public void dealUpStreamTypeChanged(int position){
        handle(mIpConfig);
        if(position == 0){
            if(mIsSpinnerSelected!= position){
                mEtStaticIpAddress.setText("");
                mEtStaticGateway.setText("");
                mEtStaticSubnetMask.setText("");
                mEtStaticDns1.setText("");
                mEtStaticDns2.setText("");
            }
            freshUpStreamUI(false);
        } else if(position == 1){
            freshUpStreamUI(true);
        }
        // Validates as if the IP field had lost focus, so an empty mask or gateway gets autofilled
        // instead of only disabling confirm.
        enableSubmitIfAppropriate(Page_Item_Ip_Nofocuce);
    }

    /**
     * Decides by current mode and whether position 1 was chosen. STA route: 1 shows the Wi-Fi row
     * and content filled from the route config, 0 shows blank DHCP labels. Route: 1 hides the
     * content, 0 shows it with the route config. Switch: 1 hides the content, 0 shows blank DHCP
     * labels. Other modes change nothing.
     */
    private void freshUpStreamUI(boolean is_up_stream){
        if(mCurrentWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE){
            if(is_up_stream){
               mLlWifiStatus.setVisibility(View.VISIBLE);
               mLlContent.setVisibility(View.VISIBLE);
               setRouteConfig();
            } else {
                mLlWifiStatus.setVisibility(View.GONE);
                mLlContent.setVisibility(View.VISIBLE);
                clearContent();
            }

        } else if(mCurrentWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE){
            if(is_up_stream){
                mLlWifiStatus.setVisibility(View.GONE);
                mLlContent.setVisibility(View.INVISIBLE);
            } else {
                mLlWifiStatus.setVisibility(View.GONE);
                mLlContent.setVisibility(View.VISIBLE);
                setRouteConfig();
            }
        } else if(mCurrentWorkMode == NetworkDefines.NETWORK_WORKING_MODE_SWITCH){
            if(is_up_stream){
                mLlWifiStatus.setVisibility(View.GONE);
                mLlContent.setVisibility(View.INVISIBLE);
            } else {
                mLlWifiStatus.setVisibility(View.GONE);
                mLlContent.setVisibility(View.VISIBLE);
                clearContent();
            }
        }
    }

    /**
     * Copies the switch config's DHCP data onto both pages, as labels on the DHCP page and as
     * editable starting values on the static page; nothing changes when the config or its DhcpInfo
     * is null.
     */
    private void setSwitchConfig(){

        if(mCurrentResponseSwitchConfig != null && mCurrentResponseSwitchConfig.DhcpInfo != null){
            mTvDhcpSubnetMask.setText(mCurrentResponseSwitchConfig.DhcpInfo.SubnetMask);
            String dns1 = "";
            // DNS list handling: a missing or empty list gives two empty strings, one entry fills
            // only dns1, and entries past the second are ignored.
            String dns2 = "";
            if(mCurrentResponseSwitchConfig.DhcpInfo.DNSServers != null){
                if(mCurrentResponseSwitchConfig.DhcpInfo.DNSServers.size() > 0){
                    dns1 = mCurrentResponseSwitchConfig.DhcpInfo.DNSServers.get(0);
                }
                if(mCurrentResponseSwitchConfig.DhcpInfo.DNSServers.size() > 1){
                    dns2 = mCurrentResponseSwitchConfig.DhcpInfo.DNSServers.get(1);
                }
            }
            mTvDhcpDns1.setText(dns1);
            mTvDhcpDns2.setText(dns2);
            mTvDhcpIpAddress.setText(mCurrentResponseSwitchConfig.DhcpInfo.IpAddress);
            mTvDhcpGateway.setText(mCurrentResponseSwitchConfig.DhcpInfo.Gateway);
            if (mCurrentResponseSwitchConfig.DhcpInfo != null) {
                mEtStaticIpAddress.setText(mCurrentResponseSwitchConfig.DhcpInfo.IpAddress);
                mEtStaticGateway.setText(mCurrentResponseSwitchConfig.DhcpInfo.Gateway);
                mEtStaticSubnetMask.setText(mCurrentResponseSwitchConfig.DhcpInfo.SubnetMask);
                mEtStaticDns1.setText(dns1);
                if (TextUtils.isEmpty(dns2)) {
                    mEtStaticDns2.setHint("8.8.4.4");
                } else {
                    mEtStaticDns2.setText(dns2);
                }

            }
        }
    }

    /**
     * Same copy as setSwitchConfig but from the route config, whose DhcpInfo is read directly, so
     * mCurrentResponseRouteConfig must be set before this runs.
     */
    private void setRouteConfig(){

        if(mCurrentResponseRouteConfig.DhcpInfo != null){
            mTvDhcpSubnetMask.setText(mCurrentResponseRouteConfig.DhcpInfo.SubnetMask);
            String dns1 = "";
            String dns2 = "";
            if(mCurrentResponseRouteConfig.DhcpInfo.DNSServers != null){
                if(mCurrentResponseRouteConfig.DhcpInfo.DNSServers.size() > 0){
                    dns1 = mCurrentResponseRouteConfig.DhcpInfo.DNSServers.get(0);
                }
                if(mCurrentResponseRouteConfig.DhcpInfo.DNSServers.size() > 1){
                    dns2 = mCurrentResponseRouteConfig.DhcpInfo.DNSServers.get(1);
                }
            }
            mTvDhcpDns1.setText(dns1);
            mTvDhcpDns2.setText(dns2);
            mTvDhcpIpAddress.setText(mCurrentResponseRouteConfig.DhcpInfo.IpAddress);
            mTvDhcpGateway.setText(mCurrentResponseRouteConfig.DhcpInfo.Gateway);
            if (mCurrentResponseRouteConfig.DhcpInfo != null) {
                mEtStaticIpAddress.setText(mCurrentResponseRouteConfig.DhcpInfo.IpAddress);
                mEtStaticGateway.setText(mCurrentResponseRouteConfig.DhcpInfo.Gateway);
                mEtStaticSubnetMask.setText(mCurrentResponseRouteConfig.DhcpInfo.SubnetMask);
                mEtStaticDns1.setText(dns1);
                if (TextUtils.isEmpty(dns2)) {
                    mEtStaticDns2.setHint("8.8.4.4");
                } else {
                    mEtStaticDns2.setText(dns2);
                }

            }
        }
    }
    /**
     * Blanks only the DHCP labels; the static edit fields keep their text.
     */
    private void clearContent(){
        mTvDhcpSubnetMask.setText("");
        mTvDhcpDns1.setText("");
        mTvDhcpDns2.setText("");
        mTvDhcpIpAddress.setText("");
        mTvDhcpGateway.setText("");
    }

    /**
     * Copies the string array in order into a list, so spinner position i matches array index i.
     * Positions 0 and 1 are the only ones the dialog handles specially.
     */
    public static ArrayAdapter<String> buildSpinnerData(Context context,int stringArrayId)
    {
        String resourceAray[] = context.getResources().getStringArray(stringArrayId);
        ArrayList<String> spinnerData = new ArrayList<String>();
        for(int i = 0; i < resourceAray.length ; i++ )
        {
            spinnerData.add(resourceAray[i]);
        }
        return buildSpinnerData(context,spinnerData);
    }

    public static ArrayAdapter<String> buildSpinnerData(Context context,
                                                        ArrayList<String> spinnerData) {
        // The item layout must contain a TextView with id tvText, which ArrayAdapter fills with
        // each string.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, spinnerData);
        spinnerAdapter.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        return spinnerAdapter;
    }

    private void initDatas() {
        // Serves the two prebuilt page views. instantiateItem returns the view itself as the page
        // key, which is why isViewFromObject compares by identity.
        mIpConfigViewPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mIpConfigViewPagerTabList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mIpConfigViewPagerTabList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mIpConfigViewPagerTabList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mIpConfigViewPager.setAdapter(mIpConfigViewPagerAdapter);
        // Starts on the DHCP page with confirm enabled; handle() in onStart may then move to the
        // static page.
        mIpConfigViewPager.setCurrentItem(0);
        mTvTabStatic.setSelected(false);
        mTvTabDhcp.setSelected(true);
        mTvBtnConfirm.setEnabled(true);
        mLastTabItem = 0;

    }

    private void initEvents() {
        mTvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
        // Builds a fresh config instead of editing mIpConfig, so the caller's original stays
        // untouched until it applies the result.
        mTvBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = mIpConfigViewPager.getCurrentItem();
                NetworkDefines.tagIpConfig newConfig = new NetworkDefines.tagIpConfig();
                if (mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE
                || mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE) {
                    newConfig.UpLinkWay = mSpinner.getSelectedItemPosition();
                    // Hidden content means the mode is changing without usable addresses, so a
                    // DHCP config carrying only the uplink position is sent and the pages aren't
                    // read.
                    if (mLlContent.getVisibility() == View.INVISIBLE) {
                        newConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
                        if (mCallback != null) {
                            mCallback.onConfirm(newConfig, false, false);
                        }
                        dismiss();
                        return;
                    }
                }
                // The visible page, not the starting assignment, decides between DHCP and static;
                // on page 0 no address fields are sent.
                switch (position) {
                    case 0:
                        newConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_DHCP;
                        break;
                    case 1:
                        newConfig.IpAssignment = NetworkDefines.NETWORK_IPASSIGNMENT_STATIC;
                        newConfig.StaticIpConfig = new NetworkDefines.tagStaticIpConfig();
                        newConfig.StaticIpConfig.IpAddress = mEtStaticIpAddress.getText().toString().trim();
                        newConfig.StaticIpConfig.SubnetMask = mEtStaticSubnetMask.getText().toString().trim();
                        newConfig.StaticIpConfig.Gateway = mEtStaticGateway.getText().toString().trim();
                        // The prefix length is derived from the trimmed mask text exactly as
                        // entered.
                        newConfig.StaticIpConfig.PrefixLength = NetworkUtils.getPrefixLengthBySubMask(newConfig.StaticIpConfig.SubnetMask);
                        //如果有两个DNS，则设置两个IP，如果只有一个，则设置一个，如果都为空该设置也为空
                        String dns1 = mEtStaticDns1.getText().toString().trim();
                        // The list is always created, so a static config carries a non-null DNS
                        // list even when both fields are blank.
                        String dns2 = mEtStaticDns2.getText().toString().trim();
                        newConfig.StaticIpConfig.DNSServers = new ArrayList<>();
                        if (!dns1.isEmpty()) {
                            newConfig.StaticIpConfig.DNSServers.add(dns1);
                        }
                        if (!dns2.isEmpty()) {
                            newConfig.StaticIpConfig.DNSServers.add(dns2);
                        }
                        break;
                }

                if (mCallback != null) {
                    // Sets UpLinkWay from the spinner only when it is visible; in route modes it
                    // was already set above.
                    if(mSpinner.getVisibility() == View.VISIBLE){
                        newConfig.UpLinkWay = mSpinner.getSelectedItemPosition();
                    }
                    mCallback.onConfirm(newConfig, false, false);
                }
                dismiss();
            }
        });

        mTvTabDhcp.setOnClickListener(this);
        mTvTabStatic.setOnClickListener(this);

        mIpConfigViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            // Highlights the tab for the current page. DHCP always allows confirm; the static page
            // is validated with the plain IP tag, so an empty mask or gateway disables confirm
            // instead of being autofilled.
            @Override
            public void onPageSelected(int position) {
                int currentItem = mIpConfigViewPager.getCurrentItem();
                Log.d(TAG, "onPageSelected ,position:" + position + ",currentItem:" + currentItem + ",lastTab:" + mLastTabItem);
                resetImgs();
                switch (currentItem) {
                    case 0:
                        mTvTabDhcp.setSelected(true);
                        mTvBtnConfirm.setEnabled(true);
                        break;
                    case 1:
                        mTvTabStatic.setSelected(true);
                        enableSubmitIfAppropriate(Page_Item_Ip);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Apart from uplink changes, losing focus on the IP field is the only trigger that lets
        // validation autofill the mask and gateway.
        mEtStaticIpAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.v(("ccc mStaticIpAddressEt hasFocus:" + hasFocus + " " + mEtStaticIpAddress.getText()));
                if (!hasFocus) {
                    mTextViewChangedHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            enableSubmitIfAppropriate(Page_Item_Ip_Nofocuce);
                        }
                    });
                }

            }
        });
        // Each field watcher posts a validation tagged with its field, and sets the view's
        // selected state to whether it has text.
        mEtStaticIpAddress.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.v("ccc 静态 IP:" + s);
                // Posting runs the check after this callback returns, so any mask or gateway text
                // that validation writes is set outside the IP field's watcher.
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate(Page_Item_Ip);
                    }
                });

                if (s.length() > 0) {
                    mEtStaticIpAddress.setSelected(true);
                } else {
                    mEtStaticIpAddress.setSelected(false);
                }
            }
        });
        mEtStaticGateway.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.v("ccc 静态 网关:" + s);
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate(Page_Item_GateWay);
                    }
                });
                if (s.length() > 0) {
                    mEtStaticGateway.setSelected(true);
                } else {
                    mEtStaticGateway.setSelected(false);
                }
            }
        });
        mEtStaticSubnetMask.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.v("ccc 静态 子网掩码:" + s);
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate(Page_Item_Mask);
                    }
                });
                if (s.length() > 0) {
                    mEtStaticSubnetMask.setSelected(true);
                } else {
                    mEtStaticSubnetMask.setSelected(false);
                }
            }
        });
        mEtStaticDns1.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate(Page_Item_Dns_One);
                    }
                });
                if (s.length() > 0) {
                    mEtStaticDns1.setSelected(true);
                } else {
                    mEtStaticDns1.setSelected(false);
                }
            }
        });
        mEtStaticDns2.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                mTextViewChangedHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        enableSubmitIfAppropriate(Page_Item_Dns_Two);
                    }
                });
                if (s.length() > 0) {
                    mEtStaticDns2.setSelected(true);
                } else {
                    mEtStaticDns2.setSelected(false);
                }
            }
        });
    }

    /**
     * Does nothing when the layout params aren't MarginLayoutParams, including when they are null
     * before the view has a parent.
     */
    public static void setMargins(View view, int l, int t, int r, int b) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(l, t, r, b);
            view.requestLayout();
        }
    }
    /**
     * Tags passed as who. Only IP_NOFOCUS changes what validation does; the others are only
     * logged.
     */
    private String Page_Item_Ip = "IP";
    private String Page_Item_Ip_Nofocuce = "IP_NOFOCUS";
    private String Page_Item_GateWay = "gateway";
    private String Page_Item_Mask = "mask";
    private String Page_Item_Dns_One = "DNS1";
    private String Page_Item_Dns_Two = "DNS2";
    /**
     * Selects the page matching the assignment, then fills fields unless the mode is being
     * switched. For DHCP, labels come from ipConfig, and the static edits come from the route
     * config's DHCP data with DNS taken from ipConfig. For static, only the edit fields are
     * filled. A null config, or an assignment that is neither, leaves everything unchanged.
     */
    private void handle(NetworkDefines.tagIpConfig ipConfig) {
        if (ipConfig != null) {
            if (ipConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_DHCP) {
                mIpConfigViewPager.setCurrentItem(0);
                if ((mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE
                        || mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE)
                        && mCurrentWorkMode != mSelectWorkMode) { //模式切换时不回填配置
                    return;
                }
                if(ipConfig.DhcpInfo != null){
                    mTvDhcpSubnetMask.setText(ipConfig.DhcpInfo.SubnetMask);
                    String dns1 = "";
                    String dns2 = "";
                    if(ipConfig.DhcpInfo.DNSServers != null){
                        if(ipConfig.DhcpInfo.DNSServers.size() > 0){
                            dns1 = ipConfig.DhcpInfo.DNSServers.get(0);
                        }
                        if(ipConfig.DhcpInfo.DNSServers.size() > 1){
                            dns2 = ipConfig.DhcpInfo.DNSServers.get(1);
                        }
                    }
                    mTvDhcpDns1.setText(dns1);
                    mTvDhcpDns2.setText(dns2);
                    mTvDhcpIpAddress.setText(ipConfig.DhcpInfo.IpAddress);
                    mTvDhcpGateway.setText(ipConfig.DhcpInfo.Gateway);
                    // The route config is read here directly, so it must be set before a DHCP
                    // config is handled outside a mode switch.
                    if (mCurrentResponseRouteConfig.DhcpInfo != null) {
                        mEtStaticIpAddress.setText(mCurrentResponseRouteConfig.DhcpInfo.IpAddress);
                        mEtStaticGateway.setText(mCurrentResponseRouteConfig.DhcpInfo.Gateway);
                        mEtStaticSubnetMask.setText(mCurrentResponseRouteConfig.DhcpInfo.SubnetMask);
                        mEtStaticDns1.setText(dns1);
                        if (TextUtils.isEmpty(dns2)) {
                            mEtStaticDns2.setHint("8.8.4.4");
                        } else {
                            mEtStaticDns2.setText(dns2);
                        }

                    }
                }
            }else if (ipConfig.IpAssignment == NetworkDefines.NETWORK_IPASSIGNMENT_STATIC) {
                mIpConfigViewPager.setCurrentItem(1);
                if ((mSelectWorkMode == NetworkDefines.NETWORK_WORKING_MODE_ROUTE ||
                        mSelectWorkMode == SettingNetworkFragmentV7.NETWORK_WORKING_MODE_STA_ROUTE)
                        && mCurrentWorkMode != mSelectWorkMode) { //模式切换时不回填配置
                    return;
                }
                if(ipConfig.StaticIpConfig != null){
                    String dns1 = "";
                    String dns2 = "";
                    if(ipConfig.StaticIpConfig.DNSServers != null){
                        if(ipConfig.StaticIpConfig.DNSServers.size() > 0){
                            dns1 = ipConfig.StaticIpConfig.DNSServers.get(0);
                        }
                        if(ipConfig.StaticIpConfig.DNSServers.size() > 1){
                            dns2 = ipConfig.StaticIpConfig.DNSServers.get(1);
                        }
                    }
                    mEtStaticIpAddress.setText(ipConfig.StaticIpConfig.IpAddress);
                    mEtStaticGateway.setText(ipConfig.StaticIpConfig.Gateway);
                    mEtStaticSubnetMask.setText(ipConfig.StaticIpConfig.SubnetMask);
                    mEtStaticDns1.setText(dns1);
                    // Unlike the DHCP path, an empty DNS2 is written as empty text and no hint is
                    // set.
                    mEtStaticDns2.setText(dns2);

                }
            }
        }
    }

    /**
     * Returns without doing anything if the confirm button hasn't been looked up yet. While the
     * content is hidden, confirm is always enabled; otherwise it follows ipAndProxyFieldsAreValid.
     */
    void enableSubmitIfAppropriate(String who) {
        if (mTvBtnConfirm == null) {
            return;
        }
        if (mLlContent.getVisibility() == View.INVISIBLE) {
            mTvBtnConfirm.setEnabled(true);
            return;
        }
        mTvBtnConfirm.setEnabled(ipAndProxyFieldsAreValid(who));
    }

    private boolean ipAndProxyFieldsAreValid(String who) {
        LogUtils.v("ccc ipAndProxyFieldsAreValid who:" + who);
        // Only the static page is validated; page 0 passes whatever the edit fields contain.
        return mIpConfigViewPager.getCurrentItem() != 1 || validateIpConfigFields(who) == 0;
    }

    /**
     * Returns 0 when the static fields pass, -1 when the mask or gateway is empty and autofill
     * isn't allowed, or otherwise the string resource id of the first failing field's message.
     * Checks run in the order IP, mask, gateway, DNS1, DNS2 and stop at the first failure.
     */
    private int validateIpConfigFields(String who) {

        String ipAddr;
        if (mEtStaticIpAddress == null) {
            return 0;
        }

        ipAddr = mEtStaticIpAddress.getText().toString();
        // An empty IP, or one getIPv4Address can't parse, fails before any other field is checked.
        if (TextUtils.isEmpty(ipAddr)) return R.string.wifi_ip_settings_invalid_ip_address;

        Inet4Address inetAddr = NetworkUtils.getIPv4Address(ipAddr);
        if (inetAddr == null) {
            return R.string.wifi_ip_settings_invalid_ip_address;
        }

        String subMask = mEtStaticSubnetMask.getText().toString().trim();


        if (TextUtils.isEmpty(subMask)) {
            if(!who.equals(Page_Item_Ip_Nofocuce)){
                LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                return -1;
            }else {
                try {
                    LogUtils.v("ccc 子网掩码为空,根据IP自动填入子网掩码 who:"+who);
                    subMask = NetworkUtils.getSubMaskByIpAddr(ipAddr);
                    // This setText fires the mask watcher, which posts another validation tagged
                    // as mask.
                    mEtStaticSubnetMask.setText(subMask);
                    int networkPrefixLength = NetworkUtils.getPrefixLengthBySubMask(subMask);
                    LogUtils.v("ccc 根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:" + who + ",networkPrefixLength:" + networkPrefixLength);

                } catch (NumberFormatException e) {


                }
            }
        }else {
            if (!NetworkUtils.checkNetMaskValid(subMask)) {
                return R.string.wifi_ip_settings_invalid_submask;
            }
            // Moves the cursor to the end of the focused field after each check.
            if(mEtStaticSubnetMask.isFocused()) {
                LogUtils.v("ccc 子网掩码正在被聚焦,校准光标");
                mEtStaticSubnetMask.setSelection(subMask.length());
            }
            LogUtils.v("ccc 1根据IP和掩码长度生成新的LinkAddress IP地址, 将合法的IP填入结构体 who:"+who);

        }
        String gateway = mEtStaticGateway.getText().toString();
        if (TextUtils.isEmpty(gateway)) {
            if(!who.equals(Page_Item_Ip_Nofocuce)){
                LogUtils.v("ccc 只有IP失去焦点,才能自动补全");
                return -1;
            }else {
                try {
                    //根据ip和掩码算出网络号
                    int mask = NetworkUtils.getPrefixLengthBySubMask(subMask);
                    InetAddress netPart = NetworkUtils.getNetworkPart(inetAddr,mask);
                    byte[] addr = netPart.getAddress();
                    addr[addr.length - 1] = 1;
                    gateway = InetAddress.getByAddress(addr).getHostAddress();
                    mEtStaticGateway.setText(gateway);
                }catch (RuntimeException | UnknownHostException re) {

                }
            }
        } else {
            Inet4Address inetGateway = NetworkUtils.getIPv4Address(gateway);

            if (inetGateway == null) {
                return R.string.wifi_ip_settings_invalid_gateway;
            }
            if(mEtStaticGateway.isFocused()) {
                LogUtils.v("ccc 网关正在被聚焦,校准光标");
                mEtStaticGateway.setSelection(gateway.length());
            }
        }

        // DNS fields are optional: empty ones are skipped, and non-empty ones must parse as IPv4.
        if (mEtStaticDns1.length() > 0) {
            String dns = mEtStaticDns1.getText().toString();
            InetAddress inetDns = NetworkUtils.getIPv4Address(dns);
            if (inetDns == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }

            if(mEtStaticDns1.isFocused()) {
                LogUtils.v("ccc DNS1正在被聚焦,校准光标");
                mEtStaticDns1.setSelection(dns.length());
            }
        }

        if (mEtStaticDns2.length() > 0) {
            String dns = mEtStaticDns2.getText().toString();
            InetAddress inetDns = NetworkUtils.getIPv4Address(dns);
            if (inetDns == null) {
                return R.string.wifi_ip_settings_invalid_dns;
            }
            if(mEtStaticDns2.isFocused()) {
                LogUtils.v("ccc DNS2正在被聚焦,校准光标");
                mEtStaticDns2.setSelection(dns.length());
            }
        }


        return 0;
    }

    public void SetEditable(boolean editable) {

    }

    /**
     * Tab clicks only change the page; onPageSelected then updates the tab highlight and the
     * confirm state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDHCPTab) {
            mIpConfigViewPager.setCurrentItem(0);
        } else if (id == R.id.tvStaticTab) {
            mIpConfigViewPager.setCurrentItem(1);
        }
    }

    /**
     * Clears both tab highlights so onPageSelected can then mark exactly one.
     */
    private void resetImgs() {
        mTvTabDhcp.setSelected(false);
        mTvTabStatic.setSelected(false);
    }


}
