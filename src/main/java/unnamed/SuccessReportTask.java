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
        InterstitialLoader.Listener listener = InterstitialLoader.getSecondaryListener(callback.loader);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
