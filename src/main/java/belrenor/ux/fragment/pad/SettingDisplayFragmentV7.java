/*
 * Shows a remote box's display and power settings as rows of text and switches. It reads their
 * values with a get request and changes them with set requests, both through the display module of
 * EBoxSdkHelper. Tapping a list row hides this fragment and stacks a SettingListFragment in
 * R.id.setting_content under a fixed tag; picking an item turns its position into a
 * tagOptionDisplaySet, and picking or going back removes the list and shows this fragment again.
 * slotDisplayGetResponse fills the option lists, selected indexes and row texts that onClick later
 * hands to the list screens, so lists are empty until the first get response. Get requests go out
 * on resume, each time the fragment is shown again, and five seconds after most set responses or a
 * cancelled reboot dialog.
 */
package belrenor.ux.fragment.pad;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.LogUtils;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.nt.NetworkService;
import belrenor.ux.form.BaseFragment;
import belrenor.ux.pad.CustomAlertDialog;

/**
 * The fragment is its own click listener: every clickable row bound in setupViewGroup sends its
 * view id to onClick, which either opens a list screen or sends a switch request at once.
 */
public class SettingDisplayFragmentV7 extends BaseFragment implements View.OnClickListener{
    private LinearLayout mLyHDMI1Input;
    private LinearLayout mLyHMDI2Input;
    private TextView mTvHDMI1Input;
    private TextView mTvHDMI2Input;
    private TextView mTvHDMI1OutputResolution;
    private TextView mTvHdmiOneOutputResolution;
    private TextView mTvPowerSave;
    /**
     * These lists come from string arrays. A list position is also the number exchanged with the
     * device: get responses index into them and onItemClick sends the position back. The array
     * order must therefore follow the device's numbering of input and output types.
     */
    protected ArrayList<String> mHDMIInputTypeList;
    protected ArrayList<String> mHDMIOutputTypeList;
    /**
     * Last input types the device reported. onClick passes them as the preselected index when an
     * input list opens, and they stay 0 until a get response sets them.
     */
    protected int mHDMI1InputType;
    protected int mHDMI2InputType;
    private Switch swReverseControl;
    private View viewReverseControl;
    private LinearLayout llReverseControl;

    /**
     * Index into mHDMIStrList of the first output's current resolution. Get responses set it, and
     * in index mode sendDisplaySetData also sets it right after a pick.
     */
    private int mnResolutionSelected;
    /**
     * mHDMIStrList holds the labels shown in the first output's resolution list. mHDMIValueList
     * holds the matching tagResolutionItem at the same positions, or is empty when the device sent
     * ready-made strings. An empty value list makes sendDisplaySetData send the list position
     * instead of an item.
     */
    private ArrayList<String> mHDMIStrList=new ArrayList<String>();
    private ArrayList<DisplayDefines.tagResolutionItem> mHDMIValueList=new ArrayList<DisplayDefines.tagResolutionItem>();
    /**
     * Second-output counterparts of the three fields above, filled and read the same way by
     * slotDisplayGetResponse and sendDisplaySetData.
     */
    private int mnResolutionSelected2;
    private ArrayList<String> mHDMI2StrList=new ArrayList<String>();
    private ArrayList<DisplayDefines.tagResolutionItem> mHDMI2ValueList=new ArrayList<DisplayDefines.tagResolutionItem>();

    /**
     * Parallel lists: mPowerValueList.get(i) is the value sent when label i is picked, and a value
     * of 0 gets the not_use label. mnPowerSelected is the preselected position.
     */
    private ArrayList<String> mPowerStrList=new ArrayList<String>();
    private ArrayList<Integer> mPowerValueList=new ArrayList<Integer>();
    private int mnPowerSelected;

    /**
     * Index into mHDMIOutputTypeList reported for the second output's display mode, passed as the
     * preselected item when that list opens.
     */
    private int mHDMI2OutputType;
    private LinearLayout mLyHMDI1OutputSwitch;
    private Switch mSwHDMI2Output;
    private LinearLayout mLyHMDI1OutputResolution;
    private LinearLayout mLyHMDI2OutputResolution;
    private TextView mTvHDMI2OutputResolution;
    private LinearLayout mLyHMDI2OutputDisplayMode;
    private LinearLayout mLyPowerSave;
    private TextView mTvHDMI2OutputDisplayMode;

    /**
     * Each SettingListFragment field holds the list screen for one SecondFragment value and is
     * non-null only while that list is open. getSecondFragment and setNullSecondFragment read and
     * reset these fields by type.
     */
    private SettingListFragment mPowerSaveFragment;
    private SettingListFragment mHDMI1OutputResolutionFragment;
    private CustomAlertDialog mCustomAlertDialog;

    private LinearLayout llHdmiOneOutputResolution;
    private TextView tvHdmiOneOutputResolution;

    private View viewHdmiOneOutputColorMode;
    private LinearLayout llHdmiOneOutputColorMode;
    private TextView tvHdmiOneOutputColorMode;
    private LinearLayout llHdmiOneOutputEdid;
    private TextView tvHdmiOneOutputEdid;
    private LinearLayout llHdmiTwoOutputColorMode;
    private TextView tvHdmiTwoOutputColorMode;
    private LinearLayout llHdmiTwoOutputEdid;
    private TextView tvHdmiTwoOutputEdid;

    private LinearLayout llEdidManagement;


    /**
     * Tags for the color-mode and EDID list screens. The same constants open the lists in onClick
     * and find them again in onSwitchSettingMenu and onDestroyView.
     */
    private final String HDMI_ONE_COLOR_MODE="setting_hdmi_1_color_mode";
    private final String HDMI_ONE_EDID="setting_hdmi_1_edid";
    private final String HDMI_TWO_COLOR_MODE="setting_hdmi_2_color_mode";
    private final String HDMI_TWO_EDID="setting_hdmi_2_edid";

    /**
     * Color-mode lists are taken straight from a get response and stay null until one reports the
     * mode with GetHDMIColorMode or GetHDMI2ColorMode equal to 1. Their selected index comes from
     * getHdmiColorModeIndex.
     */
    private int mHDMIOneColorModeSelected;
    private ArrayList<String> mHDMIOneColorModeList;
    private SettingListFragment mHDMIOneColorModeFragment;
    private int mHDMITwoColorModeSelected;
    private ArrayList<String> mHDMITwoColorModeList;
    private SettingListFragment mHDMITwoColorModeFragment;
    private SettingListFragment mHDMIOneEdidFragment;
    /**
     * EDID option list and selected index for the first output, filled only when a get response
     * has GetHDMIEdid equal to 1.
     */
    private ArrayList<String> mHDMIOneEdidList;
    private int mHDMIOneEdidSelected;

    private SettingListFragment mHDMI2OutputResolutionFragment;
    private SettingListFragment mHDMI2OutputDisplayModeFragment;
    private SettingListFragment mHDMI1InputFragment;
    private SettingListFragment mHDMI2InputFragment;
    private SettingListFragment mHDMITwoEdidFragment;

