/*
 * Tests the volume bar and the expanded volume panel against Robolectric's AudioManager. Each test
 * seeds stream volumes directly, lays the view out at 600 x 510 and drags a bar with touch events.
 * It then reads the stream volume, the bar's progress and the resource the icon was drawn from.
 * The arithmetic in the tests puts bar progress on a 0 to 255 scale that is converted to and from
 * each stream's own steps.
 */
package com.melnerix.icontrolcenterios14.view.icontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.base.verticalseekbar.VerticalSeekBar;
import com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar.VolumeExpandView;
import com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar.VolumeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VolumeViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    /**
     * A fixed 600 x 510 layout gives the bars known heights for the drag arithmetic.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(510, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 510);
    }

    /** Presses the bar at its bottom and drags up to y. */
    private static void drag(VerticalSeekBar bar, float y) {
        long t = SystemClock.uptimeMillis();
        // The last row inside the bar; getHeight() itself would fall just outside it.
        float bottom = bar.getHeight() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bottom, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static int iconOf(ImageView icon) {
        // Compares icons by the drawable resource they were created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void draggingTheBarSetsTheMusicStreamAndTheIconFollows() {
        // Starting at 0 shows the mute icon.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        VolumeView view = new VolumeView(context);
        layOut(view);
        assertEquals(R.drawable.ic_volume_black_mute, iconOf(view.icon));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Halfway up the bar, which is taken as level 128 of 255.
        drag(view.seekBar, 255);
        // Integer steps: with the 15 music steps asserted in another test, 128 x 15 / 255 = 7.
        int expected = 128 * max / 255;
        assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The bar then snaps to the stored step: 7 x 255 / 15 = 119, not 128.
        assertEquals(expected * 255 / max, view.seekBar.getProgress());
        assertEquals(R.drawable.ic_volume_black2, iconOf(view.icon));

        // The top of the bar gives the full stream.
        drag(view.seekBar, 0);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_black, iconOf(view.icon));
    }

    @Test
    public void anExpandedBarSetsItsOwnStreamAndSnapsToTheStoredStep() {
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        // Alarm is seeded at 3 to show that dragging the ringtone bar leaves other streams alone.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        VolumeExpandView view = new VolumeExpandView(context);
        layOut(view);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);

        // 510 - 310 = 200 of 510 is level 100.
        drag(view.ringtoneSeekBar, 310);
        // Same conversion as for music, then the bar snaps back to stored x 255 / max.
        int stored = 100 * max / 255;
        assertEquals(stored, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(stored * 255 / max, view.ringtoneSeekBar.getProgress());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Progress that is not from the user writes nothing.
        view.alarmSeekBar.setProgress(250);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void musicAt9Of15ShowsTheHighIconWhicheverWayItWasReached() {
        // Checks the 15-step range that level 9 is picked against.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        VolumeView bar = new VolumeView(context);
        VolumeExpandView expanded = new VolumeExpandView(context);
        // Reaching 9 from below and from above must give the same icon, so the icon depends on the
        // level only.
        for (int from : new int[]{0, 15}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, from, 0);
            // Both views are told to refresh after each change.
            bar.updateVolume();
            expanded.updateAudioVolume();
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
            bar.updateVolume();
            expanded.updateAudioVolume();
            assertEquals(R.drawable.ic_volume_black, iconOf(bar.icon));
            assertEquals(R.drawable.ic_volume_black, iconOf(expanded.audioIcon));
        }
    }

    @Test
    public void aLongHoldReachesTheLongClickCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeView view = new VolumeView(activity);
        // A view posts its delayed work only while attached to a window.
        activity.setContentView(view);
        // Runs the work queued by attaching before the press starts.
        ShadowLooper.idleMainLooper();
        boolean[] held = {false};
        view.setOnLongClickSeekBarListener(() -> held[0] = true);
        long t = SystemClock.uptimeMillis();
        view.seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        // The press pulse animates for as long as the bar is held, so the looper is stepped task by
        // task up to the long-press timeout rather than idled.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each task advances the paused clock to its own time. The loop stops once the callback
        // fires, or when the clock passes twice the long-press timeout, so a press that never
        // triggers fails instead of looping.
        while (SystemClock.uptimeMillis() <= t + 2 * ViewConfiguration.getLongPressTimeout() && !held[0]) {
            looper.runOneTask();
        }
        assertTrue(held[0]);
    }
}
