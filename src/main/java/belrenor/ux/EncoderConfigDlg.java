/*
 * Shows a dialog with three spinners for encoder resolution, frame rate and I-frame interval, each
 * filled from a string-array resource. Every spinner selection is reported at once through
 * OnSpinnerItemSelectedListener. Resolution is sent as its raw position, while frame rate and
 * interval are converted from position to value by fixed tables that assume the arrays list those
 * values in the same order. Tapping a row's parent layout opens its spinner. setInitialConfig maps
 * incoming values back to positions, and dismiss reports the stored state to mListener when it is
 * non-null.
 */
package belrenor.ux;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;

public class EncoderConfigDlg extends CustomDialog implements View.OnClickListener {

    private View mView;
    private OnConfigConfirmListener mListener;
    /**
     * Called from every spinner callback without a null check, so it must be non-null.
     */
    private OnSpinnerItemSelectedListener mSpinnerItemSelectedListener;// Spinner选择事件回调接口

    private CustomSpinner mSpinnerResolution;
    private CustomSpinner mSpinnerFps;
    private CustomSpinner mSpinnerInterval;

    private List<String> mResolutionData;
    private List<String> mFpsData;
    private List<String> mIntervalData;

    private ArrayAdapter<String> mResolutionAdapter;
    private ArrayAdapter<String> mFpsAdapter;
    private ArrayAdapter<String> mIntervalAdapter;

    /**
     * Resolution and frame-rate positions change only through setInitialConfig. The interval
     * position changes on every interval selection and starts at -1 until the first one.
     */
    private int mCurrentResolutionPos = 0;
    private int mCurrentFpsPos = 0;
    private int mCurrentIntervalPos = -1;
    /**
     * Position of the previous interval selection, used to tell a real change from the first
     * report.
     */
    private int mLastIntervalPos = -1;

    public EncoderConfigDlg(Context context, OnSpinnerItemSelectedListener spinnerItemSelectedListener) {
        super(context);
        mSpinnerItemSelectedListener = spinnerItemSelectedListener;
        // All views and adapters are built here, so setInitialConfig called right after
        // construction finds non-null spinners.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_encoder_config_layout);
        mView = findViewById(android.R.id.content);

        mSpinnerResolution = (CustomSpinner)findViewById(R.id.spinner_resolution);
        mSpinnerFps = (CustomSpinner)findViewById(R.id.spinner_fps);
        mSpinnerInterval = (CustomSpinner)findViewById(R.id.spinner_interval);

        // Lists are filled before adapters are built from them, and adapters are set before the
        // listeners are attached.
        initData();
        setupSpinners();
        setupClickListeners();
    }

    private void initData() {
        String[] resolutions = getContext().getResources().getStringArray(R.array.classlink_resolution);
        String[] fps = getContext().getResources().getStringArray(R.array.classlink_fps);
        String[] interval = getContext().getResources().getStringArray(R.array.classlink_iframe_interval);

        mResolutionData = new ArrayList<>();
        mFpsData = new ArrayList<>();
        mIntervalData = new ArrayList<>();

        for (String s : resolutions) {
            mResolutionData.add(s);
        }
        for (String s : fps) {
            mFpsData.add(s);
        }
        for (String s : interval) {
            mIntervalData.add(s);
        }
    }

