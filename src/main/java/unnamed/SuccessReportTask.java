/*
 * Reads the secondary listener from the callback's loader when run, not when built, and calls
 * onAdLoaded on it; a null listener makes the run do nothing.
 */
package unnamed;

/**
 * Tells the loader's secondary listener that the ad loaded.
 */
public final class SuccessReportTask implements Runnable {
    public final InterstitialLoadCallback callback;

    public SuccessReportTask(InterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InterstitialLoader.Listener listener = callback.loader.secondaryListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
