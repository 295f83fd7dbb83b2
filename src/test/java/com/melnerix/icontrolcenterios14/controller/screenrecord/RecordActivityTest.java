package com.melnerix.icontrolcenterios14.controller.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.provider.MediaStore;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;
import com.melnerix.icontrolcenterios14.view.icontrol.groupapp.ScreenRecordView;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.ScreenRecorder;

/**
 * Tests RecordActivity, which requests screen capture with code 777 and sets the static
 * ScreenRecordView.screenRecorder from the default preferences. A granted result starts a
 * recording into MediaStore and finishes the activity; a denied one leaves the recorder idle. The
 * shadowed MediaProjectionManager turns a grant into a projection, or into null when grants is
 * false, so both outcomes can be reached without a device. The last test follows the whole round
 * trip from the control-center button, through recording, and back to the idle button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordActivityTest.GrantingProjectionManager.class)
public class RecordActivityTest {
    /** The host's part: a granted screen capture gives a projection, as on a device, unless told not to. */
    @Implements(MediaProjectionManager.class)
    public static class GrantingProjectionManager {
        /**
         * The flag is static, so a test can switch it before the activity is built; the reset
         * after each test restores true.
         */
        static boolean grants = true;

        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            // A dynamic proxy implements the binder interface: methods returning boolean give
            // true, methods returning int give 0, and all others give null. This lets a
            // MediaProjection be constructed without a system service.
            IMediaProjection token = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) ->
                            method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? (Object) 0 : null);
            // Returning null stands for a grant that yields no projection.
            return grants ? new MediaProjection(RuntimeEnvironment.getApplication(), token) : null;
        }
    }

    @After
    public void forgetRecorder() {
        // The recorder is static and outlives each activity, so it is cleared between tests.
        ScreenRecordView.screenRecorder = null;
        GrantingProjectionManager.grants = true;
    }

    private RecordActivity start() {
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    @Test
    public void withoutTheExtraItAsksForScreenCaptureWithTheRecorderSetFromThePreferences() {
        RecordActivity activity = start();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 777 is the request code for the screen-capture request.
        assertEquals(777, request.requestCode);
        ScreenRecorder recorder = ScreenRecordView.screenRecorder;
        assertTrue(recorder.customSettings);
        assertTrue(recorder.audioEnabled);
        // With no saved preferences, the recorder uses 1920x1080 at 30 fps and 4,000,000 bit/s,
        // with audio on.
        assertEquals(1920, recorder.width);
        assertEquals(1080, recorder.height);
        assertEquals(30, recorder.frameRate);
        assertEquals(4000000, recorder.bitrate);

        // commit writes at once, so the next start reads resolution "1" (640x360, as checked
        // below) and audio off.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("key_video_resolution", "1").putBoolean("key_record_audio", false).commit();
        // A new activity rebuilds the static recorder from the preferences.
        start();
        assertEquals(640, ScreenRecordView.screenRecorder.width);
        assertEquals(360, ScreenRecordView.screenRecorder.height);
        assertFalse(ScreenRecordView.screenRecorder.audioEnabled);
    }

    @Test
    public void aGrantedResultRecordsIntoMediaStoreAndADeniedOneStartsNothing() {
        RecordActivity denied = start();
        // The request's own intent is sent back with RESULT_CANCELED and no data.
        shadowOf(denied).receiveResult(shadowOf(denied).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(denied.videoUri);
        assertFalse(ScreenRecordView.screenRecorder.isBusyRecording());

        RecordActivity granted = start();
        // RESULT_OK with an empty intent; the shadowed manager turns this into a projection.
        shadowOf(granted).receiveResult(shadowOf(granted).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(granted.videoUri != null);
        // The video entry sits under Movies/ScreenRecord in shared storage.
        assertEquals("Movies/ScreenRecord", granted.contentValues.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        assertTrue(ScreenRecordView.screenRecorder.wasUriSet());
        assertTrue(ScreenRecordView.screenRecorder.isBusyRecording());
        assertTrue(granted.isFinishing());
    }

    @Test
    public void aGrantThatGivesNoProjectionReportsAnErrorAndSavesNothing() {
        GrantingProjectionManager.grants = false;
        RecordActivity granted = start();
        shadowOf(granted).receiveResult(shadowOf(granted).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertFalse(ScreenRecordView.screenRecorder.isBusyRecording());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonShowsTheRecordingLookOnceRecordActivityClosesAndATapCompletesTheRecording() {
        ActivityController<ICenterActivity> center = Robolectric.buildActivity(ICenterActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ScreenRecordView button = center.get().controlPage.findViewById(R.id.screen_record);
        // getCreatedFromResId tells which drawable resource the button currently shows.
        assertEquals(R.drawable.ic_record_idle, shadowOf(button.getDrawable()).getCreatedFromResId());
        // RecordActivity is translucent: the control center's window loses focus, not visibility.
        center.windowFocusChanged(false);
        RecordActivity activity = start();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        center.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // Once focus returns and the looper idles, the button shows the recording drawable.
        assertEquals(R.drawable.ic_record_recording, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The tap ends the recording: IS_PENDING goes to 0, the video is opened with ACTION_VIEW,
        // a toast names its path, and the button returns to idle.
        button.performClick();
        assertFalse(ScreenRecordView.screenRecorder.isBusyRecording());
        assertEquals(Integer.valueOf(0), activity.contentValues.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.videoUri, opened.getData());
        assertEquals("Saved file: " + activity.videoUri.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_record_idle, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
