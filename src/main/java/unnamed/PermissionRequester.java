/*
 * Walks the permissions once. Each WRITE_SETTINGS entry opens the system's manage-write-settings
 * screen for this package at once. All other entries are collected and asked for together in one
 * runtime request tagged REQUEST_CODE.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for permissions: WRITE_SETTINGS through the system's screen for this package,
 * runtime permissions through the activity's permission request.
 */
public final class PermissionRequester {
    /**
     * The activity receives this code back in its permission result callback, which lets it match
     * the answer to this request.
     */
    public static final int REQUEST_CODE = 1001;

    private PermissionRequester() {
    }

    public static void request(Context context, String[] permissions) {
        List<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                // Starting an activity from a context that isn't an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                runtime.add(permission);
            }
        }
        // A runtime request needs an Activity. From any other context the collected permissions
        // are not asked for, and an empty list makes no request.
        if (!runtime.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, runtime.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
