package unnamed;

/**
 * The app's listener for one interstitial load.
 */
public interface AdListener {
    void onSuccess(InterstitialAd ad);

    void onFailure();
}
