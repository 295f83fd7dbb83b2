/*
 * Drives the app under Robolectric with native graphics to produce two pictures. First it supplies
 * what a device would: the AndroidX start-up providers, a gradient wallpaper and a charging
 * battery broadcast. Then it builds ICenterActivity and draws its decor view into PNG files under
 * target/. The notice-center picture is taken on the first page. The pager is then moved without
 * animation to the control-center page and a second picture is taken. Each main-looper idle lets
 * posted work, such as the battery broadcast and the page change, settle before drawing.
 */
package com.melnerix.icontrolcenterios14;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here, and saves a picture of each page into target/.
 * Run: mvn -q -ntp test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppHost {
    @Test
    public void start() throws IOException {
        // The host's part: the start-up providers, a wallpaper and the battery's state.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The gradient runs corner to corner between two colours, so any picture the app makes
        // from the wallpaper shows a change of colour rather than one flat tint.
        Bitmap wallpaper = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Paint gradient = new Paint();
        gradient.setShader(new LinearGradient(0, 0, 480, 800, Color.rgb(40, 70, 140), Color.rgb(190, 90, 60), Shader.TileMode.CLAMP));
        new Canvas(wallpaper).drawRect(0, 0, 480, 800, gradient);
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);

        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // The broadcast goes out through the activity, so a receiver registered during setup can
        // handle it once the main looper idles.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        save(activity.getWindow().getDecorView(), "target/notice-center.png");
        // Passing false skips the smooth-scroll animation, so the following idle leaves the pager
        // settled on the page.
        activity.viewPager.setCurrentItem(ICenterActivity.PAGE_CONTROL_CENTER, false);
        ShadowLooper.idleMainLooper();
        save(activity.getWindow().getDecorView(), "target/control-center.png");
    }

    private static void save(View root, String path) throws IOException {
        // The bitmap takes the root's laid-out size; a full-screen view at w411dp-h891dp and
        // xxhdpi (3x) gives 1233 by 2673 pixels. A zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and target/ must already exist for
        // FileOutputStream to open it. PNG is lossless, so the quality value of 100 has no effect.
        try (OutputStream out = new FileOutputStream(new File(path))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
