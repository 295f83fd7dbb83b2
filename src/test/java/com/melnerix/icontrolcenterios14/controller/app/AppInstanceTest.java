/*
 * Checks that the app's own AppInstance class is the application under test and that it logs a
 * foreground message once an activity starts. The process lifecycle provider is what reports the
 * move to the foreground.
 */
package com.melnerix.icontrolcenterios14.controller.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {

    @Test
    public void comingToTheFrontRunsOnMoveToForeground() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppInstance);
        // The host's part: the start-up provider that a device would create.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A plain Activity is enough, because starting any activity brings the process to the
        // foreground.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("AppInstance").stream()
                .anyMatch(log -> log.msg.equals("App moved to foreground")));
    }
}
