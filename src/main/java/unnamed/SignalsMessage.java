/*
 * Holds one payload reference. copy() makes a new message that shares the same payload object. The
 * static setPayload replaces a message's payload in place, so a copy keeps its payload when the
 * original is set again.
 */
package unnamed;

/**
 * A message carrying a payload of signals.
 */
public final class SignalsMessage implements MessageBuilder.Message {
    /**
     * The default instance starts with a null payload.
     */
    private static final SignalsMessage DEFAULT_INSTANCE = new SignalsMessage();
    private SignalsPayload payload;

    public static SignalsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setPayload(SignalsMessage message, SignalsPayload payload) {
        message.payload = payload;
    }

    public SignalsPayload getPayload() {
        return payload;
    }

    @Override
    public SignalsMessage copy() {
        SignalsMessage copy = new SignalsMessage();
        copy.payload = payload;
        return copy;
    }
}
