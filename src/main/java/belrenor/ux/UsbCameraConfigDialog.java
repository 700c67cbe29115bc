/*
 * Dialog with three dropdowns, filled from string-array resources for camera function, video
 * decoding and resolution, plus a close text. The caller seeds the starting positions through
 * setInitSpinnerSelectedData, and closing the dialog acts as the confirm step. dismiss compares
 * each dropdown's position with its seed and calls the listener with all three positions only if
 * at least one changed. Positions go in and out, not array values.
 */
package belrenor.ux;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import belrenor.castbox.controller.pro.R;

public class UsbCameraConfigDialog extends Dialog {
    private CustomSpinner spinnerUsbCameraConfig, spinnerVideoDecode, spinnerResolution;
    private TextView tvClose;

    private OnConfigConfirmListener mListener;

    public void setConfigConfirmListener(OnConfigConfirmListener listener) {
        this.mListener = listener;
    }

    public UsbCameraConfigDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Layout and adapters are set up in the constructor, so the dropdowns exist before
        // setInitSpinnerSelectedData is called.
        initView();
    }

    public UsbCameraConfigDialog(Context context, int themeResId, OnConfigConfirmListener listener) {
        super(context, themeResId);
        this.mListener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_usb_camera_config);

        spinnerUsbCameraConfig = (CustomSpinner) findViewById(R.id.spinner_usb_camera_config);
        spinnerVideoDecode = (CustomSpinner) findViewById(R.id.spinner_video_decode);
        spinnerResolution = (CustomSpinner) findViewById(R.id.spinner_resolution);
        tvClose = (TextView) findViewById(R.id.textView_cancle);

        setupSpinners();
        setupButtons();
    }

    private void setupSpinners() {
        String[] usbCameraFunction = getContext().getResources().getStringArray(R.array.usb_camera_function);
        String[] usbCameraDecode = getContext().getResources().getStringArray(R.array.usb_camera_decode);
        String[] usbCameraResolution = getContext().getResources().getStringArray(R.array.usb_camera_resolution);

        // All three dropdowns share the same item and dropdown layouts, with the text bound to
        // tvText; positions follow the order of the array resource.
        ArrayAdapter<String> adapterUsbConfig = new ArrayAdapter<>(getContext(), R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, usbCameraFunction);
        adapterUsbConfig.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        spinnerUsbCameraConfig.setAdapter(adapterUsbConfig);

        ArrayAdapter<String> adapterDecode = new ArrayAdapter<>(getContext(), R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, usbCameraDecode);
        adapterDecode.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        spinnerVideoDecode.setAdapter(adapterDecode);

        ArrayAdapter<String> adapterResolution = new ArrayAdapter<>(getContext(), R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, usbCameraResolution);
        adapterResolution.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        spinnerResolution.setAdapter(adapterResolution);

        spinnerUsbCameraConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerVideoDecode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerResolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupButtons() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so closing here is what reports changes.
                UsbCameraConfigDialog.this.dismiss();
            }
        });
    }

    /**
     * Baseline positions for change detection. They stay 0 if setInitSpinnerSelectedData is never
     * called, and then any non-zero selection counts as a change.
     */
    private int mUsbCameraConfigPosition, mVideoDecodePosition, mResolutionPosition;

    public void setInitSpinnerSelectedData(int usbCameraConfigID, int videoDecodeID, int resolutionID) {
        this.mUsbCameraConfigPosition = usbCameraConfigID;
        this.mVideoDecodePosition = videoDecodeID;
        this.mResolutionPosition = resolutionID;

        // Selecting the seeds here makes the dropdowns match the baselines, so closing without
        // touching anything reports nothing.
        spinnerUsbCameraConfig.setSelection(mUsbCameraConfigPosition);
        spinnerVideoDecode.setSelection(mVideoDecodePosition);
        spinnerResolution.setSelection(mResolutionPosition);
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first; the dropdowns keep their selection, so the comparison
        // below still reads the user's choice.
        super.dismiss();
        // Example: with seeds 0, 1, 2 and resolution switched to 3, only the last test is true and
        // the listener receives (0, 1, 3); with no listener the change is dropped.
        boolean isChanged = mUsbCameraConfigPosition != spinnerUsbCameraConfig.getSelectedItemPosition();
        isChanged |= mVideoDecodePosition != spinnerVideoDecode.getSelectedItemPosition();
        isChanged |= mResolutionPosition != spinnerResolution.getSelectedItemPosition();

        if (isChanged) {
            if (mListener != null) {
                mListener.onConfirm(spinnerUsbCameraConfig.getSelectedItemPosition(), spinnerVideoDecode.getSelectedItemPosition(), spinnerResolution.getSelectedItemPosition());
            }
        }
    }

    /**
     * Receives the three selected positions in the same order as setInitSpinnerSelectedData takes
     * them.
     */
    public interface OnConfigConfirmListener {
        void onConfirm(int usbCameraConfigID, int videoDecodeID, int resolutionID);
    }
}
