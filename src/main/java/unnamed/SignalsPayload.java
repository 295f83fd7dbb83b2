/*
 * An immutable holder of a signals string, which toString returns unchanged.
 */
package unnamed;

/**
 * The signals a message carries.
 */
public final class SignalsPayload {
    public final String signals;

    public SignalsPayload(String signals) {
        this.signals = signals;
    }

    @Override
    public String toString() {
        return signals;
    }
}
