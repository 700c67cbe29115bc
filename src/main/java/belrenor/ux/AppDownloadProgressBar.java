/*
 * Progress bar whose text is always the bare percentage: getProgressText ignores the text and
 * value names passed to it and formats only the progress, so 42 becomes "42%".
 */
package belrenor.ux;

import android.content.Context;
import android.util.AttributeSet;

public class AppDownloadProgressBar extends TextProgressBar{
    
    public AppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDownloadProgressBar(Context context) {
        super(context);
    }

    @Override
    protected String getProgressText(int progress, String progressText, String valueName,
            String maxValueName) {
        // The progress is used as given, with no scaling against a maximum value.
        progressText = progress + "%";
        return progressText;
    }

}
