package unnamed;

/**
 * Gives access to the signals of a message.
 */
public interface SignalsAccessor {
}
