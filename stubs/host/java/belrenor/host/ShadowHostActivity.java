package belrenor.host;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in of the host platform's Back handling in android.app.Activity, where Robolectric's only finishes: Back
 * first pops the activity's fragment back stack, and finishes the activity only when the stack is empty (or its
 * state is saved). The rest of Activity stays Robolectric's.
 */
@Implements(Activity.class)
public class ShadowHostActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = activity.getFragmentManager();
        if (!fragments.isStateSaved() && fragments.popBackStackImmediate()) return;
        super.onBackPressed();
    }
}
