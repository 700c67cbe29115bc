package belrenor.liba;

import android.app.Activity;
import android.app.Service;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder of the frame base class: a frame is a view controller that builds its view from the
 * activity it is given and follows the network service's connection.
 */
public class FrameHelper {

    public static abstract class AbsFrame {
        protected Activity mActivity;
        protected LayoutInflater mFlater;
        protected Resources mResource;
        protected ViewGroup mView;

        public AbsFrame(Activity activity) {
            this(activity, null);
        }

        /**
         * rootView is the frame's view until setupViewGroup sets its own. The setup steps run
         * here, so a subclass's fields are set by them before its constructor body goes on.
         */
        public AbsFrame(Activity activity, ViewGroup rootView) {
            mActivity = activity;
            mFlater = LayoutInflater.from(activity);
            mResource = activity.getResources();
            mView = rootView;
            setupViewGroup();
            setupStrings();
            setupUiHandlers();
            setupUiEvents();
        }

        public ViewGroup getViewGroup() {
            return mView;
        }

        /** Builds mView and looks up its child views. */
        public abstract void setupViewGroup();

        public abstract void setupStrings();

        public abstract void setupUiHandlers();

        public abstract void setupUiEvents();

        public abstract void onServiceConnected(Service service);

        public abstract void onServiceDisconnecting();

        /** Puts the views back to their first state; frames that keep state override it. */
        public void restoreUi() {
        }
    }
}
