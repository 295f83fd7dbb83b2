/*
 * Holds a loaded interstitial's response info and unit config, both fixed when the ad is built,
 * plus one event registry that the ad creates for itself and keeps for its whole life.
 */
package unnamed;

/**
 * A loaded interstitial ad.
 */
public final class InterstitialAd {
    /** What the server said of the response. */
    public static final class ResponseInfo {
        public final String responseId;

        public ResponseInfo(String responseId) {
            this.responseId = responseId;
        }
    }

    /** The ad unit's configuration. */
    public static final class Config {
        private final String id;

        public Config(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Created with the ad, so every getEventRegistry call on one ad returns the same registry, and
     * listeners set on it stay attached.
     */
    private final EventRegistry eventRegistry = new EventRegistry();
    private final ResponseInfo responseInfo;
    private final Config config;

    public InterstitialAd(ResponseInfo responseInfo, Config config) {
        this.responseInfo = responseInfo;
        this.config = config;
    }

    public EventRegistry getEventRegistry() {
        return eventRegistry;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public Config getConfig() {
        return config;
    }
}
