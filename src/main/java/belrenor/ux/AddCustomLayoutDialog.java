/*
 * Dialog with a spinner of layout types read from a string array. Confirm hands the chosen index
 * to a DialogCallback and closes; cancel only closes. The static buildSpinnerData helpers build
 * the spinner adapter from either a resource array or a list.
 */
package belrenor.ux;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import belrenor.castbox.controller.pro.R;

public class AddCustomLayoutDialog extends CustomDialog {

    private DialogCallback mCallback;

    public AddCustomLayoutDialog(Context context, int themeResId) {
        super(context, themeResId);

        // Runs in the constructor, so the content view and listeners exist before the dialog is
        // shown.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_add_custom_layout);

        final CustomSpinner spinner = (CustomSpinner) findViewById(R.id.spinner);
        spinner.setAdapter(buildSpinnerData(getContext(), R.array.add_layout_type));

        findViewById(R.id.textView_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallback must be set through setDialogCallback before confirm is clicked, since
                // it is called without a null check. With three entries, picking the third gives
                // typeId 2.
                mCallback.onConfirm(spinner.getSelectedItemPosition());
                dismiss();
            }
        });
        findViewById(R.id.textView_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without notifying the callback.
                dismiss();
            }
        });
    }

    /**
     * 生成水平布局spinner数据
     *
     * @param context  上下文
     * @param stringId 字符串id
     * @return
     */
    public static ArrayAdapter<String> buildSpinnerData(Context context, int stringId) {
        String[] s = context.getResources().getStringArray(stringId);
        ArrayList<String> output = new ArrayList<>();
        // Copies the array into a list because the overload below takes an ArrayList.
        for (int i = 0; i < s.length; i++) {
            output.add(s[i]);
        }
        return buildSpinnerData(context, output);
    }

    /**
     * 生成水平布局spinner数据
     *
     * @param context 上下文
     * @param data    字符串数据
     * @return
     */
    public static ArrayAdapter<String> buildSpinnerData(Context context, ArrayList<String> data) {
        // Item text is bound to the tvText view inside the custom item layout, and the drop-down
        // rows use a separate layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.hdkt_custom_simple_spinner_item, R.id.tvText, data);
        arrayAdapter.setDropDownViewResource(R.layout.hdkt_custom_simple_spinner_dropdown_item);
        return arrayAdapter;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    public interface DialogCallback {
        void onConfirm(int typeId);
    }
}
