package unnamed;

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

    /** The show animation's length for a drag that has come this far (1 is all the way): the further, the shorter. */
    public static long durationForProgress(float progress) {
        return (long) (300 * (1.0f - progress));
    }
}
