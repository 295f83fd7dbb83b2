package unnamed;

/**
 * Builds a message by changing a copy of it: a message that build() handed out is copied again
 * before the next change (copyOnWrite), so it never changes.
 */
public abstract class MessageBuilder {
    /** A message that a builder can copy. */
    public interface Message extends MessageOrBuilder {
        Message copy();
    }

    public Message instance;
    public boolean isBuilt;

    protected MessageBuilder(Message defaultInstance) {
        this.instance = defaultInstance.copy();
    }

    public void copyOnWrite() {
        this.instance = this.instance.copy();
    }

    public Message build() {
        this.isBuilt = true;
        return this.instance;
    }
}
