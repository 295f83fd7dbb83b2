/*
 * Robolectric tests for StatusBarView. Before each test, setUp builds a fresh Activity, sets a new
 * bar as its content and drains the main looper. Each test then drives the bar through sticky or
 * plain broadcasts, direct calls or measurement, and checks the visibility and state of its child
 * views. Timed behaviour is checked by moving the main looper's clock forward, not by sleeping.
 */
package com.melnerix.icontrolcenterios14.view.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DimensionUtils;

@RunWith(RobolectricTestRunner.class)
public class StatusBarViewTest {
    private Activity activity;
    private StatusBarView bar;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new StatusBarView(activity);
        activity.setContentView(bar);
        // Drains the main looper so that any work posted while the bar was being attached has run
        // before a test starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the intent a battery-changed broadcast carries, with only the level and status
     * extras. For example, battery(64, CHARGING) is expected to show as "64%" with charging true.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void showPutsTheExpandedBatteryInPlaceOfTheCompactViewsForAboutTwoSeconds() {
        // The broadcast is sticky, so it stays available after delivery; the test expects show()
        // to end up with its 64% and charging state.
        activity.sendStickyBroadcast(battery(64, BatteryManager.BATTERY_STATUS_CHARGING));
        bar.show();
        // At 400 ms the expanded battery should have taken the place of the compact battery,
        // signal and wifi views.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.batteryExpandView.getVisibility());
        assertEquals(View.GONE, bar.batteryNotyView.getVisibility());
        assertEquals(View.GONE, bar.waveView.getVisibility());
        assertEquals(View.GONE, bar.wifiView.getVisibility());
        assertEquals("64%", bar.batteryExpandView.getLevelText());
        assertTrue(bar.batteryExpandView.charging);

        // A further 2400 ms, 2.8 s in total, is past the roughly two-second display, so the
        // compact views are back and the expanded one is gone.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.batteryExpandView.getVisibility());
        assertEquals(View.VISIBLE, bar.batteryNotyView.getVisibility());
        assertEquals(View.VISIBLE, bar.waveView.getVisibility());
        assertEquals(View.VISIBLE, bar.wifiView.getVisibility());
    }

    @Test
    public void updateBatteryShowsThatLevel() {
        // Called directly, with no broadcast and no looper step, so the update must take effect
        // before the call returns.
        bar.updateBattery(battery(12, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("12%", bar.batteryExpandView.getLevelText());
        assertFalse(bar.batteryExpandView.charging);
    }

    @Test
    public void anAirplaneModeBroadcastMakesTheWaveViewShowAirplaneMode() {
        assertFalse(bar.waveView.airplaneMode);
        // The intent sent below carries no extra, so the test expects the bar to read
        // Settings.Global.AIRPLANE_MODE_ON when the broadcast arrives; the setting must therefore
        // be written first.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(bar.waveView.airplaneMode);
    }

    @Test
    public void afterReleaseABatteryBroadcastNoLongerChangesTheCompactView() {
        activity.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(50, bar.batteryNotyView.level);
        // Once release() has run, the level must stay at 50 after the 20% broadcast is delivered,
        // which shows that nothing in the bar handled it.
        bar.release();
        activity.sendBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(50, bar.batteryNotyView.level);
    }

    @Test
    public void theHeightIsTheStatusBars() {
        // Exact specs of 1000 by 500 make sure the bar's own height is tested rather than the 500
        // offered. The second assert guards against both sides being zero.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(DimensionUtils.getStatusBarHeight(activity), bar.getMeasuredHeight());
        assertTrue(bar.getMeasuredHeight() > 0);
    }
}
