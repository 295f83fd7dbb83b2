/*
 * Shows the notice center and the control center as the two pages of one ViewPager under a status
 * bar, and keeps them fed with the notice center's blurred wallpaper. onCreate inflates both pages
 * once, wires their views into the fields, and sets an adapter that hands the pager those same two
 * views; it then picks the start page, registers two receivers and asks for permissions. onResume
 * starts ICenterService and refreshes the blur, volume, timeout, calendar widgets and status bar,
 * while the page listener recuts blur slices and shows or hides the volume slider as a page
 * settles. ICenterService reopens the activity with EXTRA_PAGE, which onNewIntent turns into a
 * page switch.
 */
package com.melnerix.icontrolcenterios14.controller.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.service.ICenterService;
import com.melnerix.icontrolcenterios14.view.CustomViewpager;
import com.melnerix.icontrolcenterios14.view.icontrol.groupscreen.ScreenTimeoutExpandView;
import com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar.VolumeExpandView;
import com.melnerix.icontrolcenterios14.view.icontrol.groupseekbar.VolumeView;
import com.melnerix.icontrolcenterios14.view.icontrol.groupstatus.NaviBarView;
import com.melnerix.icontrolcenterios14.view.melnerix.NoticeCenterView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundItemView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskIndicatorView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskItemAnimationView;
import com.melnerix.icontrolcenterios14.view.melnerix.widget.EventCalendarView;
import com.melnerix.icontrolcenterios14.view.melnerix.widget.IconCalendarView;
import com.melnerix.icontrolcenterios14.view.statusbar.StatusBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.SharedPrefsHelper;

/**
 * The app's start: the notice center and the control center as two pages under the status bar.
 */
public class ICenterActivity extends AppCompatActivity {
    /** Which page to open on: PAGE_NOTICE_CENTER or PAGE_CONTROL_CENTER. */
    public static final String EXTRA_PAGE = "page";
    /**
     * The values double as ViewPager positions: instantiateItem maps 0 to the notice page and any
     * other position to the control page.
     */
    public static final int PAGE_NOTICE_CENTER = 0;
    public static final int PAGE_CONTROL_CENTER = 1;

    /**
     * All view fields are null until onCreate finds or inflates them; the receivers, listeners and
     * lifecycle methods below assume they are set.
     */
    public StatusBarView statusBar;
    public CustomViewpager viewPager;
    public VolumeExpandView volumeExpandView;
    /**
     * Both pages are inflated once and kept, so the pager re-adds the same view objects rather
     * than building new ones when a page is recreated.
     */
    public View noticePage;
    public View controlPage;
    public NoticeCenterView noticeCenter;
    public ImageBackgroundView noticeBackground;
    public EventCalendarView eventCalendarView;
    public IconCalendarView iconCalendarView;
    public ImageBackgroundItemView controlCenter;
    public VolumeView volumeView;
    public ScreenTimeoutExpandView screenTimeout;

