/*
 * Tests the screen timeout panel and the navigation bar panel. The timeout tests set this app's
 * WRITE_SETTINGS app-op through the AppOpsManager shadow and seed SCREEN_OFF_TIMEOUT. They then
 * build a fresh panel and read back the system value and the text colours of the seven preset
 * buttons. The navigation test drives the main looper's clock to time the delayed settings
 * callback.
 */
package com.melnerix.icontrolcenterios14.view.icontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.groupscreen.ScreenTimeoutExpandView;
import com.melnerix.icontrolcenterios14.view.icontrol.groupstatus.NaviBarView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int timeout() {
        // Returns -1 when the value is absent, which matches no preset.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    private void allowWriteSettings(int mode) {
        // Sets the mode for this process's uid and this package: MODE_ALLOWED grants the write,
        // MODE_ERRORED denies it.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), mode);
    }

    /**
     * Counts the buttons drawn in the selected colour: 1 means exactly one is highlighted, 0 means
     * none.
     */
    private int selectedCount(ScreenTimeoutExpandView view) {
        int selected = 0;
        for (Button b : new Button[]{view.button15s, view.button30s, view.button1m, view.button2m,
                view.button5m, view.button10m, view.button30m}) {
            if (b.getCurrentTextColor() == ContextCompat.getColor(context, R.color.colorTimeoutSelect)) {
                selected++;
            }
        }
        return selected;
    }

    @Test
    public void withThePermissionATapWritesThePresetInMillisecondsAndHighlightsItAlone() {
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Starting at 15 s means the 15 s button is highlighted first and has to give the
        // highlight up.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        ScreenTimeoutExpandView view = new ScreenTimeoutExpandView(context);
        view.button2m.performClick();
        // 2 min is 2 x 60 x 1000 = 120000 ms.
        assertEquals(120000, timeout());
        assertEquals(ContextCompat.getColor(context, R.color.colorTimeoutSelect), view.button2m.getCurrentTextColor());
        assertEquals(Color.WHITE, view.button15s.getCurrentTextColor());
        assertEquals(1, selectedCount(view));
    }

    @Test
    public void withoutThePermissionTheRequestGoesOutAndNothingIsWritten() {
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        // This is the value that has to stay unchanged.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        ScreenTimeoutExpandView view = new ScreenTimeoutExpandView(context);
        view.button5m.performClick();
        assertEquals(30000, timeout());
        // Without the permission, the tap starts the system screen for granting it, aimed at this
        // package.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertEquals("package:" + context.getPackageName(), request.getDataString());
    }

    @Test
    public void thePanelOpensOnTheSystemValueAndOnNoneForAValueThatIsNoPreset() {
        // 600000 ms is 10 min, the 10 m preset.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        ScreenTimeoutExpandView view = new ScreenTimeoutExpandView(context);
        assertEquals(ContextCompat.getColor(context, R.color.colorTimeoutSelect), view.button10m.getCurrentTextColor());
        assertEquals(1, selectedCount(view));

        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        // 45 s is no preset. A new panel is built because the highlight is taken from the system
        // value when the panel is made.
        assertEquals(0, selectedCount(new ScreenTimeoutExpandView(context)));
    }

    @Test
    public void aTapOnTheNavigationPanelOpensTheSettings300MillisecondsLater() {
        NaviBarView view = new NaviBarView(context);
        boolean[] opened = {false};
        // The callback only flips a flag.
        view.setOnClickSettingListener(() -> opened[0] = true);
        view.performClick();
        // At 299 ms the callback has not run. One more millisecond reaches 300 and it runs.
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
        assertFalse(opened[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(opened[0]);
    }
}
