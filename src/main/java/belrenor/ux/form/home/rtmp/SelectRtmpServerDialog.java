/*
 * Dialog that lists RTMP servers through SelectRtmpServerAdapter and reports choices through
 * DialogCallback. setData must run before the dialog is first shown: onCreate reads mType for the
 * title, and onStart builds the adapter from mRtmpInfoList. Tapping a row calls onConfirm with
 * that item. Toggling a row's switch calls onSwitchChanged and shows a toast. The update methods
 * refill the same list object in place and then refresh the adapter, so they depend on setData
 * having given a list and on onStart having created the adapter.
 */
package belrenor.ux.form.home.rtmp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.model.rtmp.RtmpDefines.RtmpInfo;

public class SelectRtmpServerDialog extends Dialog {

    private ListView mListViewRtmmpServer;
    private DialogCallback mDialogCallback;
    private List<RtmpInfo> mRtmpInfoList;
    private SelectRtmpServerAdapter mSelectRtmpServerAdapter;
    private TextView tvTitle;
    /**
     * 1 selects the pull title; any other value selects the push title. setData copies it into
     * each item's Type, which the adapter uses to hide the switch.
     */
    private int mType;

    public SelectRtmpServerDialog(Context context) {
        // Uses the dialog_ios_style theme by default.
        this(context, R.style.dialog_ios_style);
    }

    public SelectRtmpServerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 更新一个服务器状态
     */
    public void updateRtmpServer(RtmpInfo info, List<RtmpInfo> list){
        // The list is refilled in place because the adapter holds this same list reference.
        mRtmpInfoList.clear();
        mRtmpInfoList.addAll(list);
        mSelectRtmpServerAdapter.notifyDataSetChanged();
    }
    /**
     * 服务器数据发生改变
     */
    public void updateRtmpServerData(List<RtmpInfo> list,int seq, int status){
        mRtmpInfoList.clear();
        mRtmpInfoList.addAll(list);
        // Only the first item whose Seq matches gets the new status. If nothing matches, the list
        // contents are still replaced but no refresh is requested.
        for (int i = 0; i < mRtmpInfoList.size(); i++) {
            RtmpInfo info = mRtmpInfoList.get(i);
            if (info.Seq == seq){
                // The toast appears only when the matching item moves from status 1 to status 2.
                if (info.status == 1
                    && status == 2){
                    //断开连接
                    Toast.makeText(getContext(), R.string.rtmp_connect_disconnect, Toast.LENGTH_SHORT).show();
                }
                info.status = status;
                mSelectRtmpServerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRtmpInfoList != null) {
            // A new adapter is built each time the dialog starts, so a re-shown dialog binds the
            // current list again.
            mSelectRtmpServerAdapter = new SelectRtmpServerAdapter(getContext(), mRtmpInfoList);
            mListViewRtmmpServer.setAdapter(mSelectRtmpServerAdapter);
            mSelectRtmpServerAdapter.setOnSwitchChangeListener(new SelectRtmpServerAdapter.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(int position, boolean isChecked) {
                    // With a null list the size becomes -1, so no position passes the range check.
                    int size = mRtmpInfoList == null ? -1 : mRtmpInfoList.size();
                    if (position >= 0 && position < size) {
                        RtmpInfo info = mRtmpInfoList.get(position);
                        if (mDialogCallback != null) {
                            mDialogCallback.onSwitchChanged(info, isChecked);
                            // The toast appears only when a callback is set.
                            Toast.makeText(getContext(),isChecked?R.string.push_flow_auto_start : R.string.push_flow_auto_stop,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Without data the list view is left with no adapter.
            mListViewRtmmpServer.setAdapter(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        // This runs from onCreate, which happens once per dialog instance, so the title reflects
        // mType at first show only.
        setContentView(R.layout.dialog_select_rtmp_server);
        mListViewRtmmpServer = (ListView) findViewById(R.id.listViewRtmpServer);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //判断是推流还是拉流
        if (mType == 1){
            tvTitle.setText(R.string.select_pull_flow_server);
        }else{
            tvTitle.setText(R.string.select_push_flow_server);
        }
    }

    private void initEvent() {
        mListViewRtmmpServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same -1 guard as the switch handler keeps taps from reaching a null or
                // shorter list.
                int size = mRtmpInfoList==null ? -1 : mRtmpInfoList.size();
                if(position >= 0 && position < size){
                    RtmpInfo info = mRtmpInfoList.get(position);
                    if (mDialogCallback != null) {
                        mDialogCallback.onConfirm(info);
                    }
                }
            }
        });
    }

    public void setDialogCallbck(DialogCallback callbck) {
        mDialogCallback = callbck;
    }

    /**
     * @param type 1 拉流  0 推流
     */
    public void setData(List<RtmpInfo> list, int type) {
        mType = type;
        // The caller's list is stored by reference, and each item's Type is overwritten. This
        // changes the caller's objects as well.
        mRtmpInfoList = list;
        if (mRtmpInfoList != null) {
            for (RtmpInfo info : mRtmpInfoList) {
                info.Type = mType;
            }
        }
    }

    public interface DialogCallback {
        void onConfirm(RtmpInfo rtmpInfo);

        void onSwitchChanged(RtmpInfo rtmpInfo, boolean isChecked);
    }
}
