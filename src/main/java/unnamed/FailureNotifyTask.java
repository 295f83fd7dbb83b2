package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Tells the loader's primary listener that the load failed, with its error.
 */
public final class FailureNotifyTask implements Runnable {
    public final InterstitialLoadCallback callback;
    public final zze error;

    public FailureNotifyTask(InterstitialLoadCallback callback, zze error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        InterstitialLoader.Listener listener = callback.loader.primaryListener;
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }
}
