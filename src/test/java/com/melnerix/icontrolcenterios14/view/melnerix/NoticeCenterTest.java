/*
 * Tests the notice center: the battery widget's reaction to ACTION_BATTERY_CHANGED broadcasts and
 * to attach state, the theme preference, the calendar widgets, and how the blurred wallpaper is
 * cut into slices for the widgets, the page background, the indicator strip and the control
 * center. Calendar data comes from FakeCalendar, registered under the calendar authority with rows
 * each test fills in. Wallpapers are set through WallpaperManager and Activities are built with
 * Robolectric. The main looper is idled after each step so broadcasts, posted layout work and
 * AsyncTask results land before the asserts.
 */
package com.melnerix.icontrolcenterios14.view.melnerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskIndicatorView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskItemAnimationView;
import com.melnerix.icontrolcenterios14.view.melnerix.widget.BatteryWidgetView;
import com.melnerix.icontrolcenterios14.view.melnerix.widget.EventCalendarView;
import com.melnerix.icontrolcenterios14.view.melnerix.widget.IconCalendarView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NoticeCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's calendar: instances overlapping the asked range, earliest first. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static, so a test can fill rows that the provider instance created by Robolectric will
         * read. Each row is id, title, description, begin and end in epoch milliseconds. A test
         * that relies on it clears it first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // In an instances URI, path segments 2 and 3 are the range's begin and end in
            // milliseconds.
            long from = Long.parseLong(uri.getPathSegments().get(2));
            long to = Long.parseLong(uri.getPathSegments().get(3));
            MatrixCursor cursor = new MatrixCursor(projection);
            // Keeps rows that overlap the range, meaning they begin at or before its end and end
            // at or after its start. It then sorts them by begin, so a row added later can still
            // come first.
            rows.stream().filter(r -> (long) r[3] <= to && (long) r[4] >= from)
                    .sorted((a, b) -> Long.compare((long) a[3], (long) b[3])).forEach(cursor::addRow);
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are inert; only query serves data.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Only level and status are filled in; the intent carries no scale extra.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /**
     * The widget is built before the broadcast goes out. Idling the looper delivers the broadcast
     * before the widget is returned.
     */
    private BatteryWidgetView batteryAfter(Intent intent) {
        BatteryWidgetView widget = new BatteryWidgetView(app);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return widget;
    }

    @Test
    public void aBatteryBroadcastSetsLevelRingColourAndChargerIcon() {
        // 14% while discharging gives a red ring and no charger icon.
        BatteryWidgetView low = batteryAfter(battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("14%", low.batteryText.getText().toString());
        assertEquals(14f, low.progressBar.getProgress(), 0f);
        assertEquals(app.getColor(R.color.battery_red), (int) low.progressBar.getProgressBarColor());
        assertEquals(View.GONE, low.chargerIcon.getVisibility());

        // 15% with a full battery gives a green ring and shows the charger icon.
        BatteryWidgetView full = batteryAfter(battery(15, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(app.getColor(R.color.battery_green), (int) full.progressBar.getProgressBarColor());
        assertEquals(View.VISIBLE, full.chargerIcon.getVisibility());

        // Power save mode stays on for the rest of this test. It makes the ring yellow even at 80%
        // and charging.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        BatteryWidgetView saving = batteryAfter(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(app.getColor(R.color.battery_yellow), (int) saving.progressBar.getProgressBarColor());
    }

    @Test
    public void aBatteryWidgetTakenOffTheScreenListensAgainOnlyOnceItIsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        BatteryWidgetView widget = new BatteryWidgetView(activity);
        screen.addView(widget);
        // Detached again before the broadcast, so 50% must not reach it.
        screen.removeView(widget);
        app.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertNotEquals("50%", widget.batteryText.getText().toString());

        // Back on the screen, the widget shows the next broadcast.
        screen.addView(widget);
        app.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals("60%", widget.batteryText.getText().toString());
    }

    @Test
    public void theThemeSettingSwitchesThePalettes() {
        assertEquals(app.getColor(R.color.colorBlack), new BatteryWidgetView(app).batteryText.getCurrentTextColor());
        // commit() writes at once, so the views built next read theme 1. They are built anew
        // because the palette is read as each one is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("APP_THEME_NOTY", 1).commit();
        assertEquals(app.getColor(R.color.colorWhite), new BatteryWidgetView(app).batteryText.getCurrentTextColor());
        assertEquals(app.getColor(R.color.color_white), new EventCalendarView(app).titleText.getCurrentTextColor());
    }

    @Test
    public void withoutCalendarAccessATapOnThePromptAsksTheAppForIt() {
        // No READ_CALENDAR grant, so the prompt shows in place of the events.
        EventCalendarView view = new EventCalendarView(app);
        assertEquals(View.VISIBLE, view.permissionText.getVisibility());
        assertEquals(app.getString(R.string.access_permission_calendar), view.permissionText.getText().toString());
        assertEquals(View.GONE, view.eventContainer.getVisibility());
        view.permissionText.performClick();
        // The first broadcast this test sent, asking the host to open the app with the calendar
        // request.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("action_open_app_lockscreen", sent.getAction());
        assertEquals("request_permission_calendar_lockscreen", sent.getStringExtra("package_name_app_open"));
    }

    @Test
    public void withCalendarAccessLoadEventShowsTheNextEventOrNone() {
        // With the grant, calendar queries go to FakeCalendar. Running AsyncTask work inline puts
        // the background query on the calling thread, and idling the looper then delivers its
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EventCalendarView view = new EventCalendarView(app);
        // Cleared after the view is built, so the first load sees an empty calendar.
        FakeCalendar.rows.clear();
        view.loadEvent();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_event_today_widget), view.permissionText.getText().toString());
        assertEquals(View.GONE, view.eventContainer.getVisibility());

        long now = System.currentTimeMillis();
        // Added first but beginning later, so the provider's sort has to put Standup ahead of it.
        FakeCalendar.rows.add(new Object[]{2L, "Later", "x", now + 120_000, now + 180_000});
        FakeCalendar.rows.add(new Object[]{1L, "Standup", "", now + 60_000, now + 90_000});
        view.loadEvent();
        ShadowLooper.idleMainLooper();
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        assertEquals(View.VISIBLE, view.eventContainer.getVisibility());
        assertEquals("Standup", view.titleText.getText().toString());
        // An empty description hides its text view.
        assertEquals(View.GONE, view.descriptionText.getVisibility());
        // Both times use HH:mm in the default time zone.
        assertEquals("from " + hhmm.format(new Date(now + 60_000)) + " to " + hhmm.format(new Date(now + 90_000)),
                view.timeText.getText().toString());
        view.eventContainer.performClick();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // Tapping the event sends its id, 1.
        assertEquals(1L, sent.getLongExtra("id_event_next_up ", 0));
    }

    @Test
    public void iconCalendarShowsTodaysWeekdayAndTwoDigitDay() {
        IconCalendarView view = new IconCalendarView(app);
        Date today = new Date();
        assertEquals(new SimpleDateFormat("EEE").format(today), view.dayOfWeekText.getText().toString());
        assertEquals(new SimpleDateFormat("dd").format(today), view.dayOfMonthText.getText().toString());
        // The day is zero-padded, as in 05.
        assertEquals(2, view.dayOfMonthText.getText().length());
    }

    @Test
    public void theNoticeCenterGivesAWidgetTheSliceOfItsBlurredWallpaper() throws IOException {
        Bitmap wallpaper = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xFF336699);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeCenterView center = new NoticeCenterView(activity);
        BatteryWidgetView widget = new BatteryWidgetView(activity);
        // The widget is a direct, full-width child of the notice center.
        center.addView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(center);
        ShadowLooper.idleMainLooper();

        Bitmap blur = center.getBitmapBlur();
        assertNotNull(blur);
        // The blur spans the display's full width.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, blur.getWidth());
        Bitmap slice = widget.backgroundView.getBitmap();
        assertNotNull(slice);
        // Each widget's slice is as wide as the widget itself.
        assertEquals(widget.getWidth(), slice.getWidth());
        // A second call hands back the same instance rather than a new blur.
        assertTrue(center.getBitmapBlur() == blur);
    }

    /**
     * Builds a 400 x 800 wallpaper whose rows 0 to 399 take the top colour and rows 400 to 799
     * take the bottom colour.
     */
    private void setWallpaper(int top, int bottom) throws IOException {
        int[] pixels = new int[400 * 800];
        for (int y = 0; y < 800; y++) {
            java.util.Arrays.fill(pixels, y * 400, (y + 1) * 400, y < 400 ? top : bottom);
        }
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(pixels, 400, 800, Bitmap.Config.ARGB_8888));
    }

    /**
     * Gives the top-left corner of the view on the screen as x, y.
     */
    private static int[] onScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aWidgetsSliceAndThePageBackgroundShowTheSamePixelAndTheEventWidgetIsAsTallAsItsPanel() throws IOException {
        // Two bands, so a background that is out of line with the slices by the status bar's 72 px
        // shows the other band.
        setWallpaper(0xFF2050A0, 0xFF30A050);
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View clock = activity.noticePage.findViewById(R.id.clock_widget);
        Bitmap slice = ((ImageBackgroundView) clock.findViewById(R.id.background)).getBitmap();
        int[] widget = onScreen(clock), page = onScreen(activity.noticeBackground);
        // A screen row 4 x BLUR_SCALE px below the middle; y is that row inside the widget.
        int screenY = app.getResources().getDisplayMetrics().heightPixels / 2 + 4 * NoticeCenterView.BLUR_SCALE;
        int x = 20, y = screenY - widget[1];
        // The row must fall inside the slice for the pixel read to hit it.
        assertTrue(y > 0 && y < slice.getHeight());
        // Moves the same screen point into the background's coordinates by subtracting each view's
        // screen position. Both must give the same colour.
        assertEquals(slice.getPixel(x, y), activity.noticeBackground.getBitmap().getPixel(widget[0] + x - page[0], screenY - page[1]));

        // The event widget takes the height of its top part.
        assertEquals(activity.eventCalendarView.topLayout.getHeight(), activity.eventCalendarView.getHeight());
    }

    @Test
    public void openedOnTheControlCenterTheStripAndWidgetsGetTheirSlicesOnceTheNoticeCenterShows() {
        // Opens the Activity on the control center page first.
        Intent open = new Intent(app, ICenterActivity.class).putExtra(ICenterActivity.EXTRA_PAGE, ICenterActivity.PAGE_CONTROL_CENTER);
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // Switches to the notice page without a smooth scroll. The idle that follows lets the page
        // hand out its slices.
        activity.viewPager.setCurrentItem(ICenterActivity.PAGE_NOTICE_CENTER, false);
        ShadowLooper.idleMainLooper();
        assertNotNull(((ImageBackgroundView) activity.noticePage.findViewById(R.id.indicator_background)).getBitmap());
        assertNotNull(((ImageBackgroundView) activity.noticePage.findViewById(R.id.clock_widget).findViewById(R.id.background)).getBitmap());
    }

    @Test
    public void aStripAskedForItsSliceBeforeLayoutCutsItOnceLaidOut() {
        // Built on the application context and never attached.
        MaskIndicatorView strip = new MaskIndicatorView(app);
        strip.setViewGroup(new NoticeCenterView(app));
        strip.setViewBackground(new ImageBackgroundView(app));
        // Asked before layout, when the strip has no size yet; this call must not fail.
        strip.getBitmapBlur();
        strip.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 100, 50);
        // Asked again after layout, the strip now cuts the slice.
        strip.getBitmapBlur();
        assertNotNull(strip.backgroundView.getBitmap());
    }

    @Test
    public void aNewWallpaperReachesTheWidgetsTheBackgroundAndTheControlCenterAfterAResume() throws IOException {
        setWallpaper(0xFF336699, 0xFF336699);
        // The controller is kept so the test can drive the pause and resume later.
        ActivityController<ICenterActivity> controller = Robolectric.buildActivity(ICenterActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ICenterActivity activity = controller.get();
        ImageBackgroundView clockBackground = activity.noticePage.findViewById(R.id.clock_widget).findViewById(R.id.background);
        // A solid wallpaper, so any pixel shows its colour whatever the slice's offset.
        assertEquals(0xFF336699, clockBackground.getBitmap().getPixel(10, 10));

        setWallpaper(0xFF993300, 0xFF993300);
        // Pause and resume is the point at which the new wallpaper is expected to be picked up.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF993300, clockBackground.getBitmap().getPixel(10, 10));
        assertEquals(0xFF993300, activity.noticeBackground.getBitmap().getPixel(10, 10));
        // The control center's cached copy is refreshed too.
        assertEquals(0xFF993300, activity.controlCenter.cachedBitmap.getPixel(10, 10));
    }

    @Test
    public void aPageSwipeThatStartsOnAWidgetLeavesItUnpressedWithNoLongClick() {
        ICenterActivity activity = Robolectric.buildActivity(ICenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MaskItemAnimationView clock = activity.noticePage.findViewById(R.id.clock_widget);
        boolean[] longClicked = {false};
        clock.setOnLongClickListener(v -> longClicked[0] = true);
        int[] at = onScreen(clock);
        // 20 px in from the widget's right edge, at mid-height, in screen coordinates.
        float x = at[0] + clock.getWidth() - 20, y = at[1] + clock.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the pager, not the widget, so the pager can take the gesture over.
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down alone presses the widget.
        assertTrue(clock.pressed);
        // Ten moves of 40 px to the left, 400 px in all, well past the touch slop.
        for (int i = 1; i <= 10; i++) {
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        // The pager took the swipe. A press that is never ended pulses without end, so the looper is
        // idled only once the press is seen to have ended.
        assertFalse(clock.pressed);
        // Idles through twice the long-press timeout to show that no long click was left queued.
        ShadowLooper.idleMainLooper(2L * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        assertFalse(longClicked[0]);
    }
}