    private void setupSpinners() {
        mResolutionAdapter = buildSpinnerData(mResolutionData);
        mFpsAdapter = buildSpinnerData(mFpsData);
        mIntervalAdapter = buildSpinnerData(mIntervalData);

        mSpinnerResolution.setAdapter(mResolutionAdapter);
        mSpinnerFps.setAdapter(mFpsAdapter);
        mSpinnerInterval.setAdapter(mIntervalAdapter);

        mSpinnerResolution.setSelection(mCurrentResolutionPos);
        mSpinnerFps.setSelection(mCurrentFpsPos);

        // 监听选择事件
        mSpinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passed as a raw position with no conversion, unlike frame rate and interval.
                mSpinnerItemSelectedListener.onResolutionChanged(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerFps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 将位置转换为实际FPS值
                int fps = convertFpsPos2Fps(position);
                // For example, position 2 is sent as 15, and any position above 4 is sent as 30.
                mSpinnerItemSelectedListener.onFpsChanged(fps);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("rjs", "position:" + position);
                // This is the position that dismiss converts and reports.
                mCurrentIntervalPos = position;
                // 将位置转换为实际I帧间隔值
                int iframeInterval = convertIntervalPos2Iframe(position);

                // 判断I帧间隔位置是否相对上次选择发生了变化
                boolean shouldConfirmSelection = mLastIntervalPos != -1 && mCurrentIntervalPos != mLastIntervalPos;

                // shouldConfirmSelection is false for the first report, while mLastIntervalPos is
                // still -1, and afterwards true only when the position differs. For example,
                // positions 3 then 5 give false then true.
                mSpinnerItemSelectedListener.onIntervalChanged(iframeInterval, shouldConfirmSelection);
                // Updated after the callback, so the comparison above always sees the previous
                // position.
                mLastIntervalPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupClickListeners() {
        findViewById(R.id.ll_resolution_parent).setOnClickListener(this);
        findViewById(R.id.ll_fps_parent).setOnClickListener(this);
        findViewById(R.id.ll_interval_parent).setOnClickListener(this);
    }

    private ArrayAdapter<String> buildSpinnerData(List<String> data) {
        // The list is copied, so the adapter's own add or remove calls never change
        // mResolutionData, mFpsData or mIntervalData.
        ArrayAdapter<String> mAdapter = new ArrayAdapter(getContext(), R.layout.hdkt_custom_simple_spinner_item,
                R.id.tvText, new ArrayList<String>(data));
        mAdapter.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        return mAdapter;
    }

    /**
     * 设置初始值
     */
    public void setInitialConfig(int resolutionPos, int fps, int iframeInterval) {
        // Stores resolution and frame-rate positions for dismiss. The interval position is stored
        // only when the interval listener fires. A frame rate of 25 becomes position 4, and an
        // unlisted value such as 12 becomes 5, which reads back as 30.
        mCurrentResolutionPos = resolutionPos;
        mCurrentFpsPos=convertFps2FpsPos(fps);
        if (mSpinnerResolution != null) {
            mSpinnerResolution.setSelection(mCurrentResolutionPos);
        }
        if (mSpinnerFps != null) {
            mSpinnerFps.setSelection(mCurrentFpsPos);
        }
        if (mSpinnerInterval != null) {
            mSpinnerInterval.setSelection(convertIframe2IntervalPos(iframeInterval));
        }
    }

    private void showResolutionDownDropView() {
        mSpinnerResolution.performClick();
    }

    private void showFpsDownDropView() {
        mSpinnerFps.performClick();
    }

    private void showIntervalDownDropView() {
        mSpinnerInterval.performClick();
    }

    @Override
    public void onClick(View v) {
        // Each parent layout opens its spinner's dropdown, as if the spinner itself had been
        // tapped.
        switch (v.getId()) {
            case R.id.ll_resolution_parent:
                showResolutionDownDropView();
                break;
            case R.id.ll_fps_parent:
                showFpsDownDropView();
                break;
            case R.id.ll_interval_parent:
                showIntervalDownDropView();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // The final values are reported after the window is dismissed.
        super.dismiss();
        if (mListener != null) {
            // Despite its name, finalFpsPos holds a frame rate, so position 1 gives 10. If no
            // interval was ever selected, mCurrentIntervalPos is -1 and 0 is reported.
            int finalFpsPos = convertFpsPos2Fps(mCurrentFpsPos);
            int finalInterval = convertIntervalPos2Iframe(mCurrentIntervalPos);
            mListener.onConfirm(mCurrentResolutionPos, finalFpsPos, finalInterval);
        }
    }

    /**
     * FPS 实际值转换为位置
     */
    private int convertFps2FpsPos(int fpsPos) {
        // Takes a frame rate and returns its spinner position. Every value other than 5, 10, 15,
        // 20 and 25 maps to position 5.
        switch (fpsPos){
            case 5:
                return 0;
            case 10:
                return 1;
            case 15:
                return 2;
            case 20:
                return 3;
            case 25:
                return 4;
            default:
                return 5;
        }

    }
    /**
     * Inverse of the table above. Positions 0 to 4 give 5 to 25, and every other position gives
     * 30.
     */
    private int convertFpsPos2Fps(int fpsPos) {
        switch (fpsPos){
            case 0:
                return 5;
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                return 25;
            default:
                return 30;
        }

    }

    /**
     * 实际值转换为I帧间隔位置
     */
    private int convertIframe2IntervalPos(int iframe) {
        // Unlisted intervals fall back to position 0, so an input of 7 reads back as 1.
        switch (iframe) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 10:
                return 5;
            case 15:
                return 6;
            case 30:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * I帧间隔位置转换为实际值
     */
    private int convertIntervalPos2Iframe(int intervalPos) {
        // Positions outside 0 to 7, including the initial -1, give 0.
        switch (intervalPos) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 10;
            case 6:
                return 15;
            case 7:
                return 30;
            default:
                return 0;
        }
    }

    /**
     * The second and third arguments are the converted frame rate and interval values, not spinner
     * positions.
     */
    public interface OnConfigConfirmListener {
        void onConfirm(int resolutionPos, int fps, int iframe);
    }

    /**
     * Called on every spinner change while the dialog is open, before dismiss reports the final
     * values.
     */
    public interface OnSpinnerItemSelectedListener {
        void onResolutionChanged(int resolutionPos);
        void onFpsChanged(int fps);
        void onIntervalChanged(int iframeInterval, boolean shouldConfirmSelection); // 确认选择标志
    }
}
