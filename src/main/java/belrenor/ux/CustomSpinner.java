package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import java.lang.reflect.Field;

import belrenor.common.LogUtils;

/**
 * A Spinner whose drop-down list height can be set.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * height in pixels, or WindowManager.LayoutParams.WRAP_CONTENT. Only a drop-down mode spinner
     * has a list to size; Spinner keeps it private, so it is reached by reflection.
     */
    public void setDropdownHeight(int height) {
        try {
            Field field = Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object popup = field.get(this);
            if (popup instanceof ListPopupWindow) {
                ((ListPopupWindow) popup).setHeight(height);
            }
        } catch (Exception e) {
            LogUtils.e("CustomSpinner setDropdownHeight: " + e);
        }
    }
}
