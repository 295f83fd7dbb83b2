/*
 * Tests the screenshot path. ScreenCaptureActivity asks for capture permission. On a granted
 * result it hands a copy of the data to ICenterService, starts ScreenCaptureService with the
 * result code and data, and finishes; on a denial it starts nothing and stays open.
 * ICenterService.takeScreenshot reuses a kept intent or else opens the activity to get one. The
 * service is created before each test, so there is an instance to receive the kept intent.
 */
package com.melnerix.icontrolcenterios14.controller.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melnerix.icontrolcenterios14.controller.service.ICenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ICenterService service;

    @Before
    public void startTheAppService() {
        service = Robolectric.buildService(ICenterService.class).create().get();
    }

    /**
     * The helper builds the activity, takes the capture request it started, and feeds back the
     * given result as the system dialog would.
     */
    private ScreenCaptureActivity answer(int resultCode, Intent data) {
        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        return activity;
    }

    @Test
    public void aGrantedResultIsKeptAndStartsTheCaptureServiceAndTheActivityCloses() {
        // The "token" extra marks the data so it can be followed through each hand-off.
        Intent grant = new Intent().putExtra("token", 7);
        ScreenCaptureActivity activity = answer(Activity.RESULT_OK, grant);
        // The service keeps a separate Intent from the one passed in, yet the extra survives.
        assertNotSame(grant, service.screenCaptureIntent);
        assertEquals(7, service.screenCaptureIntent.getIntExtra("token", 0));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, started.getIntExtra(ScreenCaptureService.EXTRA_RESULT_CODE, 0));
        // The data intent travels as a parcelable extra inside the service intent.
        assertEquals(7, ((Intent) started.getParcelableExtra(ScreenCaptureService.EXTRA_DATA)).getIntExtra("token", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedResultStartsNothingAndLeavesTheActivityOpen() {
        ScreenCaptureActivity activity = answer(Activity.RESULT_CANCELED, null);
        assertNull(service.screenCaptureIntent);
        // A null here means no service was started at all.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theScreenshotCallUsesAKeptResultOrAsksForOne() {
        // With no kept intent, the call opens ScreenCaptureActivity and starts no service.
        service.takeScreenshot();
        assertEquals(ScreenCaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // Once an intent is kept, the next call goes straight to the capture service with it.
        service.setScreenCaptureIntent(new Intent().putExtra("token", 9));
        service.takeScreenshot();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenCaptureService.class.getName(), started.getComponent().getClassName());
        assertEquals(9, ((Intent) started.getParcelableExtra(ScreenCaptureService.EXTRA_DATA)).getIntExtra("token", 0));
    }

    @Test
    public void theCaptureServiceGivenNoProjectionStopsItself() {
        ScreenCaptureService capture = Robolectric.buildService(ScreenCaptureService.class,
                ScreenCaptureService.createIntent(app, Activity.RESULT_OK, new Intent())).create().startCommand(0, 1).get();
        assertNull(capture.projection);
        assertTrue(shadowOf(capture).isStoppedBySelf());
    }
}
