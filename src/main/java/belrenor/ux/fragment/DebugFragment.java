/*
 * Debug screen that chooses which pair of server addresses Common holds. A spinner picks one of
 * four entries: positions 0 to 2 fill two address fields with presets and lock them, and position
 * 3 unlocks them for custom input. Confirm stores both addresses and the spinner position,
 * rebuilds OnLineClassroomManager's URL map and leaves the screen. A switch toggles the static
 * isStartRealTimeData flag. A DebuggerServer is started when the view is built and stopped in
 * onDestroy.
 */
package belrenor.ux.fragment;

import android.app.Service;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import mw.android.web.DebuggerServer;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.http.client.OnLineClassroomManager;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.form.MainActivity;

/**
 * HDKT 接口服务器地址配置
 */
public class DebugFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvReturn;
    private EditText mEtBelrenorFrontAddress;
    private EditText mEtEduAddress;
    private Spinner mSpinnerDebugType;
    private SwitchButton mSwRealTimeData;
    /**
     * Static, so the value outlives this fragment and is read back into the switch each time the
     * view is built.
     */
    public static boolean isStartRealTimeData;//是否开启实时数据功能

    private TextView mTvConfirm;
    public static final String TAG = "DebugFragment";
    private NetworkService mRefService;
    public static final String Test_BelrenorFrontServerIpAddress = "http://10.88.254.97/web/edu/#/login";
    public static final String Test_EduServerIpAddress = "http://10.88.254.96";
    public static final String DEMO_BelrenorFrontServerIpAddress = "http://10.88.254.37/web/edu/#/login";
    public static final String DEMO_EduServerIpAddress = "http://10.88.254.181";
    public static final String Product_BelrenorFrontServerIpAddress = "https://cms.vendor.example";
    public static final String Product_EduServerIpAddress = "https://cgi.vendor.example";


    /**
     * Invoked once from onDestroy, only when it has been set.
     */
    private Common.Callback mExitCallBack;
    /** The debug web server runs while the debug page is open. */
    private DebuggerServer mDebuggerServer;

    public void setExitCallback(Common.Callback callback) {
        mExitCallBack = callback;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupViewGroup() {
        mView = (ViewGroup) mFlater.inflate(R.layout.debug_layout, mContainer, false);
        mIvReturn = (ImageView) mView.findViewById(R.id.imageView_return);
        mTvConfirm = (TextView) mView.findViewById(R.id.confirm);
        mSpinnerDebugType = (Spinner) mView.findViewById(R.id.debug_type);
        mEtBelrenorFrontAddress = (EditText) mView.findViewById(R.id.belrenor_front_address_edit);
        mEtEduAddress = (EditText) mView.findViewById(R.id.edu_address_edit);
        mSwRealTimeData = (SwitchButton) mView.findViewById(R.id.realtime_data_sw);
        // The switch starts from the static flag. Turning it on also sets MainActivity.debugOnOff
        // to true, while turning it off only logs and leaves debugOnOff unchanged.
        mSwRealTimeData.setChecked(isStartRealTimeData);
        mSwRealTimeData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStartRealTimeData = isChecked;
                if (isStartRealTimeData) {
                    LogUtils.v("ccc 开启实时数据功能");
                    MainActivity.debugOnOff = true;
                } else {
                    LogUtils.v("ccc ");
                    LogUtils.v("ccc 关闭实时数据功能");
                }
            }
        });
        // Created anew each time setupViewGroup runs, and paired with the stop call in onDestroy.
        mDebuggerServer = new DebuggerServer(mActivity, "0.0.0.0", 8000);
        mDebuggerServer.start();
    }

    @Override
    public void restoreUi() {
    }

    @Override
    public void setupUiHandlers() {
        mSpinnerDebugType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.v("ccc onItemSelected:" + position);
                setEditEnable(position);
                setAddressByType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The saved type is stored as a string and parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException. The listener is registered first so that this
        // selection enables or disables and fills the fields for the saved type.
        String curAddressType = Common.s_SettingPreferences.GetDebugHDKTAddressType();
        mSpinnerDebugType.setSelection(Integer.parseInt(curAddressType));
    }


    /**
     * Only position 3 allows editing; every preset position locks both fields so they keep showing
     * the preset values.
     */
    private void setEditEnable(int type) {
        if (type == 3) {//自定义
            mEtBelrenorFrontAddress.setEnabled(true);
            mEtEduAddress.setEnabled(true);
        } else {
            mEtBelrenorFrontAddress.setEnabled(false);
            mEtEduAddress.setEnabled(false);
        }
    }

    /**
     * Position 3 refills the fields from the addresses Common currently holds, so custom input
     * starts from the last confirmed values. Positions above 3 match no case and leave the fields
     * unchanged.
     */
    private void setAddressByType(int type) {
        switch (type) {
            case 0: // 演示
                mEtBelrenorFrontAddress.setText(DEMO_BelrenorFrontServerIpAddress);
                mEtEduAddress.setText(DEMO_EduServerIpAddress);
                break;
            case 1: // 测试
                mEtBelrenorFrontAddress.setText(Test_BelrenorFrontServerIpAddress);
                mEtEduAddress.setText(Test_EduServerIpAddress);
                break;
            case 2: // 生产
                mEtBelrenorFrontAddress.setText(Product_BelrenorFrontServerIpAddress);
                mEtEduAddress.setText(Product_EduServerIpAddress);
                break;
            case 3: // 自定义

                mEtBelrenorFrontAddress.setText(Common.getHDKTBelrenorFrontServerIpAddress());
                mEtEduAddress.setText(Common.getHDKTEduServerIpAddress());
                break;
        }
    }

    @Override
    public void setupUiEvents() {
        // The return button is null-checked because the layout may lack it; the confirm view is
        // used without a check.
        if (mIvReturn != null) {
            mIvReturn.setOnClickListener(this);
        }
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
    }

    @Override
    public void onServiceDisconnecting() {

    }

    @Override
    public void onDestroy() {
        // Stops the debugger server before the exit callback runs and before the base onDestroy.
        mDebuggerServer.stop();
        onServiceDisconnecting();
        if (null != mExitCallBack) {
            mExitCallBack.callback();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while mFractionTranslateLayout reports that it is sliding.
        if (mFractionTranslateLayout != null && mFractionTranslateLayout.isSliding()) {
            Log.d("sliding", " sliding   triggered  onClick");
            return;
        }
        switch (v.getId()) {
            case R.id.confirm:
                // Both addresses are stored for every position, not only for custom. The position
                // is saved as a string so that setupUiHandlers can parse it back; for example,
                // position 2 is saved as "2".
                Common.setHDKTBelrenorFrontServerIpAddress(mEtBelrenorFrontAddress.getText().toString());
                Common.setHDKTEduServerIpAddress(mEtEduAddress.getText().toString());
                int curPosition = mSpinnerDebugType.getSelectedItemPosition();
                Common.s_SettingPreferences.SetDebugHDKTAddressType(curPosition + "");

                // 切换到自定义输入生效
                if (curPosition == 3) {
                    Common.s_SettingPreferences.SetOLCRBelrenorIdFrontIpAddr(mEtBelrenorFrontAddress.getText().toString());
                    Common.s_SettingPreferences.SetOLCRIpAddr(mEtEduAddress.getText().toString());
                }
                Toast.makeText(mActivity, "设置已生效", Toast.LENGTH_SHORT).show();
                // The URL map is rebuilt only after the new addresses and type are stored, and the
                // back stack is popped last.
                OnLineClassroomManager.getInstance().buildUrlMap();
                getFragmentManager().popBackStack();
                break;
            case R.id.imageView_return:
                getFragmentManager().popBackStack();
                break;
        }

    }

}
