/*
 * Completes an interstitial load for loader. Each outcome runs under the loader's lock, clears its
 * pendingLoad and notifies listeners. When the loadReportingEnabled flag is on, it also queues
 * notify and report tasks on the loader's executor. The response builder then goes one of two
 * ways: to fallbackLoader, when its experiment flag is on and a fallback loader exists, or it is
 * filled and sent through the loader's reporter.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zze;

public final class InterstitialLoadCallback implements LoadCallback {
    public final InterstitialLoader loader;
    public final AdListener adListener;
    public final FallbackLoader fallbackLoader;
    public final LoadResponseBuilder responseBuilder;
    public final ErrorMapper errorHandler;

    public InterstitialLoadCallback(InterstitialLoader loader, AdListener adListener, FallbackLoader fallbackLoader, LoadResponseBuilder responseBuilder, ErrorMapper errorHandler) {
        this.loader = loader;
        this.adListener = adListener;
        this.fallbackLoader = fallbackLoader;
        this.responseBuilder = responseBuilder;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onSuccess(Object object) {
        InterstitialAd ad = (InterstitialAd) object;
        // The lock on loader covers clearing pendingLoad, the listener calls and reporting, so
        // these steps do not interleave with other code that locks the same loader.
        synchronized (loader) {
            loader.pendingLoad = null;
            // Reporting listeners are attached to the ad's registry before adListener learns of
            // the success.
            if (zzay.zzc().getValue(ConfigFlags.loadReportingEnabled)) {
                final EventRegistry registry = ad.getEventRegistry();
                registry.setPrimaryListener(loader.primaryListener);
                registry.setSecondaryListener(loader.secondaryListener);
            }
            this.adListener.onSuccess(ad);
            if (zzay.zzc().getValue(ConfigFlags.loadReportingEnabled)) {
                loader.executor.execute(new SuccessNotifyTask(this));
                loader.executor.execute(new SuccessReportTask(this));
            }
            // The fallback path hands over the builder and returns, so loader.reporter is not
            // called for this load.
            if (ExperimentFlags.fallbackLoaderEnabled.get() && this.fallbackLoader != null) {
                this.fallbackLoader.setResponseId(ad.getResponseInfo().responseId);
                this.fallbackLoader.setConfigId(ad.getConfig().getId());
                this.responseBuilder.setSuccess(true);
                this.fallbackLoader.setResponse(this.responseBuilder);
                this.fallbackLoader.finish();
                return;
            }
            this.responseBuilder.setResponseId(ad.getResponseInfo().responseId);
            this.responseBuilder.setConfigId(ad.getConfig().getId());
            this.responseBuilder.setSuccess(true);
            loader.reporter.report(this.responseBuilder.build());
        }
    }

    @Override
    public final void onFailure(Throwable ex) {
        // The throwable is converted before the lock is taken. The same error then goes to the
        // error listener, the queued tasks, the log and the response.
        final zze error = this.errorHandler.getConverter().convert(ex);
        synchronized (loader) {
            loader.pendingLoad = null;
            this.errorHandler.getErrorListener().onError(error);
            if (zzay.zzc().getValue(ConfigFlags.loadReportingEnabled)) {
                loader.executor.execute(new FailureNotifyTask(this, error));
                loader.executor.execute(new FailureReportTask(this, error));
            }
            ErrorLogger.log(error.zza, ex, "InterstitialAdLoader.onFailure");
            this.adListener.onFailure();
            if (ExperimentFlags.fallbackLoaderEnabled.get() && this.fallbackLoader != null) {
                this.fallbackLoader.setError(error);
                this.responseBuilder.setSuccess(false);
                this.fallbackLoader.setResponse(this.responseBuilder);
                this.fallbackLoader.finish();
                return;
            }
            this.responseBuilder.setError(error);

            this.responseBuilder.setSuccess(false);
            loader.reporter.report(this.responseBuilder.build());
        }
    }
}
