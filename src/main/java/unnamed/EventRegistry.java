package unnamed;

/**
 * The listeners that hear a loaded ad's later events.
 */
public final class EventRegistry {
    public InterstitialLoader.Listener primaryListener;
    public InterstitialLoader.Listener secondaryListener;

    public void setPrimaryListener(InterstitialLoader.Listener listener) {
        this.primaryListener = listener;
    }

    public void setSecondaryListener(InterstitialLoader.Listener listener) {
        this.secondaryListener = listener;
    }
}
