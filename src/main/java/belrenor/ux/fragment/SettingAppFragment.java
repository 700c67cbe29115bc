/*
 * Lists apps reported by the remote device and opens an app's detail page on request. Each resume
 * or reshow sends a list request tagged "app"; the reply reaches slot3RdAppGetResponse, which
 * fills the adapter on the UI thread. Tapping a row sends a permission request tagged "fromApp".
 * If the reply grants it with Lock 1, this fragment is hidden and a SettingApplicationInfoFragment
 * for that package is pushed on the back stack. mListData keeps the last list so a package name
 * from a reply can be mapped back to its entry.
 */
package belrenor.ux.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.app3rd.App3rdDefines;
import belrenor.ux.DataListAdapter2;
import belrenor.ux.OnMultiClickListener;
import belrenor.ux.form.BaseFragment;

public class SettingAppFragment extends BaseFragment {
    private ListView mListView;
    private NetworkService mRefService;
    private DataListAdapter2<App3rdDefines.RemoteAppInfo> mAdapter;
    /**
     * Same list handed to the adapter; null after an empty or missing reply, and before the first
     * reply.
     */
    private List<App3rdDefines.RemoteAppInfo> mListData;

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_app, mContainer, false);

        mListView = (ListView) mView.findViewById(R.id.listView_application);
        mAdapter = new DataListAdapter2<>(getActivity(), new DataListAdapter2.ListAdapterInterface<App3rdDefines.RemoteAppInfo>() {

            @Override
            public void initListViewItem(View view, ViewHolderInterface vh, DataListAdapter2<App3rdDefines.RemoteAppInfo> adapter, int position) {
                AppItemViewHolder holder = (AppItemViewHolder) vh;

                // Picks the background by position. With three items: row 0 gets top plus divider,
                // row 1 center plus divider, row 2 bottom with no divider. A single item falls to
                // the last branch.
                if (adapter.getCount() > 1 && position == 0) {
                    holder.root.setBackgroundResource(R.drawable.ripple_white_top_selector);
                    holder.divider.setVisibility(View.VISIBLE);
                } else if (adapter.getCount() > 1 && position == adapter.getCount() - 1) {
                    holder.root.setBackgroundResource(R.drawable.ripple_white_bottom_selector);
                    holder.divider.setVisibility(View.GONE);
                } else if (adapter.getCount() > 1) {
                    holder.root.setBackgroundResource(R.drawable.ripple_white_center_selector);
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.root.setBackgroundResource(R.drawable.ripple_white_single_selector);
                    holder.divider.setVisibility(View.GONE);
                }

                App3rdDefines.RemoteAppInfo info = adapter.getItem(position);
                // The icon is decoded from base64 each time a row is bound.
                holder.ivAPPIcon.setImageBitmap(Common.decodeBase64(info.AppIcon));
                holder.tvAppName.setText(info.AppName);
                // The size arrives as a string; parseLong throws on null or non-numeric text. Zero
                // is shown as "0.00B" instead of going through formatFileSize.
                long nAppSize = Long.parseLong(info.AppTotalSize);
                holder.tvAppSize.setText(nAppSize == 0 ? "0.00B" : FileHelper.formatFileSize(nAppSize));
            }

            @Override
            public void regesterListeners(ViewHolderInterface holder, final int position) {

                ((AppItemViewHolder) holder).root.setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        // The item is looked up by the captured position when clicked. The
                        // "fromApp" tag is what slot3RdAppPermissionResponse checks for.
                        EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppPermissionRequest(mAdapter.getItem(position).AppPkgName, true,"fromApp");
                    }
                });
            }

            @Override
            public ViewHolderInterface createViewHolder() {
                return new AppItemViewHolder(SettingAppFragment.this);
            }

            @Override
            public boolean isSameObject(App3rdDefines.RemoteAppInfo app3rdDefines, App3rdDefines.RemoteAppInfo t1) {
                // Returns false for every pair.
                return false;
            }

            @Override
            public int getLayoutId() {
                return R.layout.setting_application_list_item;
            }

            @Override
            public void initLayout(View view, ViewHolderInterface vh) {
                // Fills the holder fields that initListViewItem reads, so it must run on a holder
                // before that holder is bound.
                AppItemViewHolder holder = (AppItemViewHolder) vh;

                holder.root = view.findViewById(R.id.linearLayout_ap_item);
                holder.ivAPPIcon = (ImageView) view.findViewById(R.id.app_icon);
                holder.tvAppName = (TextView) view.findViewById(R.id.app_name);
                holder.tvAppSize = (TextView) view.findViewById(R.id.app_size);
                holder.divider = view.findViewById(R.id.divider);
            }
        });
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupStrings() {

    }

    public void slot3RdAppGetResponse(final App3rdDefines.tagOption3RdAppGetResponse info) {
        LogUtils.v("ccc 获取到进入应用列表:" + info);
        // Posting to mView runs the update on the UI thread; mView must already exist from
        // setupViewGroup.
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Only successful replies to this screen's "app" request are used; replies for
                // other callers are ignored.
                if (info.Result == 0 && info.Caller.equals("app")) {
                    if (info.AppList == null || info.AppList.isEmpty()) {
                        // Clears both the list and the adapter, so getRemoteAppInfo then returns
                        // null for any package.
                        mListData = null;
                        mAdapter.clearAll();
                        return;
                    }
                    mListData = info.AppList;
                    mAdapter.setShowDataList(mListData);
                }
            }
        });
    }

    public void slot3RdAppPermissionResponse(App3rdDefines.tagOption3RdAppPermissionResponse info) {
        LogUtils.v("ccc 获取到进入详情权限:" + info);
        // Reacts only to requests made from this list; a non-zero Result shows a toast, and a Lock
        // value other than 1 does nothing.
        if ("fromApp".equals(info.Caller)) {
            if (info.Result != 0) {
                mRefService.showToast(R.string.server_setting_no_enter);
                return;
            }

            if (info.Lock == 1) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(SettingAppFragment.this);
                // getRemoteAppInfo returns null if the package is not in mListData. A new fragment
                // is not yet added, so it goes into layoutCenterFrame under the tag
                // "setting_app_info".
                SettingApplicationInfoFragment appInfoFragment = new SettingApplicationInfoFragment(mRefService, getRemoteAppInfo(info.PkgName));
                appInfoFragment.onServiceConnected(mRefService);
                if (appInfoFragment.isAdded()) {
                    ft.show(appInfoFragment);
                } else {
                    ft.add(R.id.layoutCenterFrame, appInfoFragment, "setting_app_info");
                }
                // Back pops this transaction and shows this fragment again, which calls loadData
                // through onHiddenChanged.
                ft.addToBackStack("setting_wallpaper_stack_name");
                ft.commit();
            }
        }
    }

    /**
     * Linear search returning the first entry whose package name matches, or null.
     */
    private App3rdDefines.RemoteAppInfo getRemoteAppInfo(String pkgName){
        if(mListData!=null && !mListData.isEmpty()){
            for(App3rdDefines.RemoteAppInfo info : mListData){
                if(info.AppPkgName.equals(pkgName)){
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The strings name the slot methods above and must match them.
        EBoxSdkHelper.get().getApp3rdModule().get3RdAppGetResponse().connect(this, "slot3RdAppGetResponse");
        EBoxSdkHelper.get().getApp3rdModule().get3RdAppPermissionResponse().connect(this, "slot3RdAppPermissionResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        EBoxSdkHelper.get().getApp3rdModule().get3RdAppGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getApp3rdModule().get3RdAppPermissionResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers when the fragment is destroyed.
        onServiceDisconnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ccc", "SettingAppFragment onResume");
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.d("ccc", "SettingAppFragment onHiddenChanged");
            loadData();
        }
    }

    @Override
    public void restoreUi() {

    }

    public void loadData() {
        // Before the service connects nothing is sent; a later resume or reshow tries again.
        if (mRefService != null) {
            Log.d("ccc", "SettingTimeFragment loadData");
            EBoxSdkHelper.get().getApp3rdModule().sendOption3RdAppGetRequest("app");
        }
    }
}
