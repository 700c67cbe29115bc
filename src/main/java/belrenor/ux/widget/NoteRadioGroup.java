package belrenor.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The RadioGroup of NoteRadioButtons (other children, such as dividers, are left alone).
 */
public class NoteRadioGroup extends RadioGroup {

    public NoteRadioGroup(Context context) {
        super(context);
    }

    public NoteRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
