package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The wallpaper preview: the picture fills the view as it would fill the box's screen (cropped,
 * centred); WallpaperSetView captures what it shows as the wallpaper.
 */
public class WallpaperView extends ImageView {

    public WallpaperView(Context context) {
        this(context, null);
    }

    public WallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
