/*
 * Relays lifecycle events of a LifecycleOwner to an AppInstance, calling its onMoveToForeground on
 * each ON_START and ignoring every other event.
 */
package com.melnerix.icontrolcenterios14.controller.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppInstance_LifecycleAdapter implements GeneratedAdapter {
    public final AppInstance appInstance;

    public AppInstance_LifecycleAdapter(AppInstance receiver) {
        this.appInstance = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onlyIfChanged, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Change-only passes do nothing; when a logger is present, the call also runs only if
        // approveCall allows it.
        if (onlyIfChanged) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                appInstance.onMoveToForeground();
            }
        }
    }
}
