/*
 * Runs a navigation bar on the NaviBase hooks. onShowContent and onHideContent forward to the base
 * showContent and hideContent, and onReset does nothing. onShowDelayed schedules a call to the
 * setting listener 300 ms later on the main thread.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.groupstatus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.view.icontrol.base.NaviBase;

import unnamed.OnClickSettingListener;

public class NaviBarView extends NaviBase {

    public OnClickSettingListener settingListener;
    public Handler mainHandler;
    public NaviBarView(Context context) {
        super(context);
        initHandler(context);
    }

    public NaviBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler(context);
    }

    public NaviBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler(context);
    }

    private void initHandler(Context context) {
        // The handler is bound to the main looper, so the delayed listener call runs on the UI
        // thread whichever thread called onShowDelayed.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onShowDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable fires, not when it is posted. A listener
                // set or cleared during the 300 ms is the one that counts, and null drops the
                // call.
                if (settingListener != null) {
                    settingListener.onClickSetting();
                }
            }
        }, 300);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onShowContent() {
        showContent();
    }

    @Override
    public void onHideContent() {
        hideContent();
    }

    public void setOnClickSettingListener(OnClickSettingListener listener) {
        this.settingListener = listener;
    }
}
