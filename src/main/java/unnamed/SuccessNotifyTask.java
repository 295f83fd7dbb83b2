/*
 * Reads the primary listener from the callback's loader when run, not when built, and calls
 * onAdLoaded on it; a null listener makes the run do nothing.
 */
package unnamed;

/**
 * Tells the loader's primary listener that the ad loaded.
 */
public final class SuccessNotifyTask implements Runnable {
    public final InterstitialLoadCallback callback;

    public SuccessNotifyTask(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InterstitialLoader.Listener listener = callback.loader.primaryListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
