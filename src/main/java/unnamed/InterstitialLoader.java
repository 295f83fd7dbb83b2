package unnamed;

import com.google.android.gms.ads.internal.client.zze;

import java.util.concurrent.Executor;

/**
 * Loads interstitial ads one at a time; a load's callback takes this loader's lock.
 */
public final class InterstitialLoader {
    /** Hears of a load's outcome and of the loaded ad's events. */
    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad(zze error);
    }

    public Object pendingLoad;
    public final Listener primaryListener;
    public final Listener secondaryListener;
    public final Executor executor;
    public final LoadReporter reporter;

    public InterstitialLoader(Listener primaryListener, Listener secondaryListener, Executor executor, LoadReporter reporter) {
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
        this.executor = executor;
        this.reporter = reporter;
    }
}
