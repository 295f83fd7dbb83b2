/*
 * The constructor and the receiver both call update, which reads again whether the active network
 * is connected wifi and how strong it is, then redraws. onDraw draws three stacked wedges up from
 * the bottom centre and dims those above the level. The receiver stays registered from
 * construction until release.
 */
package com.melnerix.icontrolcenterios14.view.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wifi mark in the status bar: arcs up to the signal level while wifi is connected, kept
 * current by a receiver of the wifi broadcasts.
 */
public class WifiView extends View {
    public static final int LEVELS = 3;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public boolean connected;
    public int level;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public WifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDarkMode(false);
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        // Reads the state at once instead of waiting for the first broadcast.
        update();
    }

    @SuppressWarnings("deprecation")
    public void update() {
        ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // Only a connected network of type wifi counts; mobile data or no network leaves connected
        // false and level 0.
        connected = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // LEVELS + 1 buckets give levels 0 to 3, matching the wedge indexes 1 to 3 that onDraw
        // compares against.
        level = connected && wifi != null ? WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), LEVELS + 1) : 0;
        invalidate();
    }

    /** Steps aside while the expanded battery shows. */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void release() {
        // Unregisters the receiver set up in the constructor; a second call throws
        // IllegalArgumentException.
        getContext().unregisterReceiver(receiver);
    }

    /** Dark mode draws in white, light mode in black. */
    public void setDarkMode(boolean dark) {
        paint.setColor(dark ? Color.WHITE : Color.BLACK);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        for (int i = 1; i <= LEVELS; i++) {
            // With level 2, wedges 1 and 2 draw at full alpha and wedge 3 at 80.
            paint.setAlpha(connected && i <= level ? 255 : 80);
            float r = h * i / LEVELS;
            // The oval is centred on the bottom middle, so the sweep from 225 to 315 degrees
            // points up; with h 30, wedge 2 has radius 20 and reaches 10 pixels from the top.
            oval.set(w / 2 - r, h - r, w / 2 + r, h + r);
            canvas.drawArc(oval, 225, 90, true, paint);
        }
        paint.setAlpha(255);
    }
}
