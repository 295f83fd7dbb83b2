/*
 * Checks ICenterActivity, ICenterService and EdgeImageView under Robolectric, with each test
 * building its own activity or service. The tests cover the two pager pages and their widgets, the
 * fallback background, the permission prompts, the trigger windows the service adds, the state
 * refreshed on resume, and trigger swipes and edit-mode drags. Where a device would act, such as
 * starting a requested service, delivering a permission result or pausing for a prompt, the test
 * performs that step itself through controllers and shadows. SettingEdgeActivity.isEditMode is a
 * static flag shared by all tests, which is why it is reset after each one.
 */
package com.melnerix.icontrolcenterios14.controller.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.service.ICenterService;
import com.melnerix.icontrolcenterios14.view.EdgeImageView;
import com.melnerix.icontrolcenterios14.view.melnerix.NoticeCenterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ICenterActivityTest {
    /**
     * Robolectric creates this application for each test; shadowOf(app) records the services and
     * activities it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void leaveEditMode() {
        // The flag is static, so without this reset a test that sets it would leave later tests
        // running in edit mode.
        SettingEdgeActivity.isEditMode = false;
    }

    @Test
    public void theStartShowsBothPagesWithTheirViewsAndStartsTheService() {
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // The pager holds exactly two pages: the notice center and the control center.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        for (int id : new int[]{R.id.notice_center, R.id.mask_indicator, R.id.icon_calendar, R.id.clock_widget,
                R.id.battery_widget, R.id.event_calendar}) {
            assertNotNull(activity.noticePage.findViewById(id));
        }
        for (int id : new int[]{R.id.control_center, R.id.screen_record, R.id.screenshot, R.id.volume,
                R.id.navi_bar, R.id.screen_timeout}) {
            assertNotNull(activity.controlPage.findViewById(id));
        }
        // getNextStartedService takes the oldest queued start, so this checks the first service
        // started during setup.
        assertEquals(ICenterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A long hold on the volume bar opens the expanded volume and stops paging; Back undoes both.
        activity.showVolumeExpand();
        assertEquals(View.VISIBLE, activity.volumeExpandView.getVisibility());
        assertFalse(activity.viewPager.scrollEnabled);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.volumeExpandView.getVisibility());
        assertTrue(activity.viewPager.scrollEnabled);
    }

    @Test
    public void withNoWallpaperTheControlCenterStillGetsABackgroundToDrawItsButtonsOn() {
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // ImageBackgroundItemView draws its children only once it has a bitmap.
        Bitmap background = activity.controlCenter.cachedBitmap;
        assertNotNull(background);
        // No wallpaper was set, so the centre pixel must equal the fallback colour.
        assertEquals(NoticeCenterView.FALLBACK_COLOR, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
        assertNotNull(activity.noticeBackground.getBitmap());
    }

    @Test
    public void theStartAsksOnceForStorageAndAudioAndAGrantedStorageBringsTheWallpaperBlur() throws IOException {
        ActivityController<ICenterActivity> controller = Robolectric.buildActivity(ICenterActivity.class).setup();
        ICenterActivity activity = controller.get();
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // Both permissions come in one request, in this order.
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Bitmap wallpaper = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        // An opaque solid colour stays the same colour at the centre after any blur, which is what
        // the later pixel check relies on.
        wallpaper.eraseColor(0xFF336699);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        // Granting in the shadow first makes later permission checks agree with the result array
        // passed below.
        shadowOf(app).grantPermissions(asked);
        // The host's part: the prompt paused the activity and hands back the result as it resumes.
        controller.pause();
        // 1001 is the request code the result is matched against; each 0 is
        // PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1001, asked, new int[]{0, 0});
        controller.resume();
        Bitmap background = activity.controlCenter.cachedBitmap;
        // The centre pixel now equals the wallpaper colour, so the cached background came from the
        // wallpaper and not the fallback.
        assertEquals(0xFF336699, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));

        ICenterActivity again = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // A second activity asks for nothing, so the first start's request is remembered across
        // activity instances.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void aRightGrantedAfterTheFirstStartGivesTwoTriggerWindowsOnceTheAppResumes() {
        // Overlays start denied, so the service cannot add any trigger window on its first start.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<ICenterActivity> activity = Robolectric.buildActivity(ICenterActivity.class).setup();
        // The host's part: it creates and starts the service that the activity asked for.
        ServiceController<ICenterService> service = Robolectric.buildService(ICenterService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The window manager's shadow lists every view added as a window, which is how the trigger
        // windows are counted.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(0, windows.getViews().stream().filter(v -> v instanceof EdgeImageView).count());

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming runs the resume path again; there the activity sees the new overlay
        // right and starts the service once more, and that start is then delivered with start id
        // 2.
        activity.pause().resume();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Two EdgeImageViews means one control trigger and one notice trigger.
        assertEquals(2, windows.getViews().stream().filter(v -> v instanceof EdgeImageView).count());
    }

    @Test
    public void aTapOnTheExpandedVolumesMarginOpensNothing() {
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // The idle completes layout, so screen positions read below are real.
        ShadowLooper.idleMainLooper();
        activity.viewPager.setCurrentItem(ICenterActivity.PAGE_CONTROL_CENTER, false);
        activity.showVolumeExpand();
        ShadowLooper.idleMainLooper();
        // This clears the activities started during setup, so the final check sees only what the
        // tap starts.
        shadowOf(app).clearNextStartedActivities();
        // The "Edge settings" panel lies under the expanded volume's right margin.
        View settings = activity.controlPage.findViewById(R.id.navi_bar);
        int[] at = new int[2];
        settings.getLocationOnScreen(at);
        // The point is 10 px inside the panel's right edge at its vertical centre, where the
        // expanded volume's margin covers it.
        float x = at[0] + settings.getWidth() - 10, y = at[1] + settings.getHeight() / 2f;
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
        // Idling for a second lets any delayed click callbacks run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aVolumeAndATimeoutChangedWhileThePageWasAwayShowAfterItResumes() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Known starting values: music volume 0 and a 15000 ms timeout.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        ActivityController<ICenterActivity> controller = Robolectric.buildActivity(ICenterActivity.class).setup();
        ICenterActivity activity = controller.get();
        assertEquals(0, activity.volumeView.seekBar.getProgress());

        controller.pause();
        // Both values change while the activity is paused, so only a refresh on resume can show
        // them.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
        controller.resume();
        // Volume 15 shows as seek-bar progress 255.
        assertEquals(255, activity.volumeView.seekBar.getProgress());
        // 300000 ms is five minutes, so the 5m button carries the selected colour.
        assertEquals(300000, activity.screenTimeout.currentTimeout);
        assertEquals(app.getColor(R.color.colorTimeoutSelect), activity.screenTimeout.button5m.getCurrentTextColor());
    }

    @Test
    public void aLockscreenBroadcastForThePermissionAsksForCalendarAccess() {
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        // The idle runs whatever the click posted before the last permission request is read.
        activity.eventCalendarView.permissionText.performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Overlays are allowed before create, so the service adds both trigger windows; the idle runs
     * their posted layout so measured sizes are non-zero.
     */
    private ICenterService serviceWithTriggers() {
        ShadowSettings.setCanDrawOverlays(true);
        ICenterService service = Robolectric.buildService(ICenterService.class).create().get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The event goes straight to the view without window hit-testing, so x and y are in the
        // view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aSwipeInwardOnATriggerOpensItsPage() {
        ICenterService service = serviceWithTriggers();
        // Each case gives the trigger (0 is control, 1 is notice) and the page its intent must
        // carry.
        int[][] cases = {{0, ICenterActivity.PAGE_CONTROL_CENTER}, {1, ICenterActivity.PAGE_NOTICE_CENTER}};
        for (int[] c : cases) {
            EdgeImageView trigger = c[0] == 0 ? service.controlTrigger : service.noticeTrigger;
            // The finger goes from x 300 through 250 to 150 with y fixed: a 150 px move toward
            // smaller x.
            touch(trigger, MotionEvent.ACTION_DOWN, 300, 10);
            touch(trigger, MotionEvent.ACTION_MOVE, 250, 10);
            touch(trigger, MotionEvent.ACTION_UP, 150, 10);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(ICenterActivity.class.getName(), opened.getComponent().getClassName());
            // The -1 default makes a missing extra fail the check instead of passing as page 0.
            assertEquals(c[1], opened.getIntExtra(ICenterActivity.EXTRA_PAGE, -1));
        }
    }

    @Test
    public void inEditModeADragMovesTheTriggerAndADropOntoTheOtherMovesItOff() {
        ICenterService service = serviceWithTriggers();
        SettingEdgeActivity.isEditMode = true;
        EdgeImageView trigger = service.controlTrigger;
        // A zero height would make the half-height offsets below zero and the overlap case
        // meaningless.
        int height = trigger.getMeasuredHeight();
        assertTrue(height > 0);

        // A move at y = 100 + height/2 puts the trigger's top at 100, because the touch is taken
        // as the trigger's centre.
        touch(trigger, MotionEvent.ACTION_MOVE, 0, 100 + height / 2f);
        assertEquals(100, service.controlParams.y);

        // Dropped with its lower part over the other trigger, it moves up just clear of it.
        int otherY = service.noticeParams.y;
        // The drop puts the top at otherY - 30, so the lower height - 30 px overlap the other
        // trigger. The snap sets y to otherY - height, just above it, and leaves the other trigger
        // at otherY.
        touch(trigger, MotionEvent.ACTION_MOVE, 0, otherY - 30 + height / 2f);
        touch(trigger, MotionEvent.ACTION_UP, 0, otherY - 30 + height / 2f);
        assertEquals(otherY - height, service.controlParams.y);
        assertEquals(otherY, service.noticeParams.y);
    }

    @Test
    public void aDropOntoALargerTriggerNearEitherScreenEndLeavesBothSideBySide() {
        SettingEdgeActivity.isEditMode = true;
        // Plain views measured at 100 and 200 px stand in for the dragged and target windows, so
        // the snap rule is tested without the service.
        View drag = new View(app), target = new View(app);
        drag.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        target.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        WindowManager.LayoutParams dragParams = new WindowManager.LayoutParams(), targetParams = new WindowManager.LayoutParams();
        List<float[]> snaps = new ArrayList<>();
        // Edge 0 compares x and edge 3 compares y; onSnap records only that axis.
        for (int edge : new int[]{0, 3}) { // top: along x; right: along y
            EdgeImageView strip = new EdgeImageView(app);
            strip.setup(edge, drag, dragParams, target, targetParams, 1000, 100);
            strip.setOnTouchImageViewListener(new EdgeImageView.TouchListener() {
                public void onTouchDown(View view, MotionEvent event) { }
                public void onTouchUp(View view, MotionEvent event) { }
                public void onTouchMove(View view, MotionEvent event) { }
                public void onPositionChanged(View view, float x, float y) { }
                public void onSnap(View view, float x1, float y1, float x2, float y2) {
                    // Each snap is stored for the assertion below, which removes it, so the list
                    // is empty between cases.
                    snaps.add(edge == 0 ? new float[]{x1, x2} : new float[]{y1, y2});
                }
            });
            // {drag, target} before the drop, then {drag, target} as snapped: near the end, and near the start.
            int[][] cases = {{900, 850, 900, 700}, {0, 50, 0, 100}};
            // Near the end, the drag stays at 900 and the 200 px target moves to 900 - 200 = 700,
            // just before it. Near the start, the drag stays at 0 and the target moves to 100,
            // just after the 100 px drag.
            for (int[] c : cases) {
                dragParams.x = dragParams.y = c[0];
                targetParams.x = targetParams.y = c[1];
                // The event's own coordinates are 0, 0; the positions under test are those set in
                // the params.
                touch(strip, MotionEvent.ACTION_UP, 0, 0);
                assertArrayEquals(new float[]{c[2], c[3]}, snaps.remove(0), 0f);
            }
        }
    }
}
