// Stand-in for an ad SDK's call logger (no registry serves it): writes each logged call to the log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String line) {
        Log.d("SafeDK", line);
    }
}
