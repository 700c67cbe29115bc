/*
 * Adds nothing to GridView: each constructor only passes its arguments on, so the view is set up
 * and behaves as a plain GridView.
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the screen-mapping source lists.
 */
public class MappingGridView extends GridView {

    public MappingGridView(Context context) {
        super(context);
    }

    public MappingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MappingGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
