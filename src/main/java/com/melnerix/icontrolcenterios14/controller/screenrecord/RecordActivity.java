/*
 * Runs a screen recording from one activity. onCreate puts a new ScreenRecorder, with this
 * activity as its listener, into the static ScreenRecordView.screenRecorder, then asks for
 * screen-capture consent unless the launching intent carries a nonzero "Screen Recorder" extra.
 * Saved preferences are copied into the recorder before the consent dialog. Once consent returns,
 * the output target is chosen and recording starts. On Android Q and later the video goes into a
 * MediaStore row whose Uri is kept in videoUri; older versions write it to a Movies/ScreenRecord
 * folder on external storage. The recorder's callbacks reset the ScreenRecordView icon and show
 * the saved video.
 */
package com.melnerix.icontrolcenterios14.controller.screenrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.groupapp.ScreenRecordView;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.RecorderListener;
import unnamed.ScreenRecorder;

public class RecordActivity extends AppCompatActivity implements RecorderListener {
    /**
     * Set by prepareOutput only on Q and later and read again by clearPendingFlag and
     * onRecordComplete, so it stays null on older versions.
     */
    public Uri videoUri;
    public ContentResolver contentResolver;
    /**
     * Filled with the row's metadata in prepareOutput, then cleared and refilled with just the
     * pending flag in clearPendingFlag.
     */
    public ContentValues contentValues;
    /**
     * Set in onCreate and used to look up the ScreenRecordView when the recorder reports back.
     */
    public Context context;

    @Override
    public void onRecordStart() {
        Log.e("HBRecorder", "HBRecorderOnStart called");
    }

    @Override
    public void onRecordError(int code, String message) {
        Log.e("HBRecorderOnError",message);
        // The view is checked for null before its icon is reset to the stopped state.
        ScreenRecordView recordView = ScreenRecordView.getInstance(context);
        if (recordView != null) {
            recordView.setIconStopRecord();
        }
    }

    /**
     * Create the output directory if it does not exist.
     */
    public final void createOutputDirectory() {
        // This is the same Movies/ScreenRecord folder that prepareOutput passes to the recorder
        // before Q.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenRecord");
        if (!file.exists()) {
            // A failed mkdirs is not reported; the method simply returns.
            if (!file.mkdirs()) {
                return;
            }
            Log.i("Folder ", "created");
        }
    }

