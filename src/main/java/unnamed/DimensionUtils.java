package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes and timings shared by the views.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The system's status bar height, or 24dp when it names none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : Math.round(24 * resources.getDisplayMetrics().density);
    }

    /** The show animation's length for a drag that has come this far (1 is all the way): the further, the shorter. */
    public static long durationForProgress(float progress) {
        return (long) (300 * (1.0f - progress));
    }
}
