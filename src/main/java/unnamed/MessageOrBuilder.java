package unnamed;

/**
 * Marks a message or a builder of one.
 */
public interface MessageOrBuilder {
}
