// Stand-in for a screen-recorder library that no registry serves: a small working replacement
// that records the screen through MediaProjection and MediaRecorder.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;

import java.io.IOException;

public class ScreenRecorder {
    /** The code onRecordError gives when no projection is granted or the recorder can't be set up or started. */
    public static final int ERROR_SETUP = 1;
    /** The code onRecordError gives when the recording cannot be finished: no frame reached it. */
    public static final int ERROR_STOP = 2;

    public final Context context;
    public final RecorderListener listener;
    public boolean customSettings;
    public boolean audioEnabled = true;
    public String audioSource = "DEFAULT";
    public String videoEncoder = "DEFAULT";
    public String outputFormat = "DEFAULT";
    public int width;
    public int height;
    public int frameRate = 30;
    public int bitrate = 4000000;
    public String fileName;
    public String outputPath;
    public Uri outputUri;
    public String filePath;
    public MediaRecorder recorder;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public ParcelFileDescriptor outputFile;
    public boolean recording;

    public ScreenRecorder(Context context, RecorderListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** Uses the settings given here instead of the screen's own size and the defaults. */
    public void enableCustomSettings() {
        customSettings = true;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setVideoEncoder(String videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public void setScreenDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public boolean wasUriSet() {
        return outputUri != null;
    }

    public boolean isBusyRecording() {
        return recording;
    }

    /** The file written to a folder path, or null when the output is a Uri. */
    public String getFilePath() {
        return filePath;
    }

    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        int videoWidth = customSettings && width > 0 ? width : screen.widthPixels;
        int videoHeight = customSettings && height > 0 ? height : screen.heightPixels;
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = manager == null ? null : manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            listener.onRecordError(ERROR_SETUP, "No screen projection was granted");
            return;
        }
        try {
            recorder = new MediaRecorder();
            if (audioEnabled) {
                recorder.setAudioSource(audioSource(audioSource));
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(outputFormat(outputFormat));
            if (outputUri != null) {
                outputFile = context.getContentResolver().openFileDescriptor(outputUri, "rw");
                recorder.setOutputFile(outputFile.getFileDescriptor());
            } else {
                filePath = outputPath + "/" + (fileName != null ? fileName : "ScreenRecord-" + System.currentTimeMillis()) + ".mp4";
                recorder.setOutputFile(filePath);
            }
            recorder.setVideoEncoder(videoEncoder(videoEncoder));
            if (audioEnabled) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoSize(videoWidth, videoHeight);
            recorder.setVideoFrameRate(frameRate);
            recorder.setVideoEncodingBitRate(bitrate);
            recorder.prepare();
            projection.registerCallback(new MediaProjection.Callback() {
            }, new Handler(Looper.getMainLooper()));
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", videoWidth, videoHeight,
                    screen.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            recording = true;
            listener.onRecordStart();
        } catch (IOException | RuntimeException e) {
            release();
            listener.onRecordError(ERROR_SETUP, String.valueOf(e.getMessage()));
        }
    }

    public void stopScreenRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A recording that got no frames has nothing to finish: it is released and reported.
            release();
            listener.onRecordError(ERROR_STOP, String.valueOf(e.getMessage()));
            return;
        }
        release();
        listener.onRecordComplete();
    }

    private void release() {
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (outputFile != null) {
            try {
                outputFile.close();
            } catch (IOException ignored) {
                // The recorder has let go of the file already.
            }
            outputFile = null;
        }
    }

    private static int audioSource(String name) {
        switch (name) {
            case "CAMCODER":
                return MediaRecorder.AudioSource.CAMCORDER;
            case "MIC":
                return MediaRecorder.AudioSource.MIC;
            default:
                return MediaRecorder.AudioSource.DEFAULT;
        }
    }

    private static int outputFormat(String name) {
        switch (name) {
            case "MPEG_4":
                return MediaRecorder.OutputFormat.MPEG_4;
            case "THREE_GPP":
                return MediaRecorder.OutputFormat.THREE_GPP;
            case "WEBM":
                return MediaRecorder.OutputFormat.WEBM;
            default:
                return MediaRecorder.OutputFormat.DEFAULT;
        }
    }

    private static int videoEncoder(String name) {
        switch (name) {
            case "H264":
                return MediaRecorder.VideoEncoder.H264;
            case "H263":
                return MediaRecorder.VideoEncoder.H263;
            case "HEVC":
                return MediaRecorder.VideoEncoder.HEVC;
            case "MPEG_4_SP":
                return MediaRecorder.VideoEncoder.MPEG_4_SP;
            case "VP8":
                return MediaRecorder.VideoEncoder.VP8;
            default:
                return MediaRecorder.VideoEncoder.DEFAULT;
        }
    }
}