    /**
     * The requested action travels in the "package_name_app_open" extra, not as the intent's
     * action; the filter only matches the "action_open_app_lockscreen" action. Any other extra
     * value is ignored.
     */
    public final BroadcastReceiver lockscreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("package_name_app_open");
            if ("request_permission_calendar_lockscreen".equals(action)) {
                PermissionRequester.request(ICenterActivity.this, new String[]{Manifest.permission.READ_CALENDAR});
            } else if ("open_event_next_up".equals(action)) {
                // Builds the calendar event's content URI from the id extra; when the extra is
                // absent the id is 0.
                Uri event = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, intent.getLongExtra("id_event_next_up ", 0));
                startActivity(new Intent(Intent.ACTION_VIEW, event));
            }
        }
    };

    /**
     * Refreshes the battery display and shows the status bar each time a charger is plugged in.
     */
    public final BroadcastReceiver chargerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with a null receiver
            // registers nothing and just returns the last battery intent, or null if there is
            // none.
            Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                statusBar.updateBattery(battery);
            }
            // Shown even when no battery intent came back, in which case the battery display is
            // not updated.
            statusBar.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icenter);
        statusBar = findViewById(R.id.status_bar);
        viewPager = findViewById(R.id.view_pager);
        volumeExpandView = findViewById(R.id.volume_expand);
        LayoutInflater inflater = getLayoutInflater();
        // The pager is given as parent only for layout params; attachToRoot is false because the
        // adapter adds the pages itself.
        noticePage = inflater.inflate(R.layout.page_notice_center, viewPager, false);
        controlPage = inflater.inflate(R.layout.page_control_center, viewPager, false);
        // These run before the adapter and listener are set, because both read the fields they
        // assign.
        setUpNoticeCenter();
        setUpControlCenter();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Returns the kept view itself as the page key, which is why isViewFromObject
                // compares by identity and destroyItem can cast the key back to a View.
                View page = position == PAGE_NOTICE_CENTER ? noticePage : controlPage;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // position is the left page of the pair on screen and positionOffset how far the right one
        // has come in, 0 when a page has settled; position 0 with offset 0.4 means the control
        // center has come 40% of the way in.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The control center was laid out off screen; once it has settled in view its
                // slice of the blurred wallpaper is cut again where it now stands.
                if (position == PAGE_CONTROL_CENTER && positionOffset == 0) {
                    controlCenter.updateClipRect(true);
                    volumeView.animateShow(1f);
                } else if (position == PAGE_NOTICE_CENTER && positionOffset == 0) {
                    // The widget slices are recut only once the notice center has settled, and the
                    // volume slider leaves as the control center is gone.
                    cutWidgetSlices();
                    volumeView.animateHide();
                } else if (position == PAGE_NOTICE_CENTER) {
                    // The control center is being dragged into view: this far.
                    volumeView.updateDragProgress(positionOffset);
                }
            }
        });
        // Runs after setAdapter, since ViewPager ignores setCurrentItem while it has no adapter.
        showPage(getIntent());

        // Without the right to draw over other apps, ICenterService cannot place its edge
        // triggers, so the system's grant screen is opened on each creation until it is granted;
        // below API 23 no runtime grant is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        IntentFilter lockscreen = new IntentFilter("action_open_app_lockscreen");
        // The not-exported flag exists from API 33 on; with it, broadcasts from other apps do not
        // reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(lockscreenReceiver, lockscreen, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(lockscreenReceiver, lockscreen);
        }
        registerReceiver(chargerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        requestMissingPermissions();
    }

    /** Asks once, in one request, for what the wallpaper's blur and the recording's sound need. */
    private void requestMissingPermissions() {
        // Only permissions not yet held are collected, so both go out in one prompt and nothing is
        // asked when both are held.
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}) {
            if (!PermissionHelper.getInstance().hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            PermissionRequester.request(this, missing.toArray(new String[0]));
        }
    }

    /**
     * Gives the page background, the control center and, while the notice center shows, the
     * strip and the widgets the notice center's blur as it is now.
     */
    private void takeBlur() {
        // The same blur bitmap object goes to the page background, as a cropped copy, and to the
        // control center.
        Bitmap blur = noticeCenter.getBitmapBlur();
        cutPageBackground(blur);
        controlCenter.setBitmap(blur);
        controlCenter.invalidate();
        // While the control center is in front, the slices are cut instead when the pager settles
        // on the notice center in onPageScrolled.
        if (viewPager.getCurrentItem() == PAGE_NOTICE_CENTER) {
            cutWidgetSlices();
        }
    }

    /** The page background is the part of the blur under it on the screen, as the widgets' slices are. */
    private void cutPageBackground(Bitmap blur) {
        int[] location = new int[2];
        noticeBackground.getLocationOnScreen(location);
        // Clamps the background's screen top into 0 to height-1 so at least one row is always cut:
        // with a 2400-row blur, top 150 gives rows 150 to 2399 (2250 rows), top 3000 gives the
        // last row only, and a negative top gives the whole blur.
        int top = Math.max(0, Math.min(location[1], blur.getHeight() - 1));
        noticeBackground.setBitmap(Bitmap.createBitmap(blur, 0, top, blur.getWidth(), blur.getHeight() - top));
    }

    /** The strip and the widgets cut their slices again when the blur is a new one; they must be in view. */
    private void cutWidgetSlices() {
        // Only direct children of the notice center are visited; slice views nested deeper are not
        // reached.
        for (int i = 0; i < noticeCenter.getChildCount(); i++) {
            View child = noticeCenter.getChildAt(i);
            if (child instanceof MaskItemAnimationView) {
                ((MaskItemAnimationView) child).getBitmapBlur();
            } else if (child instanceof MaskIndicatorView) {
                ((MaskIndicatorView) child).getBitmapBlur();
            }
        }
    }

    private void setUpNoticeCenter() {
        noticeCenter = noticePage.findViewById(R.id.notice_center);
        eventCalendarView = noticePage.findViewById(R.id.event_calendar);
        iconCalendarView = noticePage.findViewById(R.id.icon_calendar);
        MaskIndicatorView indicator = noticePage.findViewById(R.id.mask_indicator);
        indicator.setViewBackground(noticePage.findViewById(R.id.indicator_background));
        indicator.setLLBackground(noticePage.findViewById(R.id.indicator_tint));
        noticeBackground = noticePage.findViewById(R.id.notice_background);
        // Recuts the page background after each layout of it, because the slice depends on where
        // it stands on screen.
        noticeBackground.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> cutPageBackground(noticeCenter.getBitmapBlur()));
    }

    private void setUpControlCenter() {
        controlCenter = controlPage.findViewById(R.id.control_center);
        controlCenter.setItemView(controlCenter);
        volumeView = controlPage.findViewById(R.id.volume);
        screenTimeout = controlPage.findViewById(R.id.screen_timeout);
        // A long click on the volume slider opens the expanded volume panel.
        volumeView.setOnLongClickSeekBarListener(this::showVolumeExpand);
        NaviBarView naviBar = controlPage.findViewById(R.id.navi_bar);
        naviBar.setOnClickSettingListener(() -> startActivity(new Intent(this, SettingEdgeActivity.class)));
        controlPage.findViewById(R.id.screenshot).setOnClickListener(v -> {
            // With no running service the tap does nothing; otherwise the service either captures
            // or first asks for the capture right.
            if (ICenterService.getInstance() != null) {
                ICenterService.getInstance().takeScreenshot();
            }
        });
    }

    /**
     * Reads all six stream volumes before showing the panel so its sliders start at the current
     * levels, and stops page swipes while it is open; onBackPressed undoes both.
     */
    public void showVolumeExpand() {
        volumeExpandView.updateAudioVolume();
        volumeExpandView.updateRingtoneVolume();
        volumeExpandView.updateSystemVolume();
        volumeExpandView.updateCallVolume();
        volumeExpandView.updateAlarmVolume();
        volumeExpandView.updateNotifyVolume();
        volumeExpandView.setVisibility(View.VISIBLE);
        viewPager.setCanScroll(false);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the volume panel and lets the pager scroll again; the
        // next one leaves the activity.
        if (volumeExpandView.getVisibility() == View.VISIBLE) {
            volumeExpandView.setVisibility(View.GONE);
            viewPager.setCanScroll(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        // A missing extra opens the notice center; ViewPager clamps out-of-range values to 0 or 1.
        viewPager.setCurrentItem(intent.getIntExtra(EXTRA_PAGE, PAGE_NOTICE_CENTER), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after the permission prompt, which pauses this activity: a granted storage brings the blur.
        startService(new Intent(this, ICenterService.class));
        // Runs after the service start on every resume, so the blur is rebuilt each time the
        // activity returns to the front.
        takeBlur();
        volumeView.updateVolume();
        screenTimeout.updateTimeout();
        eventCalendarView.loadEvent();
        iconCalendarView.updateDate();
        statusBar.refresh();
        // Theme value 0, also the default when nothing is stored, is the light theme; any other
        // value, such as 1, is dark.
        boolean dark = SharedPrefsHelper.getInstance(this).getInt("APP_THEME_NOTY", 0) != 0;
        statusBar.setDarkMode(dark);
        // The icons are black in the default theme and white in the dark one.
        statusBar.setBackgroundResource(dark ? R.color.clock_background_black : R.color.clock_background_white);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is looked at: for the lockscreen's calendar request that is the
        // calendar permission, for the combined request it is the first permission listed.
        if (requestCode == PermissionRequester.REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            eventCalendarView.loadEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate, then lets the status bar release what it
        // holds.
        unregisterReceiver(lockscreenReceiver);
        unregisterReceiver(chargerReceiver);
        statusBar.release();
    }
}
