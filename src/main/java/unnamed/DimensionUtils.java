package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Sizes and timings shared by the views.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the top half of the bitmap is bright on average, sampled on a grid. */
    public static boolean isLightBitmap(Bitmap bitmap) {
        int stepX = Math.max(1, bitmap.getWidth() / 20), stepY = Math.max(1, bitmap.getHeight() / 40);
        long sum = 0, count = 0;
        for (int y = 0; y < bitmap.getHeight() / 2; y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int c = bitmap.getPixel(x, y);
                sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                count++;
            }
        }
        return count > 0 && sum / count > 128;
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
