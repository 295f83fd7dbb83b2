package com.melnerix.icontrolcenterios14.view.melnerix;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskIndicatorView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskItemAnimationView;

import java.io.IOException;

/**
 * The notice center: a vertical list of widgets over a blurred copy of the wallpaper, each widget
 * showing the slice of it that lies under the widget.
 */
public class NoticeCenterView extends LinearLayout {
    /** The blur comes from scaling down by this factor and back up with filtering. */
    public static final int BLUR_SCALE = 8;
    /** The colour that stands in for the wallpaper while it can't be read. */
    public static final int FALLBACK_COLOR = 0xFF1C1C1E;
    public Bitmap blurBitmap;
    public Bitmap fallbackBitmap;
    public int wallpaperId = -1;

    public NoticeCenterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NoticeCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A blurred, screen-sized copy of the wallpaper, kept while the wallpaper stays. While it can't
     * be read, a screen-sized bitmap of one dark colour, and the wallpaper is tried again next time.
     */
    public Bitmap getBitmapBlur() {
        WallpaperManager manager = WallpaperManager.getInstance(getContext());
        int id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) : 0;
        if (blurBitmap != null && id == wallpaperId) {
            return blurBitmap;
        }
        Bitmap wallpaper = readWallpaper(manager);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        if (wallpaper == null) {
            if (fallbackBitmap == null) {
                fallbackBitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
                fallbackBitmap.eraseColor(FALLBACK_COLOR);
            }
            return fallbackBitmap;
        }
        Bitmap small = Bitmap.createScaledBitmap(wallpaper, Math.max(1, screen.widthPixels / BLUR_SCALE),
                Math.max(1, screen.heightPixels / BLUR_SCALE), true);
        blurBitmap = Bitmap.createScaledBitmap(small, screen.widthPixels, screen.heightPixels, true);
        wallpaperId = id;
        return blurBitmap;
    }

    private Bitmap readWallpaper(WallpaperManager manager) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ParcelFileDescriptor file = manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                if (file == null) {
                    return null;
                }
                try {
                    return BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
                } finally {
                    file.close();
                }
            }
            Drawable drawable = manager.getDrawable();
            return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        } catch (SecurityException | IOException e) {
            // Without the right to read the wallpaper the plain colour stands in.
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaskItemAnimationView) {
                ((MaskItemAnimationView) child).setViewGroup(this);
                ((MaskItemAnimationView) child).setTranslationX(0);
            } else if (child instanceof MaskIndicatorView) {
                ((MaskIndicatorView) child).setViewGroup(this);
                ((MaskIndicatorView) child).setTranslationX(0);
            }
        }
    }
}
