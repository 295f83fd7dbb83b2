/*
 * Shows seven preset buttons for the system screen-off timeout and keeps the setting and the
 * buttons in step. Construction inflates the layout, binds every button to one shared click
 * listener and reads the current system value through updateTimeout. A click first checks that the
 * app may write system settings, then maps the tapped button to its millisecond preset, writes it
 * to Settings.System.SCREEN_OFF_TIMEOUT and restyles the buttons through updateSelection.
 * currentTimeout is the state both paths share: the read and the click fill it, and
 * updateSelection only draws from it.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.groupscreen;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.icontrol.base.ConstraintLayoutBase;

import unnamed.PermissionRequester;

/**
 * Each of the three standard view constructors ends in initView, so a view inflated from XML and
 * one created in code get the same wiring.
 */
public class ScreenTimeoutExpandView extends ConstraintLayoutBase {

    /**
     * The seven preset buttons found in the inflated layout; the click listener tells them apart
     * by reference, so each must be a distinct view.
     */
    public Button button15s;
    public Button button30s;
    public Button button1m;
    public Button button2m;
    public Button button5m;
    public Button button10m;
    public Button button30m;

    /**
     * Kept by initView and used later for the content resolver, the permission check and resource
     * lookups, so it must be set before any click or redraw.
     */
    public Context context;

    /**
     * Last timeout in milliseconds, either read from the system or chosen by a click; it starts at
     * 0, which equals no preset, so nothing is highlighted until a real value arrives.
     */
    public int currentTimeout = 0;

    /**
     * Presets in milliseconds, the unit SCREEN_OFF_TIMEOUT uses; the click mapping and
     * updateSelection both compare against these same fields, so changing one value moves both the
     * written setting and the highlight.
     */
    public int timeout15s = 15 * 1000;
    public int timeout30s = 30 * 1000;
    public int timeout1m = 60 * 1000;
    public int timeout2m = 2 * 60 * 1000;
    /**
     * Five minutes gives 5 * 60 * 1000 = 300000.
     */
    public int timeout5m = 5 * 60 * 1000;
    public int timeout10m = 10 * 60 * 1000;
    /**
     * The largest preset, 30 * 60 * 1000 = 1800000, fits easily in an int, so none of these
     * products overflow.
     */
    public int timeout30m = 30 * 60 * 1000;

    public ScreenTimeoutExpandView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenTimeoutExpandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenTimeoutExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * why findViewById on this finds them. Every id must exist in the layout, since findViewById
     * returns null otherwise and the setOnClickListener calls would throw. Field initializers,
     * timeoutClickListener included, run before the constructor body, so the listener is already
     * non-null here.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_screen_timeout_expand, this, true);
        button15s = findViewById(R.id.timeout_15s);
        button30s = findViewById(R.id.timeout_30s);
        button1m = findViewById(R.id.timeout_1m);
        button2m = findViewById(R.id.timeout_2m);
        button5m = findViewById(R.id.timeout_5m);
        button10m = findViewById(R.id.timeout_10m);
        button30m = findViewById(R.id.timeout_30m);

        // One shared listener for all seven buttons; it branches on which view was clicked.
        button15s.setOnClickListener(timeoutClickListener);
        button30s.setOnClickListener(timeoutClickListener);
        button1m.setOnClickListener(timeoutClickListener);
        button2m.setOnClickListener(timeoutClickListener);
        button5m.setOnClickListener(timeoutClickListener);
        button10m.setOnClickListener(timeoutClickListener);
        button30m.setOnClickListener(timeoutClickListener);

        // Syncs with the current system value so the matching preset is highlighted as soon as the
        // view is built.
        updateTimeout();
    }

    /** Reads the system's timeout again and highlights its preset; an unreadable one leaves both. */
    public void updateTimeout() {
        try {
            // The system returns milliseconds; for example 120000 equals timeout2m and selects the
            // two-minute button.
            currentTimeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException ex) {
            // On the first call currentTimeout is still 0 here, which matches no preset.
            ex.printStackTrace();
        }

        // Runs whether or not the read worked; a value such as 45000 that equals no preset also
        // leaves every button styled as before.
        updateSelection();
    }

    /**
     * Reaches the button fields and context through the enclosing instance at click time, so it
     * sees whatever initView stored.
     */
    public View.OnClickListener timeoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Проверка разрешения только для Android 6.0 и выше
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    // Without write access the click ends after handing WRITE_SETTINGS to
                    // PermissionRequester: currentTimeout, the setting and the highlight all stay
                    // unchanged, so the user has to tap again once access is granted.
                    PermissionRequester.request(context, new String[]{
                            Manifest.permission.WRITE_SETTINGS
                    });
                    return;
                }
            }
            // Matched by reference; tapping the one-minute button, for example, sets
            // currentTimeout to 60000.
            if (v == button15s) {
                currentTimeout = timeout15s;
            } else if (v == button30s) {
                currentTimeout = timeout30s;
            } else if (v == button1m) {
                currentTimeout = timeout1m;
            } else if (v == button2m) {
                currentTimeout = timeout2m;
            } else if (v == button5m) {
                currentTimeout = timeout5m;
            } else if (v == button10m) {
                currentTimeout = timeout10m;
            } else if (v == button30m) {
                currentTimeout = timeout30m;
            }
            // Writing this setting needs WRITE_SETTINGS access, which the check above confirms on
            // API 23 and later.
            Settings.System.putInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    currentTimeout);
            // Redraws from currentTimeout itself rather than from a new system read, so the
            // highlight follows the value just written.
            updateSelection();
            try {
                Settings.System.getInt(
                        context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Highlights the button whose preset equals currentTimeout: that one gets colorTimeoutSelect
     * text on the white rounded background, and each other button gets white text on the gray one.
     * Each branch sets all seven buttons, so whichever button was highlighted before is reset. If
     * currentTimeout matches no preset, no branch runs and every button keeps its current look.
     */
    public final void updateSelection() {
        if (currentTimeout == timeout15s) {
            button15s.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(Color.WHITE);
            // The six buttons not chosen get the gray background one by one; leaving one out would
            // keep an earlier white highlight on it.
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout30s) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(Color.WHITE);
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout1m) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(Color.WHITE);
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout2m) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(Color.WHITE);
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout5m) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(Color.WHITE);
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout10m) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button30m.setTextColor(Color.WHITE);
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        } else if (currentTimeout == timeout30m) {
            button15s.setTextColor(Color.WHITE);
            button30s.setTextColor(Color.WHITE);
            button1m.setTextColor(Color.WHITE);
            button2m.setTextColor(Color.WHITE);
            button5m.setTextColor(Color.WHITE);
            button10m.setTextColor(Color.WHITE);
            button30m.setTextColor(ContextCompat.getColor(context, R.color.colorTimeoutSelect));
            button30m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_white_50));
            button15s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button30s.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button1m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button2m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button5m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
            button10m.setBackground(ContextCompat.getDrawable(context, R.drawable.background_boder_radius_gray_50));
        }
    }
}
