/*
 * Captures one frame of the screen and saves it as a PNG. createIntent packs the capture grant's
 * result code and data; onStartCommand goes foreground, rebuilds a MediaProjection from them, and
 * mirrors the screen into an ImageReader through a virtual display. The first frame that arrives
 * is turned into a Bitmap, saved, and the service stops itself; onDestroy then releases the
 * display, the reader and the projection held in the fields.
 */
package com.melnerix.icontrolcenterios14.controller.screenrecord;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot: a foreground service that reads one frame of the screen through the
 * granted media projection, saves it as a PNG into Pictures/Screenshots and stops.
 */
public class ScreenCaptureService extends Service {
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_DATA = "data";
    public static final String CHANNEL_ID = "screen_capture";
    private static final int NOTIFICATION_ID = 2;

    /**
     * Kept in fields only so onDestroy can release them; each stays null if onStartCommand stopped
     * before creating it.
     */
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    public static Intent createIntent(Context context, int resultCode, Intent data) {
        return new Intent(context, ScreenCaptureService.class)
                .putExtra(EXTRA_RESULT_CODE, resultCode)
                .putExtra(EXTRA_DATA, data);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes foreground before asking for the projection, since recent Android versions hand out
        // a media projection only to a foreground service of the media-projection type.
        startInForeground();
        // A missing result code counts as cancelled, which leads to no projection and an immediate
        // stop.
        int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED);
        Intent data = intent.getParcelableExtra(EXTRA_DATA);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        projection = resultCode == Activity.RESULT_OK && data != null ? manager.getMediaProjection(resultCode, data) : null;
        if (projection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics screen = getResources().getDisplayMetrics();
        Handler handler = new Handler(Looper.getMainLooper());
        // The callback does nothing itself, but recent Android versions refuse
        // createVirtualDisplay unless a callback was registered first.
        projection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        // The reader matches the screen in pixels; RGBA_8888 has the byte order that an ARGB_8888
        // Bitmap copies directly, and it buffers at most two frames.
        imageReader = ImageReader.newInstance(screen.widthPixels, screen.heightPixels, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage skips any older buffered frame; a null result just waits for
                // the next callback.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                try {
                    save(toBitmap(image));
                } catch (IOException e) {
                    Log.e("ScreenCapture", "The screenshot could not be saved", e);
                } finally {
                    image.close();
                    // The service stops after the first frame it gets, whether or not the save
                    // worked.
                    stopSelf();
                }
            }
        }, handler);
        // AUTO_MIRROR makes the virtual display show the default display's content, drawn into the
        // reader's surface.
        virtualDisplay = projection.createVirtualDisplay("ScreenCapture", screen.widthPixels, screen.heightPixels,
                screen.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
        // Not sticky: after being killed the service is not restarted, since it would have no
        // grant to work with.
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screenshots", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle("Taking a screenshot");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification.build());
        }
    }

    private static Bitmap toBitmap(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer pixels = plane.getBuffer();
        // Rows can be padded past the image width, so the Bitmap is built as wide as one whole
        // row: a 1080-pixel image with a 4352-byte row stride and 4-byte pixels gives 1088 pixels
        // per row.
        int rowPixels = plane.getRowStride() / plane.getPixelStride();
        Bitmap padded = Bitmap.createBitmap(rowPixels, image.getHeight(), Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(pixels);
        // Crops the padding back off, for example 1088 down to 1080 columns.
        return Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
    }

    private void save(Bitmap bitmap) throws IOException {
        // The name carries the current time in milliseconds.
        String name = "Screenshot_" + System.currentTimeMillis() + ".png";
        // From API 29 the file goes through MediaStore with a relative path; earlier versions
        // write straight into the public Pictures folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The virtual display is released first because it draws into the reader's surface; the
        // projection is stopped last.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        if (projection != null) {
            projection.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
