package unnamed;

/**
 * A component graph that cannot be set up.
 */
public class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