    /**
     * Selected index and list for the second output's EDID, set from a get response with
     * GetHDMI2Edid equal to 1 through getHdmiEdidIndex.
     */
    private int mHDMITwoEdidSelected;

    private ArrayList<String> mHDMITwoEdidList;

    @Override
    public void setupViewGroup() {
        // The casts to ArrayList hold only if Common.buildDataFromArray returns an ArrayList; any
        // other List type throws ClassCastException here.
        mHDMIInputTypeList = (ArrayList<String>) Common.buildDataFromArray(getActivity(), R.array.hdmi_input_mode);
        mHDMIOutputTypeList = (ArrayList<String>) Common.buildDataFromArray(getActivity(), R.array.hdmi_display_mode);
        // The layout is inflated without attaching it to mContainer and stored in mView, which
        // BaseFragment supplies together with mFlater. Every findViewById below searches this
        // tree.
        mView = (ViewGroup) mFlater.inflate(R.layout.setting_display_hdmi_and_power_v7, mContainer, false);
        mLyHDMI1Input = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_1_input);
        mTvHDMI1Input = (TextView) mView.findViewById(R.id.textView_hdmi_1_input);
        mLyHDMI1Input.setOnClickListener(this);

        mLyHMDI2Input = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_input);
        mTvHDMI2Input = (TextView) mView.findViewById(R.id.textView_hdmi_2_input);
        mLyHMDI2Input.setOnClickListener(this);


        // The reverse-control row and its divider become visible only when a get response reports
        // GetReverseControl equal to 1.
        viewReverseControl = mView.findViewById(R.id.view_reverse_control);
        llReverseControl = (LinearLayout) mView.findViewById(R.id.ll_reverse_control);
        swReverseControl = (Switch) mView.findViewById(R.id.switch_reverse_control);

        llHdmiOneOutputResolution = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_1_output_resolution);
        tvHdmiOneOutputResolution = (TextView) mView.findViewById(R.id.textView_hdmi_1_output_resolution);

        viewHdmiOneOutputColorMode = mView.findViewById(R.id.view_hdmi_1_output_color_mode);
        llHdmiOneOutputColorMode = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_1_output_color_mode);
        tvHdmiOneOutputColorMode = (TextView) mView.findViewById(R.id.textView_hdmi_1_output_color_mode);

        viewHdmiOneOutputEdid = mView.findViewById(R.id.view_hdmi_1_output_edid);
        llHdmiOneOutputEdid = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_1_output_edid);
        tvHdmiOneOutputEdid = (TextView) mView.findViewById(R.id.textView_hdmi_1_output_edid);

        llHdmiTwoOutputColorMode = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_output_color_mode);
        tvHdmiTwoOutputColorMode = (TextView) mView.findViewById(R.id.textView_hdmi_2_output_color_mode);
        llHdmiTwoOutputEdid = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_output_edid);
        tvHdmiTwoOutputEdid = (TextView) mView.findViewById(R.id.textView_hdmi_2_output_edid);

        llEdidManagement = (LinearLayout) mView.findViewById(R.id.linearLayout_edid_management);

        // All these rows route to onClick, where each id either opens its list or sends the
        // reverse-control request.
        llReverseControl.setOnClickListener(this);
        llHdmiOneOutputResolution.setOnClickListener(this);
        llHdmiOneOutputColorMode.setOnClickListener(this);
        llHdmiOneOutputEdid.setOnClickListener(this);
        llHdmiTwoOutputColorMode.setOnClickListener(this);
        llHdmiTwoOutputEdid.setOnClickListener(this);
        llEdidManagement.setOnClickListener(this);


        // The first output's status row is disabled and gets no click listener; its text only
        // shows the connection state written in slotDisplayGetResponse.
        mLyHMDI1OutputResolution = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_1_output);
        mTvHDMI1OutputResolution = (TextView) mView.findViewById(R.id.textView_hdmi_1_output);
        mLyHMDI1OutputResolution.setEnabled(false);
        // Tapping this row toggles mSwHDMI2Output in onClick and sends the enable request. The
        // switch itself gets no listener here.
        mLyHMDI1OutputSwitch = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_output_switch);
        mSwHDMI2Output = (Switch) mView.findViewById(R.id.switch_hdmi_2_output);
        mLyHMDI1OutputSwitch.setOnClickListener(this);

        mLyHMDI2OutputResolution = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_output_resolution);
        mTvHDMI2OutputResolution = (TextView) mView.findViewById(R.id.textView_hdmi_2_output_resolution);
        mLyHMDI2OutputResolution.setOnClickListener(this);

        // This label is replaced with the hdmi_1 string when a get response reports
        // HDMIOutputStatus equal to -1.
        mTvHdmiOneOutputResolution= (TextView) mView.findViewById(R.id.tv_hdmi_1_output_resolution);


        mLyHMDI2OutputDisplayMode = (LinearLayout) mView.findViewById(R.id.linearLayout_hdmi_2_output_display_mode);
        mTvHDMI2OutputDisplayMode = (TextView) mView.findViewById(R.id.textView_hdmi_2_output_display_mode);
        mLyHMDI2OutputDisplayMode.setOnClickListener(this);

        mLyPowerSave = (LinearLayout) mView.findViewById(R.id.linearLayout_power_saving);
        mTvPowerSave = (TextView) mView.findViewById(R.id.textView_power_saving);
        mLyPowerSave.setOnClickListener(this);


    }

    /**
     * Declared after setupViewGroup but bound inside it along with the other first-output EDID
     * views.
     */
    private View viewHdmiOneOutputEdid;

    /**
     * These BaseFragment hooks are left empty; all binding and listener setup happens in
     * setupViewGroup.
     */
    @Override
    public void restoreUi() {

    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiEvents() {

    }

    @Override
    public void setupUiHandlers() {

    }

    @Override
    public void onClick(View v) {
        // Each case either builds and sends a tagOptionDisplaySet at once (the two switches) or
        // opens a list screen and keeps it in the field for its type.
        switch (v.getId()) {
            case R.id.ll_reverse_control:
                // Only the flagged fields of a new tagOptionDisplaySet are filled;
                // SetReverseControl equal to 1 marks ReverseControl as the value to apply.
                DisplayDefines.tagOptionDisplaySet stDisplayDataReverseControl = new DisplayDefines.tagOptionDisplaySet();
                stDisplayDataReverseControl.SetReverseControl = 1;
                // The request carries the opposite of the switch's current state: checked gives 1
                // ^ 1 = 0 and unchecked gives 0 ^ 1 = 1. The switch is not changed here; it
                // follows the ReverseControl value in the set or next get response.
                stDisplayDataReverseControl.ReverseControl = (swReverseControl.isChecked() ? 1 : 0) ^ 1;
                // With the SDK not initialized the tap sends nothing and nothing on screen
                // changes.
                if (EBoxSdkHelper.get().isInitialized()) {
                    EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(stDisplayDataReverseControl);
                }

                break;
            case R.id.linearLayout_hdmi_1_input:
                // The tag literal must match the one used in onSwitchSettingMenu and
                // onDestroyView, or the open list can't be found by tag and stays stacked over the
                // settings.
                mHDMI1InputFragment = showSecondFragment(SecondFragment.HDMI_1_INPUT, "setting_hdmi_1_input", R.string.hdmi_1, mHDMIInputTypeList, mHDMI1InputType);
                break;
            case R.id.linearLayout_hdmi_2_input:
                mHDMI2InputFragment = showSecondFragment(SecondFragment.HDMI_2_INPUT, "setting_hdmi_2_input", R.string.hdmi_2, mHDMIInputTypeList, mHDMI2InputType);
                break;
            case R.id.linearLayout_hdmi_1_output_resolution:
                // mnResolutionSelected indexes mHDMIStrList. Before the first get response the
                // list is empty, so the list opens with nothing marked.
                mHDMI1OutputResolutionFragment = showSecondFragment(SecondFragment.HDMI_1_OUTPUT_RESOLUTION, "setting_hdmi_1_output_resolution", R.string.resolution, mHDMIStrList, mnResolutionSelected);
                break;
            case R.id.linearLayout_power_saving:

                // mnPowerSelected indexes mPowerStrList; picking an item sends the matching
                // mPowerValueList entry, not the position.
                mPowerSaveFragment = showSecondFragment(SecondFragment.POWER_SAVE, "setting_power_saving", R.string.power_saving, mPowerStrList, mnPowerSelected);
                break;
            case R.id.linearLayout_hdmi_2_output_display_mode:
                mHDMI2OutputDisplayModeFragment = showSecondFragment(SecondFragment.HDMI_2_OUTPUT_MODE, "setting_hdmi_2_output_display_mode", R.string.display_mode, mHDMIOutputTypeList, mHDMI2OutputType);
                break;
            case R.id.linearLayout_hdmi_2_output_resolution:
                mHDMI2OutputResolutionFragment = showSecondFragment(SecondFragment.HDMI_2_OUTPUT_RESOLUTION, "setting_hdmi_2_output_resolution", R.string.resolution, mHDMI2StrList, mnResolutionSelected2);
                break;
            case R.id.linearLayout_hdmi_1_output_color_mode:
                // mHDMIOneColorModeList is null until a get response reports the mode;
                // showSecondFragment then passes no selected item.
                mHDMIOneColorModeFragment = showSecondFragment(SecondFragment.HDMI_1_COLORMODE, HDMI_ONE_COLOR_MODE, R.string.color_mode, mHDMIOneColorModeList, mHDMIOneColorModeSelected);
                break;
            case R.id.linearLayout_hdmi_2_output_color_mode:
                mHDMITwoColorModeFragment = showSecondFragment(SecondFragment.HDMI_2_COLORMODE, HDMI_TWO_COLOR_MODE, R.string.color_mode, mHDMITwoColorModeList, mHDMITwoColorModeSelected);
                break;
            case R.id.linearLayout_hdmi_1_output_edid:
                mHDMIOneEdidFragment = showSecondFragment(SecondFragment.HDMI_1_EDID, HDMI_ONE_EDID, R.string.edid, mHDMIOneEdidList, mHDMIOneEdidSelected);
                break;
            case R.id.linearLayout_hdmi_2_output_edid:
                mHDMITwoEdidFragment = showSecondFragment(SecondFragment.HDMI_2_EDID, HDMI_TWO_EDID, R.string.edid, mHDMITwoEdidList, mHDMITwoEdidSelected);
                break;
            case R.id.linearLayout_hdmi_2_output_switch:
                // The switch is flipped before the request is built, so the request carries the
                // new state: unchecked becomes checked and HDMI2OutputEnable is sent as 1. If the
                // SDK is not initialized the switch still flips on screen with no request sent.
                mSwHDMI2Output.setChecked(!mSwHDMI2Output.isChecked());
                DisplayDefines.tagOptionDisplaySet stDisplayDataSwitch = new DisplayDefines.tagOptionDisplaySet();
                stDisplayDataSwitch.SetHDMI2OutputEnable = 1;
                stDisplayDataSwitch.HDMI2OutputEnable = mSwHDMI2Output.isChecked() ? 1 : 0;
                if (EBoxSdkHelper.get().isInitialized()) {
                    EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(stDisplayDataSwitch);
                }
                break;

        }
    }

    /**
     * One constant per list screen. getSecondFragment and setNullSecondFragment map each constant
     * to its field, and each call site pairs a constant with its tag.
     */
    private enum SecondFragment{
        HDMI_1_INPUT,
        HDMI_2_INPUT,
        HDMI_1_OUTPUT_RESOLUTION,
        HDMI_2_OUTPUT_RESOLUTION,
        HDMI_2_OUTPUT_MODE,
        POWER_SAVE,
        HDMI_1_COLORMODE,
        HDMI_2_COLORMODE,
        HDMI_1_EDID,
        HDMI_2_EDID,
    }

    @Override
    public void onSwitchSettingMenu(FragmentManager fm, FragmentTransaction ft, boolean show) {
        // Removals are only queued on the caller's transaction ft; this method never commits it.
        super.onSwitchSettingMenu(fm,ft,show);
        LogUtils.v("ccc onSwitchSettingMenu");
        // With a FragmentManager, open lists are found by tag, which also catches ones the fields
        // no longer point to. Without one, only the fields are used, so a list whose field is
        // already null is left alone.
        if(fm!=null){
            clearSecondFragment(fm,ft,"setting_hdmi_1_input",SecondFragment.HDMI_1_INPUT);
            clearSecondFragment(fm,ft,"setting_hdmi_2_input",SecondFragment.HDMI_2_INPUT);
            clearSecondFragment(fm,ft,"setting_hdmi_1_output_resolution",SecondFragment.HDMI_1_OUTPUT_RESOLUTION);
            clearSecondFragment(fm,ft,"setting_hdmi_2_output_resolution",SecondFragment.HDMI_2_OUTPUT_RESOLUTION);
            clearSecondFragment(fm,ft,"setting_hdmi_2_output_display_mode",SecondFragment.HDMI_2_OUTPUT_MODE);
            clearSecondFragment(fm,ft,"setting_power_saving",SecondFragment.POWER_SAVE);
            clearSecondFragment(fm,ft,HDMI_ONE_COLOR_MODE,SecondFragment.HDMI_1_COLORMODE);
            clearSecondFragment(fm,ft,HDMI_TWO_COLOR_MODE,SecondFragment.HDMI_2_COLORMODE);
            clearSecondFragment(fm,ft,HDMI_ONE_EDID,SecondFragment.HDMI_1_EDID);
            clearSecondFragment(fm,ft,HDMI_TWO_EDID,SecondFragment.HDMI_2_EDID);
        }else{
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_1_INPUT);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_2_INPUT);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_1_OUTPUT_RESOLUTION);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_2_OUTPUT_RESOLUTION);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_2_OUTPUT_MODE);
            clearSecondFragmentNoFM(ft,SecondFragment.POWER_SAVE);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_1_COLORMODE);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_2_COLORMODE);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_1_EDID);
            clearSecondFragmentNoFM(ft,SecondFragment.HDMI_2_EDID);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getFragmentManager can return null once the fragment is detached, and then no cleanup is
        // tried.
        FragmentManager fm= getFragmentManager();
        if(fm!=null){
            // bCommit turns true if any clearSecondFragment call found and queued a removal, so an
            // empty transaction is never committed.
            boolean bCommit=false;
            FragmentTransaction ft=fm.beginTransaction();
            bCommit|=clearSecondFragment(fm,ft,"setting_hdmi_1_input",SecondFragment.HDMI_1_INPUT);
            bCommit|=clearSecondFragment(fm,ft,"setting_hdmi_2_input",SecondFragment.HDMI_2_INPUT);
            bCommit|=clearSecondFragment(fm,ft,"setting_hdmi_1_output_resolution",SecondFragment.HDMI_1_OUTPUT_RESOLUTION);
            bCommit|=clearSecondFragment(fm,ft,"setting_hdmi_2_output_resolution",SecondFragment.HDMI_2_OUTPUT_RESOLUTION);
            bCommit|=clearSecondFragment(fm,ft,"setting_hdmi_2_output_display_mode",SecondFragment.HDMI_2_OUTPUT_MODE);
            bCommit|=clearSecondFragment(fm,ft,"setting_power_saving",SecondFragment.POWER_SAVE);
            bCommit|=clearSecondFragment(fm,ft,HDMI_ONE_COLOR_MODE,SecondFragment.HDMI_1_COLORMODE);
            bCommit|=clearSecondFragment(fm,ft,HDMI_TWO_COLOR_MODE,SecondFragment.HDMI_2_COLORMODE);
            bCommit|=clearSecondFragment(fm,ft,HDMI_ONE_EDID,SecondFragment.HDMI_1_EDID);
            bCommit|=clearSecondFragment(fm,ft,HDMI_TWO_EDID,SecondFragment.HDMI_2_EDID);
            if(bCommit){
                // commitAllowingStateLoss commits even after the activity has saved its state,
                // where commit would throw.
                ft.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Returns true only when a fragment is found under tag and its removal is queued on ft. It
     * also nulls the field for type, even if that field held a different instance.
     */
    private boolean clearSecondFragment(FragmentManager fm, FragmentTransaction ft, String tag,SecondFragment type) {
        Fragment f=fm.findFragmentByTag(tag);
        LogUtils.v("ccc clearSecondFragment:"+type);
        if(f!=null){
            ft.remove(f);

            setNullSecondFragment(type);
            return true;
        }
        return false;
    }

    /**
     * Depends only on the stored field; if the field is null nothing is removed, even if a
     * fragment with the matching tag is still attached.
     */
    private void clearSecondFragmentNoFM(FragmentTransaction ft, SecondFragment type) {
        SettingListFragment f =getSecondFragment(type);
        LogUtils.v("ccc clearSecondFragmentNoFM:"+type);
        if(f!=null){
            ft.remove(f);
            setNullSecondFragment(type);
        }
    }



    /**
     * Every SecondFragment constant has its own case, so the trailing null is reached only for a
     * constant added without a case. A null from a field means that list is not open.
     */
    private SettingListFragment getSecondFragment(SecondFragment type){
        switch (type){
            case HDMI_1_INPUT:return mHDMI1InputFragment;
            case HDMI_2_INPUT:return mHDMI2InputFragment;
            case HDMI_1_OUTPUT_RESOLUTION:return mHDMI1OutputResolutionFragment;
            case HDMI_2_OUTPUT_RESOLUTION:return mHDMI2OutputResolutionFragment;
            case HDMI_2_OUTPUT_MODE:return mHDMI2OutputDisplayModeFragment;
            case POWER_SAVE:return mPowerSaveFragment;
            case HDMI_1_COLORMODE:return mHDMIOneColorModeFragment;
            case HDMI_2_COLORMODE:return mHDMITwoColorModeFragment;
            case HDMI_1_EDID:return mHDMIOneEdidFragment;
            case HDMI_2_EDID:return mHDMITwoEdidFragment;
        }
        return null;
    }


    /**
     * Must be called after each removal so the next showSecondFragment builds a fresh list with
     * the current items and selection instead of reusing a removed instance.
     */
    private void setNullSecondFragment(SecondFragment type){
        switch (type){
            case HDMI_1_INPUT:
                mHDMI1InputFragment=null;
                break;
            case HDMI_2_INPUT:
                mHDMI2InputFragment=null;
                break;
            case HDMI_1_OUTPUT_RESOLUTION:
                mHDMI1OutputResolutionFragment=null;
                break;
            case HDMI_2_OUTPUT_RESOLUTION:
                mHDMI2OutputResolutionFragment=null;
                break;
            case HDMI_2_OUTPUT_MODE:
                    mHDMI2OutputDisplayModeFragment=null;
                break;
            case POWER_SAVE:
                mPowerSaveFragment=null;
                break;
            case HDMI_1_COLORMODE:
                mHDMIOneColorModeFragment=null;
                break;
            case HDMI_2_COLORMODE:
                mHDMITwoColorModeFragment=null;
                break;
            case HDMI_1_EDID:
                mHDMIOneEdidFragment=null;
                break;
            case HDMI_2_EDID:
                mHDMITwoEdidFragment=null;
                break;
        }
    }
    /**
     * This fragment is hidden and the list is stacked in R.id.setting_content under the given tag.
     * A list that is null or lacks index select (no get response has filled it yet) opens with no
     * item marked.
     */
    private SettingListFragment showSecondFragment(final SecondFragment type, String tag, int resId, ArrayList<String> list, int select) {
        // Hiding this fragment, removing a stale list and adding the new one happen in a single
        // transaction. It is committed with commit, which throws if the activity state is already
        // saved.
        FragmentTransaction ft=getFragmentManager().beginTransaction();
        ft.hide(this);
        // A list left under the same tag is removed and its field nulled. As a result
        // getSecondFragment usually returns null below and the list is rebuilt from the current
        // data; the stored field is reused only when nothing is found under the tag while the
        // field is still set.
        Fragment f=getFragmentManager().findFragmentByTag(tag);
        if(f!=null){
            ft.remove(f);
            setNullSecondFragment(type);
        }
        SettingListFragment fragment=getSecondFragment(type);
        if(fragment ==null){
                // Both callbacks capture type. Picking an item sends the set request and then
                // closes the list, while going back only closes it.
                fragment = new SettingListFragment(new SettingListFragment.Callback() {
                    @Override
                    public void onItemClick(String item, int position) {
                        sendDisplaySetData(type,item,position);
                        exitSecondFragment(type);
                    }

                    @Override
                    public void OnClickBack() {
                        exitSecondFragment(type);
                    }
                }, resId, list, list != null && select < list.size() ? list.get(select) : null);
                // The list gets the same service reference as this fragment, which is null if
                // onServiceConnected has not run yet.
                fragment.onServiceConnected(mRefService);
        }
        ft.add(R.id.setting_content,fragment,tag);
        ft.commit();
        return fragment;
    }

    private void sendDisplaySetData(SecondFragment type, String item, int position) {
        // A new tagOptionDisplaySet is filled only in the fields for type, and each Set flag set
        // to 1 marks its value as the one to apply. Inputs, output mode, color modes and EDIDs
        // send the list position itself.
        DisplayDefines.tagOptionDisplaySet tagOptionDisplaySet=new DisplayDefines.tagOptionDisplaySet();
        switch (type){
            case HDMI_1_INPUT:
                tagOptionDisplaySet.SetHDMI1InputStatus=1;
                tagOptionDisplaySet.HDMI1InputStatus=position;
                break;
            case HDMI_2_INPUT:
                tagOptionDisplaySet.SetHDMI2InputStatus=1;
                tagOptionDisplaySet.HDMI2InputStatus=position;
                break;
            case HDMI_1_OUTPUT_RESOLUTION:
                // An empty mHDMIValueList means the last get response gave ready-made strings. The
                // position is then sent as ResolutionSelectV10, and the stored index and row text
                // change at once. Otherwise the tagResolutionItem at that position is sent, and
                // the text waits for the next get response.
                if(mHDMIValueList.isEmpty()){
                    tagOptionDisplaySet.SetResolutionSelectV10=1;
                    tagOptionDisplaySet.ResolutionSelectV10=position;
                    mnResolutionSelected=position;
                    tvHdmiOneOutputResolution.setText(mHDMIStrList.get(position));
                }else{
                    tagOptionDisplaySet.SetResolutionSelect=1;
                    tagOptionDisplaySet.ResolutionSelect=mHDMIValueList.get(position);
                }
                break;
            case HDMI_2_OUTPUT_RESOLUTION:
                // Same choice for the second output: with an empty mHDMI2ValueList the position is
                // sent and the row updated at once, otherwise the matching item is sent.
                if(mHDMI2ValueList.isEmpty()){
                    tagOptionDisplaySet.SetResolutionSelect2V10=1;
                    tagOptionDisplaySet.ResolutionSelect2V10=position;
                    mnResolutionSelected2=position;
                    mTvHDMI2OutputResolution.setText(mHDMI2StrList.get(position));
                }else{
                    tagOptionDisplaySet.SetResolutionSelect2=1;
                    tagOptionDisplaySet.ResolutionSelect2=mHDMI2ValueList.get(position);
                }
                break;
            case HDMI_2_OUTPUT_MODE:
                tagOptionDisplaySet.SetHDMI2OutputType=1;
                tagOptionDisplaySet.HDMI2OutputType=position;
                break;
            case POWER_SAVE:
                tagOptionDisplaySet.SetPowerSaveSelect=1;
                // The value at the picked position is sent, not the position: with mPowerValueList
                // [0, 300], position 1 sends 300.
                tagOptionDisplaySet.PowerSaveSelect=mPowerValueList.get(position);
                break;
            case HDMI_1_COLORMODE:
                tagOptionDisplaySet.SetHDMIColorMode=1;
                tagOptionDisplaySet.HDMIColorMode=position;
                // The stored index and row text change before the device answers; a failed set
                // response schedules a get request that brings the device's value back.
                mHDMIOneColorModeSelected=position;
                tvHdmiOneOutputColorMode.setText(mHDMIOneColorModeList.get(position));
                break;
            case HDMI_2_COLORMODE:
                tagOptionDisplaySet.SetHDMI2ColorMode=1;
                tagOptionDisplaySet.HDMI2ColorMode=position;
                mHDMITwoColorModeSelected=position;
                tvHdmiTwoOutputColorMode.setText(mHDMITwoColorModeList.get(position));
                break;
            case HDMI_1_EDID:
                tagOptionDisplaySet.SetHDMIEdid=1;
                tagOptionDisplaySet.HDMIEdid=position;
                // When the first output's color-mode row is GONE (GetHDMIColorMode was -1), the
                // EDID change is held behind a reboot confirmation. The return skips the direct
                // send below, so nothing goes out unless the user confirms.
                if(llHdmiOneOutputColorMode.getVisibility()==View.GONE) {
                    showRebootDialog(tagOptionDisplaySet);
                    return;
                }
                break;
            case HDMI_2_EDID:
                tagOptionDisplaySet.SetHDMI2Edid=1;
                tagOptionDisplaySet.HDMI2Edid=position;
                // The second output's EDID choice also checks the first output's color-mode row to
                // decide whether to ask for a reboot first.
                if(llHdmiOneOutputColorMode.getVisibility()==View.GONE) {
                    showRebootDialog(tagOptionDisplaySet);
                    return;
                }
                break;
        }
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(tagOptionDisplaySet);
        }
    }

    /**
     * Showing this fragment again triggers onHiddenChanged(false), which calls loadData, so
     * closing any list refreshes the settings from the device.
     */
    private void exitSecondFragment(SecondFragment type) {
        SettingListFragment fragment=getSecondFragment(type);
        LogUtils.v("ccc type:"+type+" fragmnet:"+fragment);
        FragmentTransaction ft=getFragmentManager().beginTransaction();
        ft.show(this);
        ft.remove(fragment);
        ft.commit();
        setNullSecondFragment(type);
    }


    /**
     * Set in onServiceConnected; used for toasts in slotDisplaySetResponse and handed to every
     * list fragment built in showSecondFragment.
     */
    private NetworkService mRefService;

    @Override
    public void onServiceConnected(Service service) {
        mRefService = (NetworkService) service;
        // The slot names passed as strings match the public methods slotDisplayGetResponse and
        // slotDisplaySetResponse below; if a method is renamed, the matching string here must
        // change with it.
        EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse().connect(this, "slotDisplayGetResponse");
        EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse().connect(this, "slotDisplaySetResponse");
    }

    @Override
    public void onServiceDisconnecting() {
        // Detaches this fragment from both responses. onDestroy calls this before super.onDestroy,
        // so the slots stop receiving once the fragment is destroyed.
        EBoxSdkHelper.get().getDisplayModule().getDisplayGetResponse().disconnectReceiver(this);
        EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse().disconnectReceiver(this);
    }

    @Override
    public void onDestroy() {
        onServiceDisconnecting();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the device for the current settings; the answer arrives in
        // slotDisplayGetResponse.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a list screen closes and exitSecondFragment shows this fragment again, so
        // values changed on the device are shown.
        if (!hidden) {
            loadData();
        }
    }

    public void loadData() {
        // Sends nothing when the SDK is not initialized, and the rows then keep their previous
        // content.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay();
        }
    }

    /**
     * Each section applies only when its Get flag is 1, so a partial response leaves every other
     * row and list as it was.
     */
    public void slotDisplayGetResponse(final DisplayDefines.tagOptionDisplayGetResponse response) {
        Log.v("ccc","获取到显示资源:"+response);
        // Both input types index mHDMIInputTypeList directly, so a reported value must be a valid
        // position in that array.
        if (response.GetHDMIInputStatus == 1) {
            mHDMI1InputType = response.HDMI1InputStatus;
            mHDMI2InputType = response.HDMI2InputStatus;

            mTvHDMI1Input.setText(mHDMIInputTypeList.get(mHDMI1InputType));
            mTvHDMI2Input.setText(mHDMIInputTypeList.get(mHDMI2InputType));


        }

        // Ready-made string branch: clearing mHDMIValueList switches sendDisplaySetData to sending
        // positions for the first output.
        if(response.GetResolutionListV10==1){
            mHDMIValueList.clear();
            mHDMIStrList.clear();
            mHDMIStrList.addAll(response.ResolutionListV10);
            // Entries carrying the "(best)" suffix are compared without it, while the shown list
            // keeps it. Worked example: with entries "P(best)" and "Q" and selected "P", the first
            // entry strips to "P" and matches, so the index becomes 0. With no match, the previous
            // index stays.
            String suffix="("+getResources().getString(R.string.best)+")";
            for(int i=0;i<mHDMIStrList.size();i++){
                String curValue=mHDMIStrList.get(i);
                if(curValue.contains(suffix)){

                    curValue=curValue.replace(suffix,"");
                    if(curValue.equals(response.ResolutionSelectV10)){
                        mnResolutionSelected=i;
                        break;
                    }
                }else {
                    if(curValue.equals(response.ResolutionSelectV10)){
                        mnResolutionSelected=i;
                        break;
                    }
                }
            }
            // The row shows the reported selection string even when no list entry matched it.
            tvHdmiOneOutputResolution.setText(response.ResolutionSelectV10);
        }else{

            // Item branch: labels are built from tagResolutionItem values, and the items are kept
            // so the chosen one can be sent back whole.
            if (response.GetResponseResolutionList == 1) {
                mHDMIValueList.clear();
                mHDMIValueList.addAll(response.ResolutionList);
                //生成HDMI1的字符串

                mHDMIStrList.clear();
                for (int i = 0; i < mHDMIValueList.size(); i++) {
                    DisplayDefines.tagResolutionItem curValue = mHDMIValueList.get(i);
                    // A 0 x 0 item gets the auto label. Any other item is formatted from its
                    // fields: width 1920, height 1080 and refresh rate 60.0 give "1920 x 1080
                    // 60.00Hz".
                    if (curValue.Height == curValue.Width && curValue.Width == 0) {
                        mHDMIStrList.add(getString(R.string.select_best_px_auto));
                    } else {
                        mHDMIStrList.add(String.format("%d x %d %.2fHz", curValue.Width, curValue.Height, curValue.RefreshRate));
                    }
                }
                Log.v("ccc", "生成mHDMIStrList:" + mHDMIStrList);
            }
            // A match needs equal width, height and refresh rate. The matching index is looked up
            // in response.ResolutionList, skipped when that list is null, and then used in
            // mHDMIStrList.
            if (response.GetResponseResolutionSelect == 1) {
                if (response.ResolutionList != null) {
                    int size = response.ResolutionList.size();
                    for (int i = 0; i < size; i++) {
                        if (response.ResolutionSelect.Width == response.ResolutionList.get(i).Width
                                && response.ResolutionSelect.Height == response.ResolutionList.get(i).Height
                                && response.ResolutionSelect.RefreshRate == response.ResolutionList.get(i).RefreshRate) {
                            mnResolutionSelected = i;
                            Log.v("ccc", "刷新mHDMIAdapter:" + i);
                            tvHdmiOneOutputResolution.setText(mHDMIStrList.get(mnResolutionSelected));
                            break;
                        }
                    }
                }
            }
        }
        // The switch state is also stored in the static Common.s_isHDMI2Enable.
        if (response.GetHDMI2OutputEnable == 1) {
            mSwHDMI2Output.setChecked(response.HDMI2OutputEnable == 1 ? true : false);
            Common.s_isHDMI2Enable = response.HDMI2OutputEnable == 1 ? true : false;
        }
        // Same string branch for the second output: clearing mHDMI2ValueList makes its picks go
        // out as positions.
        if(response.GetResolutionList2V10==1){
            mHDMI2ValueList.clear();
            mHDMI2StrList.clear();
            mHDMI2StrList.addAll(response.ResolutionList2V10);
            String suffix="("+getResources().getString(R.string.best)+")";
            for(int i=0;i<mHDMI2StrList.size();i++){
                String curValue=mHDMI2StrList.get(i);
                if(curValue.contains(suffix)){
                    curValue=curValue.replace(suffix,"");
                    if(curValue.equals(response.ResolutionSelect2V10)){
                        mnResolutionSelected2=i;
                        break;
                    }
                }else {
                    if(curValue.equals(response.ResolutionSelect2V10)){
                        mnResolutionSelected2=i;
                        break;
                    }
                }
            }
            mTvHDMI2OutputResolution.setText(response.ResolutionSelect2V10);
        }else {

            if (response.GetResolutionList2 == 1) {
                mHDMI2ValueList.clear();
                mHDMI2ValueList.addAll(response.ResolutionList2);
                //生成HDMI2的字符串
                mHDMI2StrList.clear();
                for (int i = 0; i < mHDMI2ValueList.size(); i++) {
                    DisplayDefines.tagResolutionItem curValue = mHDMI2ValueList.get(i);
                    if (curValue.Height == curValue.Width && curValue.Width == 0) {
                        mHDMI2StrList.add(getString(R.string.select_best_px_auto));
                    } else {
                        mHDMI2StrList.add(String.format("%d x %d %.2fHz", curValue.Width, curValue.Height, curValue.RefreshRate));
                    }
                }
                Log.v("ccc", "生成mHDMI2StrList:" + mHDMI2StrList);

            }
            //第二路的窗口尺寸
            if (response.GetResolutionSelect2 == 1) {
                if (response.ResolutionList2 != null) {
                    int size = response.ResolutionList2.size();
                    for (int i = 0; i < size; i++) {
                        if (response.ResolutionSelect2.Width == response.ResolutionList2.get(i).Width
                                && response.ResolutionSelect2.Height == response.ResolutionList2.get(i).Height) {
                            mnResolutionSelected2 = i;
                            mTvHDMI2OutputResolution.setText(mHDMI2StrList.get(i));
                            break;
                        }
                    }
                }
            }
        }
        //第二路模式
        if (response.GetHDMI2OutputType == 1) {
            // The mode index is also stored in the static Common.s_HDMI2Mode and must be a valid
            // position in mHDMIOutputTypeList.
            mHDMI2OutputType = response.HDMI2OutputType;
            Common.s_HDMI2Mode=response.HDMI2OutputType;

            mTvHDMI2OutputDisplayMode.setText(mHDMIOutputTypeList.get(mHDMI2OutputType));
        }
        //节能设置
        if (response.GetResponsePowerSaveList == 1) {
            mPowerValueList.clear();
            mPowerValueList.addAll(response.PowerSaveList);
            mPowerStrList.clear();
            for (int i = 0; i < mPowerValueList.size(); i++) {
                if (mPowerValueList.get(i) == 0) {
                    mPowerStrList.add(getString(R.string.not_use));
                } else {
                    mPowerStrList.add(getResources().getString(R.string.x_minutes, mPowerValueList.get(i) / 60));
                }
            }
            Log.v("ccc", "生成PowerStrList:" + mPowerStrList);
        }
        if (response.GetResponsePowerSaveSelect == 1) {
            if (response.PowerSaveList != null) {
                int size = response.PowerSaveList.size();
                // Position 0 shows the list label, which is not_use when the first value is 0. Any
                // other position uses the power_saving_prompt string with value / 60 minutes.
                for (int i = 0; i < size; i++) {
                    if (response.PowerSaveSelect == response.PowerSaveList.get(i)) {
                        mnPowerSelected = i;
                        Log.v("ccc", "刷新mPowerAdapter:" + i);
                        if(mnPowerSelected==0) {
                            mTvPowerSave.setText(mPowerStrList.get((mnPowerSelected)));
                        }else {
                            mTvPowerSave.setText(getResources().getString(R.string.power_saving_prompt, mPowerValueList.get(i) / 60));
                        }
                        break;
                    }
                }
            }
        }
        // This code only ever makes the reverse-control row visible and never hides it again.
        if (response.GetReverseControl == 1) {
            viewReverseControl.setVisibility(View.VISIBLE);
            llReverseControl.setVisibility(View.VISIBLE);
            swReverseControl.setChecked(response.ReverseControl ==1?true:false);
        }

        if (response.GetHDMIOutputStatus == 1) {

            // HDMIOutputStatus has three branches: 1 fills the first output's rows, -1 removes its
            // status row, and any other value disables every first-output row with the no_devices
            // text.
            if(response.HDMIOutputStatus==1){
                mTvHDMI1OutputResolution.setText(getString(R.string.connected));
                llHdmiOneOutputResolution.setEnabled(true);
                if(response.GetHDMIColorMode == 1){
                    tvHdmiOneOutputColorMode.setText(response.HDMIColorModeSelectedStr);
                    llHdmiOneOutputColorMode.setEnabled(true);
                    mHDMIOneColorModeList= (ArrayList<String>) response.HDMIColorModeList;
                    mHDMIOneColorModeSelected=getHdmiColorModeIndex(response.HDMIColorModeList,response.HDMIColorModeSelectedStr);
                    viewHdmiOneOutputColorMode.setVisibility(View.VISIBLE);
                    llHdmiOneOutputColorMode.setVisibility(View.VISIBLE);
                }else if(response.GetHDMIColorMode == -1){
                    viewHdmiOneOutputColorMode.setVisibility(View.GONE);
                    llHdmiOneOutputColorMode.setVisibility(View.GONE);
                }else{
                    viewHdmiOneOutputColorMode.setVisibility(View.VISIBLE);
                    llHdmiOneOutputColorMode.setVisibility(View.VISIBLE);

                }
                //edid

                if(response.GetHDMIEdid==1){
                    tvHdmiOneOutputEdid.setText(response.HDMIEdidSelectedStr);
                    llHdmiOneOutputEdid.setEnabled(true);
                    mHDMIOneEdidList=(ArrayList<String>)response.HDMIEdidList;
                    mHDMIOneEdidSelected=getHdmiEdidIndex(response.HDMIEdidList,response.HDMIEdidSelectedStr);
                }
            }else if(response.HDMIOutputStatus==-1){
                // Here the first output's status row and its divider are removed, and the label
                // becomes hdmi_1. The EDID data is still read.
                mTvHdmiOneOutputResolution.setText(R.string.hdmi_1);
                mLyHMDI1OutputResolution.setVisibility(View.GONE);
                mView.findViewById(R.id.view_hdmi_1_output_resolution).setVisibility(View.GONE);

                if(response.GetHDMIEdid==1){
                    tvHdmiOneOutputEdid.setText(response.HDMIEdidSelectedStr);
                    llHdmiOneOutputEdid.setEnabled(true);
                    mHDMIOneEdidList=(ArrayList<String>)response.HDMIEdidList;
                    mHDMIOneEdidSelected=getHdmiEdidIndex(response.HDMIEdidList,response.HDMIEdidSelectedStr);
                }
            }else{
                mTvHDMI1OutputResolution.setText(getString(R.string.no_devices));
                mLyHMDI1OutputResolution.setEnabled(false);
                tvHdmiOneOutputResolution.setText(getString(R.string.no_devices));
                llHdmiOneOutputResolution.setEnabled(false);
                tvHdmiOneOutputColorMode.setText(getString(R.string.no_devices));
                llHdmiOneOutputColorMode.setEnabled(false);
                tvHdmiOneOutputEdid.setText(getString(R.string.no_devices));
                llHdmiOneOutputEdid.setEnabled(false);

                // The color-mode row is made visible again, so after this branch EDID picks are
                // sent directly without the reboot dialog.
                viewHdmiOneOutputColorMode.setVisibility(View.VISIBLE);
                llHdmiOneOutputColorMode.setVisibility(View.VISIBLE);

            }



            // The EDID row and its divider are shown whenever the response reports any output
            // status.
            viewHdmiOneOutputEdid.setVisibility(View.VISIBLE);
            llHdmiOneOutputEdid.setVisibility(View.VISIBLE);
        }

        if (response.GetHDMI2OutputEnable == 1) {
            // Enabled: the resolution and display-mode rows become usable, and the color-mode and
            // EDID data are read when flagged. Disabled: each second-output row is disabled and
            // shows the network_wifi_forbidden text.
            if(response.HDMI2OutputEnable==1){
                mLyHMDI2OutputResolution.setEnabled(true);
                mLyHMDI2OutputDisplayMode.setEnabled(true);
                if(response.GetHDMI2ColorMode == 1){
                    tvHdmiTwoOutputColorMode.setText(response.HDMI2ColorModeSelectedStr);
                    llHdmiTwoOutputColorMode.setEnabled(true);
                    mHDMITwoColorModeList= (ArrayList<String>) response.HDMI2ColorModeList;
                    mHDMITwoColorModeSelected=getHdmiColorModeIndex(response.HDMI2ColorModeList,response.HDMI2ColorModeSelectedStr);
                }
                if(response.GetHDMI2Edid==1){
                    tvHdmiTwoOutputEdid.setText(response.HDMI2EdidSelectedStr);
                    llHdmiTwoOutputEdid.setEnabled(true);
                    mHDMITwoEdidList=(ArrayList<String>)response.HDMI2EdidList;
                    mHDMITwoEdidSelected=getHdmiEdidIndex(response.HDMI2EdidList,response.HDMI2EdidSelectedStr);
                }
            }else{
                mTvHDMI2OutputResolution.setText(getString(R.string.network_wifi_forbidden));
                mLyHMDI2OutputResolution.setEnabled(false);
                tvHdmiTwoOutputColorMode.setText(getString(R.string.network_wifi_forbidden));
                llHdmiTwoOutputColorMode.setEnabled(false);
                tvHdmiTwoOutputEdid.setText(getString(R.string.network_wifi_forbidden));
                llHdmiTwoOutputEdid.setEnabled(false);
                mTvHDMI2OutputDisplayMode.setText(getString(R.string.network_wifi_forbidden));
                mLyHMDI2OutputDisplayMode.setEnabled(false);
            }
        }



        // A value of -1 hides the second output's color-mode and resolution rows; this method
        // never makes either row visible again.
        if (response.GetHDMI2ColorMode == -1){
            llHdmiTwoOutputColorMode.setVisibility(View.GONE);
            llHdmiTwoOutputColorMode.setVisibility(View.GONE);
            mLyHMDI2OutputResolution.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first exact match, or 0 for an empty list, an empty edid or no match. With ["A",
     * "B"], "B" gives 1 and "C" gives 0.
     */
    private int getHdmiEdidIndex(List<String> list, String edid) {
        int targetIndex=0;
        if(!list.isEmpty()&&!TextUtils.isEmpty(edid)){
            for(int i=0;i<list.size();i++){
                if(list.get(i).equals(edid)){
                    return i;
                }
            }
        }
        return targetIndex;
    }

    private int getHdmiColorModeIndex(List<String> list, String selectedStr) {
        int selectedIndex = 0;
        if(!list.isEmpty()&&!TextUtils.isEmpty(selectedStr)){
            // A selection starting with the auto label gives index 0 without a search. Otherwise
            // the first exact match is returned, with 0 as the fallback just as in
            // getHdmiEdidIndex.
            if(selectedStr.startsWith(getString(R.string.select_best_px_auto))){
                return selectedIndex;
            }
            for(int i=0;i<list.size();i++){
                if(list.get(i).equals(selectedStr)){
                    return i;
                }
            }
        }

        return selectedIndex;
    }

    public void slotDisplaySetResponse(final DisplayDefines.tagOptionDisplaySetResponse res) {
        // The whole handling runs through runOnUiThread because it changes views and shows toasts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response counts as failed only when none of the twelve flags is 1. Then a
                // failure toast is shown, and a get request is scheduled five seconds later so
                // rows changed before the answer show the device's values again.
                if (res.SetResponseHDMI1InputStatus == 1
                        || res.SetResponseHDMI2InputStatus == 1
                        || res.SetResponseResolutionSelect == 1
                        || res.SetResponseHDMI2OutputEnable == 1
                        || res.SetResponseResolutionSelect2 == 1
                        || res.SetResponseHDMI2OutputType == 1
                        || res.SetResponsePowerSaveSelect == 1
                        || res.SetReverseControl == 1
                        || res.SetHDMIEdid == 1
                        || res.SetHDMI2Edid == 1
                        || res.SetHDMIColorMode == 1
                        || res.SetHDMI2ColorMode == 1
                        ) {
                } else {
                    mRefService.showToast(R.string.set_fail);
                    if (EBoxSdkHelper.get().isInitialized()) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay(), 5000);
                    }
                    return;
                }

                if (res.SetResponseHDMI2OutputType == 1) {
                    // The reported output type is stored in the static
                    // Common.s_isExtendDisplayMode.
                    Common.s_isExtendDisplayMode = res.ResponseHDMI2OutputType;
                }

                if(res.SetReverseControl == 1){
                    swReverseControl.setChecked(res.ReverseControl ==1?true:false);
                }

                if(res.SetHDMI2ColorMode == 1){
                    // The second output's index is looked up in the stored list, so it needs a
                    // list from an earlier get response.
                    mHDMITwoColorModeSelected=getHdmiColorModeIndex(mHDMITwoColorModeList,res.HDMI2ColorModeSelectedStr);
                    tvHdmiTwoOutputColorMode.setText(res.HDMI2ColorModeSelectedStr);
                }

                // A first-output color-mode result only schedules a refresh and returns. No
                // success toast is shown, and a resolution result in the same response is not
                // handled.
                if(res.SetHDMIColorMode == 1){
                    mHDMIOneColorModeSelected=getHdmiColorModeIndex(mHDMIOneColorModeList,res.HDMIColorModeSelectedStr);
                    tvHdmiOneOutputColorMode.setText(res.HDMIColorModeSelectedStr);
                    if (EBoxSdkHelper.get().isInitialized()) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay(), 5000);
                    }
                    return;
                }

                // A first-output resolution result asks for a reboot instead of showing a toast; a
                // refresh is scheduled only if the dialog is cancelled.
                if (res.SetResponseResolutionSelect == 1) {
                    showRebootDialog();
                    return ;
                }

                // Every other successful response reaches this success toast and a refresh five
                // seconds later.
                mRefService.showToast(R.string.set_success);

                if (EBoxSdkHelper.get().isInitialized()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay(), 5000);
                }
            }
        });
    }

    /**
     * Holds a prepared EDID request. Confirming sends it, and cancelling drops it without sending
     * anything.
     */
    private void showRebootDialog(final DisplayDefines.tagOptionDisplaySet tagOptionDisplaySet) {
        showConfirmView(R.string.reboot, R.string.is_reboot_now, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                if (EBoxSdkHelper.get().isInitialized()) {
                    EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(tagOptionDisplaySet);
                }
                mCustomAlertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mCustomAlertDialog.dismiss();
            }
        });
    }

    /**
     * Confirming sends a reboot request through the option module. Cancelling schedules a get
     * request five seconds later so the rows show the device's current state.
     */
    private void showRebootDialog() {
        showConfirmView(R.string.reboot, R.string.is_reboot_now, new CustomAlertDialog.CustomAlertDialogCallback() {
            @Override
            public void onConfirm() {
                EBoxSdkHelper.get().getOptionModule().semdRebootRequest();
                mCustomAlertDialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (EBoxSdkHelper.get().isInitialized()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> EBoxSdkHelper.get().getDisplayModule().sendRequestGetDisplay(), 5000);
                }
                mCustomAlertDialog.dismiss();
            }
        });
    }

    private void showConfirmView(int titleStr, int contentStr, CustomAlertDialog.CustomAlertDialogCallback callback) {
        // One dialog is created on first use and reused by both reboot prompts.
        if (mCustomAlertDialog == null) {
            mCustomAlertDialog = new CustomAlertDialog(mActivity, R.style.dialog_ios_style);
        }
        // The old callback is cleared before the texts change and the new one is set last, so only
        // the most recent prompt's callback handles the buttons.
        mCustomAlertDialog.setDialogCallback(null);
        mCustomAlertDialog.setTitle(getString(titleStr));
        mCustomAlertDialog.setContent(getString(contentStr));
        mCustomAlertDialog.setDialogCallback(callback);
        // Cancelling by the back key and by outside touches is turned off, so the callback's
        // confirm and cancel paths are what close the dialog.
        mCustomAlertDialog.setCancelable(false);
        mCustomAlertDialog.setCanceledOnTouchOutside(false);
        mCustomAlertDialog.show();
    }
}
