// Stand-in for the ads SDK's flag holder (no registry serves it): zzc() gives the flag store,
// whose getValue(flag) is the flag's current value, its default until set.
package com.google.android.gms.ads.internal.client;

import java.util.HashMap;
import java.util.Map;

public final class zzay {
    /** A flag and its default value. */
    public static final class Flag<T> {
        public final T defaultValue;

        public Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public T get() {
            return zzc().getValue(this);
        }
    }

    private static final zzay STORE = new zzay();
    private final Map<Flag<?>, Object> values = new HashMap<>();

    public static zzay zzc() {
        return STORE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(Flag<T> flag) {
        return values.containsKey(flag) ? (T) values.get(flag) : flag.defaultValue;
    }

    public synchronized <T> void setValue(Flag<T> flag, T value) {
        values.put(flag, value);
    }
}
