package com.melnerix.icontrolcenterios14.view.icontrol.groupapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.screenrecord.RecordActivity;

import unnamed.ScreenRecorder;

/**
 * The control center's record button: a tap starts RecordActivity when nothing records and stops
 * the recording when one runs; it shows the recording look while the recorder records.
 */
@SuppressLint("AppCompatCustomView")
public class ScreenRecordView extends ImageView {
    /** The recorder RecordActivity sets up; it outlives the activity while it records. */
    public static ScreenRecorder screenRecorder;
    private static ScreenRecordView instance;

    public ScreenRecordView(Context context) {
        super(context);
        init();
    }

    public ScreenRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        showRecorderState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenRecorder != null && screenRecorder.isBusyRecording()) {
                    screenRecorder.stopScreenRecording();
                } else {
                    Intent intent = new Intent(getContext(), RecordActivity.class);
                    if (!(getContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /** The button on screen, or null. */
    public static ScreenRecordView getInstance(Context context) {
        return instance;
    }

    public void setIconStopRecord() {
        setImageResource(R.drawable.ic_record_idle);
    }

    private void showRecorderState() {
        boolean recording = screenRecorder != null && screenRecorder.isBusyRecording();
        setImageResource(recording ? R.drawable.ic_record_recording : R.drawable.ic_record_idle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
        showRecorderState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {
            instance = null;
        }
    }

    /** RecordActivity is translucent, so this window stays visible behind it and gets focus back after. */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            showRecorderState();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            showRecorderState();
        }
    }
}
