package unnamed;

import com.google.android.gms.ads.internal.client.zzay;

/**
 * The ads flags that zzay's store holds.
 */
public final class ConfigFlags {
    public static final zzay.Flag<Boolean> clientInfoEnabled = new zzay.Flag<>(false);
    public static final zzay.Flag<Boolean> loadReportingEnabled = new zzay.Flag<>(false);

    private ConfigFlags() {
    }
}