    /**
     * Apply specified preferences before starting the recording.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void applyPreferences() {
        // Each block below maps one stored string code to a recorder setting. A missing key gets
        // the value in its else branch, while a stored code outside the listed cases matches
        // nothing and leaves the recorder's current setting in place.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RecordActivity.this);

        // Screen recorder block
        boolean audioState = preferences.getBoolean("key_record_audio", true);
        ScreenRecordView.screenRecorder.setAudioEnabled(audioState);
        String audioSource = preferences.getString("key_audio_source", null);
        if (audioSource != null) {
            switch (audioSource) {
                case "0":
                    ScreenRecordView.screenRecorder.setAudioSource("DEFAULT");
                    break;
                case "1":
                    ScreenRecordView.screenRecorder.setAudioSource("CAMCODER");
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setAudioSource("MIC");
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setAudioSource("DEFAULT");
        }
        String videoEncoder = preferences.getString("key_video_encoder", null);
        if (videoEncoder != null) {
            switch (videoEncoder) {
                case "0":
                    ScreenRecordView.screenRecorder.setVideoEncoder("DEFAULT");
                    break;
                case "1":
                    ScreenRecordView.screenRecorder.setVideoEncoder("H264");
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setVideoEncoder("H263");
                    break;
                case "3":
                    ScreenRecordView.screenRecorder.setVideoEncoder("HEVC");
                    break;
                case "4":
                    ScreenRecordView.screenRecorder.setVideoEncoder("MPEG_4_SP");
                    break;
                case "5":
                    ScreenRecordView.screenRecorder.setVideoEncoder("VP8");
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setVideoEncoder("DEFAULT");
        }
        String videoResolution = preferences.getString("key_video_resolution", null);
        if (videoResolution != null) {
            // Each code picks a width and height, for example "3" gives 1280 by 720; with no saved
            // value, 1920 by 1080 is used.
            switch (videoResolution) {
                case "0":
                    ScreenRecordView.screenRecorder.setScreenDimensions(426, 240);
                    break;
                case "1":
                    ScreenRecordView.screenRecorder.setScreenDimensions(640, 360);
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setScreenDimensions(854, 480);
                    break;
                case "3":
                    ScreenRecordView.screenRecorder.setScreenDimensions(1280, 720);
                    break;
                case "4":
                    ScreenRecordView.screenRecorder.setScreenDimensions(1920, 1080);
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setScreenDimensions(1920, 1080);
        }
        final String videoFps = preferences.getString("key_video_fps", null);
        if (videoFps != null) {
            // Codes map to frame rates from 60 down to 24, for example "3" is 30, which is also
            // the value used when nothing is saved.
            switch (videoFps) {
                case "0":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(60);
                    break;
                case "1":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(50);
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(48);
                    break;
                case "3":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(30);
                    break;
                case "4":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(25);
                    break;
                case "5":
                    ScreenRecordView.screenRecorder.setVideoFrameRate(24);
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setVideoFrameRate(30);
        }
        final String videoBitrate = preferences.getString("key_video_bitrate", null);
        if (videoBitrate != null) {
            // Codes 1 to 8 map to falling bitrates from 12000000 to 1000000, for example "5" is
            // 4000000, the same value used when the key is missing.
            switch (videoBitrate) {
                case "1":
                    ScreenRecordView.screenRecorder.setVideoBitrate(12000000);
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setVideoBitrate(8000000);
                    break;
                case "3":
                    ScreenRecordView.screenRecorder.setVideoBitrate(7500000);
                    break;
                case "4":
                    ScreenRecordView.screenRecorder.setVideoBitrate(5000000);
                    break;
                case "5":
                    ScreenRecordView.screenRecorder.setVideoBitrate(4000000);
                    break;
                case "6":
                    ScreenRecordView.screenRecorder.setVideoBitrate(2500000);
                    break;
                case "7":
                    ScreenRecordView.screenRecorder.setVideoBitrate(1500000);
                    break;
                case "8":
                    ScreenRecordView.screenRecorder.setVideoBitrate(1000000);
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setVideoBitrate(4000000);
        }
        final String outputFormat = preferences.getString("key_output_format", null);
        if (outputFormat != null) {
            switch (outputFormat) {
                case "0":
                    ScreenRecordView.screenRecorder.setOutputFormat("DEFAULT");
                    break;
                case "1":
                    ScreenRecordView.screenRecorder.setOutputFormat("MPEG_4");
                    break;
                case "2":
                    ScreenRecordView.screenRecorder.setOutputFormat("THREE_GPP");
                    break;
                case "3":
                    ScreenRecordView.screenRecorder.setOutputFormat("WEBM");
                    break;
            }
        } else {
            ScreenRecordView.screenRecorder.setOutputFormat("DEFAULT");
        }
    }

    /**
     * Generate a custom filename based on the time
     *
     * @return filename
     */
    public final String generateFileName() {
        @SuppressLint("SimpleDateFormat")
                String dateFormat = "yyyy-MM-dd-HH-mm-ss";
        // Formats the current time in the default locale as year-month-day-hour-minute-second
        // joined by hyphens, so names sort in time order.
        String format = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        return format.replace(" ", "");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void scanAndOpenVideo() {
        @SuppressLint({"NewApi", "LocalSuppress"})
        final String[] paths = {ScreenRecordView.screenRecorder.getFilePath()};
        MediaScannerConnection.scanFile(this, paths, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(RecordActivity.this, intent);
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void prepareOutput() {
        // One time-based name serves as the MediaStore title, the display name and the recorder's
        // file name.
        final String fileName = generateFileName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentResolver = getContentResolver();
            contentValues = new ContentValues();
            // Places the row under Movies/ScreenRecord, the same folder the pre-Q branch creates
            // on disk.
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/ScreenRecord");
            contentValues.put(MediaStore.Video.Media.TITLE, fileName);
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // insert creates the row and returns its Uri, which the recorder is given in place of
            // a file path.
            videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            ScreenRecordView.screenRecorder.setFileName(fileName);
            ScreenRecordView.screenRecorder.setOutputUri(videoUri);
        } else {
            // Older versions write a plain file, so the folder is created before the recorder gets
            // its path.
            createOutputDirectory();
            ScreenRecordView.screenRecorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/ScreenRecord");
        }
    }


    public final void showToast(final String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public final void requestScreenCapture() {
        // Custom settings are enabled first, and applyPreferences then pushes the saved values
        // into the recorder.
        ScreenRecordView.screenRecorder.enableCustomSettings();
        applyPreferences();
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // If the projection service is unavailable, the wrapper receives null and launches
        // nothing, so no recording starts. Request code 777 is the one matched in
        // onActivityResult.
        safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(this, mediaProjectionManager != null ? mediaProjectionManager.createScreenCaptureIntent() : null, 777);
    }

    /**
     * Clears the is_pending flag so the saved video becomes visible to other apps.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void clearPendingFlag() {
        // Needs prepareOutput to have created contentValues and videoUri; clearing first means
        // only IS_PENDING is written back to the row.
        contentValues.clear();
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(videoUri, contentValues, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a granted request with code 777 goes on; a cancelled dialog starts nothing.
            if (requestCode == 777) {
                if (resultCode == RESULT_OK) {
                    // The output target must be set here because startScreenRecording follows
                    // immediately.
                    prepareOutput();
                    ScreenRecordView.screenRecorder.startScreenRecording(data, resultCode, this);
                    // Closes this activity once the recorder has the consent data.
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        context = RecordActivity.this;
        // Replaces any earlier recorder held in the static field, using this activity as both
        // context and listener.
        ScreenRecordView.screenRecorder = new ScreenRecorder(RecordActivity.this, RecordActivity.this);

        // A missing extra reads as 0, so a plain launch asks for consent right away.
        if (getIntent().getIntExtra("Screen Recorder", 0) == 0) {
            requestScreenCapture();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRecordComplete() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A Uri-backed recording on Q or later only needs its pending flag cleared; otherwise
            // the file path is scanned and then opened.
            if (ScreenRecordView.screenRecorder.wasUriSet() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                clearPendingFlag();
            else {
                scanAndOpenVideo();
            }
        }
        ScreenRecordView recordView = ScreenRecordView.getInstance(context);
        if (recordView != null) {
            recordView.setIconStopRecord();
        }
        // On Q and later the MediaStore Uri is shown and opened right away; older versions only
        // report the file path, since scanAndOpenVideo opens the viewer there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showToast("Saved file: " + videoUri.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
            intent.setDataAndType(videoUri, "video/mp4");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, intent);
        } else {
            showToast("Saved file: " + ScreenRecordView.screenRecorder.getFilePath());
        }
    }

    /**
     * Returns the current MediaStore row's Uri, which is null until prepareOutput runs on Q or
     * later.
     */
    public static Uri getVideoUri(RecordActivity recordActivity) {
        return recordActivity.videoUri;
    }


    /**
     * Logs the call, then starts the activity; a null intent is dropped without starting anything.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;

        activity.startActivity(intent);
    }

    /**
     * Same as the wrapper above but for startActivityForResult, so a null consent intent produces
     * no result callback.
     */
    public static void safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(FragmentActivity fragmentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;

        fragmentActivity.startActivityForResult(intent, i);
    }
}
