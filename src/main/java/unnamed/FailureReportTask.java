package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Tells the loader's secondary listener that the load failed, with its error.
 */
public final class FailureReportTask implements Runnable {
    public final InterstitialLoadCallback callback;
    public final zze error;

    public FailureReportTask(InterstitialLoadCallback callback, zze error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        InterstitialLoader.Listener listener = callback.loader.secondaryListener;
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }
}
