/*
 * Shows teacher devices in a two-column grid and binds to the one the user taps. The caller hands
 * in the list through setCmsTeacherInfoList before the view is built. setupViewGroup passes that
 * list to a TeacherDevicesAdapter, whose row clicks reach the presenter's sendCmsDeviceOperate
 * with operation 1. Once the network service connects, the fragment subscribes
 * slotCmsDeviceOperateResponse to the module's response signal. That slot either closes the screen
 * after a short delay or shows the error as a toast through the service.
 */
package belrenor.ux;

import android.app.Service;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.ResUtils;
import belrenor.common.adapter.BaseAdapter;
import belrenor.common.adapter.BaseViewHolder;
import belrenor.common.adapter.OnItemClickListener;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.nt.model.cms.CMSTeacherInfo;
import belrenor.nt.model.cms.CmsDefines;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.presenter.CmsSdkPresenter;

public class SettingCmsTeacherDeviceFragment extends BaseFragment<CmsSdkPresenter> {
    protected NetworkService mRefService;
    private RecyclerView rvDevice;

    private List<CMSTeacherInfo> mCmsTeacherInfoList;

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_cms_teacher_device, mContainer, false);
        //返回
        mView.findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        //老师机列表
        rvDevice = mView.findViewById(R.id.rv);
        // Adds 20dp above each cell and 30dp between the two columns of the grid set up next.
        GridSpanSpaceItemDecoration itemDecoration = GridSpanSpaceItemDecoration
                .create()
                .setTopSpace(ResUtils.getDimensionPixelSize(R.dimen.dp20))
                .setColumnSpace(ResUtils.getDimensionPixelSize(R.dimen.dp30));
        rvDevice.addItemDecoration(itemDecoration);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rvDevice.setLayoutManager(manager);

        TeacherDevicesAdapter adapter = new TeacherDevicesAdapter(getActivity());
        // The list is read only here, so setCmsTeacherInfoList must run before setupViewGroup; a
        // later call never reaches this adapter.
        adapter.setNewData(mCmsTeacherInfoList);
        adapter.setListener(new OnItemClickListener<CMSTeacherInfo>() {
            @Override
            public void onItemClick(CMSTeacherInfo item, BaseViewHolder holder) {
                //点击绑定老师机
                if (getPresenter() != null) {
                    // Skipped when no presenter is attached, so a tap then does nothing; operation
                    // code 1 is what this screen sends when a device is picked.
                    getPresenter().sendCmsDeviceOperate(item, 1);
                }
            }
        });
        rvDevice.setAdapter(adapter);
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

    @Override
    public void onServiceConnected(Service service) {
        // Kept for the response slot's toasts; it is assigned before the slot is connected on the
        // next line.
        mRefService = (NetworkService) service;
        // The slot is named by a string, so it must match the public method
        // slotCmsDeviceOperateResponse exactly; renaming either one breaks the subscription.
        EBoxSdkHelper.get().getCmsModule().getCmsDeviceOperateResponse().connect(this, "slotCmsDeviceOperateResponse");
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void restoreUi() {

    }

    @Override
    public CmsSdkPresenter setupPresenter() {
        return new CmsSdkPresenter();
    }

    /**
     * Stores the caller's list by reference; it only takes effect if called before setupViewGroup
     * builds the adapter.
     */
    public void setCmsTeacherInfoList(List<CMSTeacherInfo> cmsTeacherInfoList) {
        mCmsTeacherInfoList = cmsTeacherInfoList;
    }

    //适配器
    public static class TeacherDevicesAdapter extends BaseAdapter<CMSTeacherInfo> {
        private Context mContext;
        public TeacherDevicesAdapter(Context context) {
            // Starts with no data; rows come from setNewData, and each row uses the
            // setting_select_teacher_cms layout.
            super(null, R.layout.setting_select_teacher_cms);
            mContext = context;
        }

        @Override
        protected void converter(BaseViewHolder holder, final CMSTeacherInfo item) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tv_address = (TextView) holder.getView(R.id.tv_address);
            tvName.setText(item.Name);
            // The address line is the IP prefix string resource followed by the raw IpAddress
            // value.
            tv_address.setText(mContext.getString(R.string.ip_) + item.IpAddress);
        }

        @Override
        protected void initListeners(final BaseViewHolder holder, final CMSTeacherInfo item) {
            // Each row click forwards the bound item and its holder to the adapter listener, and
            // does nothing if no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(item, holder);
                    }
                }
            });
        }
    }

    //主动绑定老师机回包
    public void slotCmsDeviceOperateResponse(final CmsDefines.tagCmsDeviceOperateResponse response) {
        // All view, resource and back-stack work goes through runOnUiThread, which runs at once
        // when already on the UI thread and posts otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.BindResult == 20102) {//绑定成功
                    getView().postDelayed(() -> getFragmentManager().popBackStack(), 300);//延时 0.3秒
                } else {//绑定失败
                    // The default message is the error-code prefix plus the raw BindResult, so
                    // code 20101 shows the prefix followed by 20101; only 20100 is swapped for the
                    // already-bound-to-another-hub message.
                    String errorMsg = getResources().getString(R.string.error_code_) + response.BindResult;
                    if (response.BindResult == 20100) {
                        errorMsg = getResources().getString(R.string.cms_already_binded_other_classhub);
                    }
                    mRefService.showCenterToast(errorMsg);
                }
            }
        });
    }
}
