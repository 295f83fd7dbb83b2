/*
 * One shared instance. hasPermission asks ContextCompat about the given context and returns true
 * only for PERMISSION_GRANTED.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether the app holds a permission.
 */
public final class PermissionHelper {
    /**
     * Created eagerly; the class keeps no state, so one instance serves every caller.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
