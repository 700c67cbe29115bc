package belrenor.liba;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a view a platform shadow: its outline is a rounded rectangle and its elevation the
 * shadow size.
 */
public final class ShadowUtils {
    private ShadowUtils() {
    }

    public static class Config {
        private int mShadowSize;
        private float mShadowRadius;

        /** The shadow's depth in pixels. */
        public Config setShadowSize(int shadowSize) {
            mShadowSize = shadowSize;
            return this;
        }

        /** The corner radius of the shadow in pixels. */
        public Config setShadowRadius(float shadowRadius) {
            mShadowRadius = shadowRadius;
            return this;
        }
    }

    public static void apply(View view, final Config config) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), config.mShadowRadius);
            }
        });
        view.setElevation(config.mShadowSize);
    }
}
