/*
 * Shows a list of user entries, each with its org and username, in a custom dialog and hands the
 * tapped entry to the callback, but only when that callback is the login-fragment select-school
 * type; the dialog then closes. The constructor builds the dialog around the view group and, if
 * given a list, copies it into mSchoolList and refreshes the adapter. setupViewGroup inflates the
 * layout and finds the list and cancel button, and setupUiHandlers creates the backing list and
 * adapter and attaches them. dismiss closes this dialog and the dialog held in mOthersDialog if
 * either is showing.
 */
package belrenor.ux.form.home.hdkt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.db.dao.user.UserInfo;
import belrenor.ux.CustomDialog;
import belrenor.ux.DataListAdapter;
import belrenor.ux.OnMultiClickListener;

/**
 * 选择学校
 */
public class FrmHDKTSelectSchoolDialog extends FrmHDKTView {

    private Dialog mDialog;
    private DataListAdapter<UserInfo> mDataListAdapter;
    /**
     * The same list object is passed to the adapter in setupUiHandlers; the constructor refreshes
     * the adapter after adding to it.
     */
    private List<UserInfo> mSchoolList;
    private Dialog mOthersDialog;

    //xml中的控件
    private ListView mListViewSchool;
    private TextView mTvBtCancel;

    public FrmHDKTSelectSchoolDialog(Activity act, Object obj) {
        super(act);
        mDialog = new CustomDialog(act);
        mDialog.setContentView(getViewGroup());
        if (obj != null) {
            // The cast needs obj to be a List, or a ClassCastException is thrown; its entries are
            // not checked. This step relies on mSchoolList and mDataListAdapter having already
            // been created by setupUiHandlers.
            mSchoolList.addAll((List<UserInfo>) obj);
            mDataListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        super.setupViewGroup();

        // Inflated with no parent because the constructor makes this view the dialog's content.
        mView = (ViewGroup) mFlater.inflate(R.layout.frm_home_dlg_hdkt_select_school, null);
        mListViewSchool = (ListView) mView.findViewById(R.id.listView);
        mTvBtCancel = (TextView) mView.findViewById(R.id.textView_cancel);
    }

    @Override
    public void setupUiEvents() {

        mTvBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.v("ccc 取消选学校");
                // Goes through this class's dismiss, so the base class also clears the
                // controller's view.
                dismiss();
            }
        });
    }

    @Override
    public void setupUiHandlers() {

        mSchoolList = new ArrayList<>();
        mDataListAdapter = new DataListAdapter<>(mActivity, new DataListAdapter.ListAdapterInterface<UserInfo>() {
            @Override
            public int getLayoutId() {
                return R.layout.frm_home_dlg_hdkt_select_school_item;
            }

            @Override
            public void initLayout(View view, DataListAdapter.ViewHolder holder) {
                holder.root = view;
                holder.tvs = new TextView[2];
                holder.tvs[0] = (TextView) view.findViewById(R.id.school_name);
                holder.tvs[1] = (TextView) view.findViewById(R.id.teacher_name);
            }

            @Override
            public void regesterListeners(DataListAdapter.ViewHolder holder, final int position) {

                holder.root.setOnClickListener(new OnMultiClickListener.OnClick() {
                    @Override
                    public void onMultiClick(View v) {
                        // position is fixed when the row is bound and looked up in mSchoolList
                        // only when the row is tapped.
                        UserInfo userInfo = mSchoolList.get(position);
                        // Any other callback type, or no callback, leaves the dialog open and the
                        // tap does nothing.
                        if (mCallback != null && mCallback instanceof FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment) {
                            ((FrmHomeHDKTInterface.HDKTCallbackForSelectSchoolFromLoginFragment) mCallback).selectSchool(userInfo);
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public boolean isSameObject(UserInfo userInfo, UserInfo userInfo2) {
                return false;
            }

            @Override
            public void initListViewItem(View view, DataListAdapter.ViewHolder holder, DataListAdapter<UserInfo> adapter, int focusPos) {

                // The row text comes from the adapter's item at focusPos; org goes to the first
                // text view and is blanked when the item is null.
                UserInfo userInfo = adapter.getItem(focusPos);
                if (userInfo != null) {
                    holder.tvs[0].setText(userInfo.org);
                } else {
                    holder.tvs[0].setText("");
                }
                holder.tvs[1].setText(userInfo.username);
            }
        }, mSchoolList);

        // ListView shows the empty view while the adapter has no rows, for example when the
        // constructor got a null list.
        mListViewSchool.setEmptyView(mView.findViewById(R.id.emptyView));
        mListViewSchool.setAdapter(mDataListAdapter);
    }

    @Override
    public void show() {
        mDialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both checks let dismiss be called when the dialog is not shown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mOthersDialog != null && mOthersDialog.isShowing()) {
            mOthersDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // Reflects only the main dialog, not mOthersDialog.
        return mDialog.isShowing();
    }

}
