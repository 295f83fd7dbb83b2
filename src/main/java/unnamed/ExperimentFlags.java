package unnamed;

import com.google.android.gms.ads.internal.client.zzay;

/**
 * The ads experiments, each read with get().
 */
public final class ExperimentFlags {
    public static final zzay.Flag<Boolean> fallbackLoaderEnabled = new zzay.Flag<>(false);

    private ExperimentFlags() {
    }
}
