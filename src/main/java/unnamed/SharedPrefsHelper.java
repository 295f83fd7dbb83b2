/*
 * Wraps the context's default SharedPreferences. getInstance builds a new wrapper on each call,
 * and getInt returns the stored int, or the given default when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences.
 */
public final class SharedPrefsHelper {
    private final SharedPreferences preferences;

    private SharedPrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefsHelper getInstance(Context context) {
        return new SharedPrefsHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
