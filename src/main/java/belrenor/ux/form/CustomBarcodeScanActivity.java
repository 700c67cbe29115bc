package belrenor.ux.form;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR code scanner screen that FrmClassViewForPad hands to IntentIntegrator: zxing's capture
 * activity, declared in the app's manifest so that it can follow the device's orientation.
 */
public class CustomBarcodeScanActivity extends CaptureActivity {
}
