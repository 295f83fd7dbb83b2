/*
 * Builds a SignalsMessage from its default instance; setPayload returns the builder for chaining.
 */
package unnamed;

public final class SignalsBuilder extends MessageBuilder implements MessageOrBuilder {
    public SignalsBuilder() {
        super(SignalsMessage.getDefaultInstance());
    }

    public SignalsBuilder(SignalsAccessor accessor) {
        super(SignalsMessage.getDefaultInstance());
    }

    public final SignalsBuilder setPayload(SignalsPayload payload) {
        // A built message is copied before it is changed.
        if (this.isBuilt) {
            copyOnWrite();
            // Cleared after copying, so further setters on this builder skip the copy.
            this.isBuilt = false;
        }
        SignalsMessage.setPayload((SignalsMessage) this.instance, payload);
        return this;
    }
}
